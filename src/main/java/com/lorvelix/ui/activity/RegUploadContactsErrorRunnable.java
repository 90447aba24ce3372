/*
 * Shows a failed contact-upload step on the UI thread, turning loading off first on every path. An
 * "auth_expire" message shows a toast saying the registration expired and must be redone, then
 * finishes the activity. Any other message sets the mapped error text, shakes the dialog and shows
 * an error avatar.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.common.utils.AnimationUtil;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.ErrorMessages;
import com.lorvelix.utils.SystemUtils;

class RegUploadContactsErrorRunnable implements Runnable {

    final RegUploadContactsCallback owner;
    final String message;

    RegUploadContactsErrorRunnable(RegUploadContactsCallback owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    public void run() {
        owner.activity.setLoading(false);

        if ("auth_expire".equals(message)) {
            owner.activity.showToast("此次注册已经过期，请重新进行注册");
            owner.activity.finish();
            return;
        }
        owner.activity.barText.setText(ErrorMessages.toErrorResId(message));
        AnimationUtil.shake(owner.activity.defaultDialog, 500L, SystemUtils.dpToPx(owner.activity, 5.0F));
        owner.activity.defaultImage.setImageResource(R.drawable.service_avatar_error);
    }

}
