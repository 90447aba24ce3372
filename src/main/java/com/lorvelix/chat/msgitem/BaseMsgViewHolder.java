/*
 * Base view holder for chat message rows. bind stores the message, the sender's UserInfo and the
 * row position, then calls bindListeners and bindContent, which subclasses override to fill their
 * own views. From their content binding, subclasses use the shared helpers bindAvatar, bindStatus,
 * getDisplayName, deleteMessage and openProfile. A tap on the failed icon goes through the final
 * onClick to a lazily built resend dialog, whose confirm and dismiss listeners read msg and
 * resendDialog back from this holder at click time. Every click, whichever view it came from, is
 * then passed on to onViewClicked.
 */
package com.lorvelix.chat.msgitem;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.db.model.GroupInfo;
import com.lorvelix.db.model.QdBaseMsg;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.group.GroupMessageEngine;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.ProfileActivity;
import com.lorvelix.ui.adapter.ChatMessageAdapter2;
import com.lorvelix.ui.tools.MainThreadPoster;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.QdAvatarView;
import com.lorvelix.utils.JsonUtils;
import com.lorvelix.utils.avatar.AssetAvatarUtils;
import com.lorvelix.utils.image.BitmapUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseMsgViewHolder extends BaseMessageHolder<QdBaseMsg> implements View.OnClickListener {
    /**
     * Every view is injected with required = false, so any of them can be null in a layout that
     * lacks its id; the helpers below check each view before use, except avatarView in bindAvatar.
     */
    @AndroidView(value = R.id.avatar, required = false)
    protected QdAvatarView avatarView;

    @AndroidView(value = R.id.name, required = false)
    protected TextView nameView;

    @AndroidView(value = R.id.progressBar1, required = false)
    protected ProgressBar progressBar;

    @AndroidView(value = R.id.message_state_failed, required = false)
    protected ImageView failedIcon;

    /**
     * statusIcon and statusText are only ever checked and changed as a pair, so both must be
     * present for either to update.
     */
    @AndroidView(value = R.id.msg_status_icon, required = false)
    protected ImageView statusIcon;
    @AndroidView(value = R.id.msg_status_text, required = false)
    protected TextView statusText;

    /**
     * Reassigned on each bind; the code below allows user to be null when the cache returns
     * nothing for the jid.
     */
    protected UserInfo user;
    protected QdBaseMsg msg;
    protected int position;
    /**
     * Built on the first failed-icon tap and reused afterwards; DismissClickListener and
     * ResendConfirmListener dismiss it through this field, so it must exist before they run.
     */
    Dialog resendDialog;

    @Override
    public void handleData(QdBaseMsg data, int position) {
        bind(data, position);
    }

    /**
     * Final so that every subclass binds in the same order: user, position and msg are set before
     * bindListeners and bindContent run, because both read these fields.
     */
    public final void bind(QdBaseMsg msg, int position) {
        user = UserInfoCache.getInstance().getUserInfo(msg.jid, true);
        this.position = position;
        this.msg = msg;
        bindListeners();
        bindContent();
    }

    /**
     * An override that does not call super leaves the failed icon without a click listener, so the
     * resend dialog can no longer open.
     */
    protected void bindListeners() {
        if(failedIcon != null) {
            failedIcon.setOnClickListener(this);
        }
    }

    protected void bindContent() {
    }

    @Override
    public final void onClick(View v) {
        // Only the failed icon has a case here; other ids fall through, so a subclass that
        // registers this holder on further views receives those clicks in onViewClicked.
        switch (v.getId()) {
            case R.id.message_state_failed:
                showResendDialog();
                break;
        }
        // Runs for every click, the failed icon included, after the resend dialog has been shown.
        onViewClicked(v);
    }

    protected void onViewClicked(View v) {
    }

    /**
     * The listeners are bound to this holder, not to a message, and they read holder.msg when
     * clicked, so a recycled holder resends whichever message it bound last.
     */
    private void showResendDialog() {
        if (resendDialog == null) {
            resendDialog = DialogUtils.generateDialog(context,
                    R.string.resend_dialog,
                    new ResendConfirmListener(this),
                    new DismissClickListener(this));
        }
        // The isShowing check keeps repeated taps from calling show on a dialog that is already
        // open.
        if (!resendDialog.isShowing()) {
            resendDialog.show();
        }
    }

    /**
     * Hook called by ResendConfirmListener after msg.stat has been reset to 0 and the adapter
     * refreshed.
     */
    protected void onResend(QdBaseMsg msg){
    }

    /**
     * Defers the refresh to a NotifyRunnable posted through MainThreadPoster, which checks
     * activityRef again when it finally runs.
     */
    protected void notifyAdapterLater(){
        MainThreadPoster.post(new NotifyRunnable(this));
    }

    /**
     * Returns the cached display nick of the one-to-one peer or the group's name, and an empty
     * string when the info is missing or the message is of any other type.
     */
    protected String getDisplayName(final QdBaseMsg msg) {
        if (msg instanceof QdOneMsg) {
            UserInfo userInfo = UserInfoCache.getInstance().getCachedUserInfo(msg.jid);
            return userInfo == null ? "" : userInfo.getDispalyNick();
        } else if (msg instanceof QdGroupMsg) {
            GroupInfo groupInfo = GroupInfoCache.getInstance().getGroup(((QdGroupMsg) msg).gid, true);
            String name = groupInfo == null ? "" : groupInfo.name;
            // Also turns a null group name into an empty string.
            return TextUtils.isEmpty(name) ? "" : name;
        }
        return "";
    }

    /**
     * The stored row is deleted by rowid first; the adapter item at position is removed only if
     * that delete returned true and activityRef still has a referent, so position must still match
     * this message.
     */
    protected void deleteMessage(final QdBaseMsg msg, final int position) {
        if (msg instanceof QdOneMsg) {
            if (QdOneMsg.deleteMsgByRid(msg.rowid)) {
                if (activityRef != null && activityRef.get() != null) {
                    activityRef.get().removeItem2(position);
                }
            }
        } else if (msg instanceof QdGroupMsg) {
            if (QdGroupMsg.deleteMsgByRid(msg.rowid)) {
                if (activityRef != null && activityRef.get() != null) {
                    activityRef.get().removeItem2(position);
                }
            }
        }
    }

    /**
     * Called by ProfileTagClickListener; the isChatWith flag is always true for profiles opened
     * from a chat row.
     */
    protected void openProfile(String jid) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("jid", jid);
        intent.putExtra("isChatWith", true);
        context.startActivity(intent);
    }

    /**
     * Returns without touching any view when CurrentUser has no UserInfo. Group messages with
     * gstat 1 take their avatar and name from AssetAvatarUtils, keyed by the reserve JSON's
     * virtualjid. Other group messages resolve the avatar from the group's member list. One-to-one
     * messages show the current user's avatar when direct is 0 and the peer's otherwise.
     * avatarView must be present, since it is used without a null check.
     */
    protected void bindAvatar(QdBaseMsg msg) {
        String avatar = null;
        if (CurrentUser.getUserInfo() == null) {
            return;
        }
        if (msg instanceof QdGroupMsg) {
            QdGroupMsg msgTemp = (QdGroupMsg) msg;

            boolean virtual = false;
            if(msgTemp.gstat == 1){
                // anonymous member: avatar and name come from the virtual number
                virtual = true;
                // Stays -1 when reserve is empty or fails to parse; optInt returns 0 when the key
                // is absent, so a reserve without virtualjid yields 0.
                Integer virtualnumber = -1;
                try {
                    if (!TextUtils.isEmpty(msg.reserve)) {
                        virtualnumber = new JSONObject(msg.reserve).optInt("virtualjid");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Clearing both tags makes ProfileClickListener see a null jid and open nothing
                // for this member; setImageDrawable(null) drops the image a recycled view was
                // still showing.
                avatarView.setTag(R.id.tag_0, null);
                avatarView.setTag(R.id.tag_1, null);
                avatarView.setImageDrawable(null);
                avatarView.setImageBitmap(AssetAvatarUtils.getInstance().getAvatarBitmap(virtualnumber));
                if(nameView != null){
                    nameView.setText(AssetAvatarUtils.getInstance().getAvatarName(virtualnumber));
                    nameView.setVisibility(View.VISIBLE);
                }
            }
            if(virtual == false){
                // If the group is not cached, the method returns just below, after this tag is set
                // but before the click listener at the end is assigned.
                avatarView.setTag(R.id.tag_0, msg.jid);
                GroupInfo group = GroupInfoCache.getInstance().getGroup(msgTemp.gid, true);
                if (group == null) {
                    return;
                }
                JSONArray members = JsonUtils.toJsonArray(group.member);

                // Stored in tag_1 so that ProfileClickListener can pass it on as the
                // profile.avatar extra.
                avatar = GroupMessageEngine.resolveAvatar(msg.jid, members);
                avatarView.setTag(R.id.tag_1, avatar);
                BitmapUtils.displayAvatar(avatarView, null, avatar);
                // Names are shown only for incoming (direct 1) messages of the listed msgtype
                // values, and then only when the group's display_nick is 1; in every other case
                // the name view is hidden.
                if (msg.direct == 1 && (
                        msg.msgtype == 1003 ||
                                msg.msgtype == 1002 ||
                                msg.msgtype == 1001 ||
                                msg.msgtype == 1004 ||
                                msg.msgtype == 1014 ||
                                msg.msgtype == 1015 ||
                                msg.msgtype == 1005 ||
                                msg.msgtype == 1019 ||
                                msg.msgtype == 1020)){
                    if (nameView != null) {
                        GroupInfo groupInfo = GroupInfoCache.getInstance().getGroup(msgTemp.gid, true);
                        if (groupInfo.display_nick == 1) {
                            JSONArray membersss = JsonUtils.toJsonArray(groupInfo.member);
                            nameView.setText(GroupInfo.getDisplayNick(msg.jid, membersss));
                            nameView.setVisibility(View.VISIBLE);
                        } else {
                            nameView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (nameView != null) {
                        nameView.setVisibility(View.GONE);
                    }
                }
            }

            // The listener reads jid and avatar from the tags at click time, so it always acts on
            // the values this bind left behind.
            avatarView.setOnClickListener(new ProfileClickListener(this));
        } else if (msg instanceof QdOneMsg) {
            if (msg.direct == 0) {
                if (CurrentUser.getUser() != null) {
                    avatarView.setTag(R.id.tag_0, CurrentUser.getUser().jid);
                    BitmapUtils.displayAvatar(avatarView, CurrentUser.getUserInfo().gender,
                            CurrentUser.getUserInfo().avatar);
                }
            } else {
                avatarView.setTag(R.id.tag_0, msg.jid);
                avatarView.setTag(R.id.tag_1, user == null ? null : user.avatar);
                // When user is null, avatar is still null at this point, so the image is requested
                // with a null gender and a null avatar.
                BitmapUtils.displayAvatar(avatarView, user == null ? null : user.gender, user == null ? avatar : user.avatar);
            }

            // Unlike the group branch, this listener ignores tag_1 and opens the profile through
            // openProfile.
            avatarView.setOnClickListener(new ProfileTagClickListener(this));
        }
    }

    /**
     * Only direct 0 messages show a send state. stat 2 or 6 shows the failed icon; stat 0 shows
     * the progress bar except for msgtype 1 and 1001; stat 1 and 4 set the sent and read labels.
     * Any other stat hides progress and failure but leaves the status views as they were. Incoming
     * rows hide the progress bar and make the failed icon INVISIBLE, which keeps its space, and
     * they leave the status views untouched.
     */
    protected void bindStatus(QdBaseMsg msg) {
        if (msg.direct == 0) {
            if (msg.stat == 2 || msg.stat == 6) {
                if (failedIcon != null) {
                    failedIcon.setVisibility(View.VISIBLE);
                }
                if(progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (statusIcon != null && statusText != null) {
                    statusIcon.setVisibility(View.GONE);
                    statusText.setVisibility(View.GONE);
                }
            } else {
                if (msg.stat == 0) {
                    if (msg.msgtype == 1 || msg.msgtype == 1001) {
                        if(progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    } else {
                        if(progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }

                    if (failedIcon != null) {
                        failedIcon.setVisibility(View.GONE);
                    }

                    if (statusIcon != null && statusText != null) {
                        statusIcon.setVisibility(View.GONE);
                        statusText.setVisibility(View.GONE);
                    }
                } else {
                    if (msg.stat == 1) {
                        if(statusIcon != null && statusText != null){
                            statusIcon.setImageResource(R.drawable.chat_icon_sent);
                            statusText.setText("Sent");
                            statusIcon.setVisibility(View.VISIBLE);
                            statusText.setVisibility(View.VISIBLE);
                        }
                    } else if (msg.stat == 4) {
                        if(statusIcon != null && statusText != null) {
                            statusIcon.setImageResource(R.drawable.chat_icon_read);
                            statusText.setText("Read");
                            statusIcon.setVisibility(View.VISIBLE);
                            statusText.setVisibility(View.VISIBLE);
                        }
                    }

                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }

                    if (failedIcon != null) {
                        failedIcon.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            if(progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (failedIcon != null) {
                failedIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Returns anyway only when activityRef's referent is a ChatMessageAdapter2; otherwise,
     * including a missing referent, the result is false. For example, anyway true with
     * showOnlineState false gives false.
     */
    protected boolean isAdapterEnabled(boolean anyway) {
        boolean enable = anyway;
        if (activityRef != null && activityRef.get() != null
                && activityRef.get() instanceof ChatMessageAdapter2) {
            enable = enable && ((ChatMessageAdapter2)activityRef.get()).showOnlineState;
        } else {
            enable = false;
        }

        return enable;
    }
}
