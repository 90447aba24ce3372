package com.lorvelix.components.drift.db.entity;

import android.graphics.Bitmap;

import com.lorvelix.db.annotate.EADBField;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * Per-conversation summary row holding the latest message's fields, with msg_jid and an unread
 * count. It has no msg_id and no sender or receiver jids.
 */
public class DriftMessageIndex implements INotifyMsg, Serializable {

    public static final String _ID = "_id";

    @EADBField(fieldName = _ID, mode = EADBField.EADBFieldMode.Key)
    public long rowid;
    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Integer)
    public long _time;
    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Integer)
    public int msg_type = DriftMessage.MsgType.REPLY_DRIFT_BOTTLE_VIDEO;

    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Integer)
    public int msg_status;

    //会话相关
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String msg_jid;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String bottle_jid;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String bottle_md5;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String bottle_thumb_md5;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String bottle_publish_time;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String bottle_type = DriftMessage.BottleType.NORMAL_BOTTLE;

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
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String bottle_gender = "f";

    /**
     * msg_unreadnum is NotNull. msg_box_type below is not, unlike in DriftMessage.
     */
    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Integer)
    public int msg_unreadnum;
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int msg_box_type = DriftMessage.MsgBoxType.SEND_MSG;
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
    public String talker_jid;

    @EADBField(mode = {
            EADBField.EADBFieldMode.Default
    }, type = EADBField.EADBFieldType.Text)
    public String extra;

    public WeakReference<Bitmap> mAvatarCache;

    /**
     * Returns MESSAGE_INDEX so notification listeners can tell a conversation update from a single
     * message.
     */
    @Override
    public int getNotifyMsgType() {
        return NotifyMsgType.MESSAGE_INDEX;
    }

    /**
     * Same rule as DriftMessage: only SEND_MSG counts as sent by me.
     */
    public boolean isSendByMe() {
        return msg_box_type == DriftMessage.MsgBoxType.SEND_MSG;
    }
}
