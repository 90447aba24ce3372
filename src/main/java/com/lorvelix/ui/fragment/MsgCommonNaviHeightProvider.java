/*
 * Gives the message view the navigation bar height reported by the hosting MsgBaseActivity and
 * logs it at verbose level.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.ui.activity.MsgBaseActivity;
import com.lorvelix.ui.view.MsgCommonView;
import com.lorvelix.utils.LogUtil;

class MsgCommonNaviHeightProvider implements MsgCommonView.NaviHeightProvider {

    final MsgCommonFragment fragment;

    MsgCommonNaviHeightProvider(MsgCommonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getNaviHeight() {
        // The cast requires the fragment to be attached to a MsgBaseActivity.
        int nheight = ((MsgBaseActivity)fragment.getActivity()).getNavBarHeight();
        LogUtil.verbose("WLTest", "nheight:" + nheight);
        return nheight;
    }
}
