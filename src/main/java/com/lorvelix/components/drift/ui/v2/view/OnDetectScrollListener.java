/*
 * Callback pair that reports upward or downward scrolling to a listener.
 */
package com.lorvelix.components.drift.ui.v2.view;

/**
 * 检测滚动状态的接口

 */
public interface OnDetectScrollListener {
    void onUpScrolling();
    void onDownScrolling();
}
