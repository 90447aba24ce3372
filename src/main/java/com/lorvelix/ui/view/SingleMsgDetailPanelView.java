/*
 * Drives the settings grid of a message detail panel for either a one-to-one chat or a group chat.
 * initSinglePanel or initGroupPanel stores the chat record, swaps in "on" icons for flags already
 * set, and hands paired label and icon arrays to the base view. The group path also loads members
 * on a background task into the shared list. Grid taps reach onSetGridItemClik, which picks group
 * or single handling by position. Toggles flip the stored field and persist it, and onAnimRepeat
 * later redraws the icon from that flipped field. Dialogs are built on first use and reused
 * afterwards.
 */
package com.lorvelix.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.db.model.GroupInfo;
import com.lorvelix.db.model.MailBox;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.entity.GroupMember;
import com.lorvelix.group.GroupMessageEngine;
import com.lorvelix.group.UserRequester;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.ChatBgCurSetActivity;
import com.lorvelix.ui.activity.GroupNickActivity;
import com.lorvelix.ui.activity.ProfileActivity;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.activity.SelectBuddyActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleMsgDetailPanelView extends MsgDetailPanelView {


    /**
     * Request codes given to startActivityForResult by gotoSelectBuddy and doGroupNameOrNick; the
     * hosting activity tells the results apart by these values, so they must stay distinct.
     */
    public static final int REQ_ADD_GROUP = 11001;
    public static final int REQ_ALERT_GROUP_NAME = 11002;
    public static final int REQ_ALERT_GROUP_NICK = 11003;


    UserInfo mInfo;
    GroupInfo mGroupInfo;
    Dialog mQuitDialog;
    Dialog mQrCodeDialog;
    Dialog mClearHisDialog;

    /**
     * Labels and icons for the one-to-one grid, paired by index. The position a tap reports is
     * this index, so handleSingle's cases and the indexes 3, 4 and 5 patched in initSingleState
     * follow this order.
     */
    int[] textIds = {R.string.msg_detail_check_profile, R.string.msg_detail_change_wallper,
            R.string.msg_detail_add_group, R.string.msg_detail_24_destrcut, R.string.msg_detail_msg_alert,
            R.string.msg_detail_msg_top, R.string.msg_detail_remark_name, R.string.msg_detail_clear_chat};
    int[] drawableIds = {R.drawable.global_icon_my_home, R.drawable.global_icon_wallpaper, R.drawable.global_icon_add_people,
            R.drawable.global_icon_destruct, R.drawable.global_icon_message_alerts, R.drawable.global_icon_top,
            R.drawable.global_icon_remark_name, R.drawable.global_icon_clear_history};

    /**
     * Group grid labels and icons, also paired by index; handleGroup's cases 0 to 8 and the
     * indexes 4 and 5 used in doGroupState and onGroupAnimClik follow this order.
     */
    int[] textGroupIds = {R.string.msg_detail_add_group, R.string.msg_detail_change_wallper,
            R.string.msg_detail_mask_chat, R.string.msg_detail_qrcode,
            R.string.msg_detail_msg_alert, R.string.msg_detail_msg_top,
            R.string.msg_detail_group_name, R.string.group_detail_mynick,
            R.string.msg_detail_clear_chat};
    int[] drawableGroupIds = {R.drawable.global_icon_add_people, R.drawable.global_icon_wallpaper, R.drawable.global_icon_masked_chat,
            R.drawable.global_icon_qr_code, R.drawable.global_icon_message_alerts, R.drawable.global_icon_top,
            R.drawable.global_icon_group_name, R.drawable.global_icon_my_nickname, R.drawable.global_icon_clear_history};

    /**
     * Set by getMembers on the background thread, then read on the UI thread when the member grid
     * is drawn in onPostExecute and addGroupMembers.
     */
    boolean isMyGroup = false;

    /**
     * Members shown in the group grid; this one instance is refilled, appended to and scanned by
     * the methods below.
     */
    List<GroupMember> list = new ArrayList<>();

    public SingleMsgDetailPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initSinglePanel(UserInfo info) {
        mInfo = info;
        // Runs before initSetView so the icon array it receives already carries the stored flags.
        initSingleState();
        initSetView(textIds, drawableIds);
    }

    private void initSingleState() {
        // Only switches to the "on" variants. For example, mute == 1 makes drawableIds[4] the
        // alerts-off icon, while a flag of 0 leaves the default icon in place.
        if (mInfo.auto_destroy == 1) {
            drawableIds[3] = R.drawable.global_icon_destruct_on;
        }

        if (mInfo.mute == 1) {
            drawableIds[4] = R.drawable.global_icon_message_alerts_off;
        }

        if (mInfo.top == 1) {
            drawableIds[5] = R.drawable.global_icon_top_on;
        }
    }

    public void initGroupPanel(GroupInfo info) {
        mGroupInfo = info;
        doGroupState();
        initSetView(textGroupIds, drawableGroupIds);
        // Members are parsed on an AsyncTask, so the grid is first set up from the static arrays
        // and the member part is drawn only once onPostExecute runs.
        new getGroupMemTask().execute(info);
    }

    private void doGroupState() {
        if (mGroupInfo.mute == 1) {
            drawableGroupIds[4] = R.drawable.global_icon_message_alerts_off;
        }

        if (mGroupInfo.top == 1) {
            drawableGroupIds[5] = R.drawable.global_icon_top_on;
        }
    }

    private List<GroupMember> getMembers(GroupInfo info) {
        // Built in a local list off the UI thread. onPostExecute copies it into the shared list,
        // which gotoSelectBuddy, refreshGroupNick and addGroupMembers share, so that instance is
        // never replaced.
        List<GroupMember> members = new ArrayList<>();
        try {
            String jid = CurrentUser.getUser().jid;
            // Decided before parsing so the reordering below knows which case applies; the value
            // also stays in the field for later redraws.
            isMyGroup = info.owner.equals(jid);
            // info.member holds the members as a JSON array string; each element is parsed into a
            // GroupMember and its avatar is read separately.
            JSONArray array = new JSONArray(info.member);
            GroupMember myInfo = null;
            GroupMember owner = null;
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                GroupMember member = GroupMessageEngine.getInstance().parseGroupMember(obj);
                member.avatar = GroupMessageEngine.getMemberAvatar(obj);
                if (member.jid.equals(jid)) {
                    myInfo = member;
                }
                if (member.jid.equals(info.owner)) {
                    owner = member;
                }
                members.add(member);
            }

            // Owner first, then the current user
            if (isMyGroup) {
                if (myInfo != null) {
                    members.remove(myInfo);
                    members.add(0, myInfo);
                }
            } else {
                if (owner != null) {
                    members.remove(owner);
                    members.add(0, owner);
                }
                if (myInfo != null) {
                    members.remove(myInfo);
                    // With no owner entry found, the current user goes to the front instead.
                    members.add(owner != null ? 1 : 0, myInfo);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return members;
    }

    @Override
    protected void onSetGridItemClik(int position) {
        // getState() == 1 selects the group handlers; any other state is handled as a one-to-one
        // chat.
        if (getState() == 1) {
            handleGroup(position);
        } else {
            handleSingle(position);
        }
    }

    private void handleSingle(int position) {
        switch (position) {
            // ProfileActivity gets the contact jid, the buddy flag and the avatar as extras.
            case 0:
                Intent intent = new Intent(mContext, ProfileActivity.class);
                intent.putExtra("jid",mInfo.jid);
                intent.putExtra("profile.is.buddy", mInfo.is_buddy);
                intent.putExtra("profile.avatar",mInfo.avatar);
                mContext.startActivity(intent);
                break;
            case 1:
                //聊天背景设置
                Intent intent4= new Intent(getContext(),ChatBgCurSetActivity.class);
                // Passes the contact jid here, while the group path passes the group id as a
                // string, with is_single telling the two apart.
                intent4.putExtra("jid",mInfo.jid);
                intent4.putExtra("is_single",true);
                getContext().startActivity(intent4);
                break;
            case 2:
                // Opens buddy selection with no extras and not for a result, unlike
                // gotoSelectBuddy; mContext must be an Activity for the transition call.
                Intent intent1 = new Intent(mContext, SelectBuddyActivity.class);
                mContext.startActivity(intent1);
                ((Activity)mContext).overridePendingTransition(R.anim.slide_in_from_bottom,R.anim.blank_anim);
                break;
            case 3:
                // Each toggle flips the in-memory flag first and then persists it, so
                // onSingleAnimClik, which reads these fields, shows the new state. Destroy and top
                // are sent as booleans, mute as the 0/1 value.
                mInfo.auto_destroy = (mInfo.auto_destroy == 0) ? 1 : 0;
                UserInfo.updateDestroy(mInfo.jid, (mInfo.auto_destroy != 0));
                break;
            case 4:
                mInfo.mute = (mInfo.mute != 0) ? 0 : 1;
                UserRequester.getInstance().updateMute(mInfo.jid, mInfo.mute);
                break;
            case 5:
                mInfo.top = (mInfo.top == 0) ? 1 : 0;
                UserRequester.getInstance().updateTop(mInfo.jid,(mInfo.top != 0));
                break;
            case 6:
                if(mCallBack != null){
                    // Offers the alias when set, otherwise the nickname; nothing happens if no
                    // callback was registered.
                    mCallBack.onAlias(TextUtils.isEmpty(mInfo.alias) ? mInfo.nickname: mInfo.alias);
                }
                break;

            case 7:
                showClearHisDialog();
                break;

            default:
                break;

        }
    }

    private void handleGroup(int position) {
        switch (position) {
            case 0:
                gotoSelectBuddy();
                break;
            case 1:
                //聊天背景设置
                Intent intent4= new Intent(getContext(),ChatBgCurSetActivity.class);
                intent4.putExtra("jid",""+mGroupInfo.gid);
                intent4.putExtra("is_single",false);
                getContext().startActivity(intent4);
                break;
            case 2:
                // When stat is 3 the tap is ignored and the panel stays open.
                if(mGroupInfo.stat == 3){
                    return;
                }
                // Otherwise the panel animates closed and the listener from
                // setOnCloseLightCallBack is told, so that listener has to be set before this item
                // is tapped.
                closeAnim();
                mLightCallBack.onCloseLight();
                break;
            case 3:
                showQrCodeDialog();
                break;

            case 4:
                // Same flip-then-persist order as the one-to-one toggles, so onGroupAnimClik draws
                // the new state.
                mGroupInfo.mute = (mGroupInfo.mute != 0) ? 0 : 1;
                GroupMessageEngine.getInstance().setMute(mGroupInfo.gid, mGroupInfo.mute, null);
                break;
            case 5:
                mGroupInfo.top = (mGroupInfo.top == 0) ? 1 : 0;
                GroupMessageEngine.getInstance().setTop(mGroupInfo.gid, (mGroupInfo.top != 0), null);
                break;
            case 6:
                // Type 0 edits the group name; type 1 edits the user's own nickname in this group.
                doGroupNameOrNick(0);
                break;
            case 7:
                doGroupNameOrNick(1);
                break;

            case 8:
            	showClearHisDialog();
                break;
        }
    }

    private void doGroupNameOrNick(int type) {
        String name;
        if (type == 0) {
            name = mGroupInfo.name;
        } else {
            // The user's group nickname is looked up in the member JSON; when it is empty, the
            // profile nickname is offered instead.
            name = GroupInfo.queryNick(mGroupInfo.member, CurrentUser.getUser().jid);
            if(TextUtils.isEmpty(name)){
                name = CurrentUser.getUserInfo().nickname;
            }
        }

        // The edit screen gets the type, the current value and the gid. Its result returns to the
        // hosting activity under REQ_ALERT_GROUP_NAME or REQ_ALERT_GROUP_NICK, and mContext must
        // be a QDActivity for this call.
        Intent intent = new Intent(mContext, GroupNickActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("value", name);
        intent.putExtra("gid", mGroupInfo.gid);
        ((QDActivity) mContext).startActivityForResult(intent, (type == 0) ? REQ_ALERT_GROUP_NAME : REQ_ALERT_GROUP_NICK);
    }

    private void showQrCodeDialog() {
        // Built once and reused. The QrCodeView arrives through the callback and is kept in
        // mCodeView for getQrView.
        if (mQrCodeDialog == null) {
            mQrCodeDialog = DialogUtils.generateGroupQrcodeActDialog(mContext, mGroupInfo, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeAnim();
                }
            }, new QrCodeCallBack() {
                @Override
                public void callBack(QrCodeView v) {
                    mCodeView = v;
                }
            });
        }
        if (!mQrCodeDialog.isShowing()) {
            mQrCodeDialog.show();
        }
    }

    QrCodeView mCodeView;

    /**
     * Returns null until the QR dialog has been created and its callback has delivered the view.
     */
    public QrCodeView getQrView() {
        return mCodeView;
    }

    private void showClearHisDialog(){
    	if(mClearHisDialog == null){
    		mClearHisDialog= DialogUtils.generateDialog(mContext, R.string.clear_history_dialog, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	
                	// getState() is read when confirm is clicked, not when the dialog is built, so
                	// the one cached dialog clears whichever chat is current. Group history is
                	// keyed by gid with mailbox type 1, one-to-one history by jid with type 0.
                	if(getState() == 1){
                		QdGroupMsg.deleteMsgByGid(mGroupInfo.gid);
                		MailBox.deleteMailBox(String.valueOf(mGroupInfo.gid),1);
                	}else{
                    	QdOneMsg.deleteMsgByJid(mInfo.jid);
                		MailBox.deleteMailBox(mInfo.jid,0);
                	}
                	mClearHisDialog.dismiss();
                    // Mailbox listeners are notified after both deletes, so they observe the
                    // cleared state.
                    NotifierRegistry.getInstance().mailBoxChangedNotifier.sendNotify();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	if(mClearHisDialog != null){
                		mClearHisDialog.dismiss();
                	}
                }
            });
    	}
    	mClearHisDialog.show();
    }
    
    private void showQuitDialog() {
        if (mQuitDialog == null) {
            mQuitDialog = DialogUtils.generateDialog(mContext, "确认退出该群聊？", R.string.group_detail_btn_quit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The quit request is sent and the dialog dismissed right away without
                    // waiting. On success the hosting activity finishes; on error a toast is
                    // posted to the UI thread.
                    GroupMessageEngine.getInstance().quitGroup(mGroupInfo.gid, new ResultCallback() {
                        @Override
                        public void onResp(Object object) {
                            ((Activity)mContext).finish();
                        }

                        @Override
                        public void onError(Object errObj) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((QDActivity) mContext).showToast(R.string.error_default);
                                }
                            });
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    if (mQuitDialog != null) {
                        mQuitDialog.dismiss();
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mQuitDialog != null) {
                        mQuitDialog.dismiss();
                    }
                }
            });
        }
        mQuitDialog.show();
    }

    private void gotoSelectBuddy() {
        Intent intent = new Intent(mContext, SelectBuddyActivity.class);
        intent.putExtra("mode", 1);
        StringBuilder builder = new StringBuilder();
        // Member jids are joined with a trailing comma: members a and b give "a,b,", and an empty
        // list gives an empty string. Mode 1 goes as an extra, and the result returns under
        // REQ_ADD_GROUP.
        for (int i = 0; i < list.size(); i++) {
            builder.append(list.get(i).jid).append(",");
        }
        intent.putExtra("jids", builder.toString());
        ((Activity) mContext).startActivityForResult(intent, REQ_ADD_GROUP);
        ((Activity) mContext).overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.blank_anim);
    }


    /**
     * Forwards the picked jids, both as JSON and as a list, to the engine. On success each
     * returned entry is appended to the shared list marked as a buddy, and the member grid is
     * redrawn on the UI thread.
     */
    public void addGroupMembers(final JSONArray jids, List<String> list) {
        GroupMessageEngine.getInstance().addMembers(mGroupInfo.gid, list, jids, new ResultCallback() {
            @Override
            public void onResp(final Object object) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The response is cast to a JSONArray of entries carrying jid, nickname
                        // and avatar; optString yields an empty string for a missing key.
                        JSONArray members = (JSONArray) object;
                        for (int i = 0; i < members.length(); i++) {
                            JSONObject json = members.optJSONObject(i);
                            GroupMember member = new GroupMember();
                            member.jid = json.optString("jid");
                            member.nick = json.optString("nickname");
                            member.avatar = json.optString("avatar");
                            member.isBuddy = true;
                            SingleMsgDetailPanelView.this.list.add(member);
                        }
                        initGroupView(SingleMsgDetailPanelView.this.list, isMyGroup, mGroupInfo.gid);
                        ((QDActivity) mContext).showToast(R.string.operate_suc);
                    }
                });
            }

            @Override
            public void onError(final Object err) {
                ((QDActivity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Errors arrive as Integer codes: 6, 5 and -2 each map to their own toast,
                        // while null or any other code shows the generic failure.
                        if (err != null) {
                            int code = (Integer) err;
                            if (code == 6) {
                                ((QDActivity) mContext).showToast(R.string.group_no_more);
                            } else if (code == 5) {
                                ((QDActivity) mContext).showToast(R.string.it_is_not_friend);
                            } else if (code == -2) {
                                ((QDActivity) mContext).showToast(R.string.net_disconected);
                            } else {
                                ((QDActivity) mContext).showToast(R.string.operate_failed);
                            }
                        } else {
                            ((QDActivity) mContext).showToast(R.string.operate_failed);
                        }
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    protected void onExitOnClik() {
        showQuitDialog();
    }

    public void refreshGroupNick(String alias) {
        GroupMember member;
        // Only the first entry with the current user's jid is updated, and the grid is refreshed
        // even when no entry matched.
        for (int i = 0; i < list.size(); i++) {
            member = list.get(i);
            if (member.jid.equals(CurrentUser.getUser().jid)) {
                member.alias = alias;
                break;
            }
        }
        notifyDataChanged(list);
    }


    /**
     * Loads members off the UI thread. onPostExecute refills the existing list rather than
     * replacing it, then builds the member grid with the isMyGroup value set while loading.
     */
    class getGroupMemTask extends AsyncTask<Object, Integer, Object> {

        @Override
        protected Object doInBackground(Object... params) {
            GroupInfo info = (GroupInfo) params[0];
            return getMembers(info);
        }

        @Override
        protected void onPostExecute(Object o) {

            list.clear();
            list.addAll((List<GroupMember>) o);
            initGroupView(list, isMyGroup, mGroupInfo.gid);
            super.onPostExecute(o);
        }
    }

    /**
     * Redraws a toggle icon from its field, which the click handler has already flipped.
     */
    @Override
    protected void onAnimRepeat(int position, ImageView view) {

        if (getState() == 1) {
            onGroupAnimClik(position, view);
        } else {
            onSingleAnimClik(position, view);
        }
    }

    private void onSingleAnimClik(int position, ImageView view) {
        // Position 3 is auto-destroy and 4 is mute; every other position draws the top icon.
        if (position == 3) {
            view.setImageResource((mInfo.auto_destroy == 0) ? R.drawable.global_icon_destruct : R.drawable.global_icon_destruct_on);
        } else if(position == 4){
            view.setImageResource((mInfo.mute == 0) ? R.drawable.global_icon_message_alerts : R.drawable.global_icon_message_alerts_off);
        }else{
            view.setImageResource((mInfo.top == 0)? R.drawable.global_icon_top : R.drawable.global_icon_top_on);
        }
    }

    private void onGroupAnimClik(int position, ImageView view) {
        // Position 4 is mute; every other position draws the top icon.
        if (position == 4) {
            view.setImageResource((mGroupInfo.mute == 0) ? R.drawable.global_icon_message_alerts : R.drawable.global_icon_message_alerts_off);
        } else{
            view.setImageResource((mGroupInfo.top == 0)? R.drawable.global_icon_top : R.drawable.global_icon_top_on);
        }
    }

    /**
     * Receives the current alias or nickname when the remark-name item is tapped.
     */
    public interface onAliasCallBack{
        void onAlias(String alias);
    }

    private onAliasCallBack mCallBack;
    public void setOnAliasCallBack(onAliasCallBack callBack){
        mCallBack = callBack;
    }

    /**
     * Notified when the mask-chat item closes the panel.
     */
    public interface onCloseLightCallBack{
        void onCloseLight();
    }
    
    private onCloseLightCallBack mLightCallBack;

    public void setOnCloseLightCallBack(onCloseLightCallBack callBack){
        mLightCallBack = callBack;
    }

    /**
     * Hands the QR view built by DialogUtils back to the panel.
     */
    public interface QrCodeCallBack{
        void callBack(QrCodeView codeView);
    }

    public interface CloseDetailCallBack{
        void onClose();
    }
}
