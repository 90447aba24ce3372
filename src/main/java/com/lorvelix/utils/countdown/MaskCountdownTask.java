package com.lorvelix.utils.countdown;

import android.os.Handler;

/**
 * The blackout countdown as the group screen's handler drives it.
 */
public interface MaskCountdownTask extends CountdownTask {

    void start(Handler handler);
}
