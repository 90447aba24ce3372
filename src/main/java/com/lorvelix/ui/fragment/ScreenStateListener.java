/*
 * Tracks screen power events from MsgReceiver for the message fragment: sliding is enabled when
 * the screen turns on and disabled when it turns off, and each change is logged.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.receiver.MsgReceiver;
import com.lorvelix.utils.LogUtil;

class ScreenStateListener implements MsgReceiver.MsgReceiverListener {

    final MsgCommonFragment fragment;

    ScreenStateListener(MsgCommonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScreenOn() {
        LogUtil.verbose(fragment.getTagName(), "onScreenOn");
        fragment.slideEnabled = true;
    }

    @Override
    public void onScreenOff() {
        LogUtil.verbose(fragment.getTagName(), "onScreenOff");
        fragment.slideEnabled = false;
    }
}
