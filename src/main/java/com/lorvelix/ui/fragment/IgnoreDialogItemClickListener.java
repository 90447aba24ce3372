/*
 * Handles the choice made in the ignore dialog that StrangerEventCallback builds for a stranger
 * chat.
 */
package com.lorvelix.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.group.BuddyApi;
import com.lorvelix.group.UserRequester;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class IgnoreDialogItemClickListener implements AdapterView.OnItemClickListener {

    final StrangerEventCallback parent;

    IgnoreDialogItemClickListener(StrangerEventCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Positions follow the order of the dialog's list; any position other than 0 or 1 does
        // nothing and leaves the dialog open.
        switch (position) {
            case 0:
                JSONObject jsonObject = new JSONObject();
                //举报
                List<String> list = new ArrayList<>();
                // The chat's jid is put on the dislike list and sent in a request with an empty
                // JSON body; null callbacks are passed, so neither result is observed.
                list.add(parent.fragment.getJid());
                UserRequester.getInstance().addDislikes(list, null);
                BuddyApi.getInstance().sendRequest(parent.fragment.getJid(), 7, 4, jsonObject, null);

                // The dialog is only dismissed, not cleared, because StrangerEventCallback builds
                // it once and shows the same one again.
                parent.fragment.dialog.dismiss();
                break;
            case 1:
                //清除聊天记录
                parent.fragment.clearChatAndExit();
                parent.fragment.dialog.dismiss();
                break;
        }
    }
}
