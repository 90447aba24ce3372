/*
 * Playback-end callback used by VoiceMsgClickListener, which reaches the holder and message
 * through that listener. It restores the play button and hides the animated view. For received
 * messages only, it sets the played icon, sets msg.stat to 4 in memory and writes status 4 to the
 * matching one-to-one or group table.
 */
package com.lorvelix.chat.msgitem;

import android.view.View;

import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.AudioUtil;

class VoicePlaybackEndCallback implements AudioUtil.PlayEndCallback{
  
    final VoiceMsgClickListener parent;
  
    VoicePlaybackEndCallback(VoiceMsgClickListener parent){
        this.parent=parent;
    }
    
    @Override
    public void onEnd() {
        parent.holder.playButton.setVisibility(View.VISIBLE);
        parent.holder.audioPlayView.setVisibility(View.GONE);
        parent.holder.audioPlayView.setDraw(false);
        if (parent.msg.direct != 0) {
            parent.holder.playButton.setImageResource(R.drawable.chat_icon_voice_play_others);
            parent.msg.stat = 4;
            if (parent.msg instanceof QdOneMsg) {
                QdOneMsg.updateMsgStatus(parent.msg.rowid, 4, 0);
            }else if (parent.msg instanceof QdGroupMsg) {
                QdGroupMsg.updateMsgStatus(parent.msg.rowid, 4, 0);
            }
        }
    }
}
