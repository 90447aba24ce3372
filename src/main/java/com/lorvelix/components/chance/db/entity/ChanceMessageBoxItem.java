/*
 * Describes one inbox entry: a jid, a direction, a message type and content, a message count, a
 * status, a title and icon paths, plus the time of the last message. Fields carry EADBField
 * annotations for key, not-null or default modes. mAvatarCache is the only unannotated field and
 * holds a decoded avatar bitmap weakly.
 */
package com.lorvelix.components.chance.db.entity;

import android.graphics.Bitmap;

import com.lorvelix.db.annotate.EADBField;

import java.lang.ref.WeakReference;

public class ChanceMessageBoxItem {
    /**
     * Column name given to the key field rowid.
     */
    public static final String _ID = "_id";

    @EADBField(fieldName = _ID, mode = EADBField.EADBFieldMode.Key)
    public long rowid;
    @EADBField(mode = {EADBField.EADBFieldMode.NotNull}, type = EADBField.EADBFieldType.Text)
    public String jid;
    @EADBField(mode = {EADBField.EADBFieldMode.NotNull}, type = EADBField.EADBFieldType.Integer)
    public int direct;
    @EADBField(mode = {EADBField.EADBFieldMode.NotNull}, type = EADBField.EADBFieldType.Text)
    public String content;
    @EADBField(mode = {EADBField.EADBFieldMode.Default}, type = EADBField.EADBFieldType.Text)
    public String extra;
    @EADBField(mode = {EADBField.EADBFieldMode.NotNull}, type = EADBField.EADBFieldType.Integer)
    public int msgtype;
    @EADBField(mode = {EADBField.EADBFieldMode.Default})
    public String schema;
    /**
     * Starts at 0 for a freshly created instance.
     */
    @EADBField(mode = {EADBField.EADBFieldMode.NotNull}, type = EADBField.EADBFieldType.Integer)
    public int msg_count = 0;
    // 最后一条消息时间
    @EADBField(mode = {EADBField.EADBFieldMode.NotNull}, type = EADBField.EADBFieldType.Integer)
    public long _time;
    @EADBField(mode = {EADBField.EADBFieldMode.NotNull}, type = EADBField.EADBFieldType.Integer)
    public int stat;
    // 收信箱标题
    @EADBField(mode = {EADBField.EADBFieldMode.NotNull}, type = EADBField.EADBFieldType.Text)
    public String title;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String icon;
    @EADBField(mode={EADBField.EADBFieldMode.Default}, type = EADBField.EADBFieldType.Text)
    public String local_icon;

    /**
     * Weak reference, so the garbage collector may clear the bitmap at any time; callers must
     * check get() for null before drawing it.
     */
    public WeakReference<Bitmap> mAvatarCache;

}
