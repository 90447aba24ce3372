package com.lorvelix.ui.activity;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.qdhuoxing.R;

/**
 * Result of deleting an avatar from the avatar album: the page is dropped from the pager.
 */
class AvatarDeleteCallback extends UICallBack<Boolean> {
    final ImagePagerActivity activity;

    AvatarDeleteCallback(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUICallBack(Boolean ok) {
        activity.dismissProgressDialog();
        if (ok == null || !ok) {
            activity.showToast(R.string.delete_failed);
            return;
        }
        activity.pages.remove(activity.getCurrentPage());
        if (activity.pages.isEmpty()) {
            activity.finish();
            return;
        }
        activity.adapter.notifyDataSetChanged();
        activity.onPageSelected(0);
    }
}
