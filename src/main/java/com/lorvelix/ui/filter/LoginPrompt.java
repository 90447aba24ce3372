/*
 * Starts a fetch of emoji themes from GifManager when a user is logged in and EmojiStateManager
 * has listeners, and hands the result to that manager.
 */
package com.lorvelix.ui.filter;

import android.content.Context;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.emo.EmojiStateManager;
import com.lorvelix.group.GifManager;
import com.lorvelix.model.CurrentUser;

import java.lang.ref.WeakReference;

public class LoginPrompt {

    public static void requestIfLoggedIn(Context context) {
        if (CurrentUser.getUser() != null
                && !EmojiStateManager.getInstance().hasNoListeners()) {
            if (!EmojiStateManager.getInstance().getEmojiLoaded()) {
                // The flag is set before the request, so repeat calls don't fetch again. onError
                // clears it so a later call can request again.
                EmojiStateManager.getInstance().setEmojiLoaded(true);
                GifManager.getInstance().fetchThemes(0, new ResponseCallback(context));
            }
        }
    }

    private static class ResponseCallback implements ResultCallback {
        /**
         * A weak reference, so a pending request does not keep the Context alive; if the Context
         * is gone the response is dropped and the loaded flag stays set.
         */
        WeakReference<Context> contextRef;

        public ResponseCallback(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void onResp(Object obj) {
            Context context = contextRef.get();
            if (context != null) {
                EmojiStateManager.getInstance().dispatchEmojiState(obj);
            }
        }

        @Override
        public void onError(Object obj) {
            EmojiStateManager.getInstance().setEmojiLoaded(false);
        }

        /**
         * Cancel leaves the loaded flag set, so after a cancel later calls do not fetch again.
         */
        @Override
        public void onCancel() {

        }
    }
}
