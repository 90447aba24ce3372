/*
 * Decrypts hex-encoded DES ciphertext into a string, using a key derived from a password. The
 * constructor builds that password from the application package name and a two-part value returned
 * by the native KeyChain call. The DES key itself is created lazily on the first decryption.
 * Failures are printed rather than thrown, so callers receive an empty string.
 */
package com.lorvelix.auth;

import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import com.lorvelix.utils.LogUtil;

public class DesCipher {
    private String password;
    private Key key;

    public DesCipher(String packageName) {
        // Fallback two-part value, used only when the native call throws.
        String keyTemp = "123|456";
        try {
            keyTemp = KeyChain.getInstance().func_crypt("c6kmo|" + packageName);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

        // The value must contain at least one '|', otherwise tmp[1] throws
        // ArrayIndexOutOfBoundsException out of the constructor.
        String[] tmp = keyTemp.split("\\|");

        // The package name is placed between the two parts; for parts "a" and "b" and package
        // "x.y" the password is "ax.yb".
        this.password = tmp[0] + packageName + tmp[1];
        LogUtil.verbose(this.getClass().getSimpleName(), "PASSWORD initialized");
    }

    protected void initKey(String password) {
        try {
            KeyGenerator keygen = KeyGenerator.getInstance("DES");
            SecureRandom random = new SecureRandom(password.getBytes());
            keygen.init(random);
            // DESKeySpec uses only the first 8 bytes of the password; a shorter password throws
            // InvalidKeyException, which is caught and leaves key null.
            DESKeySpec dks = new DESKeySpec(password.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            this.key = keyFactory.generateSecret(dks);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" on any failure, including a null result from decryptBytes, because new
     * String(null) throws inside the try.
     */
    public String decrypt(String cryptograph) {
        String de_r = "";

        try {
            byte[] dtbyte = hexToBytes(cryptograph.getBytes());
            de_r = new String(decryptBytes(dtbyte));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return de_r;
    }

    /**
     * If initKey failed, key stays null and initialization is attempted again on the next
     * decryption.
     */
    private void ensureKey() {
        if (this.key == null) {
            this.initKey(this.password);
        }
    }

    private byte[] decryptBytes(byte[] desede) {
        byte[] outBytes = null;

        try {
            this.ensureKey();
            Cipher cipher = Cipher.getInstance("DES");
            // Mode 2 is Cipher.DECRYPT_MODE; the bare "DES" transformation uses the provider's
            // default mode and padding.
            cipher.init(2, this.key);
            outBytes = cipher.doFinal(desede);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outBytes;
    }

    /**
     * Each pair of hex characters becomes one byte, so "0aff" gives {10, -1}; an odd length throws
     * IllegalArgumentException, and non-hex characters throw NumberFormatException.
     */
    public static byte[] hexToBytes(byte[] hex) {
        if (hex.length % 2 != 0) {
            throw new IllegalArgumentException("length error");
        } else {
            byte[] bytes = new byte[hex.length / 2];

            for (int i = 0; i < hex.length; i += 2) {
                String str = new String(hex, i, 2);

                bytes[i / 2] = (byte) Integer.parseInt(str, 16);
            }

            return bytes;
        }
    }
}
