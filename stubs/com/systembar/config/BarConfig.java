// Stand-in for the system-bar tint helper (a SystemBarTint-style library) that the app names
// com.statusbar.tint.* and com.systembar.*; no registry serves these names. They form one hierarchy
// on the base com.b.a.a_2: a_2 <- com.statusbar.tint.TintManager <- com.systembar.tint.TintManager.
package com.systembar.config;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.ViewConfiguration;

/**
 * System bar sizes.
 */
public class BarConfig {

    /** The status bar height and, when the device has one, the navigation bar height. */
    public static class Config {
        protected final int mStatusBarHeight;
        protected final boolean mHasNavigationBar;
        protected final int mNavigationBarHeight;

        public Config(Activity activity) {
            Resources res = activity.getResources();
            mStatusBarHeight = dimen(res, "status_bar_height");
            int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
            mHasNavigationBar = id > 0 ? res.getBoolean(id) : !ViewConfiguration.get(activity).hasPermanentMenuKey();
            mNavigationBarHeight = mHasNavigationBar ? dimen(res, "navigation_bar_height") : 0;
        }

        private static int dimen(Resources res, String name) {
            int id = res.getIdentifier(name, "dimen", "android");
            return id > 0 ? res.getDimensionPixelSize(id) : 0;
        }

        public int getBarHeight(Context context) {
            return mStatusBarHeight;
        }

        public int getNavBarHeight() {
            return mNavigationBarHeight;
        }
    }
}
