package com.lorvelix.components.common;

import com.lorvelix.ui.start.Views;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvelix.AppRunner;
import com.lorvelix.components.story.StorySupport;
import com.lorvelix.model.CurrentUser;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The component tests' users, the device's media decoder and list dialogs. */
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

    /** Picks the item of the list dialog that the screen shows last. */
    public static void pickInDialog(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = findList(dialog.getWindow().getDecorView());
        Views.tapRow(items, position);
        AppRunner.settle(500);
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }
}
