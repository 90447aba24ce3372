/*
 * When the snap viewer's handler gets what 272, it records that an incoming snap was captured. It
 * marks the message as snaped in the group or one-to-one table according to snapType and saves a
 * capture state.
 */
package com.lorvelix.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.group.MessageManager;
import com.lorvelix.utils.LogUtil;

class SnapHandler extends Handler {
    final SnapFinalActivity activity;

    SnapHandler(SnapFinalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 272) {
            LogUtil.verbose("WLTest", "snap capture ");
            // Only direct 1 messages are recorded. Type 21 or 1023 gives state 24, 22 or 1024
            // gives 25, 27 or 1029 gives 28, and any other type gives 0.
            if(activity.currentMsg.direct == 1) {
                int state = 0;
                if(activity.currentMsg.msgtype != 21 && activity.currentMsg.msgtype != 1023) {
                    if(activity.currentMsg.msgtype != 22 && activity.currentMsg.msgtype != 1024) {
                        if(activity.currentMsg.msgtype == 27 || activity.currentMsg.msgtype == 1029) {
                            state = 28;
                        }
                    } else {
                        state = 25;
                    }
                } else {
                    state = 24;
                }

                Long groupId = null;
                if(activity.snapType == 1) {
                    // For snapType 1, snapId is parsed as the group id and throws
                    // NumberFormatException if it is not numeric; otherwise the group id stays
                    // null.
                    groupId = Long.parseLong(activity.snapId);
                    QdGroupMsg.updateSnaped(activity.currentMsg.msg_uuid);
                } else {

                    QdOneMsg.updateSnaped(activity.currentMsg.msg_uuid);
                }

                MessageManager.getInstance().saveSnapCapture(activity.currentMsg.msg_uuid, activity.currentMsg.jid, groupId, state);
            }
        }

        super.handleMessage(msg);
    }
}
