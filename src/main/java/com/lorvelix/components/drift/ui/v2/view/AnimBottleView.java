/*
 * Animates a single drift bottle inside a RelativeLayout whose child views are inflated lazily on
 * first use. showDriftBottleAnim hides the view, then after 300 ms scales it from nothing while
 * moving it toward the parent's centre. When that ends, a repeating shake starts, driven by a
 * Timer that posts to the view's thread. showOpenBottleAnim swaps the whole-bottle image for
 * separate cap and body images, lifts the cap away and then notifies a BottleOpenedListener. clear
 * and clearShakeAnim stop the shared fly-in animator, timer and shake animator; clear also drops
 * the drawables.
 */
package com.lorvelix.components.drift.ui.v2.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvelix.components.drift.R;
import com.lorvelix.components.drift.db.entity.DriftBottle;
import com.lorvelix.components.drift.utils.DriftUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;

public class AnimBottleView extends RelativeLayout {
    /**
     * Set only by setBottle and read by showThumbImage, which does nothing while this is null.
     */
    private DriftBottle mBottle;
    private View mRootView;
    View mBottleLayout;
    /**
     * Null until initView inflates the layout.
     */
    ImageView mThumbNailView, mBottleView, mBottleCapView, mBottleBodyView;

    private Context mContext;
    /**
     * A daemon timer that is replaced on every timerTask call.
     */
    Timer mTimer;

    ObjectAnimator animShake;

    /**
     * Kept so that clear can remove its end listener before cancelling, which stops a cancelled
     * fly-in from starting the shake.
     */
    private AnimatorSet mFlyInAnim;

    public AnimBottleView(Context context) {
        super(context);
        mContext = context;
    }

