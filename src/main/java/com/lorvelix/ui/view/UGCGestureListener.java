/*
 * Turns the touches on a view into press, long-press and release states and reports each change of
 * state through onEvent. ACTION_DOWN records the view's on-screen rectangle and schedules a
 * runnable that, 700 ms later, turns PRESS into LONG_PRESS. Moves compare raw screen coordinates
 * with that rectangle. UP and CANCEL report a final state, remove the pending runnable and return
 * to IDLE. onTouch always returns true, so the view keeps receiving the rest of the gesture.
 */
package com.lorvelix.ui.view;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.mm.sdk.platformtools.Log;

public abstract class UGCGestureListener implements View.OnTouchListener {

    public final static byte IDLE = 0;

    public final static byte PRESS = 1;   //手指按下

    public final static byte LONG_PRESS = 2;     //长按（超过700毫秒）

    public final static byte LONG_PRESS_INVALID = 3;  //超出区域

    public final static byte LONG_PRESS_UP = 4;  //长按完成后，手指抬起

    public final static byte LONG_PRESS_CANCEL = 5;   //超出区域后手指抬起，或长按时被取消

    public final static byte SINGLETAP = 6;    //单击一下


    /**
     * 此回调需要在主线程中执行
     *
     * @param state 当前状态
     */
    public abstract void onEvent(byte state);


    /**
     * Holds screen coordinates captured at ACTION_DOWN, the same space as getRawX and getRawY in
     * ACTION_MOVE.
     */
    private Rect mViewRectf = new Rect();

    /**
     * Shared by onTouch and mLongPressRunnable; postDelayed runs the runnable on the view's UI
     * thread, the same thread that delivers touches.
     */
    byte mCurrentState = IDLE;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down is ignored unless the previous gesture has returned to IDLE.
                if (mCurrentState == IDLE) {

                    mCurrentState = PRESS;
                    onEvent(mCurrentState);

                    v.getGlobalVisibleRect(mViewRectf);
                    //按住700毫秒后视为长按
                    v.postDelayed(mLongPressRunnable, 700);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int)event.getRawX();
                int y = (int)event.getRawY();

                // Example: leaving the rectangle before 700 ms reports IDLE and cancels the
                // pending long press; leaving after a long press reports LONG_PRESS_INVALID, and
                // coming back inside reports LONG_PRESS again.
                if (!mViewRectf.contains(x, y)) {
                    Log.w("exe-touch", "out-range");
                    if (mCurrentState == LONG_PRESS) {
                        mCurrentState = LONG_PRESS_INVALID;
                        onEvent(mCurrentState);
                    }else if(mCurrentState == PRESS){
                        mCurrentState = IDLE;
                        onEvent(mCurrentState);
                        v.removeCallbacks(mLongPressRunnable);
                    }
                } else {
                    if(mCurrentState == LONG_PRESS_INVALID){
                        mCurrentState = LONG_PRESS;
                        onEvent(mCurrentState);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // LONG_PRESS ends as LONG_PRESS_UP, PRESS as SINGLETAP and LONG_PRESS_INVALID as
                // LONG_PRESS_CANCEL; in IDLE, after leaving early, nothing is reported.
                if (mCurrentState == LONG_PRESS) {
                    mCurrentState = LONG_PRESS_UP;
                    onEvent(mCurrentState);
                } else if (mCurrentState == PRESS) {
                    mCurrentState = SINGLETAP;
                    onEvent(mCurrentState);
                }else if(mCurrentState == LONG_PRESS_INVALID){
                    mCurrentState = LONG_PRESS_CANCEL;
                    onEvent(mCurrentState);
                }
                v.removeCallbacks(mLongPressRunnable);
                // The state is reset without calling onEvent, so the next down starts from IDLE.
                mCurrentState = IDLE;
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancel during a long press, inside or outside the rectangle, reports
                // LONG_PRESS_CANCEL; a cancel during a plain press reports IDLE.
                if (mCurrentState == LONG_PRESS || mCurrentState == LONG_PRESS_INVALID) {
                    mCurrentState = LONG_PRESS_CANCEL;
                    onEvent(mCurrentState);
                } else if (mCurrentState == PRESS) {
                    mCurrentState = IDLE;
                    onEvent(mCurrentState);
                }
                v.removeCallbacks(mLongPressRunnable);
                mCurrentState = IDLE;
                break;
        }
        return true;
    }


    private Runnable mLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable promotes only a press that is still PRESS; if the state has already
            // changed, it does nothing.
            if (mCurrentState == PRESS) {
                mCurrentState = LONG_PRESS;
                onEvent(mCurrentState);
            }
        }
    };

}
