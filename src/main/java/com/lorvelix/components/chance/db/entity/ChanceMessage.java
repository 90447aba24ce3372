/*
 * Holds one chance-encounter message record: the sender's identity, timing, status, direction and
 * content, with EADBField annotations giving each field's column mode and type. getDataType,
 * required by IItemData, folds msgtype and direct into a single view-type integer through
 * getMessageType, so a mine and an other message of the same kind get distinct types.
 * img_progress, destory_time and mAvatarCache carry no annotation and hold in-memory state only.
 */
package com.lorvelix.components.chance.db.entity;

import android.graphics.Bitmap;

import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.db.annotate.EADBField;

import java.lang.ref.WeakReference;

/**
 * 偶遇记录数据
 */
public class ChanceMessage implements IItemData {
    /**
     * Values for direct; getMessageType treats any value other than DIRECT_MINE as the other side.
     */
    public static final int DIRECT_MINE = 0;
    public static final int DIRECT_OTHER = 1;
    /**
     * Column name given to the key field rowid.
     */
    public static final String _ID = "_id";
    @EADBField(fieldName = _ID, mode = EADBField.EADBFieldMode.Key)
    public long rowid;
    @EADBField(mode = EADBField.EADBFieldMode.NotNull)
    public String jid;
    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Text)
    public String nick_name;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String avatar;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String local_avatar;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String gender;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String msgid;
    @EADBField(mode = {EADBField.EADBFieldMode.NotNull}, type = EADBField.EADBFieldType.Integer)
    public long _time;
    @EADBField(mode = {EADBField.EADBFieldMode.NotNull}, type = EADBField.EADBFieldType.Integer)
    public int stat;
    @EADBField(mode = {EADBField.EADBFieldMode.NotNull}, type = EADBField.EADBFieldType.Integer)
    public int direct;
    @EADBField(mode = {EADBField.EADBFieldMode.NotNull}, type = EADBField.EADBFieldType.Integer)
    public int msgtype;
    @EADBField(mode = {EADBField.EADBFieldMode.NotNull}, type = EADBField.EADBFieldType.Text)
    public String content;
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int read_destroy;
    /**
     * Unlike its neighbours, this field has no EADBField annotation.
     */
    public int img_progress;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String reserve;

    /**
     * 阅后焚毁
     */
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public long read_time;
    /**
     * Also unannotated, unlike read_time just above it.
     */
    public long destory_time;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String img_path;

    /**
     * Fills only the message-level fields; rowid, nick_name, avatar and the rest keep their Java
     * defaults until set separately.
     */
    public ChanceMessage(String msgid, String jid, long _time, int stat, int direct, int msgtype, String content, String reserve) {
        this.msgid = msgid;
        this.jid = jid;
        this._time = _time;
        this.stat = stat;
        this.direct = direct;
        this.msgtype = msgtype;
        this.content = content;
        this.reserve = reserve;
    }

    /**
     * Empty constructor, so an instance can be created first and then filled field by field.
     */
    public ChanceMessage() {

    }

    /**
     * These checks use the small codes 1, 2 and 3 for text, image and audio, not the CMsgType
     * values.
     */
    public boolean isTextMsg() {
        return msgtype == 1;
    }

    public boolean isImgMsg() {
        return msgtype == 2;
    }

    public boolean isAudioMsg() {
        return msgtype == 3;
    }

    @Override
    public int getDataType() {
        return getMessageType(msgtype, direct);
    }

    /**
     * Shifts the type left by four bits and negates it for the other side, so the sign carries the
     * direction: msgType 2 gives 32 when direct is DIRECT_MINE and -2 << 4 = -32 otherwise;
     * msgType 0 gives 0 either way.
     */
    public static int getMessageType(int msgType, int direct) {
        if (direct == DIRECT_MINE) {
            return msgType << 4;
        } else {
            return -msgType << 4;
        }
    }

    // ===================== runtime use ======================
    public WeakReference<Bitmap> mAvatarCache;

}
