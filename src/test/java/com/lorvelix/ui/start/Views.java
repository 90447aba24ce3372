package com.lorvelix.ui.start;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.lorvelix.AppRunner;

/** Finds what the user sees by its text, or a part of it, and taps only what a user could see and touch. */
public class Views {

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
     * Fails, naming the view, unless a user could see it: it and all its parents visible, a size, and a part of it
     * inside its window once its scrolling parents have brought it in, as a user scrolls to it.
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
        return view;
    }

    /** Taps the view as a user would: only when it is on screen. */
    public static void tap(View view) {
        onScreen(view).performClick();
        AppRunner.settle(0);
    }

    /** Taps the shown view that carries this text. */
    public static void tap(View root, String text) {
        tap(withText(root, text));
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
