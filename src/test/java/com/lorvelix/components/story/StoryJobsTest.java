package com.lorvelix.components.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.AppRunner;
import com.lorvelix.components.story.model.net.data.StoryChannel;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.components.story.model.net.data.StoryUserInfo;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.ProfileActivity;
import com.lorvelix.ui.activity.StoryChannelTypeActivity;
import com.lorvelix.ui.activity.StoryFinalActivity;
import com.lorvelix.ui.fragment.profile.StoryListViewFragment;
import com.lorvelix.ui.activity.TransitMsgActivity;
import com.lorvelix.ui.activity.EditSchoolActivity;
import com.lorvelix.ui.activity.MainActivity;
import com.lorvelix.ui.start.Views;
import com.lorvelix.chat.ChatSupport;
import com.lorvelix.db.model.UGCSender;
import com.lorvelix.components.story.controller.activity.StoryNotifyActivity;
import android.content.Intent;
import com.lorvelix.ui.fragment.StoryNewFragment;
import com.lorvelix.ui.fragment.storychannel.RecyclerViewGridSimpleFragment;
import com.lorvelix.ui.ugc.UgcJobsTest;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import com.lorvelix.ui.adapter.StoryListAdapter2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The story jobs against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StoryJobsTest {

    private static List<String> ids(List<StoryInfo> stories) {
        List<String> ids = new ArrayList<String>();
        for (StoryInfo st : stories) {
            ids.add(st.storyId);
        }
        return ids;
    }

    /** The story tab of MainActivity, opened after the login as the app opens it and tapped. */
    static StoryNewFragment storyTab() {
        MainActivity main = AppRunner.start(MainActivity.class, new Intent());
        AppRunner.settle(1500);
        Views.tap(main.findViewById(R.id.tab_story));
        AppRunner.settle(300);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof StoryNewFragment) {
                return (StoryNewFragment) f;
            }
        }
        throw new AssertionError("no story tab");
    }

    /** The position of the story's cell in the story tab's grid. */
    static int storyCell(StoryListAdapter2 adapter, String storyId) {
        int pos = 0;
        while (!(adapter.getItemAt(pos) instanceof StoryInfo) || !storyId.equals(((StoryInfo) adapter.getItemAt(pos)).storyId)) {
            pos++;
        }
        return pos;
    }

    /** The story tab's grid fills from the hot story index; my row and the story's cell show; pulled down, it shows a story published since. */
    @Test
    public void hotStoryGridFillsFromTheIndex() throws Exception {
        StorySupport s = new StorySupport();
        String other = s.register(StorySupport.newMobile());
        String storyId = s.publish(other, "c100", null);
        for (int i = 0; i < 10; i++) {
            s.publish(other, "c10" + i, null);
        }
        s.loginApp();

        StoryNewFragment tab = storyTab();
        RecyclerView grid = (RecyclerView) tab.getView().findViewById(R.id.recycler_story);
        Views.onScreen(Views.withText(row(grid, 0), "我的故事"));
        Views.onScreen(row(grid, storyCell((StoryListAdapter2) grid.getAdapter(), storyId)).findViewById(R.id.story_channel_image));

        String later = s.publish(other, "c101", null);
        row(grid, 0);
        pull(grid);
        Views.onScreen(row(grid, storyCell((StoryListAdapter2) grid.getAdapter(), later)).findViewById(R.id.story_channel_image));

        // past ten stories, the channel row shows whole and opens the channel categories
        int entrance = 0;
        while (grid.getAdapter().getItemViewType(entrance) != 5) {
            entrance++;
        }
        View channels = Views.onScreen(row(grid, entrance));
        android.graphics.Rect shown = new android.graphics.Rect();
        channels.getGlobalVisibleRect(shown);
        assertEquals(channels.getHeight(), shown.height());
        Views.tap(channels);
        assertEquals(StoryChannelTypeActivity.class, AppRunner.next(tab.getActivity(), 2000).getClass());
    }

    /** A finger pulling the list down from its top and letting go, as a user pulls to refresh. */
    static void pull(View list) {
        android.graphics.Rect shown = new android.graphics.Rect();
        Views.onScreen(list).getGlobalVisibleRect(shown);
        View root = list.getRootView();
        long t = android.os.SystemClock.uptimeMillis();
        int x = shown.centerX(), y = shown.top + 20;
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 16, android.view.MotionEvent.ACTION_MOVE, x, y + i * 40, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, x, y + 400, 0));
        UgcJobsTest.run(2000);
    }

    /** Taps the story in the hot grid; returns the player it opens. */
    static Activity play(String storyId) throws Exception {
        StoryNewFragment tab = storyTab();
        RecyclerView grid = (RecyclerView) tab.getView().findViewById(R.id.recycler_story);
        int pos = storyCell((StoryListAdapter2) grid.getAdapter(), storyId);
        Views.tap(row(grid, pos).findViewById(R.id.story_channel_image));
        Activity player = AppRunner.next(tab.getActivity(), 2000);
        UgcJobsTest.run(2000);
        return player;
    }

    /** A story tapped in the hot grid plays full screen, and the heart likes it. */
    @Test
    public void hotStoryTappedPlaysAndIsLiked() throws Exception {
        StorySupport s = new StorySupport();
        String other = s.register(StorySupport.newMobile());
        String storyId = s.publish(other, "c200", null);
        s.loginApp();
        Activity player = play(storyId);
        Views.onScreen(player.findViewById(R.id.view_play_pic));
        Views.tap(player.findViewById(R.id.layout_like));
        UgcJobsTest.run(1000);

        JSONObject info = s.call(other, "GET", "api/story/res/" + other + "/" + storyId + "?infov2", null).getJSONObject("info");
        assertEquals(1, info.getInt("goodnum"));
        assertEquals("1", Views.onScreen((TextView) player.findViewById(R.id.tv_count_like)).getText().toString());
    }

    /** A comment written in the player's comment sheet goes up under the story. */
    @Test
    public void commentOnAStoryGoesUp() throws Exception {
        StorySupport s = new StorySupport();
        String other = s.register(StorySupport.newMobile());
        String storyId = s.publish(other, "c400", null);
        s.loginApp();
        Activity player = play(storyId);

        Views.tap(player.findViewById(R.id.layout_comment));
        UgcJobsTest.run(1000);
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        Views.onScreen((android.widget.EditText) sheet.findViewById(R.id.input_edit)).setText("nice");
        Views.tap(sheet.findViewById(R.id.btn_send));
        UgcJobsTest.run(1000);

        JSONObject info = s.call(other, "GET", "api/story/res/" + other + "/" + storyId + "?infov2", null);
        assertEquals("nice", info.getJSONArray("comment_list").getJSONObject(0).getString("comment"));
        ListView comments = (ListView) sheet.findViewById(R.id.story_comment_list);
        View row = Views.onScreen(Views.withText(comments, "nice"));
        Views.onScreen((TextView) sheet.findViewById(R.id.tv_story_ctime));
        View item = (View) row.getParent();
        Views.onScreen((TextView) item.findViewById(R.id.time));

        // my own comment: its delete control, then the menu's first row, deletes it
        Views.tap(item.findViewById(R.id.delete));
        Views.tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog), 0);
        UgcJobsTest.run(1000);
        Views.onScreen(Views.withText(comments, "该评论已删除"));
        info = s.call(other, "GET", "api/story/res/" + other + "/" + storyId + "?infov2", null);
        assertEquals(0, info.getJSONArray("comment_list").length());
    }

    /** A buddy of the app's user who has just published a story; the app's user is logged in. */
    static String buddyWithStory(StorySupport s) throws Exception {
        String other = s.register(StorySupport.newMobile());
        String mobile = StorySupport.newMobile();
        s.befriend(other, s.register(mobile));
        s.publish(other, "c300", null);
        s.loginApp(mobile);
        return other;
    }

    /** The position of the user's row in the story tab's grid, or -1. */
    static int userRow(StoryListAdapter2 adapter, String jid) {
        for (int pos = 0; pos < adapter.getItemCount(); pos++) {
            Object item = adapter.getItemViewType(pos) == 1 ? adapter.getItemAt(pos) : null;
            if (item instanceof StoryUserInfo && jid.equals(((StoryUserInfo) item).userInfo.jid)) {
                return pos;
            }
        }
        return -1;
    }

    /** The row at pos, scrolled into view. */
    static View row(RecyclerView grid, int pos) {
        grid.scrollToPosition(pos);
        AppRunner.settle(300);
        return grid.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** A buddy's row in the story tab plays their new story, and they see the app's user among its viewers. */
    @Test
    public void buddysRowPlaysTheirStory() throws Exception {
        StorySupport s = new StorySupport();
        String other = buddyWithStory(s);
        StoryNewFragment tab = storyTab();
        RecyclerView grid = (RecyclerView) tab.getView().findViewById(R.id.recycler_story);
        int pos = userRow((StoryListAdapter2) grid.getAdapter(), other);

        Views.tap(row(grid, pos));
        Activity player = AppRunner.next(tab.getActivity(), 2000);
        UgcJobsTest.run(2000);
        // the swipe tip over a buddy's story goes at a tap
        Views.touch(Views.withText(player.getWindow().getDecorView(), "向左划可查看更多"));
        Views.onScreen(player.findViewById(R.id.view_play_pic));

        String storyId = s.call(other, "GET", "api/story/user/" + other + "?list", null).getJSONArray("list").getJSONObject(0).getString("story_id");
        JSONObject visit = s.call(other, "GET", "api/story/res/" + other + "/" + storyId + "?visit", null);
        assertEquals(CurrentUser.getUser().jid, visit.getJSONArray("friend_list").getJSONObject(0).getString("jid"));
    }

    /** A buddy hidden from the story tab's long-press menu stays out of the tab. */
    @Test
    public void hiddenBuddyLeavesTheStoryTab() throws Exception {
        StorySupport s = new StorySupport();
        String other = buddyWithStory(s);
        RecyclerView grid = (RecyclerView) storyTab().getView().findViewById(R.id.recycler_story);
        Views.onScreen(row(grid, userRow((StoryListAdapter2) grid.getAdapter(), other))).performLongClick();
        AppRunner.settle(300);
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog);
        Views.tapRow(menu, 0);
        UgcJobsTest.run(500);

        RecyclerView grid2 = (RecyclerView) storyTab().getView().findViewById(R.id.recycler_story);
        assertEquals(-1, userRow((StoryListAdapter2) grid2.getAdapter(), other));
    }

    /** The owner of a story sees who viewed it in the player's visitor sheet. */
    @Test
    public void ownerSeesWhoViewedTheStory() throws Exception {
        StorySupport s = new StorySupport();
        String other = s.register(StorySupport.newMobile());
        String me = s.loginApp();
        String storyId = s.publish(me, "c500", null);
        s.call(other, "GET", "api/story/res/" + me + "/" + storyId + "?infov2", null);
        Activity player = play(storyId);

        Views.tap(player.findViewById(R.id.layout_visitor));
        UgcJobsTest.run(1000);
        ListView visitors = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.story_visitor_list);
        // a header row and the visitor
        assertEquals(2, visitors.getAdapter().getCount());
        Views.onScreen((TextView) Views.onScreen(visitors.getChildAt(1)).findViewById(R.id.time));
    }

    /** The share sheet that the player's share button opens once the story is downloaded. */
    static android.app.Dialog shareSheet(Activity player) {
        Views.tap(player.findViewById(R.id.btn_story_share));
        UgcJobsTest.run(1000);
        return ShadowDialog.getLatestDialog();
    }

    /** The share sheet reports a stranger's story to the server; its chat button hands the story on to the chat picker. */
    @Test
    public void storyReportedAndSharedToAChat() throws Exception {
        StorySupport s = new StorySupport();
        String other = s.register(StorySupport.newMobile());
        String storyId = s.publish(other, "c600", null);
        s.loginApp();
        Activity player = play(storyId);

        android.app.Dialog sheet = shareSheet(player);
        Views.tap(sheet.findViewById(R.id.report));
        AppRunner.settle(300);
        ListView reasons = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog);
        Views.tapRow(reasons, 0);
        UgcJobsTest.run(1000);
        java.lang.reflect.Field field = server.StandInServer.class.getDeclaredField("reports");
        field.setAccessible(true);
        List<?> reports = (List<?>) field.get(s.server);
        com.google.gson.JsonObject report = (com.google.gson.JsonObject) reports.get(reports.size() - 1);
        assertEquals(storyId, new JSONObject(report.get("cont").getAsString()).getString("resid"));

        Views.tap(sheet.findViewById(R.id.share_trans_btn));
        Activity picker = AppRunner.next(player, 1000);
        assertEquals(TransitMsgActivity.class, picker.getClass());
    }

    /** A buddy's story shared into the chat with them shows as a bubble there, which opens the full-screen viewer. */
    @Test
    public void storySharedIntoAChatOpensTheViewer() throws Exception {
        StorySupport s = new StorySupport();
        String other = buddyWithStory(s);
        String storyId = s.call(other, "GET", "api/story/user/" + other + "?list", null).getJSONArray("list").getJSONObject(0).getString("story_id");
        Activity player = play(storyId);
        Views.tap(shareSheet(player).findViewById(R.id.share_trans_btn));
        Activity picker = AppRunner.next(player, 1000);
        UgcJobsTest.run(1000);

        ListView buddies = (ListView) picker.findViewById(R.id.buddy_list);
        int pos = 0;
        while (!(buddies.getAdapter().getItem(pos) instanceof UGCSender) || !other.equals(((UGCSender) buddies.getAdapter().getItem(pos)).uid)) {
            pos++;
        }
        buddies.setSelection(pos);
        AppRunner.settle(300);
        Views.tap(buddies.getChildAt(pos - buddies.getFirstVisiblePosition()));
        Views.tap(picker.findViewById(R.id.actionbar_right));
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        Activity chat = AppRunner.next(picker, 2000);
        UgcJobsTest.run(1000);
        ChatSupport.clickInRow((ListView) chat.findViewById(R.id.msg_list), "的随手拍", R.id.msg_content);

        Activity viewer = AppRunner.next(chat, 2000);
        assertEquals(StoryFinalActivity.class, viewer.getClass());
        assertEquals(storyId, ((StoryInfo) viewer.getIntent().getSerializableExtra("extra.story.chat.storyinfo")).storyId);
        UgcJobsTest.run(2000);
        Views.onScreen(viewer.findViewById(R.id.view_play_pic));
    }

    /** The owner deletes the story from the share sheet; it leaves the server. */
    @Test
    public void ownerDeletesTheStory() throws Exception {
        StorySupport s = new StorySupport();
        String me = s.loginApp();
        String storyId = s.publish(me, "c700", null);
        Activity player = play(storyId);

        Views.tap(shareSheet(player).findViewById(R.id.share_delete_btn));
        AppRunner.settle(300);
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog);
        Views.tapRow(menu, 0);
        UgcJobsTest.run(1000);

        assertEquals(0, s.call(me, "GET", "api/story/user/" + me + "?list", null).getJSONArray("list").length());
    }

    /** The cell of the newest channel in the channel categories grid, scrolled into view. */
    static View newestChannelCell(Activity types) {
        GridView grid = (GridView) types.findViewById(R.id.grid_channel_type);
        int last = grid.getAdapter().getCount() - 1;
        while (!grid.getAdapter().isEnabled(last)) {
            last--;
        }
        grid.setSelection(last);
        AppRunner.settle(300);
        return grid.getChildAt(last - grid.getFirstVisiblePosition());
    }

    /** The channel categories that the story tab's category button opens. */
    static Activity channelTypes() throws Exception {
        StoryNewFragment tab = storyTab();
        RecyclerView grid = (RecyclerView) tab.getView().findViewById(R.id.recycler_story);
        int header = 0;
        while (grid.getAdapter().getItemViewType(header) != 0) {
            header++;
        }
        Views.tap(row(grid, header).findViewById(R.id.btn_channel_category));
        Activity types = AppRunner.next(tab.getActivity(), 2000);
        UgcJobsTest.run(1000);
        return types;
    }

    /** The channel categories list a new channel; opened, it shows its story, which plays. */
    @Test
    public void channelFromTheCategoriesShowsItsStory() throws Exception {
        StorySupport s = new StorySupport();
        String other = s.register(StorySupport.newMobile());
        String channelId = "ch" + System.nanoTime();
        s.upload("p" + channelId);
        s.call(other, "PUT", "api/story/channel", "{\"channel_id\":\"" + channelId + "\",\"title\":\"Title " + channelId
                + "\",\"channel_pic\":\"" + s.server.baseUrl() + "files/p" + channelId + "\"}");
        String storyId = s.publish(other, "c800", channelId);
        s.loginApp();
        Activity types = channelTypes();

        View cell = newestChannelCell(types);
        assertEquals("Title " + channelId, Views.onScreen((TextView) cell.findViewById(R.id.channel_type_name)).getText().toString());
        assertEquals("1", Views.onScreen((TextView) cell.findViewById(R.id.channel_num_camera)).getText().toString());
        Views.tap(cell.findViewById(R.id.channel_type_icon));
        Activity channel = AppRunner.next(types, 2000);
        UgcJobsTest.run(1000);
        assertEquals("Title " + channelId, Views.onScreen((TextView) channel.findViewById(R.id.header_pager).findViewById(R.id.channel_name)).getText().toString());
        RecyclerViewGridSimpleFragment hot = (RecyclerViewGridSimpleFragment) ((FragmentActivity) channel).getSupportFragmentManager().getFragments().get(0);
        RecyclerView stories = (RecyclerView) hot.getContentView();
        Views.onScreen(row(stories, 1).findViewById(R.id.story_channel_image));

        // pulled down, the channel shows a story posted into it since, first
        String later = s.publish(other, "c801", channelId);
        pull(stories);
        Views.onScreen(row(stories, 2).findViewById(R.id.story_channel_image));
        Views.tap(row(stories, 1).findViewById(R.id.story_channel_image));
        Activity player = AppRunner.next(channel, 2000);
        ArrayList<StoryInfo> played = player.getIntent().getParcelableArrayListExtra("extra.story.list");
        assertEquals(later, played.get(0).storyId);
        assertEquals(storyId, played.get(1).storyId);
        UgcJobsTest.run(2000);
        Views.onScreen(player.findViewById(R.id.view_play_pic));
    }

    /** The campus entry lists another user's school channel, which opens. */
    @Test
    public void schoolChannelFromTheCampusEntryOpens() throws Exception {
        StorySupport s = new StorySupport();
        String other = s.register(StorySupport.newMobile());
        int schoolId = (int) (System.nanoTime() % 1000000);
        s.setSchool(other, schoolId, "School " + schoolId);
        s.loginApp();
        Activity types = channelTypes();

        Views.tap(types.findViewById(R.id.campus_channel_type_iv));
        Activity schools = AppRunner.next(types, 2000);
        UgcJobsTest.run(1000);
        RecyclerView list = (RecyclerView) schools.findViewById(R.id.recycler_school);
        int pos = 1;
        while (!("School " + schoolId).equals(((TextView) row(list, pos).findViewById(R.id.tv_school_name)).getText().toString())) {
            pos++;
        }
        Views.tap(row(list, pos).findViewById(R.id.iv_story_thumb));
        Activity channel = AppRunner.next(schools, 2000);
        StoryChannel opened = (StoryChannel) channel.getIntent().getBundleExtra("channel_id").getSerializable("storychannel");
        assertEquals(String.valueOf(schoolId), opened.channelId);
        // the app's user has no school yet: the first card, "+", sets one
        Views.tap(row(list, 0).findViewById(R.id.iv_story_thumb));
        assertEquals(EditSchoolActivity.class, AppRunner.next(schools, 2000).getClass());
    }

    /** A channel banner on the story tab opens its channel. */
    @Test
    public void channelBannerOpensTheChannel() throws Exception {
        StorySupport s = new StorySupport();
        String other = s.register(StorySupport.newMobile());
        s.upload("p1");
        s.call(other, "PUT", "api/story/banner", "{\"title\":\"Week\",\"pic\":\"" + s.server.baseUrl() + "files/p1\",\"type\":\"1\","
                + "\"params\":{\"channel_info\":{\"channel_id\":\"banner1\",\"channel_type\":\"0\"}}}");
        s.publish(other, "c1000", null);
        s.loginApp();
        StoryNewFragment tab = storyTab();
        RecyclerView grid = (RecyclerView) tab.getView().findViewById(R.id.recycler_story);
        int pos = 0;
        while (grid.getAdapter().getItemViewType(pos) != 3) {
            pos++;
        }
        ViewGroup pager = (ViewGroup) ((ViewGroup) row(grid, pos).findViewById(R.id.cycleView)).getChildAt(0);
        Views.tap(pager.getChildAt(0));

        Activity channel = AppRunner.next(tab.getActivity(), 2000);
        StoryChannel opened = (StoryChannel) channel.getIntent().getBundleExtra("channel_id").getSerializable("storychannel");
        assertEquals("banner1", opened.channelId);
    }

    /** A like on my story is listed among the story notices and opens the story in the full-screen viewer; once I delete the story, its notice is marked deleted. */
    @Test
    public void likeNoticeOpensTheStoryViewer() throws Exception {
        StorySupport s = new StorySupport();
        String other = s.register(StorySupport.newMobile());
        String me = s.loginApp();
        String storyId = s.publish(me, "c1100", null);
        s.call(other, "POST", "api/app/good/" + storyId + "/20000005/" + me, "{\"value\":1}");
        UgcJobsTest.run(1500);

        StoryNotifyActivity notices = AppRunner.start(StoryNotifyActivity.class, new Intent());
        UgcJobsTest.run(500);
        ListView list = (ListView) notices.findViewById(R.id.lv);
        Views.tapRow(list, 0);
        Activity viewer = AppRunner.next(notices, 2000);
        // opened from a notice, the viewer shows the story's comment sheet once the story's detail has come; closed, the story plays
        View close = null;
        for (int i = 0; i < 100 && close == null; i++) {
            UgcJobsTest.run(100);
            close = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.btn_close_comment);
        }
        Views.tap(close);
        // the picture shows once it has been downloaded
        ImageView picture = (ImageView) viewer.findViewById(R.id.view_play_pic);
        for (int i = 0; i < 100 && !Views.readable(picture); i++) {
            UgcJobsTest.run(100);
        }

        assertEquals(StoryFinalActivity.class, viewer.getClass());
        Views.onScreen(picture);
        assertEquals("1", Views.onScreen((TextView) viewer.findViewById(R.id.tv_count_like)).getText().toString());

        // deleted by its owner, the story opens from its notice as deleted, and the notice then shows the mark
        s.call(me, "DELETE", "api/story/res/" + storyId, null);
        notices = AppRunner.start(StoryNotifyActivity.class, new Intent());
        UgcJobsTest.run(500);
        Views.tapRow((ListView) notices.findViewById(R.id.lv), 0);
        viewer = AppRunner.next(notices, 2000);
        UgcJobsTest.run(2000);
        Views.onScreen(Views.withText(viewer.findViewById(R.id.del_or_load_failed), viewer.getString(R.string.story_deleted)));
        notices = AppRunner.start(StoryNotifyActivity.class, new Intent());
        UgcJobsTest.run(500);
        Views.onScreen(Views.shownRow((ListView) notices.findViewById(R.id.lv), 0).findViewById(R.id.tv_story_deleted));
    }

    /** A day on a user's profile story page plays that day's stories. */
    @Test
    public void profileStoryDayPlaysItsStories() throws Exception {
        StorySupport s = new StorySupport();
        String other = s.register(StorySupport.newMobile());
        String storyId = s.publish(other, "c1200", null);
        String me = s.loginApp();
        Activity profile = AppRunner.start(ProfileActivity.class, new Intent().putExtra("jid", other));
        UgcJobsTest.run(1500);
        StoryListViewFragment page = null;
        for (Fragment f : ((FragmentActivity) profile).getSupportFragmentManager().getFragments()) {
            if (f instanceof StoryListViewFragment) {
                page = (StoryListViewFragment) f;
            }
        }
        ListView days = (ListView) page.getView().findViewById(R.id.list_view);
        // the day under the profile's header shows whole, as the page lays it out
        android.graphics.Rect shown = new android.graphics.Rect();
        days.getChildAt(1).getGlobalVisibleRect(shown);
        assertEquals(days.getChildAt(1).getHeight(), shown.height());
        Views.tapRow(days, 1);
        Activity player = AppRunner.next(profile, 2000);
        UgcJobsTest.run(2000);
        Views.onScreen(player.findViewById(R.id.view_play_pic));

        JSONObject visit = s.call(other, "GET", "api/story/res/" + other + "/" + storyId + "?visit", null);
        assertEquals(me, visit.getJSONArray("guest_list").getJSONObject(0).getString("jid"));
    }
}
