/*
 * Handles the share URL fetched for a story. On success it builds a share dialog with three
 * actions and shows it unless another dialog is up. On failure it hides the progress dialog and
 * resumes playback.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.common.network.data.ShareUrlResult;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.LogUtil;

class StoryShareCallback extends UICallBack {
    final StoryFinalActivity activity;
    final StoryInfo info;

    StoryShareCallback(StoryFinalActivity activity, StoryInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onUICallBack(Object obj) {
        this.handleShareUrl((ShareUrlResult)obj);
    }

    public void handleShareUrl(ShareUrlResult url) {
        if(url != null) {
            this.activity.dismissProgressDialog();
            LogUtil.verbose(StoryFinalActivity.TAG, "share URL :" + url.url);
            String localPath = this.info.type == 0 && !this.info.isGif()?this.info.localResPath.replaceFirst("file://", ""):"";
            String shareUrl = url.url;
            boolean isSelf = this.info.jid.equals(CurrentUser.getUser().jid);
            LogUtil.verbose(StoryFinalActivity.TAG, "isbuddy:" + this.activity.isBuddy(this.info.jid));
            // When another dialog is already showing, the progress dialog is hidden but no share
            // dialog is built.
            if(this.activity.dialogShowing) {
                return;
            }
            // The sixth argument is true when the story's author is not a buddy.
            this.activity.pendingDialog = DialogUtils.generateShareStoryDialog(this.activity, this.info, localPath, shareUrl, isSelf, !this.activity.isBuddy(this.info.jid), new StoryShareTransitListener(this), new StoryShareFriendListener(this), new StoryShareMoreListener(this));
            this.activity.pendingDialog.setOnDismissListener(new StoryShareDialogDismissListener(this));
            // dialogShowing is set before show so other callbacks treat a dialog as open; the
            // dismiss listener clears it and restarts playback.
            if(!this.activity.pendingDialog.isShowing() && !this.activity.dialogShowing) {
                this.activity.dialogShowing = true;
                this.activity.pendingDialog.show();
            }

        } else {
            this.activity.dismissProgressDialog();
            this.activity.dialogShowing = false;
            this.activity.startPlayback();
        }
    }
}
