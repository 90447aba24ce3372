/*
 * Serializes a UrlMsgBody to a JSON string with a new Gson instance.
 */
package com.lorvelix.message;

import com.lorvelix.entity.UrlMsgBody;
import com.google.gson.Gson;

public class UrlMsgJsonConverter {

    public static String toJsonString(String mediaUrl, UrlMsgBody urlMsgBody) {
        return new Gson().toJson(urlMsgBody);
    }
}