    public AnimBottleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public AnimBottleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }


    /**
     * Guarded by mRootView, so repeated calls reuse the views inflated and attached to this layout
     * the first time.
     */
    private void initView(Context context) {
        if (mRootView == null) {
            mRootView = LayoutInflater.from(mContext).inflate(R.layout.components_drift_bottle_animation, this, true);
            mBottleLayout = mRootView.findViewById(R.id.layout_bottle);
            mThumbNailView = (ImageView) mRootView.findViewById(R.id.drift_home_bottle_content_iv);
            mBottleView = (ImageView) mRootView.findViewById(R.id.drift_bottel_default_bg_iv);
            mBottleCapView = (ImageView) mRootView.findViewById(R.id.drift_bottel_cap_iv);
            mBottleBodyView = (ImageView) mRootView.findViewById(R.id.drift_bottel_body_iv);
        }
    }


    /**
     * A null bottle is ignored, leaving the previous bottle and any inflated views as they were.
     */
    public void setBottle(DriftBottle bottle) {
        if (bottle != null) {
            this.mBottle = bottle;
            initView(mContext);
        }
    }

    public ImageView getThumbView() {
        return mThumbNailView;
    }


    /**
     * Hidden first so the view is not seen at its resting place before the delayed fly-in.
     * showAnimation then reads the measured sizes of both views.
     */
    public void showDriftBottleAnim(final View parentView) {
        initView(mContext);
        setVisibility(INVISIBLE);
        parentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAnimation(parentView);
            }
        }, 300);
    }

    public void showThumbImage(){
        if(mThumbNailView != null && mBottle != null){
            mThumbNailView.setVisibility(VISIBLE);
            if (DriftUtil.fileExists(mBottle.imagefilename)) {
                ImageLoader.getInstance().displayImage(DriftUtil.getFileUri(mBottle.imagefilename), mThumbNailView);
            } else {
                mThumbNailView.setImageResource(R.drawable.home_empty_card_head);
            }
        }
    }

    /**
     * Clears only the image; the view's visibility is left unchanged.
     */
    public void hideThumbImage(){
        if(mThumbNailView != null){
            mThumbNailView.setImageBitmap(null);
        }
    }

    /**
     * clearAnimation clears only view Animations; the property-animator shake is stopped by
     * clearShakeAnim.
     */
    public void showOpenBottleAnim(View progressBar, BottleOpenedListener listener) {
        initView(mContext);
        mBottleLayout.clearAnimation();
        transOpenBottle(progressBar, listener);
    }

    private void transOpenBottle(final View progressBar, final BottleOpenedListener listener) {

        // Moves the cap 346 px up and 200 px left over 250 ms. Cancelling an ObjectAnimator still
        // calls onAnimationEnd, so the listener also fires on cancel.
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("translationY", 0, -346);
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("translationX", 0, -200);

        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(mBottleCapView, holder1, holder2).setDuration(250);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mBottleView.setVisibility(GONE);
                mThumbNailView.setVisibility(GONE);
                mBottleCapView.setVisibility(VISIBLE);
                mBottleBodyView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onOpened();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        anim.start();
    }


    final void showAnimation(View parentView) {
        ObjectAnimator placehoder0 = ObjectAnimator.ofFloat(this, "scaleX", 0, 1);
        placehoder0.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator placehoder1 = ObjectAnimator.ofFloat(this, "scaleY", 0, 1);
        placehoder1.setInterpolator(new AccelerateInterpolator());

        // Integer halves are truncated. For a 1080x1920 parent and a 400x400 view, absToX is
        // 540-200=340 and absToY is 960-200-50=710.
        float absToX = parentView.getMeasuredWidth() / 2 - getMeasuredWidth() / 2;
        float absToY = parentView.getMeasuredHeight() / 2 - getMeasuredHeight() / 2 - 50;

        // Starts 160 px left of the current x, which already includes any translation.
        ObjectAnimator placehoder2 = ObjectAnimator.ofFloat(this, "translationX", getX() - 160, absToX);
        placehoder2.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator placehoder3 = ObjectAnimator.ofFloat(this, "translationY", getY() - 160, absToY);
        placehoder3.setInterpolator(new AccelerateInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        mFlyInAnim = animatorSet;
        animatorSet.setDuration(1000);
        animatorSet.playTogether(placehoder0, placehoder1, placehoder2, placehoder3);
        animatorSet.start();
        // Added after start() but before the animation can finish. The shake is posted to
        // mBottleLayout's queue rather than run inside the callback.
        animatorSet.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(Animator animation) {
                mBottleLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        shakeBottle();
                    }
                });
            }

        });
        // Shown only after the scale has started from 0, so the view never appears at full size in
        // its old spot.
        setVisibility(VISIBLE);
    }

    final void shakeBottle(){
        timerTask();

    }

    /**
     * The keyframes are rotations in degrees over 600 ms. With the 2400 ms timer period this
     * leaves about 1800 ms of rest per cycle. Each run creates a new animator and overwrites
     * animShake.
     */
    final void startPropertyAnim(){
        animShake = ObjectAnimator.ofFloat(mBottleLayout, "rotation", new float[]{
                0, -8, 10, -12, 15, -8, 10, -5, 6, -3, 0});
        animShake.setInterpolator(new AccelerateDecelerateInterpolator());
        animShake.setDuration(600);
        animShake.start();
    }

    /**
     * Any earlier timer is cancelled first so only one shake loop runs. The task runs on the timer
     * thread, so it posts to mBottleLayout before touching the animator. The first shake starts at
     * once, then one every 2400 ms.
     */
    public void timerTask(){
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer(true);
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mBottleLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        startPropertyAnim();
                    }
                });
            }
        }, 0, 2400);
    }

    /**
     * end() jumps the rotation to its final keyframe of 0 before cancel, so the bottle is left
     * upright.
     */
    public void clearShakeAnim(){
        if(mTimer != null){
            mTimer.cancel();
        }
        if(animShake != null){
            animShake.end();
            animShake.cancel();

        }
    }

    /**
     * Does nothing before inflation. Listeners are removed before cancel so the fly-in's end
     * callback cannot schedule a shake.
     */
    public void clear(){
        if(mRootView != null){
            if (mFlyInAnim != null) {
                mFlyInAnim.removeAllListeners();
                mFlyInAnim.cancel();
            }
            mBottleLayout.clearAnimation();
            clearShakeAnim();
            clearAnimation();
            mThumbNailView.setImageDrawable(null);
            mBottleView.setImageDrawable(null);
            mBottleCapView.setImageDrawable(null);
            mBottleBodyView.setImageDrawable(null);
        }
    }


    /**
     * Called when the cap-lift animation ends, whether it finished or was cancelled.
     */
    public interface BottleOpenedListener {
        void onOpened();
    }
}
