package com.lorvelix.ui.buddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lorvelix.AppRunner;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.MainActivity;
import com.lorvelix.ui.fragment.BuddyFragment;
import com.lorvelix.ui.me.Session;
import com.lorvelix.ui.start.Views;
import com.lorvelix.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Inviting through QQ from the Buddies page makes the invite card picture for the share. */
@RunWith(RobolectricTestRunner.class)
public class QqInviteCardJobsTest {

    @Test
    public void qqInviteSavesTheCardForTheShare() throws Exception {
        Session.login("008613900000341");
        MainActivity main = AppRunner.start(MainActivity.class, new Intent());
        Views.tap((View) main.findViewById(R.id.img_buddy).getParent());
        View page = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BuddyFragment) page = f.getView();
        }
        Views.tap(page.findViewById(R.id.add_buddy_qq));
        for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++) {
            Session.settle(100);
        }
        // the phone has no QQ: the card is kept and the user told to install QQ
        assertEquals("请先安装QQ客户端，再分享", ShadowToast.getTextOfLatestToast());
        File[] cards = new File(FileUtils.getAppRootPath() + "temp/").listFiles();
        assertTrue(cards != null && cards.length == 1 && cards[0].length() > 0);
    }
}
