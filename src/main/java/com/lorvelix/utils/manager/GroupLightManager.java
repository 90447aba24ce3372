package com.lorvelix.utils.manager;

import android.os.Handler;

/**
 * The lights-out vote countdown as the group screen attaches to it and leaves it.
 */
public interface GroupLightManager extends BaseManager {

    void setHandler(Handler handler);

    void clear();
}
