/*
 * Turns incoming bbs protocol messages into mailbox entries and system notifications. A single
 * lazily created instance passes flag 19 to its NotifierChannel superclass and receives each
 * qd_message through handleMsg. Types 1001001 to 1001005 are parsed as NotifyMsg and stored
 * through NotifyMsgDAO. The stored message then either becomes a pinned mailbox entry with a push
 * notification, using the texts from buildMailText and buildPushText, or is handed to sendNotify.
 * Type 2002 is parsed as OperationNotifyMsg and becomes a mailbox entry whose reserve URI carries
 * the URL-encoded JSON body. Null bodies and all other types are ignored.
 */
package com.lorvelix.components.bbs.model;

import android.text.TextUtils;

import com.lorvelix.components.bbs.db.dao.NotifyMsgDAO;
import com.lorvelix.components.bbs.db.entity.NotifyMsg;
import com.lorvelix.components.common.db.data.OperationNotifyMsg;
import com.lorvelix.components.common.model.MsgDispatcher;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.db.model.MailBox;
import com.lorvelix.message.MessageHelper;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.NotificationHelper;
import com.lorvelix.utils.NotifierChannel;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import qd.protocol.messages.qd_message;

public class NotifyEngine extends NotifierChannel implements MsgDispatcher.IMsgHandler {

    /**
     * Passed to the NotifierChannel constructor as this channel's flag; public so other code can
     * refer to the same value.
     */
    public static final int N_FLAG_MSG_BOX_RECEIVE = 19;
    private static final String BBS_URI = "qdinner://components/bbs";
    private static final String BBS_OPEN_ORG_URI = "qdinner://components/bbs_open_org";
    private static final String BBS_GUIDE_ORG_URI = "qdinner://components/bbs_guide_org";
    private static final String BBS_AD_URI = "qdinner://components/bbs_ad";

    private static final String TAG = NotifyEngine.class.getSimpleName();
    /**
     * Created only inside the synchronized init, so two threads racing on first use still get one
     * object.
     */
    private static NotifyEngine instance;
    /**
     * Created on the first message that needs saving and then reused for later messages.
     */
    private NotifyMsgDAO msgDAO;

    private NotifyEngine(){
        super(N_FLAG_MSG_BOX_RECEIVE);
    }

    /**
     * Calls init on every call, so the returned instance is never null.
     */
    public static NotifyEngine getInstance() {
        init();
        return instance;
    }

    public static synchronized void init() {
        if (instance == null) {
            instance = new NotifyEngine();
        }
    }

