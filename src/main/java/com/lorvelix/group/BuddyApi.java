/*
 * A lazily created singleton that sends buddy-related requests through ChatCpRequest, with the
 * current user's jid as sender. It wraps the caller's listener in a BuddyApiCallback, which
 * forwards the outcome. It also defines integer constants parsed from decimal strings when the
 * class loads, several of them under more than one name.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.network.http.data.ChatCpRequest;

import org.json.JSONObject;

public class BuddyApi {
    private static BuddyApi instance;
    private static final String TAG = BuddyApi.class.getSimpleName();

    private BuddyApi() {}

    /**
     * The check and the creation both happen under the class lock, so concurrent first calls get
     * the same instance.
     */
    public static BuddyApi getInstance() {
        synchronized (BuddyApi.class) {
            if (instance == null) {
                instance = new BuddyApi();
            }
            return instance;
        }
    }

    /**
     * CurrentUser.getUser() must return a user here, because its jid is sent as the sender.
     */
    public void sendRequest(String to, int syBegin, int syEnd, JSONObject info, ResultCallback listener) {
        String from = CurrentUser.getUser().jid;
        new ChatCpRequest().sendCp(from, to, syBegin, syEnd, info, new BuddyApiCallback(this, listener));
    }

    public static final int TYPE_1 = Integer.parseInt("20000000");
    public static final int TYPE_2 = Integer.parseInt("20000003");
    public static final int TYPE_3 = Integer.parseInt("20000004");
    public static final int TYPE_4 = Integer.parseInt("20000001");
    public static final int TYPE_5 =    Integer.parseInt("20000005");

    /**
     * TYPE_6 to TYPE_10 repeat the values of TYPE_1, TYPE_2, TYPE_3, TYPE_4 and TYPE_5, in that
     * order.
     */
    public static final int TYPE_6 = Integer.parseInt("20000000");
    public static final int TYPE_7 = Integer.parseInt("20000003");
    public static final int TYPE_8 = Integer.parseInt("20000004");
    public static final int TYPE_9 = Integer.parseInt("20000001");
    public static final int TYPE_10 =    Integer.parseInt("20000005");

    /**
     * Report pairs by component appid: drift 20000001, TV 20000003, photo 20000004, story
     * 20000005 (chance 20000000 uses TYPE_1/TYPE_6).
     */
    public static final int TYPE_REPORT = TYPE_4;
    /**
     * Each alias shares its value with a numbered constant, so aliases from different groups can
     * compare equal; for example, FROM_DRIFT equals TYPE_REPORT, and RES_TYPE_STORY equals
     * REPORT_SUBTYPE.
     */
    public static final int FROM_DRIFT = TYPE_9;
    public static final int CATEGORY_TV = TYPE_2;
    public static final int ACTION_REPORT = TYPE_7;
    public static final int REPORT_TYPE_USER = TYPE_3;
    public static final int REPORT_SCENE_PHOTO = TYPE_8;
    public static final int REPORT_TYPE = TYPE_5;
    public static final int RES_TYPE_STORY = TYPE_10;
    public static final int REPORT_SUBTYPE = TYPE_10;

}
