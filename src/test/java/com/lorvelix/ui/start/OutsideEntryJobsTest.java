package com.lorvelix.ui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.lorvelix.AppRunner;
import com.lorvelix.components.drift.ui.v2.activity.DriftActivity;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.ui.activity.MainActivity;
import com.lorvelix.ui.activity.QDEntryActivity;
import com.lorvelix.ui.me.Session;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What other programs may start, the authorization entry and the app's qdinner://components URIs. */
@RunWith(RobolectricTestRunner.class)
public class OutsideEntryJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppRunner.server();
    }

    @Before
    public void forgetUser() throws Exception {
        Accounts.forgetUser();
    }

    @Test
    public void outsideViewOfTheDriftUriOpensTheDriftScreen() throws Exception {
        String jid = Session.login("008613900000331");
        // a user past the profile step, as sign-up leaves them
        UserInfo info = UserInfo.queryUserInfoByJid(jid);
        info.gender = "f";
        info.birthday = "1995-01-01";
        UserInfo.saveOrUpdate(info);
        CurrentUser.refreshUserInfo();

        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("qdinner://components/drift"));
        view.addCategory(Intent.CATEGORY_BROWSABLE);
        ActivityInfo handler = pm.resolveActivity(view, 0).activityInfo;
        assertEquals(MainActivity.class.getName(), handler.name);
        assertTrue(handler.exported);
        assertTrue(pm.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), QDEntryActivity.class), 0).exported);

        view.setClassName(handler.packageName, handler.name);
        Activity main = AppRunner.start(MainActivity.class, view);
        assertEquals(DriftActivity.class, AppRunner.next(main, 3000).getClass());
    }
}
