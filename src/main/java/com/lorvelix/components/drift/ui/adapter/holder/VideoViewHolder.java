/*
 * Shows a video message as a thumbnail with a play button, and opens the drift video player when
 * the thumbnail is tapped. onCreatView picks a right-hand layout (box type 1, status area hidden)
 * or a left-hand one. onHandleData clears the image and reads the size limits once. It then shows
 * the thumbnail from a local file, or shows a placeholder and downloads the thumbnail. A finished
 * download stores the path on the message, saves the message through DriftMsgDAO, and shows the
 * thumbnail on the main thread.
 */
package com.lorvelix.components.drift.ui.adapter.holder;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.chance.utils.ChanceUtil;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.components.drift.db.dao.DriftMsgDAO;
import com.lorvelix.components.drift.db.entity.DriftMessage;
import com.lorvelix.components.drift.engine.VideoEngine;
import com.lorvelix.components.drift.ui.activity.DriftVideoPlayerActivity;
import com.lorvelix.components.drift.utils.DriftUtil;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.tools.MainThreadPoster;
import com.lorvelix.utils.LogUtil;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

@ViewHolder(type = {64, -64, 16032016, -16032016})
public class VideoViewHolder extends BaseMsgViewHolder {

    @AndroidView(R.id.message_image)
    PorterShapeImageView ivImg;

    @AndroidView(R.id.btn_play)
    View mBtnPlay;

    // Zero until the first bind reads both limits from ChanceUtil; a zero mMaxSize triggers that
    // read.
    private int mMaxSize;
    private int mMinSize;
    // Holds the last inflated root view and is overwritten on each onCreatView call.
    private View itemView;

    @Override
    protected View onCreatView(ViewGroup parent, LayoutInflater inflater, final DriftMessage data) {
        if (data.msg_box_type == 1) {
            itemView = inflater.inflate(R.layout.msg_drift_video_item_right, null);
            itemView.findViewById(R.id.msg_status_layout).setVisibility(View.GONE);
        } else {
            itemView = inflater.inflate(R.layout.msg_drift_video_item_left, null);
        }
        return itemView;
    }

    @Override
    protected void onHandleData() {
        // Cleared first so no old bitmap shows while this thumbnail is found or downloaded.
        ivImg.setImageBitmap(null);

        if (mMaxSize == 0) {
            mMaxSize = ChanceUtil.getImgMaxSize(mContext);
            mMinSize = ChanceUtil.getImgMinSize(mContext);
        }
        mBtnPlay.setVisibility(View.VISIBLE);
        // For box type 2, only statuses 3 and 4 load the thumbnail, and any other status leaves
        // the image blank. Every other box type always loads it.
        if (mCurrentMessage.msg_box_type == 2) {
            if (mCurrentMessage.msg_status == 3) {
                loadImage(false, 0, 0);
            } else if(mCurrentMessage.msg_status == 4){
                loadImage(false, 0, 0);
            }
        }else{
            loadImage(false, 0, 0);
        }

        ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DriftVideoPlayerActivity.class);
                intent.putExtra("extra.drift.from.chat", true);
                // The whole message goes in as an extra, so DriftMessage must be a type putExtra
                // accepts, such as Serializable or Parcelable.
                intent.putExtra("extra.drift.message", mCurrentMessage);
                // The next line casts mContext to Activity for the zoom transition, which throws
                // ClassCastException if the context is not an Activity.
                mContext.startActivity(intent);
                ((Activity)mContext).overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            }
        });
    }


    private void loadImage(boolean hasScaleData, float oWidth, float oHeight) {
        // 缩略图存在，直接显示
        if (DriftUtil.fileExists(mCurrentMessage.msg_thumb_filename)) {
            showThumbView();
        } else {
            // CENTER keeps the placeholder at its own size until showThumbView switches the view
            // to CENTER_CROP.
            ivImg.setScaleType(ImageView.ScaleType.CENTER);
            ivImg.setImageResource(com.lorvelix.components.drift.R.drawable.home_empty_card_head);
            downloadThumbNailImage();
        }
    }

    final void showThumbView() {
        // Posted through MainThreadPoster because it is also reached from the download finish
        // callback; the view changes always run from the posted runnable.
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().displayImage(DriftUtil.getFileUri(mCurrentMessage.msg_thumb_filename), ivImg);
                // Clears the background and crops the thumbnail to fill the view, replacing the
                // placeholder's CENTER scaling.
                ivImg.setBackgroundResource(0);
                ivImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        });
    }

    private void downloadThumbNailImage() {
        String msg_thumb_md5 = mCurrentMessage.msg_thumb_md5;
        // Bottle type "1" downloads by the bottle thumbnail md5; any other value uses the
        // message's own thumbnail md5.
        String downloadMd5 = "1".equals(mCurrentMessage.bottle_type) ? mCurrentMessage.bottle_thumb_md5 : msg_thumb_md5;
        String fromJid = mCurrentMessage.msg_sender_jid;
        // Falls back to the bottle jid when the sender jid is null or empty.
        fromJid = TextUtils.isEmpty(fromJid)?mCurrentMessage.bottle_jid:fromJid;
        VideoEngine.getInstance().downloadBottleFile(mCurrentMessage, fromJid, downloadMd5, "_jpg", new VideoEngine.DownloadStatusListener() {
            @Override
            public void onFinish(Object tag, String path) {
                LogUtil.debug("ImageDownloadStatusListener", "onDownloadFinish " + path);
                // A null tag means nothing is saved and no thumbnail is shown.
                if (tag != null) {
                    DriftMessage message = (DriftMessage) tag;
                    message.msg_thumb_filename = path;
                    DriftMsgDAO.saveOrUpdate(message);
                    // showThumbView draws the thumbnail of whatever mCurrentMessage is when it
                    // runs, not necessarily the tagged message.
                    showThumbView();
                }
            }

            // A failed download leaves the placeholder in place.
            @Override
            public void onFailed(Object tag, String path) {
            }
        });
    }

    @Override
    protected void onClickChild(View view) {
        // Only box type 2 reacts. It sets status 4, one of the two statuses that load the
        // thumbnail, and then calls notifyRefresh.
        if (mCurrentMessage.msg_box_type == 2) {
            mCurrentMessage.msg_status = 4;
            notifyRefresh();
        }
    }

}
