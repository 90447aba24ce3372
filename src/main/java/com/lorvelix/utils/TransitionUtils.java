package com.lorvelix.utils;

import android.app.Activity;

import com.lorvelix.qdhuoxing.R;

/**
 * Activity transitions shared by several screens.
 */
public class TransitionUtils {

    /**
     * The next screen slides in from the right while this one leaves to the left.
     */
    public static void applyOpenTransition(Activity activity) {
        activity.overridePendingTransition(R.anim.ani_right_in, R.anim.ani_left_out);
    }
}
