// Stand-in for the system-bar tint helper (a SystemBarTint-style library) that the app names
// com.statusbar.tint.* and com.systembar.*; no registry serves these names. They form one hierarchy
// on the base com.b.a.a_2: a_2 <- com.statusbar.tint.TintManager <- com.systembar.tint.TintManager.
package com.systembar.tint;

import android.app.Activity;

/**
 * The status bar tint under this name.
 */
public class TintManager extends com.statusbar.tint.TintManager {

    public TintManager(Activity activity) {
        super(activity);
    }
}
