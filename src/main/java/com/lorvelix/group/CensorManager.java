/*
 * Gives one shared entry point for checking text against the server's keyword filter; each check
 * builds a fresh KeywordCheckRequest and routes its reply through CensorCheckCallback.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.network.http.data.KeywordCheckRequest;

/**
 * 用来检测消息是否过滤
 */
public class CensorManager {
    private static CensorManager instance = null;

    private final static String TAG = CensorManager.class.getSimpleName();

    private CensorManager() {
    }

    public static CensorManager getInstance() {
        // Locking on the class makes concurrent first calls create only one instance.
        synchronized (CensorManager.class) {
            if (instance == null) {
                instance = new CensorManager();
            }
        }

        return instance;
    }

    public void checkCensor(String text, ResultCallback resultCallback) {
        KeywordCheckRequest keywordCheckRequest = new KeywordCheckRequest();
        keywordCheckRequest.checkKeywords(text, new CensorCheckCallback(this, resultCallback));
    }
}
