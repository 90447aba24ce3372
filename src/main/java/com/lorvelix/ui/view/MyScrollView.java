/*
 * A ScrollView whose content can be dragged past its top or bottom edge at a quarter of finger
 * speed and then springs back when the finger lifts. Each touch phase is also passed to an
 * OnScrollViewListener. While the scroll position sits at either end, the first MOVE records the
 * view's bounds in normal, and later moves shift the view with layout(). On ACTION_UP, animation()
 * restores those bounds and empties normal. The listener must be set before the first touch,
 * because commOnTouchEvent calls it without a null check.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
	/**
	 * Divisor applied to finger travel, so a 40 px drag moves the view 10 px.
	 */
	private int size = 4;
	/**
	 * Raw Y of the previous DOWN or MOVE, used to get the per-event delta.
	 */
	private float y;
	/**
	 * Makes onDown fire once per gesture, on the first MOVE rather than on ACTION_DOWN; ACTION_UP
	 * resets it.
	 */
	private boolean isRepeat = false;
	/**
	 * Resting bounds captured at the start of an overscroll; an empty rectangle means the view is
	 * not displaced.
	 */
	private Rect normal = new Rect();
	private OnScrollViewListener mTouchListener;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (null == this)
			return super.onTouchEvent(ev);
		commOnTouchEvent(ev);
		// Normal ScrollView scrolling runs only when the first pointer's id resolves to an index;
		// otherwise the event is reported as unhandled.
		if (ev.findPointerIndex(ev.getPointerId(0)) != -1)
			return super.onTouchEvent(ev);
		else
			return false;
	}

	public void commOnTouchEvent(MotionEvent ev) {
		// 触屏事件
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			y = ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			mTouchListener.onUp(ev);
			isRepeat = false;
			if (isNeedAnimation())
				animation();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isRepeat) {
				mTouchListener.onDown(ev);
				isRepeat = true;
			}
			mTouchListener.onMove(ev);
			final float preY = y;
			final float nowY = ev.getRawY();
			// The cast binds to the difference before the integer division, e.g. 30.7 px up
			// becomes 30 / 4 = 7; positive values move the view up.
			final int deltaY = (int) (preY - nowY) / size;
			y = nowY;
			if (isNeedMove()) {
				// The first edge MOVE only records the bounds and returns, so the view does not
				// shift on that event.
				if (normal.isEmpty()) {
					normal.set(getLeft(), getTop(), getRight(), getBottom());
					return;
				}
				layout(getLeft(), getTop() - deltaY, getRight(), getBottom()
						- deltaY);
			}
			break;
		}
	}

	/**
	 * 回弹动画
	 * */
	public void animation() {
		// The view is laid back to its resting bounds at once, and the 200 ms translation is what
		// the user sees. Emptying normal makes the next edge drag record fresh bounds.
		TranslateAnimation mTranslateAnimation = new TranslateAnimation(0, 0,
				getTop(), normal.top);
		mTranslateAnimation.setDuration(200);
		this.startAnimation(mTranslateAnimation);
		layout(normal.left, normal.top, normal.right, normal.bottom);
		normal.setEmpty();
	}

	// 拉动后是否需要回弹
	public boolean isNeedAnimation() {
		return !normal.isEmpty();
	}

	/**
	 * 需要移动 <br/>
	 * 1、向下拉动 <br/>
	 * 2、向上拉动 <br/>
	 * 自己应用时，有差异根据差异修改
	 * */
	public boolean isNeedMove() {
		// Maximum scroll offset; needs a first child. True at the top (0) or the bottom (scrollY
		// equal to that offset).
		int offset = getChildAt(0).getMeasuredHeight() - getHeight();
		int scrollY = getScrollY();
		if (scrollY == 0 || offset == scrollY) {
			return true;
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	public interface OnScrollViewListener {
		public void onDown(MotionEvent ev);

		public void onUp(MotionEvent ev);

		public void onMove(MotionEvent ev);
	}

	public void setOnMyTouchlistener(OnScrollViewListener listener) {
		this.mTouchListener = listener;
	}
}
