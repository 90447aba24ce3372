package com.lorvelix.components.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvelix.AppRunner;
import com.lorvelix.components.common.ComponentSupport;
import com.lorvelix.components.photo.controller.activity.CreateTxtActivity;
import com.lorvelix.components.photo.controller.activity.FeedActivity;
import com.lorvelix.components.photo.controller.activity.NotifyActivity;
import com.lorvelix.components.photo.controller.activity.PagerActivity;
import com.lorvelix.components.photo.controller.activity.PhotoBlackListActivity;
import com.lorvelix.components.photo.controller.activity.PhotoDetailActivity;
import com.lorvelix.components.photo.controller.activity.PhotoPageActivity;
import com.lorvelix.components.photo.controller.activity.PriseRankActivity;
import com.lorvelix.components.photo.controller.activity.SendFeedActivity;
import com.lorvelix.components.photo.controller.activity.WeekRankActivity;
import com.lorvelix.components.photo.model.net.data.PhotoInfo;
import com.lorvelix.components.photo.model.net.data.RankList;
import com.lorvelix.components.photo.model.net.data.UserInfo;
import com.lorvelix.components.photo.model.PhotoMsgEngine;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.protocol.base.MsgType;
import com.lorvelix.components.story.StorySupport;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.SingleMsgActivity;
import com.lorvelix.ui.start.Views;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.io.ByteString;
import qd.protocol.messages.qd_message;

