/*
 * On message 1, advances the view's animation one step and invalidates it so the new frame is
 * drawn; any other message code is ignored.
 */
package com.lorvelix.ui.refresh;

import android.os.Handler;
import android.os.Message;

class CGAnimViewHandler extends Handler{
	final CGAnimView view;
	CGAnimViewHandler(CGAnimView view) {
		this.view = view;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				view.animateStep(false);
				view.invalidate();
				break;
		}
	}
}
