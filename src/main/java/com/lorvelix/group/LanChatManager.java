/*
 * Runs offline chat between nearby devices over a Bluetooth-based PeerNetwork. start registers for
 * Bluetooth state changes and starts the network once the adapter is on, and stop undoes both.
 * Outgoing text is saved locally, wrapped as a type 1 mailer and broadcast. LanMailListener
 * decodes incoming data and calls onMessage or onMemberChange. Two maps, shared with the listener
 * and the Bluetooth receiver, track who is online: senderByKey maps connection keys to sender
 * jids, userInfoByJid caches profiles, and getOnlineUsers joins the two.
 */
package com.lorvelix.group;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.db.model.MailBox;
import com.lorvelix.db.model.QdLanMsg;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.entity.SaveRet;
import com.lorvelix.message.MessageHelper;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.PrefsUtils;
import com.peer.log.Logger;
import com.a.bluetooth.PeerNetwork;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import qd.protocol.p2pmsg.qd_p2p_mailer;
import qd.protocol.p2pmsg.qd_p2p_member_change;
import qd.protocol.p2pmsg.qd_p2p_message;
import qd.protocol.p2pmsg.qd_p2p_user_info;

/**
 * 同系统通讯管理器
 */
public class LanChatManager {

    public static LanChatManager instance;

    /**
     * The peer network; the listener and the Bluetooth receiver reach it through this
     * package-visible field.
     */
    PeerNetwork mailer;
    /**
     * running is true between start and stop. bluetoothEnabled records whether the network itself
     * has been started, and the Bluetooth receiver checks it so the network is not started or
     * stopped twice.
     */
    boolean running;
    boolean bluetoothEnabled;
    // 连接标识 -> 发送者jid
    HashMap<String, String> senderByKey = new HashMap<>();
    /**
     * Profiles of peers seen in messages or member changes, keyed by jid. Entries are only ever
     * added, so the cache outlives connections and survives stop.
     */
    HashMap<String, UserInfo> userInfoByJid = new HashMap<>();

    /**
     * Preference key, in the qdconfig preferences, that holds the user's on/off switch for offline
     * chat.
     */
    private static String lanEnabledKey = "unline_open";
    private static String notifyDataKey = "unline_notify_data";

    private BroadcastReceiver stateReceiver = new BluetoothStateReceiver(this);

    private LanChatManager() {
        mailer = new PeerNetwork();
    }

    public static LanChatManager getInstance() {
        if (instance == null) {
            synchronized (LanChatManager.class) {
                instance = new LanChatManager();
            }
        }
        return instance;
    }

    /**
     * Saves the message, and only if the save made a new row does it continue. It then encodes the
     * message with that row id as message_id, broadcasts it to all peers as mailer type 1, marks
     * it stat 1 and reports it to the callback. A save that is not new sends nothing and never
     * calls back.
     */
    public void sendLanMessage(QdLanMsg msg, ResultCallback callback) {
        SaveRet ret = QdLanMsg.save(msg);
        if (ret.isNew) {
            msg.rowid = ret.rowid;
            qd_p2p_message pbMsg = new qd_p2p_message.Builder().
                    message_type(msg.msgtype).
                    message_body(app.io.ByteString.encodeUtf8(msg.content)).
                    message_time((int) msg._time).
                    sender_jid(msg.jid).
                    sender_nickname(CurrentUser.getUserInfo().nickname).
                    message_id(msg.rowid).
                    build();
            qd_p2p_mailer mailer = new qd_p2p_mailer.Builder().
                    sender_id(msg.jid).
                    type(1).
                    message(pbMsg).
                    build();
            // Goes to every connected peer at once, unlike LanMailListener.onConnected, which
            // sends only to specific keys with sendTo.
            this.mailer.broadcast(qd_p2p_mailer.ADAPTER.encode(mailer), null);
            // Status 1 is written right after the broadcast call, without waiting for any reply
            // from peers.
            msg.stat = 1;
            QdLanMsg.updateMsgStatus(msg.rowid, msg.stat, -1);
            callback.onResp(msg);
        }
    }

    /**
     * Reads the stored switch and returns false when it was never set.
     */
    public static boolean isLanEnabled() {
        return PrefsUtils.getBoolean(QDApplication.getContext(), "qdconfig", lanEnabledKey, false);
    }

