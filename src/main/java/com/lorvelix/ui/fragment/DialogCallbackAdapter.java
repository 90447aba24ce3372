package com.lorvelix.ui.fragment;

import com.lorvelix.receiver.MsgReceiver.MsgReceiverListener;

/**
 * Forwards the screen turning on and off to the fragment's screen handlers.
 */
class DialogCallbackAdapter implements MsgReceiverListener {

    final BaseDialogFragment fragment;

	DialogCallbackAdapter(BaseDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScreenOn() {
        BaseDialogFragment.dispatchScreenOn(fragment);
	}

	@Override
	public void onScreenOff() {
        BaseDialogFragment.dispatchScreenOff(fragment);
	}
}
