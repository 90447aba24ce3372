package com.lorvelix.ui.activity;

import android.app.Activity;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvelix.ui.fragment.UGCPasterListFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A picked paster is added to the edit layer, where it can be moved and scaled.
 */
class PasterSelectCallback implements UGCPasterListFragment.PasterCallback {
    final UGCEditActivity activity;

    PasterSelectCallback(UGCEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, String icon) {
        if (resultCode != Activity.RESULT_OK || TextUtils.isEmpty(icon)) {
            return;
        }
        ImageView paster = new ImageView(activity);
        paster.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageLoader.getInstance().displayImage(icon, paster);
        // the layer draws each paster through its matrix: a new one starts in the middle of the
        // picture, not in its corner under the action bar
        Matrix middle = new Matrix();
        middle.setTranslate(activity.editLayout.getWidth() / 2f, activity.editLayout.getHeight() / 2f);
        activity.editLayout.addView(paster, middle);
    }
}
