/*
 * Adapts a network NetCallback to a ResultCallback for chat background requests: a success result
 * is cast to ChatBgResult and handed to onResp, and a failure is cast to String and handed to
 * onError. A null callback drops both outcomes.
 */
package com.lorvelix.group;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.network.http.data.result.ChatBgResult;

class ChatBgCallback implements NetCallback {
    final GroupRequester loader;
    final ResultCallback callback;

    ChatBgCallback(GroupRequester loader, ResultCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        // The cast throws ClassCastException if the network layer delivers anything other than a
        // ChatBgResult.
        onChatBgResult((ChatBgResult) result);
    }

    @Override
    public void onFailed(Object error) {
        onChatBgError((String) error);
    }

    public void onChatBgResult(ChatBgResult result) {
        if (callback != null) {
            callback.onResp(result);
        }
    }

    public void onChatBgError(String error) {
        if (callback != null) {
            callback.onError(error);
        }
    }
}
