/*
 * Builds snapshot-capture messages keyed by uuid. One is a QdOneMsg status message of type 2003
 * whose JSON holds uuid, status, gid and the caller's type. The other is a SnapCaptureMsg record
 * with status 0. Both mark the receipt flag through MessageHelper.withReceipt(1, ...).
 */
package com.lorvelix.message;

import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.db.model.SnapCaptureMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class SnapCaptureMsgFactory {

    public static QdOneMsg createUploadStatusMessage(final String uuid, String receiver, Long gid, int status, int msgType) {
        long curTime=System.currentTimeMillis();
        // The same time is passed in milliseconds and in seconds.
        QdOneMsg result = MessageHelper.buildOneMsg(uuid, receiver, curTime, curTime/1000, 1, true, null);
        // withReceipt receives the reserve from buildOneMsg.
        result.reserve = MessageHelper.withReceipt(1, result.reserve);

        JSONObject json = new JSONObject();
        try {
            json.put("uuid", uuid);
            json.put("status", status);
            // gid is boxed so that null can leave the key out entirely.
            if(gid!=null)
                json.put("gid", gid);
            json.put("type", msgType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // msgtype is set after buildOneMsg, so it takes the value 2003 no matter what the builder
        // set. The caller's msgType goes only into the JSON.
        result.msgtype=2003;
        result.content = json.toString();
        return result;
    }


    /**
     * Here msgType becomes the record's own type. The initial status in the JSON is 0.
     */
    public static SnapCaptureMsg createSnapCaptureMessage(String uuid, String receiver, Long gid, int msgType) {
        SnapCaptureMsg msg = new SnapCaptureMsg();
        msg._jid=receiver;
        msg._msgtype = msgType;
        msg._reserve = MessageHelper.withReceipt(1, null);

        JSONObject json = new JSONObject();
        try {
            json.put("uuid", uuid);
            if(gid!=null)
                json.put("gid", gid);
            json.put("status", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        msg._uuid=uuid;
        msg._content = json.toString();
        return msg;
    }
}
