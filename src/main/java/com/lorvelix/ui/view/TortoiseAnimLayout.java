/*
 * Plays a short scene: the grass and cloud views slide in from the left while the tortoise image
 * plays a one-shot drop frame animation, and 792 ms later it switches to a looping walk animation.
 * stopAnim slides the tortoise to the right by the window width less its current x over 2 s. When
 * that slide ends, it clears the three views' animations, stops the frame animation and notifies
 * the listener. isAniming blocks a second stopAnim while the exit slide is running.
 */
package com.lorvelix.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvelix.qdhuoxing.R;

public class TortoiseAnimLayout extends RelativeLayout {

    /**
     * Filled by initView from the inflated layout.
     */
    ImageView mTortoiseIv;
    View mCloudIv;
    View mGrassIv;

    private Context mContext;
    /**
     * Select both the frame animation resource and whether it plays once in doTortoiseAnim.
     */
    private static final int MODE_DROP = 1000;
    private static final int MODE_WALK = 1001;

    public interface onEndTorAnimListener {
        void onEndTorAnim();
    }

    /**
     * True only from the start of the exit slide until its end callback.
     */
    boolean isAniming = false;
    onEndTorAnimListener mAnimListener;

    private int mWindowWidth;

    public TortoiseAnimLayout(Context context) {
        super(context);
    }

    public TortoiseAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_tortoise_anim, null);
        mTortoiseIv = (ImageView) view.findViewById(R.id.tortoise_iv);
        mCloudIv = view.findViewById(R.id.cloud_iv);
        mGrassIv = view.findViewById(R.id.grass_iv);

        // The context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) mContext;
        WindowManager wm = activity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        // Width in pixels, used as the end point of the exit slide.
        mWindowWidth = display.getWidth();


        addView(view);
    }

    /**
     * Bound to the looper of the thread that builds the view, so the delayed posts in startAnim
     * run there.
     */
    Handler mHandler = new Handler();

    /**
     * 乌龟入场
     */
    public void startAnim() {
         /* 播放草地和云朵的动画效果 */
        doCloudAndGrassAnim();
        /* 播放乌龟入场动画 */
        doTortoiseAnim(MODE_DROP);

        // After 792 ms, the inner post puts the switch to walking on the same handler's queue
        // again, so it runs after any messages already waiting there.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        doTortoiseAnim(MODE_WALK);
                    }
                });
            }
        }, 792);
    }

    /**
     * 乌龟离场
     */
    public void stopAnim() {
        // A second call while the exit slide runs returns at once and does not restart it.
        if (isAniming) {
            return;
        }
        isAniming = true;

        // The shift is relative to the current position: for example, a window width of 1080 and
        // getX of 200 give a slide of 880 px to the right.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, mWindowWidth - mTortoiseIv.getX(), 0, 0);
        translateAnimation.setDuration(2000);
        mTortoiseIv.startAnimation(translateAnimation);

        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                /* 动画停止 */
                mTortoiseIv.clearAnimation();
                // max holds the grass animation and center the cloud animation; each is cancelled
                // and cleared only if one is set.
                Animation max = mGrassIv.getAnimation();
                Animation center = mCloudIv.getAnimation();
                if(max != null) { max.cancel(); mGrassIv.clearAnimation(); }
                if(center != null) { center.cancel(); mCloudIv.clearAnimation(); }

                // The cast relies on doTortoiseAnim having set an animation-list drawable; the
                // frame animation is stopped only while it is running.
                AnimationDrawable drawable = (AnimationDrawable) mTortoiseIv.getDrawable();
                if (drawable != null && drawable.isRunning())
                    drawable.stop();

                if (mAnimListener != null)
                    mAnimListener.onEndTorAnim();
                // Cleared last, so stopAnim can run again after the listener has been told.
                isAniming = false;
            }
        });
    }

    /**
     * 播放草地和云朵的入场效果
     */
    private void doCloudAndGrassAnim() {
        /* 草地动画 */
        Animation grass_anim = AnimationUtils.loadAnimation(mContext, R.anim.slide_grass_from_left);
        mGrassIv.startAnimation(grass_anim);
        /* 云朵动画 */
        Animation cloud_anim = AnimationUtils.loadAnimation(mContext, R.anim.slide_cloud_from_left);
        mCloudIv.startAnimation(cloud_anim);

    }

    /**
     * 播放乌龟的入场或步行动画效果
     *
     * @param mode MODE_DROP 或 MODE_WALK
     */
    final void doTortoiseAnim(int mode) {
        // The drop or walk animation-list resource becomes an AnimationDrawable here, which is why
        // getDrawable can be cast on the next line.
        mTortoiseIv.setImageResource(mode == MODE_DROP ? R.anim.tortoise_icon_anim : R.anim.tortoise_icon_walk_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) mTortoiseIv.getDrawable();
        mTortoiseIv.setImageDrawable(animationDrawable);
        // The drop plays once and holds its last frame, while the walk loops until stopAnim stops
        // it.
        animationDrawable.setOneShot(mode == MODE_DROP);
        mTortoiseIv.setImageDrawable(animationDrawable);
        /*开始动画*/
        animationDrawable.start();
    }

    public void setOnEndTorAnimListener(onEndTorAnimListener listener) {
        mAnimListener = listener;
    }
}
