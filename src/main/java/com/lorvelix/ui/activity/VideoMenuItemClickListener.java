/*
 * Handles a pick in the video options popup: item 0 forwards the current video as a transit
 * message, and any pick then closes the popup.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.entity.TransitMsgContent;
import com.lorvelix.utils.FileUtils;

class VideoMenuItemClickListener implements AdapterView.OnItemClickListener {
    final VideoMenuClickListener listener;

    VideoMenuItemClickListener(VideoMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                TransitMsgContent msg = new TransitMsgContent();
                // msgtype 5 together with a file path under storage dir 3 plus the activity's file
                // name describes the video to forward.
                msg.msgtype = 5;
                msg.resPath = FileUtils.getStorageDir(3) + this.listener.activity.mfileName;
                TransitMsgActivity.start(this.listener.activity, msg);
                break;
        }
        // Runs for every position, so the popup always closes after a pick.
        this.listener.activity.popupWindow.dismiss();
    }
}
