package com.lorvelix.components.common.widget;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Touch listener for a TextView that makes its ClickableSpans (links) clickable without
 * making the text itself scrollable or focusable. Touches outside a span go on to the view.
 */
public class TouchSpannableListener implements View.OnTouchListener {

    private static TouchSpannableListener sInstance;

    public static TouchSpannableListener getInstance() {
        if (sInstance == null) {
            sInstance = new TouchSpannableListener();
        }
        return sInstance;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (!(v instanceof TextView) || (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP)) {
            return false;
        }
        TextView widget = (TextView) v;
        CharSequence text = widget.getText();
        Layout layout = widget.getLayout();
        if (!(text instanceof Spanned) || layout == null) {
            return false;
        }
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] links = ((Spanned) text).getSpans(off, off, ClickableSpan.class);
        if (links.length == 0) {
            return false;
        }
        if (action == MotionEvent.ACTION_UP) {
            links[0].onClick(widget);
        }
        return true;
    }
}
