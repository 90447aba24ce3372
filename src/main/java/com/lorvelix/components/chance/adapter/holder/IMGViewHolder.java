/*
 * Shows an image chat message and, for incoming messages, a countdown that removes the message
 * once its read time has passed. onHandleData picks the look from direct and stat. An incoming
 * message with stat 3 shows a blurred image and a check view, and a click on that view sets stat 4
 * and refreshes. With stat 4 the image is shown clear, with a seconds-left counter, and mJob is
 * started. mJob updates destory_time each second and posts to mHandler, which redraws the counter;
 * when read_time is reached it deletes the row and has the adapter drop the item.
 */
package com.lorvelix.components.chance.adapter.holder;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.chance.adapter.ComponentsMsgAdapter;
import com.lorvelix.components.chance.db.dao.MessageDAO;
import com.lorvelix.components.chance.db.entity.ChanceMessage;
import com.lorvelix.components.chance.utils.ChanceUtil;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.threading.Job;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

@ViewHolder(type = {16000192, -16000192})
public class IMGViewHolder extends BaseMsgViewHolder {
    @AndroidView(R.id.message_image)
    PorterShapeImageView ivImg;
    @AndroidView(value = R.id.tv_time, required = false)
    TextView tvTime;
    @AndroidView(R.id.tv_check_img)
    View vCheckImg;
    @AndroidView(R.id.tv_progress)
    TextView tvProgress;
    // Last blur flag passed to loadImage, which hands it to the image view.
    private boolean isBlur;
    View itemView;
    // Set while mJob is counting, so rebinding a stat 4 message does not start a second countdown.
    boolean isRunning;
    //处理消失毁灭时间
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // The holder may have been rebound to another message while the countdown runs, so
                // ticks for a different message are ignored.
                if (msg.obj == mCurrentMessage) {
                    // Seconds left is read_time minus elapsed seconds: read_time 10 and
                    // destory_time 3 shows "7".
                    tvTime.setText(mCurrentMessage.read_time - mCurrentMessage.destory_time + "");
                    itemView.invalidate();
                }
            } else {
                // Removal is skipped when there is no adapter or it is not a ComponentsMsgAdapter.
                if (mAdapter != null && mAdapter.get() != null && mAdapter.get() instanceof ComponentsMsgAdapter) {
                    ComponentsMsgAdapter componentsMsgAdapter = (ComponentsMsgAdapter) mAdapter.get();
                    componentsMsgAdapter.removeItem(((ChanceMessage) msg.obj).rowid);
                    componentsMsgAdapter.notifyDataSetChanged();
                }
            }
        }
    };
    private Job mJob = new Job() {
        @Override
        protected void run() {
            isRunning = true;
            // The message is captured once, so a later rebind of mCurrentMessage does not change
            // which message is counted down and deleted.
            final ChanceMessage message = mCurrentMessage;
            long currentTime = System.currentTimeMillis();
            // destory_time is stored as whole seconds elapsed since start, so with read_time 5 the
            // loop posts ticks at about 0 to 4 seconds and then exits; an interrupt is only
            // printed and the loop keeps going.
            while ((message.destory_time = (System.currentTimeMillis() - currentTime) / 1000) < message.read_time) {
                mHandler.sendMessage(mHandler.obtainMessage(0, message));
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // The database row is deleted before the removal message is sent to the adapter.
            MessageDAO.deleteMsgByRid(message.rowid);
            mHandler.sendMessage(mHandler.obtainMessage(1, message));
            isRunning = false;
        }
    };

    @Override
    protected View onCreatView(ViewGroup group, LayoutInflater inflater, ChanceMessage message) {
        // Direction 0 uses the right-side layout and any other value the left; itemView is kept so
        // handler ticks can invalidate it.
        if (message.direct == 0) {
            itemView = inflater.inflate(R.layout.msg_chance_img_item_right, null);
            return itemView;
        } else {
            itemView = inflater.inflate(R.layout.msg_chance_img_item_left, null);
            return itemView;
        }
    }

    private int mMaxSize;
    private int mMinSize;

    @Override
    protected void onHandleData() {
        ivImg.setImageBitmap(null);
        // A zero mMaxSize means the sizes have not been read yet, so ChanceUtil is asked once per
        // holder.
        if (mMaxSize == 0) {
            mMaxSize = ChanceUtil.getImgMaxSize(mContext);
            mMinSize = ChanceUtil.getImgMinSize(mContext);
        }
        if (mCurrentMessage.direct == 1) {
            // Stat 3 is the unopened state: blurred image, check view clickable, no counter.
            if (mCurrentMessage.stat == 3) {
                vCheckImg.setVisibility(View.VISIBLE);
                tvTime.setVisibility(View.GONE);
                vCheckImg.setOnClickListener(IMGViewHolder.this);
                if (!TextUtils.isEmpty(mCurrentMessage.reserve)) {
                    // reserve holds the image size as "width,height", for example "300,600".
                    String[] ss = mCurrentMessage.reserve.split(",");
                    loadImage(true, Float.parseFloat(ss[0]), Float.parseFloat(ss[1]));
                } else {
                    loadImage(true, 0, 0);
                }
            } else if (mCurrentMessage.stat == 4) {
                vCheckImg.setVisibility(View.GONE);
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(mCurrentMessage.read_time - mCurrentMessage.destory_time + "");
                if (!TextUtils.isEmpty(mCurrentMessage.reserve)) {
                    String[] ss = mCurrentMessage.reserve.split(",");
                    loadImage(false, Float.parseFloat(ss[0]), Float.parseFloat(ss[1]));
                } else {
                    loadImage(false, 0, 0);
                }
                // Stat 4 shows the remaining time and starts the countdown unless it is already
                // running.
                if (!isRunning) {
                    mJob.start();
                }
            }
        } else {
            // Messages with direct other than 1 show the image clear, with no check view or
            // counter.
            vCheckImg.setVisibility(View.GONE);
            tvTime.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mCurrentMessage.reserve)) {
                String[] ss = mCurrentMessage.reserve.split(",");
                loadImage(false, Float.parseFloat(ss[0]), Float.parseFloat(ss[1]));
            } else {
                loadImage(false, 0, 0);
            }
        }
    }

    // Width is always mMaxSize and height keeps the w:h ratio: w 300, h 600 and mMaxSize 400 give
    // height 800; equal sizes, including the 0,0 fallback, give a square.
    private void loadImage(boolean isBlur, float w, float h) {
        this.isBlur = isBlur;
        ivImg.getLayoutParams().width = mMaxSize;
        if (w != h) {
            ivImg.getLayoutParams().height = (int) (h / w * mMaxSize);
        } else {
            ivImg.getLayoutParams().height = mMaxSize;
        }
        ivImg.setBlur(IMGViewHolder.this.isBlur);
        ImageLoader.getInstance().displayImage("file://" + mCurrentMessage.img_path, ivImg);
    }

    @Override
    protected void onClickChild(View v) {
        mCurrentMessage.stat = 4;
        notifyRefresh();
    }
}
