/*
 * Callback interface told when a BaseRequest finishes or fails.
 */
package com.lorvelix.callback;

import com.lorvelix.network.http.data.BaseRequest;

public interface RequestListener2 {
    public void onRequestDone(BaseRequest request);

    public void onRequestError(BaseRequest request);
}
