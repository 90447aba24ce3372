package com.lorvelix.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A text tag placed on a picture; x and y are its position as ratios of the picture's size
 * (see TagCommentHelper), kept in the message JSON as {"x","y","text"}.
 */
public class ImageComment {
    public int x;
    public int y;
    public String text;

    public ImageComment() {
    }

    public ImageComment(JSONObject json) {
        x = json.optInt("x");
        y = json.optInt("y");
        text = json.optString("text");
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("x", x);
            json.put("y", y);
            json.put("text", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
