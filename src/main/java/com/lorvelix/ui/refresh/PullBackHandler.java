/*
 * Runs one spring-back step of SyPullToRefreshLayout per message, reducing pullDistance until it
 * reaches zero. Zero resets any state other than 2 to 0 and cancels the timer. In state 2 it holds
 * at refreshDistance instead.
 */
package com.lorvelix.ui.refresh;

import android.os.Handler;
import android.os.Message;

class PullBackHandler extends Handler {
    final SyPullToRefreshLayout layout;

    PullBackHandler(SyPullToRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        // 回弹速度：y = 8 + 5*tan(x)，随着pullDistance的减小，速度越来越小
        layout.pullSpeed  = (float) (8 + 5 * Math.tan(Math
                .PI / 2 / layout.getMeasuredHeight()
                * layout.pullDistance));


        // 状态2下回到刷新距离时，固定在刷新位置并停止计时
        if (layout.state == 2 && layout.pullDistance <= layout.refreshDistance
                && !layout.isHoldingRefresh) {
            layout.pullDistance = layout.refreshDistance;
            layout.timerTask.cancel();
        }


        if (layout.canPull) {
            // Step is 8 + 5·tan(π/2·distance/height): with height 1000, distance 500 gives 13 and
            // distance 0 gives 8.
            layout.pullDistance -= layout.pullSpeed;
        }
        if (layout.pullDistance <= 0) {
            // 已完成回弹
            layout.pullDistance = 0;
            if (layout.state != 2) {
                layout.setState3(0);
            }
            layout.timerTask.cancel();

        }

        layout.requestLayout();



    }
}
