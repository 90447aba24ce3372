/*
 * Caches tag remarks keyed by tag_id, filled from JSON objects or by single comment edits.
 * saveOrUpdate is the shared upsert: batchInsert empties the table inside one transaction and
 * replays the list through it. updateComment touches only the comment column of an existing tag.
 */
package com.lorvelix.db.model;

import android.content.ContentValues;
import android.provider.BaseColumns;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.annotate.EADBField;
import com.lorvelix.db.base.EABaseModel;
import com.lorvelix.db.base.SqlBuilder;
import com.lorvelix.utils.LogUtil;

import java.util.List;

import org.json.JSONObject;

public class TagComment extends EABaseModel {
    private static final String TABLE_NAME = TagComment.class.getSimpleName();
    /**
     * Every query and update here matches on this column, not on rowid.
     */
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int tag_id;//标签id

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String tag_name;///标签名字

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String comment;//备注名

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int root_tag_id;//标签根组

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int level;//层级

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int _state;//状态

    /**
     * Returns the new row id for a first-time tag, or the existing rowid after an update. _ID and
     * tag_id are removed from the copied values, so the update neither moves the row id nor
     * rewrites the key it matches on.
     */
    public static long saveOrUpdate(TagComment tag) {
        TagComment old = queryTagById(tag.tag_id);
        if (old == null) {
            return IMDBHelper.getInstance().saveBindId(tag);
        } else {
            ContentValues values = SqlBuilder.getContentValuesByObj(tag);
            values.remove(BaseColumns._ID);
            values.remove("tag_id");
            IMDBHelper.getInstance().update(TABLE_NAME, values, "tag_id=?", new String[] { String.valueOf(tag.tag_id) });
            return old.rowid;
        }
    }

    public TagComment() {
    }

    /**
     * optInt gives 0 and optString gives an empty string for absent keys, and a null object leaves
     * every field at its default; the JSON key "state" fills _state.
     */
    public TagComment(JSONObject object) {
        if(object != null) {
            tag_id = object.optInt("tag_id");
            tag_name = object.optString("tag_name");
            comment = object.optString("comment");
            root_tag_id = object.optInt("root_tag_id");
            level = object.optInt("level");
            _state = object.optInt("state");
        }
    }

    public static boolean batchInsert(List<TagComment> tagList) {
        boolean result = false;
        if (tagList != null) {
            LogUtil.verbose(TABLE_NAME, "--------->" + " Batch insert begin.");
            long startTime = System.currentTimeMillis();
            IMDBHelper.getInstance().beginTransaction();
            // Clearing first means saveOrUpdate only finds a row when the list repeats a tag_id,
            // and then the later entry overwrites the earlier one. An empty list still empties the
            // table and returns true; a null list changes nothing and returns false.
            IMDBHelper.getInstance().delete(TABLE_NAME, null, null);
            int len = tagList.size();
            for (int i = 0; i < len; i++) {
                TagComment tag = tagList.get(i);
                saveOrUpdate(tag);
            }
            IMDBHelper.getInstance().setTransactionSuccessful();
            IMDBHelper.getInstance().endTransaction();
            long endTime = System.currentTimeMillis();
            LogUtil.verbose(TABLE_NAME, "--------->" + "  records: " + tagList.size() + "consume time : " + (endTime - startTime));
            LogUtil.verbose(TABLE_NAME, "--------->" + " Batch insert end.");
            result = true;
        }
        return result;
    }

    public static boolean updateComment(int tag_id, String comment) {
        TagComment old = queryTagById(tag_id);
        // An unknown tag gets a row holding just tag_id and comment, with the other columns left
        // at their defaults.
        if (old == null) {
            TagComment tagComment = new TagComment();
            tagComment.tag_id = tag_id;
            tagComment.comment = comment;
            IMDBHelper.getInstance().saveBindId(tagComment);
        } else {
            ContentValues values = new ContentValues();
            values.put("comment", comment);
            IMDBHelper.getInstance().update(TABLE_NAME, values, "tag_id=?", new String[]{String.valueOf(tag_id)});
        }
        return true;
    }

    public static TagComment queryTagById(int tag_id) {
        return IMDBHelper.getInstance().queryTopOne(TagComment.class, "tag_id=?", new String[]{String.valueOf(tag_id)});
    }


    public static boolean deleteAll() {
        // Returns false when the table was already empty, since no row was deleted.
        return IMDBHelper.getInstance().delete(TABLE_NAME, null, null) > 0;
    }

}
