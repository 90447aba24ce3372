/*
 * Caches one result string per key and identity in a table named after the class. Lookups match
 * both key and identity, but only key is declared Unique. replace writes all three columns, so a
 * row with the same key is taken over whatever its identity.
 */
package com.lorvelix.db.model;

import android.content.ContentValues;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.annotate.EADBField;
import com.lorvelix.db.base.EABaseModel;

public class FateTestResult extends EABaseModel {

    @EADBField(mode = {EADBField.EADBFieldMode.Unique, EADBField.EADBFieldMode.NotNull}, type = EADBField.EADBFieldType.Text)
    public String key;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String result;

    @EADBField(mode = {EADBField.EADBFieldMode.NotNull}, type = EADBField.EADBFieldType.Text)
    public String identity;  // 身份标识

    private static final String TABLE_NAME = FateTestResult.class.getSimpleName();

    public static FateTestResult queryByKeyIdentity(String key, String identity) {
        FateTestResult ft = IMDBHelper.getInstance().queryTopOne(FateTestResult.class, "key=? AND identity=?", new String[]{key, identity});
        return ft;
    }

    public static boolean replace(FateTestResult result) {
        ContentValues cv = new ContentValues();
        cv.put("key", result.key);
        cv.put("result", result.result);
        cv.put("identity", result.identity);
        long r = IMDBHelper.getInstance().replace(TABLE_NAME, cv);
        // true when the helper reports a positive row id; a null argument throws, because its
        // fields are read directly.
        return r > 0 ? true : false;
    }
}
