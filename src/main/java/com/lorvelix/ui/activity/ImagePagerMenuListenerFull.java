/*
 * Handles taps in the fuller image pager menu, whose row layout depends on the page's source: a
 * getFrom() of 5 selects one layout, and any other value selects another. A row that acts on the
 * zxing Result forwards its text to onScanResult, sends notifier4114 and finishes the pager. That
 * row does nothing when no Result was decoded. The dialog is dismissed after every tap.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.entity.FinalPage;
import com.google.zxing.Result;

class ImagePagerMenuListenerFull implements AdapterView.OnItemClickListener {
    final ImagePagerActivity activity;
    final FinalPage page;
    final Result result;

    ImagePagerMenuListenerFull(ImagePagerActivity imagePagerActivity, FinalPage finalPage, Result result) {
        activity = imagePagerActivity;
        page = finalPage;
        this.result = result;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Rows for source 5: row 0 opens the profile, row 1 saves, row 2 shares, and row 3 handles
        // the scan result.
        if (page.getFrom() == 5) {
            switch (position) {
                case 0:
                    activity.openProfile();
                    break;
                case 1:
                    activity.saveCurrent(0);
                    break;
                case 2:
                    activity.shareCurrent();
                    break;
                case 3:
                    if (result != null) {
                        activity.onScanResult(true, result.toString());
                        NotifierRegistry.getInstance().notifier4114.sendNotify();
                        activity.finish();
                        break;
                    }
            }
        } else {
            switch (position) {
                case 0:
                    // Row 0 saves only when isMySelf is nonzero.
                    if (page.isMySelf != 0) {
                        activity.saveCurrent(0);
                    } else if (page.getFrom() != 2) {
                        page.getFrom();
                    }
                    break;
                case 1:
                    // Row 1 shares when isMySelf is nonzero; otherwise it saves when the source is
                    // 1 or 2, so for those pages saving sits one row lower.
                    if (page.isMySelf != 0) {
                        activity.shareCurrent();
                    } else if (page.getFrom() == 2 || page.getFrom() == 1) {
                        activity.saveCurrent(0);
                    }
                    break;
                case 2:
                    if (result != null) {
                        activity.onScanResult(true, result.toString());
                        NotifierRegistry.getInstance().notifier4114.sendNotify();
                        activity.finish();
                        break;
                    }
            }
        }
        activity.dialog.dismiss();
    }
}
