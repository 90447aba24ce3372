/*
 * Toggles playback of a voice message when its bubble is tapped, using the visibility of
 * audioPlayView as the playing flag. Starting playback shows the animated view in place of the
 * play button and passes a VoicePlaybackEndCallback, which restores the button when playback ends.
 * Tapping again while the view is visible stops playback.
 */
package com.lorvelix.chat.msgitem;

import android.view.View;

import com.lorvelix.db.model.QdBaseMsg;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.db.model.ReceiptMsg;
import com.lorvelix.group.MessageManager;
import com.lorvelix.message.SnapCaptureMsgFactory;
import com.lorvelix.utils.AudioUtil;

class VoiceMsgClickListener implements View.OnClickListener {

    final AudioMsgViewHolder holder;
    final String url;
    final QdBaseMsg msg;

    VoiceMsgClickListener(AudioMsgViewHolder holder,String url,QdBaseMsg msg){
        this.holder=holder;
        this.url=url;
        this.msg=msg;
    }

    @Override
    public void onClick(View v) {
        // GONE means this bubble is not playing, so the tap starts playback; any other visibility
        // makes the tap a stop request.
        if (holder.audioPlayView.getVisibility() == View.GONE) {
            holder.playButton.setVisibility(View.GONE);
            holder.audioPlayView.setVisibility(View.VISIBLE);
            holder.audioPlayView.setDraw(true);
            // The callback keeps a reference to this listener so it can reach the holder and the
            // message when playback ends.
            AudioUtil.getInstance().playAudio(url, new VoicePlaybackEndCallback(this));
            // Only received one-to-one messages not yet at stat 4 are marked played and send a
            // read receipt, so replaying sends no second receipt.
            if (msg instanceof QdOneMsg && msg.direct != 0) {
                if (msg.stat != 4) {
                    msg.stat = 4;
                    QdOneMsg.updateMsgStatus(msg.rowid, 4, 0);
                    // The receipt fields are copied one by one from a status message built for
                    // this message's uuid and jid.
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
        } else {
            AudioUtil.getInstance().stopPlayback();
        }
    }
}
