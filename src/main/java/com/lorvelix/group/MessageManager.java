/*
 * Builds, stores and sends one-to-one chat messages, and stores the messages pulled from the
 * server, through one shared instance. Outgoing messages are first built by a create method, which
 * saves a QdOneMsg row, copies its rowid back onto the object and refreshes the MailBox entry. A
 * send method then packs the content into a DeliverMsgReq and queues it. Most sends go through
 * sendRequest, whose SendMsgCallback carries the request serial id, rowid and message, so the
 * rowid must be set before the send. Incoming messages arrive after fetchMessages queues a
 * GetMessagesReq; handleMessages then sends each qd_message by message_type to a handler. Most
 * handlers end in saveIncomingMsg, which notifies only for rows the save reports as new.
 */
package com.lorvelix.group;

import android.text.TextUtils;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.connection.RequestQueue;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.db.model.ChatBg;
import com.lorvelix.db.model.ConfigData;
import com.lorvelix.db.model.GroupInfo;
import com.lorvelix.db.model.MailBox;
import com.lorvelix.db.model.OperBuddy;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.db.model.ReceiptMsg;
import com.lorvelix.db.model.SnapCaptureMsg;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.entity.ImageComment;
import com.lorvelix.entity.QdIMMedia;
import com.lorvelix.entity.ReceiptNotify;
import com.lorvelix.entity.SaveRet;
import com.lorvelix.entity.SnapNotify;
import com.lorvelix.entity.StoryMsg;
import com.lorvelix.entity.UrlMsgBody;
import com.lorvelix.message.ContentJsonBuilder;
import com.lorvelix.message.MediaCacheUtils;
import com.lorvelix.message.MessageCacheUtils;
import com.lorvelix.message.MessageHelper;
import com.lorvelix.message.SnapCaptureMsgFactory;
import com.lorvelix.message.UrlMsgJsonConverter;
import com.lorvelix.model.AvatarDownloader;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.model.NetworkState;
import com.lorvelix.model.OnlineStateManager;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.model.gif.GifMsgEntity;
import com.lorvelix.protocol.codec.StringCodec;
import com.lorvelix.protocol.model.DeliverMsgReq;
import com.lorvelix.protocol.model.GetMessagesReq;
import com.lorvelix.protocol.model.GetMessagesResp;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.utils.ByteConverter;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.JsonUtils;
import com.lorvelix.utils.LogFileWriter;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.Md5Utils;
import com.lorvelix.utils.NotificationHelper;
import com.lorvelix.utils.PrefsUtils;
import com.lorvelix.utils.VideoUtils;
import com.lorvelix.utils.image.BitmapUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import qd.protocol.messages.qd_message;

public class MessageManager {

    /**
     * Created on the first getInstance call. The private constructor leaves getInstance as the
     * only way to reach it, so the isFetching flag is shared by all callers.
     */
    private static MessageManager instance;
    static final String TAG = MessageManager.class.getSimpleName();

    private MessageManager() {

    }

    /**
     * Synchronized, so two threads calling this for the first time at once cannot each build their
     * own instance.
     */
    public static synchronized MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    /**
     * Synchronized on the singleton, so saves made through this method run one at a time. Several
     * create methods call QdOneMsg.save directly and do not take this lock. The returned SaveRet
     * supplies the rowid and the isNew flag used elsewhere in this class.
     */
    public synchronized SaveRet saveMsg(QdOneMsg msg) {
        return QdOneMsg.save(msg);
    }

    /**
     * Treats the "url" value in the content JSON as a local file path and sends that whole file's
     * bytes as the message body. When saved is false, the row is first stored with the request's
     * serial id as msgid, so the callback can match it to the request.
     */
    public QdOneMsg sendFileMsg(QdOneMsg msg, boolean saved, ResultCallback callback) {
        JSONObject content = MessageHelper.parseJson(msg.content);
        String path = content.optString("url");
        // Reads the entire file into memory before the request is built, so a large file is held
        // in full as a byte array.
        byte[] data = FileUtils.readBytes(new File(path));
        DeliverMsgReq req = new DeliverMsgReq(data, msg.reserve, msg.msgtype, CurrentUser.getUser().jid, msg.jid);
        if (!saved) {
            msg.msgid = String.valueOf(req.getSeriId());
            // Saving before sendRequest is required, because sendRequest hands msg.rowid to
            // SendMsgCallback; with the old order the callback would get an unset rowid.
            SaveRet ret = saveMsg(msg);
            msg.rowid = ret.rowid;
            MailBox.saveOrUpdate(MessageHelper.toMailBox(msg, msg.content, 0), 0);
        }
        sendRequest(req, msg, callback);
        return msg;
    }

    /**
     * Fire-and-forget send: nothing is stored, no callback is attached, and the extra false
     * argument picks a different DeliverMsgReq constructor. Nothing happens when the user is
     * logged out.
     */
    public void forwardToBuddy(QdOneMsg msg) {
        if (LoginEngine.getInstance().loggedIn) {
            UserInfo info = UserInfoCache.getInstance().getCachedUserInfo(msg.jid);
            // Returns both for a recipient missing from the user-info cache and for one whose
            // is_buddy flag is 0. Only cached buddies receive the forward.
            if (info == null || (info != null && info.is_buddy == 0))
                return;
            byte[] content = ByteConverter.toBytes(msg.content);
            DeliverMsgReq req = new DeliverMsgReq(content,
                    msg.reserve,
                    msg.msgtype,
                    CurrentUser.getUser().jid, msg.jid, false);
            RequestQueue.getInstance().send(req, null);
        }
    }

    /**
     * Follows the same path as sendFileMsg, except that the body is the content string's bytes
     * rather than a file's bytes.
     */
    public QdOneMsg sendTextMsg(QdOneMsg msg, boolean saved, ResultCallback callback) {
        byte[] content = ByteConverter.toBytes(msg.content);
        DeliverMsgReq req = new DeliverMsgReq(content, msg.reserve, msg.msgtype, CurrentUser.getUser().jid, msg.jid);
        if (!saved) {
            msg.msgid = String.valueOf(req.getSeriId());
            SaveRet ret = saveMsg(msg);
            msg.rowid = ret.rowid;
            MailBox.saveOrUpdate(MessageHelper.toMailBox(msg, msg.content, 0), 0);
        }
        sendRequest(req, msg, callback);
        return msg;
    }

    /**
     * Builds a type 5 message, stores it, updates the mailbox and sends it with no callback. The
     * current time in milliseconds is passed as the id and now / 1000 as the seconds timestamp;
     * for example, 1700000000123 gives 1700000000.
     */
    public QdOneMsg createUrlMsg(UrlMsgBody body, String[] sender, String targetJid, boolean readAutoDestroy) {
        long now = System.currentTimeMillis();
        //send url msg
        String content = UrlMsgJsonConverter.toJsonString(null, body);
        QdOneMsg msg = MessageHelper.buildOneMsgWithContent(
                5,
                now,
                content,
                true,
                targetJid, 0,
                now / 1000,
                MessageHelper.buildAutoDestroy(readAutoDestroy));

        // Saved directly rather than through saveMsg, so this save does not take the singleton
        // lock.
        SaveRet ret = QdOneMsg.save(msg);
        msg.rowid = ret.rowid;

        MailBox.saveOrUpdate(MessageHelper.toMailBox(msg, msg.content, 0), 0);
        sendUrlMsg(msg, null);
        return msg;
    }

    /**
     * Parses the stored content back into a UrlMsgBody so that its path can be attached. The
     * content must be JSON that Gson can map onto that class.
     */
    public void sendUrlMsg(QdOneMsg msg, ResultCallback callback) {
        Gson gson = new Gson();
        UrlMsgBody body = gson.fromJson(msg.content, UrlMsgBody.class);

        sendMsgWithPath(msg, body.getPath(), callback);
    }

    /**
     * When the content is not a JSON object, toJsonObject gives null, nothing is sent and the
     * callback is never invoked. Otherwise packMessage combines the JSON with the file at path
     * into the request body.
     */
    public void sendMsgWithPath(QdOneMsg msg, String path, ResultCallback callback) {
        JSONObject json = JsonUtils.toJsonObject(msg.content);
        if (json != null) {
            byte[] content = MessageHelper.packMessage(json, path);
            DeliverMsgReq req = new DeliverMsgReq(content, msg.reserve, msg.msgtype, CurrentUser.getUser().jid, msg.jid);
            sendRequest(req, msg, callback);
        }
    }

