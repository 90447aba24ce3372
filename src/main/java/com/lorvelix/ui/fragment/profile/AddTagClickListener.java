/*
 * Handles the add-tag button on the profile info screen. At the tag limit it shows a reusable
 * limit dialog. Otherwise it opens a fresh input dialog whose watcher, confirm and cancel
 * listeners all reach the fragment through this object's fragment field.
 */
package com.lorvelix.ui.fragment.profile;

import android.view.View;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.tools.ChineseLengthFilter;
import com.lorvelix.ui.view.DialogUtils;

class AddTagClickListener implements View.OnClickListener {
    final InfoScrollViewFragment fragment;

    AddTagClickListener(InfoScrollViewFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        // The limit is exactly five entries; the tags list must be non-null.
        if (this.fragment.tags.size() == 5) {
            // The limit dialog is built once and then reused, and DismissClickListener closes it
            // through tagMaxDialog.
            if (this.fragment.tagMaxDialog == null)
                this.fragment.tagMaxDialog = DialogUtils
                        .generateDoubleLineDialog(this.fragment.getActivity(),
                                R.string.send_ugc_tag_max,
                                R.string.send_ugc_tag_max_tips,
                                new DismissClickListener(this));
            this.fragment.tagMaxDialog.show();

        } else {
            // A new add-tag dialog is built on every click, with input limited by
            // ChineseLengthFilter(24). Confirm reads tagDraft, which TagInputWatcher fills.
            // Reads userInfo.avatar, so userInfo must be set.
            this.fragment.addTagDialog = DialogUtils.generateDialogAvaterDisableBtn(this.fragment.getActivity(),
                    R.string.send_ugc_add_new_tag, null, null, this.fragment.userInfo.avatar,
                    new ConfirmAddTagClickListener(this),
                    new CancelAddTagClickListener(this),
                    new TagInputWatcher(this), new ChineseLengthFilter(24));
            this.fragment.addTagDialog.show();
        }

    }
}
