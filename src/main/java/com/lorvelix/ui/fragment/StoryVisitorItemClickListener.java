/*
 * Opens the profile of a tapped visitor, passing the visitor's jid and userinfo avatar to
 * ProfileActivity.
 */
package com.lorvelix.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.components.story.model.net.data.StoryVisitorList;
import com.lorvelix.ui.activity.ProfileActivity;

class StoryVisitorItemClickListener implements AdapterView.OnItemClickListener {

    final StoryVisitorFragment fragment;

    StoryVisitorItemClickListener(StoryVisitorFragment imp) {
        fragment = imp;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item returns early, and items that are not StoryVisitorList.Visitor fall through
        // the type check, so only visitor rows start an activity.
        if (fragment.headerFooterAdapter.getItem(position) == null) return;
        if (fragment.headerFooterAdapter.getItem(position) instanceof StoryVisitorList.Visitor) {
            ProfileActivity.startFromActivity(fragment.getActivity(),
                    ((StoryVisitorList.Visitor) fragment.headerFooterAdapter.getItem(position)).jid,
                    ((StoryVisitorList.Visitor) fragment.headerFooterAdapter.getItem(position)).userinfo.avatar);
        }
    }
}
