/*
 * Builds and shows the video options popup on each click, using the menu strings from resources,
 * and stores the popup on the activity so VideoMenuItemClickListener can dismiss it.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.SystemUtils;

import java.util.Arrays;

class VideoMenuClickListener implements View.OnClickListener {
    final VideoPlayerActivity activity;
    final ImageView rightMore;

    VideoMenuClickListener(VideoPlayerActivity activity, ImageView rightMore) {
        this.activity = activity;
        this.rightMore = rightMore;
    }

    @Override
    public void onClick(View v) {
        // A new popup is created on every click and replaces the stored reference.
        this.activity.popupWindow = this.activity.popWindowUtils.getPopupWindow(this.activity, Arrays.asList(this.activity.getResources().getStringArray(R.array.buddy_video_menus_arr)), this.rightMore, 430.0d, 0, new VideoMenuItemClickListener(this));
        // Dropped below the clicked view, shifted 5 horizontally and by the dpToPx result for -40
        // vertically.
        this.activity.popupWindow.showAsDropDown(v, 5, SystemUtils.dpToPx(this.activity.getApplicationContext(), -40.0f));
    }
}
