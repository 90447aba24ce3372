package com.lorvelix.ui.view.diyEmoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class DiyEmoEdit extends EditText {
    public DiyEmoEdit(Context context) {
        super(context);
    }

    public DiyEmoEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiyEmoEdit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    OnGotoNextFrame mOnGotoNextFrame;

    public interface OnGotoNextFrame {
        public void gotoNextFrame();
    }

    /**
     * Space is caught before the input method sees it. With a listener set, the callback runs and
     * the key is consumed. Only key down calls it; key up is consumed without a call.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        System.out.println("监控按键" + event.toString());
        boolean handled = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_SPACE && mOnGotoNextFrame != null) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                mOnGotoNextFrame.gotoNextFrame();
            }
            handled = true;
        } else {
            handled = super.dispatchKeyEventPreIme(event);
        }
        return handled;
    }

    public void setOnGotoNextFrame(OnGotoNextFrame onGotoNextFrame) {
        mOnGotoNextFrame = onGotoNextFrame;
    }
}