    public static void setLanEnabled(boolean enabled) {
        PrefsUtils.putBoolean(QDApplication.getContext(), "qdconfig", lanEnabledKey, enabled);
    }

    /**
     * Builds an outgoing text message whose msgid and _time both come from the clock. msgid is the
     * milliseconds as a string and _time is the seconds: for example, 1700000000123 ms gives msgid
     * "1700000000123" and _time 1700000000. direct 0 marks the message as ours, while onMessage
     * uses 1 for received messages.
     */
    public void sendText(String text, ResultCallback callback) {
        QdLanMsg msg = new QdLanMsg();
        msg.msgid = String.valueOf(System.currentTimeMillis());
        msg._time = System.currentTimeMillis() / 1000;
        msg.content = text;
        msg.msgtype = 1001;
        msg.direct = 0;
        msg.jid = CurrentUser.getUserInfo().jid;
        msg.stat = 0;
        sendLanMessage(msg, callback);
    }

    /**
     * Lists a profile only for connection keys whose sender jid has a cached profile, so a peer
     * that is connected but not yet profiled is left out. The listener never maps one jid to two
     * keys, so no profile appears twice.
     */
    public ArrayList<UserInfo> getOnlineUsers() {
        ArrayList<UserInfo> infos = new ArrayList<>();
        for (Map.Entry<String, String> entry : this.senderByKey.entrySet()) {
            if (this.userInfoByJid.containsKey(entry.getValue())) {
                infos.add(this.userInfoByJid.get(entry.getValue()));
            }
        }
        return infos;
    }

    /**
     * Starts only when not already running and the preference is on, so repeated calls never reach
     * the exception that start throws when already running.
     */
    public void startIfEnabled(Context context) {
        if (!running && PrefsUtils.getBoolean(QDApplication.getContext(), "qdconfig", lanEnabledKey, false)) {
            this.start(context);
        }
    }

    /**
     * Throws if already running, so each call must be paired with stop. running is set before the
     * receiver is registered, so later broadcasts already see it.
     */
    public void start(Context context) {
        if (running) {
            throw new RuntimeException("has running");
        } else {
            running = true;
        }

        // Registered even when the adapter is off, so that turning Bluetooth on later starts the
        // network through BluetoothStateReceiver.
        context.registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With no Bluetooth adapter the manager is still marked running, but the network is never
        // started.
        if (adapter != null && adapter.isEnabled()) {
            mailer.start(context, mailerListener);
            bluetoothEnabled = true;
        } else if (adapter != null) {
            // 蓝牙开启后由 stateReceiver 启动
            adapter.enable();
        }
    }

    /**
     * Does nothing unless running. It clears the connection map, which empties getOnlineUsers, but
     * keeps the profile cache, then unregisters the receiver registered in start.
     */
    public void stop(Context context) {
        if (running) {
            mailer.stop(context);
            running = false;
            this.senderByKey.clear();
            bluetoothEnabled = false;
            context.unregisterReceiver(stateReceiver);
        }

    }

    /**
     * Created with the instance fields, so it exists before any start call; both start and
     * BluetoothStateReceiver hand it to mailer.start.
     */
    PeerNetwork.DataListener mailerListener = new LanMailListener(this);

    /**
     * 读取自己的头像
     */
    final byte[] readAvatarBytes() throws FileNotFoundException, IOException {
        // Reads the current user's thumbnail file in one read, sized by available(); any open or
        // read failure goes to the caller.
        FileInputStream fis = new FileInputStream(CurrentUser.getUserInfo().local_thumbal_avatar);
        int len = fis.available();
        byte[] data = new byte[len];
        fis.read(data);
        fis.close();
        return data;
    }

