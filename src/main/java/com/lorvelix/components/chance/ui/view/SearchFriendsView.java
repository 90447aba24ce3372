package com.lorvelix.components.chance.ui.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelix.components.chance.R;
import com.lorvelix.components.chance.data.SEX;
import com.lorvelix.components.chance.util.SystemTool;
import com.lorvelix.utils.AudioUtil;

/**
 * Radar match view: a round avatar with a text under it and rings spreading out around it.
 * While animating, the avatar switches every SWITCH_TIME ms between a boy and a girl taken from
 * the AvatorAdapter, with a "boy"/"girl" sound unless sound is closed.
 */
public class SearchFriendsView extends FrameLayout {

    private static final long SWITCH_TIME = 600L;
    private static final long STOP_DELAY = 500L;

    /**
     * Supplies the avatar for each sex (a bitmap when isBitmap, else a drawable id) and the text.
     */
    public interface AvatorAdapter {
        int getAvatorId(SEX sex);

        Bitmap getAvatorBitmap(SEX sex);

        boolean isBitmap(SEX sex);

        String getText();
    }

    private CircleDrawableImageView mAvatorView;
    private TextView mTextView;
    private CircleView[] mRings = new CircleView[2];
    private AnimatorSet mRingAnimator;
    private AvatorAdapter mAdapter;
    private SEX mSex = SEX.MALE;
    private boolean mAnimating;
    private boolean mCloseSound;

    private Runnable mSwitchRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mAnimating) {
                return;
            }
            mSex = mSex == SEX.MALE ? SEX.FEMALE : SEX.MALE;
            showAvator();
            if (!mCloseSound) {
                AudioUtil.getInstance().playResource(mSex == SEX.MALE ? R.raw.boy : R.raw.girl);
            }
            postDelayed(this, SWITCH_TIME);
        }
    };

    private Runnable mStopRunnable = new Runnable() {
        @Override
        public void run() {
            stopAni();
        }
    };

    public SearchFriendsView(Context context) {
        this(context, null);
    }

    public SearchFriendsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int avatorSize = SystemTool.dip2px(context, 100);
        for (int i = 0; i < mRings.length; i++) {
            mRings[i] = new CircleView(context);
            mRings[i].setAlpha(0, 0);
            addView(mRings[i], new LayoutParams(avatorSize, avatorSize, Gravity.CENTER));
        }
        LinearLayout center = new LinearLayout(context);
        center.setOrientation(LinearLayout.VERTICAL);
        center.setGravity(Gravity.CENTER_HORIZONTAL);
        mAvatorView = new CircleDrawableImageView(context);
        center.addView(mAvatorView, new LinearLayout.LayoutParams(avatorSize, avatorSize));
        mTextView = new TextView(context);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = SystemTool.dip2px(context, 10);
        center.addView(mTextView, textParams);
        addView(center, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public ImageView getAvatorView() {
        return mAvatorView;
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public void setAvatorAdapter(AvatorAdapter adapter) {
        mAdapter = adapter;
    }

    public void closeSound(boolean close) {
        mCloseSound = close;
    }

    /**
     * Opening of a match: the avatar pops in with the "matching" sound.
     */
    public void openMatch() {
        ObjectAnimator x = ObjectAnimator.ofFloat(mAvatorView, "scaleX", 0.5f, 1f);
        ObjectAnimator y = ObjectAnimator.ofFloat(mAvatorView, "scaleY", 0.5f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(x, y);
        set.setDuration(300);
        set.start();
        if (!mCloseSound) {
            AudioUtil.getInstance().playResource(R.raw.matching);
        }
    }

    public void startAni() {
        removeCallbacks(mStopRunnable);
        if (mAnimating) {
            return;
        }
        mAnimating = true;
        post(mSwitchRunnable);
        startRings();
    }

    /**
     * Stops switching and the rings, keeping the avatar shown.
     */
    public void pause() {
        mAnimating = false;
        removeCallbacks(mSwitchRunnable);
        stopRings();
    }

    /**
     * Stops the animation and shows the adapter's avatar and text.
     */
    public void stopAni() {
        pause();
        if (mAdapter != null) {
            showAvator();
            setText(mAdapter.getText());
        }
    }

    /**
     * stopAni after a short delay, so the last avatar stays visible a moment.
     */
    public void stopAniDelay() {
        removeCallbacks(mStopRunnable);
        postDelayed(mStopRunnable, STOP_DELAY);
    }

    private void showAvator() {
        if (mAdapter == null) {
            return;
        }
        Bitmap bitmap = mAdapter.isBitmap(mSex) ? mAdapter.getAvatorBitmap(mSex) : null;
        if (bitmap != null) {
            mAvatorView.setImageBitmap(bitmap);
        } else {
            mAvatorView.setImageResource(mAdapter.getAvatorId(mSex));
        }
    }

    private void startRings() {
        mRingAnimator = new AnimatorSet();
        ValueAnimator[] anims = new ValueAnimator[mRings.length];
        for (int i = 0; i < mRings.length; i++) {
            final CircleView ring = mRings[i];
            ValueAnimator anim = ValueAnimator.ofFloat(1f, 2.5f);
            anim.setDuration(2000);
            anim.setStartDelay(i * 1000);
            anim.setRepeatCount(ValueAnimator.INFINITE);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float scale = (Float) animation.getAnimatedValue();
                    float alpha = 255 * (2.5f - scale) / 1.5f;
                    ring.setScaleX(scale);
                    ring.setScaleY(scale);
                    ring.setAlpha(alpha, alpha / 3);
                    ring.invalidate();
                }
            });
            anims[i] = anim;
        }
        mRingAnimator.playTogether(anims);
        mRingAnimator.start();
    }

    private void stopRings() {
        if (mRingAnimator != null) {
            mRingAnimator.cancel();
            mRingAnimator = null;
        }
        for (CircleView ring : mRings) {
            ring.setAlpha(0, 0);
            ring.invalidate();
        }
    }
}
