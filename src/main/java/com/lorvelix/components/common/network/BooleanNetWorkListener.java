/*
 * Turns a plain ret/message JSON reply into a NetCallback<Boolean, String> outcome:
 * onSuccess(true) when "ret" is "succ", otherwise onFailed with the server's "message" text.
 * Transport errors pass the request's own error message. CommonRequestData uses it for calls whose
 * reply carries no data, such as deleting a comment or setting a like.
 */
package com.lorvelix.components.common.network;

import com.lorvelix.callback.RequestListener2;
import com.lorvelix.network.http.data.BaseRequest;

import org.json.JSONObject;

public class BooleanNetWorkListener implements RequestListener2 {

    private NetCallback<Boolean, String> mCallback;

    public BooleanNetWorkListener(NetCallback<Boolean, String> callback) {
        mCallback = callback;
    }

    @Override
    public void onRequestError(BaseRequest request) {
        if (mCallback != null) {
            mCallback.onFailed(request.getErrorMsg());
        }
    }

    @Override
    public void onRequestDone(BaseRequest request) {
        // A missing body and a body without "ret" both report "response null".
        if (request == null || request.getResponseData() == null) {
            if (mCallback != null) {
                mCallback.onFailed("response null");
            }
            return;
        }

        JSONObject object = request.getJsonData();
        if (object != null && object.has("ret")) {
            if (object.optString("ret").equals("succ")) {
                if (mCallback != null) {
                    mCallback.onSuccess(true);
                }
            } else {
                if (mCallback != null) {
                    // optString yields an empty string when "message" is absent.
                    mCallback.onFailed(object.optString("message"));
                }
            }
        } else {
            if (mCallback != null) {
                mCallback.onFailed("response null");
            }
        }
    }

    /**
     * Cancellation reports nothing to the callback.
     */
    public void onRequestCancel(BaseRequest request) {

    }

}
