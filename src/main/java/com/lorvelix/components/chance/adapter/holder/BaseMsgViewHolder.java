/*
 * Base for chance-chat message rows. handleData stores the bound message, fills the avatar and the
 * sending and failed indicators, then calls the onHandleData hook for the subclass's content.
 * Every click lands in the final onClick, which handles the failed icon and the avatar and then
 * hands the view to onClickChild. A failed message can be resent from a dialog built on first use;
 * the dialog marks the message as in progress, refreshes the adapter and calls onClickRecendMsg.
 * Subclasses report the outcome through RefreshRepListener, which refreshes on the main thread.
 */
package com.lorvelix.components.chance.adapter.holder;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.components.chance.db.entity.ChanceMessage;
import com.lorvelix.components.chance.db.entity.Friend;
import com.lorvelix.components.chance.engine.ChanceEngine;
import com.lorvelix.components.chance.utils.ChanceUtil;
import com.lorvelix.components.common.controller.adapter.holder.AbsBaseViewHolder;
import com.lorvelix.group.MediaManager;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.ProfileActivity;
import com.lorvelix.ui.tools.MainThreadPoster;
import com.lorvelix.ui.view.DialogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseMsgViewHolder extends AbsBaseViewHolder<ChanceMessage> implements View.OnClickListener {

    @AndroidView(R.id.progressBar1)
    protected ProgressBar loadingProgressBar;

    @AndroidView(R.id.message_state_failed)
    protected ImageView messageFailed;

    @AndroidView(R.id.avatar)
    protected ImageView avatar;

    /**
     * Message bound by the latest handleData. The dialog and callbacks read this field when they
     * run, so they see whichever message the holder shows at that moment.
     */
    protected ChanceMessage mCurrentMessage;

    protected UserInfo mUserInfo;

    @Override
    public final void handleData(ChanceMessage data, int position) {
        mCurrentMessage = data;
        // A direct of 0 shows the current user's avatar with no click handling; other values show
        // the sender's avatar, and a tap can open the profile.
        if (data.direct == 0) {
            avatar.setOnClickListener(null);
            avatar.setTag(CurrentUser.getUserInfo().jid);
            ImageLoader.getInstance().displayImage(MediaManager.getInstance().getDownloadUrl(CurrentUser.getUserInfo().avatar, "avatar"), avatar);
        } else {
            avatar.setOnClickListener(this);
            avatar.setTag(data.jid);
            setAvatar(data, data.gender);
        }
        // Stat 2 and 6 show the failed icon as a resend button, stat 0 shows the progress bar, and
        // any other value hides both. The failed icon is set to INVISIBLE, so it keeps its space.
        // The null checks let a layout leave out either view.
        if (data.stat == 2 || data.stat == 6) {
            if (messageFailed != null) {
                messageFailed.setVisibility(View.VISIBLE);
                messageFailed.setOnClickListener(this);
            }
            if (loadingProgressBar != null) {
                loadingProgressBar.setVisibility(View.GONE);
            }
        } else {
            if (data.stat == 0) {
                if (loadingProgressBar != null) {
                    loadingProgressBar.setVisibility(View.VISIBLE);
                }
                if (messageFailed != null) {
                    messageFailed.setVisibility(View.GONE);
                }
            } else {
                if (loadingProgressBar != null) {
                    loadingProgressBar.setVisibility(View.GONE);
                }
                if (messageFailed != null) {
                    messageFailed.setVisibility(View.INVISIBLE);
                }
            }
        }

        onHandleData();
    }

    private void setAvatar(ChanceMessage data, String gender) {
        // An empty avatar path falls back to a default drawable chosen by gender.
        if (TextUtils.isEmpty(data.avatar)) {
            avatar.setImageResource(ChanceUtil.getDefaultDrawId(gender, false));
        } else {
            ImageLoader.getInstance().displayImage(MediaManager.getInstance().getDownloadUrl(data.avatar, "avatar"), avatar);
        }
    }

    protected void onHandleData() {

    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_state_failed:
                showResendDialog();
                break;
            case R.id.avatar:
                Friend friend = ChanceEngine.getInstance().getCurrentFriend();
                // The profile opens only for the engine's current friend, and only when friendly
                // is 100 and is_complelt_tip is 1. It uses that friend's jid and avatar, not the
                // message's.
                if (friend != null && friend.friendly == 100 && friend.is_complelt_tip == 1) {
                    toProfile(friend.jid, friend.avatar);
                }
                break;
        }
        // Runs for every click, including the two handled above.
        onClickChild(v);
    }

    private void toProfile(String jid, String avatar) {
        Intent i = new Intent();
        i.setClass(mContext, ProfileActivity.class);
        i.putExtra("jid", jid);
        i.putExtra("profile.avatar", avatar);
        i.putExtra("isChatWith", true);
        mContext.startActivity(i);
    }

    protected void onClickChild(View v) {

    }

    /**
     * Every outcome, including cancel, triggers a refresh so the row is bound again with the
     * message's current status.
     */
    protected class RefreshRepListener implements ResultCallback {
        @Override
        public void onResp(Object resp) {
            notifyRefresh();
        }

        @Override
        public void onError(Object code) {
            notifyRefresh();
        }

        @Override
        public void onCancel() {
            notifyRefresh();
        }
    }


    /**
     * Built on first use and kept for the holder's life, so each holder has one dialog.
     */
    Dialog mResendDialog;

    private void showResendDialog() {
        if (mResendDialog == null) {
            mResendDialog = DialogUtils.generateDialog(mContext, R.string.resend_dialog, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting stat 0 before the refresh makes the row show the progress bar while
                    // the resend runs.
                    mCurrentMessage.stat = 0;
                    if (mAdapter != null && mAdapter.get() != null) {
                        mAdapter.get().notifyDataSetChanged();
                    }
                    // Called after the refresh, with the message bound at the time of the click.
                    onClickRecendMsg(mCurrentMessage);
                    mResendDialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mResendDialog.dismiss();
                }
            });
        }
        if (!mResendDialog.isShowing()) {
            mResendDialog.show();
        }
    }

    /**
     * Empty by default, so a subclass that does not override it gets only the status change and
     * the refresh.
     */
    protected void onClickRecendMsg(ChanceMessage message) {
    }

    protected void notifyRefresh() {
        // Posted so notifyDataSetChanged runs on the main thread whichever thread the callback
        // arrives on. The refresh is skipped if the adapter reference is gone.
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                if (mAdapter != null && mAdapter.get() != null) {
                    mAdapter.get().notifyDataSetChanged();
                }
            }
        });
    }


}
