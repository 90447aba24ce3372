/*
 * Maps reload codes from the message fragment to doodle view changes in MsgCommonView: 0 shows the
 * doodle view, 1 hides it, and any other code is ignored.
 */
package com.lorvelix.ui.view;

import com.lorvelix.ui.fragment.MsgCommonFragment;

class ReloadCommonViewCallback implements MsgCommonFragment.OnReloadCommonViewCallback {
    final MsgCommonView msgCommonView;

    ReloadCommonViewCallback(MsgCommonView msgCommonView) {
        this.msgCommonView = msgCommonView;
    }

    @Override
    public void onReloadCommond(int codeType) {
        switch (codeType) {
            case 0:
                this.msgCommonView.showDoodleViewByBuddy();
                return;
            case 1:
                this.msgCommonView.hideDoodleViewByBuddy();
                return;
            default:
                return;
        }
    }
}
