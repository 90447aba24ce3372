/*
 * Applies the server's answer to a story delete. The progress shown by DeleteItemClickListener is
 * dismissed first in every case. A true result marks the story deleted, updates the fragment and
 * shows a success toast, while false or null shows a failure toast.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.story.controller.StoryEngine;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.utils.LogUtil;

class DeleteStoryCallBack extends UICallBack {

    final DeleteItemClickListener owner;
    final StoryInfo info;

    DeleteStoryCallBack(DeleteItemClickListener deleteItemClickListener, StoryInfo story) {
        this.owner = deleteItemClickListener;
        info = story;
    }

    public void onUICallBack(Object result) {
        handleDeleteResult((Boolean) result);
    }

    public void handleDeleteResult(Boolean result) {
        LogUtil.verbose("WTEST", "deleteStory");
        owner.fragment.dismissProgress();
        // A null result counts as failure, and the null check comes first so unboxing never
        // throws.
        if (result != null && result) {
            info.isDeleted = true;
            // The count is decremented only when the fragment's isOwner flag is set.
            if (owner.fragment.isOwner) {
                StoryEngine.decMyStoryNum();
            }
            owner.fragment.markDeleted(info);
            owner.fragment.onFailed(true);
            owner.fragment.showToast("删除成功");
        } else {
            owner.fragment.showToast("删除失败");
        }
    }
}
