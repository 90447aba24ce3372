/*
 * Tap-to-focus indicator for a camera preview. showView places the ring at a touch point and plays
 * three stages: an inner-ring pop, a rotating outer ring, then a success or failure ending. One
 * shared AnimationListener chains the stages through mState (0 idle, 1 inner, 2 outer, 3 ending).
 * setResult must be called before the outer animation ends to choose the ending; when the ending
 * finishes, mState returns to 0 and the listener from setAnimationListener is told.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.SystemUtils;

public class CameraFocusView extends FrameLayout {


    private Context mContext;
    private ImageView mInnerIv;
    private ImageView mOuterIv;

    View mCameraView;
    /**
     * Read when the outer-ring animation ends to pick the success or failure ending.
     */
    boolean isSucess = false;
    Animation.AnimationListener mCallBack;

    public CameraFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        initView();
    }

    private View view;

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.camera_focus_view, null);
        mCameraView = view.findViewById(R.id.camera_focus_view);
        mInnerIv = (ImageView) view.findViewById(R.id.camera_focus_inner);
        mOuterIv = (ImageView) view.findViewById(R.id.camera_focus_out);
        addView(view);
    }


    /**
     * Stage of the focus sequence, advanced by each animation method and read by
     * mAnimationListener.
     */
    int mState = 0;


    /**
     * Ignored while the inner or outer ring is animating, so a new tap only restarts when idle or
     * ending. Trace: 100 dp at density 2 is 200 px, so a tap at x 500 puts the left margin at 300.
     */
    public void showView(int x, int y) {
        if (mState == 3 || mState == 0) {
            mCameraView.setVisibility(VISIBLE);
            FrameLayout.LayoutParams params = (LayoutParams) view.getLayoutParams();
            params.leftMargin = x - SystemUtils.dpToPx(mContext, 100);
            params.topMargin = y - SystemUtils.dpToPx(mContext, 100);
            view.setLayoutParams(params);
            mInnerIv.clearAnimation();
            mOuterIv.clearAnimation();
            mCameraView.clearAnimation();

            showInnerAnim();
        }
    }

    /**
     * One listener serves all stages, choosing the next one from mState when each animation ends.
     */
    Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (mState == 1) {
                showOutAnim();
            } else if (mState == 2) {
                if (isSucess) {
                    showSucEndAnim();
                } else {
                    showFailEndAnim();
                }
            } else if (mState == 3) {
                mState = 0;
                if (mCallBack != null)
                    mCallBack.onAnimationEnd(animation);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * One set on the inner ring: scale 0 to 1.1 with a fade-in over 0–400 ms, then 1.1 to 0.96
     * over 400–600 ms and 0.96 to 1 over 600–800 ms, so the next stage starts after 800 ms.
     */
    private void showInnerAnim() {
        mState = 1;
        mOuterIv.setVisibility(INVISIBLE);
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1.1f, 0f, 1.1f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(400);
        animationSet.addAnimation(scaleAnimation);

        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(400);
        animationSet.addAnimation(alpha);

        ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.1f, 0.96f, 1.1f, 0.96f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation2.setDuration(200);
        scaleAnimation2.setStartOffset(400);
        animationSet.addAnimation(scaleAnimation2);

        ScaleAnimation scaleAnimation3 = new ScaleAnimation(0.96f, 1f, 0.96f, 1f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation3.setDuration(200);
        scaleAnimation3.setStartOffset(600);
        animationSet.addAnimation(scaleAnimation3);

        animationSet.setAnimationListener(mAnimationListener);
        mInnerIv.startAnimation(animationSet);

    }

    /**
     * The outer ring fades in over 200 ms while turning 120° for 1000 ms. mState is set after
     * starting, which still precedes the end callback.
     */
    final void showOutAnim() {
        mOuterIv.setVisibility(VISIBLE);
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(200);
        animationSet.addAnimation(alpha);
        RotateAnimation rotate = new RotateAnimation(0, 120,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        animationSet.addAnimation(rotate);
        animationSet.setAnimationListener(mAnimationListener);
        mOuterIv.startAnimation(animationSet);
        mState = 2;
    }

    /**
     * Dims to half opacity in 30 ms, then from 230 ms grows to twice its size while fading out
     * over 400 ms, for 630 ms in all.
     */
    protected void showSucEndAnim() {
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alpha = new AlphaAnimation(1, 0.5f);
        alpha.setDuration(30);
        animationSet.addAnimation(alpha);

        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 2, 1, 2, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(400);
        scaleAnimation.setStartOffset(230);
        animationSet.addAnimation(scaleAnimation);

        AlphaAnimation alpha2 = new AlphaAnimation(0.5f, 0);
        alpha2.setDuration(400);
        alpha2.setStartOffset(230);
        animationSet.addAnimation(alpha2);
        animationSet.setAnimationListener(mAnimationListener);
        mCameraView.startAnimation(animationSet);
        mState = 3;
    }

    /**
     * Fades the whole indicator out in 200 ms.
     */
    final void showFailEndAnim() {
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(200);
        alpha.setAnimationListener(mAnimationListener);
        mCameraView.startAnimation(alpha);
        mState = 3;
    }


    public void setAnimationListener(Animation.AnimationListener callBack) {
        mCallBack = callBack;
    }

    public void setResult(boolean suc) {
        isSucess = suc;
    }
}
