/*
 * Packs and unpacks an IM media payload laid out as a 4-byte JSON length, the JSON text, then raw
 * file bytes. The constructor splits such a buffer into json and data. encode builds a buffer from
 * a JSONObject and an optional file, and isValid treats a missing json as a failed decode.
 */
package com.lorvelix.entity;

import app.io.ByteString;

import android.text.TextUtils;

import com.lorvelix.protocol.codec.IntValue;
import com.lorvelix.protocol.codec.StringCodec;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class QdIMMedia implements Serializable {
    private static final long serialVersionUID = -6708214665637707495L;
    public int len;
    public JSONObject json;
    public byte[] data;

    public QdIMMedia(byte[] input) {
        byte[] jsonLenBuffer = new byte[4];
        // Input shorter than the length prefix leaves both json and data null.
        if (input == null || input.length < jsonLenBuffer.length) {
            this.json = null;
            return ;
        }
        System.arraycopy(input, 0, jsonLenBuffer, 0, jsonLenBuffer.length);
        len = IntValue.fromBytes(jsonLenBuffer);
        LogUtil.verbose("WLTest", "len:"+len);

        //防止错误数据
        if(len < 0 || len > 1000000 || len > input.length - 4){
            // Lengths that are negative, over 1000000 or past the end of the input are rejected
            // here, and data stays null too.
            this.json = null;
            return ;
        }

        byte[] strBuffer = new byte[len];
        System.arraycopy(input, 4, strBuffer, 0, strBuffer.length);
        try {
            json = new JSONObject(StringCodec.decode(ByteString.of(strBuffer)));
        } catch (JSONException e) {
            // A parse failure leaves json null, but data is still extracted below.
            e.printStackTrace();
        }

        // Everything after the JSON is data; for example, 10 bytes with len 4 put the JSON at
        // offsets 4 to 7 and 2 data bytes from offset 8.
        data = new byte[input.length - 4 - len];
        System.arraycopy(input, 4 + len, data, 0, input.length - 4 - len);
    }

    public byte[] encode(JSONObject json, String path) {
        byte[] jsonBuffer = StringCodec.encode(json.toString());
        int jsonLen = jsonBuffer.length;

        byte[] dataBuffer = null;
        // An empty path, or a file that reads back null, produces a buffer with no data section.
        if (!TextUtils.isEmpty(path)) {
            dataBuffer = FileUtils.readBytes(path);
        }
        int dataLen = 0;
        if (dataBuffer != null) {
            dataLen = dataBuffer.length;
        }

        IntValue intValue = new IntValue(jsonLen);
        byte[] lenBuffer = intValue.toBytes();
        byte[] buffer = new byte[4 + jsonLen + dataLen];

        System.arraycopy(lenBuffer, 0, buffer, 0, 4);
        System.arraycopy(jsonBuffer, 0, buffer, 4, jsonLen);
        if (dataLen > 0) {
            System.arraycopy(dataBuffer, 0, buffer, 4 + jsonLen, dataLen);
        }

        return buffer;
    }

    public static boolean isValid(QdIMMedia data){
        if(data.json == null){
            return false;
        }
        return true;
    }

}
