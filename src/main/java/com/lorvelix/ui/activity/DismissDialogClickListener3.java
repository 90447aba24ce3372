package com.lorvelix.ui.activity;

import android.view.View;

class DismissDialogClickListener3 implements View.OnClickListener {

    SingleMsgActivity activity;

    DismissDialogClickListener3(SingleMsgActivity paramSingleMsgActivity)
    {
        activity = paramSingleMsgActivity;
    }

    /**
     * Closes the remark dialog without saving. pendingText keeps whatever was typed.
     */
    @Override
    public void onClick(View paramView)
    {
        activity.remarkDialog.dismiss();
    }

}
