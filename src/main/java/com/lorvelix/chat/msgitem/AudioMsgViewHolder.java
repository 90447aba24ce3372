/*
 * Renders a voice message bubble in a chat list, for one-to-one or group chats. bindContent reads
 * the audio url and length from the message JSON, sizes the bubble, picks the play icon, and wires
 * click and long-click listeners that call back into this holder. The shared AudioUtil singleton
 * decides whether this message's audio is the one now playing, which switches the bubble between
 * its static play button and its animation. showMenu stores the dialog it opens in menuDialog.
 */
package com.lorvelix.chat.msgitem;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.message.MessageHelper;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.db.model.QdBaseMsg;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.group.GroupMessageEngine;
import com.lorvelix.group.MessageManager;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.AudioPlayView;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.AudioUtil;
import com.lorvelix.utils.SystemUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

@ViewHolder(type = {10005, 10006})
public class AudioMsgViewHolder extends BaseMsgViewHolder{

    @AndroidView(R.id.audio_play_anim)
    AudioPlayView audioPlayView;

    @AndroidView(R.id.msg_audio_layout)
    private View audioLayout;

    @AndroidView(R.id.audio_length)
    private TextView audioLengthView;

    @AndroidView(R.id.btn_play)
    ImageView playButton;

    Dialog menuDialog = null;

    @Override 
    protected View createView(ViewGroup parent, LayoutInflater inflater, QdBaseMsg msg) {
        // Direct 0 is the current user's own message, so it gets the right-aligned layout; any
        // other value gets the left one.
        if (msg.direct == 0) {
            return inflater.inflate(R.layout.msg_audio_item_right, null);
        } else {
            return inflater.inflate(R.layout.msg_audio_item_left, null);
        }
    }

    @Override
    protected void bindContent() {
        if (msg == null) {
            return;
        }
        bindAvatar(msg);
        bindStatus(msg);
        // Animation is switched off first because a recycled holder may still be drawing for an
        // earlier message; the playing check below turns it back on when needed.
        audioPlayView.setDraw(false);

        // The content JSON holds "url" and "length"; a missing length reads as 0, and a length of
        // 12 is shown as 12" in the label.
        JSONObject json = MessageHelper.parseJson(msg.content);
        String url = json.optString("url");
        int length = json.optInt("length");
        int audioWidth = SystemUtils.getLengthForLevel(length, context);
        audioLengthView.setText(length + "\"");
        // A width of -1 means no level width applies, so the layout's own width is kept; the cast
        // requires the bubble's parent to be a RelativeLayout.
        if (audioWidth != -1) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) audioLayout.getLayoutParams();
            layoutParams.width = audioWidth;
            audioLayout.setLayoutParams(layoutParams);
        }

        audioLayout.setOnLongClickListener(new MsgLongClickListener(this, msg));

        // received voice: the icon tells whether it was already played
        if (msg.direct != 0) {
            if(msg.stat == 4){
                playButton.setImageResource(R.drawable.chat_icon_voice_play_others);
            }else{
                playButton.setImageResource(R.drawable.chat_icon_voice_no_play_others);
            }
        }

        if (msg.stat == 0) {
            playButton.setVisibility(View.GONE);
        } else {
            playButton.setVisibility(View.VISIBLE);
        }

        // Only the message whose url the player reports as current shows the animation. The end
        // listener is registered with this holder and message so that playback finishing can reach
        // the row now displaying it.
        if (AudioUtil.getInstance().isCurrentFile(url)) {
            playButton.setVisibility(View.GONE);
            audioPlayView.setVisibility(View.VISIBLE);
            audioPlayView.setDraw(true);
            AudioUtil.getInstance().setEndListener(new VoicePlayEndListener(this, msg));

        } else {
            playButton.setVisibility(View.VISIBLE);
            audioPlayView.setVisibility(View.GONE);
            audioPlayView.setDraw(false);

        }

        audioLayout.setOnClickListener(new VoiceMsgClickListener(this, url, msg));
    }

    // Builds a list dialog from the audio menu array, titled with the sender's display name; item
    // clicks go to VoiceMenuItemListener with the message and its list position.
    final void showMenu(final QdBaseMsg msg, final int position) {
        String userNickname = getDisplayName(msg);
        List<String> menuList = Arrays.asList(context.getResources().getStringArray(R.array.msg_menus_audio));
        menuDialog = DialogUtils.generateListDialog(context, menuList, userNickname, new VoiceMenuItemListener(this, msg, position));
        menuDialog.show();
    }

    @Override
    protected void onResend(QdBaseMsg msg) {
        // Voice is resent on the file path of the matching engine; a message that is neither
        // one-to-one nor group is ignored.
        if (msg instanceof QdOneMsg) {
            MessageManager.getInstance().sendFileMsg((QdOneMsg) msg, true, null);
        } else if (msg instanceof QdGroupMsg) {
            GroupMessageEngine.getInstance().sendGroupFileMsg((QdGroupMsg) msg, true, null);
        }
    }
}
