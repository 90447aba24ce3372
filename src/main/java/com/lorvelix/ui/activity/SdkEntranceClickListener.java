package com.lorvelix.ui.activity;

import android.view.View;

class SdkEntranceClickListener implements View.OnClickListener {
	final SDKEntranceActivity activity;

	SdkEntranceClickListener(final SDKEntranceActivity activity) { this.activity = activity; }

	@Override
	public void onClick(final View v) {
		// Any tap on this view starts the logo animation.
		activity.startLogoAnim();
	}
}
