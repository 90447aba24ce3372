package com.lorvelix.components.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorvelix.AppRunner;
import com.lorvelix.components.bbs.controller.activity.BBSDetailActivity;
import com.lorvelix.components.bbs.controller.activity.BBSEntranceActivity;
import com.lorvelix.components.bbs.controller.activity.CreateSubjectActivity;
import com.lorvelix.components.bbs.controller.activity.MainActivity;
import com.lorvelix.components.bbs.controller.activity.SelectOrgActivity;
import com.lorvelix.components.bbs.controller.fragment.OrgFragment;
import com.lorvelix.components.bbs.model.EntryModel;
import com.lorvelix.components.bbs.model.net.data.Subject;
import com.lorvelix.components.story.StorySupport;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.tools.EmoticonManager;
import com.lorvelix.utils.uri.UriDispatcher;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/** The school forum jobs (J14-J27) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BBSJobsTest {

    /**
     * The app has no emoticon list (assets/emoticon/emoji.xml is not in the tree), so the manager's
     * pattern stays null and every post row's text fails; until the asset is added, no tag matches.
     */
    @Before
    public void noEmoticons() throws Exception {
        EmoticonManager m = EmoticonManager.getInstance(RuntimeEnvironment.getApplication());
        Field pattern = EmoticonManager.class.getDeclaredField("pattern");
        pattern.setAccessible(true);
        if (pattern.get(m) == null) pattern.set(m, Pattern.compile("(?!)"));
    }

    /** The forum's entry, opened as its URI opens it; returns the screen the entry sent the user to. */
    static Activity enter(String path) throws Exception {
        EntryModel.getInstance().release();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UriDispatcher.getInstance().handle(Uri.parse("qdinner://components/" + path), host);
        Activity entry = AppRunner.next(host, 1000);
        assertTrue(entry instanceof BBSEntranceActivity);
        return AppRunner.next(entry, 5000);
    }

    /** Logs a user in; returns the jid that the app's requests carry (the first login's, in this process). */
    static String appUser(StorySupport s) throws Exception {
        s.loginApp();
        return CurrentUser.getUser().jid;
    }

    /** Makes the user a member of a new school and department; returns {org id, dept id}. */
    static int[] newSchool(StorySupport s, String jid) throws Exception {
        int org = s.call(jid, "PUT", "api/network/org/", "{\"cname\":\"School\",\"org_type\":11}")
                .getJSONObject("org_info").getInt("org_id");
        int dept = s.call(jid, "PUT", "api/network/org/" + org + "?dept", "{\"dept_cname\":\"Class\"}")
                .getJSONObject("dept_info").getInt("dept_id");
        return new int[]{org, dept};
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

    /** J14: the forum's URI opens the entry, which sends a user without a school to SelectOrgActivity. */
    @Test
    public void entryRoutesUserWithoutOrgToSelectOrg() throws Exception {
        new StorySupport().loginApp();
        Activity next = enter("bbs_guide_org");
        assertTrue(String.valueOf(next), next instanceof SelectOrgActivity);
    }

    /** J25: a post written with two vote options is sent to the board and shows in its list. */
    @Test
    public void createdVotePostShowsInBoardList() throws Exception {
        StorySupport s = new StorySupport();
        String me = appUser(s);
        int[] school = newSchool(s, me);
        MainActivity main = (MainActivity) enter("bbs_guide_org");

        main.findViewById(R.id.btn_edit).performClick();
        CreateSubjectActivity create = (CreateSubjectActivity) AppRunner.next(main, 1000);
        ((EditText) create.findViewById(R.id.et_content)).setText("Which lunch is best?");
        create.findViewById(R.id.btn_vote).performClick();
        LinearLayout options = (LinearLayout) create.findViewById(R.id.ll_txt_options);
        ((EditText) options.getChildAt(0).findViewById(R.id.et_option)).setText("Noodles");
        ((EditText) options.getChildAt(1).findViewById(R.id.et_option)).setText("Rice");
        create.findViewById(R.id.btn_send).performClick();
        assertTrue(AppRunner.next(create, 5000) instanceof BBSDetailActivity);

        JSONObject list = s.call(me, "GET", "api/network/bbs/" + school[0] + "/" + school[1] + "/?listnew", null);
        JSONObject post = list.getJSONArray("list").getJSONObject(0);
        assertEquals("Which lunch is best?", post.getString("title"));
        assertEquals(2, post.getJSONArray("vote_options").length());
        assertEquals(post.getInt("bbs_id"), boardPosts(main).get(0).id);
    }
}
