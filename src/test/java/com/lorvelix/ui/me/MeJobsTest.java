package com.lorvelix.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lorvelix.AppRunner;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.MainActivity;
import com.lorvelix.ui.activity.SettingActivity;
import com.lorvelix.ui.view.MyGridLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Me tab and the screens its grid opens (F jobs). */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    /** F1: the Me tab shows the user's id; its settings cell opens SettingActivity. */
    @Test
    public void meTabShowsIdAndGridOpensSettings() throws Exception {
        String jid = Session.login("008613900000001");
        MainActivity main = AppRunner.start(MainActivity.class, new Intent());
        main.findViewById(R.id.tab_me).performClick();
        AppRunner.settle(300);
        TextView id = (TextView) main.findViewById(R.id.my_jid);
        assertTrue(id.getText().toString(), id.getText().toString().contains(jid));
        MyGridLayout grid = (MyGridLayout) main.findViewById(R.id.set_layout);
        grid.getChildAt(3).performClick();
        Activity next = AppRunner.next(main, 2000);
        assertEquals(SettingActivity.class, next.getClass());
    }
}
