/*
 * Routes each decoded server mailer either to notification handling or to the callback of the
 * request it answers. Types from 300000 up to but excluding 400000 are server pushes: message
 * notices start fetches in the group, chance or direct message engines or forward buddy state, a
 * kickout logs the user out, and a reconnect push starts auto-login. Any other type is a response,
 * matched to its request by the mailer serial and finished through onError or onResp.
 */
package com.lorvelix.core;

import android.text.TextUtils;

import com.lorvelix.components.chance.engine.ChanceEngine;
import com.lorvelix.components.common.model.MsgDispatcher;
import com.lorvelix.callback.RequestCallback;
import com.lorvelix.connection.CallbackQueue;
import com.lorvelix.connection.RequestQueue;
import com.lorvelix.db.model.ConfigData;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.group.GroupMessageEngine;
import com.lorvelix.group.LoginEngine;
import com.lorvelix.group.MessageManager;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.model.OnlineStateManager;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.protocol.codec.IdCodec;
import com.lorvelix.protocol.codec.StringCodec;
import com.lorvelix.protocol.model.QdError;
import com.lorvelix.utils.LogFileWriter;
import com.lorvelix.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import qd.protocol.messages.qd_error;
import qd.protocol.messages.qd_mailer;
import qd.protocol.messages.qd_notify;

public class ProtocolDispatcher {
    private static ProtocolDispatcher instance;

    private ProtocolDispatcher() {

    }

    /**
     * Returns an existing instance without locking; only when none exists yet does it take the
     * class lock, recheck, and create one.
     */
    public static ProtocolDispatcher getInstance() {
        if (instance != null) {
            return instance;
        } else {
            synchronized (ProtocolDispatcher.class) {
                if (instance == null) {
                    instance = new ProtocolDispatcher();
                }
                return instance;
            }
        }
    }

    /**
     * The method lock handles one mailer at a time, so callbacks and engine calls started here
     * never run for two mailers at once.
     */
    public synchronized void dispatch(qd_mailer mailer) {

        if (mailer == null) {
            return;
        }
        if (mailer.mailer_type != 200019) {
        }

        int type = mailer.mailer_type;
        // Used only in the notify branch; a notify type outside the three cases, such as 300003,
        // is logged and otherwise ignored.
        qd_notify notify = mailer.notify_set;
        if (type >= 300000 && type < 400000) { // notify msg
            LogUtil.i("Dispatcher", "This msg is a Notify. Msg type:" + type);
            switch (mailer.mailer_type) {
                case 300000:  // msg notice
                    try {
                        String content = StringCodec.decode(notify.message_notify.notify_content);
                        JSONObject json = new JSONObject(content);
                        String serviceId = json.optString("service_id");
                        if ("10000001".equals(serviceId)) {
                            if (GroupMessageEngine.getInstance().enabled) {
                                long groupId = json.optLong("refer_to");
                                LogUtil.i("WLTest", "get gmsg from notify gid:" + groupId);
                                // Only groups the group cache returns are fetched, starting from
                                // the stored read id for that group.
                                if (GroupInfoCache.getInstance().getGroup(groupId, true) != null) { //非法群消息不接收
                                    GroupMessageEngine.getInstance().fetchGroupMsgs(groupId, ConfigData.queryGroupReadId(groupId), 0, null);
                                }
                            }
                        } else if ("20000000".equals(serviceId)) {
                            // Asks for up to 20 chance messages from the stored chance read id.
                            ChanceEngine.getInstance().getMsgs(ConfigData.queryChanceClientReadId(), 20);
                        } else if ("10000000".equals(serviceId) || "10000003".equals(serviceId)) {
                            String content2 = StringCodec.decode(notify.message_notify.message_content);
                            if (!TextUtils.isEmpty(content2)) {
                                JSONObject json2 = new JSONObject(content2);
                                // Only type 2001 is handled here; non-empty content of any other
                                // type does nothing, and only empty content falls to the plain
                                // message fetch below.
                                if (json2 != null && json2.optInt("type") == 2001) {
                                    String sender = json2.optString("sender");
                                    //从缓存中取出好友信息,如果为好友则处理
                                    UserInfo userInfo = UserInfoCache.getInstance().getCachedUserInfo(sender);
                                    // Passes only when the sender is cached and is_buddy is
                                    // non-zero, so an uncached sender's state is ignored; the
                                    // state manager is updated before buddyNotifier observers are
                                    // told.
                                    if (userInfo != null && (userInfo == null || userInfo.is_buddy != 0)) {
                                        OnlineStateManager.getInstance().onStateMessage(json2);
                                        NotifierRegistry.getInstance().buddyNotifier.sendNotify(json2);
                                    }
                                }
                            } else {
                                LogUtil.i("WLTest", "msg from notify");
                                MessageManager.getInstance().fetchMessages(ConfigData.queryClientReadId(), 20);
                            }
                        } else {
                            // Remaining ids are forwarded only when greater than 20000000. A
                            // missing or non-numeric id, like a JSON parse error, is only printed,
                            // and the notice is dropped.
                            int id = Integer.parseInt(serviceId);
                            // For example "20000005" is forwarded as 20000005, "10000002" is
                            // dropped, and "30000000000" exceeds int range and fails parsing.
                            if (id > Integer.parseInt("20000000")) {
                                MsgDispatcher.getInstance().receiveNotify(id);
                            }
                        }
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;
                case 300001:  // kickout
                    // Observers get a null payload, sent before CurrentUser.logout runs.
                    NotifierRegistry.getInstance().kickoutNotifier.sendNotify(null);
                    LogFileWriter.writeLog("received kickout...");
                    CurrentUser.logout();
                    break;
                case 300002: // auto login
                    LogFileWriter.writeLog("receive reconnect..");
                    LoginEngine.getInstance().doAutoLogin(true);
                    break;
            }
        } else {  // normal rep msg
            long id = IdCodec.unbox(mailer.mailer_serial);
            // Both removals run for every response whether or not a callback is found; with no
            // callback the response is dropped.
            RequestCallback callback = CallbackQueue.getInstance().removeBySeriId(id);
            RequestQueue.getInstance().removePending(id);
            if (callback != null) {
                qd_error error = mailer.response_set.qd_error;
                // An error counts only with an id above 0; a missing error or an id of 0 goes to
                // onResp with the whole mailer.
                if (error != null && error.qd_error_id.intValue() > 0) {
                    QdError qderror = new QdError();
                    qderror.downloadUrl = error.download_url;
                    qderror.errorDesc = error.qd_error_desc;
                    qderror.errorId = IdCodec.unbox(error.qd_error_id);
                    qderror.urlDesc = error.url_description;
                    qderror.expireIn = IdCodec.unbox(error.expire_in);
                    callback.onError(qderror);
                } else {
                    callback.onResp(mailer);
                }
            }
        }
    }
}
