/*
 * When a doodle is completed in a one-to-one chat, sends it to the friend as a graffiti message
 * built from the doodle's JSON.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.group.MessageManager;
import com.lorvelix.message.OneMsgFactory;
import com.lorvelix.ui.view.doodle.DoodlePaintViewController;

import org.json.JSONObject;

class DoodleCompleteCallback implements DoodlePaintViewController.DoodleCallBack {
    final MsgBaseActivity activity;

    DoodleCompleteCallback(MsgBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object data) {
        // Other message activities are ignored, and so is any completion data that is not a
        // JSONObject, null included.
        if (activity instanceof SingleMsgActivity) {
            SingleMsgActivity sma = (SingleMsgActivity) activity;
            String friendJid = sma.getJid();
            if (data instanceof JSONObject) {
                JSONObject json = (JSONObject) data;
                MessageManager.getInstance().forwardToBuddy(OneMsgFactory.createGraffitiMessage(friendJid, json));
            }
        }
    }
}
