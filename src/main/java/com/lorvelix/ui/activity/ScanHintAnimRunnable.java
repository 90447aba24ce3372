/*
 * Makes the scan line visible and starts an endless fade-and-move animation on it, with the
 * activity's animator listener attached.
 */
package com.lorvelix.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

import com.lorvelix.utils.SystemUtils;

class ScanHintAnimRunnable implements Runnable {
	final ScanQrCodeActivity activity;

	ScanHintAnimRunnable(
		final ScanQrCodeActivity activity
	) { this.activity = activity; }

	@Override
	public void run() {
		activity.scanLine.setVisibility(View.VISIBLE);

		final int animVal = SystemUtils.dpToPx(activity, 200);
		final int animOffset = SystemUtils.dpToPx(activity, 62);

		// The range comes from the line's current y: at 3 px per dp with top 500, it runs from
		// 500+186=686 down to 500-600=-100.
		final float top = activity.scanLine.getY();
		// Alpha goes 0, 1, 0 within each pass, so the line fades in and out as it moves.
		final PropertyValuesHolder alphaAnim = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f, 0.0f);
		final PropertyValuesHolder leftAnim = PropertyValuesHolder.ofFloat("y", top + animOffset, top - animVal);
		final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(activity.scanLine, alphaAnim, leftAnim);
		// INFINITE with REVERSE runs each 3000 ms pass back the other way, so the line sweeps up
		// and down without end.
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setRepeatMode(ValueAnimator.REVERSE);
		animator.setDuration(3000).start();
		animator.addListener(activity.animatorListener);
	}

}
