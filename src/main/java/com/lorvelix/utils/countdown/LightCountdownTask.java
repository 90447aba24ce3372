package com.lorvelix.utils.countdown;

import android.os.Handler;

/**
 * The lights-out vote countdown as the group screen's handler drives it.
 */
public interface LightCountdownTask extends CountdownTask {

    void start(Handler handler);

    void stop();

    void release();
}
