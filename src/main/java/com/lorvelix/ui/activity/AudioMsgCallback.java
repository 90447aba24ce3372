/*
 * Connects the audio recorder view to a message activity: a finished recording goes to the
 * activity, and the start of recording notifies the chat partner.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.group.MessageManager;
import com.lorvelix.message.OneMsgFactory;
import com.lorvelix.ui.view.AudioViewForMsg;

class AudioMsgCallback implements AudioViewForMsg.AudioCallBack {
    final MsgBaseActivity activity;

    AudioMsgCallback(MsgBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnGotAudio(String audioPath) {
        activity.handleRecordedAudio(audioPath);
    }

    @Override
    public void onBegin() {
        // Only one-to-one chats send the subtype 8 message to the friend's jid; other message
        // activities do nothing here.
        if (activity instanceof SingleMsgActivity) {
            SingleMsgActivity sma = (SingleMsgActivity) activity;
            String friendJid = sma.getJid();
            MessageManager.getInstance().forwardToBuddy(OneMsgFactory.createSubtypeMessage(friendJid, 8));
        }
    }
}
