package com.lorvelix.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lorvelix.AppRunner;
import com.lorvelix.chat.ChatSupport;
import com.lorvelix.db.model.GroupInfo;
import com.lorvelix.entity.GroupMember;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.protocol.model.DeliverMsgReq;
import com.lorvelix.protocol.model.GetServiceMessagesReq;
import com.lorvelix.protocol.model.GroupAcceptBlackoutReq;
import com.lorvelix.protocol.model.GroupCreateReq;
import com.lorvelix.protocol.model.GroupCreateResp;
import com.lorvelix.protocol.model.GetServiceMessagesResp;
import com.lorvelix.protocol.model.GroupDeliverMsgReq;
import com.lorvelix.protocol.model.GroupGetReq;
import com.lorvelix.protocol.model.GroupGetResp;
import com.lorvelix.protocol.model.GroupQuitReq;
import com.lorvelix.protocol.model.GroupUpdateReq;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.start.Views;
import com.lorvelix.ui.activity.GroupMsgActivity;
import com.lorvelix.ui.activity.GroupNickActivity;
import com.lorvelix.ui.activity.MyGroupListActivity;
import com.lorvelix.ui.activity.SelectBuddyActivity;
import com.lorvelix.ui.activity.SingleMsgActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import qd.protocol.messages.qd_service_message;

