/*
 * Holds one chat message row: the jid, whether the message was sent or received, its read state,
 * type, content, times and burn-after-reading settings. The class also serves as a list item,
 * mapping message type and direction to a view-type code through getDataType. It is Serializable,
 * so the whole object can be passed around.
 */
package com.lorvelix.db.model;

import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.db.annotate.EADBField;
import com.lorvelix.db.base.EABaseModel;
import com.lorvelix.utils.LogUtil;

import java.io.Serializable;

public class QdBaseMsg extends EABaseModel implements IItemData,Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * These are the values compared against direct: 0 for messages this user sent, 1 for messages
	 * received.
	 */
	public final static int DIRECT_MINE = 0;
	public final static int DIRECT_OTHER = 1;
	
    @EADBField(mode = EADBField.EADBFieldMode.NotNull)
    public String jid;

    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Integer)
    public int direct;  //是我发送还是收到别人发我的

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String msgid;  //消息id

    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Integer)
    public int stat;  //阅读状态

    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Integer)
    public int msgtype;  //消息类型

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int is_shot;//是否是阅后即焚 0 否 1 是

    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Text)
    public String content; //消息内容

    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Integer)
    public long _time; //存入时间

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int read_destroy;//已读即焚时间

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String reserve;  //保留信息

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public long read_time; //开始阅读时间

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String msg_uuid;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String msg_snap_users;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String msg_readed_users;

    /**
     * Not annotated with EADBField, so it is not among the declared columns.
     */
    public int img_progress;

    @Override
    public int getDataType() {
        // 未列出的消息类型使用默认的 10000
        int type = 10000;
        switch (msgtype) {
            // These ten types share 10020 regardless of direction.
            case 1006:
            case 1007:
            case 1008:
            case 1013:
            case 1010:
            case 1011:
            case 1009:
            case 9:
            case 1012:
            case 1021:
                type = 10020;
                break;
            case 7:
            case 20:
                type = 10019;
                break;
            case 23:
                type = 10023;
                break;
            // Direction picks between two codes. For example, msgtype 1002 received from another
            // user gives 10004, while the same type sent by this user gives 10003.
            case 1:
            case 1001:
                type = direct == DIRECT_MINE ? 10001 : 10002;
                break;
            case 2:
            case 1002:
                type = direct == DIRECT_MINE ? 10003 : 10004;
                break;
            case 3:
            case 1003:
                type = direct == DIRECT_MINE ? 10005 : 10006;
                break;
            case 4:
            case 1004:
                type = direct == DIRECT_MINE ? 10007 : 10008;
                break;
            case 5:
            case 1005:
                type = direct == DIRECT_MINE ? 10009 : 10010;
                break;
            case 18:
            case 1019:
                type = direct == DIRECT_MINE ? 10013 : 10014;
                break;
            case 13:
            case 1015:
                type = direct == DIRECT_MINE ? 10011 : 10012;
                break;
            case 19:
            case 1020:
                type = direct == DIRECT_MINE ? 10015 : 10016;
                break;
            // Type 6 has no paired code above 1000.
            case 6:
                type = direct == DIRECT_MINE ? 10017 : 10018;
                break;
            // Six types collapse onto a single pair of codes.
            case 27:
            case 1029:
            case 21:
            case 1023:
            case 22:
            case 1024:
                type = direct == DIRECT_MINE ? 10021 : 10022;
                break;
            // Here the order is reversed: this user's messages get the higher code, 10025, and
            // received ones get 10024. The same holds for 29 and 1031.
            case 26:
            case 1028:
                type = direct == DIRECT_MINE ? 10025 : 10024;
                break;
            case 29:
            case 1031:
                type = direct == DIRECT_MINE ? 10027 : 10026;
                break;
            // Any type not listed, including 0, keeps the default 10000.
            default:
                break;
        }
        if (type == -1) {
            LogUtil.verbose("WLTest", "msgtype:" + msgtype);
        }
        return type;
    }
}
