/*
 * Waits for the label update sent after a tag delete; on success it posts TagRefreshTask to the
 * fragment's handler.
 */
package com.lorvelix.ui.fragment.profile;

import com.lorvelix.callback.ResultCallback;

class TagDeleteCallback implements ResultCallback {
    final TagDeleteClickListener owner;

    TagDeleteCallback(TagDeleteClickListener owner) {
        this.owner = owner;
    }

    public void onCancel() {
    }

    public void onError(Object result) {
    }

    public void onResp(Object result) {
        this.owner.parent.fragment.handler.post(new TagRefreshTask(this));
    }
}
