package com.lorvelix.notify;

import com.lorvelix.utils.NotifierChannel;

/**
 * Channels for events of the school-forum screens.
 */
public class NotifyCenter {
    /**
     * Sent (code 23) when an invitation code has been created.
     */
    public static final int N_FLAG_CODE_CREATED = 23;

    private static NotifyCenter instance;

    public final NotifierChannel codeCreatedNotifier = new NotifierChannel(N_FLAG_CODE_CREATED);

    public static synchronized NotifyCenter getInstance() {
        if (instance == null) {
            instance = new NotifyCenter();
        }
        return instance;
    }
}
