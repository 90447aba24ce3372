/*
 * Closes the remark dialog without sending anything, and pendingText keeps whatever was typed.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class DismissDialogClickListener3 implements View.OnClickListener {

    SingleMsgActivity activity;

    DismissDialogClickListener3(SingleMsgActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.remarkDialog.dismiss();
    }

}
