package com.lorvelix.components.tv;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lorvelix.AppRunner;
import com.lorvelix.components.common.ShadowPlayerView;
import com.lorvelix.components.common.UnpackedAssets;
import com.lorvelix.components.story.StorySupport;
import com.lorvelix.components.tv.controller.activity.TVActivity;
import com.lorvelix.qdhuoxing.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The clips channel (J11–J13), the app logged in against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayerView.class, instrumentedPackages = "org.wysaid.view")
public class TVJobsTest {

    @Before
    public void setUp() {
        // a clip plays for a minute
        UnpackedAssets.decoder(60000);
    }

    /** Another user's clip: its file stored, then published as the app's publisher does. */
    static String publishClip(StorySupport s, String jid, String name) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(s.server.baseUrl() + "files/" + name).openConnection();
        conn.setRequestMethod("PUT");
        conn.setDoOutput(true);
        OutputStream out = conn.getOutputStream();
        out.write(("clip " + name).getBytes("UTF-8"));
        out.close();
        conn.getInputStream().close();
        return s.call(jid, "PUT", "api/tv/res/?publish", "{\"res_path\":\"" + name + "\",\"img_path\":\"" + name + "\"}")
                .getJSONObject("info").getString("tvid");
    }

    /** Times each of the user's clips was played, newest first. */
    static String visits(StorySupport s, String jid) throws Exception {
        JSONArray list = s.call(jid, "GET", "api/tv/user/" + jid + "?reslist", null).getJSONArray("list");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.length(); i++) {
            out.append(list.getJSONObject(i).getInt("visitnum")).append(i < list.length() - 1 ? "," : "");
        }
        return out.toString();
    }

    @Test
    public void channelPlaysTheNextClip() throws Exception {
        StorySupport s = new StorySupport();
        s.loginApp();
        String other = s.register(StorySupport.newMobile());
        publishClip(s, other, "tvclip" + other + "a");
        publishClip(s, other, "tvclip" + other + "b");

        TVActivity tv = AppRunner.start(TVActivity.class, new Intent(RuntimeEnvironment.getApplication(), TVActivity.class));
        AppRunner.settle(2000);
        assertEquals("1,0", visits(s, other));

        tv.findViewById(R.id.btn_tv_next).performClick();
        AppRunner.settle(2000);
        assertEquals("1,1", visits(s, other));
    }
}
