package com.lorvelix.group;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.model.CurrentUser;

/**
 * Re-syncs the user's data with the server when it tells the client its data changed (sync
 * notify message): the buddy list and/or the user's own profile.
 */
public class DataSyncManager {
    private static DataSyncManager instance;

    public static synchronized DataSyncManager getInstance() {
        if (instance == null) {
            instance = new DataSyncManager();
        }
        return instance;
    }

    private DataSyncManager() {
    }

    /**
     * @param buddies  reload the buddy list
     * @param profile  reload the user's own info; the callback gets its result
     */
    public void sync(boolean buddies, boolean profile, ResultCallback callback) {
        if (buddies) {
            UserRequester.getInstance().loadBuddyList();
        }
        if (profile) {
            UserRequester.getInstance().getUser(CurrentUser.getUser().jid, 0, callback);
        }
    }
}
