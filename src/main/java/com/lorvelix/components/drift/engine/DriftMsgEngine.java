/*
 * Receives drift bottle messages and replies, stores them with their conversation index, alerts
 * the user and listeners, and builds, sends and deletes the user's own replies. Incoming protocol
 * messages enter through handleMsg, are filtered and parsed by receiveMsg (which also saves the
 * row), then indexed, announced in a notification and pushed to channel listeners. Outgoing
 * replies are built by the createMessage* factories, then sendReplyMsg turns them into a body plus
 * a JSON extra and deliverMsg queues them, with status written back to the database from the
 * callbacks. Deletion removes messages, files and index rows, adds the talker to the blacklist and
 * tells shield observers.
 */
package com.lorvelix.components.drift.engine;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.components.common.model.MsgDispatcher;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.drift.db.dao.DriftMsgDAO;
import com.lorvelix.components.drift.db.dao.DriftMsgIndexDAO;
import com.lorvelix.components.drift.db.entity.DriftBottle;
import com.lorvelix.components.drift.db.entity.DriftMessage;
import com.lorvelix.components.drift.db.entity.DriftMessageIndex;
import com.lorvelix.components.drift.model.VideoModel;
import com.lorvelix.components.drift.network.http.data.DriftRequestData;
import com.lorvelix.components.drift.utils.DriftUtil;
import com.lorvelix.connection.RequestQueue;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.group.LocationEngine;
import com.lorvelix.message.MessageCacheUtils;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.protocol.codec.StringCodec;
import com.lorvelix.protocol.model.DeliverMsgReq;
import com.lorvelix.protocol.model.DeliverMsgResp;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.AudioUtil;
import com.lorvelix.utils.ByteConverter;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.NotifierChannel;
import com.lorvelix.utils.NotificationHelper;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.image.BitmapUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

import qd.protocol.messages.qd_mailer;
import qd.protocol.messages.qd_message;

/**
 * 处理漂流瓶相关的消息
 *
 * 接收回复消息，对消息进行DB保存，采用通知栏通知的方式提醒用户，发送回复消息；删除列表中的消息时，相关的
 * 信息也需要删除，如：message、message_index、视频缓存和缩略图缓存；
 */
public class DriftMsgEngine extends NotifierChannel implements MsgDispatcher.IMsgHandler {

    /**
     * URI handed to the notification helper in save2MailBox.
     */
    private static final String DRIFT_MSG_URI = "qdinner://components/drift";
    private static final String TAG = "DriftMsgEngine";

    /**
     * Passed to the NotifierChannel constructor when the singleton is created.
     */
    public static final int N_FLAG_MSG_BOX_RECEIVE = 20;
    /**
     * Lazily created by init; every caller shares this one instance and its observers.
     */
    private static DriftMsgEngine instance;
    /**
     * Notified with a bottle md5 each time deleteMsgIndexAdd2Black blacklists a talker; observers
     * register through addDriftShieldObserver.
     */
    DriftShieldObservable mDriftShieldObservable = new DriftShieldObservable();

    private DriftMsgEngine() {
        super(N_FLAG_MSG_BOX_RECEIVE);
    }

    /**
     * Each call goes through the synchronized init, so the first caller on any thread creates the
     * instance and later callers get the same one.
     */
    public static DriftMsgEngine getInstance() {
        init();
        return instance;
    }

    public static synchronized void init() {
        if (instance == null) {
            instance = new DriftMsgEngine();
        }
    }

    /**
     * 处理接收到的所有信息，将其保存到数据库中，供后续使用
     */
    @Override
    public void handleMsg(qd_message message) {
        // Any exception, including a JSONException from a malformed extra, is logged here and the
        // message is dropped without notifying anyone.
        try{
            // Null means the type is not a drift type; the row has already been saved when this is
            // non-null.
            DriftMessage nMsg = receiveMsg(message);
            if(nMsg != null) {
                LogUtil.verbose(TAG, "nMsg.msg_status" + nMsg.msg_status);
                // The index row is derived from the saved message, so the message must be saved
                // first.
                DriftMessageIndex msgIndex = DriftMsgIndexDAO.updateMsgIndex(nMsg);
                LogUtil.verbose(TAG, "msgIndex.msg_status" + msgIndex.msg_status);

                save2MailBox(nMsg);
                // Listeners get the message and then its index row, but only when the channel
                // reports it has listeners.
                if(!isEmpty()){
                    sendNotify(nMsg);
                    sendNotify(msgIndex);
                }
            }
        }catch(Exception ex){
            LogUtil.logError(TAG, "handleMsg", ex);
        }
    }

