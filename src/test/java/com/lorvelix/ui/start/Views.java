package com.lorvelix.ui.start;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds what the user sees by its text, or a part of it. */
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
}