/** The photo component's jobs against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PhotoJobsTest {

    /** Publishes a photo (its picture stored first) with one tag as the user; returns its group id. */
    static String publish(StorySupport s, String jid, String tag) throws Exception {
        s.upload("c1");
        return s.call(jid, "PUT", "api/photo/res/?publish", "{\"show_tpl\":\"1-1\",\"tags\":[\"" + tag + "\"],\"res\":[{\"type\":1,\"res_path\":\"c1\",\"thumbnail\":\"c1\",\"w\":100,\"h\":100}]}")
                .getJSONArray("list").getJSONObject(0).getString("groupid");
    }

    static void like(StorySupport s, String jid, String owner, String groupId, String tag) throws Exception {
        s.call(jid, "POST", "api/photo/res/" + owner + "/" + groupId + "/?good", "{\"tag\":\"" + tag + "\",\"good\":\"1\"}");
    }

    /** The first row of the list that holds this kind of item. */
    static int firstRow(ListView list, Class<?> type) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (type.isInstance(list.getAdapter().getItem(i))) return i;
        }
        return -1;
    }

    /** The week rank lists the users by the likes their photos got, most first. */
    @Test
    public void weekRankListsUsersByLikes() throws Exception {
        StorySupport s = new StorySupport();
        CurrentUser.logout();
        s.loginApp();
        String few = s.register(StorySupport.newMobile());
        String many = s.register(StorySupport.newMobile());
        String fan1 = s.register(StorySupport.newMobile());
        String fan2 = s.register(StorySupport.newMobile());
        String a = publish(s, few, "sea");
        String b = publish(s, many, "cat");
        like(s, fan1, few, a, "sea");
        like(s, fan1, many, b, "cat");
        like(s, fan2, many, b, "cat");

        WeekRankActivity rank = AppRunner.start(WeekRankActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WeekRankActivity.class));
        AppRunner.settle(1000);
        ListView list = (ListView) rank.findViewById(R.id.photo_rank_list);
        List<String> jids = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof RankList.RankInfo) jids.add(((RankList.RankInfo) row).jid);
        }
        assertTrue(jids.toString(), jids.contains(few) && jids.indexOf(many) < jids.indexOf(few));
        Views.onScreen(Views.shownRow(list, firstRow(list, RankList.RankInfo.class)));
    }

    /**
     * The month rank lists users by the likes their photos got; a row opens that user's
     * photo page, which lists their photos and the tag they were liked for.
     */
    @Test
    public void monthRankOpensPhotoPageWithPhotos() throws Exception {
        StorySupport s = new StorySupport();
        CurrentUser.logout();
        s.loginApp();
        String owner = s.register(StorySupport.newMobile());
        String fan = s.register(StorySupport.newMobile());
        publish(s, owner, "lake");
        String groupId = publish(s, owner, "hill");
        like(s, fan, owner, groupId, "hill");

        PriseRankActivity rank = AppRunner.start(PriseRankActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PriseRankActivity.class));
        AppRunner.settle(1000);
        ListView month = (ListView) ((ViewPager) rank.findViewById(R.id.tabpager)).getChildAt(0).findViewById(R.id.photo_rank_list);
        int row = -1;
        for (int i = 0; i < month.getAdapter().getCount() && row < 0; i++) {
            Object item = month.getAdapter().getItem(i);
            if (item instanceof RankList.RankInfo && owner.equals(((RankList.RankInfo) item).jid)) row = i;
        }
        assertEquals("1", ((RankList.RankInfo) month.getAdapter().getItem(row)).goodnum);
        Views.tapRow(month, row);
        PhotoPageActivity page = (PhotoPageActivity) AppRunner.next(rank, 1000);
        AppRunner.settle(1000);

        // each photo takes two rows: its header and its picture
        ListView photos = (ListView) page.findViewById(R.id.photo_list);
        Set<String> ids = new LinkedHashSet<String>();
        for (int i = 0; i < photos.getAdapter().getCount(); i++) {
            Object item = photos.getAdapter().getItem(i);
            if (item instanceof PhotoInfo) ids.add(((PhotoInfo) item).groupid);
        }
        assertEquals(2, ids.size());
        assertEquals(groupId, ids.iterator().next());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_tag_layout_container).getVisibility());
        Views.onScreen(Views.shownRow(photos, firstRow(photos, PhotoInfo.class) + 1));
    }

    /** The photo feed lists a photo that another user published; its card's avatar opens their photo page. */
    @Test
    public void feedListsPublishedPhoto() throws Exception {
        StorySupport s = new StorySupport();
        CurrentUser.logout();
        s.loginApp();
        String other = s.register(StorySupport.newMobile());
        String groupId = publish(s, other, "tree");

        FeedActivity feed = AppRunner.start(FeedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedActivity.class));
        AppRunner.settle(1000);
        ListView list = (ListView) feed.findViewById(R.id.photo_list);
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof PhotoInfo) ids.add(((PhotoInfo) row).groupid);
        }
        assertEquals(groupId, ids.get(0));
        View header = Views.shownRow(list, firstRow(list, PhotoInfo.class));

        // the card's avatar opens its owner's photo page
        Views.tap(header.findViewById(R.id.layout_avatar_frame));
        PhotoPageActivity page = (PhotoPageActivity) AppRunner.next(feed, 1000);
        AppRunner.settle(1000);
        ListView photos = (ListView) page.findViewById(R.id.photo_list);
        assertEquals(groupId, ((PhotoInfo) photos.getAdapter().getItem(firstRow(photos, PhotoInfo.class))).groupid);
        Views.onScreen(Views.shownRow(photos, firstRow(photos, PhotoInfo.class) + 1));
    }

    /**
     * In the feed, a card's more button blocks the photo's owner; the own photo page's
     * menu opens the blacklist, which lists them, and its delete button unblocks them.
     */
    @Test
    public void feedBlocksUserAndBlacklistUnblocks() throws Exception {
        StorySupport s = new StorySupport();
        CurrentUser.logout();
        s.loginApp();
        String me = CurrentUser.getUser().jid;
        String other = s.register(StorySupport.newMobile());
        publish(s, other, "bike");

        FeedActivity feed = AppRunner.start(FeedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedActivity.class));
        AppRunner.settle(1000);
        Views.tap(feed.findViewById(R.id.photo_list).findViewById(R.id.btn_more));
        ComponentSupport.pickInDialog(0);
        assertTrue(s.call(me, "GET", "api/photo/blacklist/?list", null).toString().contains(other));

        UserInfo info = new UserInfo();
        info.jid = me;
        PhotoPageActivity mine = AppRunner.start(PhotoPageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoPageActivity.class).putExtra(PhotoPageActivity.EXTRA_USER_INFO, info));
        Views.tap(mine.findViewById(R.id.right_btn));
        ComponentSupport.pickInDialog(1);
        PhotoBlackListActivity black = (PhotoBlackListActivity) AppRunner.next(mine, 1000);
        AppRunner.settle(1000);
        ListView list = (ListView) black.findViewById(R.id.list_invite_contact);
        Views.shownRow(list, 0);
        Views.tap(black.findViewById(R.id.right_tv_btn));
        Views.tap(Views.shownRow(list, 0).findViewById(R.id.delete_btn));
        AppRunner.settle(1000);
        assertFalse(s.call(me, "GET", "api/photo/blacklist/?list", null).toString().contains(other));
        assertEquals(0, list.getAdapter().getCount());
    }

    /**
     * A feed card's picture opens the picture pager; in the photo's detail, tapping another's
     * tag likes it, and a tag added there is liked on the photo.
     */
    @Test
    public void detailLikesTag() throws Exception {
        StorySupport s = new StorySupport();
        CurrentUser.logout();
        String me = s.loginApp();
        String other = s.register(StorySupport.newMobile());
        String groupId = publish(s, other, "sun");

        FeedActivity feed = AppRunner.start(FeedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedActivity.class));
        AppRunner.settle(1000);
        ListView list = (ListView) feed.findViewById(R.id.photo_list);
        ViewGroup picture = (ViewGroup) list.findViewById(R.id.layout_template);
        Views.tap(picture.getChildAt(0));
        assertTrue(AppRunner.next(feed, 1000) instanceof PagerActivity);

        // the detail, as the card's "more tags" row opens it
        PhotoInfo info = null;
        for (int i = 0; i < list.getAdapter().getCount() && info == null; i++) {
            if (list.getAdapter().getItem(i) instanceof PhotoInfo) info = (PhotoInfo) list.getAdapter().getItem(i);
        }
        PhotoDetailActivity detail = AppRunner.start(PhotoDetailActivity.class,
                new Intent(feed, PhotoDetailActivity.class).putExtra(PhotoDetailActivity.EXTRA_PHOTO_INFO, info));
        Views.tap(((ViewGroup) detail.findViewById(R.id.layout_tag_like)).getChildAt(0));
        AppRunner.settle(1000);
        JSONObject tag = s.call(me, "GET", "api/photo/res/" + other + "/" + groupId + "?info", null)
                .getJSONObject("info").getJSONArray("tags").getJSONObject(0);
        assertEquals("sun", tag.getString("tag"));
        assertEquals(1, tag.getInt("goodnum"));

        // the tags' add button asks for a new tag, which goes on the photo liked
        ViewGroup tags = (ViewGroup) detail.findViewById(R.id.layout_tag_like);
        Views.tap(tags.findViewById(R.id.prise_tag));
        android.app.Dialog add = AppRunner.latestDialog(1000);
        ((EditText) Views.onScreen(add.findViewById(R.id.input_edit_prise_tag))).setText("rain");
        Views.tap(add.findViewById(R.id.btn_add_prise_tag));
        AppRunner.settle(1000);
        assertFalse(add.isShowing());
        assertTrue(Views.onScreen(tags.getChildAt(1)) instanceof com.lorvelix.components.photo.view.TagView);
        tag = s.call(me, "GET", "api/photo/res/" + other + "/" + groupId + "?info", null)
                .getJSONObject("info").getJSONArray("tags").getJSONObject(1);
        assertEquals("rain", tag.getString("tag"));
        assertEquals(1, tag.getInt("goodnum"));
    }

    /**
     * A like message as the IM channel hands it to the photo engine is kept and listed in
     * the photo notifications, whose row opens the liked photo's detail with a card of the liker.
     * (The server puts like messages in the photo inbox, but the app's MsgDispatcher fetches no
     * photo inbox.)
     */
    @Test
    public void likeMessageListsInNotifications() throws Exception {
        StorySupport s = new StorySupport();
        CurrentUser.logout();
        String me = s.loginApp();
        String other = s.register(StorySupport.newMobile());
        String groupId = publish(s, me, "moon");
        JSONObject photo = s.call(me, "GET", "api/photo/res/" + me + "/" + groupId + "?info", null).getJSONObject("info");
        JSONObject body = new JSONObject().put("groupinfo", photo)
                .put("taginfo", photo.getJSONArray("tags").getJSONObject(0))
                .put("userinfo", new JSONObject().put("jid", other).put("nickname", "Ann").put("gender", "f"));
        PhotoMsgEngine.getInstance().handleMsg(new qd_message.Builder().message_type(MsgType.MSG_COMPONENTS_PHOTO_PRISE)
                .message_id(1L).sender_jid(other).message_time((int) (System.currentTimeMillis() / 1000))
                .message_body(ByteString.of(body.toString().getBytes("UTF-8"))).build());

        NotifyActivity notify = AppRunner.start(NotifyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NotifyActivity.class));
        AppRunner.settle(500);
        ListView list = (ListView) notify.findViewById(R.id.lv);
        View row = Views.shownRow(list, 0);
        assertEquals("Ann", ((TextView) Views.onScreen(row.findViewById(R.id.tv_title))).getText().toString());
        Views.tapRow(list, 0);
        PhotoDetailActivity detail = (PhotoDetailActivity) AppRunner.next(notify, 1000);

        // over the liked tag, a card of who liked it: its reply button opens a chat with them, its close button closes it
        android.widget.PopupWindow card = null;
        for (int i = 0; i < 30 && card == null; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            AppRunner.settle(100);
            card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        }
        View pw = card.getContentView();
        Views.onScreen(Views.withText(pw, "Ann"));
        Views.tap(pw.findViewById(R.id.btn_to_chat));
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(SingleMsgActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(other, chat.getStringExtra("jid"));
        Views.tap(pw.findViewById(R.id.btn_close));
        assertFalse(card.isShowing());
    }

    /**
     * A like message that came with an empty body is stored but leaves the notifications working:
     * the screen lists the other likes, and another such message arriving while it is open is passed over.
     */
    @Test
    public void bodilessLikeMessageKeepsNotifications() throws Exception {
        StorySupport s = new StorySupport();
        CurrentUser.logout();
        String me = s.loginApp();
        String other = s.register(StorySupport.newMobile());
        String groupId = publish(s, me, "star");
        JSONObject photo = s.call(me, "GET", "api/photo/res/" + me + "/" + groupId + "?info", null).getJSONObject("info");
        JSONObject body = new JSONObject().put("groupinfo", photo)
                .put("taginfo", photo.getJSONArray("tags").getJSONObject(0))
                .put("userinfo", new JSONObject().put("jid", other).put("nickname", "Bob").put("gender", "m"));
        int now = (int) (System.currentTimeMillis() / 1000);
        PhotoMsgEngine.getInstance().handleMsg(new qd_message.Builder().message_type(MsgType.MSG_COMPONENTS_PHOTO_PRISE)
                .message_id(1L).sender_jid(other).message_time(now)
                .message_body(ByteString.of(body.toString().getBytes("UTF-8"))).build());
        PhotoMsgEngine.getInstance().handleMsg(new qd_message.Builder().message_type(MsgType.MSG_COMPONENTS_PHOTO_PRISE)
                .message_id(2L).sender_jid(other).message_time(now).message_body(ByteString.of(new byte[0])).build());

        NotifyActivity notify = AppRunner.start(NotifyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NotifyActivity.class));
        AppRunner.settle(500);
        ListView list = (ListView) notify.findViewById(R.id.lv);
        assertEquals("Bob", ((TextView) Views.onScreen(Views.shownRow(list, 0).findViewById(R.id.tv_title))).getText().toString());

        PhotoMsgEngine.getInstance().handleMsg(new qd_message.Builder().message_type(MsgType.MSG_COMPONENTS_PHOTO_PRISE)
                .message_id(3L).sender_jid(other).message_time(now).message_body(ByteString.of(new byte[0])).build());
        AppRunner.settle(300);
        assertEquals("Bob", ((TextView) Views.onScreen(Views.shownRow(list, 0).findViewById(R.id.tv_title))).getText().toString());
    }

    /**
     * From the feed's camera button, a text card written in CreateTxtActivity is published
     * with the send screen's template. (The album picker that the send screen opens first is left open: it
     * needs the device's pictures.)
     */
    @Test
    public void textCardIsPublishedToFeed() throws Exception {
        StorySupport s = new StorySupport();
        CurrentUser.logout();
        String me = s.loginApp();

        FeedActivity feed = AppRunner.start(FeedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedActivity.class));
        Views.tap(feed.findViewById(R.id.right_btn));
        Intent sendIntent = shadowOf(feed).getNextStartedActivityForResult().intent;
        SendFeedActivity send = AppRunner.start(SendFeedActivity.class, sendIntent);
        shadowOf(send).getNextStartedActivityForResult();

        Views.tap(send.findViewById(R.id.btn_take_txt));
        ShadowActivity.IntentForResult txtIntent = shadowOf(send).getNextStartedActivityForResult();
        CreateTxtActivity txt = AppRunner.start(CreateTxtActivity.class, txtIntent.intent);
        ((EditText) Views.onScreen(txt.findViewById(R.id.et_content))).setText("Hello sea");
        Views.tap(txt.findViewById(R.id.btn_ok));
        shadowOf(send).receiveResult(txtIntent.intent, shadowOf(txt).getResultCode(), shadowOf(txt).getResultIntent());
        AppRunner.settle(300);
        Views.onScreen(Views.withText(send.findViewById(R.id.etl), "Hello sea"));

        Views.tap(send.findViewById(R.id.navi_right_tv_btn));
        AppRunner.settle(1500);
        assertTrue(send.isFinishing());
        JSONObject mine = s.call(me, "GET", "api/photo/?list&jid=" + me + "&lastgroupid=0&limit=20", null);
        JSONObject res = mine.getJSONArray("list").getJSONObject(0).getJSONArray("res").getJSONObject(0);
        assertEquals("Hello sea", res.getString("txt"));
    }

    /**
     * In the send screen's picture browser, deleting the shown card shows the card that
     * followed it.
     */
    @Test
    public void pagerDeleteShowsNextCard() throws Exception {
        StorySupport s = new StorySupport();
        CurrentUser.logout();
        s.loginApp();
        // the pages as SendFeedActivity hands its text cards to the browser
        ArrayList<android.os.Bundle> cards = new ArrayList<android.os.Bundle>();
        for (String txt : new String[]{"first card", "second card", "third card"}) {
            android.os.Bundle card = new android.os.Bundle();
            card.putInt(PagerActivity.EXTRA_INDEX, cards.size());
            card.putString(PagerActivity.EXTRA_FRAGMENT_NAME, PagerActivity.FragmentFactory.TXT_FRAGMENT);
            card.putSerializable("txt", txt);
            cards.add(card);
        }
        PagerActivity pager = AppRunner.start(PagerActivity.class, new Intent(RuntimeEnvironment.getApplication(), PagerActivity.class)
                .putParcelableArrayListExtra(PagerActivity.EXTRA_BUNDLE, cards).putExtra(PagerActivity.EXTRA_DELETE, true)
                .putExtra(PagerActivity.EXTRA_INDEX, 0));
        View pages = pager.findViewById(R.id.fragment_container);
        Views.onScreen(Views.withText(pages, "first card"));

        // the browser's own delete button, drawn over the pages
        ViewGroup frame = (ViewGroup) pages.getParent();
        View delete = frame.getChildAt(frame.getChildCount() - 1);
        assertEquals(R.id.btn_delete, delete.getId());
        Views.tap(delete);
        AppRunner.settle(300);
        Views.onScreen(Views.withText(pages, "second card"));
        assertEquals(null, Views.withText(pages, "first card"));
    }
}
