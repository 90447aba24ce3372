/*
 * Builds and shows the share dialog once the share URL for a story arrives. A non-null result
 * dismisses the progress and builds the dialog from the story, its local path, the URL, whether
 * the current user owns the story, and whether its author is not a buddy. It also wires in the
 * chat, delete and report click listeners and ShareDismissListener. A null result dismisses the
 * progress and resumes playback instead.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.common.network.data.ShareUrlResult;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.LogUtil;

class ShareUrlCallBack extends UICallBack {

    final StoryFinalFragment fragment;
    final StoryInfo info;

    ShareUrlCallBack(StoryFinalFragment storyFinalFragment, StoryInfo story) {
        fragment = storyFinalFragment;
        info = story;
    }

    public void onUICallBack(Object result) {
        handleShareUrl((ShareUrlResult) result);
    }

    public void handleShareUrl(ShareUrlResult result) {
        if (result != null) {
            fragment.dismissProgress();
            LogUtil.verbose(StoryFinalFragment.TAG, "share URL :" + result.url);
            String path = info.type == 0 && !info.isGif() ? info.localResPath.replaceFirst("file://", "") : "";
            String url = result.url;
            boolean isOwner = info.jid.equals(CurrentUser.getUser().jid);
            LogUtil.verbose(StoryFinalFragment.TAG, "isbuddy:" + fragment.isBuddy(info.jid));
            fragment.tipDialog = DialogUtils.generateShareStoryDialog(fragment.getActivity(), info
                    , path, url, isOwner, !fragment.isBuddy(info.jid), new ShareToChatClickListener(this), new ShareFirstClickListener(this),
                    new ShareSecondClickListener(this));
            fragment.tipDialog.setOnDismissListener(new ShareDismissListener(this));
            // The dialogShowing flag keeps this dialog from opening while another is up;
            // ShareDismissListener clears it again.
            if (!fragment.tipDialog.isShowing() && !fragment.dialogShowing) {
                fragment.dialogShowing = true;
                fragment.tipDialog.show();
            }
        } else {
            fragment.dismissProgress();
            fragment.dialogShowing = false;
            fragment.startPlayback();
        }
    }
}
