/*
 * Empties the image loader's disk and memory caches, then closes the confirmation dialog and
 * toasts success.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

class ClearCacheListener implements View.OnClickListener {

    final SettingActivity activity;

    ClearCacheListener(SettingActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // Both layers are cleared so no cached copy survives in either.
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
        activity.clearCacheDialog.dismiss();
        activity.showToast("清空成功");
    }

}
