/*
 * Restores a voice bubble when playback ends. The play button returns, the animated view hides and
 * stops drawing, and received messages switch to the played icon. The stored status is set to 4
 * for either chat type and either direction, while msg.stat in memory is left unchanged.
 */
package com.lorvelix.chat.msgitem;

import android.view.View;

import com.lorvelix.db.model.QdBaseMsg;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.AudioUtil;

class VoicePlayEndListener implements AudioUtil.PlayEndCallback {

    final AudioMsgViewHolder holder;
    final QdBaseMsg msg;

    VoicePlayEndListener(AudioMsgViewHolder holder,QdBaseMsg msg){
        this.holder=holder;
        this.msg=msg;
    }

    @Override
    public void onEnd() {
        holder.playButton.setVisibility(View.VISIBLE);
        holder.audioPlayView.setVisibility(View.GONE);
        holder.audioPlayView.setDraw(false);
        if (msg.direct != 0)
            holder.playButton.setImageResource(R.drawable.chat_icon_voice_play_others);

        if (msg instanceof QdOneMsg) {
            QdOneMsg.updateMsgStatus(msg.rowid, 4, 0);
        }else if (msg instanceof QdGroupMsg) {
            QdGroupMsg.updateMsgStatus(msg.rowid, 4, 0);
        }
    }
}
