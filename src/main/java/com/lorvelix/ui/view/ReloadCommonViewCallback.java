package com.lorvelix.ui.view;

import com.lorvelix.ui.fragment.MsgCommonFragment;

/**
 * Code 0 shows the doodle view for the buddy and code 1 hides it. Other codes are ignored.
 */
class ReloadCommonViewCallback implements MsgCommonFragment.OnReloadCommonViewCallback {
    final MsgCommonView this$0;

    ReloadCommonViewCallback(MsgCommonView this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onReloadCommond(int codeType) {
        switch (codeType) {
            case 0:
                this.this$0.showDoodleViewByBuddy();
                return;
            case 1:
                this.this$0.hideDoodleViewByBuddy();
                return;
            default:
                return;
        }
    }
}
