/*
 * Base for chat message rows. bind looks up the sender's UserInfo, draws the avatar, shows or
 * hides the failed icon according to msg.stat, then calls onBindView for subclasses. The resend
 * dialog is built on first use and kept per holder; ResendListener and ResendCancelListener reach
 * it through the package-visible resendDialog field.
 */
package com.lorvelix.ui.adapter.holder;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.components.common.controller.adapter.holder.AbsBaseViewHolder;
import com.lorvelix.db.model.QdLanMsg;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.QdAvatarView;
import com.lorvelix.utils.image.BitmapUtils;

public abstract class MessageViewHolder extends AbsBaseViewHolder
        implements View.OnClickListener {
    @AndroidView(R.id.avatar)
    protected QdAvatarView avatar;
    @AndroidView(R.id.progressBar1)
    protected ProgressBar progressBar;
    @AndroidView(R.id.message_state_failed)
    protected ImageView failedIcon;

    /**
     * bind sets these fields before onBindView runs, so subclasses read the current message and
     * sender from them.
     */
    protected QdLanMsg message;
    protected UserInfo user;
    Dialog resendDialog;

    @Override
    public void handleData(IItemData itemData, int position) {
        bind((QdLanMsg) itemData, position);
    }

    public final void bind(QdLanMsg msg, int position) {
        this.user = UserInfoCache.getInstance().getUserInfo(
                msg.jid, true);
        this.message = msg;
        // direct 0 is drawn with the current user's avatar, so it marks messages the user sent;
        // any other value shows the sender's avatar.
        if (msg.direct == 0) {
            avatar.setTag(CurrentUser.getUserInfo().jid);
            BitmapUtils.displayLocalAvatar(avatar);
        } else {
            // The tag records whose avatar the view holds; when a recycled view held someone
            // else's avatar, the old bitmap is cleared before the new one loads.
            if (avatar.getTag() != null && !avatar.getTag().equals(msg.jid)) {
                avatar.setImageBitmap(null);
            }
            BitmapUtils.displayUserAvatar(avatar, user);
            avatar.setTag(msg.jid);
        }
        // states 2 and 6 show the failed icon, which opens the resend dialog
        if (msg.stat == 2 || msg.stat == 6) {
            // The null checks let layouts that lack a progress bar or a failed icon use this same
            // binding.
            if (failedIcon != null) {
                failedIcon.setVisibility(View.VISIBLE);
                failedIcon.setOnClickListener(this);
            }

            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        } else if (msg.stat == 0) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }

            if (failedIcon != null) {
                failedIcon.setVisibility(View.GONE);
            }
        } else {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }

            if (failedIcon != null) {
                // INVISIBLE, not GONE, keeps the icon's space in the row for every other state.
                failedIcon.setVisibility(View.INVISIBLE);
            }
        }
        // This is called last, so subclasses see message and user already updated.
        onBindView();
    }

    protected void onBindView() {

    }

    protected void onMessageBound(QdLanMsg message) {

    }

    public final void onClick(View v) {
        // Only the failed icon gets special handling; every click, that one included, then goes to
        // onItemClicked.
        switch (v.getId()) {
            case R.id.message_state_failed:
                showResendDialog();
                break;
        }
        onItemClicked(v);
    }

    protected void onItemClicked(View v) {

    }

    private void showResendDialog() {
        if (resendDialog == null) {
            resendDialog = DialogUtils.generateDialog(mContext, R.string.resend_dialog,
                    new ResendListener(this), new ResendCancelListener(this));
        }
        // The isShowing check keeps a second tap from showing a dialog that is already on screen.
        if (!resendDialog.isShowing()) {
            resendDialog.show();
        }
    }
}
