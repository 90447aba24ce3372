/*
 * Circular image view that pans its bitmap sideways back and forth. startAni runs an endlessly
 * reversing animator whose value becomes mOffset, and each frame rebuilds the shader matrix with
 * that offset and redraws. The range comes from the parent's drawable rect and radius on the first
 * call and is kept afterward.
 */
package com.lorvelix.components.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import com.lorvelix.components.chance.ui.view.CircleDrawableImageView;

public class MarsView extends CircleDrawableImageView {

    private ValueAnimator mAni;
    float mOffset;

    public MarsView(Context context) {
        this(context, null);
    }

    public MarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAni(){
        if (mAni == null){
            // Offset runs from 0 to drawable width minus diameter; for example, width 300 and
            // radius 100 give 0 to 100.
            mAni = ValueAnimator.ofFloat(0, mDrawableRect.width() - mDrawableRadius * 2);
            mAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float val = (Float) animation.getAnimatedValue();
                    mOffset = val;
                    updateShaderMatrix();
                    invalidate();
                }
            });
            mAni.setRepeatMode(ValueAnimator.REVERSE);
            mAni.setRepeatCount(ValueAnimator.INFINITE);
            mAni.setDuration(2000);
        }
        mAni.start();
    }

    public void stopAni(){
        if (mAni == null || !mAni.isRunning()) return;
        mAni.cancel();
    }

    @Override
    protected void updateShaderMatrix() {
        float scale;
        float dx;
        float dy;

        mShaderMatrix.set(null);

        // Scales by whichever side makes the bitmap cover the rect, then centers along the other
        // side.
        if (mBitmapWidth * mDrawableRect.height() > mDrawableRect.width() * mBitmapHeight) {
            scale = mDrawableRect.height() / mBitmapHeight;
            dx = (mDrawableRect.width() - mBitmapWidth * scale) * 0.5f;
            dy = 0;
        } else {
            scale = mDrawableRect.width() / mBitmapWidth;
            dx = 0;
            dy = (mDrawableRect.height() - mBitmapHeight * scale) * 0.5f;
        }

        mShaderMatrix.setScale(scale, scale);
        // Horizontal placement ignores dx: it starts at radius minus half the width and moves
        // right by mOffset, while vertical uses rounded dy plus the rect top.
        mShaderMatrix.postTranslate(mOffset - mDrawableRect.width() / 2 + mDrawableRadius, (int) (dy + 0.5f) + mDrawableRect.top);

        mBitmapShader.setLocalMatrix(mShaderMatrix);
    }
}
