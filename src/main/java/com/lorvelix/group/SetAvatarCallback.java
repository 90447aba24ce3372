/*
 * First step of changing the avatar. When the preceding request succeeds, it stores the avatar on
 * the current user's local row and then starts the upload through the owner, passing on the
 * caller's listener. Errors become an error with null, and cancellation does nothing.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.CurrentUser;

class SetAvatarCallback implements ResultCallback {
    final UserRequester owner;
    final String avatar;
    final String avatarPath;
    final ResultCallback listener;

    SetAvatarCallback(UserRequester owner, String avatar, String avatarPath, ResultCallback listener) {
        this.owner = owner;
        this.avatar = avatar;
        this.avatarPath = avatarPath;
        this.listener = listener;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(Object err) {
        if (listener != null) {
            listener.onError(null);
        }
    }

    @Override
    public void onResp(Object msg) {
        UserInfo.updateAvatar(CurrentUser.getUser().jid, avatar, avatarPath);
        owner.uploadAvatar(avatarPath, avatar, listener);
    }
}
