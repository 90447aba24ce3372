// Stand-in for the system-bar tint helper (a SystemBarTint-style library) that the app names
// com.statusbar.tint.* and com.systembar.*; no registry serves these names. They form one hierarchy
// on the base com.b.a.a_2: a_2 <- com.statusbar.tint.TintManager <- com.systembar.tint.TintManager.
package com.statusbar.tint;

import android.app.Activity;

import com.b.a.a_2;

/**
 * The status bar tint under this name.
 */
public class StatusBarTintHelper extends a_2 {

    public StatusBarTintHelper(Activity activity) {
        super(activity);
    }
}
