/*
 * Drives login for the messaging connection. A login first requests a server list through
 * ClientInfoRequest, picks an entry from its "msgrouter" array and opens a connection to it. Once
 * connected, an init-login request and then a login request go through RequestQueue, each answered
 * by its own callback class. A successful login ends in onLoginSuccess, which starts syncing
 * buddies, messages, groups, uploads and pending sends. doAutoLogin reuses the list saved in
 * preferences when it can, and onSocketConnectFailed moves on to the next entry.
 */
package com.lorvelix.group;

import android.content.Context;
import android.text.TextUtils;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.components.chance.engine.ChanceEngine;
import com.lorvelix.components.common.model.MsgDispatcher;
import com.lorvelix.connection.ConnectManager;
import com.lorvelix.connection.ConnectionThread;
import com.lorvelix.connection.MsgCounter;
import com.lorvelix.connection.RequestQueue;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.core.SocketCallbackImpl;
import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.model.ConfigData;
import com.lorvelix.db.model.MailBox;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.db.model.ReceiptMsg;
import com.lorvelix.db.model.SnapCaptureMsg;
import com.lorvelix.db.model.Snapshot;
import com.lorvelix.db.model.UpdateFlag;
import com.lorvelix.db.model.User;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.model.MailBoxCache;
import com.lorvelix.model.NetworkState;
import com.lorvelix.model.UploadCounter;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.network.http.data.ClientInfoRequest;
import com.lorvelix.protocol.base.RC4Key;
import com.lorvelix.protocol.model.InitLoginReq;
import com.lorvelix.protocol.model.LoginReq;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.upload.UploadManager;
import com.lorvelix.utils.LogFileWriter;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.PrefsUtils;
import com.lorvelix.utils.RandomUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login helper class
 */
public class LoginEngine {

    static final String TAG = "LoginEngine";
    /**
     * Sent as the version in both the client-info report and the login request.
     */
    static final String APP_VERSION_CODE = "2.1.2";

    private static LoginEngine instance;

    /**
     * Synchronized lazy creation, so concurrent first calls still get one instance.
     */
    public static synchronized LoginEngine getInstance() {
        if (instance == null) {
            instance = new LoginEngine();
        }
        return instance;
    }

    private LoginEngine(){}

    /**
     * Cleared when doLogin or doAutoLogin starts and on a login error; set by LoginCallback on
     * success.
     */
    public boolean loggedIn = false;
    /**
     * Position in the cached "msgrouter" list to try next. It is reset to 0 whenever a fresh list
     * is requested and advanced by onSocketConnectFailed.
     */
    public int dispatchIndex = 0;
    /**
     * Length of the last "msgrouter" array seen by pickDispatchAddress.
     */
    public int dispatchCount = 0;
    /**
     * Start time of the last auto-login that got past the one-minute guard in doAutoLogin.
     */
    private long lastAutoLoginTime = 0l;
    /**
     * When set, the next onLoginSuccess that meets the other conditions starts a contact sync and
     * clears this flag.
     */
    public boolean pendingContactSync = false;
    /**
     * Set when doAutoLogin commits to an attempt and cleared by the login callbacks on success,
     * error or timeout. While it is set, doAutoLogin skips attempts less than a minute apart.
     */
    boolean autoLoginInProgress = false;
    /**
     * Incremented by LoginCallback on each successful login; doAutoLogin resets it once it reaches
     * 5.
     */
    int loginRetryCount = 0;
    /**
     * Socket callback for the current connection attempt, dropped before each new login.
     */
    SocketCallbackImpl dispatchConnection = null;

    /**
     * A null password returns without calling the callback. Otherwise any existing connection is
     * closed first, and with no network the callback gets -100.
     */
    public void doLogin(Context context, final String jid, final String mobile, String
            pwd,
                        final boolean autoLogin, final ResultCallback callback) {
        if (pwd == null) {
            return;
        }

        loggedIn = false;
        if (ConnectManager.getInstance().connection != null) {
            ConnectManager.getInstance().connection.disconnect();
            ConnectManager.getInstance().connection = null;
        }
        dispatchConnection = null;

        if (!NetworkState.getInstance().isNetworkAvailable()) {
            if (callback != null) {
                callback.onError(-100);
            }
            return;
        }

        LogFileWriter.writeLog("LoginEngine doLogin");

        // The autoLogin argument reaches LoginCallback as registering, while LoginCallback's own
        // autoLogin is false on this path.
        requestDispatchLogin(jid, mobile, pwd, autoLogin, callback);
    }

