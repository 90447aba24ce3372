/*
 * Movement method for a TextView that turns URL-like text into URLSpans and reports taps on them.
 * initialize attaches a span to each regex match in the widget's text. onTouchEvent maps touches
 * to a character offset through findUrlSpans and selects the touched span on down. On an up with
 * no movement, it passes the span's URL to the listener once classifyLink accepts it. Key,
 * trackball and generic motion events are logged or ignored and left unhandled.
 */
package com.lorvelix.ui.adapter;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClickableLinkMethod implements MovementMethod {

    /**
     * Reset to false on every ACTION_DOWN; ACTION_UP only acts on a link while this is still
     * false.
     */
    public boolean moved = false;
    private Context context;
    /**
     * Default that ignores clicks, replaced in the constructor by the given listener.
     */
    OnUrlClickListener listener = new NoOpUrlClickListener(this);

    public interface OnUrlClickListener {
        public void onClickURL(String url);
    }

    public ClickableLinkMethod(Context context, OnUrlClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void initialize(TextView widget, Spannable text) {
        String contentStr = widget.getText().toString();
        String regex = "((http:\\/\\/|ftp:\\/\\/|https:\\/\\/)?)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(\\/[a-zA-Z0-9\\&%_\\./-~-]*)?";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(contentStr);
        String url;
        while (matcher.find()) {
            url = matcher.group();
            int start = matcher.start();
            URLSpan urlSpan = new URLSpan(url);
            // Offsets come from the widget's current text but are applied to the spannable passed
            // in, so the two must hold the same characters.
            text.setSpan(urlSpan, start, start + url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public boolean onKeyDown(TextView widget, Spannable buffer, int keyCode, KeyEvent event) {
        System.out.println("onKeyDown++---" + buffer);
        return false;
    }

    @Override
    public boolean onKeyUp(TextView widget, Spannable buffer, int keyCode, KeyEvent event) {
        System.out.println("onKeyUp++---" + buffer);
        return false;
    }

    @Override
    public boolean onKeyOther(TextView view, Spannable text, KeyEvent event) {
        System.out.println("onKeyOther++---" + text);
        return false;
    }

    @Override
    public void onTakeFocus(TextView widget, Spannable buffer, int direction) {
        System.out.println("onTakeFocus++---" + buffer);
    }

    @Override
    public boolean onTrackballEvent(TextView widget, Spannable buffer, MotionEvent event) {
        System.out.println("onTrackballEvent++---" + buffer);
        return false;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            moved = false;
            URLSpan[] elements = findUrlSpans(widget, buffer, event);
            // Returning false when no span was hit lets the TextView handle the touch normally; a
            // hit highlights the first span and claims the gesture.
            if (elements.length != 0) {
                Selection.setSelection(buffer, buffer.getSpanStart(elements[0]), buffer.getSpanEnd(elements[0]));
            } else {
                Selection.removeSelection(buffer);
                return false;
            }
            return true;
        } else if (action == MotionEvent.ACTION_UP) {
            if (!moved) {
                URLSpan[] elements = findUrlSpans(widget, buffer, event);
                if (elements.length != 0) {
                    // Both accepted kinds go to the same listener call; a span that is neither is
                    // consumed without a callback.
                    int linkType = classifyLink(elements[0].getURL());
                    switch (linkType) {
                        case 0:
                            listener.onClickURL(elements[0].getURL());
                            return true;
                        case 1:
                            listener.onClickURL(elements[0].getURL());
                            return true;
                        default:
                            return true;
                    }
                } else {
                    Selection.removeSelection(buffer);
                }
            }
        }
        return false;
    }


    private URLSpan[] findUrlSpans(TextView widget, Spannable buffer, MotionEvent event) {
        // Converts the touch point from view coordinates to layout coordinates by removing padding
        // and adding scroll, then asks the layout for the line and character offset under it;
        // getSpans with equal start and end returns the URLSpans covering that offset.
        int x = (int) event.getX();
        int y = (int) event.getY();

        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        return buffer.getSpans(off, off, URLSpan.class);
    }

    @Override
    public boolean onGenericMotionEvent(TextView widget, Spannable buffer, MotionEvent event) {

        return false;
    }

    @Override
    public boolean canSelectArbitrarily() {
        return false;
    }


    /**
     * 匹配链接或电话
     */
    private int classifyLink(String url) {
        // Returns 0 when the whole string matches the same URL pattern that initialize uses, 1
        // when it matches the phone pattern below, and -1 otherwise.
        String regex = "((http:\\/\\/|ftp:\\/\\/|https:\\/\\/)?)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(\\/[a-zA-Z0-9\\&%_\\./-~-]*)?";
        Pattern pattern = Pattern.compile(regex);
        Matcher isUrl = pattern.matcher(url);
        if (isUrl.matches()) {
            return 0;
        } else {
            // Accepts exactly 11 digits, or 7 to 8 digits optionally led by a 3 or 4 digit area
            // code and a dash and optionally followed by a dash and a 1 to 4 digit extension;
            // 010-12345678 returns 1.
            String regexTel = "((\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)";
            Pattern patternTel = Pattern.compile(regexTel);
            Matcher isTel = patternTel.matcher(url);
            if (isTel.matches()) {
                return 1;
            }
        }
        return -1;
    }

}