    /**
     * 对所有的消息进行判断，如果是需要处理的，进行后续的保存
     */
    private DriftMessage receiveMsg(qd_message message) throws JSONException {
        // Received messages get box type 2 and status 3; outgoing ones built below use box type 1
        // and start at status 0.
        DriftMessage nMsg = new DriftMessage();
        nMsg.msg_type = message.message_type;
        LogUtil.verbose(TAG, "receiveMsg nMsg.msg_type:" + nMsg.msg_type);
        // 1~4 为回复消息，1002001 为漂流瓶本身
        if((nMsg.msg_type != 1002001) && (nMsg.msg_type < 1 || nMsg.msg_type > 4)) {
            return null;
        }
        // The protocol time is narrowed with intValue before being stored.
        nMsg._time = message.message_time.intValue();
        nMsg.msg_id = message.message_id;

        nMsg.msg_sender_jid = message.sender_jid;
        nMsg.msg_receiver_jid = CurrentUser.getUser().jid;
        nMsg.msg_box_type = 2;
        nMsg.msg_status = 3;
        // Talker starts as the sender; the bottle branch below replaces it with the bottle author.
        nMsg.talker_jid = nMsg.msg_sender_jid;

        if(message.message_extra != null) {
            // The extra is a JSON object; optString yields an empty string for any missing key, so
            // absent fields end up "" rather than null.
            String body = StringCodec.decode(message.message_extra);

            JSONObject obj = new JSONObject(body);
            nMsg.bottle_jid = obj.optString("bottle-jid");
            nMsg.bottle_md5 = obj.optString("bottle-md5");
            nMsg.bottle_thumb_md5 = obj.optString("bottle-thumb-md5");
            nMsg.bottle_publish_time = obj.optString("bottle-publish-time");
            nMsg.bottle_type = obj.optString("bottle-type");
            nMsg.bottle_lat = obj.optString("bottle-lat");
            nMsg.bottle_lng = obj.optString("bottle-lng");
            nMsg.bottle_city = obj.optString("bottle-city");


            nMsg.msg_md5 = obj.optString("md5");
            nMsg.msg_thumb_md5 = obj.optString("thumb-md5");
            nMsg.msg_audio_length = obj.optString("length");
            nMsg.msg_lat = obj.optString("lat");
            nMsg.msg_lng = obj.optString("lng");
            nMsg.msg_city = obj.optString("city");

            // Replier details are optional; when the object is missing the nickname, gender and
            // avatar stay unset.
            JSONObject objUserInfo = obj.optJSONObject("userinfo");
            if (objUserInfo != null) {
                nMsg.nick_name = objUserInfo.optString("nickname");
                nMsg.msg_gender = objUserInfo.optString("gender");
                nMsg.msg_avatar_url = objUserInfo.optString("avatar");
            }

            JSONObject objBottleUserInfo = obj.optJSONObject("bottle-userinfo");
            if (objBottleUserInfo != null) {
                nMsg.bottle_nickname = objBottleUserInfo.optString("nickname");
                nMsg.bottle_avatar = objBottleUserInfo.optString("avatar");
                nMsg.bottle_gender = objBottleUserInfo.optString("gender");
            }

        }

        // Only replies carry a body worth storing; the bottle itself is described entirely by the
        // extra.
        if(nMsg.msg_type >= 1 && nMsg.msg_type <= 4) {
            saveReplyMsgBody(message, nMsg);
        }
        else if(nMsg.msg_type == 1002001){
            //漂流瓶本身，由于与回复消息处理不同，所以单独处理
            nMsg.talker_jid= nMsg.bottle_jid;
            // Copies the bottle author's fields into the message fields so the bottle appears as a
            // conversation with its author, keyed by bottle_jid.
            nMsg.msg_sender_jid = nMsg.bottle_jid;
            nMsg.nick_name = nMsg.bottle_nickname;
            nMsg.msg_gender = nMsg.bottle_gender;
            nMsg.msg_avatar_url = nMsg.bottle_avatar;
            nMsg.msg_lat = nMsg.bottle_lat;
            nMsg.msg_lng = nMsg.bottle_lng;
            nMsg.msg_city = nMsg.bottle_city;
            nMsg.msg_thumb_md5 = nMsg.bottle_thumb_md5;
            nMsg.msg_md5 = nMsg.bottle_md5;
            nMsg.msg_status = 3;
        }

        LogUtil.verbose(TAG, "nMsg.msg_status:" + nMsg.msg_status);
        // The save result is only logged; the message is returned and indexed even when save
        // returns no row id.
        boolean flag = DriftMsgDAO.save(nMsg) > 0;
        LogUtil.verbose(TAG, "receiveMsg result:" + flag);
        return nMsg;
    }

