/*
 * Message handler for ImagePagerActivity that appends newly arrived image messages as pages while
 * the pager is open, and closes it on request. Codes 260 and 262 carry QdOneMsg and QdGroupMsg
 * objects. Only messages that belong to the conversation on screen and have msgtype 1002, 1014, 2
 * or 12 become pages. Code 4120 finishes the activity, and any other code is passed through
 * untouched.
 */
package com.lorvelix.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.entity.FinalPage;

class ImagePagerHandler extends Handler {
    final ImagePagerActivity activity;

    ImagePagerHandler(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        QdOneMsg qdOneMsg;
        FinalPage finalPage;
        QdGroupMsg qdGroupMsg;
        switch (msg.what) {
            case 260:
                if (msg.obj instanceof QdOneMsg) {
                    qdOneMsg = (QdOneMsg) msg.obj;
                    // A message is matched to the shown conversation by jid; all others are
                    // dropped without notice.
                    if (activity.jid.equals(qdOneMsg.jid) && (qdOneMsg.msgtype == 1002
                        || qdOneMsg.msgtype == 1014 || qdOneMsg.msgtype == 2 ||
                        qdOneMsg.msgtype == 12)) {
                        finalPage = activity.buildPageFromOne(qdOneMsg);
                        activity.pages.add(finalPage);
                        activity.adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 262:
                if (msg.obj instanceof QdGroupMsg) {
                    qdGroupMsg = (QdGroupMsg) msg.obj;
                    // The activity's gid is a string, so the message's numeric gid is appended to
                    // an empty string first; for example 42 becomes "42" before the comparison.
                    if (activity.gid.equals(new StringBuilder().append("").append(qdGroupMsg.gid)
                        .toString()) && (qdGroupMsg.msgtype == 1002
                        || qdGroupMsg.msgtype == 1014 || qdGroupMsg.msgtype == 2 ||
                        qdGroupMsg.msgtype == 12)) {
                        finalPage = activity.buildPageFromGroup(qdGroupMsg);
                        activity.pages.add(finalPage);
                        activity.adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 4120:
                activity.finish();
                break;
        }
        super.handleMessage(msg);
    }
}