    @Override
    public void handleMsg(qd_message qdMessage) {
        LogUtil.verbose(TAG, "handleMsg - qd_message - " + qdMessage);
        LogUtil.verbose(TAG, "handleMsg - body - " + qdMessage.message_body);
        // Localized component name, used as the mailbox name and passed to the notification helper
        // in both branches.
        String component = QDApplication.getContext().getString(R.string.component_bbs);
        if (qdMessage.message_body != null) {
            String body = qdMessage.message_body.utf8();
            LogUtil.verbose(TAG, "handleMsg - body - " + body);
            Gson gson = new Gson();

            // An inclusive range of five reply, vote, like and hot-thread types, all sharing the
            // NotifyMsg JSON shape.
            if (qdMessage.message_type >= 1001001 && qdMessage.message_type <= 1001005) {
                NotifyMsg msg = null;
                try {
                    msg = gson.fromJson(body, NotifyMsg.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    return;
                }
                if (msg == null) {
                    return;
                }
                // Type, time and id come from the protocol envelope and overwrite whatever the
                // JSON body held in these fields.
                msg.msg_type = qdMessage.message_type;
                msg._time = qdMessage.message_time.intValue();
                msg.msg_id = qdMessage.message_id;


                if (msgDAO == null) {
                    msgDAO = new NotifyMsgDAO();
                }
                // Only a positive row id counts as saved; zero or negative drops the message
                // without a mailbox entry or notification.
                long rowid = msgDAO.saveNotifyMsg(msg);
                if (rowid > 0) {
                    msg.rowid = rowid;
                    // isEmpty() from NotifierChannel picks the path: when it is true, the message
                    // is written to the mailbox and pushed; otherwise it is passed to sendNotify.
                    if (isEmpty()) {
                        String jid = "";
                        String nickName = "";
                        if (msg.user_info != null) {
                            jid = msg.user_info.jid;
                            nickName = msg.user_info.nickName;
                            // When the sender's jid equals the thread's bbs_jid, the displayed
                            // nickname becomes the thread-starter label instead of the sender's
                            // name.
                            if (!TextUtils.isEmpty(msg.bbs_jid) && msg.user_info.jid.equals(msg.bbs_jid)) {
                                nickName = "楼主";
                            }
                        }

                        MailBox mailBox = MessageHelper.createMailBox("20000002", 3, null, msg._time, "", msg.rowid, msg.msg_type, jid, nickName, 3);
                        mailBox.name = component;
                        if (msg.msg_type == 1001006) {
                            mailBox.reserve = BBS_OPEN_ORG_URI;
                        } else {
                            mailBox.reserve = BBS_URI;
                        }
                        // The mailbox preview uses the short text without the sender's name, while
                        // the system notification below uses buildPushText, which adds it for
                        // replies.
                        mailBox.body = buildMailText(msg);
                        mailBox.icon = "3";
                        mailBox.top = 1;
                        MailBox.saveOrUpdate(mailBox, 1);
                        // Mailbox observers are signalled after saveOrUpdate, so a refresh already
                        // sees the new entry.
                        NotifierRegistry.getInstance().mailBoxNotifier.sendNotify(null);
                        NotificationHelper.getInstance().showMessageNotificationWithUri(false, jid, "20000002", component, msg.msg_type, buildPushText(msg), 1, null, mailBox.reserve, true, 0);
                    } else {
                        sendNotify(msg);
                    }
                }
            }else if(qdMessage.message_type == 2002){ //组织开通或广告推送
                OperationNotifyMsg msg = null;
                try {
                    msg = gson.fromJson(body, OperationNotifyMsg.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    return;
                }
                if (msg == null) {
                    return;
                }
                // The entry is dropped only when the push names a non-empty orgId and the local
                // entry's org id differs from it. Missing params, extra, local entry or org info
                // all let it through.
                if(msg.params==null || msg.params.paramExtra==null
                        || TextUtils.isEmpty(msg.params.paramExtra.orgId)
                        || EntryModel.getInstance().getLocalEntry()==null
                        || EntryModel.getInstance().getLocalEntry().orgInfo==null
                        || String.valueOf(EntryModel.getInstance().getLocalEntry().orgInfo.id).equals(msg.params.paramExtra.orgId)){

                MailBox mailBox = MessageHelper.createMailBox("20000002", 3, null, qdMessage.message_time.intValue(), "", 0, qdMessage.message_type, "", "", 3);
                    mailBox.name = component;

                    // Type "0" opens the organisation-guide screen and "1" the advert screen.
                    if(msg.type.equals("0")){
                        mailBox.reserve = BBS_GUIDE_ORG_URI;//导流组织
                    }else if(msg.type.equals("1")){
                        mailBox.reserve = BBS_AD_URI;//后台自运营广告
                    }
                    try {
                        // The whole raw JSON is appended, URL-encoded, so the opened screen can
                        // read it back; e.g. {"a":1} becomes ?body=%7B%22a%22%3A1%7D.
                        mailBox.reserve += "?body="+ URLEncoder.encode(body,"utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        // Returning here skips saving and notifying for this push.
                        return;
                    }

                mailBox.body = msg.desc;
                mailBox.icon = "3";
                mailBox.top = 1;
                MailBox.saveOrUpdate(mailBox, 1);
                    NotifierRegistry.getInstance().mailBoxNotifier.sendNotify(null);
                    // from_jid comes from the created mailbox, which was given an empty jid above.
                    NotificationHelper.getInstance().showMessageNotificationWithUri(false, mailBox.from_jid, "20000002", component, qdMessage.message_type, msg.desc, 1, null, mailBox.reserve, true, 0);
                }
            }
        }
    }

    /**
     * Mailbox preview text per type; counts come from the message, e.g. vote_count 5 gives
     * "5人给你的帖子投票了". Unknown types give an empty string.
     */
    private String buildMailText(NotifyMsg msg) {
        String text = "";
        switch (msg.msg_type) {
            case 1001001:// 回复主题
                text = "回复了你的帖子";
                break;
            case 1001002://  回复评论
                text = "回复了你的回复";
                break;
            case 1001003://   投票帖
                text = msg.vote_count + "人给你的帖子投票了";
                break;
            case 1001004://    喜欢了帖子
                text = msg.comment_count+"人赞了你的帖子";
                break;
            case 1001005://    热点通知
                text = "恭喜你！你的帖子进入十大热点了！";
                break;
            case 1001006://    组织开通
                text = msg.org_name + "已开通，已超过" + msg.total_count + "人！";
                break;
            default:
                break;
        }
        return text;
    }

    /**
     * Builds the system notification text. For 1001001 and 1001002, a missing msg.user_info
     * gives an empty nickname.
     */
    private String buildPushText(NotifyMsg msg) {
        String text = "";
        switch (msg.msg_type) {
            case 1001001:// 回复主题
                text = (msg.user_info != null ? msg.user_info.nickName : "") + "回复了你的帖子";
                break;
            case 1001002://回复评论
                String nickName = msg.user_info != null ? msg.user_info.nickName : "";
                // Same thread-starter substitution as in handleMsg, applied here only to
                // reply-to-reply pushes.
                if (msg.user_info != null && msg.user_info.jid.equals(msg.bbs_jid)) {
                    nickName = "楼主";
                }
                text = nickName + "回复了你的回复";
                break;
            case 1001003://投票帖
                text = msg.vote_count + "人给你的帖子投票了";
                break;
            case 1001004:// 喜欢了帖子
                text = msg.comment_count+"人赞了你的帖子";
                break;
            case 1001005://热点通知
                text = "" + "你的帖子进入十大热点了！";
                break;
            // Has no default case, so any other type returns the initial empty string.
            case 1001006:
                text = msg.org_name + "已开通，已超过" + msg.total_count + "人！";
                break;
        }
        return text;
    }
}
