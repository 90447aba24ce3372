/*
 * Bridges the detail panel's alias callback to the activity by passing the alias it receives
 * unchanged to showRemarkDialog.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.ui.view.SingleMsgDetailPanelView;

class AliasCallbackListener implements SingleMsgDetailPanelView.onAliasCallBack {

    SingleMsgActivity activity;

    AliasCallbackListener(SingleMsgActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAlias(String alias)
    {
        activity.showRemarkDialog(alias);
    }
}
