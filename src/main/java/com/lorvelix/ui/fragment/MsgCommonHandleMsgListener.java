/*
 * Routes the message view's send and media events to the right action for the hosting activity.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.ui.activity.GroupMsgActivity;
import com.lorvelix.ui.activity.MsgBaseActivity;
import com.lorvelix.ui.activity.SingleMsgActivity;
import com.lorvelix.ui.view.MsgCommonView;

class MsgCommonHandleMsgListener implements MsgCommonView.OnHandleMsgEventListener {

    final MsgCommonFragment fragment;

    MsgCommonHandleMsgListener(MsgCommonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHandleTextMsgEvent() {
        // In text mode, a single-chat host sends a single message and a group-chat host sends a
        // group message; if the host is neither, nothing is sent.
        if (fragment.msgCommonView.getIsSendTxt()) {
            if (fragment.getActivity() instanceof SingleMsgActivity)
                fragment.sendSingleMsg();
            if (fragment.getActivity() instanceof GroupMsgActivity)
                fragment.sendGroupMsg();
        }
    }

    @Override
    public void onHandleMediaMsgEvent() {
        // The media action opens the camera through MsgBaseActivity; other hosts are ignored.
        if (fragment.getActivity() instanceof MsgBaseActivity) {
            ((MsgBaseActivity) fragment.getActivity()).openUgcCamera();
        }
    }
}
