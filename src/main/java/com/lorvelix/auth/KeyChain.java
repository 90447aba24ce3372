/*
 * Singleton around the native "keychain" library. Its static initializer loads the library, then
 * replaces both encrypted hex strings with the keys recovered through DesCipher. The library must
 * be loaded first, because DesCipher's constructor calls func_crypt.
 */
package com.lorvelix.auth;

import android.text.TextUtils;

import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.utils.LogUtil;

public class KeyChain {
    private static KeyChain instance;
    private static String secretKey = "54831454dd0e1745b30249905f8c02de174cbabaf449721dd24f9542dfab081b9f8099e5043274c2";
    @Deprecated
    private static String legacySecretKey = "54835ea1ebfce7c5e6d64332ac5be11bedbe0ba7f48bd19bd21e9ee8df808f424e3ffe2f841d9f35";

    private KeyChain() {
    }

    public static KeyChain getInstance() {
        if (instance == null) {
            instance = new KeyChain();
        }
        return instance;
    }

    static {
        System.loadLibrary("keychain");
        DesCipher cipher = new DesCipher(QDApplication.getContext().getPackageName());
        // Decryption failure yields "", which extractKey maps to an empty key.
        secretKey = extractKey(cipher.decrypt(secretKey));
        legacySecretKey = extractKey(cipher.decrypt(legacySecretKey));
    }

    public String getSecretKey() {
        LogUtil.verbose(getClass().getSimpleName(), "getSecretKey");
        return secretKey;

    }

    /**
     * Returns the trimmed text after the first '|'; empty input gives "", and non-empty input
     * without '|' throws ArrayIndexOutOfBoundsException.
     */
    private static final String extractKey(String key) {
        return TextUtils.isEmpty(key) ? "" : key.split("\\|")[1].trim();
    }

    public native String func_crypt(String data);
}