    /**
     * Re-sends a stored message, looked up by rowid, as a new outgoing one with a single comment.
     * It gets a fresh msgid from the current millisecond, a fresh time in seconds, a reserve
     * rebuilt from the peer's auto-destroy setting, and a new uuid. An unknown rid does nothing
     * and leaves the callback uninvoked.
     */
    public void sendComment(long rid, ImageComment comment, final ResultCallback callback) {
        QdOneMsg msg = QdOneMsg.queryByRid(rid);
        if (msg != null) {
            long now = System.currentTimeMillis();
            msg.msgid = String.valueOf(now);
            msg._time = now / 1000;
            msg.direct = 0;
            UserInfo info = UserInfo.queryUserInfoByJid(msg.jid);
            msg.reserve = MessageHelper.buildAutoDestroy(MessageHelper.isUserAutoDestroy(info));
            // The same uuid goes into both reserve and msg_uuid. Read receipts handled in
            // handleReceipt look messages up by uuid.
            String uuid = UUID.randomUUID().toString();
            msg.reserve = MessageHelper.putUuid(uuid, msg.reserve);
            msg.msg_uuid = uuid;


            JSONObject json = MessageHelper.parseJson(msg.content);
            String thumb = json.optString("path");

            JSONArray comments = new JSONArray();
            if (comment != null) {
                comments.put(comment.toJson());
            } else {
                // With a null array, org.json's put removes the "comment" key, so a null comment
                // clears any earlier comments instead of storing an empty list.
                comments = null;
            }
            try {
                json.put("comment", comments);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            msg.content = json.toString();
            //save comment
            msg.rowid = QdOneMsg.save(msg).rowid;
            json.remove("path");
            // The file at the old "path" value goes out as the attachment that packMessage joins
            // to the JSON.
            byte[] content = MessageHelper.packMessage(json, thumb);

            DeliverMsgReq req = new DeliverMsgReq(content, msg.reserve, msg.msgtype, CurrentUser.getUser().jid, msg.jid);
            sendRequest(req, msg, callback);
        }

    }

    /**
     * Sends nothing while offline, because markMailRead then marks the row failed and returns
     * true. "localThumb" holds a local file path: it is taken out of the JSON and its file is sent
     * as the attachment instead.
     */
    public void sendThumbMsg(QdOneMsg msg, ResultCallback callback) {
        if (!markMailRead(msg.rowid, msg.jid)) {
            JSONObject json = MessageHelper.parseJson(msg.content);
            String thumb = json.optString("localThumb");

            json.remove("localThumb");
            byte[] content = MessageHelper.packMessage(json, thumb);

            DeliverMsgReq req = new DeliverMsgReq(content, msg.reserve, msg.msgtype, CurrentUser.getUser().jid, msg.jid);
            sendRequest(req, msg, callback);
        }
    }

    /**
     * Picks the local file to attach according to the message type, optionally records a remote
     * url in the stored content, strips the local-path keys and sends. As in sendThumbMsg, the
     * offline check runs first and suppresses the send.
     */
    public void sendImageMsg(QdOneMsg msg, String path, ResultCallback callback) {
        if (!markMailRead(msg.rowid, msg.jid)) {
            JSONObject json = MessageHelper.parseJson(msg.content);
            String thumb = null;

            // For types 27 and 18, has_gif decides the file. For example, has_gif 1 attaches
            // "gif_path", and any value other than 0 or 1 leaves thumb null. All other types
            // attach "path".
            if (msg.msgtype == 27 || msg.msgtype == 18) {
                int hasGif = json.optInt("has_gif");
                if (hasGif == 0) {
                    thumb = json.optString("thumb");
                } else if (hasGif == 1) {
                    thumb = json.optString("gif_path");
                }
            } else {
                thumb = json.optString("path");
            }


            // A non-null path is written as "url" and also saved to the stored row before the
            // send. sendSnapshot passes null, so the stored url is left unchanged.
            if (path != null) {
                try {
                    json.put("url", path);
                    //update content json
                    QdOneMsg.updateMsgContent(msg.rowid, json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Only type 27 strips thumb and gif_path; every other type, 18 included, strips path
            // and file_path from the JSON that is sent.
            if (msg.msgtype == 27) {
                json.remove("thumb");
                json.remove("gif_path");
            } else {
                json.remove("path");
                json.remove("file_path");
            }

            byte[] content = MessageHelper.packMessage(json, thumb);
            DeliverMsgReq req = new DeliverMsgReq(content, msg.reserve, msg.msgtype, CurrentUser.getUser().jid, msg.jid);
            sendRequest(req, msg, callback);
        }
    }

    /**
     * Sends the capture notice's raw content. The request is not tracked against any QdOneMsg row;
     * EmptyRequestCallback gets only this instance and the serial id.
     */
    public void sendSnapCapture(final SnapCaptureMsg msg) {
        byte[] content = ByteConverter.toBytes(msg._content);
        DeliverMsgReq req = new DeliverMsgReq(content, msg._reserve, msg._msgtype, CurrentUser.getUser().jid, msg._jid);
        RequestQueue.getInstance().send(req, new EmptyRequestCallback(this,
                req.getSeriId()));
    }

    /**
     * Deduplicates by msgid and myJid. Only the first capture notice for a message is stored and
     * sent, and later calls find the stored one and do nothing. The candidate message is built
     * before the lookup even when it is then discarded.
     */
    public void saveSnapCapture(String myJid, String msgid, Long time, int type) {
        SnapCaptureMsg msg = SnapCaptureMsgFactory.createSnapCaptureMessage(myJid, msgid, time, type);
        SnapCaptureMsg lastCaptureMsg = SnapCaptureMsg.queryOne(msgid, myJid);
        if (lastCaptureMsg == null) {
            SnapCaptureMsg.saveOrUpdate(msg);
            sendSnapCapture(msg);
        }
    }

    public void sendReceipt(ReceiptMsg msg) {
        // Stored before the send, so the rowid from saveOrUpdate can be handed to
        // ReceiptDeleteCallback together with the message.
        long rowid = ReceiptMsg.saveOrUpdate(msg);
        LogUtil.v("Receipt", "content:" + msg._content);
        byte[] content = ByteConverter.toBytes(msg._content);
        DeliverMsgReq req = new DeliverMsgReq(content, msg._reserve, msg._msgtype, CurrentUser.getUser().jid, msg._jid);
        RequestQueue.getInstance().send(req, new ReceiptDeleteCallback(this, req.getSeriId(), rowid, msg));
    }

    /**
     * Every tracked send in this class passes through here. The callback captures msg.rowid when
     * it is built, so callers must have set the rowid already.
     */
    private void sendRequest(DeliverMsgReq req, QdOneMsg msg, ResultCallback callback) {
        RequestQueue.getInstance().send(req, new SendMsgCallback(this, req.getSeriId(), msg.rowid, msg, callback));
    }


    /**
     * Builds and stores a type 18 GIF message from the Gson form of the entity, with isread
     * deciding the auto-destroy reserve, and updates the mailbox. It sends nothing. Coming from
     * the snap list marks the message read_destroy 1 and sets read_time to the current second.
     */
    public QdOneMsg createGifMsg(GifMsgEntity msgEntity, String friendJid, boolean isread, boolean isFromSnapListAdapter) {
        Gson gs = new Gson();
        String contentJson = gs.toJson(msgEntity);
        long now = System.currentTimeMillis();
        QdOneMsg dbmsg = MessageHelper.buildOneMsgWithContent(
                18,
                now,
                contentJson,
                true,
                friendJid,
                0,
                now / 1000,
                MessageHelper.buildAutoDestroy(isread));
        dbmsg.read_destroy = isFromSnapListAdapter ? 1 : 0;

        if (isFromSnapListAdapter) {
            dbmsg.read_time = now / 1000;
        }
        dbmsg.rowid = QdOneMsg.save(dbmsg).rowid;
        MailBox.saveOrUpdate(MessageHelper.toMailBox(dbmsg, dbmsg.content,
                        0),
                0);
        return dbmsg;
    }



    /**
     * Stores a type 29 story message, or returns null without storing anything when storyInfo is
     * null. The compressed image path goes into localThumb, the key that sendThumbMsg later strips
     * and attaches. isread becomes 1 or 0 in the snapshot settings.
     */
    public QdOneMsg createStoryMsg(StoryInfo storyInfo, String filepath, String jid,
                                   boolean isread) {
        QdOneMsg dbmsg = null;
        if (storyInfo != null) {
            String thumb = BitmapUtils.compressImageFile(filepath);
            long now = System.currentTimeMillis();
            UserInfo userInfo = UserInfoCache.getInstance().getUserInfo(jid, true);
            boolean autoDestory = MessageHelper.isUserAutoDestroy(userInfo);
            StoryMsg msg = new StoryMsg(storyInfo);
            msg.localThumb = thumb;
            Gson gson = new Gson();
            String contentJson = gson.toJson(msg).toString();
            LogUtil.v("WLTest", "story msg content:" + contentJson);
            String reserve = MessageHelper.buildSnapshotSettings(autoDestory, isread ? 1 : 0);
            dbmsg = MessageHelper.buildOneMsgWithContent(29,
                    now, contentJson, true, jid,
                    0,
                    now / 1000,
                    reserve
            );
            dbmsg.read_destroy = 0;
            SaveRet saveRet = QdOneMsg.save(dbmsg);
            long rid = saveRet.rowid;
            dbmsg.rowid = rid;
            LogUtil.v(TAG, "Saved story msg rid:" + rid);
            MailBox.saveOrUpdate(MessageHelper.toMailBox(dbmsg, dbmsg.content, 0), 0);
        }
        return dbmsg;
    }


    /**
     * Maps type to the message type: 0 to 21, 1 to 22 and 2 to 27. Any other type logs and returns
     * null before any compression or save, so callers must handle null. The message is stored and
     * added to the mailbox but not sent.
     */
    public QdOneMsg createSnapImageMsg(byte type, String path, String filepath, String thumbPath, String jid, boolean notAutoSave, long keepTime, boolean isFromSnapListAdapter) {
        String thumb;
        int msgType = -1;
        if (type == 0) {
            msgType = 21;
        } else if (type == 1) {
            msgType = 22;
        } else if (type == 2) {
            msgType = 27;
        }
        if (msgType == -1) {
            LogUtil.v(TAG, "msg type invalid.");
            return null;
        }
        thumb = BitmapUtils.compressImageFile(thumbPath);

        QdOneMsg dbmsg = null;
        long now = System.currentTimeMillis();
        UserInfo info = UserInfoCache.getInstance().getUserInfo(jid, true);
        boolean autoDestory = MessageHelper.isUserAutoDestroy(info);

        String content;
        String reserve;

        // 1、阅后即焚等于阅后不保存
        boolean readdestroy = !notAutoSave;

        // 2、gif类型消息
        if (type == 2) {
            readdestroy = false;
            // has_gif 0 makes sendImageMsg choose "thumb" as the attachment for this type 27
            // message, and the compressed thumbnail path is stored there.
            GifMsgEntity msgEntity = new GifMsgEntity();
            msgEntity.setId(0L);
            msgEntity.setType(4);
            msgEntity.setUrl(path);
            msgEntity.setHas_gif(0);
            msgEntity.setThumb(thumb);

            Gson gs = new Gson();
            content = gs.toJson(msgEntity);
        } else {
            // 不是gif可以一般处理
            content = ContentJsonBuilder.buildImageContentBasic(thumb, path);
        }


        // keepTime is cast to int, and the read-destroy flag is forced false for the "10000001"
        // jid whatever readdestroy holds. Coming from the snap list passes 1, otherwise 0.
        reserve = MessageHelper.buildSnapSettings(autoDestory, (int) keepTime, "10000001".equalsIgnoreCase(jid) ? false : readdestroy, isFromSnapListAdapter ? 1 : 0);
        dbmsg = MessageHelper.buildOneMsgWithContent(msgType,
                now,
                content,
                true,
                jid, 0,
                now / 1000,
                reserve
        );
        dbmsg.read_destroy = 0;

        SaveRet saveRet = QdOneMsg.save(dbmsg);
        long rid = saveRet.rowid;
        dbmsg.rowid = rid;
        LogUtil.v(TAG, "Saved image msg rid:" + rid);
        MailBox.saveOrUpdate(MessageHelper.toMailBox(dbmsg, dbmsg.content,
                        0),
                0);
        return dbmsg;
    }

    /**
     * Maps type to the message type: 0 to 2, 1 to 4 and 2 to 18. An unknown type logs and returns
     * null before anything is compressed or stored. isSnapCamera is inverted into the privacy or
     * video settings for types 0 and 1, and type 2 always passes false.
     */
    public QdOneMsg createVideoMsg(boolean isSnapCamera, byte type, String url, String path, String thumbPath, String jid) {
        String thumb;
        int msgType = -1;
        if (type == 0) {
            msgType = 2;
        } else if (type == 1) {
            msgType = 4;
        } else if (type == 2) {
            msgType = 18;
        }
        if (msgType == -1) {
            LogUtil.v(TAG, "msg type invalid.");
            return null;
        }
        thumb = BitmapUtils.compressImageFile(thumbPath);
        QdOneMsg dbmsg = null;
        long now = System.currentTimeMillis();
        UserInfo info = UserInfoCache.getInstance().getUserInfo(jid, true);
        boolean autoDestory = MessageHelper.isUserAutoDestroy(info);

        String content = null;
        String reserve = null;
        if (type == 0) {
            content = ContentJsonBuilder.buildImageContent(thumb, url, (JSONArray) null);
            reserve = MessageHelper.buildPrivacySettings(autoDestory, !isSnapCamera);
        } else if (type == 1) {
            // For type 1 the real duration is read from the file and goes only into the reserve;
            // the content is built with a duration of 0L.
            long duration = VideoUtils.getVideoDurationSeconds(path);
            content = ContentJsonBuilder.buildVideoContent(path, thumb, url, 0L);
            reserve = MessageHelper.buildVideoSettings(autoDestory, !isSnapCamera, (int) duration);
        } else if (type == 2) { //快拍gif的发送
            // The GIF entity uses id -1 and has_gif 0, so the compressed thumbnail is the file
            // that sendImageMsg attaches for type 18.
            final GifMsgEntity msgEntity = new GifMsgEntity();
            msgEntity.setId(-1L);
            msgEntity.setType(4);
            msgEntity.setUrl(url);
            msgEntity.setHas_gif(0);
            msgEntity.setThumb(thumb);

            Gson gs = new Gson();
            content = gs.toJson(msgEntity);
            reserve = MessageHelper.buildPrivacySettings(autoDestory, false);
        }

        dbmsg = MessageHelper.buildOneMsgWithContent(msgType,
                now,
                content,
                true,
                jid, 0,
                now / 1000,
                reserve
        );
        dbmsg.read_destroy = 0;

        SaveRet saveRet = QdOneMsg.save(dbmsg);
        long rid = saveRet.rowid;
        dbmsg.rowid = rid;
        LogUtil.v(TAG, "Saved image msg rid:" + rid);
        String mailContent = dbmsg.content;
        // For type 4 the mailbox summary is only the video time, read back from the reserve, for
        // example {"videotime":12}, instead of the full content JSON.
        if (dbmsg.msgtype == 4) {
            JSONObject json = new JSONObject();
            try {
                json.put("videotime", MessageHelper.getVideoTime(reserve));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mailContent = json.toString();
        }
        MailBox.saveOrUpdate(MessageHelper.toMailBox(dbmsg, mailContent,
                        0),
                0);
        return dbmsg;
    }

    /**
     * Compresses the file for upload and returns null without storing anything when compression
     * gives null. The url is stored as an empty string at this point, and the comments array goes
     * into the content unchanged.
     */
    public QdOneMsg createImageMsg(String filepath, JSONArray comments, String jid, boolean autoDestroy) {
        long now = System.currentTimeMillis();
        String path = BitmapUtils.compressForUpload(filepath);

        QdOneMsg dbmsg = null;
        if (path != null) {
            String content = ContentJsonBuilder.buildImageContent(path, "", comments);
            String reserve = MessageHelper.buildThumbSettings(autoDestroy, false, true);

            dbmsg = MessageHelper.buildOneMsgWithContent(2,
                    now,
                    content,
                    true,
                    jid, 0,
                    now / 1000,
                    reserve
            );
            dbmsg.read_destroy = 0;

            SaveRet saveRet = QdOneMsg.save(dbmsg);
            long rid = saveRet.rowid;
            dbmsg.rowid = rid;
            LogUtil.v(TAG, "Saved image msg rid:" + rid);
            MailBox.saveOrUpdate(MessageHelper.toMailBox(dbmsg, dbmsg.content,
                            0),
                    0);
        }

        return dbmsg;
    }

    /**
     * Compresses the image, copies the original into directory 4 under name and stores a type 2
     * message whose content holds the compressed path and name. When compression gives null it
     * only logs and returns null. The sender parameter is not read here.
     */
    public QdOneMsg createLocalImageMsg(String name,
                                        String filepath,
                                        String[] sender,
                                        JSONArray comments,
                                        String jid, boolean autoDestroy, boolean isread) {
        String path = BitmapUtils.compressImageFile(filepath);
        QdOneMsg dbmsg = null;

        if (path == null) {
            LogUtil.v("WLTest", "filepath:" + path);
        } else {
            long now0 = System.currentTimeMillis();
            FileUtils.copyFile(4, filepath, name);

            // Plain substring checks: the source file is deleted only when its path contains both
            // the cache directory string and the temp directory string somewhere.
            if (filepath.indexOf(FileUtils.getCacheDir()) >= 0 && filepath.indexOf(FileUtils.getTempDir()) >= 0) {
                FileUtils.deleteFile(filepath);
            }
            long now0_1 = System.currentTimeMillis();
            // Logs how many milliseconds the copy and optional delete took.
            LogUtil.v(TAG, ">>>> copy file time:" + (now0_1 - now0));
            long now = System.currentTimeMillis();
            String content = ContentJsonBuilder.buildImageContent(path, name, comments);
            String reserve = MessageHelper.buildAutoDestroy(autoDestroy);

            dbmsg = MessageHelper.buildOneMsgWithContent(2,
                    now,
                    content,
                    true,
                    jid, 0,
                    now / 1000,
                    reserve
            );
            // isread marks the message read_destroy 1 and sets read_time to the current second, as
            // createGifMsg does.
            dbmsg.read_destroy = isread ? 1 : 0;

            if (isread) {
                dbmsg.read_time = now / 1000;
            }

            SaveRet saveRet = QdOneMsg.save(dbmsg);
            long rid = saveRet.rowid;
            dbmsg.rowid = rid;
            LogUtil.v(TAG, "Saved image msg rid:" + rid);
            MailBox.saveOrUpdate(MessageHelper.toMailBox(dbmsg, dbmsg.content,
                            0),
                    0);
        }

        return dbmsg;
    }

    public void sendSnapshot(QdOneMsg msg, boolean uploaded, String filepath, ResultCallback callback) {
        LogUtil.v(TAG, "sendSnapshotMsg");
        // A null message or empty content returns early and never calls the callback.
        if (msg == null) {
            LogUtil.v(TAG, "msg is null");
            return;
        }
        if (TextUtils.isEmpty(msg.content))
            return;
        if (uploaded) {
            // 需要上传照片的快拍
            JSONObject json = MessageHelper.parseJson(msg.content);
            if (json != null) {
                // The "url" value is used as the remote object name for the upload. The sender
                // array holds the peer jid first and the current user's jid second.
                String remotePath = json.optString("url");
                String[] sender = new String[2];
                sender[0] = msg.jid;
                sender[1] = CurrentUser.getUser().jid;
                String mediaBucket = "message";
                if ("10000001".equalsIgnoreCase(msg.jid)) {
                    mediaBucket = "moment";
                }
                // Type 21 uploads as a PNG and type 22 as a video. Any other type skips the upload
                // but still reaches sendImageMsg below.
                if (msg.msgtype == 21) {
                    MediaManager.getInstance().uploadPngMsg(remotePath, filepath, mediaBucket, sender, null);
                } else if (msg.msgtype == 22) {
                    MediaManager.getInstance().uploadVideoMsg(remotePath, filepath, mediaBucket, sender, null);
                }
            }
        }

        // Passing a null path leaves the stored url as it is. sendImageMsg still checks the
        // network and picks the attachment by message type.
        sendImageMsg(msg, null, callback);
    }

    //特用，发送图片消息而已
    public void sendImgMsg(QdOneMsg msg, String[] sender, ResultCallback callback) {
        if (msg == null) {
            LogUtil.v(TAG, "msg is null");
            return;
        } else {
            LogUtil.v(TAG, "msg address:" + msg);
            LogUtil.v(TAG, "sendImgMsg:" + msg.msgid);
        }

        if (TextUtils.isEmpty(msg.content))
            return;

        try {
            LogUtil.v(TAG, "msg.content:" + msg.content);
            JSONObject json = new JSONObject(msg.content);
            String filepath = json.optString("path");
            String remotePath = json.optString("url");
            // The local file is expected under directory 4 as "cache_" followed by the remote
            // name. For example, url "a1.png" is looked up as that directory plus "cache_a1.png",
            // and a missing file ends the call with nothing sent or uploaded.
            String localPath = FileUtils.getDir(4) + "cache_" + remotePath;
            File localFile = new File(localPath);
            if (!localFile.exists()) {
                LogUtil.v(TAG, "file:" + localPath + " not found ");
                return;
            }

            // Uploads to the "message" bucket and then sends with the remote name, which
            // sendImageMsg also writes into the stored content as "url".
            MediaManager.getInstance().uploadPngMsg(remotePath, localPath, "message", sender, null);
            //消息体的上传
            sendImageMsg(msg, remotePath, callback);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.v(TAG, "msg.content exception");
        }
    }


    /**
     * Sends a stored GIF message with no caller callback. has_gif picks the attachment as in
     * sendImageMsg, both local-path keys are stripped, and the offline check runs after parsing.
     * Content that is not valid JSON is only printed.
     */
    public void sendGifMsg(QdOneMsg msg) {
        if (TextUtils.isEmpty(msg.content))
            return;
        try {
            JSONObject jsonObject = new JSONObject(msg.content);
            int hasGif = jsonObject.optInt("has_gif");
            String thumb = null;
            if (hasGif == 0) {
                thumb = jsonObject.optString("thumb");
            } else if (hasGif == 1) {
                thumb = jsonObject.optString("gif_path");
            }

            if (!markMailRead(msg.rowid, msg.jid)) {
                if (jsonObject != null) {
                    //去除涉及本地的json字段
                    jsonObject.remove("thumb");
                    jsonObject.remove("gif_path");
                }
                byte[] content = MessageHelper.packMessage(jsonObject, thumb);
                DeliverMsgReq req = new DeliverMsgReq(content, msg.reserve, msg.msgtype, CurrentUser.getUser().jid, msg.jid);
                sendRequest(req, msg, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The thumbnail is VideoUtils' 375x500 frame. If no thumbnail can be made, it returns null and
     * stores nothing. Duration is in seconds and is used both in the content and in reserve.
     */
    public QdOneMsg createVideoMsgFromFile(String url, String path, String[] sender, String jid, boolean autoDestroy, boolean isread) {
        // Any non-null thumbnail lets the method go on to store a type 4 message. The video
        // settings always get true as their second argument here.
        String thumb = VideoUtils.getVideoThumbnail(path);
        if (thumb == null) {
            return null;
        }
        long now = System.currentTimeMillis();

        long duration = VideoUtils.getVideoDurationSeconds(path);

        String content = ContentJsonBuilder.buildVideoContent(path, thumb, url, duration);

        String reserve = MessageHelper.buildVideoSettings(autoDestroy, true, (int) duration);
        QdOneMsg dbmsg = MessageHelper.buildOneMsgWithContent(4,
                now,
                content,
                true,
                jid, 0,
                now / 1000,
                reserve
        );
        // isread marks the message read_destroy 1 and stamps read_time with the current second.
        dbmsg.read_destroy = isread ? 1 : 0;
        if (isread)
            dbmsg.read_time = now / 1000;
        SaveRet saveRet = QdOneMsg.save(dbmsg);
        long rid = saveRet.rowid;
        LogUtil.v(TAG, "Saved image msg rid:" + rid);

        JSONObject json = new JSONObject();
        try {
            json.put("videotime", (int) duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dbmsg.rowid = rid;

        // The mailbox summary is only the duration JSON, for example {"videotime":7}, not the
        // stored content.
        MailBox.saveOrUpdate(MessageHelper.toMailBox(dbmsg, json.toString(),
                        0),
                0);

        return dbmsg;
    }

    /**
     * Uploads the file through the video upload path under the "url" name, then reuses
     * sendImageMsg. Because audio is not type 27 or 18, that method attaches the "path" value and
     * saves the url into the stored content.
     */
    public void sendAudioMsg(QdOneMsg msg, String[] sender, String filepath, ResultCallback callback) {
        if (TextUtils.isEmpty(msg.content))
            return;

        try {
            JSONObject jo = new JSONObject(msg.content);
            String remotePath = jo.optString("url");
            MediaManager.getInstance().uploadVideoMsg(remotePath, filepath, "message", sender, null);
            sendImageMsg(msg, remotePath, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set to true by fetchMessages; while it is true, further fetch calls are dropped rather than
     * queued. Code in this class never resets it.
     */
    public boolean isFetching = false;
    //同步消息,离线消息
    public void fetchMessages(long msgid, int offset) {
        LogUtil.v("WLTest", "get msg msgid:" + msgid + ", offset:" + offset);
        if (isFetching) {
            LogUtil.v("WLTest", "is getting so do nothing.");
            return;
        } else {
            isFetching = true;
        }
        // The msgid and offset are passed unchanged to GetMessagesReq. SyncMessagesCallback
        // receives this instance and the serial id, which the log line also records so the request
        // can be traced.
        GetMessagesReq req = new GetMessagesReq(msgid, offset);
        LogFileWriter.writeLog("get_messages_req seriid: " + req.getSeriId() + ", msgId:" + msgid);
        RequestQueue.getInstance().send(req, new SyncMessagesCallback(this, req.getSeriId()));
    }

    /**
     * Handles the messages in list order, one handler per message_type; a null list does nothing.
     * Types 12 and 14 are ignored on purpose, and any unlisted type goes to handleUnknownMsg. For
     * example, type 25 goes to handleSnapCapture and type 22 to handleAutoLoadImage.
     */
    void handleMessages(GetMessagesResp resp) {
        List<qd_message> msgs = resp.qdmsgs;
        if (msgs != null) {
            for (int i = 0; i < msgs.size(); i++) {
                qd_message msg = msgs.get(i);
                LogUtil.v("WLTest", "msg.message_type:" + msg.message_type);
                switch (msg.message_type) {
                    case 1:
                        handleTextMsg(msg);
                        break;
                    case 2:
                        handleImageWithComment(msg);
                        break;
                    case 3:
                        handleAudioMsg(msg);
                        break;
                    case 4:
                        handleVideoMsg(msg);
                        break;
                    case 5:
                        handleImageMedia(msg);
                        break;
                    case 6:
                        handleAddBuddyRequest(msg);
                        break;
                    case 7:
                        handleBuddyApprove(msg);
                        break;
                    case 8:
                        handleSyncNotify(msg);
                        break;
                    case 9:
                        handleGroupRemoved(msg);
                        break;
                    case 10:
                        try {
                            // Type 10 is a profile update whose body JSON carries jid and avatar.
                            // The user row, group member info, cached UserInfo and mailbox name
                            // are updated in turn, and then userInfoNotifier fires. Any exception
                            // is caught, so one bad update does not stop the loop over the
                            // remaining messages.
                            JSONObject json = new JSONObject(StringCodec.decode(msg.message_body));
                            String jid = json.optString("jid");
                            LogUtil.v("Avatar", "update jid:" + jid + ", avatar:" + json.optString("avatar"));

                            //update nick name
                            UserInfo.updateInfo(jid, msg.sender_nickname, null, json.optString("avatar"), null);
                            //update nick name for group member
                            GroupInfoCache.getInstance().updateMemberInfo(UserInfo.queryUserInfoByJid(jid));
                            // The cached object is patched in place after the database write, so
                            // readers of the cache see the new nickname and avatar without a
                            // reload.
                            UserInfo info = UserInfoCache.getInstance().getUserInfo(jid, true);
                            if (info != null) {
                                info.nickname = msg.sender_nickname;
                                info.avatar = json.optString("avatar");
                            }
                            //update mail box name
                            MailBox.updateName(jid, 0, info != null ? info.getDispalyNick() : msg.sender_nickname);
                            NotifierRegistry.getInstance().userInfoNotifier.sendNotify(jid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 12:
                    case 14:
                        break;
                    case 13:
                        handleSticker(msg);
                        break;
                    case 18:
                        handleGifMedia(msg);
                        break;
                    case 19:
                        handleRawText(msg);
                        break;
                    case 20:
                        handleFriendInvite(msg);
                        break;
                    //闪拍照片或者视频
                    case 21:
                    case 22:
                        handleAutoLoadImage(msg);
                        break;
                    case 23:
                        handleBuddyNotify(msg);
                        break;
                    case 24:
                    case 25:
                    case 28:
                        handleSnapCapture(msg);
                        break;
                    case 26:
                        handleChatBg(msg);
                        break;
                    case 27:
                        handleAutoLoadGif(msg);
                        break;
                    case 29:
                        handleImageWithThumb(msg);
                        break;
                    case 30:
                        handleNotice(msg);
                        break;
                    case 2003:
                        handleReceipt(msg);
                        break;
                    default:
                        handleUnknownMsg(msg);
                        break;
                }
            }
        }
    }

    /**
     * Only a body that parses as JSON reaches the notification, re-serialized; any other body is
     * dropped without storing a message.
     */
    private void handleNotice(qd_message msg) {
        String body = StringCodec.decode(msg.message_body);
        JSONObject json = JsonUtils.toJsonObject(body);
        if (json != null) {
            NotificationHelper.getInstance().showJsonNotification(json.toString());
        }
    }

    /**
     * The chat is keyed by the participant who is not the current user. The background owner is
     * whichever userinfo has "bg", checking userinfo1 first, and direct is true when that owner is
     * the current user. For example, with the current jid A, userinfo1 {jid:A, bg:x} and userinfo2
     * {jid:B}, the result is chat B, owner A and direct true.
     */
    private void handleChatBg(qd_message msg) {
        String body = StringCodec.decode(msg.message_body);
        JSONObject jsonBody = JsonUtils.toJsonObject(body);
        String chat_id;
        if (jsonBody != null) {
            JSONObject userinfo1 = jsonBody.optJSONObject("userinfo1");
            JSONObject userinfo2 = jsonBody.optJSONObject("userinfo2");
            if (userinfo1.optString("jid").equals(CurrentUser.getUser().jid)) {
                chat_id = userinfo2.optString("jid");
            } else {
                chat_id = userinfo1.optString("jid");
            }
            ChatBg chatBg = new ChatBg();
            chatBg.chat_type = 0;
            chatBg.chat_id = chat_id;
            boolean direct = false;
            if (userinfo1.has("bg")) {
                direct = CurrentUser.getUser() != null && CurrentUser.getUser().jid.equals(userinfo1.optString("jid"));
                chatBg.chat_bg = userinfo1.optString("bg");
                chatBg.bg_owner = userinfo1.optString("jid");
            } else {
                direct = CurrentUser.getUser() != null && CurrentUser.getUser().jid.equals(userinfo2.optString("jid"));
                chatBg.chat_bg = userinfo2.optString("bg");
                chatBg.bg_owner = userinfo2.optString("jid");
            }
            ChatBg.saveOrUpdate(chatBg);
            QdOneMsg dbmsg = MessageHelper.buildOneMsgWithContent(msg.message_type, msg.message_id, body, direct, chat_id,
                    4, msg.message_time, StringCodec.decode(msg.message_extra));
            // Only a background set by the current user gets the server message_id copied into
            // msgid.
            if (direct) {
                dbmsg.msgid = String.valueOf(msg.message_id);
            }
            SaveRet saveRet = saveMsg(dbmsg);
            // The background is saved every time, but both notifiers fire only for a newly stored
            // message, so a repeated sync does not notify twice.
            if (saveRet.isNew) {
                NotifierRegistry.getInstance().newMsgNotifier.sendNotify(dbmsg);
                NotifierRegistry.getInstance().chatBgNotifier.sendNotify(chatBg);
            }
        }
    }


    private void handleFriendInvite(qd_message msg) {
        String body = StringCodec.decode(msg.message_body);
        String content = "";
        JSONObject json = JsonUtils.toJsonObject(body);
        String summary = "";
        if (json != null) {
            // Types 1 to 3 build the summary from the nickname, and type 1 also adds the name in
            // parentheses. Types 4 and 5 use fixed text, and any other type leaves the summary
            // empty. The stored content is always the raw body, with status 4.
            int type = json.optInt("type");
            StringBuilder sb = new StringBuilder();
            if (type == 1) {
                sb.append(json.optString("nickname")).append(" (").append(json.optString("name")).append(")").append("来伙星啦");
            } else if (type == 2) {
                sb.append(json.optString("nickname")).append(" ").append("应邀来伙星啦");
            } else if (type == 3) {
                sb.append(json.optString("nickname")).append(" ").append("快加我吧");
            } else if (type == 4) {
                sb.append("我应邀来伙星啦，我们已经是好友了/EM011");
            } else if (type == 5) {
                sb.append("我们已经是好友了/EM011");
            }
            summary = sb.toString();
        }
        content = body;
        saveIncomingMsg(msg, content, summary, 4);
    }

    /**
     * Stores a type 23 notice under the jid named in the body rather than under the sender. The
     * mailbox is not updated; only newMsgNotifier fires, and only for a new row. A body that is
     * not JSON is dropped.
     */
    private void handleBuddyNotify(qd_message msg) {
        String body = StringCodec.decode(msg.message_body);
        JSONObject json = JsonUtils.toJsonObject(body);
        if (json != null) {
            String jid = json.optString("jid");
            QdOneMsg dbmsg = MessageHelper.buildOneMsgWithContent(msg.message_type, msg.message_id, body,
                    false, jid,
                    4, msg.message_time, StringCodec.decode(msg.message_extra));
            SaveRet saveRet = saveMsg(dbmsg);
            if (saveRet.isNew) {
                NotifierRegistry.getInstance().newMsgNotifier.sendNotify(dbmsg);
            }
        }
    }

    private void handleSnapCapture(qd_message msg) {
        String body = StringCodec.decode(msg.message_body);
        JSONObject json = JsonUtils.toJsonObject(body);
        // optLong gives 0 when "gid" is missing, so a capture notice without a group id takes the
        // one-to-one branch.
        Long gid = json.optLong("gid");
        LogUtil.v("WLTest", "handleSnapCaptureMsg >>>" + json.toString());
        SnapNotify notifier = new SnapNotify();
        notifier.jid = msg.sender_jid;
        long rowid = -1;
        if (gid != null && gid > 0) {
            notifier.gid = gid;
            notifier.isGroup = true;
            rowid = QdGroupMsg.updateReceivedSnaped(gid, msg.sender_jid, json.optString("uuid"), msg.message_time);
        } else {
            notifier.isGroup = false;
            rowid = QdOneMsg.updateReceivedSnaped(msg.sender_jid, json.optString("uuid"), msg.message_time);
        }

        notifier.rowid = rowid;
        notifier.snapTime = msg.message_time;
        // A rowid of -1 from the update means no matching message was marked, so the mailbox,
        // notifier and system notification are all skipped.
        if (notifier.rowid != -1) {
            // A group mailbox is keyed by the gid as a string with type 1, and a one-to-one
            // mailbox by the sender jid with type 0.
            String mailboxid = notifier.isGroup ? "" + notifier.gid : msg.sender_jid;
            int type = notifier.isGroup ? 1 : 0;
            MailBox.updateShotSnapStatus(mailboxid, type, true);

            NotifierRegistry.getInstance().snapNotifier.sendNotify(notifier);
            NotificationHelper.getInstance().showMessageNotification(notifier.isGroup, mailboxid, msg.sender_jid,
                    msg.sender_nickname, msg.message_type, StringCodec.decode(msg.message_body), 1, null, 0);
        }
    }

    private void handleReceipt(qd_message msg) {
        String body = StringCodec.decode(msg.message_body);
        JSONObject json = JsonUtils.toJsonObject(body);
        // Three cases, all matched by uuid. A gid with type 2 is a group read receipt, and a gid
        // with any other type does nothing. Without a gid, type 2 is a one-to-one read receipt,
        // and any other type goes through the common send-to-read update. For example,
        // {"type":2,"uuid":"u1"} with no gid takes the second case.
        if (json != null) {
            long rowid = 0l;
            Long gid = json.optLong("gid");
            if (gid != null && gid > 0) {
                if (2 == json.optInt("type")) {
                    //获取最后阅读消息rowid并更新群消息状态
                    rowid = QdGroupMsg.updateReceivedReaded(gid, msg.sender_jid, json.optString("uuid"), msg.message_time);

                    //更新我发出消息的状态
                    MailBox.updateState(json.optString("uuid"), 4);

                    ReceiptNotify receipt = new ReceiptNotify();
                    receipt.isGroup = true;
                    receipt.gid = gid;
                    receipt.isSingle = true;
                    receipt.jid = msg.sender_jid;
                    receipt.lastRowid = rowid;
                    receipt.readedTime = msg.message_time;
                    NotifierRegistry.getInstance().receiptNotifier.sendNotify(receipt);
                }

            } else if (2 == json.optInt("type")) {
                //获取最后阅读消息rowid并更新消息状态
                rowid = QdOneMsg.updateReceivedReaded(msg.sender_jid, json.optString("uuid"), msg.message_time);
                //更新我发出消息的状态
                MailBox.updateState(json.optString("uuid"), 4);
                ReceiptNotify receipt = new ReceiptNotify();
                receipt.isGroup = false;
                receipt.isSingle = true;
                receipt.jid = msg.sender_jid;
                receipt.lastRowid = rowid;
                receipt.readedTime = msg.message_time;
                NotifierRegistry.getInstance().receiptNotifier.sendNotify(receipt);
            } else {
                rowid = QdOneMsg.updateCommonSend2Read(msg.sender_jid, json.optString("uuid"));
                MailBox.updateCommonState(json.optString("uuid"), 4);

                // This general receipt sets neither isSingle nor readedTime, unlike the two
                // read-receipt cases.
                ReceiptNotify receipt = new ReceiptNotify();
                receipt.isGroup = false;
                receipt.jid = msg.sender_jid;
                receipt.lastRowid = rowid;

                NotifierRegistry.getInstance().receiptNotifier.sendNotify(receipt);
            }
        }
    }



    private void handleGifMedia(qd_message msg) {
        // The synthetic id "other_<message_id>_<sender>_<time>" names the local file through its
        // MD5. For example, id 42 from b at time 100 gives "other_42_b_100".
        String msgid = "other_" + msg.message_id + "_" + msg.sender_jid + "_" + msg.message_time;
        QdIMMedia im = new QdIMMedia(msg.message_body.toByteArray());
        if (QdIMMedia.isValid(im)) {
            // has_gif 0 saves the data in directory 1 under the id hash and passes it as the first
            // path. has_gif 1 saves it in directory 5 under the hash of the url and passes it as
            // the second path. Any other value stores nothing.
            int hasGif = im.json.optInt("has_gif");
            if (hasGif == 0) {
                String dir = FileUtils.getDir(1);
                String fname = Md5Utils.md5(msgid);
                FileUtils.saveFile(dir, fname, im.data);
                String content = ContentJsonBuilder.buildGifContent(dir + fname, null, im.json);
                saveIncomingMsg(msg, content, content, 3);
            } else if (hasGif == 1) {
                String dir = FileUtils.getDir(5);
                String fname = Md5Utils.md5(im.json.optString("url"));
                FileUtils.saveFile(dir, fname, im.data);
                String content = ContentJsonBuilder.buildGifContent(null, dir + fname, im.json);
                saveIncomingMsg(msg, content, content, 3);
            }
        }
    }

    private void handleGroupRemoved(qd_message msg) {
        String body = StringCodec.decode(msg.message_body);

        JSONObject json = null;
        try {
            json = new JSONObject(body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json == null) {
            return;
        }

        long gid = json.optLong("group_id");
        String jid = json.optString("jid");
        String nick = json.optString("nickname");

        String name = json.optString("group_name");
        // The cached group, when present, and the database row are both set to state 3, so
        // in-memory readers and later queries agree.
        if (GroupInfoCache.getInstance().getGroup(gid, true) != null) {
            GroupInfoCache.getInstance().getGroup(gid, true).stat = 3;
        }
        GroupInfo.updateGState(gid, 3);
        String content = body;
        // The group message is stored with message_id negated, so 42 becomes -42, and with status
        // 4.
        QdGroupMsg dbmsg = MessageHelper.buildGroupMsg(msg.message_type, gid, -msg.message_id,
                content, false, jid, 4, msg.message_time, 0, null);
        dbmsg.rowid = QdGroupMsg.save(dbmsg).rowid;

        String summary = MessageHelper.getGroupMsgDigest(dbmsg);
        // An empty group name is passed as null. The mailbox is saved and groupNotifier fires on
        // every call, with no isNew check.
        MailBox.saveOrUpdate(MessageHelper.groupToMailBox(dbmsg,
                        TextUtils.isEmpty(name) ? null : name, summary, nick, 4),
                1);
        NotifierRegistry.getInstance().groupNotifier.sendNotify(Long.valueOf(gid));
    }

    private void handleImageMedia(qd_message msg) {
        QdIMMedia im = new QdIMMedia(msg.message_body.toByteArray());
        if (QdIMMedia.isValid(im)) {
            // Media data is written only when present and non-empty, and its local path is added
            // as "path". Without data the JSON is stored as received.
            if (im.data != null && im.data.length > 0) {
                String msgid = "other_" + msg.message_id + "_" + msg.sender_jid + "_" + msg.message_time;
                String dir = FileUtils.getDir(1);
                String fname = Md5Utils.md5(msgid);
                FileUtils.saveFile(dir, fname, im.data);

                String cacheName = dir + fname;
                try {
                    im.json.put("path", cacheName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String content = im.json.toString();
            saveIncomingMsg(msg, content, content, 3);
        }
    }

    /**
     * Stores the decoded body as both content and mailbox summary with status 3, the same as
     * handleTextMsg.
     */
    private void handleRawText(qd_message msg) {
        String body = StringCodec.decode(msg.message_body);
        saveIncomingMsg(msg, body, body, 3);
    }

    private void handleTextMsg(qd_message msg) {
        String body = StringCodec.decode(msg.message_body);
        saveIncomingMsg(msg, body, body, 3);
    }

    private void handleUnknownMsg(qd_message msg) {
        String ext = StringCodec.decode(msg.message_extra);
        // Messages whose extra marks them as receipts are skipped here, so they are neither stored
        // nor shown.
        boolean isReceipt = MessageHelper.isReceipt(ext);
        if (isReceipt)
            return;
        // Stored as type 0 with empty content, status 4 and the decoded extra as reserve, so an
        // unsupported message still shows in the conversation.
        QdOneMsg dbmsg = MessageHelper.buildOneMsgWithContent(0,
                msg.message_id, "",
                false, msg.sender_jid,
                4, msg.message_time, StringCodec.decode(msg.message_extra));
        SaveRet ret = saveMsg(dbmsg);
        dbmsg.rowid = ret.rowid;
        MailBox mailBox = MessageHelper.createMailBoxFull(msg.sender_jid, 0, null,
                msg.message_time,
                "", ret.rowid,
                0,
                msg.sender_jid, msg.sender_nickname, dbmsg.stat, dbmsg.msg_uuid
        );
        UserInfo info = UserInfoCache.getInstance().getUserInfo(msg.sender_jid, true);
        String name = null;
        if (info != null) {
            name = info.getDispalyNick();
        }
        //更新名称，使其判断备注
        if (TextUtils.isEmpty(name))
            mailBox.name = msg.sender_nickname;
        else mailBox.name = name;
        // Only a newly stored row updates the mailbox, clears the sender's online state and raises
        // both notifications, so a repeated fetch stays silent.
        if (ret.isNew) {
            MailBox.saveOrUpdate(mailBox, 1);
            OnlineStateManager.getInstance().removeOnlineState(dbmsg.jid);
            NotifierRegistry.getInstance().newMsgNotifier.sendNotify(dbmsg);
            NotificationHelper.getInstance().showMessageNotification(false, msg.sender_jid, msg.sender_jid, msg.sender_nickname, 0, "", 1, null, 0);
        }
    }

    private void handleImageWithComment(qd_message msg) {
        String msgid = "other_" + msg.message_id + "_" + msg.sender_jid + "_" + msg.message_time;
        QdIMMedia im = new QdIMMedia(msg.message_body.toByteArray());
        if (QdIMMedia.isValid(im)) {
            String dir = FileUtils.getDir(1);
            String fname = Md5Utils.md5(msgid);
            // The effective condition is non-null data with a non-zero length; empty image data
            // stores nothing. The mailbox summary is left empty.
            if (im.data != null && (im == null || im.data.length != 0)) {
                FileUtils.saveFile(dir, fname, im.data);
                String content = ContentJsonBuilder.buildImageContent(dir + fname, im.json.optString("url"), im.json.optJSONArray("comment"));
                saveIncomingMsg(msg, content, "", 3);
            }
        }
    }


    private void handleImageWithThumb(qd_message msg) {
        String msgid = "other_" + msg.message_id + "_" + msg.sender_jid + "_" + msg.message_time;
        QdIMMedia im = new QdIMMedia(msg.message_body.toByteArray());
        if (QdIMMedia.isValid(im)) {
            String dir = FileUtils.getDir(1);
            String fname = Md5Utils.md5(msgid);
            // Only non-empty data is saved. Its local path is stored as "localThumb", the same key
            // that sendThumbMsg strips and attaches when sending.
            if (im.data != null && (im == null || im.data.length != 0)) {
                FileUtils.saveFile(dir, fname, im.data);
                if (im.json != null) {
                    try {
                        im.json.put("localThumb", dir + fname);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String content = im.json.toString();
                saveIncomingMsg(msg, content, content, 3);
            }
        }
    }


    private void handleAutoLoadImage(qd_message msg) {
        String msgid = "other_" + msg.message_id + "_" + msg.sender_jid + "_" + msg.message_time;
        QdIMMedia im = new QdIMMedia(msg.message_body.toByteArray());
        if (QdIMMedia.isValid(im)) {
            String dir = FileUtils.getDir(1);
            String fname = Md5Utils.md5(msgid);
            // The media is stored before the message row, so the content can point at the local
            // file by path.
            FileUtils.saveFile(dir, fname, im.data);//原图data
            String content = ContentJsonBuilder.buildImageContentBasic(dir + fname, im.json.optString("url"));
            QdOneMsg dbmsg = saveIncomingMsg(msg, content, content, 3);
            // The "auto_load" preference defaults to true when unset. The saved row supplies the
            // jid, uuid and rowid for the download, and the public flag is read from its reserve.
            if (PrefsUtils.getBoolean(QDApplication.getContext(), "qdconfig", "auto_load", true)) {
                boolean isPublic = MessageHelper.isUrlPublic(dbmsg.reserve);
                LogUtil.v("WLTest", "dbmsg.reserve:" + dbmsg.reserve);
                SnapshotSender.getInstance().downloadSnap(0, dbmsg.jid, dbmsg.msg_uuid, dbmsg.rowid, im.json.optString("url"), isPublic, null);
            }
        }
    }


    private void handleAutoLoadGif(qd_message msg) {
        String msgid = "other_" + msg.message_id + "_" + msg.sender_jid + "_" + msg.message_time;
        QdIMMedia im = new QdIMMedia(msg.message_body.toByteArray());
        if (QdIMMedia.isValid(im)) {
            String dir = FileUtils.getDir(1);
            String fname = Md5Utils.md5(msgid);
            FileUtils.saveFile(dir, fname, im.data);//原图data
            String content = ContentJsonBuilder.buildGifContent(dir + fname, null, im.json);
            QdOneMsg dbmsg = saveIncomingMsg(msg, content, content, 3);
            // Same flow as handleAutoLoadImage, except that the download is always requested as
            // not public.
            if (PrefsUtils.getBoolean(QDApplication.getContext(), "qdconfig", "auto_load", true)) {
                SnapshotSender.getInstance().downloadSnap(0, dbmsg.jid, dbmsg.msg_uuid, dbmsg.rowid, im.json.optString("url"), false, null);
            }
        }
    }

    private void handleVideoMsg(qd_message msg) {
        String msgid = "other_" + msg.message_id + "_" + msg.sender_jid + "_" + msg.message_time;
        QdIMMedia im = new QdIMMedia(msg.message_body.toByteArray());
        String dir = FileUtils.getDir(1);
        String fname = Md5Utils.md5(msgid);
        // Runs without the validity check used by the other media handlers. The saved data becomes
        // the thumbnail, in the second position of buildVideoContent, and the local video path is
        // null.
        FileUtils.saveFile(dir, fname, im.data);
        String content = ContentJsonBuilder.buildVideoContent(null, dir + fname, im.json.optString("url"), im.json.optLong("duration"));
        String extra = StringCodec.decode(msg.message_extra);
        JSONObject json = new JSONObject();
        try {
            // The mailbox summary holds only the video time parsed from the message extra, for
            // example {"videotime":9}.
            json.put("videotime", MessageHelper.getVideoTime(extra));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        saveIncomingMsg(msg, content, json.toString(), 3);
        if (PrefsUtils.getBoolean(QDApplication.getContext(), "qdconfig", "auto_load", true)) {
            String bucket = null;
            boolean isPublic = true;
            // For the "10000001" sender the fetch uses no bucket and is not public; any other
            // sender uses the "message" bucket and is public.
            if ("10000001".equals(msg.sender_jid)) {
                isPublic = false;
            } else {
                bucket = "message";
            }
            AvatarDownloader.getInstance().fetchAvatar(im.json.optString("url"), bucket, isPublic);
        }
    }

    private void handleSticker(qd_message msg) {
        // The stored content is only a media url JSON derived from the message's cache key, and
        // the mailbox summary is empty.
        String content = MediaCacheUtils.buildMediaUrlJson(MediaCacheUtils.buildMessageCacheKey(msg));
        saveIncomingMsg(msg, content, "", 3);
    }

    private void handleAudioMsg(qd_message msg) {
        // Same pattern as handleSticker but through MessageCacheUtils, and the content also serves
        // as the summary.
        String key = MessageCacheUtils.buildMessageCacheKey(msg);
        String content = MessageCacheUtils.buildUrlContent(key);
        saveIncomingMsg(msg, content, content, 3);
    }

    private void handleAddBuddyRequest(qd_message msg) {
        QdOneMsg dbmsg = MessageHelper.buildOneMsgWithContent(6, msg.message_id,
                StringCodec.decode(msg.message_body), false, msg.sender_jid, 4, msg.message_time, StringCodec.decode(msg.message_extra));
        // A new request is stored only when no pending add-buddy request from this sender exists,
        // so repeats are ignored. The stored type is always 6.
        QdOneMsg old = QdOneMsg.queryAddBuddyRequestMsg(msg.sender_jid, 1);
        if (old == null) {
            SaveRet ret = saveMsg(dbmsg);
            dbmsg.rowid = ret.rowid;
            MailBox mailBox = MessageHelper.createMailBoxFull(msg.sender_jid, 0, null,
                    msg.message_time,
                    StringCodec.decode(msg.message_body), ret.rowid,
                    msg.message_type,
                    msg.sender_jid, msg.sender_nickname, 4, dbmsg.msg_uuid);
            if (ret.isNew) {
                MailBox.saveOrUpdate(mailBox, 1);
                NotifierRegistry.getInstance().newMsgNotifier.sendNotify(dbmsg);
                NotificationHelper.getInstance().showMessageNotification(false, msg.sender_jid, msg.sender_jid, msg.sender_nickname, msg.message_type, "请求加你为好友", 1, null, 0);
            }
        }
    }


    private void handleBuddyApprove(qd_message msg) {
        try {
            JSONObject json = new JSONObject(StringCodec.decode(msg.message_body));
            String jid = json.optString("jid");
            String nickname = json.optString("nickname");
            // Marks the request approved, stores a fixed-text type 7 message, saves the agreed jid
            // under the "notification_agreed_buddy" config key and deletes the sender's pending
            // type 6 request messages. The buddy list is loaded both before and after these steps.
            OperBuddy.updateStatus(jid, nickname, 1);
            UserRequester.getInstance().loadBuddyList();
            QdOneMsg dbmsg = MessageHelper.buildOneMsgWithContent(7, msg.message_id,
                    "我们加为好友了", false, msg.sender_jid, 4, msg.message_time, StringCodec.decode(msg.message_extra));
            SaveRet ret = saveMsg(dbmsg);
            dbmsg.rowid = ret.rowid;
            String content = "我们加为好友了";
            MailBox mailBox = MessageHelper.createMailBoxFull(msg.sender_jid, 0, null,
                    msg.message_time,
                    content, ret.rowid,
                    msg.message_type,
                    msg.sender_jid, msg.sender_nickname, 4, dbmsg.msg_uuid);
            // The mailbox name comes from the nickname in the body rather than from the sender
            // nickname passed to createMailBoxFull.
            mailBox.name = nickname;
            MailBox.saveOrUpdate(mailBox, 0);
            JSONObject jo = new JSONObject();
            jo.put("req_jid", jid);
            ConfigData data = new ConfigData();
            data.key = "notification_agreed_buddy";
            data.value = jo.toString();
            ConfigData.saveOrUpdate(data);
            LogUtil.v("WLTest", data.toString());
            QdOneMsg.deleteMsg(jid, 6);

            UserRequester.getInstance().loadBuddyList();

            NotifierRegistry.getInstance().buddyNotifier.sendNotify();
        } catch (JSONException e) {
            LogUtil.v(TAG, "handleBuddyApprove parse exeption.");
            e.printStackTrace();
        }
    }

    private void handleSyncNotify(qd_message msg) {
        // The message body is ignored; any type 8 message starts a full data sync.
        DataSyncManager.getInstance().sync(true, true, null);
    }

    /**
     * 不在线时将消息标记为发送失败并通知界面，返回是否已处理
     */
    private boolean markMailRead(long rowid, String jid) {
        // Does nothing and returns false while the network is available. Offline, it sets status 2
        // on the message row and the mailbox, and then notifies with {mail_type:0, mail_id:jid,
        // msgid:rowid, status:2}.
        if (!NetworkState.getInstance().isNetworkAvailable()) {
            JSONObject json = new JSONObject();
            try {
                json.put("mail_type", 0);
                json.put("mail_id", jid);
                json.put("msgid", rowid);
                json.put("status", 2);

                QdOneMsg.updateMsgStatus(rowid, 2, -1L);
                QdOneMsg.updateMsgStatus(rowid, 2, -1L);
                MailBox.updateInfo(jid, 0, rowid, 0L, 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The notification goes out even if building the JSON failed; only the keys added
            // before the failure are present.
            NotifierRegistry.getInstance().msgStatusNotifier.sendNotify(json);
            return true;
        }

        return false;
    }

    private QdOneMsg saveIncomingMsg(qd_message msg, String content, String summary, int status) {
        String jid = msg.sender_jid;
        QdOneMsg dbmsg = null;
        // An empty sender jid falls back to a "jid" field in the content JSON. If neither exists,
        // nothing is stored and null is returned, so callers that use the result must handle null.
        if (TextUtils.isEmpty(jid)) {
            JSONObject json = JsonUtils.toJsonObject(content);
            if (json != null) {
                jid = json.optString("jid");
            }
        }
        if (!TextUtils.isEmpty(jid)) {
            dbmsg = MessageHelper.buildOneMsgWithContent(msg.message_type,
                    msg.message_id,
                    content,
                    false,
                    jid,
                    status,
                    msg.message_time,
                    StringCodec.decode(msg.message_extra));
            // A read-destroy flag in the extra overrides the status argument with stat 3 and sets
            // read_destroy to 1.
            if (MessageHelper.isReadDestroy(StringCodec.decode(msg.message_extra))) {
                dbmsg.read_destroy = 1;
                dbmsg.stat = 3;
            }
            SaveRet ret = saveMsg(dbmsg);
            dbmsg.rowid = ret.rowid;
            int keeptime = 0;
            // Only snap types 21, 22 and 27 read a keep time from the reserve. The log line runs
            // before that read, so it prints 0.
            if (msg.message_type == 21 ||
                    msg.message_type == 27 ||
                    msg.message_type == 22) {
                LogUtil.v("WLTest", "MessageEngine snap keep time:" + keeptime);
                keeptime = MessageHelper.getKeepTime(dbmsg.reserve);
                JSONObject json = JsonUtils.toJsonObject(summary);
                // The keep time is added only when the summary is JSON. For example, {"url":"x"}
                // with keep time 10 becomes {"url":"x","keeptime":10}; a plain-text summary is
                // left as it is.
                if (json != null) {
                    try {
                        json.put("keeptime", keeptime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    summary = json.toString();
                }
            }

            MailBox mailBox = MessageHelper.createMailBoxFull(jid, 0,
                    null,
                    msg.message_time,
                    summary, ret.rowid,
                    msg.message_type,
                    jid, msg.sender_nickname, dbmsg.stat, dbmsg.msg_uuid);
            UserInfo info = UserInfoCache.getInstance().getUserInfo(jid, true);
            String name = null;
            if (info != null) {
                name = info.getDispalyNick();
            }
            //更新名称，使其判断备注
            if (TextUtils.isEmpty(name))
                mailBox.name = msg.sender_nickname;
            else mailBox.name = name;
            // Everything after the save is limited to new rows, so fetching the same message again
            // updates nothing and shows no notification. The keep time is passed on to the system
            // notification.
            if (ret.isNew) {
                MailBox.saveOrUpdate(mailBox, 1);
                OnlineStateManager.getInstance().removeOnlineState(dbmsg.jid);
                NotifierRegistry.getInstance().newMsgNotifier.sendNotify(dbmsg);
                NotificationHelper.getInstance().showMessageNotification(false, jid, jid, msg.sender_nickname, msg.message_type, content, 1, null, keeptime);
            }
        }
        return dbmsg;
    }

    /**
     * Stores one type 23 status message for each buddy jid in the mailbox list, with content {jid,
     * status, timestamp}. Now in seconds serves as both id and time, the message is outgoing with
     * status 4 and a null reserve. It only saves: no request is sent and no mailbox entry changes,
     * and a null list does nothing.
     */
    public void broadcastStatus(String status) {
        long now = System.currentTimeMillis() / 1000;
        List<String> jids = MailBox.getMailBuddyJids();
        if (jids != null) {
            for (int i = 0; i < jids.size(); i++) {
                String jid = jids.get(i);
                JSONObject json = new JSONObject();
                try {
                    json.put("jid", jid);
                    json.put("status", status);
                    json.put("timestamp", now);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                QdOneMsg msg = MessageHelper.buildOneMsgWithContent(23, now,
                        json.toString(),
                        true, jid, 4, now, null);
                saveMsg(msg);
            }
        }
    }
}
