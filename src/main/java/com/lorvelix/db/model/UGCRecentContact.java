/*
 * Records recently used contacts as rows of id and type; save appends them without a duplicate
 * check, and the other methods read or clear them in bulk.
 */
package com.lorvelix.db.model;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.annotate.EADBField;
import com.lorvelix.db.base.EABaseModel;

import java.util.List;

public class UGCRecentContact extends EABaseModel {
    private static final String TABLE_NAME = UGCRecentContact.class.getSimpleName();
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String id;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public int type;

    /**
     * Each call inserts a new row, so saving the same id twice stores it twice; returns the result
     * of saveBindId.
     */
    public static long save(UGCRecentContact job) {
        return IMDBHelper.getInstance().saveBindId(job);
    }

    public static boolean delAll() {
        return IMDBHelper.getInstance().delete(TABLE_NAME, null, null) > 0;
    }

    public static List<UGCRecentContact> getLists() {
        return IMDBHelper.getInstance().queryAll(UGCRecentContact.class, null);
    }
}
