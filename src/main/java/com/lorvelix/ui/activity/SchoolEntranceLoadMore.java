/*
 * Requests the next school channel page when the list asks for more, but only while the controller
 * still reports more data; onRefresh is left empty.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.story.model.net.data.SchoolChannelInfo;
import com.lorvelix.ui.refresh.LoadMoreScrollListener;

class SchoolEntranceLoadMore extends LoadMoreScrollListener<SchoolChannelInfo> {
	final SchoolEntranceActivity activity;

	SchoolEntranceLoadMore(
		final SchoolEntranceActivity activity
	) { this.activity = activity; }

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		if (activity.controller.hasMoreData()) {
			setLoading(false);
			// currentPage is shared with SchoolChannelCallback, which resets it to 1 on refresh,
			// so after a refresh this requests page 2.
			activity.currentPage++;
			activity.loadChannel(activity.currentPage);
		}
	}

}
