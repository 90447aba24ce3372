/*
 * Lazy singleton that starts two server lookups for the current user's jid and gives each reply to
 * a wrapper callback. fetchNearbyBuddies parses the reply into a FindBuddyResp. searchBuddies
 * sends the position held by LocationEngine together with a search key, and its reply has friends
 * and blacklisted users removed.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.network.http.data.ImRequest;

/**
 * 查找附近的人
 */
public class BuddyFinder {

    static final String TAG = BuddyFinder.class.getSimpleName();

    private static BuddyFinder instance = null;

    private BuddyFinder() {

    }

    public static synchronized BuddyFinder getInstance() {
        if (instance == null) {
            instance = new BuddyFinder();
        }
        return instance;
    }

    public void fetchNearbyBuddies(final ResultCallback callback) {
        ImRequest r = new ImRequest();
        r.submitDefaultOp(CurrentUser.getUser().jid, new FindBuddyCallback(this, callback));
    }

    public void searchBuddies(String key, final ResultCallback callback) {
        // Unless both coordinates are known, no request is sent, and the callback, if there is
        // one, gets onError(null) at once.
        if (LocationEngine.getInstance().latitude != null && LocationEngine.getInstance().longitude != null) {
            ImRequest r = new ImRequest();
            // In this call's argument order, longitude comes before latitude.
            r.submitLocation(CurrentUser.getUser().jid, LocationEngine.getInstance().longitude, LocationEngine.getInstance().latitude, key, new NonBuddyFilterCallback(this, callback));
        } else if (callback != null) {
            callback.onError(null);
        }
    }

}
