/*
 * Sends app-authorization requests and relays their outcome through MainThreadPoster instead of
 * calling the listener inside the request callback. MainThreadResultCallback wraps the caller's
 * listener, and each outcome becomes a DeliverResponseTask or DeliverErrorTask that reads the
 * listener when it runs.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestListener2;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.network.http.data.AuthorizeRequest;
import com.lorvelix.network.http.data.BaseRequest;
import com.lorvelix.ui.tools.MainThreadPoster;

public class ServerRequestManager {
    private static ServerRequestManager instance = null;

    private ServerRequestManager() {
    }

    public static synchronized ServerRequestManager getInstance() {
        if (instance == null) {
            instance = new ServerRequestManager();
        }
        return instance;
    }

    public void fetchData(String image, String what, String userId, ResultCallback resultCallback) {
        // Each call builds its own AuthorizeRequest and wrapping callback.
        new AuthorizeRequest().authorizeApp(image, what, userId, new MainThreadResultCallback(resultCallback));
    }

    class MainThreadResultCallback implements RequestListener2 {

        /**
         * Non-final, and read by the posted tasks when they run.
         */
        ResultCallback listener;

        public MainThreadResultCallback(ResultCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onRequestDone(BaseRequest request) {
            MainThreadPoster.post(new DeliverResponseTask(this, request));
        }

        @Override
        public void onRequestError(BaseRequest request) {
            MainThreadPoster.post(new DeliverErrorTask(this, request));
        }
    }
}
