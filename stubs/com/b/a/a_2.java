// Stand-in for the system-bar tint helper (a SystemBarTint-style library) that the app names
// com.statusbar.tint.* and com.systembar.*; no registry serves these names. They form one hierarchy
// on the base com.b.a.a_2: a_2 <- com.statusbar.tint.TintManager <- com.systembar.tint.TintManager.
package com.b.a;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.systembar.config.BarConfig;

/**
 * Tints the status bar of an activity whose window has a translucent status bar, by laying a
 * coloured view under it. Two obfuscated names are served, which have no plain name here:
 * a() = the navigation bar is translucent, b() = the bar config.
 */
public class a_2 {

    /** The bar config, with one obfuscated name that has no plain name here: c() has a nav bar. */
    public static class a_3 extends BarConfig.Config {

        public a_3(Activity activity) {
            super(activity);
        }

        public boolean c() {
            return mHasNavigationBar;
        }
    }

    private final a_3 mConfig;
    private final boolean mStatusBarTranslucent;
    private final boolean mNavBarTranslucent;
    private final int mStatusBarHeight;
    private View mStatusBarTintView;

    public a_2(Activity activity) {
        Window win = activity.getWindow();
        int flags = win.getAttributes().flags;
        mStatusBarTranslucent = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        mNavBarTranslucent = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0;
        mConfig = new a_3(activity);
        mStatusBarHeight = mConfig.getBarHeight(activity);
        if (mStatusBarTranslucent) {
            mStatusBarTintView = new View(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, mStatusBarHeight);
            params.gravity = Gravity.TOP;
            mStatusBarTintView.setLayoutParams(params);
            mStatusBarTintView.setVisibility(View.GONE);
            ((ViewGroup) win.getDecorView()).addView(mStatusBarTintView);
        }
    }

    public void setTintEnabled(boolean enabled) {
        if (mStatusBarTintView != null) {
            mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setStatusBarTintColor(int color) {
        if (mStatusBarTintView != null) {
            mStatusBarTintView.setBackgroundColor(color);
        }
    }

    public void setTintColor(int color) {
        setStatusBarTintColor(color);
    }

    public void setStatusBarTintResource(int res) {
        if (mStatusBarTintView != null) {
            mStatusBarTintView.setBackgroundResource(res);
        }
    }

    public void setTintResource(int res) {
        setStatusBarTintResource(res);
    }

    public a_3 b() {
        return mConfig;
    }

    /** True when the window draws under a translucent navigation bar. */
    public boolean a() {
        return mNavBarTranslucent && mConfig.c();
    }

    public int getStatusBarHeight() {
        return mStatusBarHeight;
    }

    public int getNavigationBarHeight() {
        return mConfig.getNavBarHeight();
    }

    /** The space content must leave at the top: the status bar height when content is drawn under it. */
    public int getStatusBarOffset() {
        return mStatusBarTranslucent ? getStatusBarHeight() : 0;
    }
}
