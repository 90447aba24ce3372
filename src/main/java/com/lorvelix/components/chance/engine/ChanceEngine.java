/*
 * Sends and receives chance messages (text, image, audio) through the request queue and keeps them
 * in the local message and message-box stores. Each send builds a ChanceMessage and packs the
 * current user's profile JSON plus an optional JPEG avatar into an extra block. It then saves the
 * row, pushes a message-box update and delivers the request, and the delivery callbacks mark the
 * row sent or failed. Receiving pulls pages from the server through getMsgs, dispatches each
 * message by type, unpacks the same extra block and notifies listeners. Two notifier channels are
 * shared: the engine itself for saved incoming messages, and mMessageBoxNotifyHandler for
 * message-box items.
 */
package com.lorvelix.components.chance.engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.lorvelix.components.chance.db.dao.FriendDAO;
import com.lorvelix.components.chance.db.dao.MessageBoxDAO;
import com.lorvelix.components.chance.db.dao.MessageDAO;
import com.lorvelix.components.chance.db.entity.ChanceMessage;
import com.lorvelix.components.chance.db.entity.ChanceMessageBoxItem;
import com.lorvelix.components.chance.db.entity.Friend;
import com.lorvelix.connection.ConnectManager;
import com.lorvelix.connection.RequestQueue;
import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.db.model.ConfigData;
import com.lorvelix.message.MessageCacheUtils;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.protocol.codec.IntByteCodec;
import com.lorvelix.protocol.codec.StringCodec;
import com.lorvelix.protocol.model.DeliverMsgReq;
import com.lorvelix.protocol.model.DeliverMsgResp;
import com.lorvelix.protocol.model.GetMessagesReq;
import com.lorvelix.protocol.model.GetMessagesResp;
import com.lorvelix.utils.AudioUtil;
import com.lorvelix.utils.ByteConverter;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogFileWriter;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.NotificationHelper;
import com.lorvelix.utils.NotifierChannel;
import com.lorvelix.utils.SystemUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import qd.protocol.messages.qd_mailer;
import qd.protocol.messages.qd_message;

public class ChanceEngine extends NotifierChannel {

    /**
     * URI handed to the system notification that notifyMsgBox shows for incoming messages.
     */
    private static final String CHANCE_URI = "qdinner://components/chance";
    private static ChanceEngine instance;
    /**
     * Directory for avatar files written on send and receive, and for received image bodies; the
     * constructor creates it if absent.
     */
    private static final String AVATAR_PATH = FileUtils.getAvatarCacheDir();
    /**
     * Passed as the last argument of every deliver and fetch request built here.
     */
    private static final String SERVER_ID = "20000000";
    static final String TAG = ChanceEngine.class.getSimpleName();
    /**
     * Set through setCurrentFriend and may be null; incoming messages from this jid skip the
     * message-box update and system notification in notifyMsgBox.
     */
    private Friend mCurrentFriend;

    /**
     * The engine itself broadcasts saved incoming messages under this flag, while message-box
     * items go out under N_FLAG_MSG_BOX_RECEIVE on the separate channel below.
     */
    public static final int N_FLAG_MSG_RECEIVE = 17;
    public static final int N_FLAG_MSG_BOX_RECEIVE = 18;
    NotifierChannel mMessageBoxNotifyHandler = new NotifierChannel(N_FLAG_MSG_BOX_RECEIVE);

    public Friend getCurrentFriend() {
        return mCurrentFriend;
    }

