package com.lorvelix.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.lorvelix.db.model.Draft;
import com.lorvelix.db.model.MailBox;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.message.MessageHelper;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.receiver.MsgReceiver;
import com.lorvelix.ui.activity.GroupMsgActivity;
import com.lorvelix.ui.activity.LanChatActivity;
import com.lorvelix.ui.activity.MsgBaseActivity;
import com.lorvelix.ui.activity.SingleMsgActivity;
import com.lorvelix.ui.tools.EmoticonManager;
import com.lorvelix.ui.tools.SoftInputUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.ui.view.MsgCommonView;
import com.lorvelix.ui.view.StrangerBottomView;
import com.lorvelix.ui.view.diyEmoji.MakeDiyEmoView;

public class MsgCommonFragment extends SlideFragment {
    private UserInfo userInfo;
    private boolean pendingFirstResume;
    MsgCommonView msgCommonView;
    private MsgReceiver msgReceiver;

    Dialog dialog;
    boolean strangerMode = false;
    StrangerBottomView strangerBottomView;

    private MsgCommonView.OnHandleMsgEventListener handleEventListener = new MsgCommonHandleMsgListener(this);
    private MsgCommonView.OnRegisterBottomEmojiLoadDataListener emojiLoadListener = new EmojiLoadDataListener(this);
    public boolean slideEnabled = true;
    private MsgReceiver.MsgReceiverListener msgReceiverCallback = new ScreenStateListener(this);
    private MakeDiyEmoView.MakeDiyEmoCallBack diyEmoCallback = new DiyEmoSendCallback(this);
    private MsgCommonView.InputTextCallback inputTextCallback = new InputTextChangeCallback(this);
    private StrangerBottomView.OnHandleEventCallback strangerEventCallback = new StrangerEventCallback(this);

