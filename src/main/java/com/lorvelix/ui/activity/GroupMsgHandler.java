/*
 * Turns messages posted to the group chat screen's handler into screen updates: new or changed
 * messages, read receipts, snap notices, group info changes and the light and mask countdown
 * states. Each case reads and changes activity fields directly (gid, adapter, groupInfo,
 * actionView, detailPanel), so it must run on the thread that owns those views. Most cases ignore
 * events whose group id differs from activity.gid. Countdown tasks come from CountdownManager,
 * keyed by the plain gid for the light task or by "b_begin_" plus gid for the mask task, and are
 * started with activity.handler as their target.
 */
package com.lorvelix.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lorvelix.db.model.ChatBg;
import com.lorvelix.db.model.GroupInfo;
import com.lorvelix.db.model.MailBox;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.entity.GroupMemberForGson;
import com.lorvelix.entity.ReceiptNotify;
import com.lorvelix.entity.SnapDownNotify;
import com.lorvelix.entity.SnapNotify;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.countdown.CountdownTask;
import com.lorvelix.utils.countdown.LightCountdownTask;
import com.lorvelix.utils.countdown.MaskCountdownTask;
import com.lorvelix.utils.timer.CountdownManager;
import com.lorvelix.utils.timer.MaskTimerManager;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

class GroupMsgHandler extends Handler {
    final GroupMsgActivity activity;

