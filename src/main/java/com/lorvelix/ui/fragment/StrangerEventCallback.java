/*
 * Handles the two actions of the stranger bar in a message fragment: ignoring the stranger or
 * starting to chat.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.StrangerBottomView;
import com.lorvelix.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

class StrangerEventCallback implements StrangerBottomView.OnHandleEventCallback {

    final MsgCommonFragment fragment;

    StrangerEventCallback(MsgCommonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEventIgnore() {
        // While the stored value under "chat_ignore_<jid>" in qdconfig is 0, ignoring sets it to
        // 1, clears the chat and closes the activity; any other value shows a two-item dialog
        // instead.
        if(PrefsUtils.getInt(fragment.getActivity().getApplicationContext(), "qdconfig", "chat_ignore_"+fragment.getJid()) == 0) {
            PrefsUtils.putInt(fragment.getActivity().getApplicationContext(), "qdconfig", "chat_ignore_"+fragment.getJid(), 1);
            fragment.clearChatAndExit();
            fragment.getActivity().finish();
        }else{
            List<String> list = new ArrayList<>();
            list.add("拉黑举报");
            list.add("无视");
            // The dialog is built once and reused by later ignores on this fragment.
            if (fragment.dialog == null)
                fragment.dialog = DialogUtils.generateListDialog(fragment.getActivity(), list, new IgnoreDialogItemClickListener(this));
            fragment.dialog.show();
        }
    }

    @Override
    public void onEventChat() {
        // Leaving stranger mode slides the stranger bar out and the normal message view in.
        fragment.strangerMode = false;
        fragment.slideOutView(fragment.strangerBottomView, fragment.msgCommonView);
    }
}