/** Group chat (D jobs), the app logged in against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {

    @After
    public void leaveScreens() {
        AppRunner.closeScreens();
    }

    private ChatSupport s;
    private String a;
    private ChatSupport.Peer b;
    private ChatSupport.Peer c;

    /** The app's user and a second member b in a group the app made; returns its open chat. */
    private GroupMsgActivity openNewGroup() throws Exception {
        s = new ChatSupport();
        a = s.loginApp();
        b = s.peer();
        c = s.peer();
        List<UserInfo> members = new ArrayList<UserInfo>();
        for (String jid : new String[]{b.jid, c.jid}) {
            UserInfo user = new UserInfo();
            user.jid = jid;
            members.add(user);
        }
        GroupMessageEngine.getInstance().createGroup(members, s.callback());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupMsgActivity.class);
        Object gid = s.next();
        assertTrue("group: " + gid, gid instanceof Long);
        intent.putExtra("gid", (Long) gid);
        return AppRunner.start(GroupMsgActivity.class, intent);
    }

    /** Taps row {@code position} of the list as a user does, once scrolled to it. */
    private static void tapRow(ListView list, int position) {
        list.setSelection(position);
        AppRunner.settle(0);
        View row = Views.onScreen(list.getChildAt(position - list.getFirstVisiblePosition()));
        if (!row.performClick()) {
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
        AppRunner.settle(0);
    }

    /** The title bar shows the text, in a colour that stands out from the bar. */
    private static void titleShows(Activity chat, String text) {
        TextView title = (TextView) Views.onScreen(Views.withText(chat.findViewById(R.id.title_bar), text));
        int bar = ((ColorDrawable) chat.findViewById(R.id.title_bar).getBackground()).getColor();
        assertNotEquals(bar, title.getCurrentTextColor());
    }

    private List<qd_service_message> groupLog(long gid) throws Exception {
        return new GetServiceMessagesResp(b.call(new GetServiceMessagesReq(gid, 0, 20))).serviceEnvelopes.get(0).messages;
    }

    @Test
    public void groupFromTwoBuddiesOpensItsChat() throws Exception {
        ChatSupport s = new ChatSupport();
        String a = s.loginApp();
        ChatSupport.Peer b = s.peer();
        ChatSupport.Peer c = s.peer();
        s.befriend(b, a);
        s.befriend(c, a);
        Intent chatIntent = new Intent(RuntimeEnvironment.getApplication(), SingleMsgActivity.class);
        chatIntent.putExtra("jid", b.jid);
        SingleMsgActivity chat = AppRunner.start(SingleMsgActivity.class, chatIntent);

        ChatSupport.tapPanelItem(chat, 2);
        Activity picker = AppRunner.next(chat, 3000);
        assertEquals(SelectBuddyActivity.class, picker.getClass());
        ListView list = (ListView) picker.findViewById(R.id.buddy_list);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof UserInfo) {
                tapRow(list, i);
            }
        }
        Views.tap(picker.findViewById(R.id.right_tv_btn));

        Activity group = AppRunner.next(picker, 5000);
        assertEquals(GroupMsgActivity.class, group.getClass());
        GroupInfo info = GroupInfo.queryByGid(((GroupMsgActivity) group).getGroupId());
        assertTrue(info.member.contains(b.jid) && info.member.contains(c.jid));
    }

    @Test
    public void typedGroupTextReachesTheGroupLog() throws Exception {
        GroupMsgActivity group = openNewGroup();

        ((EditText) Views.onScreen(group.findViewById(R.id.input_edit))).setText("hello all");
        Views.tap(group.findViewById(R.id.image_btn));
        AppRunner.settle(1500);

        List<qd_service_message> log = groupLog(group.getGroupId());
        assertEquals("hello all", log.get(log.size() - 1).message_body.utf8());
        ChatSupport.shown((ListView) group.findViewById(R.id.msg_list), "hello all");
    }

    /** A camera photo goes out read-and-destroy: the group message takes the send time as read time, chats keep theirs. */
    @Test
    public void cameraPhotoKeepsItsReadTimeOnTheGroupMessage() throws Exception {
        final GroupMsgActivity group = openNewGroup();
        // b's three chat messages take the chat table's first rows
        for (int i = 0; i < 3; i++) {
            b.call(new DeliverMsgReq(("hi " + i).getBytes("UTF-8"), "{\"uuid\":\"g-peer-" + i + "\"}", 1, b.jid, a, null));
        }
        assertTrue(ChatSupport.waitUntil(new ChatSupport.Condition() {
            public boolean holds() {
                return QdOneMsg.queryByRid(3) != null;
            }
        }, 5000));

        Views.tap(group.findViewById(R.id.image_btn));
        Intent camera = shadowOf(group).getNextStartedActivity();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "group.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(ChatSupport.jpeg(64, 48));
        out.close();
        shadowOf(group).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data_path", photo.getPath()).putExtra("data_type", (byte) 0));
        assertTrue(ChatSupport.waitUntil(new ChatSupport.Condition() {
            public boolean holds() {
                QdGroupMsg sent = QdGroupMsg.queryLast(group.getGroupId());
                return sent != null && sent.stat == 1;
            }
        }, 8000));

        QdGroupMsg sent = QdGroupMsg.queryLast(group.getGroupId());
        assertEquals(1, sent.read_destroy);
        assertEquals(sent._time, sent.read_time);
        // the chat message stored under the same row number gets no read time
        assertEquals(0, QdOneMsg.queryByRid(sent.rowid).read_time);
    }

    @Test
    public void memberMessageShowsInTheOpenGroupChat() throws Exception {
        GroupMsgActivity group = openNewGroup();

        b.call(new GroupDeliverMsgReq(group.getGroupId(), 1001, "from b".getBytes("UTF-8"), 0, null));

        final ListView list = (ListView) group.findViewById(R.id.msg_list);
        ChatSupport.shownOnceIn(list, "from b");
        // the title names the group and counts its three members
        titleShows(group, group.getString(R.string.group_chat));
        titleShows(group, "3");
    }

    @Test
    public void renameFromThePanelRenamesTheGroupForEveryone() throws Exception {
        GroupMsgActivity group = openNewGroup();

        ChatSupport.tapPanelItem(group, 6);
        Activity nick = AppRunner.next(group, 3000);
        assertEquals(GroupNickActivity.class, nick.getClass());
        ((EditText) Views.onScreen(nick.findViewById(R.id.main_edit))).setText("weekend");
        Views.tap(nick.findViewById(R.id.right_tv_btn));
        AppRunner.settle(1500);
        shadowOf(group).receiveResult(nick.getIntent(), shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());

        assertEquals("weekend", GroupInfo.queryByGid(group.getGroupId()).name);
        assertEquals("weekend", new GroupGetResp(b.call(new GroupGetReq(group.getGroupId()))).group.name);
        titleShows(group, "weekend");
        // a member's rename reaches the others, the open chat's title shows it
        b.call(new GroupUpdateReq(group.getGroupId(), "sunday"));
        final View bar = group.findViewById(R.id.title_bar);
        assertTrue(ChatSupport.waitUntil(new ChatSupport.Condition() {
            public boolean holds() {
                return ChatSupport.shows(bar, "sunday");
            }
        }, 5000));
        titleShows(group, "sunday");
    }

    @Test
    public void myGroupNickFromThePanelIsWhatMembersSee() throws Exception {
        final GroupMsgActivity group = openNewGroup();

        ChatSupport.tapPanelItem(group, 7);
        Activity nick = AppRunner.next(group, 3000);
        ((EditText) Views.onScreen(nick.findViewById(R.id.main_edit))).setText("captain");
        Views.tap(nick.findViewById(R.id.right_tv_btn));

        assertTrue(ChatSupport.waitUntil(new ChatSupport.Condition() {
            public boolean holds() throws Exception {
                String members = new GroupGetResp(b.call(new GroupGetReq(group.getGroupId()))).group.member;
                return "captain".equals(GroupInfo.queryNick(members, a));
            }
        }, 5000));
    }

    @Test
    public void groupBackgroundFromThePanelIsKeptForTheGroup() throws Exception {
        GroupMsgActivity group = openNewGroup();
        ChatSupport.galleryWithAPhoto();

        ChatSupport.tapPanelItem(group, 1);
        assertTrue(s.setsBackground(group, a + "/" + group.getGroupId()));
        group.finish();
        Intent again = new Intent(RuntimeEnvironment.getApplication(), GroupMsgActivity.class).putExtra("gid", group.getGroupId());
        ChatSupport.showsBackground(AppRunner.start(GroupMsgActivity.class, again));
    }

    @Test
    public void quitFromThePanelLeavesTheGroup() throws Exception {
        GroupMsgActivity group = openNewGroup();

        Views.tap(group.findViewById(R.id.right_btn));
        Views.tap(group.findViewById(R.id.exit_group_btn));
        ChatSupport.confirmDialog();

        assertTrue(group.isFinishing());
        assertFalse(new GroupGetResp(b.call(new GroupGetReq(group.getGroupId()))).group.member.contains(a));
    }

    @Test
    public void clearHistoryFromThePanelEmptiesTheGroupChat() throws Exception {
        GroupMsgActivity group = openNewGroup();
        final long gid = group.getGroupId();
        final ListView list = (ListView) group.findViewById(R.id.msg_list);
        b.call(new GroupDeliverMsgReq(gid, 1001, "old".getBytes("UTF-8"), 0, null));
        ChatSupport.shownOnceIn(list, "old");

        ChatSupport.tapPanelItem(group, 8);
        ChatSupport.confirmDialog();

        assertEquals(0, QdGroupMsg.queryMsgList(group.getGroupId(), 0, 20).size());
        // the open group chat is empty at once
        assertEquals(null, Views.withText(list, "old"));
        // the panel closed, what comes next shows alone: the cleared message does not come back
        Views.tap(group.findViewById(R.id.right_btn));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        b.call(new GroupDeliverMsgReq(gid, 1001, "new".getBytes("UTF-8"), 0, null));
        ChatSupport.shownOnceIn(list, "new");
        assertEquals(1, QdGroupMsg.queryMsgList(gid, 0, 20).size());
    }

    @Test
    public void myGroupsListsTheGroup() throws Exception {
        GroupMsgActivity group = openNewGroup();
        group.finish();

        MyGroupListActivity groups = AppRunner.start(MyGroupListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyGroupListActivity.class));

        assertEquals(1, ((ListView) groups.findViewById(R.id.list_view)).getAdapter().getCount());
    }

    @Test
    public void panelMuteIsKeptByTheServer() throws Exception {
        GroupMsgActivity group = openNewGroup();

        ChatSupport.tapPanelItem(group, 4);
        AppRunner.settle(1000);
        GroupMessageEngine.getInstance().fetchGroupList(true, false, s.callback());
        s.next();

        assertEquals(1, GroupInfo.queryByGid(group.getGroupId()).mute);
        // the panel closed, the title shows the mute mark
        Views.tap(group.findViewById(R.id.right_btn));
        AppRunner.settle(500);
        Views.onScreen(group.findViewById(R.id.mute_logo));
    }

    @Test
    public void panelAddPicksABuddyAndAddsThemToTheGroup() throws Exception {
        GroupMsgActivity group = openNewGroup();
        ChatSupport.Peer d = s.peer();
        s.befriend(d, a);

        ChatSupport.tapPanelItem(group, 0);
        Activity picker = AppRunner.next(group, 3000);
        Intent pickerIntent = picker.getIntent();
        ListView list = (ListView) picker.findViewById(R.id.buddy_list);
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof UserInfo && d.jid.equals(((UserInfo) item).jid)) {
                tapRow(list, i);
            }
        }
        Views.tap(picker.findViewById(R.id.right_tv_btn));
        shadowOf(group).receiveResult(pickerIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        AppRunner.settle(1500);

        assertTrue(new GroupGetResp(b.call(new GroupGetReq(group.getGroupId()))).group.member.contains(d.jid));
    }

    /** In a group whose maker has left, the panel's add still opens the buddy picker. */
    @Test
    public void panelAddWorksAfterTheMakerLeft() throws Exception {
        s = new ChatSupport();
        a = s.loginApp();
        b = s.peer();
        c = s.peer();
        long gid = new GroupCreateResp(b.call(new GroupCreateReq("", Arrays.asList(a, c.jid), null))).gid;
        b.call(new GroupQuitReq(gid));
        GroupMessageEngine.getInstance().fetchGroupList(true, false, s.callback());
        s.next();
        GroupMsgActivity group = AppRunner.start(GroupMsgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupMsgActivity.class).putExtra("gid", gid));

        ChatSupport.tapPanelItem(group, 0);
        assertEquals(SelectBuddyActivity.class, AppRunner.next(group, 3000).getClass());
    }

    @Test
    public void ownerRemovesAMemberFromThePanel() throws Exception {
        GroupMsgActivity group = openNewGroup();
        Views.tap(group.findViewById(R.id.right_btn));
        AppRunner.settle(500);
        GridView members = (GridView) group.findViewById(R.id.single_detail_view).findViewById(R.id.group_gridview);
        ListAdapter adapter = members.getAdapter();

        // the last cell switches the grid to removing
        Views.tap(members.getChildAt(adapter.getCount() - 1));
        AppRunner.settle(300);
        for (int i = 0; i < adapter.getCount() - 1; i++) {
            if (b.jid.equals(((GroupMember) adapter.getItem(i)).jid)) {
                Views.tap(members.getChildAt(i).findViewById(R.id.reduce_iv));
            }
        }
        ChatSupport.confirmDialog();

        assertFalse(new GroupGetResp(c.call(new GroupGetReq(group.getGroupId()))).group.member.contains(b.jid));
    }

    @Test
    public void lightsOffIsProposedFromThePanel() throws Exception {
        GroupMsgActivity group = openNewGroup();

        ChatSupport.tapPanelItem(group, 2);
        Views.onScreen(group.findViewById(R.id.mask_group_action_view));
        Views.tap(group.findViewById(R.id.close_light_oper_btn));
        AppRunner.settle(1500);

        assertFalse(group.findViewById(R.id.close_light_oper_btn).isEnabled());
        // a second of the three members joins: the vote passes, the lights go off and count down
        b.call(new GroupAcceptBlackoutReq(group.getGroupId()));
        final View dark = group.findViewById(R.id.closed_light_layout);
        final TextView time = (TextView) group.findViewById(R.id.closed_alert_time);
        assertTrue(ChatSupport.waitUntil(new ChatSupport.Condition() {
            public boolean holds() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return dark.isShown() && time.getText().length() > 0;
            }
        }, 5000));
        Views.onScreen(group.findViewById(R.id.closed_info));
        Views.onScreen(time);
        // the messages and the input stay in sight
        Views.onScreen(group.findViewById(R.id.msg_list));
        Views.onScreen(group.findViewById(R.id.input_edit));
    }

    @Test
    public void qrCardShowsTheGroupCode() throws Exception {
        GroupMsgActivity group = openNewGroup();

        ChatSupport.tapPanelItem(group, 3);
        AppRunner.settle(1000);

        ImageView code = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.qr_code_iv);
        assertTrue(code.getDrawable() != null);
    }
}
