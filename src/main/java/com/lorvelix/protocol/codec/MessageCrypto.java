package com.lorvelix.protocol.codec;

import com.lorvelix.utils.Rc4Cipher;

/**
 * 协议包加解密：整个qd_mailer用RC4加密，key为当前会话的key
 */
public class MessageCrypto {

    public static byte[] encrypt(byte[] data, String key) {
        return Rc4Cipher.encrypt(data, key);
    }

    public static byte[] decrypt(byte[] data, String key) {
        return Rc4Cipher.decrypt(data, key);
    }
}
