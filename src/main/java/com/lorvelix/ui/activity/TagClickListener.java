package com.lorvelix.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lorvelix.db.model.MomentTag;
import com.lorvelix.ui.view.tagimage.TagView;

/**
 * A tag on a moment photo that names a person opens that person's profile.
 */
class TagClickListener implements TagView.TagViewListener {
    final ImagePagerActivity activity;

    TagClickListener(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTagViewClicked(View view, MomentTag tag) {
        if (tag == null || TextUtils.isEmpty(tag.jid)) {
            return;
        }
        Intent intent = new Intent(activity, ProfileActivity.class);
        intent.putExtra("jid", tag.jid);
        activity.startActivity(intent);
    }
}
