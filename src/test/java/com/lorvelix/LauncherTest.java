package com.lorvelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.GuidePageActivity;
import com.lorvelix.ui.activity.MainActivity;
import com.lorvelix.ui.activity.WelcomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** The launcher routes (A1, A2), run as the start command runs them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppRunner.server();
    }

    @Test
    public void firstRunShowsTheGuideWhoseStartButtonOpensMainAsAGuest() throws Exception {
        List<Activity> route = AppRunner.launch(3000);
        assertEquals(WelcomeActivity.class, route.get(0).getClass());
        Activity guide = route.get(route.size() - 1);
        assertEquals(GuidePageActivity.class, guide.getClass());

        guide.findViewById(R.id.btn_red_start).performClick();
        Activity main = AppRunner.next(guide, 3000);
        AppRunner.screenshot(main);
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(CurrentUser.isGuest());
    }
}
