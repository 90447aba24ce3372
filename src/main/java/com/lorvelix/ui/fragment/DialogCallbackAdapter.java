package com.lorvelix.ui.fragment;

import com.lorvelix.receiver.MsgReceiver.MsgReceiverListener;

/**
 * Forwards dismiss requests to finish and cancel requests to handleCancel.
 */
class DialogCallbackAdapter implements MsgReceiverListener {

    final BaseDialogFragment fragment;

	DialogCallbackAdapter(BaseDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismissRequested() {
        fragment.finish();
	}

	@Override
	public void onCancelRequested() {
        fragment.handleCancel();
	}
}
