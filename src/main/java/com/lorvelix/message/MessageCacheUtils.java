/*
 * Static helpers for audio message content. buildUrlContent stores the audio duration in seconds
 * as "length", and parseUrl reads "url" back. The cache-key methods save the audio body under an
 * MD5 key; MediaCacheUtils builds the same key string.
 */
package com.lorvelix.message;

import com.lorvelix.utils.AudioUtil;
import com.lorvelix.utils.Md5Utils;

import org.json.JSONException;
import org.json.JSONObject;

import qd.protocol.messages.qd_message;
import qd.protocol.messages.qd_service_message;

public class MessageCacheUtils {
    public static String buildUrlContent(String path) {
        JSONObject contentJo = new JSONObject();
        try {
            contentJo.put("url", path);
            // Unlike MediaCacheUtils.buildMediaUrlJson, "length" here is the duration in seconds,
            // not the file size.
            contentJo.put("length", AudioUtil.getInstance().getDurationSeconds(path));
        } catch(JSONException e) {
            e.printStackTrace();
        }
        return contentJo.toString();
    }

    public  static String parseUrl(String json) {
        String url = null;
        try {
            // optString returns an empty string when "url" is absent. A null result comes only
            // from malformed JSON.
            url = new JSONObject(json).optString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 将audio数据保存成文件并返回它的路径
     *
     * @return file path
     */
    public static String buildMessageCacheKey(qd_message msg) {
        String key = Md5Utils.md5("other_" + msg.message_id + "_" + msg.sender_jid + "_" + msg.message_time);
        return AudioUtil.getInstance().saveAudio(key, msg.message_body.toByteArray());
    }

    /**
     * Including mailid separates service messages that share id, sender and time.
     */
    public static String buildServiceMessageCacheKey(long mailid, qd_service_message msg) {
        String key = Md5Utils.md5("other_" + mailid + "_" + msg.message_id + "_" + msg.sender_jid + "_" + msg.message_time);
        return AudioUtil.getInstance().saveAudio(key, msg.message_body.toByteArray());
    }
}
