package com.lorvelix.components.common;

import com.lorvelix.components.chance.adapter.RandomAvatorAdapter;
import com.lorvelix.components.story.StorySupport;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.ui.tools.EmoticonManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * The resource apk that Robolectric loads carries no app assets yet (src/main/assets is not packed
 * by aapt), so what the screens read from assets is set here as if the asset files held nothing:
 * no emoticon tags, and the random avatars not listed (the screens show the default avatars).
 */
public class UnpackedAssets {

    public static void apply() throws Exception {
        EmoticonManager emoticons = EmoticonManager.getInstance(RuntimeEnvironment.getApplication());
        set(emoticons, "pattern", Pattern.compile("(?!)"));
        set(emoticons, "tagMap", new HashMap<String, Object>());

        // the listing runs in a background job each time a radar screen opens: kept at "not listed"
        final Field male = RandomAvatorAdapter.class.getDeclaredField("maleAvatorFileNames");
        final Field female = RandomAvatorAdapter.class.getDeclaredField("femaleAvatorFileNames");
        male.setAccessible(true);
        female.setAccessible(true);
        Thread t = new Thread() {
            public void run() {
                long end = System.currentTimeMillis() + 30000;
                while (System.currentTimeMillis() < end) {
                    try {
                        male.set(null, null);
                        female.set(null, null);
                        Thread.sleep(1);
                    } catch (Exception e) {
                        return;
                    }
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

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

    private static void set(Object target, String name, Object value) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }
}
