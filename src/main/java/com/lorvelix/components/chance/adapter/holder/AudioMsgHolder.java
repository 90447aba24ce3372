/*
 * Binds a voice message row: it reads the duration and URL from the message's JSON content, sizes
 * the bubble and picks the play icon from the message status. Tapping the bubble starts playback
 * through the shared AudioUtil player and swaps the play icon for an animation; tapping again
 * while the animation shows stops playback. When playback ends, the views are reset only if the
 * holder still shows the same message, and a message whose direct is non-zero is marked as played
 * (stat 4) both in memory and through MessageDAO. Resending goes through ChanceEngine with a
 * listener that refreshes the adapter.
 */
package com.lorvelix.components.chance.adapter.holder;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.chance.db.dao.MessageDAO;
import com.lorvelix.components.chance.db.entity.ChanceMessage;
import com.lorvelix.components.chance.engine.ChanceEngine;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.message.MessageHelper;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.AudioPlayView;
import com.lorvelix.utils.AudioUtil;
import com.lorvelix.utils.SystemUtils;

import org.json.JSONObject;

@ViewHolder(type = {16000176, -16000176})
public class AudioMsgHolder extends BaseMsgViewHolder {

    @AndroidView(R.id.msg_audio_layout)
    private View message_layout;

    @AndroidView(R.id.audio_play_anim)
    AudioPlayView audio_anim_view;
    @AndroidView(R.id.btn_play)
    ImageView audio_play;
    @AndroidView(R.id.audio_length)
    private TextView audio_duration;

    // URL from the last bound message's JSON; the next tap plays it.
    private String mAudioPath;

    @Override
    public void onHandleData() {
        // A direct of 0 is the case inflated with the right-side layout; the icon choice below
        // applies only to other values.
        boolean isLeft = mCurrentMessage.direct == 0;

        audio_anim_view.setDraw(false);

        JSONObject jsonObject = MessageHelper.parseJson(mCurrentMessage.content);
        int length = jsonObject.optInt("length");
        int width = SystemUtils.getLengthForLevel(length, mContext);
        mAudioPath = jsonObject.optString("url");
        // The length is shown with a trailing double quote, so 12 becomes 12".
        audio_duration.setText(length + "\"");
        Log.w("onHandleData", width + ">>" + length);
        // A result of -1 keeps the layout's own width; any other value becomes a fixed bubble
        // width.
        if (width != -1) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            message_layout.setLayoutParams(lp);
        }

        if (!isLeft) {
            // Stat 4 is the value onEnd writes after playback, so it selects the played icon.
            if (mCurrentMessage.stat == 4) {
                audio_play.setImageResource(R.drawable.chat_icon_voice_play_others);
            } else {
                audio_play.setImageResource(R.drawable.chat_icon_voice_no_play_others);
            }
        }

        // Stat 0 is the state in which the base class shows the progress bar, so the play icon is
        // hidden.
        if (mCurrentMessage.stat == 0) {
            audio_play.setVisibility(View.GONE);
        } else {
            audio_play.setVisibility(View.VISIBLE);
        }

        // Reset on every bind because a recycled holder may still show the animation of a message
        // played earlier.
        audio_anim_view.setVisibility(View.GONE);
        audio_anim_view.setDraw(false);

        message_layout.setOnClickListener(this);
    }

    @Override
    protected View onCreatView(ViewGroup parent, LayoutInflater inflater, ChanceMessage data) {
        if (data.direct == 0) {
            return inflater.inflate(R.layout.msg_chance_audio_item_right, null);
        }
        return inflater.inflate(R.layout.msg_chance_audio_item_left, null);
    }


    @Override
    protected void onClickChild(View v) {
        // The base onClick forwards every click, so only the bubble is handled here.
        if (v.getId() == R.id.msg_audio_layout) {
            if (audio_anim_view.getVisibility() == View.GONE) {
                audio_play.setVisibility(View.GONE);
                audio_anim_view.setVisibility(View.VISIBLE);
                audio_anim_view.setDraw(true);

                // Captured so onEnd can tell whether this holder was rebound to another message
                // during playback.
                final ChanceMessage playingMessage = mCurrentMessage;
                AudioUtil.getInstance().playAudio(mAudioPath, new AudioUtil.PlayEndCallback() {
                    @Override
                    public void onEnd() {
                        if (mCurrentMessage == playingMessage) {
                            audio_play.setVisibility(View.VISIBLE);
                            audio_anim_view.setVisibility(View.GONE);
                            audio_anim_view.setDraw(false);
                        }
                        if (playingMessage.direct != 0) {
                            if (mCurrentMessage == playingMessage) {
                                audio_play.setImageResource(R.drawable.chat_icon_voice_play_others);
                            }
                            if (playingMessage.stat != 4) {
                                playingMessage.stat = 4;
                                // Writes the played state to the database. The stat check above
                                // avoids a write when the state is already 4.
                                MessageDAO.updateMsgStatus(playingMessage.rowid, 4, 0L);
                            }

                        }
                    }
                });
            } else {
                AudioUtil.getInstance().stopPlayback();
            }
        }
    }

    @Override
    protected void onClickRecendMsg(ChanceMessage message) {
        // Uses mCurrentMessage, which is the same message showResendDialog passes in.
        // RefreshRepListener refreshes on success, error and cancel alike.
        ChanceEngine.getInstance().reSendAudioMsg(mCurrentMessage, new RefreshRepListener());
    }
}
