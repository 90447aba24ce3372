/*
 * Applies the loaded list of users who liked the story to the story comment fragment and redraws
 * that section.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.common.network.data.PriseUserList;
import com.lorvelix.utils.LogUtil;

class PriseListCallBack extends UICallBack {

    final StoryCommentFragment fragment;

    PriseListCallBack(StoryCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUICallBack(Object data) {
        onPriseListLoaded((PriseUserList)data);
    }

    public void onPriseListLoaded(PriseUserList result) {
        // Results that arrive for a detached fragment, or when no story detail is loaded, are
        // dropped.
        if(fragment.isAdded() && fragment.getActivity()!=null){
            LogUtil.verbose(StoryCommentFragment.TAG, "getPriseList onUICallBack");
            if(result!=null && fragment.storyDetail!=null){
                // A null user list keeps the previous goodList, but the view is still refreshed.
                if(result.users!=null) fragment.storyDetail.goodList = result.users;
                fragment.updatePriseView();
            }
        }
    }
}
