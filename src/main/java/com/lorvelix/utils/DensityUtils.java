package com.lorvelix.utils;

import android.content.Context;

/**
 * dp to pixels under the name the animations use; see SystemUtils.
 */
public class DensityUtils {

    public static int dipToPx(Context context, float dp) {
        return SystemUtils.dpToPx(context, dp);
    }
}
