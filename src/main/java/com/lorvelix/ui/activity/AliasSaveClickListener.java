/*
 * Saves the remark by trimming the text collected by InputTextWatcher, showing a progress dialog
 * and sending the text with updateBuddy.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.group.UserRequester;
import com.lorvelix.qdhuoxing.R;

class AliasSaveClickListener implements View.OnClickListener {

    SingleMsgActivity activity;

    AliasSaveClickListener(SingleMsgActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // A null pendingText is sent as null. The trimmed value is written back, so the success
        // runnable later reads the trimmed text.
        if(activity.pendingText != null)
            activity.pendingText = activity.pendingText.trim();
        activity.showProgressDialog(R.string.settting_blist_dialog_in);
        UserRequester.getInstance().updateBuddy(activity.chatJid, activity.pendingText, new AliasSaveCallback(this));
        // The remark dialog closes right away, and the progress dialog stays open until a callback
        // runnable dismisses it.
        activity.remarkDialog.dismiss();
    }

}
