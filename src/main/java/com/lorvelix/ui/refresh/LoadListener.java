/*
 * Callback interface with one hook, invoked when more items should load.
 */
package com.lorvelix.ui.refresh;

/**
 * 加载更多，底部加载更多
 */
public interface LoadListener {

	void onLoad();// 上拉加载
}
