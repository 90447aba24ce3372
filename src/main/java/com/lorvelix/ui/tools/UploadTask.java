/*
 * Job that uploads a status with an image through WeiboStatusesApi.uploadStatusImage, attaching
 * the current position from LocationEngine. uploadStatusWithPic starts it.
 */
package com.lorvelix.ui.tools;

import com.lorvelix.group.LocationEngine;
import com.lorvelix.threading.Job;
import com.lorvelix.ui.tools.WeiboShareHelper.WeiboStatusesApi;
import com.sina.weibo.sdk.net.RequestListener;

final class UploadTask extends Job {
    final WeiboStatusesApi api;
    final String status;
    final String imagePath;
    final RequestListener listener;

    UploadTask(WeiboStatusesApi api, String status, String imagePath, RequestListener listener) {
        this.api = api;
        this.status = status;
        this.imagePath = imagePath;
        this.listener = listener;
    }

    @Override
    protected void run() {
        // Defaults of "0.0" keep lat and lng non-empty, so buildStatusParams always adds both.
        String lat = "0.0";
        String lon = "0.0";
        if (LocationEngine.getInstance().latitude != null) {
            lat = LocationEngine.getInstance().latitude + "";
        }
        if (LocationEngine.getInstance().longitude != null) {
            lon = LocationEngine.getInstance().longitude + "";
        }
        api.uploadStatusImage(status, imagePath, lat, lon, listener);
    }
}