    /**
     * 保存子消息的正文内容
     */
    private void saveReplyMsgBody(qd_message message, DriftMessage nMsg) {
        // Without a body only the extra fields are kept.
        if(message.message_body != null) {
            if(nMsg.msg_type == 1) {
                // Text replies are decoded with the platform default charset.
                nMsg.content = new String(message.message_body.toByteArray());
            }
            else {
                byte[] body = message.message_body.toByteArray();
                LogUtil.verbose(TAG, "saveReplyMsgBody body:" + body.length);
                if(nMsg.msg_type == 3) {
                    // For audio only the cache key is stored here; the body bytes are not written
                    // by this method.
                    nMsg.msg_audio_filename = MessageCacheUtils.buildMessageCacheKey(message);
                }
                else {
                    // Image and video replies carry a thumbnail in the body; the file name is
                    // derived from the sender jid, so a newer reply from the same sender replaces
                    // the older file.
                    String thumbFileName = VideoEngine.createMediaFileName(nMsg.msg_sender_jid, "_jpg");
                    File thumb = new File(thumbFileName);
                    if(thumb.exists()) {
                        thumb.delete();
                    }
                    FileOutputStream fos = null;
                    try {
                        thumb.createNewFile();
                        fos = new FileOutputStream(thumb);
                        fos.write(body);
                        fos.flush();
                        fos.close();
                        // Set only after the write succeeds, so on an IOException the message
                        // keeps no thumbnail path.
                        nMsg.msg_thumb_filename = thumbFileName;
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 发送通知栏
     */
    private void save2MailBox(DriftMessage nMsg) {
        // The system notification appears only when another app is in front; the mail box notifier
        // below fires in every case.
        if (SystemUtils.isAnotherAppOnTop()) {
            String title = QDApplication.getContext().getString(R.string.component_drift);
            String nickName = getNickname(nMsg);
            // The notification text is the masked nickname followed by the type text from
            // buildMailText.
            NotificationHelper.getInstance().showMessageNotificationWithUri(false, nMsg.talker_jid,
                    "20000001", title, nMsg.msg_type, nickName + buildMailText(nMsg),
                    1, null,
                    DRIFT_MSG_URI, true, 0);
        }
        NotifierRegistry.getInstance().mailBoxNotifier.sendNotify(null);
    }

    private String getNickname(DriftMessage nMsg) {
        // Falls back to the talker jid when no nickname arrived, then masks it with
        // DriftUtil.hideNickname.
        String nick = TextUtils.isEmpty(nMsg.nick_name)?nMsg.talker_jid:nMsg.nick_name;
        return DriftUtil.hideNickname(nick);
    }

    private String buildMailText(DriftMessage nMsg) {
        String result = "";
        // Types 1 to 4 share the reply text and 1002001 has its own; any other type yields an
        // empty suffix.
        switch(nMsg.msg_type) {
            case 1:
            case 2:
            case 3:
            case 4:
                result = "\u56de\u590d\u4e86\u4f60\u7684\u74f6\u5b50";
                break;
            case 1002001:
                result = "\u4f60\u6536\u5230\u4e86\u4e00\u4e2a\u6f02\u6d41\u74f6";
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * 发送回复信息
     */
    public DriftMessage sendReplyMsg(DriftMessage nMsg, ResultCallback callback) {
        LogUtil.debug(TAG, "sendReplyMsg");
        byte[] body;
        // Each type is checked before anything is sent; a failed check marks the row failed
        // through failed() and returns without queuing a request.
        if(nMsg.msg_type == 1) {
            body = ByteConverter.toBytes(nMsg.content);
        }
        else if(nMsg.msg_type == 3) {
            // Audio needs both a length and an existing regular file at msg_audio_filename.
            if(TextUtils.isEmpty(nMsg.msg_audio_length)) {
                failed(nMsg, callback);
                return nMsg;
            }
            File audioFile = new File(nMsg.msg_audio_filename);
            if(!audioFile.exists() || !audioFile.isFile()) {
                failed(nMsg, callback);
                return nMsg;
            }
            body = AudioUtil.getInstance().readFileBytes(new File(nMsg.msg_audio_filename));
        }
        else {
            // Type 2 needs msg_md5 and type 4 needs msg_thumb_md5; any other type reaching this
            // branch is only checked for the thumbnail file below.
            if(nMsg.msg_type == 2) {
                if(TextUtils.isEmpty(nMsg.msg_md5) || TextUtils.isEmpty(nMsg.msg_thumb_filename)) {
                    failed(nMsg, callback);
                    return nMsg;
                }
            }
            else if(nMsg.msg_type == 4) {
                if(TextUtils.isEmpty(nMsg.msg_thumb_md5) || TextUtils.isEmpty(nMsg.msg_thumb_filename)) {
                    failed(nMsg, callback);
                    return nMsg;
                }
            }
            // For images and videos the body sent is the thumbnail file, not the full media.
            File file = new File(nMsg.msg_thumb_filename);
            if(!file.exists() || !file.isFile()) {
                failed(nMsg, callback);
                return nMsg;
            }
            BitmapFactory.Options bop = new BitmapFactory.Options();
            bop.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(nMsg.msg_thumb_filename, bop);
            // The buffer length is the file length, and the loop below reads until the buffer is
            // full or the file ends.
            body = new byte[(int) file.length()];
            LogUtil.debug(TAG, "body " + body.length);
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                int off = 0;
                int n;
                // read may return fewer bytes than asked, so off advances by each count until the
                // buffer is full or read returns zero or -1.
                while (off < body.length && (n = fileInputStream.read(body, off, body.length - off)) > 0) {
                    off += n;
                }
                fileInputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                failed(nMsg, callback);
                return nMsg;
            } catch (IOException e) {
                e.printStackTrace();
                failed(nMsg, callback);
                return nMsg;
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        // Keys mirror those parsed in receiveMsg, so the receiving side can rebuild the same
        // fields.
        JSONObject obj = new JSONObject();
        try {
            // Android's JSONObject.put removes the key when the value is null, so unset fields are
            // left out of the extra.
            obj.put("md5", nMsg.msg_md5);
            obj.put("thumb-md5", nMsg.msg_thumb_md5);
            obj.put("length", nMsg.msg_audio_length);
            obj.put("lat", nMsg.msg_lat);
            obj.put("lng", nMsg.msg_lng);
            obj.put("city", nMsg.msg_city);
            obj.put("bottle-jid", nMsg.bottle_jid);
            obj.put("bottle-md5", nMsg.bottle_md5);
            obj.put("bottle-thumb-md5", nMsg.bottle_thumb_md5);
            obj.put("bottle-publish-time", nMsg.bottle_publish_time);
            obj.put("bottle-lat", nMsg.bottle_lat);
            obj.put("bottle-lng", nMsg.bottle_lng);
            obj.put("bottle-city", nMsg.bottle_city);

            // The sender block is always filled from the current user, not from the message.
            JSONObject objUserInfo = new JSONObject();
            objUserInfo.put("jid", CurrentUser.getUser().jid);
            objUserInfo.put("nickname", CurrentUser.getUserInfo().nickname);
            objUserInfo.put("avatar", CurrentUser.getUserInfo().avatar);
            objUserInfo.put("gender", CurrentUser.getUserInfo().gender);
            obj.put("userinfo", objUserInfo);

            JSONObject objBottleUserInfo = new JSONObject();
            objBottleUserInfo.put("jid", nMsg.bottle_jid);
            objBottleUserInfo.put("nickname", nMsg.bottle_nickname);
            objBottleUserInfo.put("gender", nMsg.bottle_gender);
            objBottleUserInfo.put("avatar", nMsg.bottle_avatar);
            obj.put("bottle-userinfo", objBottleUserInfo);

        } catch (JSONException e) {
            e.printStackTrace();
            failed(nMsg, callback);
            return nMsg;
        }
        // The extra is the JSON text converted to bytes by ByteConverter.
        byte[] extra = generalExtraBytes(obj.toString());

        // The same literal "20000001" is also passed to the notification in save2MailBox.
        DeliverMsgReq req = new DeliverMsgReq(body, extra, nMsg.msg_type, nMsg.msg_sender_jid, nMsg.msg_receiver_jid, "20000001");
        deliverMsg(req, nMsg, callback);
        // Returns before the server answers; the final status arrives later through the delivery
        // callbacks.
        return nMsg;
    }

    /**
     * Marks the message failed (status 2) in memory and in its database row, passing -1 as the
     * time, then reports the message through onError if a callback was given.
     */
    final void failed(final DriftMessage nMsg, ResultCallback callback) {
        nMsg.msg_status = 2;
        DriftMsgDAO.updateMsgStatus(nMsg.rowid, 2, -1L);
        if(callback != null) {
            callback.onError(nMsg);
        }
    }

    /**
     * Timeout and error both end in failed(); a response sets status 1 and stores the server
     * timestamp for the row identified by rid.
     */
    private void deliverMsg(DeliverMsgReq deliverMsgReq, final DriftMessage nMsg, final ResultCallback callback) {
        RequestCallback requestCallback = new RequestCallback(deliverMsgReq.getSeriId(), nMsg.rowid) {
            @Override
            public void onTimeout() {
                failed(nMsg, callback);
            }
            @Override
            public void onResp(Object object) {
                LogUtil.verbose(TAG, "deliverMsg Object resp rowid:" + rid);
                DeliverMsgResp resp = new DeliverMsgResp((qd_mailer) object);
                nMsg.msg_status = 1;
                DriftMsgDAO.updateMsgStatus(rid, 1, resp.serverTimestamp.intValue());
                if(callback != null) {
                    callback.onResp(nMsg);
                }
            }

            @Override
            public void onError(Object object) {
                failed(nMsg, callback);
            }
        };
        RequestQueue.getInstance().send(deliverMsgReq, requestCallback);
    }

    /**
     * Turns the extra JSON text into bytes for DeliverMsgReq.
     */
    private byte[] generalExtraBytes(String content) {
        return ByteConverter.toBytes(content);
    }

    /**
     * Builds an outgoing video reply to a bottle; receiver and talker are the bottle author,
     * bottle_type is fixed to "0" and msg_type is left at its default for the caller to set.
     */
    public DriftMessage createMessage(VideoModel videoModel, DriftBottle nBottle) {
        DriftMessage nMsg = new DriftMessage();
        nMsg.msg_md5 = videoModel.mVideoMD5;
        nMsg.msg_thumb_md5 = videoModel.mImageMD5;
        nMsg.msg_video_filename = videoModel.mVideoFilePath;
        nMsg.msg_thumb_filename = videoModel.mThumbnailFilePath;

        nMsg.msg_status = 0;
        nMsg.msg_sender_jid = CurrentUser.getUser().jid;

        nMsg.msg_lng = "" + LocationEngine.getInstance().longitude;
        nMsg.msg_lat = "" + LocationEngine.getInstance().latitude;
        nMsg.msg_city = LocationEngine.getInstance().city;

        nMsg.msg_box_type = 1;

        // Time is stored in seconds, matching the seconds-based times of received messages.
        nMsg._time = System.currentTimeMillis()/1000;

        nMsg.bottle_jid = nBottle.jid;
        nMsg.bottle_md5 = nBottle.md5;
        nMsg.bottle_thumb_md5 = nBottle.icon_md5;
        nMsg.bottle_publish_time = nBottle.ctime;
        nMsg.bottle_type = "0";
        nMsg.bottle_lat = nBottle.latitude;
        nMsg.bottle_lng = nBottle.longitude;
        nMsg.bottle_city = nBottle.city;
        nMsg.bottle_nickname = nBottle.nickname;
        nMsg.bottle_gender = nBottle.gender;
        nMsg.bottle_avatar = nBottle.avatar;

        nMsg.msg_receiver_jid = nBottle.jid;
        nMsg.nick_name = nBottle.nickname;
        nMsg.talker_jid = nBottle.jid;
        nMsg.msg_gender = nBottle.gender;
        nMsg.msg_avatar_url = nBottle.avatar;

        return nMsg;
    }

    /**
     * Video reply inside an existing conversation; unlike the image, audio and text variants, the
     * receiver and talker come from nReceiveMsg.msg_sender_jid rather than talker_jid.
     */
    public DriftMessage createMessage(VideoModel videoModel, DriftMessage nReceiveMsg) {
        DriftMessage nMsg = new DriftMessage();
        nMsg.msg_md5 = videoModel.mVideoMD5;
        nMsg.msg_thumb_md5 = videoModel.mImageMD5;
        nMsg.msg_video_filename = videoModel.mVideoFilePath;
        nMsg.msg_thumb_filename = videoModel.mThumbnailFilePath;

        nMsg.msg_status = 0;
        nMsg.msg_sender_jid = CurrentUser.getUser().jid;

        nMsg.msg_lng = "" + LocationEngine.getInstance().longitude;
        nMsg.msg_lat = "" + LocationEngine.getInstance().latitude;
        nMsg.msg_city = LocationEngine.getInstance().city;

        nMsg.msg_box_type = 1;

        nMsg._time = System.currentTimeMillis()/1000;

        nMsg.bottle_jid = nReceiveMsg.bottle_jid;
        nMsg.bottle_md5 = nReceiveMsg.bottle_md5;
        nMsg.bottle_thumb_md5 = nReceiveMsg.bottle_thumb_md5;
        nMsg.bottle_publish_time = nReceiveMsg.bottle_publish_time;
        nMsg.bottle_type = nReceiveMsg.bottle_type;
        nMsg.bottle_lat = nReceiveMsg.bottle_lat;
        nMsg.bottle_lng = nReceiveMsg.bottle_lng;
        nMsg.bottle_city = nReceiveMsg.bottle_city;
        nMsg.bottle_nickname = nReceiveMsg.bottle_nickname;
        nMsg.bottle_gender = nReceiveMsg.bottle_gender;
        nMsg.bottle_avatar = nReceiveMsg.bottle_avatar;

        nMsg.msg_receiver_jid = nReceiveMsg.msg_sender_jid;
        nMsg.nick_name = nReceiveMsg.nick_name;
        nMsg.talker_jid = nReceiveMsg.msg_sender_jid;
        nMsg.msg_gender = nReceiveMsg.msg_gender;
        nMsg.msg_avatar_url = nReceiveMsg.msg_avatar_url;

        return nMsg;
    }

    /**
     * Image reply: msg_md5 is the md5 of the original file, while the compressed copy becomes the
     * thumbnail that sendReplyMsg actually sends for type 2.
     */
    public DriftMessage createMessageImage(String filePath, DriftMessage nReceiveMsg) {
        DriftMessage nMsg = new DriftMessage();
        nMsg.msg_md5 = VideoEngine.getMd5String(filePath);
        nMsg.msg_video_filename = filePath;
        nMsg.msg_thumb_filename = BitmapUtils.compressImageFile(filePath);

        nMsg.msg_type = 2;
        nMsg.msg_status = 0;
        nMsg.msg_sender_jid = CurrentUser.getUser().jid;

        nMsg.msg_lng = "" + LocationEngine.getInstance().longitude;
        nMsg.msg_lat = "" + LocationEngine.getInstance().latitude;
        nMsg.msg_city = LocationEngine.getInstance().city;

        nMsg.msg_box_type = 1;

        nMsg._time = System.currentTimeMillis() / 1000;

        nMsg.bottle_jid = nReceiveMsg.bottle_jid;
        nMsg.bottle_md5 = nReceiveMsg.bottle_md5;
        nMsg.bottle_thumb_md5 = nReceiveMsg.bottle_thumb_md5;
        nMsg.bottle_publish_time = nReceiveMsg.bottle_publish_time;
        nMsg.bottle_type = nReceiveMsg.bottle_type;
        nMsg.bottle_lat = nReceiveMsg.bottle_lat;
        nMsg.bottle_lng = nReceiveMsg.bottle_lng;
        nMsg.bottle_city = nReceiveMsg.bottle_city;
        nMsg.bottle_nickname = nReceiveMsg.bottle_nickname;
        nMsg.bottle_gender = nReceiveMsg.bottle_gender;
        nMsg.bottle_avatar = nReceiveMsg.bottle_avatar;

        nMsg.msg_receiver_jid = nReceiveMsg.talker_jid;
        nMsg.nick_name = nReceiveMsg.nick_name;
        nMsg.talker_jid = nReceiveMsg.talker_jid;
        nMsg.msg_gender = nReceiveMsg.msg_gender;
        nMsg.msg_avatar_url = nReceiveMsg.msg_avatar_url;

        return nMsg;
    }

    /**
     * Audio reply; the duration in seconds is stored as a string because sendReplyMsg refuses
     * audio whose length is empty.
     */
    public DriftMessage createMessageAudio(String filePath, DriftMessage nReceiveMsg) {
        DriftMessage nMsg = new DriftMessage();
        nMsg.msg_audio_filename = filePath;
        nMsg.msg_audio_length = String.valueOf(AudioUtil.getInstance().getFileDurationSeconds(filePath));
        nMsg.msg_type = 3;
        nMsg.msg_status = 0;
        nMsg.msg_sender_jid = CurrentUser.getUser().jid;

        nMsg.msg_lng = "" + LocationEngine.getInstance().longitude;
        nMsg.msg_lat = "" + LocationEngine.getInstance().latitude;
        nMsg.msg_city = LocationEngine.getInstance().city;

        nMsg.msg_box_type = 1;

        nMsg._time = System.currentTimeMillis() / 1000;

        nMsg.bottle_jid = nReceiveMsg.bottle_jid;
        nMsg.bottle_md5 = nReceiveMsg.bottle_md5;
        nMsg.bottle_thumb_md5 = nReceiveMsg.bottle_thumb_md5;
        nMsg.bottle_publish_time = nReceiveMsg.bottle_publish_time;
        nMsg.bottle_type = nReceiveMsg.bottle_type;
        nMsg.bottle_lat = nReceiveMsg.bottle_lat;
        nMsg.bottle_lng = nReceiveMsg.bottle_lng;
        nMsg.bottle_city = nReceiveMsg.bottle_city;
        nMsg.bottle_nickname = nReceiveMsg.bottle_nickname;
        nMsg.bottle_gender = nReceiveMsg.bottle_gender;
        nMsg.bottle_avatar = nReceiveMsg.bottle_avatar;

        nMsg.msg_receiver_jid = nReceiveMsg.talker_jid;
        nMsg.nick_name = nReceiveMsg.nick_name;
        nMsg.talker_jid = nReceiveMsg.talker_jid;
        nMsg.msg_gender = nReceiveMsg.msg_gender;
        nMsg.msg_avatar_url = nReceiveMsg.msg_avatar_url;

        return nMsg;
    }

    /**
     * Text reply; sendReplyMsg sends the content itself as the body.
     */
    public DriftMessage createMessageText(String content, DriftMessage nReceiveMsg) {
        DriftMessage nMsg = new DriftMessage();
        nMsg.content = content;
        nMsg.msg_type = 1;
        nMsg.msg_status = 0;
        nMsg.msg_sender_jid = CurrentUser.getUser().jid;

        nMsg.msg_lng = "" + LocationEngine.getInstance().longitude;
        nMsg.msg_lat = "" + LocationEngine.getInstance().latitude;
        nMsg.msg_city = LocationEngine.getInstance().city;

        nMsg.msg_box_type = 1;

        nMsg._time = System.currentTimeMillis() / 1000;

        nMsg.bottle_jid = nReceiveMsg.bottle_jid;
        nMsg.bottle_md5 = nReceiveMsg.bottle_md5;
        nMsg.bottle_thumb_md5 = nReceiveMsg.bottle_thumb_md5;
        nMsg.bottle_publish_time = nReceiveMsg.bottle_publish_time;
        nMsg.bottle_type = nReceiveMsg.bottle_type;
        nMsg.bottle_lat = nReceiveMsg.bottle_lat;
        nMsg.bottle_lng = nReceiveMsg.bottle_lng;
        nMsg.bottle_city = nReceiveMsg.bottle_city;
        nMsg.bottle_nickname = nReceiveMsg.bottle_nickname;
        nMsg.bottle_gender = nReceiveMsg.bottle_gender;
        nMsg.bottle_avatar = nReceiveMsg.bottle_avatar;

        nMsg.msg_receiver_jid = nReceiveMsg.talker_jid;
        nMsg.nick_name = nReceiveMsg.nick_name;
        nMsg.talker_jid = nReceiveMsg.talker_jid;
        nMsg.msg_gender = nReceiveMsg.msg_gender;
        nMsg.msg_avatar_url = nReceiveMsg.msg_avatar_url;

        return nMsg;
    }

    /**
     * Builds a local status 4 message in the received box that represents a bottle, with the
     * bottle author as sender and talker and the current user as receiver.
     */
    public DriftMessage createFadeMsgFromBottle(DriftBottle bottle) {
        DriftMessage driftMessage = new DriftMessage();

        driftMessage.msg_md5 = bottle.md5;
        driftMessage.msg_thumb_md5 = bottle.icon_md5;

        driftMessage.msg_status = 4;
        driftMessage.msg_box_type = 2;

        driftMessage.msg_sender_jid = bottle.jid;

        driftMessage.msg_lng = bottle.longitude;
        driftMessage.msg_lat = bottle.latitude;
        driftMessage.msg_city = bottle.city;

        // The publish time is parsed with the given pattern and divided by 1000 for seconds, e.g.
        // 1,500,000 ms becomes 1500.
        driftMessage._time = DriftUtil.getTime(bottle.ctime, "yyyy-MM-dd HH:mm:ss")/1000;
        driftMessage.msg_thumb_filename = bottle.imagefilename;
        driftMessage.msg_video_filename = bottle.videofilename;

        driftMessage.bottle_jid = bottle.jid;
        driftMessage.bottle_md5 = bottle.md5;
        driftMessage.bottle_thumb_md5 = bottle.icon_md5;
        driftMessage.bottle_publish_time = bottle.ctime;
        driftMessage.bottle_lat = bottle.latitude;
        driftMessage.bottle_lng = bottle.longitude;
        driftMessage.bottle_city = bottle.city;
        driftMessage.bottle_nickname = bottle.nickname;
        driftMessage.bottle_gender = bottle.gender;
        driftMessage.bottle_avatar = bottle.avatar;

        driftMessage.msg_receiver_jid = CurrentUser.getUser().jid;
        driftMessage.nick_name = bottle.nickname;
        driftMessage.talker_jid = bottle.jid;
        driftMessage.msg_gender = bottle.gender;
        driftMessage.msg_avatar_url = bottle.avatar;

        return driftMessage;
    }

    /**
     * Builds the status 4 bottle entry for a conversation from the bottle fields of an existing
     * message.
     */
    public DriftMessage createFadeMsgFromMsg(DriftMessage msg) {
        DriftMessage driftMessage = new DriftMessage();

        driftMessage.msg_md5 = msg.bottle_md5;
        driftMessage.msg_thumb_md5 = msg.bottle_thumb_md5;

        driftMessage.msg_status = 4;

        // Box type 1 when the current user threw the bottle, otherwise 2.
        if(msg.bottle_jid.equals(CurrentUser.getUser().jid)) {
            driftMessage.msg_box_type = 1;
        }
        else {
            driftMessage.msg_box_type = 2;
        }

        driftMessage.msg_sender_jid = msg.bottle_jid;

        driftMessage.msg_lng = msg.bottle_lng;
        driftMessage.msg_lat = msg.bottle_lat;
        driftMessage.msg_city = msg.bottle_city;

        driftMessage._time = DriftUtil.getTime(msg.bottle_publish_time, "yyyy-MM-dd HH:mm:ss")/1000;

        driftMessage.bottle_jid = msg.bottle_jid;
        driftMessage.bottle_md5 = msg.bottle_md5;
        driftMessage.bottle_thumb_md5 = msg.bottle_thumb_md5;
        driftMessage.bottle_publish_time = msg.bottle_publish_time;
        driftMessage.bottle_lat = msg.bottle_lat;
        driftMessage.bottle_lng = msg.bottle_lng;
        driftMessage.bottle_city = msg.bottle_city;
        driftMessage.bottle_nickname = msg.bottle_nickname;
        driftMessage.bottle_gender = msg.bottle_gender;
        driftMessage.bottle_avatar = msg.bottle_avatar;

        driftMessage.msg_receiver_jid = CurrentUser.getUser().jid;
        driftMessage.nick_name = msg.bottle_nickname;
        // When the bottle is the user's own, the conversation partner is the replier
        // (msg_sender_jid); otherwise it is the bottle author.
        if(CurrentUser.getUser().jid.equals(msg.bottle_jid)) {
            driftMessage.talker_jid = msg.msg_sender_jid;
        }
        else {
            driftMessage.talker_jid = msg.bottle_jid;
        }
        driftMessage.msg_gender = msg.bottle_gender;
        driftMessage.msg_avatar_url = msg.bottle_avatar;

        return driftMessage;
    }

    /**
     * Same save-then-index order as handleMsg, but with no notification or listener events.
     */
    public DriftMessageIndex saveMsgAndUpdateIndex(DriftMessage driftMessage) {
        DriftMsgDAO.save(driftMessage);
        DriftMessageIndex messageIndex = DriftMsgIndexDAO.updateMsgIndex(driftMessage);
        return messageIndex;
    }

    /**
     * Deletes the conversation locally, requests the blacklist, deletes the bottle and then
     * notifies shield observers with its md5; the network callback only logs the outcome.
     */
    public void deleteMsgIndexAdd2Black(DriftMessageIndex index) {

        NetCallback<Boolean, String> callback = new NetCallback<Boolean, String>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                LogUtil.debug(TAG, "deleteMessage add2BlackList success");
            }

            @Override
            public void onFailed(String s) {
                LogUtil.debug(TAG, "deleteMessage add2BlackList failed");
            }
        };

        DriftMsgEngine.getInstance().deleteMsgAdd2Black(index, callback);
        DriftEngine.getInstance().deleteBottle(index.bottle_md5);
        mDriftShieldObservable.onChanged(index.bottle_md5);
    }

    /**
     * 删除消息，并且加入黑名单
     */
    private void deleteMsgAdd2Black(DriftMessageIndex deletingMessageIndex, NetCallback<Boolean, String> callback) {
        // Local deletion happens before the blacklist request, so it does not depend on the
        // request's result.
        DriftMsgEngine.getInstance().deleteMsgIndexAllMsg(deletingMessageIndex.talker_jid, deletingMessageIndex.bottle_md5);
        DriftMsgEngine.getInstance().add2BlackList(deletingMessageIndex.talker_jid, callback);
    }

    /**
     * 加入黑名单
     */
    public void add2BlackList(String shieldJid, NetCallback<Boolean, String> callback) {
        DriftRequestData driftRequestData = new DriftRequestData();
        driftRequestData.add2BlackList(shieldJid, callback);
    }

    /**
     * 删除与该用户在该瓶子下的消息及消息索引
     */
    public void deleteMsgIndexAllMsg(final String talker_jid, final String bottle_md5) {
        // Removes each message returned for this bottle and talker, query arguments 0 and 100
        // included, with its files, then removes the index row.
        List<DriftMessage> driftMessageList = DriftMsgDAO.queryMsgList(bottle_md5, talker_jid, 0, 100);
        for(DriftMessage nMsg:driftMessageList){
            deleteDriftMessage(nMsg);
        }
        DriftMsgIndexDAO.deleteMsg(talker_jid, bottle_md5);
    }

    /**
     * Deletes the database row and then the video and thumbnail files named by the message.
     */
    public void deleteDriftMessage(DriftMessage nMsg) {
        DriftMsgDAO.deleteMsg(nMsg);
        VideoEngine.deleteVideoFile(nMsg.msg_video_filename, nMsg.msg_thumb_filename);
    }

    public void addDriftShieldObserver(Observer observer) {
        mDriftShieldObservable.addObserver(observer);
    }

    public void delDriftShieldObserver(Observer observer) {
        mDriftShieldObservable.deleteObserver(observer);
    }

    private static class DriftShieldObservable extends Observable {
        /**
         * java.util.Observable's notifyObservers does nothing unless setChanged was called first,
         * so both steps are needed.
         */
        public void onChanged(Object value) {
            setChanged();
            notifyObservers(value);
        }
    }

}
