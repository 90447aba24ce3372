/*
 * Keeps one row per jid and uuid pair with a message type and content, and offers
 * insert-if-absent, lookup, listing and deletion. saveOrUpdate and queryOne share the same _uuid
 * plus _jid key, and each delete overload removes rows either by row id or by that key.
 */
package com.lorvelix.db.model;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.annotate.EADBField;
import com.lorvelix.db.base.EABaseModel;

import java.util.List;

public class ReceiptMsg extends EABaseModel {
    public final static String TABLE_NAME = ReceiptMsg.class.getSimpleName();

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
     * Despite the name, an existing row is never rewritten: when the jid and uuid pair is already
     * stored, its row id is returned and the new content is dropped.
     */
    public static long saveOrUpdate(ReceiptMsg msg){
        ReceiptMsg queryMsg = queryOne(msg._jid,msg._uuid);
        if (queryMsg == null) {
            return IMDBHelper.getInstance().saveBindId(msg);
        }
        return queryMsg.rowid;
    }

    public static ReceiptMsg queryOne(String jid,String _uuid) {
        // Arguments go in where-clause order, so the uuid comes first even though the method takes
        // jid first.
        return IMDBHelper.getInstance().queryTopOne(ReceiptMsg.class, "_uuid=? AND _jid=?", new String[]{_uuid, jid});
    }

    public static List<ReceiptMsg> queryAll(){
        return IMDBHelper.getInstance().queryAll(ReceiptMsg.class, null);
    }

    public static boolean delete(long rowid) {
        int row = IMDBHelper.getInstance().delete(TABLE_NAME, "_id=?", new String[]{String.valueOf(rowid)});
        return row > 0;
    }

    public static boolean delete(String jid,String uuid) {
        int row = IMDBHelper.getInstance().delete(TABLE_NAME,"_uuid=? AND _jid=?", new String[]{uuid,jid});
        return row > 0;
    }
}
