package com.lorvelix.components.drift.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.lorvelix.components.drift.R;
import com.lorvelix.components.drift.db.entity.DriftMessage;
import com.lorvelix.components.drift.utils.DriftUtil;
import com.lorvelix.model.CurrentUser;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ReplyCardView extends RelativeLayout {

    private static final String TAG = "ReplyCardView";

    private Context mContext;
    private DriftMessage mMessage;

    private TextView mNameView;
    private TextView mTimeView;
    private ImageView mThumbNailView;
    private ImageView mUnreadView;
    private ProgressBar mUploadBar;
    private LinearLayout mStatusLayout;
    private VideoView mVideoView;

    private View mVideoLoadingView;

    public ReplyCardView(Context context) {
        super(context);
        initCard(context);
    }

    public ReplyCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCard(context);
    }

    public ReplyCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCard(context);
    }

    private void initCard(Context context) {
        mContext = context;
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.components_reply_msg_card,this, true);
        mNameView = (TextView) rootView.findViewById(R.id.drift_reply_msg_name_tv);
        mTimeView = (TextView) rootView.findViewById(R.id.drift_reply_msg_time_tv);
        mThumbNailView = (ImageView) rootView.findViewById(R.id.drift_reply_msg_card_iv);
        mUnreadView = (ImageView) rootView.findViewById(R.id.drift_reply_msg_unread_iv);
        mStatusLayout = (LinearLayout)rootView.findViewById(R.id.drift_reply_msg_status_layout);
        mVideoView = (VideoView) rootView.findViewById(R.id.drift_reply_msg_card_video);
        mUploadBar = (ProgressBar)rootView.findViewById(R.id.drift_reply_msg_card_progressbar);
        mVideoLoadingView = (ImageView) rootView.findViewById(R.id.drift_reply_msg_card_video_loading);
    }

    public DriftMessage getMessage() {
        return mMessage;
    }

    public void setMessage(DriftMessage msg) {
        mMessage = msg;
        // msg must be non-null. Jids are compared case-insensitively, and the current user's own
        // messages show the localized "me" label.
        if (CurrentUser.getUser().jid.equalsIgnoreCase(msg.msg_sender_jid))
            mNameView.setText(mContext.getResources().getString(com.lorvelix.qdhuoxing.R.string.me));
        else if (!TextUtils.isEmpty(msg.nick_name)) {
            String nickName = DriftUtil.hideNickname(msg.nick_name);
            mNameView.setText(nickName);
        } else {
            // Without a nickname, the masked talker jid is shown instead.
            String nickName = DriftUtil.hideNickname(msg.talker_jid);
            mNameView.setText(nickName);
        }
        // _time is in seconds. For example, 1500000000 becomes 1500000000000 ms. The 1000L makes
        // this long arithmetic, so it does not overflow int.
        String time = DriftUtil.getFormatTime(msg._time * 1000L);
        if(!TextUtils.isEmpty(time)) {
            // An empty formatted time leaves the previous text in place.
            mTimeView.setText(time);
        }
        // The upload bar is only ever shown here; setSendStatus is what hides it again.
        if (msg.msg_status == 0) {
            mUploadBar.setVisibility(View.VISIBLE);
        }
    }

    public void showThumbView() {
        mThumbNailView.setVisibility(View.VISIBLE);
        // Requires setMessage first. Without a local thumbnail file, a centered placeholder icon
        // is shown on the empty-card background.
        if(DriftUtil.fileExists(mMessage.msg_thumb_filename)) {
            ImageLoader.getInstance().displayImage(DriftUtil.getFileUri(mMessage.msg_thumb_filename), mThumbNailView);
            mThumbNailView.setBackgroundResource(0);
            mThumbNailView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            mThumbNailView.setScaleType(ImageView.ScaleType.CENTER);
            mThumbNailView.setImageResource(R.drawable.home_empty_card_head);
            mThumbNailView.setBackgroundResource(R.drawable.home_empty_card);
        }
    }

    public void hideThumbImage() {
        mThumbNailView.setImageBitmap(null);
        mThumbNailView.setBackgroundResource(0);
        // The unread marker is hidden here only for a set message with status 3.
        if (mMessage != null && mMessage.msg_status == 3)
            mUnreadView.setVisibility(View.GONE);
    }

    public void hideVideoView() {
        // Playback is stopped only when running. The view is hidden either way.
        if(mVideoView.isPlaying()) {
            mVideoView.stopPlayback();
        }
        mVideoView.setVisibility(View.GONE);
    }

    public void showVideoLoadingView() {
        if (mVideoLoadingView != null) mVideoLoadingView.setVisibility(VISIBLE);
    }

    public void hideVideoLoadingView() {
        if (mVideoLoadingView != null) mVideoLoadingView.setVisibility(GONE);
    }

    public ImageView getThumbView() {
        return mThumbNailView;
    }

    public VideoView getVideoView() {
        return mVideoView;
    }

    public View getStatusView() {
        return mStatusLayout;
    }

    public void setUnread(boolean isUnread) {
        if(isUnread) {
            mUnreadView.setVisibility(VISIBLE);
        } else {
            mUnreadView.setVisibility(GONE);
            // Clearing the bitmap as well as hiding it drops the image from the view.
            mUnreadView.setImageBitmap(null);
        }
    }

    public void setSendStatus(boolean isReply) {
        // The upload bar is always hidden once a send status is known; isReply only decides the
        // status layout.
        mUploadBar.setVisibility(View.GONE);
        if (isReply) {
            mStatusLayout.setVisibility(GONE);
        }else {
            mStatusLayout.setVisibility(VISIBLE);
        }

    }
}