    @Override
    public void onAttach(Activity activity) {
        LogUtil.verbose(getTagName(), "onAttach");
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.verbose(getTagName(), "onCreate");
        String jid = getJid();
        getGroupId();
        if (getActivity() instanceof SingleMsgActivity) {
            if (jid != null) {
                userInfo = UserInfoCache.getInstance().getUserInfo(jid, true);
            }
            if (userInfo != null && userInfo.is_buddy == 0 && !"10000001".equals(jid)) {
                strangerMode = true;
            }
        }
        msgReceiver = new MsgReceiver(getActivity());
        msgReceiver.register(msgReceiverCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = null;
        LogUtil.verbose(getTagName(), "onCreateView");
        FrameLayout wrap = new FrameLayout(getActivity());

        msgCommonView = new MsgCommonView(getActivity(), true, true, true, true,true);
        msgCommonView.init(new MsgCommonNaviHeightProvider(this), ((MsgBaseActivity) getActivity()).getMsgListView());
        msgCommonView.mOnNormalActionListener = (MsgBaseActivity) getActivity();
        msgCommonView.setHandleEventListener(handleEventListener);
        msgCommonView.setOnRegisterBottomEmojiLoadDataListener(emojiLoadListener);
        msgCommonView.setMakeDiyEmoCallBack(diyEmoCallback);
        msgCommonView.setInputTextCallback(inputTextCallback);
        msgCommonView.setInputViewInterface((MsgBaseActivity)getActivity());
        wrap.addView(msgCommonView);

        // stranger view
        strangerBottomView = new StrangerBottomView(getActivity());
        strangerBottomView.setEventCallback(strangerEventCallback);
        wrap.addView(strangerBottomView);

        if(strangerMode){
            strangerBottomView.setVisibility(View.VISIBLE);
            msgCommonView.setVisibility(View.GONE);
        }else{
            msgCommonView.setVisibility(View.VISIBLE);
            strangerBottomView.setVisibility(View.GONE);
        }

        ret = wrap;
        restoreDraft();
        if (getActivity() instanceof LanChatActivity) {
            msgCommonView.initLanStatus();
        }
        return ret;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.verbose(getTagName(), "onActivityCreated");
        pendingFirstResume = true;
        SoftInputUtils.setPanAlwaysHidden(getActivity());
        getUserInfo();
        updateDoodleVisibility();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.verbose(getTagName(), "onActivityResult:" + requestCode);

        LogUtil.verbose(getTagName(), "resultCode >>>" + resultCode);
    }


    @Override
    public void onStart() {
        LogUtil.verbose(getTagName(), "onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        LogUtil.verbose(getTagName(), "onResume");
        super.onResume();
        if (!pendingFirstResume) {
            SoftInputUtils.setAlwaysHidden(getMsgBaseActivity());
        }
        pendingFirstResume = false;
        msgCommonView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.verbose(getTagName(), "onPause");
        msgCommonView.onPause();
        msgCommonView.onReset();
    }


    @Override
    public void onStop() {
        super.onStop();
        LogUtil.verbose(getTagName(), "onStop");
    }

    @Override
    public void onDestroyView() {
        LogUtil.verbose(getTagName(), "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public boolean handleBackPressed() {
        boolean busy = msgCommonView.isBackByEmoVisiable();
        LogUtil.verbose(getTagName(), "onBackPressed:" + busy);
        return busy;
    }

    @Override
    public void onDetach() {
        LogUtil.verbose(getTagName(), "onDetach");
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        LogUtil.verbose(getTagName(), "onDestroy");
        super.onDestroy();
        msgReceiver.unregister();
        msgCommonView.onDestroy();
    }

    private UserInfo getUserInfo() {
        return userInfo;
    }

    final String getJid() {
        String jid = null;
        if (getActivity() instanceof SingleMsgActivity) {
            jid = ((SingleMsgActivity)getActivity()).getJid();
        }
        return jid;
    }

    private long getGroupId() {
        return (getActivity() instanceof GroupMsgActivity) ? ((GroupMsgActivity) getActivity()).getGroupId() : 0;
    }

    final void clearChatAndExit() {
        // 清除消息
        QdOneMsg.deleteMsgByJid(getJid());
        MailBox.deleteMailBox(getJid(), 0);

        // exit
        getActivity().finish();
    }

     final void sendSingleMsg() {
         String msgContent = msgCommonView.getMsgEditText();
         if (!TextUtils.isEmpty(msgContent)) {
             boolean autoDestroy = MessageHelper.isUserAutoDestroy(userInfo);
             QdOneMsg msg = MessageHelper.buildOneMsgWithContent(
                     1,
                     0,
                     msgContent,
                     true,
                     getJid(),
                     0,
                     System.currentTimeMillis() / 1000,
                     MessageHelper.buildAutoDestroy(autoDestroy));

             if (getActivity() instanceof SingleMsgActivity) {
                 ((SingleMsgActivity) getActivity()).updateMsg(msg);
             }

             msgCommonView.clearMsgEditText();
         }
     }

    final void sendGroupMsg() {
        String msgContent = msgCommonView.getMsgEditText();
        if (!TextUtils.isEmpty(msgContent)) {
            long ts = System.currentTimeMillis();
            QdGroupMsg msg = MessageHelper.buildGroupMsg(
                    1001,
                    getGroupId(),
                    ts,
                    msgContent,
                    true,
                    CurrentUser.getUser().jid,
                    0,
                    ts / 1000,
                    GroupInfoCache.getInstance().getGroup(getGroupId(), true).stat,null);

            if (getActivity() instanceof GroupMsgActivity) {
                ((GroupMsgActivity) getActivity()).sendMessage(msg);
            }

            msgCommonView.clearMsgEditText();
        }
    }

    /**
     * restore msg draft from db
     */
    public void restoreDraft() {
        Draft draft = null;
        if (getActivity() instanceof GroupMsgActivity) {
            draft = Draft.queryByIdType(String.valueOf(getGroupId()), 1);
        } else {
            draft = Draft.queryByIdType(getJid(), 0);
        }

        if (draft != null && !TextUtils.isEmpty(draft.content)) {
            msgCommonView.getMsgEdit().setText(EmoticonManager.getInstance(getMsgBaseActivity()).toSpannableScaled(draft.content, msgCommonView.getMsgEdit().getTextSize()));
            msgCommonView.setInputDraftState();
            int curPos = msgCommonView.getMsgEdit().length();
            if (curPos > 0) {
                Selection.setSelection(msgCommonView.getMsgEdit().getText(), curPos);
            }
        }
    }

    public void setOnlineState(boolean online) {
        if(msgCommonView != null)
            msgCommonView.updateViewOnlineState(online);
    }

    public boolean isEmoLayoutVisible() {
        return msgCommonView != null ? msgCommonView.isEmoLayoutVisiable() : true;
    }

    public boolean isDoodleChecked(){
        return msgCommonView != null ? msgCommonView.isDoodleChecked() : true;
    }

    public void toggleDoodleRadio(){
        if (msgCommonView != null){
            msgCommonView.forceToogleDoodleRadioButton();
        }
    }


    // 离开以后保存草稿
    public void saveSingleDraft() {
        try {
            String currentChatJid = getJid();
            String content = msgCommonView.getMsgEditText();
            if (TextUtils.isEmpty(content)) {
                if (Draft.deleteByIdType(currentChatJid, 0)) {
                    // 删除 draft 修改 mailbox 显示内容为最后一条聊天内容
                    // 查询一条最后的聊天记录
                    QdOneMsg lastMsg = QdOneMsg.queryLast(currentChatJid);
                    if (lastMsg != null) {
                        MailBox box = MessageHelper.createMailBox(
                                currentChatJid,
                                0,
                                null,
                                lastMsg._time,
                                lastMsg.content,
                                lastMsg.rowid, // qdonemsg rowid
                                lastMsg.msgtype,
                                CurrentUser.getUser().jid,
                                null,
                                lastMsg.stat);
                        MailBox.saveOrUpdate(box, 0);
                    } else {
                        // 清空消息
                        MailBox.updateToEmptyInfo(currentChatJid, 0);
                    }
                }
            } else {
                long ts = System.currentTimeMillis() / 1000;
                Draft draft = new Draft();
                draft.mail_id = currentChatJid;
                draft.mail_type = 0;
                draft.content = content;
                draft._time = ts;
                Draft.saveOrUpdate(draft);
                MailBox box = MessageHelper.createMailBox(
                        currentChatJid,
                        0,
                        null,
                        ts,
                        content,
                        0,
                        1,
                        CurrentUser.getUser().jid,
                        null,
                        5);
                MailBox.saveOrUpdate(box, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 离开以后保存草稿
    public void saveGroupDraft() {
        long groupId = getGroupId();
        String content = msgCommonView.getMsgEditText();
        if (TextUtils.isEmpty(content)) {
            if (Draft.deleteByIdType(String.valueOf(groupId), 1)) {
                // 删除 draft 修改 mailbox 显示内容为最后一条聊天内容
                // 查询一条最后的聊天记录
                QdGroupMsg lastMsg = QdGroupMsg.queryLast(groupId);
                if (lastMsg != null) {
                    MailBox box = MessageHelper.createMailBox(
                            String.valueOf(groupId),
                            1,
                            null,
                            lastMsg._time,
                            lastMsg.content,
                            lastMsg.rowid, // qdgroupmsg rowid
                            lastMsg.msgtype,
                            CurrentUser.getUser().jid,
                            null,
                            lastMsg.stat);
                    MailBox.saveOrUpdate(box, 0);
                } else {
                    // 清空消息
                    MailBox.updateToEmptyInfo(String.valueOf(groupId), 1);
                }
            }
        }else{
            long ts = System.currentTimeMillis() / 1000;
            Draft draft = new Draft();
            draft.mail_id = String.valueOf(groupId);
            draft.mail_type = 1;
            draft.content = content;
            draft._time = ts;
            Draft.saveOrUpdate(draft);
            MailBox box = MessageHelper.createMailBox(
                    String.valueOf(groupId),
                    1,
                    null,
                    ts,
                    content,
                    0,
                    1001,
                    CurrentUser.getUser().jid,
                    null,
                    5);
            MailBox.saveOrUpdate(box, 0);
        }
    }

    public void onGotImage(String thum) {
        msgCommonView.onGotImgFromThum(thum);
    }

    final void slideOutView(final View from, final View to) {
        if (from != null) {
            Animation slideOut = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_bottom);
            from.startAnimation(slideOut);
            slideOut.setAnimationListener(new SlideOutAnimationListener(this, from, to));
        }
    }

    public void showStrangerView(boolean show){
        if(show)
            slideOutView(strangerBottomView, msgCommonView);
        else
            slideOutView(msgCommonView, strangerBottomView);
    }

    /**
     * 如果是单聊天，根据对方是否是好友决定显示涂鸦图标
     */
    private void updateDoodleVisibility() {
        if (getActivity() instanceof SingleMsgActivity) {
            if(userInfo == null)
                msgCommonView.hideDoodleViewByBuddy();
            else if(!TextUtils.isEmpty(userInfo.jid)){
                if(!userInfo.jid.equals("10000001")){
                    boolean isBuddy = userInfo.is_buddy == 1;
                    if(!isBuddy)
                        msgCommonView.hideDoodleViewByBuddy();
                }else {
                    msgCommonView.hideDoodleViewByBuddy();
                }
            }
        }
    }

    /**
     * 更新自定义表情列表
     */
    public void updateDiyEmoGrid() {
        msgCommonView.updateDiyEmoGradView();
    }

    public MsgCommonView getMsgCommonView() {
        return msgCommonView;
    }

    public static interface OnReloadCommonViewCallback{
        public void onReloadCommond(int type);
    }

    public void setBlackStatus(boolean black) {
        if (msgCommonView != null)
            msgCommonView.setBlackStatus(black);
    }

    public OnReloadCommonViewCallback getReloadCallback() {
        return msgCommonView.getOnReloadCommonViewCallback();
    }

}
