/*
 * Singleton holding the current mailbox list in memory for shared access until replaced or
 * cleared.
 */
package com.lorvelix.model;

import com.lorvelix.db.model.MailBox;

import java.util.ArrayList;
import java.util.List;

public class MailBoxCache {
    private static final String LOG_TAG = MailBoxCache.class.getSimpleName();
    private static MailBoxCache instance;

    private List<MailBox> mailBoxes = new ArrayList<>();

    private MailBoxCache() {
    }

    public static MailBoxCache getInstance() {
        synchronized (MailBoxCache.class) {
            if (instance == null) {
                instance = new MailBoxCache();
            }
            return instance;
        }
    }

    /**
     * Returns the cache's own list, so caller changes alter the cache.
     */
    public List<MailBox> getMailBoxes() {
        return mailBoxes;
    }

    /**
     * Copies the entries in; the argument must not be the cache's own list, since clear would
     * empty it first.
     */
    public void setMailBoxes(List<MailBox> list) {
        mailBoxes.clear();
        mailBoxes.addAll(list);
    }

    public void clearCache() {
        mailBoxes.clear();
    }
}
