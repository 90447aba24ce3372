package com.lorvelix.model;

import com.lorvelix.callback.ProgressListener;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.utils.LogUtil;

class DefaultProgressListener implements ProgressListener {
    final AvatarDownloader downloader;

    DefaultProgressListener(AvatarDownloader downloader) {
        this.downloader = downloader;

    }

    @Override
    public void onUpdateProgress(long l, int i) {
        // i * 100 is computed in long, then divided by the total l; e.g. 300 of 1200 gives 25. An l
        // of 0 throws ArithmeticException.
        int percent = (int) ((long) i * 100 / l);
        NotifierRegistry.getInstance().downloadProgressNotifier.sendNotify(Integer.valueOf(percent));
        LogUtil.v("WLTest", (new StringBuilder()).append("download percent:").append(percent).toString());
    }

}