    /**
     * Parses the saved dispatch response and picks the entry at dispatchIndex; malformed JSON
     * yields null, which makes doAutoLogin request a fresh list.
     */
    private JSONObject parseDispatchConfig(String configData) {
        JSONObject server = null;
        try {
            JSONObject jObject = new JSONObject(configData);
            server = pickDispatchAddress(jObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return server;
    }

    /**
     * Returns the "msgrouter" entry at dispatchIndex, or null when the array is missing or too
     * short, and records the array length in dispatchCount. With 3 entries and index 3, 3 > 3
     * fails and null comes back.
     */
    JSONObject pickDispatchAddress(JSONObject jObject) {
        JSONObject server = null;
        JSONArray m2Array = jObject.optJSONArray("msgrouter");
        if (m2Array != null) {
            dispatchCount = m2Array.length();
            if (dispatchCount > dispatchIndex) {
                server = m2Array.optJSONObject(dispatchIndex);
            }
        }
        return server;
    }

    /**
     * Reports client info and receives the server list; ServerListCallback passes either the JSON
     * or the error message to the given callback.
     */
    public void requestServerList(int netType, String jid, String mobile,
                                  boolean notEncrypt, final ResultCallback callback) {
        new ClientInfoRequest().reportClientInfo(netType, jid, APP_VERSION_CODE,
                mobile, notEncrypt,
                new ServerListCallback(this, callback));
    }

    /**
     * Fetches the client config for the current user with a null mobile, and ConfigCallback hands
     * back only its "cv" object. With no current user it only logs, and the callback is not
     * called.
     */
    public void loginCurrentUser(final ResultCallback callback) {
        User user = CurrentUser.getUser();
        if (user == null) {
            LogUtil.verbose(TAG, "Current user is null..");
        }else {
            requestServerList(NetworkState.getInstance().getNetType(), user.jid, null,
                        true, new ConfigCallback(this, callback));
        }
    }

    /**
     * Logs the stored user in again. queryServerList true, or five counted successes, forces a new
     * server-list request; otherwise the saved list is used at dispatchIndex. No network schedules
     * a reconnect, and a missing user or jid "-1" stops the attempt; both of these paths send
     * notifier1003.
     */
    public void doAutoLogin(boolean queryServerList) {
        if (!NetworkState.getInstance().isNetworkAvailable()) {
            ConnectManager.getInstance().scheduleReconnect();
            LogUtil.verbose(TAG, "Net is not connected. so needn't auto login.");
            LogFileWriter.writeLog("LoginEngine doAutoLoginReq net is not connected. so needn't auto login.");
            NotifierRegistry.getInstance().notifier1003.sendNotify();
            return;
        }
        final User user = CurrentUser.getUser();
        if (user == null || "-1".equals(user.jid)) {
            LogUtil.verbose(TAG, "user is null");
            NotifierRegistry.getInstance().notifier1003.sendNotify();
            return;
        }

        long now = System.currentTimeMillis();
        // Example: an attempt began at t and is still flagged. A call at t+30s is deferred with a
        // 60-second reconnect alarm, while one at t+61s proceeds.
        if (autoLoginInProgress && (now - lastAutoLoginTime < 1000 * 60)) {
            LogFileWriter.writeLog("LoginEngine doAutoLoginReq is doing, so do nothing.");
            ConnectManager.getInstance().scheduleReconnectAlarm(60 * 1000);
            return;
        }
        lastAutoLoginTime = now;

        loggedIn = false;
        if (ConnectManager.getInstance().connection != null) {
            ConnectManager.getInstance().connection.disconnect();
            ConnectManager.getInstance().connection = null;
        }
        IMDBHelper.init(QDApplication.getContext(), user.jid);

        LogFileWriter.writeLog("LoginEngine doAutoLoginReq ");
        dispatchConnection = null;

        autoLoginInProgress = true;

        // every fifth attempt asks the dispatcher for a fresh server list
        boolean doDispatch = loginRetryCount >= 5;
        if (doDispatch) {
            loginRetryCount = 0;
        }

        if (!queryServerList && !doDispatch) {
            String configData = PrefsUtils.getString(QDApplication.getContext(), "qdconfig", "dispatch");
            JSONObject server = parseDispatchConfig(configData);
            // With no usable cached entry, it falls back to a fresh dispatch with no callback,
            // which resets dispatchIndex and dispatchCount itself.
            if (server == null) {
                LogUtil.verbose(TAG, "Must to re dispatch.");
                requestDispatchLogin(user.jid, user.mobile, user.pwd, false, null);
                dispatchIndex = 0;
            } else {
                // This path skips the HTTP request; DeviceIdSocketCallback sends the init login as
                // an auto-login once connected.
                dispatchConnection = new SocketCallbackImpl(
                        new DeviceIdSocketCallback(this, user));
                ConnectManager.getInstance().connection = new ConnectionThread(dispatchConnection, server.optString("m1"), server.optInt("m2"));
            }
        } else {
            // Through DispatchSocketCallback, this reaches LoginCallback with autoLogin and
            // registering both false, so the profile is fetched before onLoginSuccess.
            requestDispatchLogin(user.jid, user.mobile, user.pwd, false, null);
        }
    }

    /**
     * Starts a login from a fresh server list. Both dispatch counters restart at 0, so
     * DispatchResponseCallback picks the first entry.
     */
    private void requestDispatchLogin(final String jid, final String mobile,
                                      final String pwd,
                                      final boolean finalSync, final ResultCallback callback) {
        dispatchIndex = 0;
        dispatchCount = 0;

        requestServerList(NetworkState.getInstance().getNetType(), jid,
                mobile, true,
                new DispatchResponseCallback(this, callback, jid, mobile,
                        pwd, finalSync));
    }

    /**
     * send init login req
     */
    final synchronized void sendInitLogin(final String jid, final String mobile,
                                          final String pwd, final String dataKey,
                                          final boolean finalSync, final boolean switchServer,
                                          final ResultCallback callback) {
        LogUtil.verbose(TAG, "execute do login req");
        String curUserId = null;
        String loginType = null;
        // A non-null jid wins; otherwise the mobile number is the login value, with type "phone".
        if (jid != null) {
            loginType = "jid";
            curUserId = jid;
        } else {
            loginType = "phone";
            curUserId = mobile;
        }

        // Each init request carries six random digits, and its reply goes to an InitLoginCallback
        // registered under the request's serial id.
        InitLoginReq initLoginReq = new InitLoginReq(RandomUtils.randomDigits(6));

        RequestQueue.getInstance().enqueue(true, false, initLoginReq,
                new InitLoginCallback(this, initLoginReq.getSeriId(),
                        pwd, loginType, curUserId,
                        dataKey, finalSync,
                        switchServer, callback));

    }

    /**
     * send login req
     */
    final void sendLoginReq(final String serverRand, final String pwd,
                            final String ver, final String loginType, final String loginId,
                            final String dataKey, final boolean finalSync, final boolean isSwitchServer,
                            final ResultCallback callback) {
        // The password is kept in RC4Key.tmpPwd. The User built here holds only the login id and
        // password, and LoginCallback fills in the jid, session key and device id.
        RC4Key.getInstance().tmpPwd = pwd;
        User user = new User();
        if ("jid".equals(loginType)) {
            user.jid = loginId;
        } else {
            user.mobile = loginId;
        }
        user.pwd = pwd;

        LoginReq loginReq = new LoginReq(serverRand, pwd, ver, "android",
                loginType, loginId, dataKey, finalSync);
        // The argument order shifts here: isSwitchServer becomes LoginCallback's registering, and
        // finalSync becomes its autoLogin.
        RequestQueue.getInstance().enqueue(true, false, loginReq, new LoginCallback
                (this, loginReq.getSeriId(), user, dataKey,
                        isSwitchServer, finalSync, callback));
    }

    /**
     * Runs after a successful login once the profile is known; doNotRetrieveProfile is
     * userInfo.isValid() as passed by LoginCallback and UpdateFlagCallback.
     */
    void onLoginSuccess(final String jid, final boolean finalSync, UserInfo userInfo, UpdateFlag flag,
                        boolean doNotRetrieveProfile, boolean isRegister) {
        CurrentUser.getUserInfo();

        // A user with no UpdateFlag row gets one with both sync markers at 0, which forces the
        // buddy list load below.
        if (flag == null) {
            flag = new UpdateFlag();
            flag.buddy_sync = 0;
            flag.info_sync = 0;
            flag.jid = jid;
            UpdateFlag.saveOrUpdate(flag);
        }

        MsgCounter.getInstance().setMsgNum(MailBox.getUnreadCount());
        NotifierRegistry.getInstance().notifier4134.sendNotify();

        GroupMessageEngine.getInstance().clearFetching();

        // upload avatar
        if (!isRegister && userInfo != null && !TextUtils.isEmpty(userInfo.local_avatar)) {
            // This is reached only with a local avatar and not when registering. If a remote
            // avatar also exists both are passed to uploadAvatar; otherwise uploadLocalAvatar is
            // used.
            if (!TextUtils.isEmpty(userInfo.local_avatar) && !TextUtils.isEmpty(userInfo.avatar)) {
                UserRequester.getInstance().uploadAvatar(userInfo.avatar, userInfo.local_avatar, null);
            } else if (!TextUtils.isEmpty(userInfo.local_avatar) && TextUtils.isEmpty(userInfo.avatar)) {
                UserRequester.getInstance().uploadLocalAvatar(userInfo.local_avatar, null);
            }
        }

        if (flag.buddy_sync == 0 || !finalSync) {
            UserRequester.getInstance().loadBuddyList();
        }

        // Non-auto logins reset the one-to-one, mailbox and group message states to failed again,
        // after LoginCallback has already done so.
        if (!finalSync) {
            QdOneMsg.updateStatusToFailed();
            MailBox.updateStateToFailed();
            QdGroupMsg.updateStatusToFailed();
        }

        //消息拉取数据
        MessageManager.getInstance().isFetching = false;
        GroupMessageEngine.getInstance().clearFetching();
        MessageManager.getInstance().fetchMessages(ConfigData.queryClientReadId(), 20);
        GroupMessageEngine.getInstance().fetchGroupList(!finalSync, true, null);

        //user info
        if (userInfo != null && userInfo.isValid()) {
            LocationEngine.getInstance().submitLocation();
        }

        UserRequester.getInstance().getDislikes(null);
        UserRequester.getInstance().getContactDelinks(null);

        UploadManager.getInstance().restartUploadTask();//启动上传任务
        UploadCounter.getInstance().loadServerCount();//load upload count

        ChanceEngine.getInstance().getMsgs(ConfigData.queryChanceClientReadId(), 20);
        MsgDispatcher.getInstance().getAllMsg();

        // 主动同步通讯录
        if (!isRegister && pendingContactSync && doNotRetrieveProfile && isSyncContactsEnabled()) {
            // Contact sync runs only when not registering, when pendingContactSync is set, when
            // the profile is valid and when the sync_contacts preference is on; the pending flag
            // is then cleared.
            RegEngine.getInstance().startContactSync();
            pendingContactSync = false;
        }

        //receipt...
        List<ReceiptMsg> datas = ReceiptMsg.queryAll();
        // Every stored receipt is sent again after each login.
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                MessageManager.getInstance().sendReceipt(datas.get(i));
            }
        }


        //snapshot
        Snapshot.reSetSendState();
        List<Snapshot> failedSnapList = Snapshot.getUnSuccessSnapshot();
        // Send states are reset first, then any unsent snapshot sets the failed flag before all
        // records are sent again.
        if (failedSnapList != null && failedSnapList.size() > 0) {
            SnapshotSender.getInstance().saveSnapFailed(true);
        }

        SnapshotSender.getInstance().sendAllRecords();
        SnapshotSender.getInstance().resumeDownloadTasks();
        //截屏通知消息
        List<SnapCaptureMsg> snapCaptures = SnapCaptureMsg.queryAll();
        if (snapCaptures != null) {
            for (int i = 0; i < snapCaptures.size(); i++) {
                MessageManager.getInstance().sendSnapCapture(snapCaptures.get(i));
            }
        }

    }

