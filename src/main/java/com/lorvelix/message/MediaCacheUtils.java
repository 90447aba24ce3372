/*
 * Static helpers for media message content. One wraps a URL with the file size under "length". The
 * other two write an audio message body to storage under an MD5 key built from the message's id,
 * sender and time, and return what saveAudio gives back.
 */
package com.lorvelix.message;

import com.lorvelix.utils.AudioUtil;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.Md5Utils;

import org.json.JSONException;
import org.json.JSONObject;

import qd.protocol.messages.qd_message;
import qd.protocol.messages.qd_service_message;

public class MediaCacheUtils {
    public static String buildMediaUrlJson(String url) {
        JSONObject contentJo = new JSONObject();
        try {
            contentJo.put("url", url);
            contentJo.put("length", FileUtils.getFileSize(url));
        } catch(JSONException e) {
            e.printStackTrace();
        }
        return contentJo.toString();
    }


    /**
     * 将audio数据保存成文件并返回它的路径
     *
     * @return file path
     */
    public static String buildMessageCacheKey(qd_message msg) {
        // Example: id 7, sender "a", time 9 hashes "other_7_a_9". Identical fields give the same
        // key.
        String key = Md5Utils.md5("other_" + msg.message_id + "_" + msg.sender_jid + "_" + msg.message_time);
        return AudioUtil.getInstance().saveAudio(key, msg.message_body.toByteArray());
    }

    public static String buildServiceMessageCacheKey(long mailid, qd_service_message msg) {
        // mailid is added to the key, so service messages from different mailboxes don't collide.
        String key = Md5Utils.md5("other_" + mailid + "_" + msg.message_id + "_" + msg.sender_jid + "_" + msg.message_time);
        return AudioUtil.getInstance().saveAudio(key, msg.message_body.toByteArray());
    }
}
