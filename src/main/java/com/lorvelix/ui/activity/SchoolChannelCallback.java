/*
 * Applies one page of school channel data to the activity's list controller and then calls
 * updateRefreshComplete. A mode of 1 replaces the list and resets currentPage to 1; any other mode
 * appends to it.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.story.model.net.data.SchoolChannelInfo;
import com.lorvelix.utils.LogUtil;

class SchoolChannelCallback extends UICallBack {
	final SchoolEntranceActivity activity;
	final int mode;

	SchoolChannelCallback(
		final SchoolEntranceActivity activity,
		final int mode
	) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void onUICallBack(Object o) {
            SchoolChannelInfo info = (SchoolChannelInfo) o;
            handleChannelInfo(info);
    }

	/**
	 * A null result skips both branches but still reaches updateRefreshComplete.
	 */
	public void handleChannelInfo(final SchoolChannelInfo infos) {
        LogUtil.verbose(SchoolEntranceActivity.TAG, "onUICallBack >>> " + infos);
        if (infos != null) {
            if (infos != null) {
                if (mode == 1) {      //如果是下拉刷新那么就从新加入新的数据
                    // On refresh, a null or empty list only marks that there is no more data;
                    // update is not called, so the controller keeps its current contents.
                    if (infos.list == null || infos.list.isEmpty()) {
                        activity.controller.setHasMoreData(false);
                    } else {
                        activity.controller.update(infos);
                    }
                    // The reset happens on every mode 1 result, empty or not, so the next
                    // load-more step asks for page 2.
                    activity.currentPage = 1;
                } else {        //非下拉刷新的就加在数据后面
                    // When appending, an empty page calls setHasMoreData(false), which stops
                    // SchoolEntranceLoadMore from asking for further pages.
                    if (infos.list == null || infos.list.isEmpty()) {
                        activity.controller.setHasMoreData(false);
                    } else {
                        activity.controller.addMoreData(infos);
                    }
                }
            }
        }
        activity.controller.updateRefreshComplete();
	}
}
