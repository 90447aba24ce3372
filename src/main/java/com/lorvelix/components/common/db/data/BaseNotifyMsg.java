/*
 * Database row for one synced notification message, mapped to table columns by the EADBField
 * annotations. rowid is the table key, stored in the column "_id", the name also kept in _ID. The
 * time, read flag, message id and type columns are not-null. The body, extra, sender and service
 * fields are nullable text.
 */
package com.lorvelix.components.common.db.data;

import com.lorvelix.db.annotate.EADBField;

import java.io.Serializable;

/**
 * 数据库数据对象,同步信息所有类型消息结构
 */

public class BaseNotifyMsg implements Serializable {

    public static final String _ID = "_id";
    @EADBField(fieldName = "_id", mode = EADBField.EADBFieldMode.Key)
    public long rowid;
    @EADBField(type = EADBField.EADBFieldType.Integer, mode = EADBField.EADBFieldMode.NotNull)
    public long _time;
    @EADBField(type = EADBField.EADBFieldType.Default, mode = EADBField.EADBFieldMode.NotNull)
    public boolean is_read;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String msg_body;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String msg_extra;
    @EADBField(type = EADBField.EADBFieldType.Integer, mode = EADBField.EADBFieldMode.NotNull)
    public long msg_id;
    @EADBField(type = EADBField.EADBFieldType.Integer, mode = EADBField.EADBFieldMode.NotNull)
    public int msg_type;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String sender_jid;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String sender_nickname;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String service_type;
}
