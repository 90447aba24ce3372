/*
 * Stores tags attached to a card, one row per tag holding the card id, tag id, tag name and a root
 * tag id. Instances are built from JSON or plain values and written through saveOrUpdate, which
 * looks up an existing row by tag id alone and then inserts or updates it. All lookups, writes and
 * deletes go through the shared IMDBHelper instance.
 */
package com.lorvelix.db.model;

import android.content.ContentValues;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.annotate.EADBField;
import com.lorvelix.db.base.EABaseModel;
import com.lorvelix.db.base.SqlBuilder;

import org.json.JSONObject;

/**
 * 我的名片标签
 */
public class MyCardTag extends EABaseModel {
    private static final String TABLE_NAME = MyCardTag.class.getSimpleName();

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int c_id;

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int tag_id;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String tag_name;

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int root_tag_id;

    /**
     * Returns the new row id on insert, or the existing row's id on update. The update rewrites
     * every column except _id and tag_id, and it matches on tag_id without regard to c_id.
     */
    public static long saveOrUpdate(MyCardTag obj) {
        MyCardTag old = queryTagById(obj.tag_id);
        long id = -1;
        if (old == null) {
            id = IMDBHelper.getInstance().saveBindId(obj);
        } else {
            id = old.rowid;
            ContentValues values = SqlBuilder.getContentValuesByObj(obj);
            values.remove("_id");
            values.remove("tag_id");
            IMDBHelper.getInstance().update(TABLE_NAME, values, "tag_id=?", new String[]{String.valueOf(obj.tag_id)});
        }
        return id;
    }


    public MyCardTag() {

    }

    /**
     * A null JSON object leaves every field at its default. Missing keys give 0 and an empty
     * string through optInt and optString, and root_tag_id is never read here.
     */
    public MyCardTag(int cid, JSONObject jsonObject) {
        if (jsonObject != null) {
            c_id = cid;
            tag_id = jsonObject.optInt("tag_id");
            tag_name = jsonObject.optString("tag_name");
        }
    }

    public MyCardTag(int cid, int tid, String name) {
        c_id = cid;
        tag_id = tid;
        tag_name = name;
    }

    public static MyCardTag queryTagById(int tid) {
        return IMDBHelper.getInstance().queryTopOne(MyCardTag.class, "tag_id=?", new String[]{String.valueOf(tid)});
    }

    /**
     * Matches on both card id and tag id, so the same tag under another card is kept. Returns true
     * only if at least one row was removed.
     */
    public static boolean deleteByTid(int cid, int tid) {
        int is = IMDBHelper.getInstance().delete(TABLE_NAME, "c_id=? AND tag_id=?", new String[]{String.valueOf(cid), String.valueOf(tid)});
        return is > 0;
    }

    public static boolean deleteByCid(int cid) {
        int is = IMDBHelper.getInstance().delete(TABLE_NAME, "c_id=?", new String[]{String.valueOf(cid)});
        return is > 0;
    }

    public static boolean deleteAll() {
        int is = IMDBHelper.getInstance().delete(TABLE_NAME, null, null);
        return is > 0;
    }

}
