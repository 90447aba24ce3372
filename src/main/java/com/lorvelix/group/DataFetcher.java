/*
 * Singleton entry point that fetches the QR template with a new QrTemplateRequest and relays the
 * outcome to the caller's ResultCallback through FetchCallback.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.network.http.data.QrTemplateRequest;

/**
 * 抓取一些数据
 */
public class DataFetcher {

    private static DataFetcher instance = null;
    private static final String TAG = DataFetcher.class.getSimpleName();

    private DataFetcher() {
    }

    public static DataFetcher getInstance() {
        // Locking on the class for every call means only one instance is created, even when first
        // calls happen concurrently.
        synchronized (DataFetcher.class) {
            if (instance == null) {
                instance = new DataFetcher();
            }
            return instance;
        }
    }

    /**
     * 抓取二维码模板
     */
    public void fetch(ResultCallback cb) {
        QrTemplateRequest request = new QrTemplateRequest();
        request.fetchTemplate(new FetchCallback(this, cb));
    }
}
