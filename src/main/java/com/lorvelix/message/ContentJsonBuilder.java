/*
 * Static helpers that build the JSON content strings for image, GIF and video messages. Image and
 * video builders always write height and width as 0 and put the thumbnail under "url". With
 * org.json, putting a null value removes the key, so null arguments are left out of the result. A
 * JSONException is printed and the partly built object is still serialized.
 */
package com.lorvelix.message;

import android.text.TextUtils;

import com.lorvelix.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentJsonBuilder {

    public static String buildImageContent(String path, String thumb, JSONArray comment) {
        JSONObject contentObj = new JSONObject();
        try {
            contentObj.put("path", path);
            contentObj.put("height", 0);
            contentObj.put("width", 0);
            contentObj.put("url", thumb);
            // "comment" is added only when a non-null array is passed.
            if (comment != null) {
                contentObj.put("comment", comment);
            }
        } catch(JSONException e) {
            e.printStackTrace();
        }
        return contentObj.toString();
    }

    /**
     * Same fields as buildImageContent, with no comment key.
     */
    public static String buildImageContentBasic(String path, String thumb) {
        JSONObject contentObj = new JSONObject();
        try {
            contentObj.put("path", path);
            contentObj.put("height", 0);
            contentObj.put("width", 0);
            contentObj.put("url", thumb);
        } catch(JSONException e) {
            e.printStackTrace();
        }
        return contentObj.toString();
    }

    /**
     * Delegates unchanged, so it has the same effects, including mutating contentJo.
     */
    public static String buildGifContent(String thumb, String gifPath, JSONObject contentJo) {
        return addThumbToContent(thumb, gifPath, contentJo);
    }

    /**
     * 给content加字段
     */
    public static String addThumbToContent(String thumb, String gifPath, JSONObject contentJo) {
        // The caller's object is modified in place. A null object gives a null result, not an
        // empty JSON.
        if (contentJo != null) {
            try {
                // Empty strings are skipped, so an existing "thumb" or "gif_path" value is kept
                // rather than cleared.
                if (!TextUtils.isEmpty(thumb)) {
                    contentJo.put("thumb", thumb);
                }
                if (!TextUtils.isEmpty(gifPath)) {
                    contentJo.put("gif_path", gifPath);
                }
            } catch(JSONException e) {
                e.printStackTrace();
            }
        }
        return contentJo != null ? contentJo.toString() : null;
    }

    /**
     * The video thumbnail goes under "path", list_thumb goes under "url", and duration is written
     * exactly as passed.
     */
    public static String buildVideoContent(String fileLocal, String thumb, String list_thumb, long duration) {
        JSONObject contentObj = new JSONObject();
        try {
            LogUtil.verbose("WLTest","generateVideoContent fileLocal:"+fileLocal);
            // "file_path" is present only when a local file is given.
            if(!TextUtils.isEmpty(fileLocal)) {
                contentObj.put("file_path", fileLocal);
            }
            contentObj.put("path", thumb);
            contentObj.put("height", 0);
            contentObj.put("width", 0);
            contentObj.put("url", list_thumb);
            contentObj.put("duration", duration);
        } catch(JSONException e) {
            e.printStackTrace();
        }
        return contentObj.toString();
    }
}
