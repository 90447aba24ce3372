/*
 * Job that posts a text status through WeiboStatusesApi.update, attaching the current position
 * from LocationEngine. WeiboShareHelper.updateStatus starts it.
 */
package com.lorvelix.ui.tools;

import com.lorvelix.group.LocationEngine;
import com.lorvelix.threading.Job;
import com.lorvelix.ui.tools.WeiboShareHelper.WeiboStatusesApi;
import com.sina.weibo.sdk.net.RequestListener;

final class UpdateTask extends Job {
    final WeiboStatusesApi api;
    final String status;
    final RequestListener listener;

    UpdateTask(WeiboStatusesApi statusesAPI, String content, RequestListener listener) {
        this.api = statusesAPI;
        this.status = content;
        this.listener = listener;
    }

    @Override
    protected void run() {
        // Missing coordinates are sent as "0.0", so update always receives non-empty latitude and
        // longitude strings.
        String lat = "0.0";
        String lon = "0.0";
        if (LocationEngine.getInstance().latitude != null) {
            lat = LocationEngine.getInstance().latitude + "";
        }
        if (LocationEngine.getInstance().longitude != null) {
            lon = LocationEngine.getInstance().longitude + "";
        }
        api.update(status, lat, lon, listener);
    }
}
