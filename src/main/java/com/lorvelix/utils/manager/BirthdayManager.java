package com.lorvelix.utils.manager;

import android.os.Handler;

/**
 * The blackout countdown as the group screen attaches to it.
 */
public interface BirthdayManager extends BaseManager {

    void setBirthdayHandle(Handler handler);
}
