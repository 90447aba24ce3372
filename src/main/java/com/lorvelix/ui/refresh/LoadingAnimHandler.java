/*
 * Drives the loading view's frame loop. Each message 1 redraws and grows fillHeight by 3 until it
 * reaches cycleLength, then resets it and advances the state. It reposts itself every 20 ms while
 * drawing is set.
 */
package com.lorvelix.ui.refresh;

import android.os.Handler;
import android.os.Message;

class LoadingAnimHandler extends Handler{
	final LoadingAnimView view;
	LoadingAnimHandler(LoadingAnimView view) {
		this.view = view;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				view.invalidate();
				// Color state 4 ends the loop, because no repost happens after it.
				if(view.colorState == 4) return;
				if(view.fillHeight < view.cycleLength){
					view.fillHeight += 3;
				}else if(view.fillHeight >= view.cycleLength){
					view.fillHeight = 0;
					view.advanceState();
				}
				if(view.drawing)
					view.animHandler.sendEmptyMessageDelayed(1,20);
				break;
		}
	}
}
