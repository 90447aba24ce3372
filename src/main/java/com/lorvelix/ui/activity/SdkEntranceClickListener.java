package com.lorvelix.ui.activity;

import android.view.View;

class SdkEntranceClickListener implements View.OnClickListener {
	final SDKEntranceActivity activity;

	SdkEntranceClickListener(final SDKEntranceActivity activity) { this.activity = activity; }

	@Override
	public void onClick(final View v) {
		// The register button opens the first register step.
		activity.startRegister();
	}
}
