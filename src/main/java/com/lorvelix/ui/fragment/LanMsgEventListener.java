/*
 * Routes the LAN chat view's send action to the LAN message fragment.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.ui.activity.LanChatActivity;
import com.lorvelix.ui.view.MsgLanView;

class LanMsgEventListener implements MsgLanView.OnHandleMsgEventListener {

    final MsgLanFragment fragment;

    LanMsgEventListener(MsgLanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHandleTextMsgEvent() {
        // Sends only when the view reports text mode and the fragment sits in a LanChatActivity;
        // media events do nothing.
        if (fragment.msgLanView.getIsSendTxt()) {
            if (fragment.getActivity() instanceof LanChatActivity)
                fragment.sendMessage();
        }
    }

    @Override
    public void onHandleMediaMsgEvent() {
    }
}
