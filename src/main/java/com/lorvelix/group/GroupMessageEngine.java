/*
 * Acts as a process-wide hub for group chat: it sends group-management requests (create, list,
 * join, member changes, settings, blackout votes) through RequestQueue, each with its own
 * callback, and persists outgoing messages to QdGroupMsg and the MailBox conversation list before
 * or instead of delivering them. Incoming history flows from syncGroupMsgs or fetchGroupMsgs to
 * requestServiceMsgs, comes back through processServiceMessages or processServiceMessagesBySeri,
 * and then passes through handleMsgBatch or handleMsgs, the type dispatch in handleServiceMsg,
 * per-type handlers, and finally saveMsgWithSender. The fetchingGroups map is the shared state
 * that keeps two incremental fetches for one group from overlapping.
 */
package com.lorvelix.group;

import android.text.TextUtils;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.connection.RequestQueue;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.model.ChatBg;
import com.lorvelix.db.model.ChatSettingData;
import com.lorvelix.db.model.ConfigData;
import com.lorvelix.db.model.GroupInfo;
import com.lorvelix.db.model.MailBox;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.entity.GroupMember;
import com.lorvelix.entity.ImageComment;
import com.lorvelix.entity.QdIMMedia;
import com.lorvelix.entity.SaveRet;
import com.lorvelix.entity.StoryMsg;
import com.lorvelix.entity.UrlMsgBody;
import com.lorvelix.message.ContentJsonBuilder;
import com.lorvelix.message.MediaCacheUtils;
import com.lorvelix.message.MessageCacheUtils;
import com.lorvelix.message.MessageHelper;
import com.lorvelix.message.UrlMsgJsonConverter;
import com.lorvelix.model.AvatarDownloader;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.model.NetworkState;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.model.gif.GifMsgEntity;
import com.lorvelix.protocol.codec.IdCodec;
import com.lorvelix.protocol.codec.StringCodec;
import com.lorvelix.protocol.model.GetServiceMessagesReq;
import com.lorvelix.protocol.model.GroupAcceptBlackoutReq;
import com.lorvelix.protocol.model.GroupAddMemberReq;
import com.lorvelix.protocol.model.GroupCreateReq;
import com.lorvelix.protocol.model.GroupDelMemberReq;
import com.lorvelix.protocol.model.GroupDeliverMsgReq;
import com.lorvelix.protocol.model.GroupGetReq;
import com.lorvelix.protocol.model.GroupJoinReq;
import com.lorvelix.protocol.model.GroupListReq;
import com.lorvelix.protocol.model.GroupMemberUpdateReq;
import com.lorvelix.protocol.model.GroupProposeBlackoutReq;
import com.lorvelix.protocol.model.GroupQuitReq;
import com.lorvelix.protocol.model.GroupUpdateReq;
import com.lorvelix.protocol.model.QdUserInfo;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.utils.AudioUtil;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.JsonUtils;
import com.lorvelix.utils.LogFileWriter;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.Md5Utils;
import com.lorvelix.utils.NotificationHelper;
import com.lorvelix.utils.PrefsUtils;
import com.lorvelix.utils.VideoUtils;
import com.lorvelix.utils.image.BitmapUtils;
import com.lorvelix.utils.avatar.AssetAvatarUtils;
import com.lorvelix.utils.manager.TimerManager;
import com.lorvelix.utils.timer.BlackoutTimer;
import com.lorvelix.utils.timer.CountdownTimer;
import com.lorvelix.utils.timer.VoteTimer;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import qd.protocol.messages.qd_service_envelope;
import qd.protocol.messages.qd_service_message;

/**
 * Holds no per-message state of its own; beyond the singleton reference, fetchingGroups is the
 * only mutable state, and everything else is read from or written to caches, the database and the
 * request queue.
 */
public class GroupMessageEngine {
    static final String TAG = GroupMessageEngine.class.getSimpleName();
    public boolean enabled = true;
    /**
     * Created lazily by getInstance; the private constructor means every caller, including
     * sendUrlMsg and handleServiceMsg, which call getInstance() on themselves, shares this one
     * object.
     */
    private static GroupMessageEngine instance;

    /**
     * Keyed by the group id as a decimal string; a true entry marks an incremental (limit 0) fetch
     * in flight for that group. fetchGroupMsgs sets it, handleMsgBatch removes it when a batch
     * ends, and clearFetching wipes it all. It is a plain HashMap with no locking in this class.
     */
    HashMap<String, Boolean> fetchingGroups = new HashMap<>();

    private GroupMessageEngine() {
    }

    /**
     * The synchronized modifier makes the null check and the creation atomic, so two threads
     * calling this at the same time before any instance exists still end up with the same object.
     */
    public synchronized static GroupMessageEngine getInstance() {
        if (instance == null) {
            instance = new GroupMessageEngine();
        }
        return instance;
    }

