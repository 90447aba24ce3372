/*
 * Each edit to the chat input sends the buddy a message of subtype 5, built by OneMsgFactory and
 * forwarded through MessageManager.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.group.MessageManager;
import com.lorvelix.message.OneMsgFactory;
import com.lorvelix.ui.view.MsgCommonView;

class InputTextChangeCallback implements MsgCommonView.InputTextCallback {

    final MsgCommonFragment fragment;

    InputTextChangeCallback(MsgCommonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged() {
        // Without a jid there is no recipient, so edits send nothing.
        if (fragment.getJid() != null)
            MessageManager.getInstance().forwardToBuddy(
                    OneMsgFactory.createSubtypeMessage(fragment.getJid(),
                            5));

    }
}
