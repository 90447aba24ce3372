/*
 * Builds request signatures and access-control JSON for shared media. The two token methods each
 * hash twice. The first pass runs "uid:currentTimeMillis" through Rc4Cipher.decrypt with a user
 * key and takes the MD5 hex. The second pass does the same to "uid:firstDigest" with Protocol's
 * default key, so the result depends on the call time. The ACL methods map a media type to an
 * allow rule and, for messages, list the recipient jids and group ids; buildAcl returns a
 * JSONObject, while buildAclString returns the same structure as text through JsonMap.
 */
package com.lorvelix.network.http.acl;

import com.lorvelix.group.MediaManager;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.utils.ByteConverter;
import com.lorvelix.utils.JsonMap;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.Md5Utils;
import com.lorvelix.utils.Rc4Cipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AclBuilder {

    private static final String TAG = AclBuilder.class.getSimpleName();


    /**
     * 动态token生成
     */
    public static String buildSignedToken(String uid) {

        long cTime = System.currentTimeMillis();

        StringBuilder sb = new StringBuilder();
        sb.append(uid).append(":");
        sb.append(cTime);

        //这里用用户的pwd
        byte[] b1 = Rc4Cipher.decrypt(ByteConverter.toBytes(sb.toString()), CurrentUser.getUser().pwd);
        String sign1 = Md5Utils.md5Hex(b1);
        // The builder is reused: the second pass hashes uid and sign1, so the timestamp reaches
        // the result only through sign1.
        sb.setLength(0);
        sb.append(uid).append(":").append(sign1);

        byte[] b = Rc4Cipher.decrypt(ByteConverter.toBytes(sb.toString()), Protocol.getDefaultKey());
        sb.setLength(0);
        sb.append(Md5Utils.md5Hex(b));
        return sb.toString();
    }

    /**
     * This is the same two-pass signature as buildSignedToken, except that the caller's key
     * replaces the user's pwd in the first pass, so no current user is read.
     */
    public static String buildSignedTokenWithKey(String uid, String key) {

        long cTime = System.currentTimeMillis();

        StringBuilder sb = new StringBuilder();
        sb.append(uid).append(":");
        sb.append(cTime);
        byte[] b1 = Rc4Cipher.decrypt(ByteConverter.toBytes(sb.toString()), key);
        String sign1 = Md5Utils.md5Hex(b1);

        sb.setLength(0);
        sb.append(uid).append(":").append(sign1);
        byte[] b = Rc4Cipher.decrypt(ByteConverter.toBytes(sb.toString()), Protocol.getDefaultKey());

        sb.setLength(0);
        sb.append(Md5Utils.md5Hex(b));
        return sb.toString();
    }

    /**
     * The digest covers the exact text from jsonObject.toString(), so any change in key order or
     * formatting of that text changes the signature.
     */
    public static String buildSignedJson(String tid ,JSONObject jsonObject) {

        byte[] b = Rc4Cipher.decrypt(ByteConverter.toBytes(jsonObject.toString()), Protocol.getDefaultKey());
        String sign = Md5Utils.md5Hex(b);
        return sign;
    }

    /**
     * Types that MediaManager.isMessageOrAlbum rejects get allow=all, "message" gets private plus
     * optional jids and gids, and "album" gets intimate. An accepted type that is neither string
     * leaves the object empty. On a JSONException the partly filled object is still returned.
     */
    public static JSONObject buildAcl(String type, String[] targets, String[] groups) {

        JSONObject json = new JSONObject();
        try {

            if (!MediaManager.isMessageOrAlbum(type)) {
                json.put("allow", "all");
            } else {

                if ("message".equals(type)) {

                    json.put("allow", "private");

                    JSONArray jids = new JSONArray();
                    boolean containMySelf = false;
                    // The own jid is appended only when targets are given and don't already
                    // contain it; for example, {"a","b"} with own jid "me" gives ["a","b","me"],
                    // while {"me"} stays ["me"]. Duplicates are kept.
                    if (targets != null && targets.length > 0) {
                        for (int i = 0; i < targets.length; i++) {
                            if(targets[i].equals(CurrentUser.getUser().jid)){
                                containMySelf = true;
                            }
                            jids.put(targets[i]);
                        }
                        if(!containMySelf)
                            jids.put(CurrentUser.getUser().jid);

                        json.put("jids", jids);
                    }

                    JSONArray gids = new JSONArray();
                    // A null or empty groups array leaves the gids key absent rather than writing
                    // an empty array.
                    if (groups != null && groups.length > 0) {
                        for (int i = 0; i < groups.length; i++) {
                            gids.put(groups[i]);
                        }
                        json.put("gids", gids);
                    }

                } else if ("album".equals(type)) {
                    json.put("allow", "intimate");
                }

            }

            LogUtil.verbose(TAG, "acl:" + json.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }


    /**
     * This mirrors buildAcl rule for rule, so a change to the ACL logic has to be made in both
     * methods to keep the object and string forms alike.
     */
    public static String buildAclString(String type, String[] targets, String[] groups) {

        JsonMap json = new JsonMap();
        try {

            if (!MediaManager.isMessageOrAlbum(type)) {
                json.put("allow", "all");
            } else {

                if ("message".equals(type)) {

                    json.put("allow", "private");

                    JSONArray jids = new JSONArray();
                    boolean containMySelf = false;
                    if (targets != null && targets.length > 0) {
                        for (int i = 0; i < targets.length; i++) {
                            if(targets[i].equals(CurrentUser.getUser().jid)){
                                containMySelf = true;
                            }
                            jids.put(targets[i]);
                        }
                        if(!containMySelf)
                            jids.put(CurrentUser.getUser().jid);

                        json.put("jids", jids);
                    }

                    JSONArray gids = new JSONArray();
                    if (groups != null && groups.length > 0) {
                        for (int i = 0; i < groups.length; i++) {
                            gids.put(groups[i]);
                        }
                        json.put("gids", gids);
                    }

                } else if ("album".equals(type)) {
                    json.put("allow", "intimate");
                }

            }

            LogUtil.verbose(TAG, "getStringACL:" + json.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

}
