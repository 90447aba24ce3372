/*
 * Lazily created single shared holder of the key used when decrypting incoming mailers. curKey
 * starts as Protocol.getDefaultKey(), and both fields are public and can be changed by any caller.
 */
package com.lorvelix.protocol.base;

public class RC4Key {

    private static RC4Key instance;
    public String curKey;//在解析协议时，curKey是待解密消息的key值
    public String tmpPwd;

    private RC4Key() {
        curKey = Protocol.getDefaultKey();
        tmpPwd = null;
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized RC4Key getInstance() {
        if (null == instance) {
            instance = new RC4Key();
        }
        return instance;
    }
}
