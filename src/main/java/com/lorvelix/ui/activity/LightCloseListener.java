/*
 * When the light panel closes, redraws the black button and title from the group info.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.ui.view.SingleMsgDetailPanelView;

class LightCloseListener implements SingleMsgDetailPanelView.onCloseLightCallBack {
    final GroupMsgActivity activity;

    LightCloseListener(GroupMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCloseLight() {
        activity.actionView.setBlackBtn(activity.groupInfo);
        activity.actionView.setBlackTitle(activity.groupInfo);
        // actionView is animated back in unless the group's stat is 1.
        if (activity.groupInfo.stat != 1) {
            activity.actionView.showWithAnim();
        }
    }
}
