package com.lorvelix.components.common;

import com.lorvelix.components.story.StorySupport;
import com.lorvelix.model.CurrentUser;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The component tests' users and the device's media decoder. */
public class ComponentSupport {

    /**
     * Logs the app in as a new user, as after a log-out (the app keeps the signed-in user in
     * CurrentUser until it logs out); returns the jid.
     */
    public static String loginNewUser(StorySupport s) throws Exception {
        CurrentUser.logout();
        return s.loginApp();
    }

    /** The device's decoder: every sound and clip the screens play lasts the given time. */
    public static void decoder(final int millis) {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(millis, 0);
            }
        });
    }
}