    /**
     * Only the jid of each UserInfo is sent to the server; the full list is handed to
     * GroupCreateCallback so the response can be matched back to the chosen users. The request is
     * given an empty name and a null third argument.
     */
    public void createGroup(final List<UserInfo> jids, ResultCallback callback) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < jids.size(); i++) {
            list.add(jids.get(i).jid);
        }
        // An empty selection fails at once with onError(null) and sends nothing, so callers must
        // handle a null error value.
        if (list.size() <= 0) {
            if (null != callback) {
                callback.onError(null);
            }
        } else {
            GroupCreateReq req = new GroupCreateReq("", list, null);
            RequestQueue.getInstance().send(req, new GroupCreateCallback(this, req.getSeriId(), callback, jids));
        }
    }

    /**
     * isGetMember shapes the request itself, while isGetAdmin is only passed on to
     * GroupListCallback and does not change what is sent.
     */
    public void fetchGroupList(boolean isGetMember, boolean isGetAdmin,
                               final ResultCallback callback) {
        GroupListReq req = new GroupListReq(isGetMember);
        RequestQueue.getInstance().send(req, new GroupListCallback(this, req.getSeriId(), isGetMember, isGetAdmin, callback));
    }

    public void fetchGroup(final long gid, final ResultCallback callback) {
        GroupGetReq req = new GroupGetReq(gid);
        RequestQueue.getInstance().send(req, new GroupGetCallback(this, req.getSeriId(), gid, callback));
    }

    /**
     * The request object is built before the network check, but when offline it is discarded: the
     * callback gets onError(-1) and nothing is queued.
     */
    public void joinGroup(final String action, final String code, final long gid,
                          final ResultCallback callback) {
        GroupJoinReq req = new GroupJoinReq(action, code, gid);
        if (!NetworkState.getInstance().isNetworkAvailable()) {
            if (callback != null) {
                callback.onError(-1);
            }
            return;
        }
        RequestQueue.getInstance().send(req, new GroupJoinCallback(this, req.getSeriId(), callback));
    }

    /**
     * Offline reports onError(-2), a different code from joinGroup's -1, and queues nothing. jarr
     * is not sent; it travels only to GroupAddMemberCallback along with the group id.
     */
    public void addMembers(final long gid, final List<String> jids, final JSONArray jarr, ResultCallback callback) {
        if (!NetworkState.getInstance().isNetworkAvailable()) {
            if (callback != null) {
                callback.onError(-2);
            }
            return;
        }
        GroupAddMemberReq req = new GroupAddMemberReq(gid, jids);
        RequestQueue.getInstance().send(req, new GroupAddMemberCallback(this, req.getSeriId(), callback, jarr, gid));
    }

    /**
     * The server request takes a list, so the single jid is wrapped in a one-element list; jid,
     * gname and gid are handed to the callback for use with the response.
     */
    public void removeMember(final long gid, final String jid, final String gname,
                             ResultCallback callback) {
        List<String> jids = new ArrayList<String>();
        jids.add(jid);
        GroupDelMemberReq req = new GroupDelMemberReq(gid, jids);
        RequestQueue.getInstance().send(req, new GroupDelMemberCallback(this, req.getSeriId(), callback, jid, gname, gid));
    }

    public void quitGroup(final long gid, ResultCallback callback) {
        GroupQuitReq req = new GroupQuitReq(gid);
        RequestQueue.getInstance().send(req, new GroupQuitCallback(this, req.getSeriId(), callback, gid));
    }

    /**
     * Changes only local state: the cached GroupInfo, if one is returned, and the stored row
     * through GroupInfo.updateDisplayNick. No server request is made, so the setting is not shared
     * with other devices by this method.
     */
    public void setDisplayNick(long gid, boolean showNick) {
        int display_nick = showNick ? 1 : 0;
        GroupInfo mg = GroupInfoCache.getInstance().getGroup(gid, true);
        if (mg != null) {
            mg.display_nick = display_nick;
        }
        GroupInfo.updateDisplayNick(gid, showNick);
    }

    /**
     * Passes null for the name and -1 in the two int slots before stat; setTop and setMute use -1
     * the same way for the slot they are not setting.
     */
    public void updateGroupStat(final long gid, final int stat, ResultCallback callback) {
        GroupUpdateReq req = new GroupUpdateReq(gid, null, -1, -1, stat);
        RequestQueue.getInstance().send(req, new GroupUpdateCallback(this, req.getSeriId(), callback, gid, stat));
    }

    /**
     * Local state is changed before the request is sent: the chat settings row, the mailbox entry
     * (chat type 1, as this class uses for groups) and the cached group. A failed request does not
     * undo them here. The cached group is dereferenced directly, so getGroup must return non-null
     * for this gid.
     */
    public void setTop(long gid, boolean isTop, ResultCallback callback) {
        ChatSettingData.updateTop(1, String.valueOf(gid), isTop);
        MailBox.updateTop(String.valueOf(gid), 1, isTop);
        GroupInfoCache.getInstance().getGroup(gid, true).top = isTop ? 1 : 0;
        GroupUpdateReq req = new GroupUpdateReq(gid, isTop ? 1 : 0, -1);
        RequestQueue.getInstance().send(req, new GroupUpdateTopCallback(this, req.getSeriId(), callback));
    }

    /**
     * Same order as setTop: chat settings, mailbox and cached group take the new mute value first,
     * and then the request is sent with -1 in the top slot and mute in the last.
     */
    public void setMute(long gid, int mute, ResultCallback callback) {
        ChatSettingData.updateMute(1, String.valueOf(gid), mute);
        MailBox.updateMute(String.valueOf(gid), 1, mute);
        GroupInfoCache.getInstance().getGroup(gid, true).mute = mute;
        GroupUpdateReq req = new GroupUpdateReq(gid, -1, mute);
        RequestQueue.getInstance().send(req, new GroupMuteCallback(this, req.getSeriId(), callback));
    }

    public void updateGroupName(final long gid, final String newName, ResultCallback callback) {
        GroupUpdateReq req = new GroupUpdateReq(gid, newName);
        RequestQueue.getInstance().send(req, new GroupRenameCallback(this, req.getSeriId(), callback, gid, newName));
    }

    /**
     * Only the current user's nickname is changed: a one-element QdUserInfo list holds the current
     * jid and the new nickname. gname goes to the callback; gid_oldname is not read here.
     */
    public void updateMemberNick(final long gid, final String nickname, final String gname,
                                 final String gid_oldname, ResultCallback callback) {
        List<QdUserInfo> list = new ArrayList<QdUserInfo>();
        QdUserInfo user = new QdUserInfo();
        user.jid = CurrentUser.getUser().jid;
        user.nickname = nickname;
        list.add(user);
        GroupMemberUpdateReq req = new GroupMemberUpdateReq(gid, list);
        RequestQueue.getInstance().send(req, new GroupNicknameCallback(this, req.getSeriId(), callback, nickname, gname));
    }

    /**
     * The request is built first because its serial id becomes the message id of a message not yet
     * stored. When hasSaved is false the row is saved, its rowid copied onto mg, and a group
     * mailbox entry (chat type 1, read flag 0) created with unread count 0. Either way the message
     * is then delivered, and the same object is returned.
     */
    public QdGroupMsg sendGroupMsg(QdGroupMsg mg, boolean hasSaved, ResultCallback callback) {
        byte[] data = StringCodec.encode(mg.content);
        GroupDeliverMsgReq req = new GroupDeliverMsgReq(mg.gid, mg.msgtype, data, mg.gstat, mg.reserve);
        if (!hasSaved) {
            mg.msgid = String.valueOf(req.getSeriId());
            SaveRet ret = QdGroupMsg.save(mg);
            long id = ret.rowid;
            mg.rowid = id;
            String from = mg.jid;
            int chatType = 1;
            String oldJid = null;
            int isRead = 0;
            MailBox mb = MessageHelper.createMailBoxFull(String.valueOf(mg.gid), chatType, oldJid, mg._time, mg.content, id,
                    mg.msgtype, from, null, isRead, mg.msg_uuid);
            MailBox.saveOrUpdate(mb, 0);

        } else
            mg.rowid = mg.rowid;
        deliverMsg(req, mg, callback);
        return mg;
    }

    /**
     * Unlike sendGroupMsg, the payload is the raw bytes of the file named by the content's "url"
     * key, not the encoded content text; saving and the mailbox entry follow the same path as
     * sendGroupMsg.
     */
    public QdGroupMsg sendGroupFileMsg(QdGroupMsg mg, boolean hasSaved, ResultCallback callback) {
        String filePath = MessageHelper.parseJson(mg.content).optString("url");
        File file = new File(filePath);
        byte[] data = AudioUtil.getInstance().readFileBytes(file);
        GroupDeliverMsgReq req = new GroupDeliverMsgReq(mg.gid, mg.msgtype, data, mg.gstat, mg.reserve);
        if (!hasSaved) {
            mg.msgid = String.valueOf(req.getSeriId());
            SaveRet ret = QdGroupMsg.save(mg);
            long id = ret.rowid;
            mg.rowid = id;
            String from = mg.jid;
            int chatType = 1;
            String oldJid = null;
            int isRead = 0;
            MailBox mb = MessageHelper.createMailBoxFull(String.valueOf(mg.gid), chatType, oldJid, mg._time, mg.content, id,
                    mg.msgtype, from, null, isRead, mg.msg_uuid);
            MailBox.saveOrUpdate(mb, 0);

        } else
            mg.rowid = mg.rowid;
        deliverMsg(req, mg, callback);
        return mg;
    }

    /**
     * Re-sends a stored message as a fresh outgoing one with a comment attached. If no row has
     * this rowid, nothing happens and the callback is not called.
     */
    public void addCommentToMsg(long rid, ImageComment comment, ResultCallback callback) {
        QdGroupMsg mg = QdGroupMsg.queryByRid(rid);
        if (mg != null) {
            // One clock reading gives both ids: milliseconds become msgid and seconds become
            // _time, e.g. 5000123 ms gives msgid "5000123" and _time 5000.
            long time = System.currentTimeMillis();
            mg.msgid = String.valueOf(time);
            mg._time = time / 1000;
            mg.direct = 0;
            mg.jid = CurrentUser.getUser().jid;
            // The group's current stat is copied onto the message, and the cached group is
            // dereferenced without a null check, so it must be cached.
            GroupInfo g = GroupInfoCache.getInstance().getGroup(mg.gid, true);
            mg.gstat = g.stat;
            // With no reserve, a virtualjid alias is written only when gstat is 1. With an
            // existing reserve, the key is set to the alias when gstat is 1 and to an empty string
            // otherwise, so an alias left over from an earlier send is cleared. A reserve that is
            // not valid JSON is left unchanged.
            if(TextUtils.isEmpty(mg.reserve)){
                if (mg.gstat == 1) {
                    JSONObject o = new JSONObject();
                    try {
                        o.put("virtualjid", String.valueOf(AssetAvatarUtils.getInstance().getAliasId(mg.gid)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mg.reserve = o.toString();
                }
            }else {
                if (mg.gstat == 1) {
                    try {
                        JSONObject o = new JSONObject(mg.reserve);
                        o.put("virtualjid", String.valueOf(AssetAvatarUtils.getInstance().getAliasId(mg.gid)));
                        mg.reserve = o.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        JSONObject o = new JSONObject(mg.reserve);
                        o.put("virtualjid", "");
                        mg.reserve = o.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            LogUtil.verbose(TAG,"msg rid:"+mg.rowid);
            //add comment
            JSONObject o = MessageHelper.parseJson(mg.content);
            String path = o.optString("path");
            JSONArray array = new JSONArray();
            array.put(comment.toJson());
            try {
                o.put("comment",array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //save
            mg.content = o.toString();
            SaveRet ret = QdGroupMsg.save(mg);
            long id = ret.rowid;
            mg.rowid = id;
            LogUtil.verbose(TAG,"msg rid:"+mg.rowid);
            //send
            o.remove("path");
            // The path goes to packMessage as a separate argument after it has been removed from
            // the JSON, so the file travels with the message while the local path does not appear
            // in the sent JSON.
            byte[] data = MessageHelper.packMessage(o, path);
            GroupDeliverMsgReq req = new GroupDeliverMsgReq(mg.gid, mg.msgtype, data, mg.gstat, mg.reserve);
            deliverMsg(req, mg, callback);
        }
    }

    /**
     * Builds the 1005 message from the URL body, marks it with the alias when gstat is 1, saves
     * the row and the mailbox entry, then delivers at once through resendMsg with no callback. The
     * jids argument is not used.
     */
    public QdGroupMsg sendUrlMsg(UrlMsgBody body, String[] jids, final long gid, int gstat) {
        long time = System.currentTimeMillis();
        QdGroupMsg mg = MessageHelper.buildGroupMsg(1005, gid, time, UrlMsgJsonConverter.toJsonString(null, body),
                true, CurrentUser.getUser().jid, 0, time / 1000, gstat, null);
        if (gstat == 1) {
            mg.gstat = 1;
            JSONObject o = new JSONObject();
            try {
                // The alias id is put as the value AssetAvatarUtils returns, not as a string as
                // addCommentToMsg does, and the new reserve replaces whatever buildGroupMsg set.
                o.put("virtualjid", AssetAvatarUtils.getInstance().getAliasId(mg.gid));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mg.reserve = o.toString();
        }
        SaveRet ret = QdGroupMsg.save(mg);
        long id = ret.rowid;
        LogUtil.verbose(TAG, "Saved url msg rid:" + id);
        MailBox mb = MessageHelper.createMailBoxFull(String.valueOf(gid), 1, null, mg._time,
                mg.content, id, mg.msgtype, mg.jid, null, 0, mg.msg_uuid);
        mg.rowid = id;
        MailBox.saveOrUpdate(mb, 0);
        getInstance().resendMsg(mg, null);
        return mg;
    }

    /**
     * The content is read twice: as a JSONObject for the payload and through Gson as a UrlMsgBody
     * to get the file path given to packMessage. If the JSON parse fails, o stays null and is
     * passed on as is.
     */
    public void resendMsg(QdGroupMsg mg, ResultCallback callback) {
        JSONObject o = null;
        try {
            o = new JSONObject(mg.content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        byte[] data = MessageHelper.packMessage(o, new Gson().fromJson(mg.content, UrlMsgBody.class).getPath());
        GroupDeliverMsgReq req = new GroupDeliverMsgReq(mg.gid, mg.msgtype, data, mg.gstat, mg.reserve);
        deliverMsg(req, mg, callback);
    }

    /**
     * Builds, stores and mailboxes a 1019 message but does not deliver it, so the caller must send
     * it later, for example through sendMsgContent. jids and jarr are not used.
     */
    public QdGroupMsg sendGifMsg(final GifMsgEntity msg, String[] jids, long gid, int gstat, boolean read_destroy, JSONArray jarr) {
        long time = System.currentTimeMillis();
        QdGroupMsg mg = MessageHelper.buildGroupMsg(1019, gid, time, new Gson().toJson(msg),
                true, CurrentUser.getUser().jid, 0, time / 1000, gstat, MessageHelper.buildAutoDestroy(false));
        // With read_destroy set, read_time is stamped with the send time in seconds; otherwise
        // read_time is left as buildGroupMsg set it.
        mg.read_destroy = read_destroy ? 1 : 0;
        if (read_destroy)
            mg.read_time = time / 1000;
        // This gstat == 1 block recurs in every send builder below: an existing reserve is parsed
        // and extended, an empty one is started fresh, and virtualjid gets the group's alias id. A
        // reserve that fails to parse leaves o null.
        if (gstat == 1) {
            mg.gstat = 1;
            JSONObject o = null;
            try {
                if (TextUtils.isEmpty(mg.reserve)) {
                    o = new JSONObject();
                } else {
                    o = new JSONObject(mg.reserve);
                }
                o.put("virtualjid", AssetAvatarUtils.getInstance().getAliasId(mg.gid));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mg.reserve = o.toString();
        }
        SaveRet ret = QdGroupMsg.save(mg);
        long id = ret.rowid;
        LogUtil.verbose(TAG, "Saved image msg rid:" + id);
        MailBox mb = MessageHelper.createMailBoxFull(String.valueOf(gid), 1, null, mg._time,
                mg.content, id, mg.msgtype, mg.jid, null, 0, mg.msg_uuid);
        mg.rowid = id;
        MailBox.saveOrUpdate(mb, 0);
        return mg;
    }

    /**
     * The image is compressed first; if compression yields null the method returns null and
     * nothing is stored. Like sendGifMsg, it only saves the row and mailbox entry and does not
     * deliver.
     */
    public QdGroupMsg sendImageMsg(String path, long gid, int gstat, JSONArray jarr) {
        long time = System.currentTimeMillis();
        QdGroupMsg mg = null;
        path = BitmapUtils.compressForUpload(path);
        if (path == null)
            return null;
        mg = MessageHelper.buildGroupMsg(1002, gid, time,
                ContentJsonBuilder.buildImageContent(path, "", jarr), true,
                CurrentUser.getUser().jid, 0, time / 1000, gstat,
                MessageHelper.buildThumbSettings(false, false, true));
        mg.read_destroy = 0;
        if (gstat == 1) {
            mg.gstat = 1;
            JSONObject o = null;
            try {
                if (TextUtils.isEmpty(mg.reserve)) {
                    o = new JSONObject();
                } else {
                    o = new JSONObject(mg.reserve);
                }
                o.put("virtualjid", AssetAvatarUtils.getInstance().getAliasId(mg.gid));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mg.reserve = o.toString();
        }
        SaveRet ret = QdGroupMsg.save(mg);
        long id = ret.rowid;
        LogUtil.verbose(TAG, "Saved image msg rid:" + id);
        MailBox mb = MessageHelper.createMailBoxFull(String.valueOf(gid), 1, null, mg._time,
                mg.content, id, mg.msgtype, mg.jid, null, 0, mg.msg_uuid);
        mg.rowid = id;
        MailBox.saveOrUpdate(mb, 0);
        return mg;
    }

    /**
     * Compresses the picked file, copies it to cache directory 4 under the thumb name, and deletes
     * the source only when its path contains both the app directory and the temp directory, so
     * files picked from elsewhere stay in place. Saved but not delivered.
     */
    public QdGroupMsg sendPhotoMsg(String thumb, String path, String[] jids, long gid, int gstat, boolean read_destroy, JSONArray jarr) {
        QdGroupMsg mg = null;
        String fileName = BitmapUtils.compressImageFile(path);
        FileUtils.copyToCache(4, path, thumb);
        if (path.indexOf(FileUtils.getAppDir()) >= 0 && path.indexOf(FileUtils.getTmpDir()) >= 0) {
            FileUtils.deleteFile(path);
        }
        long time = System.currentTimeMillis();
        mg = MessageHelper.buildGroupMsg(1002, gid, time, ContentJsonBuilder.buildImageContent(fileName, thumb, jarr), true,
                CurrentUser.getUser().jid, 0, time / 1000, gstat, MessageHelper.buildAutoDestroy(false));
        mg.read_destroy = read_destroy ? 1 : 0;
        if (read_destroy)
            mg.read_time = time / 1000;
        if (gstat == 1) {
            mg.gstat = 1;
            JSONObject o = null;
            try {
                if (TextUtils.isEmpty(mg.reserve)) {
                    o = new JSONObject();
                } else {
                    o = new JSONObject(mg.reserve);
                }
                o.put("virtualjid", AssetAvatarUtils.getInstance().getAliasId(mg.gid));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mg.reserve = o.toString();
        }
        SaveRet ret = QdGroupMsg.save(mg);
        long id = ret.rowid;
        LogUtil.verbose(TAG, "Saved image msg rid:" + id);
        MailBox mb = MessageHelper.createMailBoxFull(String.valueOf(gid), 1, null, mg._time,
                mg.content, id, mg.msgtype, mg.jid, null, 0, mg.msg_uuid);
        mg.rowid = id;
        MailBox.saveOrUpdate(mb, 0);
        return mg;
    }

    /**
     * Maps snapType to the stored type: 0 gives 1002, 1 gives 1004 and 2 gives 1019. Any other
     * value only logs and returns null without storing anything.
     */
    public QdGroupMsg sendSnapshotMsg(boolean hasUploadSnap, byte snapType, String uploadUrl, String videoPath, String snapShotPath, long gid) {
        QdGroupMsg mg = null;
        int msgType = -1;
        switch (snapType) {
            case 0:
                msgType = 1002;
                break;
            case 1:
                msgType = 1004;
                break;
            case 2:
                msgType = 1019;
                break;
            default:
                msgType = -1;
                break;
        }
        if (msgType == -1) {
            LogUtil.verbose(TAG, "msg type invalid.");
        } else {
            String cacheName = BitmapUtils.compressImageFile(snapShotPath);
            long time = System.currentTimeMillis();
            // gstat falls back to 0 when the group is not cached, so the alias block below is
            // skipped in that case.
            GroupInfo g = GroupInfoCache.getInstance().getGroup(gid, true);
            int gstat = 0;
            if (g != null) {
                gstat = g.stat;
            }
            String settings = null;
            String content = null;
            if (snapType == 0) {
                // !hasUploadSnap is passed into the image and video settings, so the settings
                // differ depending on whether the upload has already been done.
                settings = MessageHelper.buildImageSettings(false, !hasUploadSnap);
                content = ContentJsonBuilder.buildImageContent(cacheName, uploadUrl, (JSONArray) null);
            } else if (snapType == 1) {
                long duration = VideoUtils.getVideoDurationSeconds(videoPath);
                content = ContentJsonBuilder.buildVideoContent(videoPath, cacheName, uploadUrl, 0L);
                settings = MessageHelper.buildVideoSettings(false, !hasUploadSnap, (int) duration);
            } else if (snapType == 2) {
                GifMsgEntity msg = new GifMsgEntity();
                msg.setId(0L);
                msg.setType(4);
                msg.setUrl(uploadUrl);
                msg.setHas_gif(0);
                msg.setThumb(cacheName);
                content = new Gson().toJson(msg);
                settings = MessageHelper.buildImageSettings(false, false);
            }
            mg = MessageHelper.buildGroupMsg(msgType, gid, time, content,
                    true, CurrentUser.getUser().jid, 0, time / 1000, gstat, settings);
            if (gstat == 1) {
                mg.gstat = 1;
                JSONObject o = null;
                try {
                    if (TextUtils.isEmpty(mg.reserve)) {
                        o = new JSONObject();
                    } else {
                        o = new JSONObject(mg.reserve);
                    }
                    o.put("virtualjid", AssetAvatarUtils.getInstance().getAliasId(mg.gid));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mg.reserve = o.toString();
            }
            SaveRet ret = QdGroupMsg.save(mg);
            long id = ret.rowid;
            mg.rowid = id;
            LogUtil.verbose(TAG, "Saved snapshot msg rid:" + id);
            // For 1004 the mailbox preview is replaced by a small JSON holding only "videotime",
            // read back from the settings built above; the stored message keeps its full content.
            String mailBoxContent = mg.content;
            if (mg.msgtype == 1004) {
                JSONObject o = new JSONObject();
                try {
                    o.put("videotime", MessageHelper.getVideoTime(settings));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mailBoxContent = o.toString();
            }
            MailBox mb = MessageHelper.createMailBoxFull(String.valueOf(gid), 1, null, mg._time,
                    mailBoxContent, id, mg.msgtype, mg.jid, null, 0, mg.msg_uuid);
            mg.rowid = id;
            MailBox.saveOrUpdate(mb, 0);
        }
        return mg;
    }

    /**
     * A null story returns null at once. The story and the compressed thumbnail path are
     * serialized with Gson into a 1031 message, and isPub goes into the settings as 1 or 0. The
     * message is saved and mailboxed but not delivered.
     */
    public QdGroupMsg sendStoryMsg(StoryInfo story, String thumb, long gid, boolean isPub) {
        QdGroupMsg mg = null;
        if (story == null) {
            return null;
        }
        String cacheName = BitmapUtils.compressImageFile(thumb);
        long time = System.currentTimeMillis();
        GroupInfo g = GroupInfoCache.getInstance().getGroup(gid, true);
        int gstat = 0;
        if (g != null) {
            gstat = g.stat;
        }
        StoryMsg msg = new StoryMsg(story);
        msg.localThumb = cacheName;
        String content = new Gson().toJson(msg).toString();
        LogUtil.verbose("WLTest", "story msg content:" + content);
        String settings = MessageHelper.buildSnapshotSettings(false, isPub ? 1 : 0);
        mg = MessageHelper.buildGroupMsg(1031, gid, time, content,
                true, CurrentUser.getUser().jid, 0, time / 1000, gstat, settings);
        mg.read_destroy = 0;
        if (gstat == 1) {
            mg.gstat = 1;
            JSONObject o = null;
            try {
                if (TextUtils.isEmpty(mg.reserve)) {
                    o = new JSONObject();
                } else {
                    o = new JSONObject(mg.reserve);
                }
                o.put("virtualjid", AssetAvatarUtils.getInstance().getAliasId(mg.gid));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mg.reserve = o.toString();
        }
        SaveRet ret = QdGroupMsg.save(mg);
        long id = ret.rowid;
        mg.rowid = id;
        LogUtil.verbose(TAG, "Saved story msg rid:" + id);
        MailBox mb = MessageHelper.createMailBoxFull(String.valueOf(gid), 1, null, mg._time,
                mg.content, id, mg.msgtype, mg.jid, null, 0, mg.msg_uuid);
        MailBox.saveOrUpdate(mb, 0);
        return mg;
    }

    /**
     * Timed snaps map snapType 0, 1 and 2 to 1023, 1024 and 1029; other values log and return
     * null. msgSurvivalTime is cast to int for the settings, so values beyond the int range wrap.
     */
    public QdGroupMsg sendTimedSnapMsg(byte snapType, String uploadUrl, String videoPath, String snapShotPath,
                                       long gid, boolean hasUploadSnap, long msgSurvivalTime, boolean secondVerifyDelete) {
        QdGroupMsg mg = null;
        int msgType = -1;
        switch (snapType) {
            case 0:
                msgType = 1023;
                break;
            case 1:
                msgType = 1024;
                break;
            case 2:
                msgType = 1029;
                break;
            default:
                msgType = -1;
                break;
        }
        if (msgType == -1) {
            LogUtil.verbose(TAG, "msg type invalid.");
        } else {
            String cacheName = BitmapUtils.compressImageFile(snapShotPath);
            long time = System.currentTimeMillis();
            GroupInfo g = GroupInfoCache.getInstance().getGroup(gid, true);
            int gstat = 0;
            if (g != null) {
                gstat = g.stat;
            }
            String content = null;
            // recyclable follows !hasUploadSnap except for snapType 2, where it is forced to
            // false; secondVerifyDelete becomes showSnap 1 or 0.
            boolean recyclable = !hasUploadSnap;
            int showSnap = secondVerifyDelete ? 1 : 0;
            if (snapType == 2) {
                recyclable = false;
                GifMsgEntity msg = new GifMsgEntity();
                msg.setId(0L);
                msg.setType(4);
                msg.setUrl(uploadUrl);
                msg.setHas_gif(0);
                msg.setThumb(cacheName);
                content = new Gson().toJson(msg);
            } else {
                // Types 1023 and 1024 both get the basic image content (cache name and upload
                // URL); only 1029 uses the GIF entity.
                content = ContentJsonBuilder.buildImageContentBasic(cacheName, uploadUrl);
            }
            String settings = MessageHelper.buildSnapSettings(false, (int) msgSurvivalTime, recyclable, showSnap);
            mg = MessageHelper.buildGroupMsg(msgType, gid, time, content,
                    true, CurrentUser.getUser().jid, 0, time / 1000, gstat, settings);
            if (gstat == 1) {
                mg.gstat = 1;
                JSONObject o = null;
                try {
                    if (TextUtils.isEmpty(mg.reserve)) {
                        o = new JSONObject();
                    } else {
                        o = new JSONObject(mg.reserve);
                    }
                    o.put("virtualjid", AssetAvatarUtils.getInstance().getAliasId(mg.gid));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mg.reserve = o.toString();
            }
            SaveRet ret = QdGroupMsg.save(mg);
            long id = ret.rowid;
            mg.rowid = id;
            LogUtil.verbose(TAG, "Saved snapshot msg rid:" + id);
            MailBox mb = MessageHelper.createMailBoxFull(String.valueOf(gid), 1, null, mg._time,
                    mg.content, id, mg.msgtype, mg.jid, null, 0, mg.msg_uuid);
            mg.rowid = id;
            MailBox.saveOrUpdate(mb, 0);
        }
        return mg;
    }

    /**
     * A null message is ignored. With hasUpload, an upload of path to the URL in the content is
     * started only for 1023 (PNG) and 1024 (video); other types skip the upload. The content is
     * sent in every non-null case.
     */
    public void sendMsgWithUpload(QdGroupMsg msg, boolean hasUpload, String path) {
        if (msg != null) {
            if (hasUpload) {
                long gid = msg.gid;
                JSONObject o = MessageHelper.parseJson(msg.content);
                if (o != null) {
                    String uploadUrl = o.optString("url");
                    String targetId = String.valueOf(gid);
                    if (msg.msgtype == 1023) {
                        MediaManager.getInstance().uploadPngMsg(uploadUrl, path, "message", null, new String[]{targetId});
                    } else if (msg.msgtype == 1024) {
                        MediaManager.getInstance().uploadVideoMsg(uploadUrl, path, "message", null, new String[]{targetId});
                    }
                }
            }
            this.sendMsgContent(msg, null, null);
        }
    }

    /**
     * Chooses the file to attach from has_gif: 0 takes "thumb", 1 takes "gif_path", and any other
     * value attaches no file. Offline, markMsgFailed flags the row and nothing is sent. Content
     * that is empty or not valid JSON sends nothing.
     */
    public void resendMsgWithThumb(QdGroupMsg obj) {
        String thumbPath = null;
        if (!TextUtils.isEmpty(obj.content)) {
            try {
                JSONObject o = new JSONObject(obj.content);
                int has_gif = o.optInt("has_gif");
                if (has_gif == 0) {
                    thumbPath = o.optString("thumb");
                } else if (has_gif == 1) {
                    thumbPath = o.optString("gif_path");
                }
                if (!markMsgFailed(obj.rowid, obj.gid)) {

                    // Both local-path keys are stripped before packing so the device paths are not
                    // part of the JSON that is sent; the chosen file is passed separately.
                    if (o != null) {
                        o.remove("thumb");
                        o.remove("gif_path");
                    }
                    byte[] data = MessageHelper.packMessage(o, thumbPath);
                    GroupDeliverMsgReq req = new GroupDeliverMsgReq(obj.gid, obj.msgtype, data, obj.gstat, obj.reserve);
                    deliverMsg(req, obj, null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks for the cached copy at cache directory 4 + "cache_" + the content's url; e.g. url
     * "abc" gives "<dir4>cache_abc". A missing file logs and returns without uploading or sending.
     */
    public void resendCachedFile(QdGroupMsg obj) {
        if (!TextUtils.isEmpty(obj.content)) {
            try {
                JSONObject o = new JSONObject(obj.content);
                String uploadUrl = o.optString("url");
                String filePath = FileUtils.getDir(4) + "cache_" + uploadUrl;
                File file = new File(filePath);
                if (file.exists()) {
                    MediaManager.getInstance().uploadPngMsg(uploadUrl, filePath, "message", null, new String[]{String.valueOf(obj.gid)});
                } else {
                    LogUtil.verbose(TAG, "file:" + filePath + " not found ");
                    return;
                }
                // Passing the URL makes sendMsgContent write it into the content and persist it
                // before the message is delivered.
                this.sendMsgContent(obj, uploadUrl, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a 1004 message from a thumbnail of the video, compressed with the value 500; if the
     * thumbnail comes back null the method returns null and stores nothing. The row and mailbox
     * entry are saved, but the message is not delivered. jids is not used.
     */
    public QdGroupMsg sendVideoMsg(String fileName, String videoPath, String[] jids, long gid, int gstat, boolean destroyOnRead) {
        QdGroupMsg mg = null;
        String thumb = BitmapUtils.compressBitmap(VideoUtils.getVideoThumbnail(videoPath), 500);
        if (thumb == null) {
            mg = null;
        } else {
            long time = System.currentTimeMillis();
            long duration = VideoUtils.getVideoDurationSeconds(videoPath);
            mg = MessageHelper.buildGroupMsg(1004, gid, time, ContentJsonBuilder.buildVideoContent(videoPath, thumb, fileName, duration),
                    true, CurrentUser.getUser().jid, 0, time / 1000, gstat, MessageHelper.buildVideoSettings(false, true, (int) duration));
            mg.read_destroy = destroyOnRead ? 1 : 0;
            if (destroyOnRead)
                mg.read_time = time / 1000;
            if (gstat == 1) {
                mg.gstat = 1;
                JSONObject o = new JSONObject();
                try {
                    o.put("virtualjid", AssetAvatarUtils.getInstance().getAliasId(mg.gid));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mg.reserve = o.toString();
            }
            SaveRet ret = QdGroupMsg.save(mg);
            long id = ret.rowid;
            LogUtil.verbose(TAG, "Saved image msg rid:" + id);
            // The mailbox preview holds only the duration, e.g. {"videotime":12} for a 12-second
            // clip, while the row keeps the full video content.
            JSONObject o = new JSONObject();
            try {
                o.put("videotime", (int) duration);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MailBox mb = MessageHelper.createMailBoxFull(String.valueOf(gid), 1, null, mg._time,
                    o.toString(), id, mg.msgtype, mg.jid, null, 0, mg.msg_uuid);
            mg.rowid = id;
            MailBox.saveOrUpdate(mb, 0);
        }
        return mg;
    }

    /**
     * Starts the video upload for the content's URL and then sends the content with that URL.
     * Empty content or content that is not valid JSON does nothing.
     */
    public void sendUploadedFile(QdGroupMsg mg, String filePath) {
        if (!TextUtils.isEmpty(mg.content)) {
            try {
                JSONObject o = new JSONObject(mg.content);
                String uploadUrl = o.optString("url");
                MediaManager.getInstance().uploadVideoMsg(uploadUrl, filePath, "message", null, new String[]{String.valueOf(mg.gid)});
                this.sendMsgContent(mg, uploadUrl, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Offline, the row is flagged by markMsgFailed and nothing is sent. Otherwise "localThumb" is
     * taken out of the JSON and its file is attached by packMessage, so the local path is not part
     * of what is sent.
     */
    public void sendLocalThumbMsg(QdGroupMsg mg, ResultCallback imMsgCallback) {
        if (!markMsgFailed(mg.rowid, mg.gid)) {
            JSONObject o = MessageHelper.parseJson(mg.content);
            String thumbPath = o.optString("localThumb");
            o.remove("localThumb");
            byte[] data = MessageHelper.packMessage(o, thumbPath);
            GroupDeliverMsgReq req = new GroupDeliverMsgReq(mg.gid, mg.msgtype, data, mg.gstat, mg.reserve);
            deliverMsg(req, mg, imMsgCallback);
        }
    }

    /**
     * Core send path for stored media messages; nothing happens when offline (after marking the
     * row failed) or when the content does not parse as JSON.
     */
    public void sendMsgContent(QdGroupMsg mg, String url, ResultCallback callback) {
        if (!markMsgFailed(mg.rowid, mg.gid)) {
            String filePath = null;
            JSONObject json = JsonUtils.parse(mg.content);
            if (json != null) {
                // Types 1029 and 1019 attach the thumbnail or GIF file by has_gif (0 or 1; other
                // values attach nothing); every other type attaches the file under "path".
                if (mg.msgtype == 1029 || mg.msgtype == 1019) {
                    int has_gif = json.optInt("has_gif");
                    if (has_gif == 0) {
                        filePath = json.optString("thumb");
                    } else if (has_gif == 1) {
                        filePath = json.optString("gif_path");
                    }
                } else {
                    filePath = json.optString("path");
                }
                try {
                    // A non-empty url overwrites "url" and is also written back to the stored row.
                    // mg.content is refreshed either way, so the object matches what was parsed.
                    if (!TextUtils.isEmpty(url)) {
                        json.put("url", url);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(url)) {
                    QdGroupMsg.updateMsgContent(mg.rowid, json.toString());
                }
                mg.content = json.toString();
                // Type 27 drops the thumbnail and GIF keys; every other type drops "path" and
                // "file_path". The attached file still comes from filePath chosen above.
                if (mg.msgtype == 27) {
                    json.remove("thumb");
                    json.remove("gif_path");
                } else {
                    json.remove("path");
                    json.remove("file_path");
                }
                byte[] data = MessageHelper.packMessage(json, filePath);
                GroupDeliverMsgReq req = new GroupDeliverMsgReq(mg.gid, mg.msgtype, data, mg.gstat, mg.reserve);
                deliverMsg(req, mg, callback);
            }
        }
    }

    /**
     * Every send in this class ends here: the request is queued with a GroupDeliverCallback that
     * is given the request's serial id, the row id, the message and the caller's callback.
     */
    private void deliverMsg(GroupDeliverMsgReq req, QdGroupMsg mg, ResultCallback callback) {
        LogUtil.verbose("WLTest", "deliver group msg ");
        RequestQueue.getInstance().send(req, new GroupDeliverCallback(this, req.getSeriId(), mg.rowid, mg, callback));
    }

    public void proposeBlackout(long gid, ResultCallback callback) {
        GroupProposeBlackoutReq req = new GroupProposeBlackoutReq(gid);
        RequestQueue.getInstance().send(req, new GroupBlackoutProposeCallback(this, req.getSeriId(), callback));
    }

    public void acceptBlackout(long gid, ResultCallback callback) {
        GroupAcceptBlackoutReq req = new GroupAcceptBlackoutReq(gid);
        RequestQueue.getInstance().send(req, new GroupBlackoutAcceptCallback(this, req.getSeriId(), callback));
    }

    /**
     * For each group, compares the server's last_message_id with the locally stored read id and
     * starts an incremental fetch from the read id when the server is ahead; e.g. last 120 and
     * read 100 fetches from 100, while equal ids fetch nothing. A null list does nothing.
     */
    public void syncGroupMsgs(List<GroupInfo> tlg) {
        if (null != tlg) {
            int size = tlg.size();
            for (int i = 0; i < size; ++i) {
                GroupInfo tlGroup = tlg.get(i);
                long readId = ConfigData.queryGroupReadId(tlGroup.gid);
                if (tlGroup.last_message_id > readId) {
                    LogUtil.verbose(TAG, ">> get group msg.. group server msg id:" + tlGroup.last_message_id + ", local msg id:" + readId);
                    fetchGroupMsgs(tlGroup.gid, readId, 0, null);
                }
            }
        }
    }

    /**
     * Clearing releases every group from the in-flight guard, so the next fetchGroupMsgs call for
     * any group is sent even if an earlier one never finished.
     */
    public void clearFetching() {
        fetchingGroups.clear();
    }

    /**
     * limit > 0 means a paged history fetch (used by loadGroupMsgs): it skips the in-flight guard
     * and sends limit as the envelope's message offset. limit 0 is the incremental fetch: it is
     * dropped when the group already has one in flight; otherwise it marks the group before
     * sending. The flag is cleared in handleMsgBatch.
     */
    public void fetchGroupMsgs(long gid, long msgId, int limit, ResultCallback callback) {
        boolean isOffset = false;
        if (limit > 0) {
            isOffset = true;
        }
        if (!isOffset) {
            Boolean isFetching = fetchingGroups.get(String.valueOf(gid));
            if (isFetching != null && isFetching) {
                //Group is fetching....
                LogUtil.verbose("WLTest", "gid:" + gid + ", msgid:" + msgId + ", offset:" + limit + " do nothing.");
                return;
            } else {
                fetchingGroups.put(String.valueOf(gid), true);
            }
        }
        List<qd_service_envelope> envelopes = new ArrayList<qd_service_envelope>();
        qd_service_envelope.Builder env = new qd_service_envelope.Builder()
                .refer_to(String.valueOf(gid))
                .message_id(msgId);
        if (limit > 0) {
            env.message_offset(limit);
        }
        envelopes.add(env.build());
        requestServiceMsgs(gid, envelopes, isOffset, callback);

    }

    /**
     * All envelopes go out in one request; the serial id is written to the log file so the request
     * can be matched to its response, and isOffset tells ServiceMsgsCallback which processing path
     * to use.
     */
    private void requestServiceMsgs(final long gid, List<qd_service_envelope> evlopes, boolean isOffset, final ResultCallback callback) {
        GetServiceMessagesReq req = new GetServiceMessagesReq(evlopes);
        LogFileWriter.writeLog("get_service_msgs_req seriid: " + req.getSeriId());
        RequestQueue.getInstance().send(req, new ServiceMsgsCallback(this, req.getSeriId(), isOffset, gid, callback));
    }

    /**
     * Reads a page of local rows, newest first, using a "start, limit" limit clause; e.g. start
     * 20, limit 20 returns rows 21 to 40 counted from the newest.
     */
    public List<QdGroupMsg> loadGroupMsgs(final long gid, int start, int limit,
                                          final ResultCallback callback) {
        List<QdGroupMsg> localMsg = IMDBHelper.getInstance().queryAll(QdGroupMsg.class, "gid=?",
                new String[]{String.valueOf(gid)}, "_id desc", start + ", " + limit);
        if (null != localMsg) {
            //本地存在无效消息(stat == -1)时从服务器重新拉取
            long msgid = 0;
            // The first row with stat -1 (newest first) decides the refetch point: with its msgid
            // 150 and limit 20, a paged fetch starts at 130 with offset 20. In that case null is
            // returned and GroupMsgQueryCallback supplies the result later. A msgid that is not
            // numeric throws NumberFormatException.
            for (int i = 0; i < localMsg.size(); ++i) {
                QdGroupMsg m = localMsg.get(i);
                if (-1 == m.stat) {
                    msgid = Long.parseLong(m.msgid);
                    break;
                }
            }
            if (msgid > 0) {
                fetchGroupMsgs(gid, msgid - limit, limit, new GroupMsgQueryCallback(this, callback, gid, start, limit));
                return null;
            }
            return localMsg;
        } else {
            return localMsg;
        }
    }

    /**
     * One envelope of a fetch of new messages (ServiceMsgsCallback): the batch is stored,
     * counted as unread and notified, and the next page is fetched. cursor is the group's last
     * message id, kept as read marker when the batch is empty; timestamp is the server time.
     */
    void processServiceMessages(long serviceId, int unread, List<qd_service_message> list, long cursor, Integer timestamp) {
        // A missing server timestamp becomes 0, which is then used as the current time in the vote
        // and blackout checks.
        handleMsgBatch(serviceId, unread, list, cursor, timestamp == null ? 0 : timestamp);
    }

    /**
     * One envelope of a paged history fetch: the messages are stored without notification.
     */
    void processServiceMessagesBySeri(long serviceId, List<qd_service_message> list, Integer timestamp) {
        handleMsgs(serviceId, list, timestamp == null ? 0 : timestamp);
    }

    /**
     * History path: each message is handled with isLastMsg false, unread 0 and isHistory true, so
     * rows go through updateHistory and no mailbox entry, notification or follow-up fetch is made.
     */
    private void handleMsgs(long serviceId, List<qd_service_message> list, long notifyTs) {
        if (null != list) {
            int size = list.size();
            for (int i = 0; i < size; ++i) {
                qd_service_message m = list.get(i);
                handleServiceMsg(serviceId, m, false, 0, true, notifyTs);
            }
        }
    }

    /**
     * @param nUnread   未读消息时存在的数字key
     * @param notifyTs  当前时间, 用于判断闪聊/投票是否仍有效
     */
    private void handleMsgBatch(long serviceId, int nUnread, List<qd_service_message> list, long rsp_cnt, long notifyTs) {
        int size;
        long msgGetIdStart;
        // An empty or null batch gives size 0 and start id 0, which skips the placeholder step
        // below.
        if (null == list || list.size() <= 0) {
            size = 0;
            msgGetIdStart = 0L;
        } else {
            size = list.size();
            msgGetIdStart = list.get(0).message_id;
        }
        // The server's unread count marks messages just below the batch; that many placeholder
        // rows are stored with content "invalid", sender "0" and -1, one per id. E.g. first id 105
        // and nUnread 5 store ids 100 to 104; first id 3 and nUnread 5 give start -2, which only
        // logs.
        if (nUnread > 0 && msgGetIdStart > 0) {
            LogUtil.verbose(TAG, "execute insert invalid msg. msgGetIdStart:" + msgGetIdStart + ",unread:" + nUnread);
            long start = msgGetIdStart - nUnread;
            if (start >= 0) {
                for (int m = 0; m < nUnread; ++m) {
                    String insertMsg = "invalid";
                    QdGroupMsg mg = MessageHelper.buildGroupMsg(1001, serviceId, start + m, insertMsg, false, "0", -1, 0, 0, null);
                    QdGroupMsg.save(mg);
                }
            } else {
                LogUtil.verbose(TAG, "start < 0 so is error...");
            }
        }
        // An empty batch ends the chain: the cursor passed in is stored as the group's read id and
        // the in-flight flag is released without starting another fetch.
        if (null == list || 0 == size) {
            //没有数据 更新配置文件标识
            ConfigData.saveOrUpdate(serviceId, rsp_cnt);
            fetchingGroups.remove(String.valueOf(serviceId));
        } else {
            boolean hasText = false;
            int unreadCount = 0;
            String currentJid = CurrentUser.getUser().jid;
            if (null != list && list.size() > 0) {
                // The running unread count starts at server unread plus batch size and drops by
                // one for each message from the current user and for each message handleServiceMsg
                // rejects. E.g. nUnread 0 with messages from other, self, other passes 3, then 2,
                // then 2.
                unreadCount = nUnread + list.size();
                int lastIndex = lastVisibleIndex(list);
                for (int i = 0; i < size; ++i) {
                    qd_service_message m = list.get(i);
                    if (null != m.sender_jid) {
                        //未读消息中多用一个
                        if (m.sender_jid.equals(currentJid)) {
                            --unreadCount;
                        }
                    }
                    // Only the message at lastVisibleIndex is treated as last, so the mailbox
                    // entry and notification are built once per batch, with the count reached at
                    // that point.
                    int result = handleServiceMsg(serviceId, m, lastIndex == i, unreadCount, false, notifyTs);
                    if (1 == result) {
                        hasText = true;
                    } else if (result < 0) {
                        --unreadCount;
                    }
                    // At the final message the read id moves to its id, the flag is released first
                    // so the next call is not blocked as a duplicate, and another incremental
                    // fetch starts from that id. Batches therefore chain until the server returns
                    // an empty one.
                    if (i == size - 1) {
                        ConfigData.saveOrUpdate(serviceId, IdCodec.safeLong(m.message_id));
                        LogUtil.verbose("WLTest", "gid:" + serviceId + " handle finished.");
                        fetchingGroups.remove(String.valueOf(serviceId));
                        fetchGroupMsgs(serviceId, IdCodec.safeLong(m.message_id), 0, null);
                    }
                }
            }
            // A result of 1 from any message in the batch triggers a single refresh of the group's
            // details after the loop.
            if (hasText) {
                //刷新群成员列表 更新群名字等信息
                fetchGroup(serviceId, null);
            }
        }
    }

    /**
     * 去除invisiable消息 找到最后一个显示的消息序号
     */
    private int lastVisibleIndex(List<qd_service_message> list) {
        // Scans from the end and skips 1028 messages, the type handleBgMsg processes; e.g. types
        // [1001, 1028, 1028] give index 0. An empty list or one made only of 1028 gives -1, so no
        // message in the batch is treated as last.
        if (null != list && list.size() > 0) {
            int index = list.size() - 1;
            while (index >= 0) {
                qd_service_message msg = list.get(index);
                if (msg.message_type.intValue() != 1028) {
                    return index;
                }
                --index;
            }
        }
        return -1;
    }

    /**
     * @param isLastMsg 用于保证未读消息排序好
     * @param notifyTs  当前时间, 用于判断闪聊/投票是否仍有效
     */
    private int handleServiceMsg(long serviceId, qd_service_message m, boolean isLastMsg,
                                 int unread, boolean isHistory, long notifyTs) {
        int rtn = 0;
        String currentJid = CurrentUser.getUser().jid;
        boolean isSelf = currentJid.equals(m.sender_jid);
        // The lookup direction is 0 for the current user's own messages and 1 for others. An
        // existing row whose stat is not -1 is skipped with -1, which handleMsgBatch counts as one
        // fewer unread; a row with stat -1 can be handled again.
        QdGroupMsg existsMsg = QdGroupMsg.queryByMsgId(serviceId, String.valueOf(m.message_id), isSelf ? 0 : 1);
        if (existsMsg != null && existsMsg.stat != -1) {
            //消息id已经存在, 且消息自己本地发送的或者本地存在(非错误状态下)不处理
            return -1;
        }
        int msgType = m.message_type;
        int code = 0;
        // Dispatches on the message type. 1008 and 1013 store nothing and only set the result,
        // 1022 stores nothing and refreshes the group list, and any unlisted type goes to
        // handleChatMsg.
        switch (msgType) {
            case 1001:
            case 1020: {
                handleTextMsg(serviceId, m, isHistory, isLastMsg, unread);
            }
            break;
            case 1002:
            case 1004: {
                handleImageMsg(serviceId, m, isHistory, isLastMsg, unread);
            }
            break;
            case 1003: {
                handleFileMsg(serviceId, m, isHistory, isLastMsg, unread);
            }
            break;
            case 1005: {
                handleMediaMsg(serviceId, m, isHistory, isLastMsg, unread);
            }
            break;
            case 1006:
            case 1007:
            case 1021: {
                code = 1;
                handleTextMsg(serviceId, m, isHistory, isLastMsg, unread);
            }
            break;
            case 1008:
            case 1013: {
                code = 1;
            }
            break;
            case 1009: {
                handleVoteMsg(serviceId, m, isHistory, isLastMsg, unread, notifyTs);
            }
            break;
            case 1010: {
                handleBlackoutStart(serviceId, m, isHistory, isLastMsg, unread, notifyTs);
            }
            break;
            case 1011: {
                code = 1;
                handleBlackoutEnd(serviceId, m, isHistory, isLastMsg, unread, notifyTs);
            }
            break;
            case 1012: {
                code = 1;
                handleGroupRename(serviceId, m, isHistory, isLastMsg, unread);
            }
            break;
            case 1015: {
                handleShareMsg(serviceId, m, isHistory, isLastMsg, unread);
            }
            break;
            case 1019: {
                handleGifMsg(serviceId, m, isHistory, isLastMsg, unread);
            }
            break;
            case 1022: {
                getInstance().fetchGroupList(false, false, new GroupNotifyCallback(this, serviceId));
            }
            break;
            case 1023:
            case 1024:
            case 1029: {
                handleSnapMsg(serviceId, m, isHistory, isLastMsg, unread);
            }
            break;
            case 1028: {
                handleBgMsg(serviceId, m, isHistory);
            }
            break;
            case 1031: {
                handleStoryMsg(serviceId, m, isHistory, isLastMsg, unread);
            }
            break;
            default: {
                handleChatMsg(serviceId, m, isHistory, isLastMsg, unread);
            }
            break;
        }
        // Returns 1 for 1006, 1007, 1021, 1008, 1013, 1011 and 1012, and 0 for the rest;
        // handleMsgBatch uses 1 to decide whether to refresh the group afterwards.
        if (code == 1) {
            rtn = 1;
        }
        return rtn;
    }

    /**
     * The decoded body is stored as plain content with type 4, and handleGroupRename,
     * handleBlackoutStart, handleVoteMsg and handleBlackoutEnd use the same type.
     */
    private void handleTextMsg(long serviceId, qd_service_message m, boolean isHistory, boolean isLastMsg, int unread) {
        String content = StringCodec.decode(m.message_body);
        saveMsg(serviceId, isHistory, m, content, 4, isLastMsg, null, unread);
    }

    /**
     * cs过来的聊天消息
     * extra为回执时不处理
     */
    private void handleChatMsg(long serviceId, qd_service_message m, boolean isHistory, boolean isLastMsg, int unread) {
        // message_extra decides the path: extras that MessageHelper.isReceipt accepts are dropped
        // without storing anything.
        String merror = null;
        merror = StringCodec.decode(m.message_extra);
        boolean isReceipt = MessageHelper.isReceipt(merror);
        if (!isReceipt) {
            //不是回执消息
            boolean isSelf;
            String sender = null;
            String senderJid = IdCodec.safeString(m.sender_jid);
            if (CurrentUser.getUser().jid.equals(senderJid)) {
                isSelf = true;
                sender = senderJid;
            } else {
                isSelf = false;
                // For another member's message with state 1 and a non-empty extra, the sender
                // becomes the extra's virtualjid, so the stored jid is the alias rather than the
                // real member. Extra that is not valid JSON keeps the real jid.
                int msg_state = IdCodec.safeInt(m.message_state);
                sender = senderJid;
                if (!isSelf && msg_state == 1 && !TextUtils.isEmpty(merror)) {
                    try {
                        JSONObject o = new JSONObject(merror);
                        sender = o.optString("virtualjid");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Stored with type 0 and empty content; the message state fills the slot that outgoing
            // messages use for gstat, and the decoded extra fills the reserve.
            QdGroupMsg mg = MessageHelper.buildGroupMsg(0, serviceId, IdCodec.safeLong(m.message_id), "",
                    isSelf, sender, 4,
                    IdCodec.safeInt(m.message_time), IdCodec.safeInt(m.message_state), StringCodec.decode(m.message_extra));
            if (isHistory) {
                QdGroupMsg.updateHistory(mg);
            } else {
                SaveRet ret = QdGroupMsg.save(mg);
                long id = ret.rowid;
                mg.rowid = id;
                if (isLastMsg) {
                    // The displayed name starts as the member nickname, becomes the alias name
                    // when gstat is 1 and the reserve is non-empty (optInt gives 0 if virtualjid
                    // is absent), and becomes the alias for a jid starting with "-", parsed as an
                    // int.
                    String who = GroupInfo.queryNick(serviceId, mg.jid);
                    Integer group_alias_id = null;
                    if (mg.gstat == 1) {
                        try {
                            JSONObject object = null;
                            if (!TextUtils.isEmpty(mg.reserve)) {
                                object = new JSONObject(mg.reserve);
                                group_alias_id = object.optInt("virtualjid");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (mg.gstat == 1 && group_alias_id != null) {
                        who = AssetAvatarUtils.getInstance().getAliasName(group_alias_id);
                    }
                    if (mg.jid != null && mg.jid.startsWith("-")) {
                        who = AssetAvatarUtils.getInstance().getAliasName(Integer.parseInt(mg.jid));
                    }
                    // The digest becomes the mailbox preview; a null or empty digest is stored as
                    // "".
                    String msg_uuid = MessageHelper.getGroupMsgDigest(mg);
                    if (TextUtils.isEmpty(msg_uuid)) {
                        msg_uuid = "";
                    }
                    MailBox mb = MessageHelper.createMailBoxFull(String.valueOf(serviceId), 1, null, mg._time,
                            msg_uuid, id, 0, mg.jid, who, 4, mg.msg_uuid);
                    // Only a newly inserted row writes the mailbox with the batch's unread count
                    // and shows a notification, so a message stored again does not notify twice.
                    if (ret.isNew) {
                        LogUtil.verbose("NewMsg", ">>>>>> unread :" + unread);
                        MailBox.saveOrUpdate(mb, unread);
                        NotificationHelper.getInstance().showMessageNotification(true, String.valueOf(serviceId), mg.jid, who, 0, "", unread, group_alias_id, 0);
                    }
                }
                if (ret.isNew) {
                    NotifierRegistry.getInstance().notifier262.sendNotify(mg);
                }
            }
        }
    }

    /**
     * 修改群名字
     */
    private void handleGroupRename(long serviceId, qd_service_message m, boolean isHistory, boolean isLastMsg, int unread) {
        // The new name is read from the body's "group_name"; the cached group is renamed and
        // notifier 4118 fired. If the body is not valid JSON the name stays null but the message
        // is still saved.
        String merror = null;
        merror = StringCodec.decode(m.message_body);
        String content = null;
        try {
            JSONObject o = new JSONObject(merror);
            content = o.optString("group_name");
            GroupInfo mgroup = GroupInfoCache.getInstance().getGroup(serviceId, true);
            if (mgroup != null) {
                mgroup.name = content;
                NotifierRegistry.getInstance().notifier4118.sendNotify(mgroup);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The new name is passed as extraUniqueName, which saveMsgWithSender puts into the mailbox
        // entry's third argument.
        saveMsg(serviceId, isHistory, m, merror, 4, isLastMsg, content, unread);
    }

    /**
     * 开始闪聊
     */
    private void handleBlackoutStart(long serviceId, qd_service_message m, boolean isHistory, boolean isLastMsg, int unread, long tsNotify) {
        String merror = null;
        merror = StringCodec.decode(m.message_body);
        JSONObject blackContent = JsonUtils.parse(merror);
        long now = tsNotify;
        // The blackout still applies when the time since the message is below its duration: e.g.
        // duration 300, sent at 1000 and now 1100 gives 100 < 300. Then the cached group's stat
        // becomes 1 with its three flags cleared and saved, the timer starts and notifier 4104
        // fires; an expired blackout is only saved as a message.
        if (now - m.message_time.intValue() < blackContent.optInt("duration")) {
            GroupInfo tlGroup = GroupInfoCache.getInstance().getGroup(serviceId, true);
            if (tlGroup != null) {
                tlGroup.stat = 1;
                tlGroup.blacking = false;
                tlGroup.light_btn_status = false;
                tlGroup.proposer = false;
                GroupInfo.save(tlGroup, false);
            }
            startBlackoutTimer(serviceId, blackContent.optInt("duration"));
            NotifierRegistry.getInstance().notifier4104.sendNotify(serviceId);
        }
        saveMsg(serviceId, isHistory, m, merror, 4, isLastMsg, null, unread);
    }

    /**
     * 投票
     */
    private void handleVoteMsg(long serviceId, qd_service_message m, boolean isHistory, boolean isLastMsg, int unread, long tsNotify) {
        String merror = null;
        merror = StringCodec.decode(m.message_body);
        JSONObject voteContent = JsonUtils.parse(merror);
        // The interval is the seconds since the vote message; while it is below "wait", a
        // VoteTimer runs for the rest, e.g. wait 60 and interval 15 gives 45. The stored body is
        // then the re-serialized JSON.
        int interval = (int) (tsNotify - m.message_time.intValue());
        LogUtil.verbose(TAG, "interval:" + interval + ", wait:" + voteContent.optInt("wait"));
        if (interval < voteContent.optInt("wait")) {
            VoteTimer voteTask = new VoteTimer(String.valueOf(serviceId), voteContent.optInt("wait") - interval, voteContent.optInt("vote"));
            TimerManager.getInstance().addTimer(voteTask);
            NotifierRegistry.getInstance().notifier4103.sendNotify(serviceId);
            merror = voteContent.toString();
        }
        saveMsg(serviceId, isHistory, m, merror, 4, isLastMsg, null, unread);
    }

    /**
     * 网络通知闪聊结束
     */
    private void handleBlackoutEnd(long serviceId, qd_service_message m, boolean isHistory, boolean isLastMsg, int unread, long tsNotify) {
        // Sets the cached group's stat back to 0 and saves it without checking for null, so the
        // group must be cached; notifier 4105 fires before the message is stored.
        GroupInfo tlGroup = GroupInfoCache.getInstance().getGroup(serviceId, true);
        tlGroup.stat = 0;
        GroupInfo.save(tlGroup, false);
        NotifierRegistry.getInstance().notifier4105.sendNotify(serviceId);
        String merror = StringCodec.decode(m.message_body);
        saveMsg(serviceId, isHistory, m, merror, 4, isLastMsg, null, unread);
    }

    /**
     * No file is written here; the content is a JSON pointing at the media cache key built from
     * the group and message.
     */
    private void handleShareMsg(long serviceId, qd_service_message m, boolean isHistory, boolean isLastMsg, int unread) {
        String cacheKey = MediaCacheUtils.buildServiceMessageCacheKey(serviceId, m);
        String contentJson = MediaCacheUtils.buildMediaUrlJson(cacheKey);
        saveMsg(serviceId, isHistory, m, contentJson, 3, isLastMsg, null, unread);
    }

    private void handleImageMsg(long serviceId, qd_service_message m, boolean isHistory, boolean isLastMsg, int unread) {
        // The key group_<gid>_<message id>_<sender>_<time> is hashed with MD5 into the file name
        // in directory 1, so the same message always maps to the same file and refetches overwrite
        // it.
        String fileUniqueKey = "group_" + serviceId
                + "_" + m.message_id + "_" + m.sender_jid + "_" + m.message_time;
        QdIMMedia media = new QdIMMedia(m.message_body.toByteArray());
        // A message is stored only when the media is valid and carries non-empty data; otherwise
        // nothing is saved for it.
        if (QdIMMedia.isValid(media)
                && (media.data != null)
                && (media == null || media.data.length != 0)) {
            String dirPath = FileUtils.getDir(1);
            String fileName = Md5Utils.md5(fileUniqueKey);
            FileUtils.writeFile(dirPath, fileName, media.data);
            // The content combines the written local path with the media's "url" and "comment"
            // array, the same fields addCommentToMsg later edits.
            String contentJson = ContentJsonBuilder.buildImageContent(dirPath + fileName, media.json.optString("url"), media.json.optJSONArray("comment"));
            saveMsg(serviceId, isHistory, m, contentJson, 3, isLastMsg, null, unread);

        }
    }

    /**
     * 接收到的文件消息
     */
    private void handleFileMsg(long serviceId, qd_service_message m, boolean isHistory, boolean isLastMsg, int unread) {
        // Like handleShareMsg, the stored content is built from a cache key for the group and
        // message rather than from a file written here.
        String cacheKey = MessageCacheUtils.buildServiceMessageCacheKey(serviceId, m);
        String contentJson = MessageCacheUtils.buildUrlContent(cacheKey);
        saveMsg(serviceId, isHistory, m, contentJson, 3, isLastMsg, null, unread);
    }

    /**
     * Valid media is stored even with no data; the file is written and "path" added only when the
     * data is non-empty.
     */
    private void handleMediaMsg(long serviceId, qd_service_message m, boolean isHistory, boolean isLastMsg, int unread) {
        QdIMMedia media = new QdIMMedia(m.message_body.toByteArray());
        if (QdIMMedia.isValid(media)) {
            if (media.data != null && media.data.length > 0) {
                String fileUniqueKey = "group_" + serviceId
                        + "_" + m.message_id + "_" + m.sender_jid + "_" + m.message_time;
                String dirPath = FileUtils.getDir(1);
                String fileName = Md5Utils.md5(fileUniqueKey);
                FileUtils.writeFile(dirPath, fileName, media.data);
                String filePath = dirPath + fileName;
                try {
                    media.json.put("path", filePath);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            saveMsg(serviceId, isHistory, m, media.json.toString(), 3, isLastMsg, null, unread);
        }
    }

    /**
     * 接收到的故事消息
     */
    private void handleStoryMsg(long serviceId, qd_service_message m, boolean isHistory, boolean isLastMsg, int unread) {
        // The thumbnail bytes are written under the hashed message key and the local path is added
        // to the media JSON as "localThumb", the key sendLocalThumbMsg later strips before
        // sending.
        String fileUniqueKey = "group_" + serviceId
                + "_" + m.message_id + "_" + m.sender_jid + "_" + m.message_time;
        QdIMMedia media = new QdIMMedia(m.message_body.toByteArray());
        if (QdIMMedia.isValid(media)) {
            String dirPath = FileUtils.getDir(1);
            String fileName = Md5Utils.md5(fileUniqueKey);
            FileUtils.writeFile(dirPath, fileName, media.data);
            if (media.json != null) {
                try {
                    media.json.put("localThumb", dirPath + fileName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            saveMsg(serviceId, isHistory, m, media.json.toString(), 3, isLastMsg, null, unread);
        }
    }

    private void handleSnapMsg(long serviceId, qd_service_message m, boolean isHistory, boolean isLastMsg, int unread) {
        String fileUniqueKey = "group_" + serviceId
                + "_" + m.message_id + "_" + m.sender_jid + "_" + m.message_time;
        QdIMMedia media = new QdIMMedia(m.message_body.toByteArray());
        if (QdIMMedia.isValid(media)) {
            String dirPath = FileUtils.getDir(1);
            String fileName = Md5Utils.md5(fileUniqueKey);
            FileUtils.writeFile(dirPath, fileName, media.data);
            String filePath = dirPath + fileName;
            String contentJson;
            // 1029 keeps the sender's JSON and adds the local file as its thumbnail; 1023 and 1024
            // are rebuilt as basic image content from the local file and the "url" value.
            if (m.message_type == 1029) {
                //动态图
                contentJson = ContentJsonBuilder.addThumbToContent(filePath, null, media.json);
            } else {
                contentJson = ContentJsonBuilder.buildImageContentBasic(filePath, media.json.optString("url"));
            }
            saveMsg(serviceId, isHistory, m, contentJson, 3, isLastMsg, null, unread);
        }
    }

    private void handleGifMsg(long serviceId, qd_service_message m, boolean isHistory, boolean isLastMsg, int unread) {
        String fileUniqueKey = "group_" + serviceId
                + "_" + m.message_id + "_" + m.sender_jid + "_" + m.message_time;
        QdIMMedia media = new QdIMMedia(m.message_body.toByteArray());
        if (QdIMMedia.isValid(media)) {
            // has_gif 0 stores a thumbnail in directory 1 under the hashed message key; has_gif 1
            // stores the GIF in directory 5 under the MD5 of its URL, so messages with the same
            // GIF URL share one file. Other values write nothing and both paths stay null.
            int has_gif = media.json.optInt("has_gif");

            String thumbPath = null;
            String gifPath = null;
            if (has_gif == 0) {
                String dirPath = FileUtils.getDir(1);
                String fileName = Md5Utils.md5(fileUniqueKey);
                FileUtils.writeFile(dirPath, fileName, media.data);
                thumbPath = dirPath + fileName;
            } else if (has_gif == 1) {
                String dirPath = FileUtils.getDir(5);
                String fileName = Md5Utils.md5(media.json.optString("url"));
                FileUtils.writeFile(dirPath, fileName, media.data);
                gifPath = dirPath + fileName;
            }
            saveMsg(serviceId, isHistory, m, ContentJsonBuilder.addThumbToContent(thumbPath, gifPath, media.json), 3, isLastMsg, null, unread);
        }
    }

    /**
     * Handles 1028 messages: the body's "userinfo" supplies the member jid and, when present, a
     * "bg" value. A background is written only for live messages, not history; without "userinfo"
     * nothing at all is stored.
     */
    private void handleBgMsg(long serviceId, qd_service_message m, boolean isHistory) {
        String merror = StringCodec.decode(m.message_body);
        JSONObject object = JsonUtils.parse(merror);
        if (object != null) {
            LogUtil.verbose("WLTest", "GroupEngine hanleBg:" + object.toString());
            JSONObject obj = object.optJSONObject("userinfo");
            if (obj != null) {
                String jid = obj.optString("jid");
                ChatBg chatBg = new ChatBg();
                chatBg.chat_type = 1;
                chatBg.chat_id = String.valueOf(serviceId);
                if (obj.has("bg")) {
                    chatBg.chat_bg = obj.optString("bg");
                    chatBg.bg_owner = jid;

                    if (!isHistory) {
                        ChatBg.saveOrUpdate(chatBg);
                    }
                }
                // The userinfo jid is used as sender, isLastMsg is false and unread 0, so no
                // mailbox entry or notification is made; only a newly inserted row fires notifier
                // 4165 with the background.
                SaveRet ret = saveMsgWithSender(jid, serviceId, isHistory, m, merror, 4, false, null, 0);
                if (ret != null && ret.isNew) {
                    LogUtil.verbose("WLTest", "handlebg : update group activity..");
                    NotifierRegistry.getInstance().notifier4165.sendNotify(chatBg);
                }
            }
        }
    }

    /**
     * Shared storage for typed messages; the sender is taken from the message, and 1028 is the one
     * type with its own sender.
     */
    private SaveRet saveMsg(long idKey, boolean isHistory, qd_service_message m, String content,
                            int type, boolean isLastMsg, String extraUniqueName, int unread) {
        return saveMsgWithSender(null, idKey, isHistory, m, content, type, isLastMsg, extraUniqueName, unread);
    }

    private SaveRet saveMsgWithSender(String sender, long idKey, boolean isHistory, qd_service_message m,
                                      String content, int type, boolean isLastMsg,
                                      String extraUniqueName, int unread) {
        SaveRet ret = null;
        String senderJid = IdCodec.safeString(m.sender_jid);
        if (sender == null) {
            sender = senderJid;
        }
        // isSelf is fixed from the real sender before a virtualjid may replace it, so an alias
        // never turns another member's message into the user's own.
        boolean isSelf = CurrentUser.getUser().jid.equals(sender);
        if (!isSelf && IdCodec.safeInt(m.message_state) == 1) {
            String merror = StringCodec.decode(m.message_extra);
            if (!TextUtils.isEmpty(merror)) {
                try {
                    JSONObject o = new JSONObject(merror);
                    sender = o.optString("virtualjid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        int msgType = m.message_type;

        QdGroupMsg mg = MessageHelper.buildGroupMsg(IdCodec.safeInt(m.message_type), idKey, IdCodec.safeLong(m.message_id),
                content, isSelf, sender, type,
                IdCodec.safeInt(m.message_time), IdCodec.safeInt(m.message_state), StringCodec.decode(m.message_extra));
        // 1028 messages have their msgid set explicitly from the message id after building.
        if (msgType == 1028) {
            mg.msgid = String.valueOf(IdCodec.safeLong(m.message_id));
        }
        // When the extra marks the message for read destruction, it is flagged and given stat 3
        // before it is stored.
        if (MessageHelper.isReadDestroy(StringCodec.decode(m.message_extra))) {
            mg.read_destroy = 1;
            mg.stat = 3;
        }
        // History rows go through updateHistory and the method returns null. Live messages are
        // stored only when direct is 1 or the type is one of the listed ones; anything else is not
        // stored and null is returned.
        if (isHistory) {
            QdGroupMsg.updateHistory(mg);
        } else {
            if (mg.direct == 1 || msgType == 1010 ||
                    msgType == 9 || msgType == 7
                    || msgType == 1011 || msgType == 1009
                    || msgType == 1021 || msgType == 1028) {
                ret = QdGroupMsg.save(mg);
                long id = ret.rowid;
                mg.rowid = id;
                if (isLastMsg) {
                    String who = GroupInfo.queryNick(idKey, mg.jid);
                    Integer group_alias_id = null;
                    if (mg.gstat == 1) {
                        try {
                            JSONObject object = null;
                            if (!TextUtils.isEmpty(mg.reserve)) {
                                object = new JSONObject(mg.reserve);
                                group_alias_id = object.optInt("virtualjid");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (mg.gstat == 1 && group_alias_id != null) {
                        who = AssetAvatarUtils.getInstance().getAliasName(group_alias_id);
                    }
                    if (mg.jid != null && mg.jid.startsWith("-")) {
                        who = AssetAvatarUtils.getInstance().getAliasName(Integer.parseInt(mg.jid));
                    }
                    // The preview falls back to the raw content when no digest is produced. For
                    // 1023, 1029 and 1024 the keep time from the reserve is added to the preview
                    // JSON as "keeptime" and passed to the notification; other types pass 0.
                    String msg_uuid = MessageHelper.getGroupMsgDigest(mg);
                    if (TextUtils.isEmpty(msg_uuid)) {
                        msg_uuid = content;
                    }
                    int keeptime = 0;
                    if (mg.msgtype == 1023 || mg.msgtype == 1029 || mg.msgtype == 1024) {
                        LogUtil.verbose("WLTest", "MessageEngine snap keep time:" + keeptime);
                        keeptime = MessageHelper.getKeepTime(mg.reserve);
                        JSONObject object = JsonUtils.parse(msg_uuid);
                        if (object != null) {
                            try {
                                object.put("keeptime", keeptime);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            msg_uuid = object.toString();
                        }
                    }
                    // With an extraUniqueName (the new name from handleGroupRename) it fills the
                    // mailbox entry's third argument; otherwise null is passed there.
                    MailBox mb = TextUtils.isEmpty(extraUniqueName) ? MessageHelper.createMailBoxFull(String.valueOf(idKey), 1, null, mg._time,
                            msg_uuid, id, mg.msgtype, mg.jid, who, type, mg.msg_uuid) :
                            MessageHelper.createMailBoxFull(String.valueOf(idKey), 1, extraUniqueName, mg._time,
                                   msg_uuid, id, mg.msgtype, mg.jid, who, type, mg.msg_uuid);
                    if (ret.isNew) {
                        LogUtil.verbose("NewMsg", ">>>>>> unread :" + unread);
                        MailBox.saveOrUpdate(mb, unread);
                        NotificationHelper.getInstance().showMessageNotification(true, String.valueOf(idKey), mg.jid, who, m.message_type.intValue(), content, unread, group_alias_id, keeptime);
                    }
                }
                // A new row fires notifier 262 and then tries automatic downloads; each helper
                // checks the type itself, so most types pass through both unchanged.
                if (ret.isNew) {
                    NotifierRegistry.getInstance().notifier262.sendNotify(mg);
                    autoLoadSnap(mg);
                    autoLoadVideo(mg);
                }
            }
        }
        return ret;
    }

    private void autoLoadSnap(QdGroupMsg obj) {
        // Only received snap types 1023, 1024 and 1029 are downloaded, and only while the
        // "auto_load" preference, true by default, is on. has_play comes from whether the reserve
        // marks the URL public, but it is forced to false for 1029.
        if (obj.direct == 1 && (obj.msgtype == 1023 || obj.msgtype == 1024 || obj.msgtype == 1029)) {
            JSONObject json = JsonUtils.parse(obj.content);
            boolean has_play = false;
            if (PrefsUtils.getBoolean(QDApplication.getContext(), "qdconfig", "auto_load", true)) {
                has_play = MessageHelper.isUrlPublic(obj.reserve);
                if (obj.msgtype == 1029) {
                    has_play = false;
                }
                SnapshotSender.getInstance().downloadSnap(1, String.valueOf(obj.gid), obj.msg_uuid, obj.rowid, json.optString("url"), has_play, null);
            }
        }
    }

    private void autoLoadVideo(QdGroupMsg obj) {
        // 1004 messages are prefetched through AvatarDownloader with the content's "url" and the
        // "message" category when the same "auto_load" preference is on.
        if (obj.msgtype == 1004 && PrefsUtils.getBoolean(QDApplication.getContext(), "qdconfig", "auto_load", true)) {
            JSONObject json = JsonUtils.parse(obj.content);
            AvatarDownloader.getInstance().fetchAvatar(json.optString("url"), "message", true);
        }
    }

    /**
     * The timer name b_begin_<gid> identifies one group's blackout, so an existing timer under
     * that name is cancelled before the new one with the full duration is added.
     */
    void startBlackoutTimer(long ser, int duration) {
        String name = "b_begin_" + ser;
        CountdownTimer timer = TimerManager.getInstance().getTimer(name);
        if (timer != null) {
            timer.cancel();
        }
        BlackoutTimer bTask = new BlackoutTimer("b_begin_" + ser, duration);
        TimerManager.getInstance().addTimer(bTask);
    }

    /**
     * Fills a member from the server JSON ("self_nickname" as nick, "nickname" as alias,
     * "common_contact" as relaNum). The current user counts as a buddy; others are looked up
     * locally, where is_buddy == 1 sets the flag and a known user's display nick replaces the
     * server nick.
     */
    public GroupMember parseGroupMember(JSONObject user) {
        GroupMember member = new GroupMember();
        member.jid = user.optString("jid");
        member.nick = user.optString("self_nickname");
        member.avatar = user.optString("avatar");
        member.alias = user.optString("nickname");
        member.relaNum = user.optInt("common_contact");
        if (CurrentUser.getUser().jid.equals(member.jid)) {
            member.isBuddy = true;
        } else {
            UserInfo ui = UserInfo.queryUserInfoByJid(member.jid);
            member.isBuddy = ui != null && ui.is_buddy == 1 ? true : false;
            if (ui != null) {
                member.nick = ui.getDispalyNick();
            }
        }
        return member;
    }

    /**
     * A null JSON gives null; otherwise the JSON's own avatar is used unless resolveAvatarFallback
     * finds a better one for the jid.
     */
    public static String getMemberAvatar(JSONObject json) {
        String avatarUrl = null;
        if (json != null) {
            String jid = json.optString("jid");
            avatarUrl = json.optString("avatar");
            avatarUrl = resolveAvatarFallback(jid, avatarUrl);
        }
        return avatarUrl;
    }

    /**
     * A null jid gives null. The current user's stored avatar comes first, then a cached UserInfo,
     * and last the avatar GroupInfo finds for the jid in the given array.
     */
    public static String resolveAvatar(String jid, JSONArray array) {
        String avatarUrl = null;
        if (jid == null) {
            return null;
        } else if (CurrentUser.getUser() != null
                && CurrentUser.getUser().jid.equals(jid)) {
            avatarUrl = CurrentUser.getUserInfo().avatar;
        } else {
            UserInfo ui = UserInfoCache.getInstance().getCachedUserInfo(jid);
            if (ui != null) {
                avatarUrl = ui.avatar;
            } else {
                avatarUrl = GroupInfo.getAvatar(jid, array);
            }
        }
        return avatarUrl;
    }

    /**
     * Same order as resolveAvatar, except that when the user is not cached the given fallback is
     * returned unchanged instead of searching an array.
     */
    public static String resolveAvatarFallback(String jid, String fallbackAvatar) {
        String avatarUrl = fallbackAvatar;
        if (jid == null) {
            return null;
        } else if (CurrentUser.getUser() != null
                && CurrentUser.getUser().jid.equals(jid)) {
            avatarUrl = CurrentUser.getUserInfo().avatar;
        } else {
            UserInfo ui = UserInfoCache.getInstance().getCachedUserInfo(jid);
            if (ui != null) {
                avatarUrl = ui.avatar;
            }
        }
        return avatarUrl;
    }

    /**
     * 验证网络可否继续
     *
     * @param rid
     * @param gid
     * @return true表示网络不可用 已经执行好任务
     */
    private boolean markMsgFailed(long rid, long gid) {
        // When the network is available nothing changes and false lets the caller send. Offline,
        // the row is set to status 2, the group mailbox entry is updated to match, and notifier
        // 4115 gets {mail_type 1, mail_id gid, msgid rid, status 2}; true tells the caller to
        // stop.
        if (!NetworkState.getInstance().isNetworkAvailable()) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("mail_type", 1);
                obj.put("mail_id", gid);
                obj.put("msgid", rid);
                obj.put("status", 2);
                //标识信息发送失败 标识msgid
                QdGroupMsg.updateMsgStatus(rid, 2, 0L);
                MailBox.updateInfo(String.valueOf(gid), 1, rid, 0L, 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            NotifierRegistry.getInstance().notifier4115.sendNotify(obj);
            return true;
        }
        return false;
    }
}
