/*
 * Opens a tapped video message in the player screen, first marking it viewed when its status is 3.
 * For a one-to-one message, that step also updates the stored status and sends a read receipt. The
 * receipt's fields are copied from a status message built by SnapCaptureMsgFactory. The player
 * gets the file name, thumbnail path and file path from the message JSON, plus the jid in
 * one-to-one chats.
 */
package com.lorvelix.chat.msgitem;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorvelix.db.model.QdBaseMsg;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.db.model.ReceiptMsg;
import com.lorvelix.group.MessageManager;
import com.lorvelix.message.SnapCaptureMsgFactory;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.VideoPlayerActivity;
import com.lorvelix.utils.FileUtils;

import org.json.JSONObject;

class VideoMsgClickListener implements View.OnClickListener {

    final QdBaseMsg msg;
    final VideoMsgViewHolder owner;
    final JSONObject content;

    VideoMsgClickListener(VideoMsgViewHolder owner,QdBaseMsg msg,JSONObject content){
        this.owner=owner;
        this.msg=msg;
        this.content=content;
    }

    @Override
    public void onClick(View v) {
        // Only status 3 moves to 4, so later taps open the player without repeating the update or
        // the receipt. read_time is stored in seconds. For group messages only the in-memory
        // fields change here.
        if (msg.stat == 3) {
            msg.stat = 4;
            msg.read_time=System.currentTimeMillis()/1000;
            if (msg instanceof QdOneMsg) {
                QdOneMsg.updateReaded();
                QdOneMsg.updateMsgStatus(msg.rowid, 4, 0);
                QdOneMsg temp = SnapCaptureMsgFactory.createUploadStatusMessage(msg.msg_uuid, msg.jid, null, 0, 2);
                ReceiptMsg receiptMsg=new ReceiptMsg();
                receiptMsg._content=temp.content;
                receiptMsg._reserve=temp.reserve;
                receiptMsg._jid=temp.jid;
                receiptMsg._uuid=temp.msg_uuid;
                receiptMsg._msgtype=temp.msgtype;
                MessageManager.getInstance().sendReceipt(receiptMsg);
            }
        }
        Intent intent = new Intent(owner.context, VideoPlayerActivity.class);
        String url = content.optString("url");
        // When url contains the directory prefix, as many leading characters as the prefix has are
        // dropped. For prefix "/a/video/" and url "/a/video/x.mp4", the extra becomes "x.mp4".
        String prefix = FileUtils.getDirPath(3);
        if (url.contains(prefix)){
            url = url.substring(prefix.length());
        }
        String path = content.optString("path");
        String filePath = content.optString("file_path");

        if (msg instanceof QdOneMsg) {
            intent.putExtra("jid", msg.jid);
        }
        intent.putExtra("videoFileName", url);
        intent.putExtra("imagePath", path);
        intent.putExtra("file_path", filePath);
        // owner.context must be an Activity, because the transition call after starting the player
        // casts it to one.
        owner.context.startActivity(intent);
        ((Activity)owner.context).overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }
}
