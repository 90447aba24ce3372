/*
 * Stores the signed-in user as one row through EADBHelper: insert clears existing rows before
 * saving, and getCurUser reads the top row back. The password is kept as Base64 text after an
 * Rc4Cipher pass with a fixed key; encodePwd and decodePwd do that conversion on write and read.
 * The other updates target a row by its _id.
 */
package com.lorvelix.db.model;

import android.content.ContentValues;

import com.lorvelix.db.EADBHelper;
import com.lorvelix.db.annotate.EADBField;
import com.lorvelix.db.base.EABaseModel;
import com.lorvelix.utils.Base64Encoder;
import com.lorvelix.utils.ByteConverter;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.Rc4Cipher;

public class User extends EABaseModel {
    private static final String TABLE_NAME = User.class.getSimpleName();
    @EADBField
    public String mobile;
    @EADBField
    public String deviceId;
    @EADBField
    public String jid;
    @EADBField
    public String pwd;// 加密存储
    @EADBField
    public String sessionKey;

    public static long insert(User model) {

        // When any row is stored, the delete runs with no where clause and removes every row, so
        // earlier users do not remain beside the new one.
        User temp = EADBHelper.getInstance().queryTopOne(User.class, null, null);
        if (temp != null) {
            EADBHelper.getInstance().delete(TABLE_NAME, null, null);
        }

        // This overwrites pwd on the caller's object, so after insert the model holds the encoded
        // form, not the plain password.
        model.pwd = encodePwd(model.pwd);

        return EADBHelper.getInstance().saveBindId(model);
    }

    public static User getCurUser() {
        User user = EADBHelper.getInstance().queryTopOne(User.class, null, null);
        if (user != null) {
            // An IllegalArgumentException during decoding makes the method return null, the same
            // result as when no user is stored.
            try {
                user.pwd = decodePwd(user.pwd);
                LogUtil.verbose(TABLE_NAME, "getCurUser");
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return null;
            }
        }

        return user;
    }

    public static boolean delCurUser() {
        return EADBHelper.getInstance().delete(TABLE_NAME, null, null) > 0;
    }

    public static boolean updateUserPwd(long rowid, String pwd) {
        ContentValues cv = new ContentValues();
        cv.put("pwd", encodePwd(pwd));

        return EADBHelper.getInstance().update(TABLE_NAME, cv, "_id=?", new String[]{String.valueOf(rowid)}) > 0;
    }

    /**
     * Converts the string to bytes, runs Rc4Cipher.decrypt over them with the fixed key, and
     * Base64-encodes the result. decodePwd does Base64 decoding, then Rc4Cipher.encrypt, then the
     * byte-to-string step.
     */
    public static String encodePwd(String pwd) {
        byte[] data = ByteConverter.toBytes(pwd);
        data = Rc4Cipher.decrypt(data, "PWD_KEY_PLACEHOLDER");
        return Base64Encoder.encode(data);
    }

    public static String decodePwd(String pwd) throws IllegalArgumentException {
        byte[] data = Base64Encoder.decode(pwd);
        data = Rc4Cipher.encrypt(data, "PWD_KEY_PLACEHOLDER");
        pwd = ByteConverter.fromBytes(data);
        return pwd;
    }

    public static boolean updateUserJid(String jid, long rowid) {
        ContentValues cv = new ContentValues();
        cv.put("jid", jid);

        return EADBHelper.getInstance().update(TABLE_NAME, cv, "_id=?", new String[]{String.valueOf(rowid)}) > 0;
    }

    public static boolean updateUserSessionKey(String sessionkey, long rowid) {
        ContentValues cv = new ContentValues();
        cv.put("sessionKey", sessionkey);

        return EADBHelper.getInstance().update(TABLE_NAME, cv, "_id=?", new String[]{String.valueOf(rowid)}) > 0;
    }
}
