/*
 * Stores a loaded visitor list on the fragment and calls bindVisitorData, after casting the raw
 * response to StoryVisitorList.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.story.model.net.data.StoryVisitorList;

class StoryVisitorCallBack extends UICallBack {

    final StoryVisitorFragment fragment;

    StoryVisitorCallBack(StoryVisitorFragment imp) {
        fragment = imp;
    }

    @Override
    public void onUICallBack(Object data) {
        onVisitorsLoaded((StoryVisitorList) data);
    }

    public void onVisitorsLoaded(StoryVisitorList result) {
        // Results that arrive after the fragment is detached, and null results, are dropped, so
        // bindVisitorData never runs without an activity.
        if (fragment.isAdded() && fragment.getActivity() != null) {
            if (result != null) {
                fragment.visitorList = result;
                fragment.bindVisitorData();
            }
        }
    }
}
