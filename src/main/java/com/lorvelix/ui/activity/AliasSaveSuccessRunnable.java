/*
 * Applies a saved remark to the title and to the cached user info, then closes the progress dialog
 * and reports success.
 */
package com.lorvelix.ui.activity;

import android.text.TextUtils;

import com.lorvelix.qdhuoxing.R;

class AliasSaveSuccessRunnable implements Runnable {

    AliasSaveCallback activity;

    AliasSaveSuccessRunnable(AliasSaveCallback callback)
    {
        activity = callback;
    }

    @Override
    public void run()
    {
        // pendingText is read at this point, not copied at save time. Non-empty text becomes both
        // the title and the alias. Empty or null text is stored as the alias, and the title falls
        // back to the nickname.
        if (!TextUtils.isEmpty(activity.activity.activity.pendingText))
        {
            activity.activity.activity.buddyTitle.setText(activity.activity.activity.pendingText);
            activity.activity.activity.userInfo.alias = activity.activity.activity.pendingText;
        } else
        {
            activity.activity.activity.userInfo.alias = activity.activity.activity.pendingText;
            activity.activity.activity.buddyTitle.setText(activity.activity.activity.userInfo.nickname);
        }
        activity.activity.activity.dismissProgressDialog();
        activity.activity.activity.showAlertDialog(R.string.alter_profile_remark_sucess);
    }

}
