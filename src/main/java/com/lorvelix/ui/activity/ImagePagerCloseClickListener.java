/*
 * Closes ImagePagerActivity on click, using the zoomout/zoominto transition.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.qdhuoxing.R;

class ImagePagerCloseClickListener implements View.OnClickListener {
    final ImagePagerActivity activity;

    ImagePagerCloseClickListener(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        // overridePendingTransition applies to the finish just requested, so it has to come after
        // it.
        activity.overridePendingTransition(R.anim.zoomout, R.anim.zoominto);
    }
}