    private ChanceEngine() {
        super(N_FLAG_MSG_RECEIVE);
        File file = new File(AVATAR_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Lazy singleton; synchronized so concurrent first calls still create only one engine, which
     * matters because the engine holds the isGettingMsg guard and the current friend.
     */
    public static synchronized ChanceEngine getInstance() {
        if (instance == null) {
            instance = new ChanceEngine();
        }
        return instance;
    }

    public void setCurrentFriend(Friend friend){
        this.mCurrentFriend = friend;
    }

    /**
     * Returns the message at once; the final outcome arrives through resultCallback. The request
     * is built before saving so its serial id becomes msgid, and the row is saved before delivery
     * so the callbacks can update it by rowid. The message-box notify shows the pending message
     * before the server answers.
     */
    public ChanceMessage sendAudioMsg(String jid, Bitmap avatar, String audioPath, final ResultCallback resultCallback) {
        // 1000011 is the type handleMsg routes to handleAudioMsg; the content holds the local path
        // in URL form so reSendAudioMsg can recover the file with parseUrl.
        final ChanceMessage msg = new ChanceMessage("0", jid, System.currentTimeMillis() / 1000, 0, 0, 1000011, MessageCacheUtils.buildUrlContent(audioPath), "");
        Friend friend = FriendDAO.getInstance().queryFriendByJid(msg.jid);
        if (friend != null) {
            msg.nick_name = friend.nick_name;
            msg.avatar = friend.avatar;
        }
        if (avatar != null) {
            msg.local_avatar = saveAvatar(avatar);
            msg.mAvatarCache = new WeakReference<Bitmap>(avatar);
        }
        byte[] audios = AudioUtil.getInstance().readFileBytes(new File(audioPath));
        JSONObject extraObj = new JSONObject();
        try {
            extraObj.put("length", AudioUtil.getInstance().getFileDurationSeconds(audioPath));
            extraObj.put("radar.gender", CurrentUser.getUserInfo().gender);
            extraObj.put("radar.nickname", CurrentUser.getUserInfo().nickname);
            extraObj.put("radar.avatar", CurrentUser.getUserInfo().avatar);
        } catch (JSONException e) {
            e.printStackTrace();
            failed(msg, resultCallback);
            return msg;
        }
        // Extra block layout: length prefix, profile JSON, then the avatar JPEG if an avatar was
        // given (see generalExtraBytes).
        byte[] content = generalExtraBytes(avatar, extraObj.toString());
        DeliverMsgReq deliverMsgReq = new DeliverMsgReq(audios, content, msg.msgtype, CurrentUser.getUser().jid, msg.jid, SERVER_ID);
        msg.msgid = String.valueOf(deliverMsgReq.getSeriId());
        msg.rowid = MessageDAO.save(msg);
        ChanceMessageBoxItem chanceMessageBoxItem = MessageBoxDAO.addChanceMessage(msg);
        mMessageBoxNotifyHandler.sendNotify(chanceMessageBoxItem);
        deliverMsg(deliverMsgReq, msg, resultCallback);
        return msg;
    }

    /**
     * 根据msg重发
     */
    public ChanceMessage reSendAudioMsg(ChanceMessage msg, final ResultCallback resultCallback) {
        if (TextUtils.isEmpty(msg.content)) {
            failed(msg, resultCallback);
        } else {
            msg.stat = 0;
            JSONObject bodyObj;
            try {
                bodyObj = new JSONObject(msg.content);
            } catch (JSONException e) {
                e.printStackTrace();
                failed(msg, resultCallback);
                return msg;
            }
            // The stored content is the JSON written by sendAudioMsg's URL builder; its "url"
            // field is turned back into the audio file path.
            byte[] audios = AudioUtil.getInstance().readFileBytes(new File(MessageCacheUtils.parseUrl(bodyObj.optString("url"))));
            JSONObject extraObj = new JSONObject();
            try {
                extraObj.put("length", bodyObj.optString("length"));
                extraObj.put("radar.gender", CurrentUser.getUserInfo().gender);
                extraObj.put("radar.nickname", CurrentUser.getUserInfo().nickname);
                extraObj.put("radar.avatar", CurrentUser.getUserInfo().avatar);
            } catch (JSONException e) {
                e.printStackTrace();
                failed(msg, resultCallback);
                return msg;
            }
            String extraStr = extraObj.toString();
            // The weak reference may have been cleared or the bitmap recycled since sending, so
            // the avatar is reloaded from the saved file and cached again.
            Bitmap avatar = msg.mAvatarCache.get();
            if ((null == avatar || avatar.isRecycled()) && !TextUtils.isEmpty(msg.local_avatar)) {
                avatar = BitmapFactory.decodeFile(msg.local_avatar);
                msg.mAvatarCache = new WeakReference<>(avatar);
            }
            byte[] content = generalExtraBytes(avatar, extraStr);

            DeliverMsgReq deliverMsgReq = new DeliverMsgReq(audios, content, msg.msgtype, CurrentUser.getUser().jid, msg.jid, SERVER_ID);
            ChanceMessageBoxItem chanceMessageBoxItem = MessageBoxDAO.addChanceMessage(msg);
            mMessageBoxNotifyHandler.sendNotify(chanceMessageBoxItem);
            deliverMsg(deliverMsgReq, msg, resultCallback);
        }
        return msg;
    }


    /**
     * readLimit is kept as read_time and sent as "radar.image.limit". A missing file or a read
     * error ends in failed without saving a row.
     */
    public ChanceMessage sendImgMsg(String jid, String imgPath, Bitmap avatar, int readLimit, final ResultCallback resultCallback) {
        final ChanceMessage msg = new ChanceMessage("0", jid, System.currentTimeMillis() / 1000, 0, 0, 1000012, "", "");
        Friend friend = FriendDAO.getInstance().queryFriendByJid(msg.jid);
        if (friend != null) {
            msg.nick_name = friend.nick_name;
            msg.avatar = friend.avatar;
        }
        msg.read_time = readLimit;
        msg.img_path = imgPath;
        if (avatar != null) {
            msg.local_avatar = saveAvatar(avatar);
            msg.mAvatarCache = new WeakReference<Bitmap>(avatar);
        }
        File imageFile = new File(imgPath);
        if (imageFile.exists() && imageFile.isFile()) {
            // With inJustDecodeBounds only the width and height are read; no pixel data is
            // decoded.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imgPath, options);
            byte[] buffer = new byte[(int) imageFile.length()];
            // Stored as "width,height", for example a 640x480 image gives "640,480"; setMetaAndBm
            // produces the same format on the receiving side.
            msg.reserve = options.outWidth + "," + options.outHeight;
            //读取文件内容到buffer里
            try {
                FileInputStream inputStream = new FileInputStream(imageFile);
                inputStream.read(buffer);
                inputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                failed(msg, resultCallback);
                return msg;
            } catch (IOException e) {
                e.printStackTrace();
                failed(msg, resultCallback);
                return msg;
            }
            JSONObject extraObj = new JSONObject();
            try {
                extraObj.put("radar.image.limit", readLimit);
                extraObj.put("width", options.outWidth);
                extraObj.put("height", options.outHeight);
                extraObj.put("radar.gender", CurrentUser.getUserInfo().gender);
                extraObj.put("radar.nickname", CurrentUser.getUserInfo().nickname);
                extraObj.put("radar.avatar", CurrentUser.getUserInfo().avatar);
            } catch (JSONException e) {
                e.printStackTrace();
                failed(msg, resultCallback);
                return msg;
            }
            byte[] content = generalExtraBytes(avatar, extraObj.toString());
            DeliverMsgReq deliverMsgReq = new DeliverMsgReq(buffer, content, msg.msgtype, CurrentUser.getUser().jid, msg.jid, SERVER_ID);
            msg.msgid = String.valueOf(deliverMsgReq.getSeriId());
            msg.rowid = MessageDAO.save(msg);
            ChanceMessageBoxItem chanceMessageBoxItem = MessageBoxDAO.addChanceMessage(msg);
            mMessageBoxNotifyHandler.sendNotify(chanceMessageBoxItem);
            deliverMsg(deliverMsgReq, msg, resultCallback);
        } else {
            failed(msg, resultCallback);
        }
        return msg;
    }


    /**
     * Needs the original image file to still exist at img_path; otherwise the message is marked
     * failed. Size and read limit are rebuilt from the file and the stored read_time.
     */
    public ChanceMessage reSendImgMsg(ChanceMessage msg, final ResultCallback resultCallback) {
        if (TextUtils.isEmpty(msg.img_path)) {
            failed(msg, resultCallback);
        } else {
            File imageFile = new File(msg.img_path);
            if (imageFile.exists() && imageFile.isFile()) {
                msg.stat = 0;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(msg.img_path, options);
                byte[] buffer = new byte[(int) imageFile.length()];
                //读取文件内容到buffer里
                try {
                    FileInputStream inputStream = new FileInputStream(imageFile);
                    inputStream.read(buffer);
                    inputStream.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    failed(msg, resultCallback);
                    return msg;
                } catch (IOException e) {
                    e.printStackTrace();
                    failed(msg, resultCallback);
                    return msg;
                }
                JSONObject extraObj = new JSONObject();
                try {
                    extraObj.put("radar.image.limit", msg.read_time);
                    extraObj.put("width", options.outWidth);
                    extraObj.put("height", options.outHeight);
                    extraObj.put("radar.gender", CurrentUser.getUserInfo().gender);
                    extraObj.put("radar.nickname", CurrentUser.getUserInfo().nickname);
                    extraObj.put("radar.avatar", CurrentUser.getUserInfo().avatar);
                } catch (JSONException e) {
                    e.printStackTrace();
                    failed(msg, resultCallback);
                    return msg;
                }
                String extraStr = extraObj.toString();
                Bitmap avatar = msg.mAvatarCache.get();
                if ((null == avatar || avatar.isRecycled()) && !TextUtils.isEmpty(msg.local_avatar)) {
                    avatar = BitmapFactory.decodeFile(msg.local_avatar);
                    msg.mAvatarCache = new WeakReference<>(avatar);
                }
                byte[] content = generalExtraBytes(avatar, extraStr);
                DeliverMsgReq deliverMsgReq = new DeliverMsgReq(buffer, content, msg.msgtype, CurrentUser.getUser().jid, msg.jid, SERVER_ID);
                ChanceMessageBoxItem chanceMessageBoxItem = MessageBoxDAO.addChanceMessage(msg);
                mMessageBoxNotifyHandler.sendNotify(chanceMessageBoxItem);
                deliverMsg(deliverMsgReq, msg, resultCallback);
            } else {
                failed(msg, resultCallback);
            }
        }
        return msg;
    }


    /**
     * Unlike the audio and image paths, only the avatar file is saved here and no weak cache is
     * set; reSendTxtMsg decodes the avatar from local_avatar instead.
     */
    public ChanceMessage sendTextMsg(String jid, String content, Bitmap avatar, final ResultCallback resultCallback) {
        final ChanceMessage msg = new ChanceMessage("0", jid, System.currentTimeMillis() / 1000, 0, 0, 1000010, content, "");
        Friend friend = FriendDAO.getInstance().queryFriendByJid(msg.jid);
        if (friend != null) {
            msg.nick_name = friend.nick_name;
            msg.avatar = friend.avatar;
        }
        if (avatar != null) {
            msg.local_avatar = saveAvatar(avatar);
        }
        JSONObject extraObj = new JSONObject();
        try {
            extraObj.put("radar.gender", CurrentUser.getUserInfo().gender);
            extraObj.put("radar.nickname", CurrentUser.getUserInfo().nickname);
            extraObj.put("radar.avatar", CurrentUser.getUserInfo().avatar);
        } catch (JSONException e) {
            e.printStackTrace();
            failed(msg, resultCallback);
            return msg;
        }
        byte[] extra = generalExtraBytes(avatar, extraObj.toString());
        // For text, the body is just the message content as bytes; the profile data travels in the
        // extra block.
        byte[] body = ByteConverter.toBytes(msg.content);
        DeliverMsgReq req = new DeliverMsgReq(body, extra, msg.msgtype, CurrentUser.getUser().jid, msg.jid, SERVER_ID);
        msg.msgid = String.valueOf(req.getSeriId());

        msg.rowid = MessageDAO.save(msg);
        ChanceMessageBoxItem chanceMessageBoxItem = MessageBoxDAO.addChanceMessage(msg);
        mMessageBoxNotifyHandler.sendNotify(chanceMessageBoxItem);
        deliverMsg(req, msg, resultCallback);
        return msg;
    }


    /**
     * Returns nothing, unlike the other resend methods; results come only through resultCallback.
     * The row is not saved again.
     */
    public void reSendTxtMsg(ChanceMessage msg, final ResultCallback resultCallback) {
        JSONObject extraObj = new JSONObject();
        try {
            extraObj.put("radar.gender", CurrentUser.getUserInfo().gender);
            extraObj.put("radar.nickname", CurrentUser.getUserInfo().nickname);
            extraObj.put("radar.avatar", CurrentUser.getUserInfo().avatar);
        } catch (JSONException e) {
            e.printStackTrace();
            failed(msg, resultCallback);
            return;
        }
        String extraStr = extraObj.toString();
        byte[] content = generalExtraBytes(BitmapFactory.decodeFile(msg.local_avatar), extraStr);
        byte[] body = ByteConverter.toBytes(msg.content);
        DeliverMsgReq req = new DeliverMsgReq(body, content, msg.msgtype, CurrentUser.getUser().jid, msg.jid, SERVER_ID);
        ChanceMessageBoxItem chanceMessageBoxItem = MessageBoxDAO.addChanceMessage(msg);
        mMessageBoxNotifyHandler.sendNotify(chanceMessageBoxItem);
        deliverMsg(req, msg, resultCallback);
    }

    /**
     * Writes the bitmap as JPEG at quality 50 to a new random path and returns that path, or null
     * if creating or writing the file fails.
     */
    private String saveAvatar(Bitmap bitmap) {
        String filePath = generalRandomAvatarPath();
        File f = new File(filePath);
        if (f.exists()) {
            f.delete();
        }
        try {
            f.createNewFile();
            FileOutputStream fos = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            filePath = null;
        } catch (IOException e) {
            e.printStackTrace();
            filePath = null;
        }
        return filePath;
    }

    /**
     * Writes the slice bytes[offset, offset + length) to a new random file. It is used for the
     * avatar tail of a received extra block, and returns the absolute path or null on any failure.
     */
    private String saveBitmap(byte[] bytes, int offset, int length) {
        String filePath = generalRandomAvatarPath();
        File f = new File(filePath);
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            fos.write(bytes, offset, length);
            fos.flush();
            fos.close();
            filePath = f.getAbsolutePath();
        } catch (Exception e) {
            filePath = null;
            e.printStackTrace();
        }
        return filePath;
    }

    /**
     * Builds the extra block: the length-prefixed UTF-8 JSON followed by the avatar JPEG, if any.
     * For example, a 30-byte JSON and a 1000-byte JPEG with a 4-byte prefix give 1034 bytes.
     * setMetaAndBm reads the prefix back as a 4-byte big-endian integer and treats everything
     * after the JSON as the avatar.
     */
    private byte[] generalExtraBytes(Bitmap avatar, String extra) {
        byte[] avatarBytes = null;
        if (avatar != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            avatar.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            avatarBytes = baos.toByteArray();
        }
        byte[] extraBytes = ByteConverter.toBytes(extra);
        byte[] extraLenBytes = IntByteCodec.intToBytes(extraBytes.length);
        byte[] content = new byte[extraLenBytes.length + extraBytes.length + (avatarBytes == null ? 0 : avatarBytes.length)];
        System.arraycopy(extraLenBytes, 0, content, 0, extraLenBytes.length);
        System.arraycopy(extraBytes, 0, content, extraLenBytes.length, extraBytes.length);
        if (avatarBytes != null) {
            System.arraycopy(avatarBytes, 0, content, extraLenBytes.length + extraBytes.length, avatarBytes.length);
        }
        return content;
    }

    /**
     * A random UUID name keeps each saved avatar or image in its own file inside the cache
     * directory.
     */
    public static String generalRandomAvatarPath() {
        return AVATAR_PATH + UUID.randomUUID().toString() + ".at";
    }


    /**
     * Shared failure path for validation errors and delivery timeouts or errors. It writes status
     * 2 to the row and to msg, refreshes the message box, then calls onError if a callback was
     * given.
     */
    final void failed(ChanceMessage msg, final ResultCallback resultCallback) {
        MessageDAO.updateMsgStatus(msg.rowid, 2, -1L);
        msg.stat = 2;
        ChanceMessageBoxItem chanceMessageBoxItem = MessageBoxDAO.addChanceMessage(msg);
        mMessageBoxNotifyHandler.sendNotify(chanceMessageBoxItem);
        if (resultCallback != null) {
            resultCallback.onError(msg);
        }
    }

    /**
     * The callback is keyed by the request's serial id and carries the row id, which onResp reads
     * back as rid.
     */
    private void deliverMsg(DeliverMsgReq req, final ChanceMessage msg, final ResultCallback resultCallback) {
        RequestQueue.getInstance().send(req, new RequestCallback(req.getSeriId().longValue(), msg.rowid) {
            @Override
            public void onTimeout() {
                failed(msg, resultCallback);
            }

            @Override
            public void onResp(Object resp) {
                LogUtil.verbose(TAG, "rowid:" + rid);
                DeliverMsgResp deliverMsgResp = new DeliverMsgResp((qd_mailer) resp);
                // On success the row gets status 1 and the server's timestamp, and msg.stat is set
                // to match so listeners see the sent state.
                MessageDAO.updateMsgStatus(rid, 1, deliverMsgResp.serverTimestamp.intValue());
                msg.stat = 1;
                ChanceMessageBoxItem chanceMessageBoxItem = MessageBoxDAO.addChanceMessage(msg);
                mMessageBoxNotifyHandler.sendNotify(chanceMessageBoxItem);
                if (resultCallback != null) {
                    resultCallback.onResp(msg);
                }
            }

            @Override
            public void onError(Object error) {
                failed(msg, resultCallback);
            }
        });
    }

    /**
     * Guards the paging chain in realGetMsgs; volatile because the request callbacks that clear it
     * may run on another thread than getMsgs.
     */
    volatile boolean isGettingMsg = false;

    /**
     * Calls made while a fetch chain is already running are dropped rather than queued.
     */
    public void getMsgs(long last_id, final int limit) {
        if (!isGettingMsg) {
            isGettingMsg = true;
            realGetMsgs(last_id, limit);
        }
    }


    /**
     * Fetches one page after last_id and recurses while pages come back non-empty. Every way the
     * chain stops (timeout, error, empty page, non-positive last id) clears isGettingMsg so the
     * next getMsgs can start.
     */
    final void realGetMsgs(long last_id, final int limit) {
        final GetMessagesReq getMessagesReq = new GetMessagesReq(last_id, limit, SERVER_ID);
        LogFileWriter.writeLog("get_chance_msgs_req seriid: " + getMessagesReq.getSeriId());
        RequestQueue.getInstance().send(getMessagesReq, new RequestCallback(getMessagesReq.getSeriId().longValue()) {
            @Override
            public void onTimeout() {
                isGettingMsg = false;
            }

            @Override
            public void onResp(Object resp) {
                ConnectManager.getInstance().startMsgTimer();
                GetMessagesResp getMessagesResp = new GetMessagesResp((qd_mailer) resp);
                LogFileWriter.writeLog("get_chance_msgs_resp seriid: " + seriId);
                handleMsg(getMessagesResp);
                if (getMessagesResp.qdmsgs.size() > 0) {
                    // The last message's id becomes the next cursor. For example, a page ending
                    // with message_id 120 saves "120" under key_cmsg_read_id and requests the next
                    // 20 after 120.
                    long client_read_id = getMessagesResp.qdmsgs.get(getMessagesResp.qdmsgs.size() - 1).message_id;
                    ConfigData configData = new ConfigData();
                    configData.key = "key_cmsg_read_id";
                    configData.value = String.valueOf(client_read_id);
                    ConfigData.saveOrUpdate(configData);
                    long read_id = ConfigData.queryChanceClientReadId();
                    if (client_read_id > 0) {
                        LogUtil.verbose(TAG, "client read id:" + read_id + ", server last id:" + getMessagesResp.lastMsgId);
                        realGetMsgs(client_read_id, 20);
                    } else {
                        isGettingMsg = false;
                    }
                } else {
                    isGettingMsg = false;
                }
            }

            @Override
            public void onError(Object error) {
                isGettingMsg = false;
            }
        });
    }

    /**
     * Messages are handled in page order; types other than text, image and audio are skipped.
     */
    final void handleMsg(GetMessagesResp resp) {
        List<qd_message> msgs = resp.qdmsgs;
        if (msgs != null) {
            for (int i = 0; i < msgs.size(); i++) {
                qd_message qd_message = msgs.get(i);
                switch (qd_message.message_type) {
                    case 1000011:
                        handleAudioMsg(qd_message);
                        break;
                    case 1000012:
                        handleImgMsg(qd_message);
                        break;
                    case 1000010:
                        handleTXTMsg(qd_message);
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * The raw body is written to a random file in the avatar cache directory and referenced by
     * img_path; if the write fails, img_path stays unset but the message is still saved.
     */
    private void handleImgMsg(qd_message qd_message) {
        ChanceMessage msg = new ChanceMessage(qd_message.message_id + "", qd_message.sender_jid, qd_message.message_time.intValue(),
                3, 1, qd_message.message_type.intValue(), StringCodec.decode(qd_message.message_body), "");

        if (qd_message.message_body != null) {
            String filePath = generalRandomAvatarPath();
            File f = new File(filePath);
            if (f.exists()) {
                f.delete();
            }
            try {
                f.createNewFile();
                FileOutputStream fos = new FileOutputStream(f);
                fos.write(qd_message.message_body.toByteArray());
                fos.flush();
                fos.close();
                msg.img_path = filePath;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (qd_message.message_extra != null) {
            setMetaAndBm(qd_message, msg);
            // When profile data is present, the content is replaced by the sender's nickname
            // followed by a fixed suffix, which serves as the preview text.
            msg.content = msg.nick_name + "发来的图片";
        }

        // Listeners are notified only when the save returns a non-negative row id.
        long rowId = MessageDAO.save(msg);
        if (rowId >= 0) {
            notifyMsgBox(msg);
            msg.rowid = rowId;
            sendNotify(msg);
        }
    }


    /**
     * The decoded body is the text content; sender profile and avatar come from the extra block
     * through setMetaAndBm.
     */
    private void handleTXTMsg(qd_message qd_message) {
        ChanceMessage msg = new ChanceMessage(qd_message.message_id + "", qd_message.sender_jid, qd_message.message_time.intValue(),
                4, 1, qd_message.message_type.intValue(), StringCodec.decode(qd_message.message_body), "");

        setMetaAndBm(qd_message, msg);

        long rowId = MessageDAO.save(msg);
        if (rowId >= 0) {
            notifyMsgBox(msg);
            msg.rowid = rowId;
            sendNotify(msg);
        }
    }

    /**
     * Skips all of this when the message comes from the conversation currently open in
     * mCurrentFriend. Otherwise it refreshes the box and the chat count, and shows a system
     * notification only when another app is on top and the sender is unknown or not marked
     * is_distribute.
     */
    private void notifyMsgBox(ChanceMessage msg) {
        if (mCurrentFriend == null || !msg.jid.equals(mCurrentFriend.jid)) {
            Friend friend = FriendDAO.getInstance().queryFriendByJid(msg.jid);
            ChanceMessageBoxItem chanceMessageBoxItem = MessageBoxDAO.addChanceMessage(msg);
            mMessageBoxNotifyHandler.sendNotify(chanceMessageBoxItem);
            NotifierRegistry.getInstance().radarChatCountNotifier.sendNotify(null);
            if (SystemUtils.isAnotherAppOnTop() && (friend == null || !friend.is_distribute)) {
                NotificationHelper.getInstance().showMessageNotificationWithUri(false, msg.jid, msg.jid, msg.nick_name, msg.msgtype, msg.content, 1, null, CHANCE_URI, true, 0);
            }
        }
    }

    /**
     * Unpacks the extra block built by generalExtraBytes into msg: the sender profile fields, the
     * image limit and size, and a saved avatar file. A block that is too short or has an
     * out-of-range length leaves msg untouched.
     */
    private void setMetaAndBm(qd_message qd_message, ChanceMessage msg) {
        if (qd_message.message_extra == null) {
            // The row needs a nickname (NOT NULL): without a block it is empty, as it is for a block
            // without "radar.nickname".
            msg.nick_name = "";
            return;
        }
        byte[] bytes = qd_message.message_extra.toByteArray();
        if (bytes == null || bytes.length < 4) {
            return;
        }
        byte[] metaBytes = new byte[4];
        System.arraycopy(bytes, 0, metaBytes, 0, 4);
        int metaLength = IntByteCodec.readIntBE(metaBytes, 0);
        // The declared JSON length must fit after the 4-byte prefix. For example, with a 1034-byte
        // block, a length of 30 is accepted and the avatar is the remaining 1000 bytes, while a
        // length of 2000 is rejected.
        if (metaLength < 0 || metaLength > bytes.length - 4) {
            return;
        }
        byte[] meta = new byte[metaLength];
        System.arraycopy(bytes, 4, meta, 0, metaLength);
        String metaString = "";
        try {
            metaString = new String(meta, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Any bytes left after the JSON are the avatar JPEG, saved to its own file.
        if ((bytes.length - 4 - metaLength) > 0) {
            msg.local_avatar = saveBitmap(bytes, 4 + metaLength, bytes.length - 4 - metaLength);
        }
        // reserve holds the raw JSON unless the block carries image dimensions, in which case it
        // becomes "width,height", for example "640,480".
        msg.reserve = metaString;
        try {
            JSONObject meta_obj = new JSONObject(metaString);
            msg.avatar = meta_obj.optString("radar.avatar");
            msg.gender = meta_obj.optString("radar.gender");
            msg.nick_name = meta_obj.optString("radar.nickname");
            if (meta_obj.has("radar.image.limit")) {
                msg.read_time = meta_obj.optLong("radar.image.limit");
            }
            if (meta_obj.has("width")) {
                msg.reserve = meta_obj.optString("width") + "," + meta_obj.optString("height");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The content is a URL built from the message's cache key, in the same form sendAudioMsg uses
     * for local audio.
     */
    private void handleAudioMsg(qd_message qd_message) {
        String filePath = MessageCacheUtils.buildMessageCacheKey(qd_message);
        String content = MessageCacheUtils.buildUrlContent(filePath);
        ChanceMessage msg = new ChanceMessage(qd_message.message_id + "", qd_message.sender_jid, qd_message.message_time.intValue(),
                3, 1, qd_message.message_type.intValue(), content, "");
        setMetaAndBm(qd_message, msg);

        long rowId = MessageDAO.save(msg);
        if (rowId >= 0) {
            notifyMsgBox(msg);
            msg.rowid = rowId;
            sendNotify(msg);
        }
    }

    /**
     * Lets callers subscribe to message-box updates, which are sent separately from the engine's
     * own incoming-message channel.
     */
    public NotifierChannel getMessageBoxNotifyHandler() {
        return mMessageBoxNotifyHandler;
    }
}
