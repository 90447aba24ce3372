/*
 * Reacts to selections in the filter panel of UGCEditActivity. For type 2 it stores the chosen key
 * and applies that filter's config string to the view matching the activity's data type.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.model.CameraFilterManager;
import com.lorvelix.ui.filter.AnimatedPanel;

class UGCEditFilterListener implements AnimatedPanel.SelectionListener {
    final UGCEditActivity activity;

    UGCEditFilterListener(UGCEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int type, String osName, int orignResId) {
        // Any type other than 2 or 0 is ignored.
        if (type == 2) {
            this.activity.filterKey = osName;
            String filterParams = CameraFilterManager.getInstance().getFilterParams(osName);
            // dataType 0 means image, 1 video, 2 gif; other values keep the stored key but update
            // no view.
            switch (this.activity.dataType) {
                case 0:
                    this.activity.imageView.setFilterWithConfig(filterParams);
                    return;
                case 1:
                    this.activity.videoView.setFilterWithConfig(filterParams);
                    return;
                case 2:
                    this.activity.gifView.setFilterWithConfig(filterParams);
                    return;
                default:
                    return;
            }
        } else if (type == 0) {
            // Type 0 only queues a no-op task on the video view.
            this.activity.videoView.queueEvent(new FilterNoopTask(this));
        }
    }
}
