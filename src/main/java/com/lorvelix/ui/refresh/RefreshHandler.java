/*
 * Drives the QDPullToRefreshLayout spring-back from Handler messages. Message 0 moves moveDeltaY
 * up one step and re-sends itself while the offset is positive, so one message runs the whole
 * animation. Message 1 snaps to refreshDistance and takes a single step. Both paths set
 * State.RESET at zero and request layout.
 */
package com.lorvelix.ui.refresh;

import android.os.Handler;
import android.os.Message;

import com.lorvelix.utils.LogUtil;

class RefreshHandler extends Handler {
    final QDPullToRefreshLayout layout;

    RefreshHandler(QDPullToRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Step follows 8 + 5·tan(π/2·moveDeltaY/height); with height 800, an offset of 400
            // gives 13 and an offset of 0 gives 8, so the motion slows near the top.
            case 0:


                // 将悬停的刷新视图往上移。
                // 随着moveDeltaY的减小，速度越来越小

                layout.pullSpeed  = (float) (8 + 5 * Math.tan(Math
                        .PI / 2 / layout.getMeasuredHeight()
                        * layout.moveDeltaY));
                // 如果正在刷新
                if (layout.state == QDPullToRefreshLayout.State.REFRESHING && layout.moveDeltaY <= layout.refreshDistance) {
                    // 直接固定在这里
                    layout.moveDeltaY = layout.refreshDistance;
                }
                // The offset shrinks only when a refreshChecker is set and approves the content
                // view; otherwise moveDeltaY stays put and the message keeps re-sending while it
                // is positive.
                if(layout.refreshChecker != null && layout.refreshChecker.checkCanDoRefresh(layout.contentView)){
                    LogUtil.verbose(QDPullToRefreshLayout.TAG,"handleMessage >>> " + layout.moveDeltaY);
                    layout.moveDeltaY -= layout.pullSpeed;
                }


                if (layout.moveDeltaY <= 0) {
                    // 已完成回弹
                    layout.moveDeltaY = 0;
                    // 设置状态，结束刷新
                    layout.setState(QDPullToRefreshLayout.State.RESET);


                } else {


                    // 继续执行回弹效果
                    layout.handler.sendEmptyMessage(0);


                }
                // 刷新视图
                layout.requestLayout();
                break;
            // Speed is taken from the old offset before moveDeltaY is forced to refreshDistance,
            // then at most one step is applied; nothing re-sends this message.
            case 1:
                // 计算回弹速度
                layout.pullSpeed = (float) (8 + 5 * Math.tan(Math
                        .PI / 2 / layout.getMeasuredHeight()
                        * layout.moveDeltaY));


                // 悬停在刷新的位置
                layout.moveDeltaY = layout.refreshDistance;


                if(layout.refreshChecker != null && layout.refreshChecker.checkCanDoRefresh(layout.contentView)){
                    LogUtil.verbose(QDPullToRefreshLayout.TAG,"handleMessage >>> " + layout.moveDeltaY);
                    layout.moveDeltaY -= layout.pullSpeed;
                }


                // 已回到顶部则结束刷新
                if (layout.moveDeltaY <= 0) {
                    layout.moveDeltaY = 0;
                    layout.setState(QDPullToRefreshLayout.State.RESET);
                }
                layout.requestLayout();
                break;
        }
    }
}
