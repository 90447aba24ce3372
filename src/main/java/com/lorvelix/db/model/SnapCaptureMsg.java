/*
 * Keeps one row per jid and uuid pair with a message type and content, and offers
 * insert-if-absent, lookup, listing and deletion. saveOrUpdate and queryOne share the _uuid plus
 * _jid key. The delete overloads remove rows by row id, by that key, or by uuid alone across all
 * jids.
 */
package com.lorvelix.db.model;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.annotate.EADBField;
import com.lorvelix.db.base.EABaseModel;

import java.util.List;

public class SnapCaptureMsg extends EABaseModel {
    public final static String TABLE_NAME = SnapCaptureMsg.class.getSimpleName();

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String _jid;

    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Integer)
    public int _msgtype;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String _uuid;

    @EADBField(mode = EADBField.EADBFieldMode.NotNull)
    public String _content;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String _reserve;

    /**
     * An existing jid and uuid pair keeps its stored row; only its row id is returned, and nothing
     * is inserted or rewritten.
     */
    public static long saveOrUpdate(SnapCaptureMsg msg){
        SnapCaptureMsg queryMsg = queryOne(msg._jid,msg._uuid);
        if (queryMsg == null) {
            return IMDBHelper.getInstance().saveBindId(msg);
        }
        return queryMsg.rowid;
    }

    /**
     * Arguments go in where-clause order, with the uuid first and the jid second.
     */
    public static SnapCaptureMsg queryOne(String jid,String _uuid) {
        return IMDBHelper.getInstance().queryTopOne(SnapCaptureMsg.class, "_uuid=? AND _jid=?", new String[]{_uuid, jid});
    }

    public static List<SnapCaptureMsg> queryAll(){
        return IMDBHelper.getInstance().queryAll(SnapCaptureMsg.class, null);
    }

    public static boolean delete(long rowid) {
        int row = IMDBHelper.getInstance().delete(TABLE_NAME, "_id=?", new String[]{String.valueOf(rowid)});
        return row > 0;
    }

    public static boolean delete(String jid,String uuid) {
        int row = IMDBHelper.getInstance().delete(TABLE_NAME,"_uuid=? AND _jid=?", new String[]{uuid,jid});
        return row > 0;
    }

    /**
     * Matches by uuid only, so rows with that uuid are removed for every jid.
     */
    public static boolean delete(String uuid) {
        int row = IMDBHelper.getInstance().delete(TABLE_NAME,"_uuid=?", new String[]{uuid});
        return row > 0;
    }
}
