/*
 * Sizes the bottom info view after layout so the scroll content exceeds the screen height by at
 * least 70dp. When it does not, the view is given the missing height; otherwise it gets a fixed
 * 25dp.
 */
package com.lorvelix.ui.fragment.profile;

import android.widget.RelativeLayout;

import com.lorvelix.utils.SystemUtils;

class ScrollLayoutAdjustTask implements Runnable {
    final InfoScrollViewFragment fragment;

    ScrollLayoutAdjustTask(InfoScrollViewFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        // Once the fragment is detached, getActivity would be null, so the task exits early.
        if (!this.fragment.isAdded())
            return;
        int contentHeight = this.fragment.scrollChildView.getHeight();
        int screenHeight = this.fragment.getActivity().getWindowManager()
                .getDefaultDisplay().getHeight();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.fragment.bottomInfoView
                .getLayoutParams();
        int minOverflow = SystemUtils.dpToPx(this.fragment.getActivity(), 70.0F);
        // Example: if dpToPx gives 210 for 70dp, content is 1900 and screen is 1920, the
        // difference is -20, so the height becomes 210 - (-20) = 230.
        if (contentHeight - screenHeight < minOverflow) {
            int padding = minOverflow - (contentHeight - screenHeight);
            layoutParams.height = padding;
        } else {
            int defaultHeight = SystemUtils.dpToPx(this.fragment.getActivity(), 25.0F);
            layoutParams.height = defaultHeight;
        }
        this.fragment.bottomInfoView.setLayoutParams(layoutParams);
    }
}