    /**
     * callback when failed to connect
     */
    public void onSocketConnectFailed() {
        // Moves to the next cached entry, or re-queries when none is left. With 3 entries: failing
        // at 0 moves to 1, and 3 > 1 reuses the cache. Failing at 2 moves to 3, and 3 > 3 is
        // false, so a fresh list is requested and the index restarts at 0.
        LogUtil.verbose(TAG, "doSocketConnectFailed...");
        LogFileWriter.writeLog("doSocketConnectFailed..");
        dispatchIndex++;
        if (dispatchCount > dispatchIndex) {
            // If autoLoginInProgress is still set and the last attempt began under a minute ago,
            // doAutoLogin defers to a reconnect alarm instead of trying the next entry.
            doAutoLogin(false);
        } else {
            doAutoLogin(true);
        }
    }

    /**
     * check if need sync contacts
     */
    public boolean isSyncContactsEnabled() {
        return PrefsUtils.getBoolean(QDApplication.getContext(), "qdconfig", "sync_contacts");
    }

    /**
     * set if sync contacts when login
     */
    public void setSyncContactsEnabled(boolean state) {
        PrefsUtils.putBoolean(QDApplication.getContext(), "qdconfig", "sync_contacts", state);
    }

    /**
     * Logs the user out and clears the mailbox, user-info and group-info caches before reporting
     * success with a null result.
     */
    public void logout(ResultCallback callback) {
        CurrentUser.logout();
        MailBoxCache.getInstance().clearCache();
        UserInfoCache.getInstance().clearCache();
        GroupInfoCache.getInstance().clearCache();
        if (callback != null) {
            callback.onResp(null);
        }
    }

}
