package com.lorvelix.ui.tools;

import android.os.Handler;
import android.os.SystemClock;

/**
 * Calls onTick every interval until the duration has elapsed, then onFinish once.
 */
public abstract class CountdownTimer {
	/**
	 * Total countdown duration in millis.
	 */
	private final long mMillisInFuture;

	/**
	 * The interval in millis that the user receives callbacks
	 */
	final long mCountdownInterval;

	long mStopTimeInFuture;

	private int mKey;

	/**
	 * Built on the constructing thread's looper, so the timer must be created on a thread that has
	 * one; callbacks run there.
	 */
	private Handler mHandler = new CountdownHandler(this);

	private static final int MSG = 1;

	/**
	 * @param millisInFuture
	 *            The number of millis in the future from the call to
	 *            {@link #start()} until the countdown is done and
	 *            {@link #onFinish()} is called.
	 * @param countDownInterval
	 *            The interval along the way to receive
	 *            {@link #onTick(long)} callbacks.
	 */
	public CountdownTimer(long millisInFuture, long countDownInterval, int key) {
		mMillisInFuture = millisInFuture;
		mCountdownInterval = countDownInterval;
		mKey = key;
	}

	public int getKey() {
		return mKey;
	}

	/**
	 * Cancel the countdown.
	 */
	public final void cancel() {
		// Drops pending steps; onFinish is not called.
		mHandler.removeMessages(MSG);
	}

	/**
	 * Start the countdown.
	 */
	public synchronized final CountdownTimer start() {
		// A non-positive duration finishes at once, on the caller's thread.
		if (mMillisInFuture <= 0) {
			onFinish();
		} else {
			// elapsedRealtime is not affected by wall-clock changes.
			mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
			mHandler.sendMessage(mHandler.obtainMessage(MSG));
		}
		return this;
	}

	/**
	 * Callback fired on regular interval.
	 * 
	 * @param millisUntilFinished
	 *            The amount of time until finished.
	 */
	public void onTick(long millisUntilFinished) {
	}

	/**
	 * Callback fired when the time is up.
	 */
	public abstract void onFinish();

	/**
	 * Cancels when the time left is under the full duration. Before start the stop time is 0, so
	 * that holds then too.
	 */
	public void doCancel() {
		if (mStopTimeInFuture - SystemClock.elapsedRealtime() < mMillisInFuture) {
			cancel();
		}

	}
}