    /**
     * Makes an empty file with a random UUID name and a .ta extension in the cache directory; it
     * is used both for received avatars and for our own compressed thumbnail. If creating the file
     * fails, the error is only printed and the File is still returned.
     */
    final File createAvatarFile() {
        File ta = new File(FileUtils.getCacheDir() + "/" + UUID.randomUUID().toString() + ".ta");
        if (ta.exists()) {
            ta.delete();
        }
        try {
            ta.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ta;
    }

    /**
     * For each user in the change, loads the stored profile or creates one, fills in a missing
     * local avatar from the bytes sent, saves it and adds it to UserInfoCache. It then caches the
     * profile in userInfoByJid if that jid is absent.
     */
    protected void onMemberChange(qd_p2p_member_change change) {
        Logger.log("收到成员变更信息" + (change.users == null ? "null" : ("" + change.users.size())));
        for (int i = 0; i < change.users.size(); i++) {
            qd_p2p_user_info user = change.users.get(i);
            UserInfo info = UserInfo.queryUserInfoByJid(user.jid);
            if (info == null) {
                info = new UserInfo();
                info.jid = user.jid;
                info.gender = user.gender;
                info.nickname = user.nickname;
                fillAvatar(user, info);
                UserInfo.saveOrUpdate(info);
                UserInfoCache.getInstance().addBuddy(info);
            } else {
                // A known user is rewritten only when it has no local avatar yet; otherwise its
                // stored name and gender are kept and not refreshed from the change.
                if (TextUtils.isEmpty(info.local_thumbal_avatar)) {
                    fillAvatar(user, info);
                    UserInfo.saveOrUpdate(info);
                    UserInfoCache.getInstance().addBuddy(info);
                }
            }
            // Existing entries are not replaced, so the first profile seen for a jid stays in the
            // cache.
            if (!this.userInfoByJid.containsKey(info.jid)) {
                this.userInfoByJid.put(info.jid, info);
            }
        }
    }

    /**
     * Writes the received avatar bytes to a new cache file and stores that file's absolute path.
     * If writing fails the path stays empty, so a later member change from the same user tries
     * again.
     */
    private void fillAvatar(qd_p2p_user_info user, UserInfo info) {
        if (TextUtils.isEmpty(info.local_thumbal_avatar)) {
            if (user.avatar != null) {
                Logger.log("收到成员变更信息－－－有头像" + user.avatar.hex());
                File avatarFile = createAvatarFile();
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(avatarFile);
                    fos.write(user.avatar.toByteArray());
                    fos.flush();
                    fos.close();
                    info.local_thumbal_avatar = avatarFile.getAbsolutePath();
                    Logger.log("收到成员变更信息－－－path" + info.local_thumbal_avatar);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Logger.log("收到成员变更信息－－－path" + " 为空");
            }
        }
    }

    /**
     * Makes sure the sender has a profile, either the stored one or a new one holding just jid and
     * nickname, before saving the message as received (direct 1). Only a newly saved row updates
     * the mailbox entry, and notifier4166 is called only when it has listeners.
     */
    protected void onMessage(qd_p2p_message pbMsg) {
        if (!this.userInfoByJid.containsKey(pbMsg.sender_jid)) {
            UserInfo info = UserInfo.queryUserInfoByJid(pbMsg.sender_jid);
            if (info == null) {
                info = new UserInfo();
                info.jid = pbMsg.sender_jid;
                info.nickname = pbMsg.sender_nickname;
                info.rowid = UserInfo.saveOrUpdate(info);
            }
            UserInfoCache.getInstance().addBuddy(info);
            this.userInfoByJid.put(pbMsg.sender_jid, info);
        }

        QdLanMsg msg = new QdLanMsg();
        msg._time = pbMsg.message_time;
        msg.content = pbMsg.message_body.utf8();
        msg.direct = 1;
        msg.jid = pbMsg.sender_jid;
        // msgid is the local time of receipt; nothing from the sender is used for it.
        msg.msgid = String.valueOf(System.currentTimeMillis());
        msg.msgtype = pbMsg.message_type;
        SaveRet ret = QdLanMsg.save(msg);
        if (ret.isNew) {
            msg.rowid = ret.rowid;
            MailBox box = MessageHelper.createMailBox("0", 4, "无网聊天", msg._time, msg.content, msg.rowid, msg.msgtype, msg.jid, pbMsg.sender_nickname, 3);
            box.name = "无网聊天";
            box.top = 1;
            MailBox.saveOrUpdate(box, 1);
            if(!NotifierRegistry.getInstance().notifier4166.isEmpty()) {
            	NotifierRegistry.getInstance().notifier4166.sendNotify(msg);
            }
        }
    }

}
