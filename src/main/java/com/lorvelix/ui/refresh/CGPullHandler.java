/*
 * Each message moves the layout's pull distance one step back toward zero. While refreshing, it
 * pins the distance at the refresh threshold. It then requests layout so the header follows.
 */
package com.lorvelix.ui.refresh;

import android.os.Handler;
import android.os.Message;

class CGPullHandler extends Handler{
	final CGPullToRefreshLayout layout;
	CGPullHandler(CGPullToRefreshLayout layout){
		this.layout = layout;
	}
	
	//核心代码
	@Override
	public void handleMessage(Message msg) {
		// The step grows with distance: 8 px at 0, and 13 px at half the measured height, since
		// tan(pi/4) is 1.
		layout.moveThreshold =  (float) (8+5*Math.tan(1.5707963267948966/layout.getMeasuredHeight()*layout.pullDistance));
		// 2: refreshing
		if(layout.state == 2 && layout.pullDistance <= layout.refreshThreshold && !layout.pulling){
			layout.pullDistance = layout.refreshThreshold;
			layout.refreshTask.cancel();
		}
		if(layout.canPull)
			layout.pullDistance -= layout.moveThreshold;
		if(layout.pullDistance <=0){
			layout.pullDistance = 0;
			if(layout.state != 2)
				layout.setState2(0);
			layout.refreshTask.cancel();	
		}
		layout.requestLayout();
	}
};
