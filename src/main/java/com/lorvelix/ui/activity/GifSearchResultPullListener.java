/*
 * Forwards the result scroller's pull-state changes to updateLoadingState with false as the second
 * argument; pull distances are only printed.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.common.widget.ScrollerLayout;

class GifSearchResultPullListener implements ScrollerLayout.OnPullListener{
    final GifSearchResultActivity activity;

    GifSearchResultPullListener(GifSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullUp(float v) {
        System.out.println("onPullUp");
    }

    @Override
    public void onPullStateChange(byte b) {
        System.out.println("onPullStateChange");
        activity.updateLoadingState(b, false);
    }

    @Override
    public void onPullDown(float v) {
        System.out.println("onPullDown");
    }
}
