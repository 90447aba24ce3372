/*
 * Lets the result scroller pull up only while the activity reports the list's bottom as visible,
 * and never pull down.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.common.widget.ScrollerLayout;

class GifSearchResultScrollStateProvider implements ScrollerLayout.ScrollStateProvider{
    final GifSearchResultActivity activity;

    GifSearchResultScrollStateProvider(GifSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean canPullUp() {
        return activity.isBottomVisible();
    }

    @Override
    public boolean canPullDown() {
        return false;
    }
}
