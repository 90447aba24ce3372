package com.lorvelix.components.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.AppRunner;
import com.lorvelix.chat.ChatSupport;
import com.lorvelix.components.bbs.controller.activity.AnswerQuestionActivity;
import com.lorvelix.components.bbs.controller.activity.BBSDetailActivity;
import com.lorvelix.components.bbs.controller.activity.BBSEntranceActivity;
import com.lorvelix.components.bbs.controller.activity.CreateCodeSuccActivity;
import com.lorvelix.components.bbs.controller.activity.CreateSubjectActivity;
import com.lorvelix.components.bbs.controller.activity.MainActivity;
import com.lorvelix.components.bbs.controller.activity.NoCodeActivity;
import com.lorvelix.components.bbs.controller.activity.OrgWaitingActivity;
import com.lorvelix.components.bbs.controller.activity.SelectDeptActivity;
import com.lorvelix.components.bbs.controller.activity.SelectOrgActivity;
import com.lorvelix.components.bbs.controller.activity.VoteMemberActivity;
import com.lorvelix.components.bbs.controller.activity.WaitingCodeActivity;
import com.lorvelix.components.bbs.controller.dialog.DirectDialog;
import com.lorvelix.components.bbs.controller.dialog.VotePicDialog;
import com.lorvelix.components.bbs.controller.fragment.OrgFragment;
import com.lorvelix.components.bbs.model.EntryModel;
import com.lorvelix.components.bbs.model.net.data.Comment;
import com.lorvelix.components.bbs.model.net.data.OrgListResult;
import com.lorvelix.components.bbs.model.net.data.Subject;
import com.lorvelix.components.bbs.view.AniTextView;
import com.lorvelix.components.bbs.view.VoteTextView;
import com.lorvelix.components.story.StorySupport;
import com.lorvelix.group.LocationEngine;
import com.lorvelix.db.model.MailBox;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.start.Views;
import com.lorvelix.utils.uri.UriDispatcher;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The school forum jobs against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BBSJobsTest {

    /** The forum's entry, opened as its URI opens it; returns the screen the entry sent the user to. */
    static Activity enter(String path) throws Exception {
        EntryModel.getInstance().release();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UriDispatcher.getInstance().handle(Uri.parse("qdinner://components/" + path), host);
        return forward(AppRunner.next(host, 1000));
    }

    /** The screens opened by a test, left at its end. */
    final List<Activity> opened = new ArrayList<Activity>();

    @Before
    public void trackScreens() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle state) {
                opened.add(a);
            }
            public void onActivityStarted(Activity a) {}
            public void onActivityResumed(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle state) {}
            public void onActivityDestroyed(Activity a) {}
        });
    }

    /** The user leaves the app's screens: the forum stops listening for notices, which then go to the Messages tab. */
    @After
    public void leaveForum() {
        Instrumentation system = new Instrumentation();
        for (Activity a : opened) {
            if (a.isDestroyed()) continue;
            system.callActivityOnPause(a);
            system.callActivityOnStop(a);
            system.callActivityOnDestroy(a);
        }
        opened.clear();
    }

    /** The screen that the forum's entry sends the user to. */
    static Activity forward(Activity entry) throws Exception {
        assertTrue(String.valueOf(entry), entry instanceof BBSEntranceActivity);
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            AppRunner.settle(50);
            next = shadowOf(entry).getNextStartedActivity();
        }
        return AppRunner.start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** A new user, logged in as LoginActivity does after the last one signed out; returns the jid. */
    static String appUser(StorySupport s) throws Exception {
        CurrentUser.logout();
        return s.loginApp();
    }

    /** Makes the user a member of a new school and department; returns {org id, dept id}. */
    static int[] newSchool(StorySupport s, String jid) throws Exception {
        int org = s.call(jid, "PUT", "api/network/org/", "{\"cname\":\"School\",\"org_type\":11}")
                .getJSONObject("org_info").getInt("org_id");
        int dept = s.call(jid, "PUT", "api/network/org/" + org + "?dept", "{\"dept_cname\":\"Class\"}")
                .getJSONObject("dept_info").getInt("dept_id");
        return new int[]{org, dept};
    }

    /** The board's page (the school tab) of the forum's main screen. */
    static View board(FragmentActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrgFragment) return f.getView();
        }
        return null;
    }

    /** The list of the board's shown tab. */
    static ListView boardList(FragmentActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrgFragment) {
                ViewPager pager = ((OrgFragment) f).getFragmentContioner();
                return (ListView) pager.getChildAt(pager.getCurrentItem()).findViewById(R.id.bbs_list);
            }
        }
        return null;
    }

    /** The posts that the board's lists show. */
    static List<Subject> boardPosts(FragmentActivity main) {
        List<Subject> posts = new ArrayList<Subject>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof OrgFragment)) continue;
            for (Fragment list : f.getChildFragmentManager().getFragments()) {
                ListView lv = (ListView) list.getView().findViewById(R.id.bbs_list);
                for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                    if (lv.getAdapter().getItem(i) instanceof Subject) posts.add((Subject) lv.getAdapter().getItem(i));
                }
            }
        }
        return posts;
    }

    /** The forum's URI opens the entry, which sends a user without a school to SelectOrgActivity. */
    @Test
    public void entryRoutesUserWithoutOrgToSelectOrg() throws Exception {
        appUser(new StorySupport());
        Activity next = enter("bbs_guide_org");
        assertTrue(String.valueOf(next), next instanceof SelectOrgActivity);
        Views.onScreen(next.findViewById(R.id.search_layout));
    }

    /** A post written with two vote options is sent to the board and shows in its list. */
    @Test
    public void createdVotePostShowsInBoardList() throws Exception {
        StorySupport s = new StorySupport();
        String me = appUser(s);
        int[] school = newSchool(s, me);
        MainActivity main = (MainActivity) enter("bbs_guide_org");

        Views.tap(board(main).findViewById(R.id.btn_edit));
        CreateSubjectActivity create = (CreateSubjectActivity) AppRunner.next(main, 1000);
        ((EditText) Views.onScreen(create.findViewById(R.id.et_content))).setText("Which lunch is best?");
        Views.tap(create.findViewById(R.id.btn_vote));
        LinearLayout options = (LinearLayout) create.findViewById(R.id.ll_txt_options);
        ((EditText) options.getChildAt(0).findViewById(R.id.et_option)).setText("Noodles");
        ((EditText) options.getChildAt(1).findViewById(R.id.et_option)).setText("Rice");
        Views.tap(create.findViewById(R.id.btn_send));
        Activity detail = AppRunner.next(create, 5000);
        assertTrue(detail instanceof BBSDetailActivity);

        String board = "api/network/bbs/" + school[0] + "/" + school[0] + "/?listnew";
        JSONObject post = s.call(me, "GET", board, null).getJSONArray("list").getJSONObject(0);
        assertEquals("Which lunch is best?", post.getString("title"));
        assertEquals(2, post.getJSONArray("vote_options").length());
        assertEquals(post.getInt("bbs_id"), boardPosts(main).get(0).id);
        Views.onScreen(Views.withText(boardList(main), "Which lunch is best?"));

        // the post, a title without content, is deleted from its screen, which shows it after a moment
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Views.tap(detail.findViewById(R.id.btn_delete));
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        AppRunner.settle(1000);
        assertEquals(0, s.call(me, "GET", board, null).getJSONArray("list").length());
        assertTrue(detail.isFinishing());
    }

    /** The rows that a list shows, its header and footer rows left out. */
    static List<Object> rows(ListView list) {
        List<Object> rows = new ArrayList<Object>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) != null) rows.add(list.getAdapter().getItem(i));
        }
        return rows;
    }

    /**
     * Another member's post shows in the board's new list; tapping it opens the post
     * with its replies, and a reply typed there reaches the server and shows under the post.
     */
    @Test
    public void boardListOpensPostAndTakesReply() throws Exception {
        StorySupport s = new StorySupport();
        String me = appUser(s);
        int[] school = newSchool(s, me);
        String other = s.register(StorySupport.newMobile());
        s.call(other, "PUT", "api/network/user/" + school[1] + "?dept", "{}");
        String board = "api/network/bbs/" + school[0] + "/" + school[1] + "/";
        s.upload("bbspic" + other);
        int bbsId = s.call(other, "PUT", board, "{\"title\":\"Exam moved to Friday\",\"bbs_type\":0,\"pics\":[\"bbspic" + other + "\"]}")
                .getJSONObject("bbs_info").getInt("bbs_id");
        s.call(other, "PUT", board + bbsId + "/?reply", "{\"content\":\"Which room?\"}");

        MainActivity main = (MainActivity) enter("bbs_open_org");
        AppRunner.settle(1000);
        List<Subject> posts = boardPosts(main);
        assertEquals(bbsId, posts.get(0).id);

        ListView list = boardList(main);
        int row = rows(list).indexOf(posts.get(0)) + 1;
        // the post's time, sent by the server as "yyyy-MM-dd HH:mm:ss", follows its distance
        String time = ((TextView) Views.onScreen(Views.shownRow(list, row).findViewById(R.id.tv_time))).getText().toString();
        assertTrue(time, time.matches("未知·.+"));
        // its picture, loaded from the server
        ImageView picture = Views.onScreen((ImageView) Views.shownRow(list, row).findViewById(R.id.iv_picture));
        assertNotNull(((BitmapDrawable) picture.getDrawable()).getBitmap());
        // a finger on the corner of the votes' box, beside its buttons, is no vote
        View box = Views.onScreen(Views.shownRow(list, row).findViewById(R.id.comment_contioner));
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // a dislike counts against the post, as the user's own vote
        Views.tap(Views.shownRow(list, row).findViewById(R.id.iv_critistic));
        AppRunner.settle(1000);
        JSONObject disliked = s.call(me, "GET", board + bbsId + "/?info", null).getJSONObject("info");
        assertEquals(-1, disliked.getInt("head_count"));
        assertEquals(-1, disliked.getInt("is_head"));
        assertEquals(-1, ((AniTextView) Views.onScreen(Views.shownRow(list, row).findViewById(R.id.tv_comment_count))).getCurrentCount());
        Views.tapRow(list, row);
        BBSDetailActivity detail = (BBSDetailActivity) AppRunner.next(main, 1000);
        AppRunner.settle(1000);
        ListView replies = (ListView) detail.findViewById(R.id.lv_bbs_detail);
        assertEquals("Which room?", ((Comment) rows(replies).get(1)).content);
        Views.onScreen(Views.withText(replies, "Which room?"));

        ((EditText) Views.onScreen(detail.findViewById(R.id.input_edit))).setText("Room 101");
        Views.tap(detail.findViewById(R.id.btn_send));
        AppRunner.settle(1500);
        JSONObject info = s.call(me, "GET", board + bbsId + "/?info", null);
        assertEquals(2, info.getJSONObject("info").getInt("reply_count"));
        assertEquals("Room 101", ((Comment) rows(replies).get(2)).content);
        Views.onScreen(Views.withText(replies, "Room 101"));
        // the user deletes the reply: its row says so
        Views.tap(((View) Views.withText(replies, "Room 101").getParent()).findViewById(R.id.btn_delete));
        for (int i = 0; i < 100 && Views.withText(replies, "该评论已删除") == null; i++) {
            AppRunner.settle(100);
        }
        Views.onScreen(Views.withText(replies, "该评论已删除"));

        // the board, opened again, shows the user's dislike
        main = (MainActivity) enter("bbs_open_org");
        AppRunner.settle(1000);
        list = boardList(main);
        row = rows(list).indexOf(boardPosts(main).get(0)) + 1;
        assertTrue(Views.onScreen(Views.shownRow(list, row).findViewById(R.id.iv_critistic)).isSelected());
        assertEquals(-1, ((AniTextView) Views.shownRow(list, row).findViewById(R.id.tv_comment_count)).getCurrentCount());
    }

    /**
     * A member taps an option of another member's poll in the board's list; the vote reaches
     * the server, which counts it as the user's choice, and the row shows the vote.
     */
    @Test
    public void voteInBoardListIsCounted() throws Exception {
        StorySupport s = new StorySupport();
        String me = appUser(s);
        int[] school = newSchool(s, me);
        String other = s.register(StorySupport.newMobile());
        s.call(other, "PUT", "api/network/user/" + school[1] + "?dept", "{}");
        String board = "api/network/bbs/" + school[0] + "/" + school[1] + "/";
        int bbsId = s.call(other, "PUT", board, "{\"title\":\"Trip: sea or hills?\",\"bbs_type\":1,\"vote_options\":"
                + "[{\"option\":\"Sea\",\"option_type\":0},{\"option\":\"Hills\",\"option_type\":0}]}")
                .getJSONObject("bbs_info").getInt("bbs_id");

        MainActivity main = (MainActivity) enter("bbs_open_org");
        AppRunner.settle(500);
        ListView list = boardList(main);
        int row = rows(list).indexOf(boardPosts(main).get(0)) + 1;
        Views.tap(Views.shownRow(list, row).findViewById(R.id.tv_vote_two));
        AppRunner.settle(1000);

        JSONObject votes = s.call(me, "GET", board + bbsId + "/?info", null).getJSONObject("info").getJSONObject("vote_details");
        assertEquals(2, votes.getInt("my_option_id"));
        assertEquals(1, votes.getJSONArray("result").getJSONObject(1).getInt("count"));
        TextView count = (TextView) Views.onScreen(Views.shownRow(list, row).findViewById(R.id.tv_vote_count));
        assertEquals("1人投票", count.getText().toString());
        // each option's name reads on its bar, the chosen one in a colour of its own
        VoteTextView chosen = Views.onScreen((VoteTextView) Views.shownRow(list, row).findViewById(R.id.tv_vote_two));
        VoteTextView unchosen = Views.onScreen((VoteTextView) Views.shownRow(list, row).findViewById(R.id.tv_vote_one));
        assertTrue(ColorUtils.calculateContrast(chosen.getCurrentTextColor(), chosen.getVoteColor()) >= 4.5);
        assertTrue(ColorUtils.calculateContrast(unchosen.getCurrentTextColor(), unchosen.getVoteColor()) >= 4.5);
        assertTrue(chosen.getCurrentTextColor() != unchosen.getCurrentTextColor());

        // the voters row opens the voters, asked for with voteid 0: the user, with the chosen option
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the row takes taps half a second apart
        Views.tap(Views.shownRow(list, row).findViewById(R.id.layout_vote_member));
        VoteMemberActivity voters = (VoteMemberActivity) AppRunner.next(main, 1000);
        AppRunner.settle(1000);
        ListView members = (ListView) voters.findViewById(R.id.list_vote_member);
        assertEquals(1, members.getAdapter().getCount());
        com.lorvelix.components.bbs.model.net.data.VoteUserInfoPlus voter =
                (com.lorvelix.components.bbs.model.net.data.VoteUserInfoPlus) members.getAdapter().getItem(0);
        assertEquals("2", voter.voteId);
        // the voter's row opens the voter's card, which its close control closes
        Views.tapRow(members, 0);
        Dialog card = ShadowDialog.getLatestDialog();
        Views.onScreen(card.findViewById(R.id.default_avatar));
        Views.tap(card.findViewById(R.id.layout_close));
        assertFalse(card.isShowing());
    }

    /**
     * A post is written with two picture options, each cut in the clip dialog; another member
     * opens its pictures from the board on the first, named 选项A, steps to the second, votes for it, and the row
     * counts the vote.
     */
    @Test
    public void picturePollIsCreatedAndVotedOn() throws Exception {
        StorySupport s = new StorySupport();
        String me = appUser(s);
        int[] school = newSchool(s, me);
        ChatSupport.galleryWithAPhoto();
        MainActivity main = (MainActivity) enter("bbs_guide_org");
        Views.tap(board(main).findViewById(R.id.btn_edit));
        CreateSubjectActivity create = (CreateSubjectActivity) AppRunner.next(main, 1000);
        ((EditText) Views.onScreen(create.findViewById(R.id.et_content))).setText("Which poster is best?");
        Views.tap(create.findViewById(R.id.btn_vote));
        Views.tap(create.findViewById(R.id.btn_switch_pic));
        LinearLayout options = (LinearLayout) create.findViewById(R.id.ll_pic_options);
        for (int k = 1; k <= 2; k++) {
            Views.tap(create.findViewById(R.id.btn_add_pic_option));
            Activity album = AppRunner.next(create, 1000);
            ChatSupport.pickFirstPhoto(album);
            shadowOf(create).receiveResult(new Intent(create, album.getClass()), shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
            AppRunner.settle(500);
            Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.select));
            for (int i = 0; i < 50 && options.getChildCount() <= k; i++) AppRunner.settle(100);
        }
        // each option shows its picture once the image loader has decoded it
        View picked = options.getChildAt(1).findViewById(R.id.iv_option);
        for (int i = 0; i < 50 && !Views.readable(picked); i++) AppRunner.settle(100);
        Views.onScreen(picked);
        Views.tap(create.findViewById(R.id.btn_send));
        assertTrue(AppRunner.next(create, 5000) instanceof BBSDetailActivity);
        String board = "api/network/bbs/" + school[0] + "/" + school[0] + "/";
        JSONObject post = s.call(me, "GET", board + "?listnew", null).getJSONArray("list").getJSONObject(0);
        assertEquals(1, post.getJSONArray("vote_options").getJSONObject(1).getInt("option_type"));

        String other = appUser(s);
        s.call(other, "PUT", "api/network/user/" + school[1] + "?dept", "{}");
        main = (MainActivity) enter("bbs_open_org");
        AppRunner.settle(1000);
        ListView list = boardList(main);
        int row = rows(list).indexOf(boardPosts(main).get(0)) + 1;
        Views.tap(Views.shownRow(list, row).findViewById(R.id.iv_vote_one));
        Dialog pictures = ShadowDialog.getLatestDialog();
        assertTrue(pictures instanceof VotePicDialog);
        assertEquals("选项A", ((TextView) Views.onScreen(pictures.findViewById(R.id.tv_choice))).getText().toString());
        Views.tap(pictures.findViewById(R.id.btn_right));
        AppRunner.settle(500);
        Views.tap(pictures.findViewById(R.id.btn_vote));
        AppRunner.settle(1000);
        assertEquals(2, s.call(other, "GET", board + post.getInt("bbs_id") + "/?info", null)
                .getJSONObject("info").getJSONObject("vote_details").getInt("my_option_id"));
        Views.tap(pictures.findViewById(R.id.btn_close));
        TextView count = (TextView) Views.onScreen(Views.shownRow(list, row).findViewById(R.id.tv_vote_count));
        assertEquals("1人投票", count.getText().toString());
    }

    /**
     * A user without a school picks a nearby school and confirms it, then picks
     * a department of it and confirms that, and lands on the forum's board.
     */
    @Test
    public void pickSchoolAndDepartmentLeadsToBoard() throws Exception {
        StorySupport s = new StorySupport();
        String me = appUser(s);
        String other = s.register(StorySupport.newMobile());
        int[] school = newSchool(s, other);
        s.call(other, "PUT", "api/network/bbs/" + school[0] + "/" + school[1] + "/", "{\"title\":\"Welcome, new members\",\"bbs_type\":0}");
        LocationEngine.getInstance().longitude = 116.3;
        LocationEngine.getInstance().latitude = 39.9;

        SelectOrgActivity select = (SelectOrgActivity) enter("bbs_guide_org");
        AppRunner.settle(500);
        ListView orgs = (ListView) select.findViewById(R.id.list_locate_org);
        int row = -1;
        for (int i = 0; i < orgs.getAdapter().getCount(); i++) {
            if (String.valueOf(school[0]).equals(((OrgListResult.OrgItem) orgs.getAdapter().getItem(i)).id)) row = i;
        }
        Views.tapRow(orgs, row);
        Activity confirm = AppRunner.next(select, 1000);
        Views.tap(confirm.findViewById(R.id.btn_next));
        Activity dept = AppRunner.next(confirm, 3000);
        assertTrue(String.valueOf(dept), dept instanceof SelectDeptActivity);

        AppRunner.settle(500);
        ListView depts = (ListView) dept.findViewById(R.id.list_dept);
        assertEquals(1, depts.getAdapter().getCount());
        Views.tapRow(depts, 0);
        Activity deptConfirm = AppRunner.next(dept, 1000);
        Views.tap(deptConfirm.findViewById(R.id.btn_next));
        Activity main = AppRunner.next(deptConfirm, 3000);
        assertTrue(main instanceof MainActivity);
        assertEquals(20, s.call(me, "GET", "api/network/org?entry", null).getInt("user_stat"));
        Views.onScreen(board((MainActivity) main).findViewById(R.id.tv_tab_one));
        // the new member's first board points at a post's like, half a second after the posts come; its confirm closes the pointer
        for (int i = 0; i < 100 && boardPosts((MainActivity) main).isEmpty(); i++) {
            AppRunner.settle(100);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Dialog pointer = ShadowDialog.getLatestDialog();
        Views.tap(pointer.findViewById(R.id.tv_ok));
        assertFalse(pointer.isShowing());
    }

    /** The forum's "mine" tab counts the user's posts and opens the list of them. */
    @Test
    public void mineTabCountsAndListsOwnPosts() throws Exception {
        StorySupport s = new StorySupport();
        String me = appUser(s);
        int[] school = newSchool(s, me);
        int bbsId = s.call(me, "PUT", "api/network/bbs/" + school[0] + "/" + school[1] + "/", "{\"title\":\"Lost my keys\",\"bbs_type\":0}")
                .getJSONObject("bbs_info").getInt("bbs_id");
        String other = s.register(StorySupport.newMobile());
        s.call(other, "PUT", "api/network/user/" + school[1] + "?dept", "{}");
        s.call(other, "POST", "api/network/bbs/" + school[0] + "/" + school[1] + "/" + bbsId + "/?good", "{\"good\":\"1\"}");

        MainActivity main = (MainActivity) enter("bbs_open_org");
        Views.tap(main.findViewById(R.id.tab_mine));
        AppRunner.settle(1000);
        TextView count = (TextView) Views.onScreen(main.findViewById(R.id.tv_my_bbs));
        assertEquals("我的帖子（1）", count.getText().toString());
        // the likes the user's posts got
        assertEquals("1", ((TextView) Views.onScreen(main.findViewById(R.id.tv_like_count))).getText().toString());

        Views.tap(main.findViewById(R.id.layout_my_bbs));
        FragmentActivity mine = (FragmentActivity) AppRunner.next(main, 1000);
        AppRunner.settle(1000);
        List<Object> rows = rows((ListView) mine.findViewById(R.id.bbs_list));
        assertEquals(bbsId, ((Subject) rows.get(rows.size() - 1)).id);
        Views.onScreen(Views.withText(mine.findViewById(R.id.bbs_list), "Lost my keys"));

        // the quit row, confirmed, leaves the school and goes back to the entry
        mine.finish();
        Views.tap(main.findViewById(R.id.layout_quit));
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        assertTrue(AppRunner.next(main, 2000) instanceof BBSEntranceActivity);
        assertEquals(0, s.call(me, "GET", "api/network/org?entry", null).getInt("user_stat"));
    }

    /** Waits until the reply's notice has reached the app: the forum's row in the Messages tab is stored. */
    private static void awaitReplyNotice() {
        for (int i = 0; i < 100 && MailBox.queryByMailIdType("20000002", 3) == null; i++) AppRunner.settle(100);
    }

    /**
     * Another user's reply to the user's post reaches the user's client as the server's
     * notice; it shows in the forum's notification tab, and tapping it opens the post at that reply.
     */
    @Test
    public void replyNoticeOpensPostAtReply() throws Exception {
        StorySupport s = new StorySupport();
        String me = appUser(s);
        int[] school = newSchool(s, me);
        String other = s.register(StorySupport.newMobile());
        s.call(other, "PUT", "api/network/user/" + school[1] + "?dept", "{}");
        String board = "api/network/bbs/" + school[0] + "/" + school[1] + "/";
        int bbsId = s.call(me, "PUT", board, "{\"title\":\"Bike for sale\",\"bbs_type\":0}")
                .getJSONObject("bbs_info").getInt("bbs_id");
        s.call(other, "PUT", board + bbsId + "/?reply", "{\"content\":\"How much?\"}");
        awaitReplyNotice();

        MainActivity main = (MainActivity) enter("bbs_open_org");
        Views.tap(main.findViewById(R.id.tab_notify));
        AppRunner.settle(500);
        ListView notices = (ListView) main.findViewById(R.id.list_notify);
        assertEquals(1, notices.getAdapter().getCount());
        Views.tapRow(notices, 0);
        BBSDetailActivity detail = (BBSDetailActivity) AppRunner.next(main, 1000);
        AppRunner.settle(1000);
        List<Object> rows = rows((ListView) detail.findViewById(R.id.lv_bbs_detail));
        assertEquals("How much?", ((Comment) rows.get(rows.size() - 1)).content);
        Views.onScreen(Views.withText(detail.findViewById(R.id.lv_bbs_detail), "How much?"));
    }

    /**
     * A school the search does not find is created; it waits for members and, having no
     * secret code yet, asks its founder for one; the question written there is stored for the school.
     */
    @Test
    public void newSchoolTakesSecretCodeQuestion() throws Exception {
        StorySupport s = new StorySupport();
        String me = appUser(s);
        SelectOrgActivity select = (SelectOrgActivity) enter("bbs_guide_org");
        Views.tap(select.findViewById(R.id.search_layout));
        Activity search = AppRunner.next(select, 1000);
        ((EditText) Views.onScreen(search.findViewById(R.id.search_edit))).setText("Pine School " + me);
        AppRunner.settle(1000);
        Views.tap(search.findViewById(R.id.btn_next));
        Activity confirm = AppRunner.next(search, 1000);
        Views.tap(confirm.findViewById(R.id.btn_next));
        Activity noCode = AppRunner.next(confirm, 3000);
        assertTrue(String.valueOf(noCode), noCode instanceof NoCodeActivity);
        assertEquals(10, s.call(me, "GET", "api/network/org?entry", null).getInt("user_stat"));

        Views.tap(noCode.findViewById(R.id.btn_create_code));
        Activity create = AppRunner.next(noCode, 1000);
        // a picture answer's slot opens the album; the screen, recreated while the user picks (as after the system
        // freed it), stays open when the pick comes back
        ChatSupport.galleryWithAPhoto();
        Views.tap(create.findViewById(R.id.btn_change_code_type));
        Views.tap(create.findViewById(R.id.view_ac0));
        Activity album = AppRunner.next(create, 1000);
        int request = shadowOf(create).getNextStartedActivityForResult().requestCode;
        ChatSupport.pickFirstPhoto(album);
        Views.tap(album.findViewById(R.id.picker_bottom_sencond_bar));
        create.recreate();
        AppRunner.settle(300);
        create = opened.get(opened.size() - 1);
        shadowOf(create).callOnActivityResult(request, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        ((EditText) Views.onScreen(create.findViewById(R.id.et_question))).setText("");
        // an empty question is refused with the warning on screen
        Views.tap(create.findViewById(R.id.btn_submit));
        Views.onScreen(create.findViewById(R.id.tv_warning));
        ((EditText) create.findViewById(R.id.et_question)).setText("Our mascot?");
        int[] slots = {R.id.view_ac0, R.id.view_ac1, R.id.view_ac2};
        String[] answers = {"Owl", "Cat", "Dog"};
        for (int i = 0; i < slots.length; i++) {
            ((EditText) Views.onScreen(create.findViewById(slots[i]).findViewById(R.id.et_choice))).setText(answers[i]);
        }
        Views.tap(create.findViewById(R.id.btn_submit));
        assertTrue(AppRunner.next(create, 3000) instanceof CreateCodeSuccActivity);
        JSONObject entry = s.call(me, "GET", "api/network/org?entry", null);
        assertEquals(1, entry.getJSONObject("org_info").getInt("is_token_ok"));
        JSONObject token = entry.getJSONArray("tokens").getJSONObject(0);
        assertEquals("Our mascot?", token.getString("question"));
        assertEquals(token.getJSONArray("choices").getJSONObject(0).getString("choice_id"), token.getString("answer"));
    }

    /**
     * A founder whose new school still needs members waits on OrgWaitingActivity, which
     * counts the members left; quitting there leaves the school and goes back to the entry.
     */
    @Test
    public void waitingFounderQuitsSchool() throws Exception {
        StorySupport s = new StorySupport();
        String me = appUser(s);
        int org = s.call(me, "PUT", "api/network/org/", "{\"cname\":\"Elm School\",\"org_type\":11}")
                .getJSONObject("org_info").getInt("org_id");
        s.call(me, "POST", "api/network/org/" + org + "?havetoken", "{}");

        Activity waiting = enter("bbs_guide_org");
        assertTrue(String.valueOf(waiting), waiting instanceof OrgWaitingActivity);
        assertEquals("1", ((TextView) Views.onScreen(waiting.findViewById(R.id.tv_org_wait_count_down))).getText().toString());
        Views.tap(waiting.findViewById(R.id.btn_quit));
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        assertTrue(AppRunner.next(waiting, 2000) instanceof BBSEntranceActivity);
        assertEquals(0, s.call(me, "GET", "api/network/org?entry", null).getInt("user_stat"));
    }

    /** A school with a member, whose secret code asks its mascot: Owl is right. */
    private static int secretCodeSchool(StorySupport s, String name) throws Exception {
        String founder = s.register(StorySupport.newMobile());
        int org = s.call(founder, "PUT", "api/network/org/", "{\"cname\":\"" + name + "\",\"org_type\":11}")
                .getJSONObject("org_info").getInt("org_id");
        s.call(founder, "PUT", "api/network/org/" + org + "?token", "{\"question\":\"Our mascot?\",\"token_type\":0,\"choices\":["
                + "{\"choice\":\"Owl\",\"is_right\":1},{\"choice\":\"Cat\",\"is_right\":0},{\"choice\":\"Dog\",\"is_right\":0}]}");
        s.call(s.register(StorySupport.newMobile()), "PUT", "api/network/org/" + org + "?apply", "{}");
        return org;
    }

    /** The entry asks a user who applied to a school with a secret code its question; the right answer lets the user in. */
    @Test
    public void rightAnswerToSecretCodeLeadsToDepartments() throws Exception {
        StorySupport s = new StorySupport();
        String me = appUser(s);
        int org = secretCodeSchool(s, "Bay School");
        assertEquals(12, s.call(me, "PUT", "api/network/org/" + org + "?apply", "{}").getInt("user_stat"));

        Activity answer = enter("bbs_guide_org");
        assertTrue(String.valueOf(answer), answer instanceof AnswerQuestionActivity);
        Views.tap(answer.findViewById(R.id.view_ac0));
        Views.tap(answer.getWindow().getDecorView(), "下一步");
        Activity dept = AppRunner.next(answer, 3000);
        assertTrue(dept instanceof SelectDeptActivity);
        Views.onScreen(dept.findViewById(R.id.tv_tips));
        assertEquals(14, s.call(me, "GET", "api/network/org?entry", null).getInt("user_stat"));
    }

    /**
     * A wrong answer to the secret code says the user can't join; the forum's entry then shows the
     * user the same on the screen for that state.
     */
    @Test
    public void wrongAnswerToSecretCodeBarsTheUser() throws Exception {
        StorySupport s = new StorySupport();
        String me = appUser(s);
        int org = secretCodeSchool(s, "Cove School");
        s.call(me, "PUT", "api/network/org/" + org + "?apply", "{}");

        Activity answer = enter("bbs_guide_org");
        Views.tap(answer.findViewById(R.id.view_ac1));
        Views.tap(answer.getWindow().getDecorView(), "下一步");
        AppRunner.settle(1500);
        assertEquals(13, s.call(me, "GET", "api/network/org?entry", null).getInt("user_stat"));
        Views.onScreen(Views.withText(answer.findViewById(R.id.layout_retry), "暗号没答对"));

        Activity waiting = enter("bbs_guide_org");
        assertTrue(String.valueOf(waiting), waiting instanceof WaitingCodeActivity);
        Views.onScreen(Views.withText(waiting.getWindow().getDecorView(), "暗号没答对"));
    }

    /** A member of a school that has no department yet creates the first one and lands on the board. */
    @Test
    public void firstDepartmentOfSchoolLeadsToBoard() throws Exception {
        StorySupport s = new StorySupport();
        String me = appUser(s);
        String founder = s.register(StorySupport.newMobile());
        int org = s.call(founder, "PUT", "api/network/org/", "{\"cname\":\"Fern School\",\"org_type\":11}")
                .getJSONObject("org_info").getInt("org_id");
        // the second member opens the school
        assertEquals(14, s.call(me, "PUT", "api/network/org/" + org + "?apply", "{}").getInt("user_stat"));

        Activity dept = enter("bbs_guide_org");
        assertTrue(String.valueOf(dept), dept instanceof SelectDeptActivity);
        Views.tap(dept.findViewById(R.id.btn_create));
        Activity create = AppRunner.next(dept, 1000);
        ((EditText) Views.onScreen(create.findViewById(R.id.tv_org_name))).setText("Class One");
        Views.tap(create.findViewById(R.id.btn_next));
        Activity main = AppRunner.next(create, 3000);
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        assertEquals(20, s.call(me, "GET", "api/network/org?entry", null).getInt("user_stat"));
        Views.onScreen(board((MainActivity) main).findViewById(R.id.tv_tab_one));
    }

    /** The Messages tab's forum row, made by a reply notice, opens the forum (not a chat) at its notices. */
    @Test
    public void messagesForumRowOpensForum() throws Exception {
        StorySupport s = new StorySupport();
        String me = appUser(s);
        int[] school = newSchool(s, me);
        String other = s.register(StorySupport.newMobile());
        s.call(other, "PUT", "api/network/user/" + school[1] + "?dept", "{}");
        String board = "api/network/bbs/" + school[0] + "/" + school[1] + "/";
        int bbsId = s.call(me, "PUT", board, "{\"title\":\"Desk to give away\",\"bbs_type\":0}")
                .getJSONObject("bbs_info").getInt("bbs_id");
        s.call(other, "PUT", board + bbsId + "/?reply", "{\"content\":\"Is it still free?\"}");
        awaitReplyNotice();

        // a user past the profile step, as the Main screen expects
        UserInfo info = UserInfo.queryUserInfoByJid(me);
        info.gender = "f";
        UserInfo.saveOrUpdate(info);
        CurrentUser.refreshUserInfo();
        EntryModel.getInstance().release();
        com.lorvelix.ui.activity.MainActivity app = AppRunner.start(com.lorvelix.ui.activity.MainActivity.class, new Intent());
        Views.tap(app.findViewById(R.id.tab_message));
        AppRunner.settle(500);
        ListView mails = (ListView) app.findViewById(R.id.msg_list);
        int row = -1;
        for (int i = 0; i < mails.getAdapter().getCount(); i++) {
            if ("20000002".equals(((MailBox) mails.getAdapter().getItem(i)).mail_id)) row = i;
        }
        // the row's time is the notice's, today's
        TextView time = (TextView) Views.shownRow(mails, row).findViewById(R.id.time);
        assertTrue(Views.onScreen(time).getText().toString().startsWith(new SimpleDateFormat("MM-dd").format(new Date())));
        Views.tapRow(mails, row);
        MainActivity forum = (MainActivity) forward(AppRunner.next(app, 1000));
        AppRunner.settle(500);
        Views.onScreen(Views.withText(forum.findViewById(R.id.list_notify), "回复了你的帖子"));
    }

    /** The school search lists the schools whose name holds the typed text; a pick goes to the confirm screen. */
    @Test
    public void searchFindsSchoolByName() throws Exception {
        StorySupport s = new StorySupport();
        appUser(s);
        String other = s.register(StorySupport.newMobile());
        String name = "Lake School " + other;
        int org = s.call(other, "PUT", "api/network/org/", "{\"cname\":\"" + name + "\",\"org_type\":11}")
                .getJSONObject("org_info").getInt("org_id");

        SelectOrgActivity select = (SelectOrgActivity) enter("bbs_guide_org");
        Views.tap(select.findViewById(R.id.search_layout));
        Activity search = AppRunner.next(select, 1000);
        ((EditText) Views.onScreen(search.findViewById(R.id.search_edit))).setText("Lake School " + other);
        AppRunner.settle(1000);
        ListView found = (ListView) search.findViewById(R.id.list_search_org);
        assertEquals(1, found.getAdapter().getCount());
        assertEquals(String.valueOf(org), ((OrgListResult.OrgItem) found.getAdapter().getItem(0)).id);
        Views.tapRow(found, 0);
        Views.tap(search.findViewById(R.id.right_tv_btn));
        Activity confirm = AppRunner.next(search, 1000);
        assertEquals(name, ((TextView) Views.onScreen(confirm.findViewById(R.id.tv_org_name))).getText().toString());
    }
}
