package com.lorvelix.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.lorvelix.AppRunner;
import com.lorvelix.chat.ChatSupport;
import com.lorvelix.db.model.GroupInfo;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.GroupMsgActivity;
import com.lorvelix.ui.activity.SelectBuddyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Group chat (D jobs), the app logged in against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {

    @Test
    public void groupFromTwoBuddiesOpensItsChat() throws Exception {
        ChatSupport s = new ChatSupport();
        String a = s.loginApp();
        ChatSupport.Peer b = s.peer();
        ChatSupport.Peer c = s.peer();
        s.befriend(b, a);
        s.befriend(c, a);

        // the chat panel's "group chat" opens the picker with the chat's buddy already in
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectBuddyActivity.class);
        intent.putExtra("mode", 0);
        intent.putExtra("jids", b.jid);
        SelectBuddyActivity picker = AppRunner.start(SelectBuddyActivity.class, intent);
        ListView list = (ListView) picker.findViewById(R.id.buddy_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof UserInfo && c.jid.equals(((UserInfo) item).jid)) {
                list.getAdapter().getView(i, null, list).performClick();
            }
        }
        picker.findViewById(R.id.right_tv_btn).performClick();

        Activity group = AppRunner.next(picker, 5000);
        assertEquals(GroupMsgActivity.class, group.getClass());
        GroupInfo info = GroupInfo.queryByGid(((GroupMsgActivity) group).getGroupId());
        assertTrue(info.member.contains(b.jid) && info.member.contains(c.jid));
    }
}
