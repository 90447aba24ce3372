/*
 * Binds one audio message row: it picks a left or right layout by msg_box_type, sizes the bubble
 * from the stored duration, and shows a play icon or an animation depending on status and
 * playback. Tapping the bubble starts playback through the AudioUtil singleton, or stops it while
 * the animation is showing. The end callback restores the idle view and, for received messages,
 * records status 4 in memory and through MessageDAO. onCreatView picks the layout from the
 * message, and onHandleData fills it from mCurrentMessage, which the callback rechecks before
 * changing the icon.
 */
package com.lorvelix.components.drift.ui.adapter.holder;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.chance.db.dao.MessageDAO;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.components.drift.db.entity.DriftMessage;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.AudioPlayView;
import com.lorvelix.utils.AudioUtil;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;

@ViewHolder(type = {48, -48})
public class AudioMsgHolder extends BaseMsgViewHolder {

    @AndroidView(R.id.msg_audio_layout)
    private View message_layout;

    @AndroidView(R.id.audio_length)
    private TextView audio_duration;

    @AndroidView(R.id.audio_play_anim)
    AudioPlayView audio_anim_view;

    @AndroidView(R.id.btn_play)
    ImageView audio_play;

    // Path copied from the bound message in onHandleData and read when the bubble is tapped.
    private String mAudioPath;

    @Override
    public void onHandleData() {
        final boolean isRIGHT;
        if (mCurrentMessage.msg_box_type == 1) {// 0:从对方获得的消息 1：自己发送的消息
            isRIGHT = true;
        } else {
            isRIGHT = false;
        }
        audio_anim_view.setDraw(false);
        String duration = mCurrentMessage.msg_audio_length;
        // msg_audio_length must parse as an integer or this throws NumberFormatException; the
        // result becomes the bubble width, and -1 leaves the layout's width as it is.
        int length = SystemUtils.getLengthForLevel(Integer.parseInt(duration), mContext);
        mAudioPath = mCurrentMessage.msg_audio_filename;
        LogUtil.verbose("onHandleData", "mAudioPath:" + mAudioPath);
        audio_duration.setText(duration);
        Log.w("onHandleData", length + ">>" + duration);
        if (length != -1) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) message_layout.getLayoutParams();
            layoutParams.width = length;
            message_layout.setLayoutParams(layoutParams);
        }
        message_layout.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                showItemDialog(mCurrentMessage, false);
                return true;
            }
        });
        // Only received messages switch icons: status 4, which onClickChild sets after playback,
        // shows the played icon; sent messages keep the layout's icon.
        if(!isRIGHT) {// 0:从对方获得的消息 1：自己发送的消息
            if (mCurrentMessage.msg_status == 4) {
                audio_play.setImageResource(R.drawable.chat_icon_voice_play_others);
            } else {
                audio_play.setImageResource(R.drawable.chat_icon_voice_no_play_others);
            }
        }
        // Status 0 hides the play button for sent and received messages alike.
        if (mCurrentMessage.msg_status == 0) {
            audio_play.setVisibility(View.GONE);
        } else {
            audio_play.setVisibility(View.VISIBLE);
        }
        // The animation is reset so a recycled view starts idle.
        audio_anim_view.setVisibility(View.GONE);
        audio_anim_view.setDraw(false);
        message_layout.setOnClickListener(this);
    }

    @Override
    protected View onCreatView(ViewGroup parent, LayoutInflater inflater, DriftMessage message) {
        View convertView = null;
        // Sent messages use the right layout with its status area hidden; either view is inflated
        // without a parent.
        if (message.msg_box_type == 1) {// 0:从对方获得的消息 1：自己发送的消息
            convertView = inflater.inflate(R.layout.msg_audio_item_right, null);
            View statusView = convertView.findViewById(R.id.msg_status_layout);
            statusView.setVisibility(View.GONE);
        } else {
            convertView = inflater.inflate(R.layout.msg_audio_item_left, null);
        }
        return convertView;
    }

    @Override
    protected void onClickChild(View v) {
        final int view_id = v.getId();
        switch (view_id) {
            case R.id.msg_audio_layout:
                // A visible animation means this row is playing, so a second tap stops playback
                // instead of starting it again.
                if (audio_anim_view.getVisibility() == View.GONE) {
                    audio_play.setVisibility(View.GONE);
                    audio_anim_view.setVisibility(View.VISIBLE);
                    audio_anim_view.setDraw(true);
                    // The message is captured at click time, so a holder rebound in the meantime
                    // still marks the message that was played.
                    final DriftMessage playedMessage = mCurrentMessage;
                    AudioUtil.getInstance().playAudio(mAudioPath, new AudioUtil.PlayEndCallback() {
                        @Override
                        public void onEnd() {
                            audio_play.setVisibility(View.VISIBLE);
                            audio_anim_view.setVisibility(View.GONE);
                            audio_anim_view.setDraw(false);
                            // The views are reset either way, but the icon changes only while this
                            // holder still shows the played message, so a recycled row never gets
                            // another message's icon.
                            if (playedMessage.msg_box_type != 1) {// 0:从对方获得的消息 1：自己发送的消息
                                if (mCurrentMessage == playedMessage) {
                                    audio_play.setImageResource(R.drawable.chat_icon_voice_play_others);
                                }
                                // The status check limits the database write to the first
                                // completed playback; updateMsgStatus gets the rowid, 4 and 0.
                                if (playedMessage.msg_status != 4) {
                                    playedMessage.msg_status = 4;
                                    MessageDAO.updateMsgStatus(playedMessage.rowid, 4, 0);
                                }
                            }

                        }
                    });
                } else {
                    AudioUtil.getInstance().stopPlayback();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onClickRecendMsg(DriftMessage message) {
        //语音不需要重新发送呀
    }
}
