/*
 * Handles taps in the image pager's menu dialog for one page and an optional zxing Result. Row 0
 * saves the current image. What rows 1 and 2 do depends on whether the page's isMySelf is nonzero
 * and whether a Result is present. The dialog is dismissed after every tap.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.entity.FinalPage;
import com.google.zxing.Result;

class ImagePagerMenuListener implements AdapterView.OnItemClickListener {
    final ImagePagerActivity activity;
    final FinalPage page;
    final Result result;

    ImagePagerMenuListener(ImagePagerActivity imagePagerActivity, FinalPage finalPage, Result result) {
        activity = imagePagerActivity;
        page = finalPage;
        this.result = result;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (position) {
            case 0:
                activity.saveCurrent(0);
                break;
            case 1:
                // A nonzero isMySelf makes row 1 share. Otherwise row 1 passes the scan text to
                // onScanResult, fires notifier4114 and closes the pager, and it does nothing when
                // there is no Result.
                if (page.isMySelf != 0) {
                    activity.shareCurrent();
                } else if (result != null) {
                    activity.onScanResult(true, result.toString());
                    NotifierRegistry.getInstance().notifier4114.sendNotify();
                    activity.finish();
                }
                break;
            case 2:
                if (result != null && page.isMySelf != 0) {
                    activity.onScanResult(true, result.toString());
                    NotifierRegistry.getInstance().notifier4114.sendNotify();
                    activity.finish();
                    break;
                }
        }
        activity.dialog.dismiss();
    }
}