    GroupMsgHandler(GroupMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 260:
                activity.loadUnreadCount();
                break;

            case 262:  //接收群消息
                if (msg.obj instanceof QdGroupMsg) {
                    QdGroupMsg entity = (QdGroupMsg) msg.obj;
                    // Only messages for the open group reach the list. Each one raises
                    // messageCount, which GroupMsgScrollListener passes as the offset for older
                    // pages. Messages for other groups only refresh the unread count below.
                    if (activity.gid == ((QdGroupMsg) msg.obj).gid) {
                        if (activity.adapter != null) {
                            activity.messageCount += 1;
                            activity.adapter.addMessage(entity);
                            activity.adapter.notifyDataSetChanged();
                        }
                        // Runs when a message arrives while the right button is hidden, and shows
                        // the button again (4130 hides it). Group info is re-read, and when stat
                        // is 1 the mask countdown is restarted and light mode switched on.
                        if (activity.rightButton.getVisibility() != View.VISIBLE) {
                            activity.rightButton.setVisibility(View.VISIBLE);
                            activity.rightArrow.setVisibility(View.VISIBLE);
                            activity.groupInfo = GroupInfoCache.getInstance().getGroup(activity.gid, true);
                            if(activity.groupInfo != null && activity.groupInfo.stat == 1){
                                // The entry under "b_begin_" + gid is cast to MaskCountdownTask; a
                                // task of another type there would throw ClassCastException.
                                CountdownTask timPusher = CountdownManager.getInstance().get("b_begin_" + activity.gid);
                                if(timPusher != null){
                                    ((MaskCountdownTask) timPusher).start(activity.handler);
                                }
                                activity.updateLightMode(true);
                            }
                        }
                        // Runs only for messages of the open group; loadUnreadCount below runs for
                        // every QdGroupMsg.
                        MailBox.updateUnread(String.valueOf(activity.gid), 1, 0);
                    }
                    activity.loadUnreadCount();
                }
                break;

            case 4100:
                if (activity.adapter != null) {
                    activity.adapter.notifyDataSetChanged();
                }
                break;

            case 258:
                // the panel's "clear history" left this group with no rows
                if (QdGroupMsg.queryLast(activity.gid) == null) {
                    activity.loadMessages(0);
                }
                break;

            case 4136:
                if (activity.adapter != null) {
                    // The list is redrawn only when both the adapter and the re-read group info
                    // exist.
                    activity.groupInfo = GroupInfoCache.getInstance().getGroup(activity.gid, true);
                    if (activity.groupInfo != null) {
                        activity.adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 4130: {
                Long cancelLightGroupId = (Long) msg.obj;
                // Turning light off for this group hides the right button, the arrow and the
                // action view, then stops and releases the light task, then reloads from offset 0.
                // Unlike 4102, this leaves the task registered in CountdownManager.
                if(cancelLightGroupId == activity.gid) {
                    activity.rightButton.setVisibility(View.GONE);
                    activity.updateLightMode(false);
                    activity.rightArrow.setVisibility(View.GONE);
                    activity.actionView.hide();
                    CountdownTask timPusher = CountdownManager.getInstance().get(String.valueOf(activity.gid));
                    if(timPusher != null){
                        ((LightCountdownTask) timPusher).stop();
                        ((LightCountdownTask) timPusher).release();
                    }
                    activity.loadMessages(0);
                }
                break;
            }
            case 4137:
                activity.adapter.notifyDataSetChanged();
                activity.scrollToBottom();
                break;
            case 4160: {
                ReceiptNotify notify = (ReceiptNotify) msg.obj;
                // Only group receipts for this gid with isSingle set are applied. The adapter
                // updates rows in msgListView up to lastRowid for that jid and readedTime.
                if (notify.isGroup && notify.gid == activity.gid && notify.isSingle) {
                    if (activity.adapter != null) {
                        activity.adapter
                                .updateReadReceipt(activity.msgListView, notify.lastRowid, notify.jid, notify.readedTime);
                    }
                }
            }
            break;
            case 4161:
                if (activity.adapter != null) {
                    activity.adapter.refreshReadReceipts(activity.msgListView);
                }
                break;
            case 4164: { //阅后即焚
                SnapNotify notify = (SnapNotify) msg.obj;
                // A snap notice for this group updates the matching row and then calls
                // MailBox.updateShotSnapStatus for the group.
                if (notify.isGroup && notify.gid == activity.gid) {
                    if (activity.adapter != null) {
                        activity.adapter.updateSnapStatus(activity.msgListView, notify.rowid,
                                notify.jid, notify.snapTime);
                    }
                    MailBox.updateShotSnapStatus(
                            String.valueOf(activity.gid),
                            1, false);
                }
            }
            break;
            case 4163: {//阅后即焚2
                SnapDownNotify notify = (SnapDownNotify) msg.obj;
                // Unlike 4164, this case has no group check; the adapter receives every
                // SnapDownNotify.
                if (activity.adapter != null) {
                    activity.adapter.onSnapDown(notify);
                }
            }
            break;
            case 4121: {
                Long openLightGroupId = (Long) msg.obj;
                // Re-reads group info and refreshes the title and member count for the open group.
                if(openLightGroupId == activity.gid) {
                    activity.groupInfo = GroupInfoCache.getInstance().getGroup(activity.gid, true);
                    activity.initTitle();
                    activity.refreshMemberCount();
                    if (activity.groupInfo != null) {
                        activity.adapter.notifyDataSetChanged();
                        Gson gson = new Gson();
                        java.lang.reflect.Type type = new GroupMemberListToken(this).getType();
                        // fromJson can return null, for example when member is null, hence the
                        // check below. For each member with no local UserInfo, a record with
                        // nickname, avatar and jid is saved; existing records are not overwritten.
                        ArrayList<GroupMemberForGson> members = gson.fromJson(activity.groupInfo.member, type);
                        if (members != null) {
                            for (GroupMemberForGson member : members) {
                                if (UserInfo.queryUserInfoByJid(member.getJid()) == null) {
                                    UserInfo clearUserInfo = new UserInfo();
                                    clearUserInfo.nickname = member.getSelf_nickname();
                                    clearUserInfo.avatar = member.getAvatar();
                                    clearUserInfo.jid = member.getJid();
                                    UserInfo.saveOrUpdate(clearUserInfo, false);
                                }
                            }
                        }
                    }
                    // Runs even when groupInfo is null, so initGroupPanel must accept null.
                    activity.detailPanel.initGroupPanel(activity.groupInfo);
                }
            }
            break;

            case 4118: {
                GroupInfo groupInfo = (GroupInfo) msg.obj;
                if (groupInfo.gid == activity.gid) {
                    activity.groupInfo = GroupInfoCache.getInstance().getGroup(activity.gid, true);
                    activity.initTitle();
                }
                break;
            }

            // These four message types all reload the list from offset 0.
            case 4120:
            case 4132:
            case 4145:
            case 4148:
                activity.loadMessages(0);
                break;

            case 4128:
                if (activity.adapter != null) {
                    activity.adapter.reload();
                }
                break;

            case 4129:
                activity.adapter.notifyDataSetChanged();
                break;

            case 4102: {
                // status[0] at or below zero takes the branch that clears the flags and stops,
                // releases and removes the light task. A positive value, such as {30, 5}, instead
                // calls setBlackContent(groupInfo, 30, 5). Both branches need activity.groupInfo
                // to be non-null.
                int status[] = (int[]) msg.obj;
                if(status[0] <= 0){
                    activity.groupInfo.blacking = false;
                    activity.groupInfo.light_btn_status = false;
                    activity.groupInfo.proposer = false;
                    activity.actionView.setBlackContent(R.string.close_light_alert_info_3);
                    // GroupBlackHideRunnable swaps the text and hides the action view 3000 ms
                    // after close_light_alert_info_3 is shown.
                    if(activity.handler != null){
                        activity.handler.postDelayed(new GroupBlackHideRunnable(this), 3000);
                    }
                    CountdownTask timPusher = CountdownManager.getInstance().get(String.valueOf(activity.gid));
                    if(timPusher != null){
                        ((LightCountdownTask) timPusher).stop();
                        ((LightCountdownTask) timPusher).release();
                        CountdownManager.getInstance().remove(String.valueOf(activity.gid));
                    }
                }else{
                    // While stat is 1 the positive branch returns early and leaves the action view
                    // untouched. The early returns here and in 4103 skip super.handleMessage,
                    // which does nothing in the base Handler.
                    if(activity.groupInfo.stat == 1){
                        return;
                    }
                    activity.groupInfo.blacking = true;
                    activity.actionView.setBlackBtn(activity.groupInfo);
                    if(!activity.detailPanel.isShow()){
                        activity.actionView.show();
                    }
                    activity.actionView.setBlackContent(activity.groupInfo, status[0], status[1]);

                }
                break;
            }

            case 4103: {
                Long reqGid = (Long) msg.obj;
                if(reqGid == activity.gid) {
                    if(activity.groupInfo.stat == 1){
                        return;
                    }
                    activity.groupInfo.blacking = true;
                    activity.actionView.setBlackBtn(activity.groupInfo);
                    // The action view is shown only when the detail panel is not open; the panel
                    // would otherwise sit over it.
                    if(!activity.detailPanel.isShow()){
                        activity.actionView.show();
                    }
                    CountdownTask timPusher = CountdownManager.getInstance().get(String.valueOf(activity.gid));
                    // Starts the light task with activity.handler as its target, unlike 4102,
                    // which stops it.
                    if(timPusher != null){
                        ((LightCountdownTask) timPusher).start(activity.handler);
                    }
                }
                break;
            }

            case 4112: {
                // msg.obj must be a non-null Integer; it is unboxed here. At timeLeft 5 only
                // showClosedTime(5) runs. At 0 with stat 1, stat is reset to 0, light mode is
                // switched off and the group is saved, and then showClosedTime(0) runs.
                int timeLeft = (int) msg.obj;
                LogUtil.v("WLTest", "mask time:" + timeLeft);
                if (timeLeft <= 0) {
                    if (activity.groupInfo.stat == 1) {
                        activity.groupInfo.stat = 0;
                        activity.updateLightMode(false);
                        GroupInfo.save(activity.groupInfo, false);
                    }
                }
                activity.showClosedTime(timeLeft);
                break;
            }

            case 4104: {
                Long groupId = (Long) msg.obj;
                if(groupId == activity.gid) {
                    // Starts the mask timer for this group, switches on light mode and starts the
                    // mask countdown task if one is registered.
                    MaskTimerManager.getInstance().start(groupId.longValue());
                    activity.updateLightMode(true);
                    CountdownTask timPusher = CountdownManager.getInstance().get("b_begin_" + activity.gid);
                    if(timPusher != null){
                        ((MaskCountdownTask) timPusher).start(activity.handler);
                    }
                }
                break;
            }

            case 4105:
                if (((Long) msg.obj).longValue() == activity.gid) {
                    activity.updateLightMode(false);
                }
                break;

            case 4165: {
                ChatBg bg = (ChatBg) msg.obj;
                // chat_type 1 backgrounds carry a numeric group id in chat_id; a non-numeric value
                // makes Long.parseLong throw NumberFormatException.
                if(bg.chat_type == 1){
                    long gid = Long.parseLong(bg.chat_id);
                    if(activity.gid == gid){
                        activity.updateChatBackground();
                    }
                }
                break;
            }
            case 263:{
                if (msg.obj instanceof Long) {
                    Long deleteGid = (Long)msg.obj;
                    // Deleting the open group closes the screen. A non-Long obj is ignored.
                    if(deleteGid == activity.gid){
                        activity.finish();
                    }
                }
                break;
            }
            case 4115:{
                JSONObject object = (JSONObject)msg.obj;
                // optInt and optLong return 0 for missing keys, so a JSON object without mail_type
                // or mail_id is ignored.
                int type = object.optInt("mail_type");
                LogUtil.v(GroupMsgActivity.TAG, object.toString());
                if (type == 1) {
                    Long gid = object.optLong("mail_id");
                    if (activity.gid == gid) {
                        long msgid = object.optLong("msgid");
                        int stat = object.optInt("status");
                        if(activity.adapter != null) {
                                // A message not yet in the adapter triggers a full reload from
                                // offset 0. For a known message, only statuses 1 and 2 update the
                                // row and redraw; any other status is ignored.
                                if (!activity.adapter.containsMessage(msgid)) {
                                    activity.loadMessages(0);
                                } else {
                                    if (stat == 1) {
                                        activity.adapter.updateMessageStatus(msgid, 1);
                                        activity.adapter.notifyDataSetChanged();
                                    }else if(stat == 2){
                                        activity.adapter.updateMessageStatus(msgid, stat);
                                        activity.adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    }
                break;
            }
            default:
                break;
        }
        // Runs after every case that breaks; the early returns in 4102 and 4103 skip it.
        super.handleMessage(msg);
    }

}
