package com.lorvelix.components.chance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvelix.AppRunner;
import com.lorvelix.components.common.ComponentSupport;
import com.lorvelix.components.chance.db.dao.FriendDAO;
import com.lorvelix.components.chance.db.dao.MessageDAO;
import com.lorvelix.components.chance.db.entity.ChanceMessage;
import com.lorvelix.components.chance.ui.activity.ChatActivity;
import com.lorvelix.components.chance.ui.activity.NotifyActivity;
import com.lorvelix.components.chance.ui.activity.SearchFriendsActivity;
import com.lorvelix.components.story.StorySupport;
import com.lorvelix.qdhuoxing.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The radar (J1–J4), the app logged in against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChanceJobsTest {

    @Before
    public void setUp() throws Exception {
        ComponentSupport.decoder(100);
    }

    @Test
    public void radarMatchOpensChatTextIsStoredAndInboxListsIt() throws Exception {
        StorySupport s = new StorySupport();
        ComponentSupport.loginNewUser(s);
        String other = s.register(StorySupport.newMobile());
        // the other user is already waiting for a match
        s.call(other, "POST", "api/radar2/v2/talk?match", "{\"lng\":\"0\",\"lat\":\"0\"}");

        SearchFriendsActivity radar = AppRunner.start(SearchFriendsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchFriendsActivity.class));
        AppRunner.settle(1000);
        // the matched card shows for a second before the chat opens
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        Activity chat = AppRunner.next(radar, 2000);
        assertTrue(String.valueOf(chat), chat instanceof ChatActivity);

        ((EditText) chat.findViewById(R.id.input_edit)).setText("hi match");
        chat.findViewById(R.id.image_btn).performClick();
        AppRunner.settle(1500);

        List<ChanceMessage> stored = MessageDAO.queryMsgList(other, 0, 20);
        assertEquals(1, stored.size());
        assertEquals("hi match", stored.get(0).content);
        // the sent round raised the pair's familiarity, as the server counts it (J4)
        assertEquals(1, FriendDAO.getInstance().queryFriendByJid(other).friendly);

        // the radar's friends button opens the inbox with the conversation (J3)
        radar.findViewById(R.id.btn_friends).performClick();
        Activity inbox = AppRunner.next(radar, 2000);
        assertTrue(String.valueOf(inbox), inbox instanceof NotifyActivity);
        AppRunner.settle(1000);
        assertEquals(1, ((ListView) inbox.findViewById(R.id.lv_msg_box)).getAdapter().getCount());
    }
}
