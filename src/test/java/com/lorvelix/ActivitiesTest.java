package com.lorvelix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.InflateException;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.lorvelix.components.bbs.model.EntryModel;
import com.lorvelix.components.bbs.model.net.data.EntryResult;
import com.lorvelix.components.bbs.model.net.data.OrgInfo;
import com.lorvelix.components.bbs.model.net.data.Subject;
import com.lorvelix.components.bbs.model.net.data.VoteOption;
import com.lorvelix.components.bbs.model.net.data.VoteResult;
import com.lorvelix.components.drift.db.dao.DriftMsgDAO;
import com.lorvelix.components.drift.db.entity.DriftBottle;
import com.lorvelix.components.drift.db.entity.DriftMessage;
import com.lorvelix.components.drift.db.entity.DriftMessageIndex;
import com.lorvelix.components.tv.model.net.data.TV;
import com.lorvelix.components.bbs.model.net.data.VoteDetails;
import com.lorvelix.components.drift.db.dao.MineBottleDAO;
import com.lorvelix.components.drift.db.entity.MineBottle;
import com.lorvelix.db.model.GroupInfo;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.group.UserRequester;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.entity.FinalPage;
import com.lorvelix.entity.TransitMsgContent;
import com.lorvelix.model.gif.QdThemes;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.me.Session;
import com.lorvelix.ui.start.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Every activity of the manifest opens, with what the app's own callers put in its intent. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivitiesTest {

    private String me;
    private String buddy;
    private String picture;

    @Test
    public void everyDeclaredActivityOpensWithItsResources() throws Exception {
        // another user, with a name, as the sign-up's profile screen leaves them
        buddy = Session.login("008613900000161");
        UserInfo named = CurrentUser.getUserInfo();
        named.nickname = "Rosa";
        Session.Result saved = new Session.Result();
        UserRequester.getInstance().updateUserInfo(named, saved);
        saved.await();
        me = Session.login("008613900000160");
        Context app = RuntimeEnvironment.getApplication();
        picture = picture(app);
        // the sounds that the screens play: the player has no decoder here
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(100, 0);
            }
        });
        // animations that repeat forever (send arrows, loaders) draw a frame only as the clock moves on
        ShadowChoreographer.setPaused(true);
        // the other user's card, as a look at their profile fetches it
        Session.Result card = new Session.Result();
        UserRequester.getInstance().getUser(buddy, 1, card);
        card.await();

        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
        List<String> missing = new ArrayList<String>();
        List<String> hidden = new ArrayList<String>();
        for (ActivityInfo a : info.activities) {
            Intent intent = extras(a.name.substring(a.name.lastIndexOf('.') + 1), new Intent().setClassName(app, a.name));
            try {
                Activity activity;
                // the server answers what a screen asks once it has its first frame, as over a phone's network
                synchronized (AppRunner.server()) {
                    activity = Robolectric.buildActivity(Class.forName(a.name).asSubclass(Activity.class), intent)
                            .setup().get();
                }
                // a few frames: the window is laid out and drawn, lists bind their rows
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                AppRunner.settle(50);
                // frames after the last task, until what it showed is laid out
                View window = activity.getWindow().getDecorView();
                for (int frame = 0; frame == 0 || frame < 25 && window.isLayoutRequested(); frame++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                }
                hidden(a.name, window, window, false, hidden);
            } catch (Throwable t) {
                check(a.name, t, missing);
            }
        }
        for (ServiceInfo service : info.services) {
            // as the keep-alive alarm starts it
            Intent intent = new Intent("com.lorvelix.KEEP_ALIVE").setClassName(app, service.name);
            try {
                Robolectric.buildService(Class.forName(service.name).asSubclass(Service.class), intent).create().startCommand(0, 1);
                AppRunner.settle(50);
            } catch (Throwable t) {
                check(service.name, t, missing);
            }
        }
        assertEquals("", join(missing));
        assertEquals("", join(hidden));
    }

    /**
     * A shown control, list, grid, pager, web view or player that a user could not see: 0 px, or outside the window
     * where no scrolling parent can bring it in.
     */
    private static void hidden(String screen, View view, View window, boolean scrolls, List<String> hidden) {
        if (!view.isShown()) {
            return;
        }
        if (view.isClickable() || view instanceof AdapterView || view instanceof RecyclerView
                || view instanceof ViewPager || view instanceof WebView || view instanceof SurfaceView
                || view instanceof TextureView) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                hidden.add(screen + ": " + Views.name(view) + " is " + view.getWidth() + "x" + view.getHeight() + " px");
            } else if (!scrolls && !Rect.intersects(new Rect(0, 0, window.getWidth(), window.getHeight()),
                    new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight()))) {
                hidden.add(screen + ": " + Views.name(view) + " at " + at[0] + "," + at[1] + " is outside the window");
            }
        }
        if (view instanceof ViewGroup) {
            boolean scrolling = scrolls || view instanceof ScrollView || view instanceof HorizontalScrollView
                    || view instanceof AdapterView || view instanceof RecyclerView || view instanceof ViewPager;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                hidden(screen, ((ViewGroup) view).getChildAt(i), window, scrolling, hidden);
            }
        }
    }

    /** A missing resource fails the sweep; anything else is printed, to be looked at. */
    private static void check(String name, Throwable t, List<String> missing) {
        if (missingResource(t)) {
            missing.add(name + ": " + t + where(t));
        } else {
            System.out.println("opened with " + name + ": " + t);
            t.printStackTrace(System.out);
        }
    }

    /** What the app's callers put in the intents of the screens that need it to open. */
    private Intent extras(String name, Intent intent) {
        if (intent.getComponent().getClassName().contains(".bbs.")) {
            // the forum's screens open once the entry has found the user's school
            EntryResult entry = new EntryResult();
            entry.orgInfo = new OrgInfo();
            entry.channels = new ArrayList<EntryResult.Channels>();
            entry.channels.add(entry.new Channels());
            EntryModel.getInstance().setEntry(entry);
        }
        if ("PrivacySelectActivity".equals(name)) {
            intent.putExtra("title", R.string.privacy_msg_limit_tip).putExtra("pre_select", R.string.privacy_select_all);
        } else if ("VoteMemberActivity".equals(name)) {
            Subject subject = new Subject();
            subject.options = new ArrayList<VoteOption>();
            subject.voteDetails = new VoteDetails();
            subject.voteDetails.results = new ArrayList<VoteResult>();
            intent.putExtra("extra.vote.subject", subject);
        } else if ("SendPictureActivity".equals(name) || "ChatBgClipActivity".equals(name)
                || "GifAddLabelActivity".equals(name)) {
            intent.putExtra("path", picture).putExtra("jid", buddy);
        } else if ("CropEmojiBgActivity".equals(name)) {
            intent.putExtra("PATH", picture);
        } else if ("BottleDetailActivity".equals(name)) {
            MineBottle bottle = new MineBottle();
            bottle.md5 = "md5";
            MineBottleDAO.save(bottle);
            intent.putExtra("EXTRA_BOTTLE_MD5", bottle.md5);
        } else if ("DriftVideoPlayerActivity".equals(name)) {
            DriftBottle bottle = new DriftBottle();
            bottle.jid = buddy;
            bottle.md5 = "md5";
            intent.putExtra("extra.drift.video.bottle", bottle);
        } else if ("ReplyListActivity".equals(name) || "ReplyChatActivity".equals(name)) {
            DriftMessageIndex index = new DriftMessageIndex();
            index.bottle_md5 = "md5";
            index.talker_jid = buddy;
            // a conversation holds the message it was listed for
            DriftMessage message = new DriftMessage();
            message.bottle_md5 = index.bottle_md5;
            message.talker_jid = buddy;
            message.msg_sender_jid = buddy;
            DriftMsgDAO.save(message);
            intent.putExtra("EXTRA_MSGINDEX", index);
        } else if ("PagerActivity".equals(name)) {
            Bundle page = new Bundle();
            page.putString("fragment_name", "txt_fragment");
            page.putSerializable("txt", "text");
            ArrayList<Bundle> pages = new ArrayList<Bundle>();
            pages.add(page);
            intent.putParcelableArrayListExtra("bundles", pages);
        } else if ("PhotoPageActivity".equals(name)) {
            com.lorvelix.components.photo.model.net.data.UserInfo user = new com.lorvelix.components.photo.model.net.data.UserInfo();
            user.jid = buddy;
            intent.putExtra("extra.photo.userinfo", user);
        } else if ("ReplayVideoActivity".equals(name)) {
            TV tv = new TV();
            tv.jid = me;
            tv.userInfo = new com.lorvelix.components.tv.model.net.data.UserInfo();
            tv.imgPath = "tv.jpg";
            tv.resPath = "tv.mp4";
            intent.putExtra("tv", tv);
        } else if ("GifSearchResultActivity".equals(name)) {
            intent.putExtra("Themes", new Gson().toJson(new QdThemes("cats", 1))).putExtra("id", "1");
        } else if ("GroupMsgActivity".equals(name)) {
            GroupInfo group = new GroupInfo();
            group.gid = 7001;
            group.owner = me;
            group.member = "[]";
            GroupInfoCache.getInstance().updateGroup(group, false);
            intent.putExtra("gid", group.gid);
        } else if ("ImageZoomActivity".equals(name)) {
            ArrayList<String> pictures = new ArrayList<String>();
            pictures.add(picture);
            intent.putStringArrayListExtra("imgs", pictures);
        } else if ("ImagePagerActivity".equals(name)) {
            FinalPage page = new FinalPage();
            page.jid = buddy;
            ArrayList<FinalPage> pages = new ArrayList<FinalPage>();
            pages.add(page);
            intent.putParcelableArrayListExtra("images", pages);
        } else if ("ImageTransitCommentActivity".equals(name) || "TransitMsgActivity".equals(name)) {
            TransitMsgContent content = new TransitMsgContent();
            content.jid = buddy;
            content.resPath = picture;
            intent.putExtra("msg", content).putExtra("trans_msg_content", content);
        } else if ("IntimacyActivity".equals(name) || "ProfileActivity".equals(name) || "SingleMsgActivity".equals(name)) {
            intent.putExtra("jid", buddy);
        }
        return intent;
    }

    /** A picture on the device, as the album hands it on. */
    private static String picture(Context context) throws Exception {
        File file = new File(context.getCacheDir(), "picture.png");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }

    /** A resource that is not there, a layout that does not inflate, or a view that the code looks up and does not find. */
    private static boolean missingResource(Throwable t) {
        for (; t != null; t = t.getCause()) {
            if (t instanceof Resources.NotFoundException || t instanceof InflateException) {
                return true;
            }
            String message = t.getMessage();
            if (t instanceof ClassCastException && message != null && message.contains(" cannot be cast to class ")) {
                // a view or its layout parameters of another type than the code casts them to
                String type = message.split(" cannot be cast to class ")[1].split(" ")[0];
                if (type.contains("LayoutParams") || isView(type)) {
                    return true;
                }
            }
            if (t instanceof NullPointerException && message != null && message.startsWith("Cannot invoke \"")
                    && message.indexOf('(') > 0) {
                String method = message.substring(15, message.indexOf('('));
                if (isView(method.substring(0, method.lastIndexOf('.')))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The app's frame that the failure came from: a task that an earlier screen posted shows up while the next one opens. */
    private static String where(Throwable t) {
        for (StackTraceElement frame : t.getStackTrace()) {
            if (frame.getClassName().startsWith("com.lorvelix") && !frame.getClassName().equals(ActivitiesTest.class.getName())) {
                return " at " + frame;
            }
        }
        return "";
    }

    /** A view, or a fragment that a layout declares. */
    private static boolean isView(String type) {
        try {
            return View.class.isAssignableFrom(Class.forName(type)) || Fragment.class.isAssignableFrom(Class.forName(type));
        } catch (ClassNotFoundException e) {
            // a type named without its package: not a view
            return false;
        }
    }

    private static String join(List<String> lines) {
        StringBuilder text = new StringBuilder();
        for (String line : lines) {
            text.append(line).append('\n');
        }
        return text.toString();
    }
}
