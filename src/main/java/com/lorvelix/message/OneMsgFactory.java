/*
 * Factory for control messages sent to one peer. Each method builds a JSON payload with the
 * current user as sender, the peer jid as receiver, type 2001 and a distinct subtype, plus any
 * extra fields. It then wraps the payload with MessageHelper.buildOneMsgWithContent using the same
 * time in milliseconds and in whole seconds. Each call reads CurrentUser.getUser(), so a user must
 * be logged in. On a JSONException the partly filled payload is still sent.
 */
package com.lorvelix.message;

import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.model.CurrentUser;

import org.json.JSONException;
import org.json.JSONObject;

public class OneMsgFactory {

    public static QdOneMsg createStateMessage(String jid, boolean isComposing) {
        long curTime=System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            json.put("sender", CurrentUser.getUser().jid);
            json.put("receiver", jid);
            json.put("type", 2001);
            json.put("subtype", 1);
            // Subtype 1 carries a state of 0 while composing and 1 otherwise.
            json.put("state", isComposing ? 0 : 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The time is passed twice: in milliseconds, and divided by 1000 into seconds, so 12345 ms
        // becomes 12 s.
        return MessageHelper.buildOneMsgWithContent(2001, curTime,
                json.toString(), true, jid, 1, curTime / 1000, null);
    }

    /**
     * The caller chooses the subtype. It can duplicate one of the fixed subtypes 1 to 4 used by
     * the other methods.
     */
    public static QdOneMsg createSubtypeMessage(String jid, int subType) {
        long curTime=System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            json.put("sender", CurrentUser.getUser().jid);
            json.put("receiver", jid);
            json.put("type", 2001);
            json.put("subtype", subType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MessageHelper.buildOneMsgWithContent(2001, curTime,
                json.toString(), true, jid, 1, curTime / 1000, null);
    }

    public static QdOneMsg createUploadInfoMessage(String jid, String mid, JSONObject upinfo) {
        long curTime=System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            json.put("sender", CurrentUser.getUser().jid);
            json.put("receiver", jid);
            json.put("type", 2001);
            json.put("subtype", 2);
            json.put("mid", mid);
            // upinfo is nested as an object, not a string. A null upinfo leaves the key out.
            json.put("upinfo", upinfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MessageHelper.buildOneMsgWithContent(2001, curTime,
                json.toString(), true, jid, 1, curTime / 1000, null);
    }

    public static QdOneMsg createGraffitiMessage(String jid, JSONObject graffitiInfo) {
        long curTime=System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            json.put("sender", CurrentUser.getUser().jid);
            json.put("receiver", jid);
            json.put("type", 2001);
            // Subtype 3 carries the graffiti data under "graffitiinfo".
            json.put("subtype", 3);
            json.put("graffitiinfo", graffitiInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MessageHelper.buildOneMsgWithContent(2001, curTime,
                json.toString(), true, jid, 1, curTime / 1000, null);
    }

    public static QdOneMsg createTextEffectMessage(String jid, String msgId, JSONObject textEffectInfo) {
        long curTime = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            json.put("sender", CurrentUser.getUser().jid);
            json.put("receiver", jid);
            json.put("type", 2001);
            json.put("subtype", 4);
            // Subtype 4 refers to the message the effect applies to by its id.
            json.put("textEffectSourceMessageId", msgId);
            json.put("textEffectInfo", textEffectInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MessageHelper.buildOneMsgWithContent(2001, curTime,
                                                    json.toString(), true, jid, 1, curTime / 1000, null);
    }


}
