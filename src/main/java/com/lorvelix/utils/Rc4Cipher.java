/*
 * Implements the RC4 stream cipher over byte arrays with a string key. Encrypt and decrypt share
 * one routine because RC4 XORs the data with a keystream, so applying it twice with the same key
 * restores the input. Each call rebuilds the key state, so every message starts at keystream
 * position zero.
 */
package com.lorvelix.utils;

import java.io.UnsupportedEncodingException;

public class Rc4Cipher {

    public static byte[] encrypt(byte[] data, String key) {
        if (data == null || key == null)
            return null;
        return processRc4(data, key);
    }

    public static byte[] decrypt(byte[] data, String key) {
        if (data == null|| key == null)
            return null;
        return processRc4(data, key);
    }

    //初始化RC4密钥状态
    private static byte[] createKeyState(String key) {
        int i = 0;

        byte[] keyCode = null;
        byte[] state = null;

        try {
            keyCode = key.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        state = new byte[256];

        for (i = 0; i < 256; i++) {
            state[i] = (byte) i;
        }
        // An empty key (zero UTF-8 bytes) yields null instead of a state.
        if(keyCode == null || keyCode.length == 0) {
            return null;
        }else {
            int index1 = 0;
            int index2 = 0;
            for (i = 0; i < 256; i++) {
                // Masking with 0xff turns signed bytes into 0..255 and keeps index2 inside the
                // table; index1 reuses the key bytes cyclically.
                index2 = (index2 + (keyCode[index1] & 0xff) + (state[i] & 0xff) & 0xff);
                byte tmp = state[i]; //swap
                state[i] = state[index2];
                state[index2] = tmp;
                index1++;
                index1 %= keyCode.length;
            }
            return state;
        }

    }

    //RC4
    private static byte[] processRc4(byte[] data, String key) {
        int x = 0;
        int y = 0;
        byte[] state = createKeyState(key);
        byte[] temp;
        // A null state with empty data falls through: the loop never reads state, so an empty
        // array is returned.
        if (state == null && data.length > 0)
            return null;

        temp = new byte[data.length];

        for (int i = 0; i < data.length; i++) {
            x = (x + 1); // x = (x+1) % 256;
            x &= 0xff;
            y = ((y + (state[x] & 0xff)) & 0xff);
            byte tmp = state[x]; //swap
            state[x] = state[y];
            state[y] = tmp;

            int t = (((state[x] & 0xff) + ((state[y] & 0xff)) & 0xff)); //t = (state(x) + state(y)) % 256;
            byte k = state[t]; //k = state(t)
            temp[i] = (byte) (data[i] ^ k);
        }

         return temp;
    }


}
