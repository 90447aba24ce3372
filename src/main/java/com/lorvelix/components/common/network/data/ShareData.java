/*
 * Builds the relative share path for a story or a story snapshot. Each factory fills the fields,
 * then turns them into name/value pairs and URL-encodes them as a query string appended to
 * /web/share/, storing the result in path. Both factories read the current user's jid, so a
 * logged-in user must exist. Only from and path are readable outside the class.
 */
package com.lorvelix.components.common.network.data;

import android.text.TextUtils;

import com.lorvelix.model.CurrentUser;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class ShareData{
    static final String FROM_STORY = "story";
    static final String FROM_SNAPSHOT = "story_snapshot";

    /**
     * Set to FROM_STORY or FROM_SNAPSHOT by the factory that built the object.
     */
    public String from;     // story, story_snapshot;

    private String jid;
    private String story_jid;
    private String story_id;
    private int type;
    private String ext_type;
    private String res;
    private String thumb;

    public String path;

    static final String PATH_SHARE = "/web/share/";

    public static ShareData shareFromStory(String storyJid, String storyId, int type, String ext_type, String res, String thumb) {
        ShareData shareData = new ShareData();
        shareData.from = FROM_STORY;
        // The sharer is always the current user; the story owner and story id come from the
        // caller.
        shareData.jid = CurrentUser.getUser().jid;
        shareData.story_jid = storyJid;
        shareData.story_id = storyId;
        shareData.type = type;
        shareData.ext_type = ext_type;
        shareData.res = res;
        shareData.thumb = thumb;

        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("jid", shareData.jid));
        params.add(new BasicNameValuePair("story_jid", shareData.story_jid));
        params.add(new BasicNameValuePair("story_id", shareData.story_id));
        params.add(new BasicNameValuePair("type",  String.valueOf(shareData.type)));
        // ext_type is left out of the query entirely when it is null or empty, instead of being
        // sent blank.
        if (!TextUtils.isEmpty(shareData.ext_type))
            params.add(new BasicNameValuePair("ext_type", shareData.ext_type));
        params.add(new BasicNameValuePair("res", shareData.res));
        // thumb is sent only for type 1 and only when non-empty; for any other type it is dropped
        // even if given.
        if (shareData.type == 1 && !TextUtils.isEmpty(shareData.thumb))
            params.add(new BasicNameValuePair("thumb", shareData.thumb));
        // Pairs are joined with & in insertion order, so jid a, story_jid b, story_id 7, type 1,
        // res r and thumb t give /web/share/?jid=a&story_jid=b&story_id=7&type=1&res=r&thumb=t.
        shareData.path = PATH_SHARE + "?" + URLEncodedUtils.format(params, "utf-8");
        return shareData;
    }

    public static ShareData shareFromSnapshot(int type, String ext_type, String res, String thumb) {
        ShareData shareData = new ShareData();
        shareData.from = FROM_SNAPSHOT;
        shareData.jid = CurrentUser.getUser().jid;
        // A snapshot belongs to the current user, so jid and story_jid are the same value, and no
        // story_id parameter is added.
        shareData.story_jid = CurrentUser.getUser().jid;
        shareData.type = type;
        shareData.ext_type = ext_type;
        shareData.res = res;
        shareData.thumb = thumb;

        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("jid", shareData.jid));
        params.add(new BasicNameValuePair("story_jid", shareData.story_jid));
        params.add(new BasicNameValuePair("type",  String.valueOf(shareData.type)));
        if (!TextUtils.isEmpty(shareData.ext_type))
            params.add(new BasicNameValuePair("ext_type", shareData.ext_type));
        params.add(new BasicNameValuePair("res", shareData.res));
        if (shareData.type == 1 && !TextUtils.isEmpty(shareData.thumb))
            params.add(new BasicNameValuePair("thumb", shareData.thumb));
        shareData.path = PATH_SHARE + "?" + URLEncodedUtils.format(params, "utf-8");
        return shareData;
    }
}
