/*
 * Handles the short image pager menu: row 0 calls saveCurrent(2), and row 1 shares only when
 * isMySelf is nonzero.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.entity.FinalPage;

class ImagePagerMenuListenerSimple implements AdapterView.OnItemClickListener {
    final ImagePagerActivity activity;
    final FinalPage page;

    ImagePagerMenuListenerSimple(ImagePagerActivity imagePagerActivity, FinalPage finalPage) {
        activity = imagePagerActivity;
        page = finalPage;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (position) {
            case 0:
                activity.saveCurrent(2);
                break;
            case 1:
                if (page.isMySelf != 0) {
                    activity.shareCurrent();
                    break;
                }
                break;
        }
        activity.dialog.dismiss();
    }
}
