package com.lorvelix.components.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.lorvelix.AppRunner;
import com.lorvelix.components.photo.controller.activity.FeedActivity;
import com.lorvelix.components.photo.controller.activity.WeekRankActivity;
import com.lorvelix.components.photo.model.net.data.PhotoInfo;
import com.lorvelix.components.photo.model.net.data.RankList;
import com.lorvelix.components.story.StorySupport;
import com.lorvelix.qdhuoxing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The photo component's jobs (J28-J34) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PhotoJobsTest {

    /** Publishes a photo with one tag as the user; returns its group id. */
    static String publish(StorySupport s, String jid, String tag) throws Exception {
        return s.call(jid, "PUT", "api/photo/res/?publish", "{\"show_tpl\":\"1-1\",\"tags\":[\"" + tag + "\"],\"res\":[{\"type\":1,\"res_path\":\"c1\",\"thumbnail\":\"c1\",\"w\":100,\"h\":100}]}")
                .getJSONArray("list").getJSONObject(0).getString("groupid");
    }

    static void like(StorySupport s, String jid, String owner, String groupId, String tag) throws Exception {
        s.call(jid, "POST", "api/photo/res/" + owner + "/" + groupId + "/?good", "{\"tag\":\"" + tag + "\",\"good\":\"1\"}");
    }

    /** J32: the week rank lists the users by the likes their photos got, most first. */
    @Test
    public void weekRankListsUsersByLikes() throws Exception {
        StorySupport s = new StorySupport();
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
    }

    /** J28: the photo feed, opened from its entry, lists a photo that another user published. */
    @Test
    public void feedListsPublishedPhoto() throws Exception {
        StorySupport s = new StorySupport();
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
    }
}
