/*
 * Removes one row's user from the blacklist through deleteDislikes; BlackListRemoveCallback
 * carries the outcome back.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.group.UserRequester;
import com.lorvelix.qdhuoxing.R;

import java.util.ArrayList;
import java.util.List;

class BlackListRemoveClickListener implements View.OnClickListener {

    final SettingBlackListActivity.BlackListAdapter adapter;
    /**
     * Row index fixed at creation; the success task reads it again to name the removed user.
     */
    final int position;


    BlackListRemoveClickListener(SettingBlackListActivity.BlackListAdapter ada, int pos) {
        adapter = ada;
        position = pos;
    }

    public void onClick(View v) {
        // deleteDislikes takes a list, so the one jid is wrapped in it.
        List<String> list = new ArrayList<String>();
        list.add(adapter.users.get(position).jid);
        // The progress dialog opens before the request and is closed by the success or error task.
        adapter.activity.showProgressDialog(R.string.settting_blist_dialog);
        UserRequester.getInstance().deleteDislikes(list, new BlackListRemoveCallback(this));
    }

}
