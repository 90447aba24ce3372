/*
 * Handles a failed SMS code request on the UI thread. It disables done and logs the error. Unless
 * the error is "limited_mobile", it also shows the mapped error text, hides the emoji row, swaps
 * in an error avatar and shakes the dialog for 500 ms.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.components.common.utils.AnimationUtil;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.ErrorMessages;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;

class RegMobileSmsErrorRunnable implements Runnable {

    final RegMobileSmsCallback owner;
    final Object error;

    RegMobileSmsErrorRunnable(RegMobileSmsCallback owner, Object error) {
        this.owner = owner;
        this.error = error;
    }

    public void run() {
        owner.activity.setDoneEnabled(false);
        // error must be a String or null; any other type throws ClassCastException here.
        String errorMsg = (String) error;
        LogUtil.verbose("RegMobileAndPwdActivity", "doSmsVouchers error msg:" + errorMsg);
        if (!"limited_mobile".equals(errorMsg)) {
            owner.activity.barTipView.setText(ErrorMessages.toErrorResId(errorMsg));
            owner.activity.emojiLayout.setVisibility(View.GONE);
            owner.activity.defaultAvatarView.setImageResource(R.drawable.service_avatar_error);
            AnimationUtil.shake(owner.activity.defaultDialog, 500L, SystemUtils.dpToPx(owner.activity, 5.0F));
        }
    }

}
