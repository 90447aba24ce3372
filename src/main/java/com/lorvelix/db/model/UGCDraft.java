/*
 * Keeps media drafts for three days, comparing save_time as milliseconds against
 * System.currentTimeMillis. Each call to a save overload inserts a new row and returns the object
 * with its row id set. The delete, list and count methods split drafts at one cutoff: older ones
 * are removed and newer ones listed.
 */
package com.lorvelix.db.model;

import android.provider.BaseColumns;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.annotate.EADBField;
import com.lorvelix.db.base.EABaseModel;

import java.util.List;

public class UGCDraft extends EABaseModel {
    private static final String TABLE_NAME = UGCDraft.class.getSimpleName();

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String path;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String thumbnal_path;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String eidt_path; //剪辑后的路径

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public long save_time;

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int type;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String filter;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String senceFilter;


    public static UGCDraft save(String path, String thumbnal_path, String eidt_path, String filter, String senceFilter, long save_time, int type) {
        UGCDraft save = new UGCDraft();
        save.path = path;
        save.thumbnal_path = thumbnal_path;
        save.type = type;
        save.save_time = save_time;
        save.eidt_path = eidt_path;
        save.filter = filter;
        save.senceFilter = senceFilter;
        // The returned id is copied into rowid so that delete(UGCDraft) can later match the row by
        // _id.
        long rowId = IMDBHelper.getInstance().saveBindId(save);
        save.rowid = rowId;
        return save;
    }

    /**
     * Leaves eidt_path, filter and senceFilter null; otherwise it works like the full overload.
     */
    public static UGCDraft save(String path, String thumbnal_path, long save_time, int type) {
        UGCDraft save = new UGCDraft();
        save.path = path;
        save.thumbnal_path = thumbnal_path;
        save.type = type;
        save.save_time = save_time;
        long rowId = IMDBHelper.getInstance().saveBindId(save);
        save.rowid = rowId;
        return save;
    }

    public static boolean deleteAll() {
        long result = IMDBHelper.getInstance().delete(TABLE_NAME, null, null);
        return result > 0;
    }

    public static boolean deleteByRid(long rid) {
        long result = IMDBHelper.getInstance().delete(TABLE_NAME, BaseColumns._ID + "=?", new String[]{rid + ""});
        return result > 0;
    }

    public static boolean deleteOldDraft() {
        // drafts older than three days
        long time = System.currentTimeMillis() - 259200000L;
        long result = IMDBHelper.getInstance().delete(TABLE_NAME, "save_time<?", new String[]{time + ""});
        return result > 0;
    }

    public static List<UGCDraft> getNearDraft() {
        long time = System.currentTimeMillis() - 259200000L;
        // Newest first. The >= here and the < in deleteOldDraft split drafts at the cutoff with no
        // gap between them.
        List<UGCDraft> drafts = IMDBHelper.getInstance().queryAll(UGCDraft.class, "save_time>=?", new String[]{time + ""}, "save_time desc", null);
        return drafts;
    }

    public static boolean delete(UGCDraft draft) {
        long result = IMDBHelper.getInstance().delete(TABLE_NAME, BaseColumns._ID + "=?", new String[]{draft.rowid + ""});
        return result > 0;
    }

    public static boolean hasDraft() {
        long time = System.currentTimeMillis() - 259200000L;
        int count = IMDBHelper.getInstance().queryCount(TABLE_NAME, "save_time>=?", new String[]{time + ""});
        return count > 0;
    }
}
