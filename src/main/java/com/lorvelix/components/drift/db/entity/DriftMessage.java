/*
 * Describes one reply message exchanged over a drift bottle, stored as a table row with the
 * bottle's details copied beside the message's own. As a list item through IItemData, it reports a
 * view type from getDataType, which folds the message kind and direction into one int through
 * getMessageType. As a notification item through INotifyMsg, it always reports MESSAGE. _ID names
 * the key column; the other string constants are key names, and those after the service comment
 * are marked as service block fields. The nested classes hold the allowed codes for msg_type,
 * msg_box_type and bottle_type.
 */
package com.lorvelix.components.drift.db.entity;

import android.graphics.Bitmap;

import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.db.annotate.EADBField;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class DriftMessage implements IItemData, INotifyMsg, Serializable {

    public static final String TABLE_NAME = DriftMessage.class.getSimpleName();

    /**
     * rowid is given this column name through fieldName, so the key column is _id rather than
     * rowid.
     */
    public static final String _ID = "_id";
    public static final String CITY = "city";
    public static final String GENDER = "gender";
    public static final String AVATAR = "avatar";
    public static final String NICKNAME = "nickname";

    public static final String LAT = "lat";
    public static final String LNG = "lng";

    //service块字段
    public static final String JID = "jid";
    public static final String MD5 = "md5";
    /**
     * Keys here use hyphens while the matching fields use underscores, for example bottle-md5
     * against bottle_md5.
     */
    public static final String THUMB_MD5 = "thumb-md5";
    public static final String USERINFO = "userinfo";
    public static final String BOTTLE_JID = "bottle-jid";
    public static final String BOTTLE_MD5 = "bottle-md5";
    public static final String BOTTLE_TYPE = "bottle-type";
    public static final String BOTTLE_THUMB_MD5 = "bottle-thumb-md5";
    public static final String BOTTLE_LAT = "bottle-lat";
    public static final String BOTTLE_LNG = "bottle-lng";
    public static final String BOTTLE_CITY = "bottle-city";
    public static final String BOTTLE_PUBLISH_TIME = "bottle-publish-time";
    public static final String BOTTLE_USERINFO = "bottle-userinfo";
    /**
     * The user info keys reuse the same strings as the top-level JID, NICKNAME, AVATAR and GENDER
     * keys: "jid", "nickname", "avatar" and "gender".
     */
    public static final String BOTTLE_USERINFO_JID = "jid";
    public static final String BOTTLE_USERINFO_NICKNAME = "nickname";
    public static final String BOTTLE_USERINFO_AVATAR = "avatar";
    public static final String BOTTLE_USERINFO_GENDER = "gender";

    public static final String AUDIO_LENGTH = "length";

    /**
     * Values for msg_type. getMessageType shifts them left by four bits, so each must stay small
     * enough for the shifted value to fit an int: 1002001 becomes 16032016.
     */
    public static class MsgType {
        public static final int REPLY_DRIFT_BOTTLE_TEXT = 1;
        public static final int REPLY_DRIFT_BOTTLE_IMAGE = 2;
        public static final int REPLY_DRIFT_BOTTLE_AUDIO = 3;
        public static final int REPLY_DRIFT_BOTTLE_VIDEO = 4;
        public static final int SYSTEM_DRIFT_BOTTLE = 1002001;
    }

    /**
     * Values for msg_box_type; only SEND_MSG counts as outgoing, and isSendByMe and getMessageType
     * read any other value as received.
     */
    public static class MsgBoxType {
        public static final int SEND_MSG = 1;
        public static final int RECEIVE_MSG = 2;
    }

    /**
     * Codes for bottle_type, kept as strings because the column is Text.
     */
    public static class BottleType {
        public static final String NORMAL_BOTTLE = "0";   //普通漂流
        public static final String DIRECT_BOTTLE = "1";  //定向瓶
    }

    /**
     * Key column, written under the name _id.
     */
    @EADBField(fieldName = _ID, mode = EADBField.EADBFieldMode.Key)
    public long rowid;
    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Integer)
    public long _time;
    /**
     * New messages default to the video reply type until a caller sets another.
     */
    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Integer)
    public int msg_type = MsgType.REPLY_DRIFT_BOTTLE_VIDEO;
    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Integer)
    public long msg_id;
    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Integer)
    public int msg_status;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String bottle_jid;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String bottle_md5;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String bottle_thumb_md5;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String bottle_publish_time;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String bottle_type = BottleType.NORMAL_BOTTLE;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String bottle_lat;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String bottle_lng;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String bottle_city;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String bottle_nickname;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String bottle_avatar;
    /**
     * Defaults to "f" when no bottle gender is copied in.
     */
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String bottle_gender = "f";

    @EADBField(type = EADBField.EADBFieldType.Text) //发送者Jid
    public String msg_sender_jid;
    @EADBField(type = EADBField.EADBFieldType.Text) //接收者Jid
    public String msg_receiver_jid;
    /**
     * Defaults to SEND_MSG, so a message counts as sent by this user unless it is marked
     * RECEIVE_MSG.
     */
    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Integer)
    public int msg_box_type = MsgBoxType.SEND_MSG;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String msg_md5;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String msg_thumb_md5;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String msg_audio_length;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String content;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String msg_lat;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String msg_lng;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String msg_city;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String nick_name;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String msg_gender;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String msg_avatar_url;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String msg_video_filename;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String msg_thumb_filename;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String msg_audio_filename;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String talker_jid;

    /**
     * Transient, so Java serialization skips the cached avatar, and weak, so the bitmap can be
     * reclaimed; callers must handle both a null field and get() returning null.
     */
    public transient WeakReference<Bitmap> mAvatarCache;
    public int img_progress;

    /**
     * Every DriftMessage reports the MESSAGE kind, never MESSAGE_INDEX.
     */
    @Override
    public int getNotifyMsgType() {
        return NotifyMsgType.MESSAGE;
    }

    /**
     * View type for the list adapter, built from the message kind and its direction.
     */
    @Override
    public int getDataType() {
        return getMessageType(msg_type, msg_box_type);
    }

    /**
     * Shifts msgType left by four bits and negates the result for anything but SEND_MSG, so the
     * sign carries the direction. A sent audio reply (3) gives 48, a received one gives -48, and a
     * sent text reply (1) gives 16. Distinct positive kinds give distinct results, but a kind of 0
     * would give 0 in both directions.
     */
    public static int getMessageType(int msgType, int msgBoxType) {
        int index = msgType << 4;
        if (msgBoxType != MsgBoxType.SEND_MSG) {
            index = -index;
        }
        return index;
    }

    /**
     * Only SEND_MSG counts as sent; every other box type, including unknown values, is treated as
     * received.
     */
    public boolean isSendByMe() {
        return msg_box_type == MsgBoxType.SEND_MSG;
    }

    /**
     * Debug text of every field, including the avatar cache reference itself rather than the
     * bitmap.
     */
    @Override
    public String toString() {
        return "DriftMessage [mAvatarCache=" + mAvatarCache + ", rowid=" + rowid + ", _time=" + _time + ", msg_type="
                + msg_type + ", msg_id=" + msg_id + ", msg_status=" + msg_status + ", bottle_jid=" + bottle_jid
                + ", bottle_md5=" + bottle_md5 + ", bottle_thumb_md5=" + bottle_thumb_md5 + ", bottle_publish_time="
                + bottle_publish_time + ", bottle_type=" + bottle_type + ", bottle_lat=" + bottle_lat + ", bottle_lng="
                + bottle_lng + ", bottle_city=" + bottle_city + ", bottle_nickname=" + bottle_nickname + ", bottle_avatar="
                + bottle_avatar + ", bottle_gender=" + bottle_gender + ", msg_sender_jid=" + msg_sender_jid
                + ", msg_receiver_jid=" + msg_receiver_jid + ", msg_box_type=" + msg_box_type + ", msg_md5=" + msg_md5
                + ", msg_thumb_md5=" + msg_thumb_md5 + ", msg_audio_length=" + msg_audio_length + ", content=" + content
                + ", msg_lat=" + msg_lat + ", msg_lng=" + msg_lng + ", msg_city=" + msg_city + ", nick_name=" + nick_name
                + ", msg_gender=" + msg_gender + ", msg_avatar_url=" + msg_avatar_url + ", msg_video_filename=" + msg_video_filename
                + ", msg_thumb_filename=" + msg_thumb_filename + ", msg_audio_filename=" + msg_audio_filename + ", talker_jid="
                + talker_jid + ", img_progress=" + img_progress + "]";
    }


}
