/*
 * Records contact phone numbers with a name, keyed by phone. insert adds a row for a new phone or
 * rewrites only the name of an existing one. Lookups and deletes all match on the phone column.
 */
package com.lorvelix.db.model;

import android.content.ContentValues;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.annotate.EADBField;
import com.lorvelix.db.base.EABaseModel;

import java.util.List;

public class UploadedContacts extends EABaseModel {
    private static final String TABLE_NAME = UploadedContacts.class.getSimpleName();
    @EADBField(mode = EADBField.EADBFieldMode.Unique, type = EADBField.EADBFieldType.Text)
    public String phone;
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public String name;

    /**
     * Returns -1 for a null model, the new row id for a new phone, and the stored row's rowid when
     * the phone already exists. A null phone makes queryByPhone return null, so such a model
     * always takes the insert path.
     */
    public static long insert(UploadedContacts model) {
        long rowid;

        if (model == null) {
            rowid = -1;
        } else {
            // 判断是否存在
            UploadedContacts temp = queryByPhone(model.phone);
            if (temp == null) {
                // 插入新数据
                rowid = IMDBHelper.getInstance().saveBindId(model);
            } else {
                // 替换旧的
                ContentValues cv = new ContentValues();
                cv.put("name", model.name);
                IMDBHelper.getInstance().update(TABLE_NAME, cv, "phone=?", new String[]{model.phone});
                rowid = temp.rowid;
            }
        }

        return rowid;
    }

    public static UploadedContacts queryByPhone(String phone) {
        if (phone == null) return null;

        return IMDBHelper.getInstance().queryTopOne(UploadedContacts.class, "phone=?", new String[]{phone});
    }

    public static List<UploadedContacts> queryAll() {
        return IMDBHelper.getInstance().queryAll(UploadedContacts.class, null);
    }

    /**
     * [删除联系人]
     *
     * @return true 表示删除成功
     */
    public static boolean delContacts(String value) {
        return IMDBHelper.getInstance().delete(TABLE_NAME, "phone=?", new String[]{value}) > 0;
    }
}
