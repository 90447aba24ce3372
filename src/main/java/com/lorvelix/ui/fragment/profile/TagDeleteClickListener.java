/*
 * Deletes one tag after the user confirms. It needs a network connection, removes the entry at
 * position from the fragment's labels and sends the whole list as an update. The confirm dialog is
 * closed on every path.
 */
package com.lorvelix.ui.fragment.profile;

import android.view.View;

import com.lorvelix.group.UserRequester;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.NetworkHelper;

class TagDeleteClickListener implements View.OnClickListener {
    final TagLongClickListener parent;
    final int position;

    TagDeleteClickListener(TagLongClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    public void onClick(View view) {
        // When offline, the dialog closes and labels stay untouched.
        if (!NetworkHelper.getInstance().isConnected()) {
            this.parent.fragment.showToast(R.string.error_net_falure);
            this.parent.fragment.confirmDialog.dismiss();
            return;
        }
        // The bounds check skips the removal for an out-of-range position, but the unchanged list
        // is still sent.
        if (this.parent.fragment.labels.size() > this.position)
            this.parent.fragment.labels.remove(this.position);
        UserRequester.getInstance().updateLabels(this.parent.fragment.labels,
                new TagDeleteCallback(this));
        this.parent.fragment.confirmDialog.dismiss();
    }
}
