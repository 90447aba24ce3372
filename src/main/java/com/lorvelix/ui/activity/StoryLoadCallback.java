/*
 * Ends a pending praise action in the story viewer. Unless the activity is destroyed, it clears
 * praising and re-enables the like layout, whatever the result.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.common.network.UICallBack;

class StoryLoadCallback extends UICallBack {
    final StoryFinalActivity activity;

    StoryLoadCallback(StoryFinalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUICallBack(Object obj) {
        this.handleLoadResult((Boolean)obj);
    }

    public void handleLoadResult(Boolean result) {
        if(!activity.destroyed) {
            activity.praising = false;
            activity.likeLayout.setEnabled(true);
            if(result != null && result.booleanValue()) {
            }

        }
    }
}
