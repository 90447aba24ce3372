package com.lorvelix.ui.start;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.AppRunner;

/** Finds what the user sees by its text, or a part of it, and taps only what a user could see, read and touch. */
public class Views {

    /** A format specifier that no caller filled: the user would read "%1$s". */
    private static final java.util.regex.Pattern UNFILLED = java.util.regex.Pattern.compile("%(\\d+\\$)?[sd]");

    public static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Fails, naming the view, unless a user could see it: it and all its parents visible, a size, a part of it inside
     * its window once its scrolling parents have brought it in, as a user scrolls to it, and its centre not painted
     * over by another view drawn above it. A text or a picture must show what it holds.
     */
    public static <T extends View> T onScreen(T view) {
        if (view == null) {
            throw new AssertionError("no such view on screen");
        }
        AppRunner.settle(0);
        if (!view.isShown()) {
            throw new AssertionError(name(view) + " is not shown");
        }
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError(name(view) + " is " + view.getWidth() + "x" + view.getHeight() + " px");
        }
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        AppRunner.settle(0);
        Rect visible = new Rect();
        View root = view.getRootView();
        if (!view.getGlobalVisibleRect(visible)
                || !visible.intersect(0, 0, root.getWidth(), root.getHeight()) || visible.isEmpty()) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            throw new AssertionError(name(view) + " at " + at[0] + "," + at[1] + " is outside its window "
                    + root.getWidth() + "x" + root.getHeight());
        }
        if ((view instanceof TextView || view instanceof ImageView) && !readable(view)) {
            throw new AssertionError(name(view) + " shows no readable text and no picture");
        }
        View above = above(root, view, visible.centerX(), visible.centerY(), false);
        if (above != null) {
            throw new AssertionError(name(view) + " is covered by " + name(above));
        }
        return view;
    }

    /**
     * Taps the view as a user would: only when it is on screen, shows a text or a picture (in it or in a shown
     * descendant with a size) that says what it is, and no view drawn above it takes the touch at its centre.
     */
    public static void tap(View view) {
        Rect visible = readableArea(view);
        View above = above(view.getRootView(), view, visible.centerX(), visible.centerY(), true);
        if (above != null) {
            throw new AssertionError(name(view) + " is under " + name(above) + ", which takes the touch");
        }
        view.performClick();
        AppRunner.settle(0);
    }

    /**
     * A finger's tap on the centre of what the user sees: the window gets the touch, and whichever view lies on top
     * there takes it (a transparent layer over a picture, say).
     */
    public static void touch(View seen) {
        Rect visible = readableArea(seen);
        View root = seen.getRootView();
        long t = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN,
                visible.centerX(), visible.centerY(), 0);
        root.dispatchTouchEvent(down);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP,
                visible.centerX(), visible.centerY(), 0);
        root.dispatchTouchEvent(up);
        AppRunner.settle(0);
    }

    /** Taps the shown view that carries this text. */
    public static void tap(View root, String text) {
        tap(withText(root, text));
    }

    /** Where the view shows on screen, once it is on screen and shows a text or a picture that says what it is. */
    private static Rect readableArea(View view) {
        onScreen(view);
        if (!readable(view)) {
            throw new AssertionError(name(view) + " shows no readable text and no picture");
        }
        Rect visible = new Rect();
        view.getGlobalVisibleRect(visible);
        return visible;
    }

    /** Taps row {@code position} of a list or grid as a user does, once scrolled to it: only a row drawn on screen. */
    public static void tapRow(AbsListView list, int position) {
        View row = shownRow(list, position);
        if (!readable(row)) {
            throw new AssertionError("row " + position + " of " + name(list)
                    + " shows no readable text and no picture");
        }
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        AppRunner.settle(0);
    }

    /** The row at this position as it is drawn, scrolled into the list as a user scrolls to it. */
    public static View shownRow(AbsListView list, int position) {
        list.setSelection(position);
        AppRunner.settle(0);
        return onScreen(list.getChildAt(position - list.getFirstVisiblePosition()));
    }

    /** A text, a picture, a checkbox's mark or a field's box in the view or a shown descendant with a size. */
    public static boolean readable(View view) {
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() == 0 && text.getHint() != null
                    ? text.getHint() : text.getText();
            if (shown.toString().trim().length() > 0 && !UNFILLED.matcher(shown).find()) {
                return true;
            }
            for (Drawable d : text.getCompoundDrawables()) {
                if (d != null) {
                    return true;
                }
            }
            if (view instanceof CompoundButton && ((CompoundButton) view).getButtonDrawable() != null) {
                return true;
            }
            // an empty field shows its box, to be typed into
            if (view instanceof android.widget.EditText && view.getBackground() != null) {
                return true;
            }
        }
        // a picture, not a bitmap drawable left empty by setImageBitmap(null)
        Drawable picture = view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
        if (picture != null && !(picture instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) picture).getBitmap() == null)) {
            return true;
        }
        // a player's surface or a web page: its engine draws what it holds
        if (view instanceof android.view.SurfaceView || view instanceof android.view.TextureView
                || view instanceof android.webkit.WebView) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (readable(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
            return false;
        }
        // a view of the app's own that draws itself
        return !view.getClass().getName().startsWith("android.") && drawsItself(view.getClass());
    }

    private static boolean drawsItself(Class<?> type) {
        for (Class<?> c = type; c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
            try {
                c.getDeclaredMethod("onDraw", android.graphics.Canvas.class);
                return true;
            } catch (NoSuchMethodException e) {
                // its parent class may draw
            }
        }
        return false;
    }

    /**
     * The first shown view drawn after {@code target} (not inside it, nor one of its parents) whose area holds the
     * window point and that paints over it (a background), or, for a touch, takes it (clickable).
     */
    private static View above(View root, View target, int x, int y, boolean touch) {
        boolean[] passed = {false};
        return above(root, target, x, y, touch, passed);
    }

    private static View above(View v, View target, int x, int y, boolean touch, boolean[] passed) {
        if (v == target) {
            passed[0] = true;
            return null;
        }
        if (v.getVisibility() != View.VISIBLE || v.getAlpha() == 0) {
            return null;
        }
        if (passed[0] && v.getWidth() > 0 && v.getHeight() > 0 && covers(v, touch)) {
            Rect r = new Rect();
            if (v.getGlobalVisibleRect(r) && r.contains(x, y)) {
                return v;
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = above(group.getChildAt(i), target, x, y, touch, passed);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean covers(View v, boolean touch) {
        Drawable bg = v.getBackground();
        return touch && (v.isClickable() || v.isLongClickable())
                || bg != null && bg.getAlpha() > 0 && bg.getOpacity() != android.graphics.PixelFormat.TRANSPARENT;
    }

    /** The view's type and id, and its parent's, to say which one a user could not see. */
    public static String name(View view) {
        ViewParent parent = view.getParent();
        return label(view) + (parent instanceof View ? " in " + label((View) parent) : "");
    }

    private static String label(View view) {
        if (view.getId() == View.NO_ID) {
            return view.getClass().getSimpleName();
        }
        try {
            return view.getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return view.getClass().getSimpleName() + " #" + Integer.toHexString(view.getId());
        }
    }
}
