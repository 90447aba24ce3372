package server;

import com.google.gson.Gson;
import com.lorvelix.components.bbs.model.net.RequestData;
import com.lorvelix.components.bbs.model.net.data.CreateSubjectRequest;
import com.lorvelix.components.bbs.model.net.data.CreateSubjectResult;
import com.lorvelix.components.bbs.model.net.data.SubjectDetailResult;
import com.lorvelix.components.common.network.CommonNetWorkListener;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.drift.model.VideoModel;
import com.lorvelix.components.photo.model.net.data.PhotoDetail;
import com.lorvelix.components.photo.model.net.data.PhotoFeed;
import com.lorvelix.components.photo.model.net.data.PhotoInfo;
import com.lorvelix.components.photo.model.net.data.PhotoRes;
import com.lorvelix.components.photo.model.net.data.PhotoTags;
import com.lorvelix.components.photo.model.net.data.PublishPhotoData;
import com.lorvelix.components.drift.network.http.data.DriftRequestData;
import com.lorvelix.components.drift.network.http.data.FileRequestData;
import com.lorvelix.components.drift.network.http.data.response.GetBoxResponse;
import com.lorvelix.components.drift.network.http.data.response.PublishBoxResponse;
import com.lorvelix.components.story.model.data.StoryNotifyMsg;
import com.lorvelix.components.story.model.net.StoryRequestData;
import com.lorvelix.components.story.model.net.data.StoryDetail;
import com.lorvelix.components.story.model.net.data.StoryIndexHotInfo;
import com.lorvelix.components.story.model.net.data.StoryPublishData;
import com.lorvelix.components.story.model.net.data.StoryPublishResult;
import com.lorvelix.db.model.User;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdapp.QDApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import qd.protocol.messages.qd_message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The components' own request classes against the stand-in backend: what one user publishes is
 * what another user's lists return.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = QDApplication.class)
public class ComponentRoutesTest {

    private StandInServer server;
    private final BlockingQueue<Object> results = new ArrayBlockingQueue<>(4);

    @Before
    public void start() throws Exception {
        server = StandInServer.start(0, 0);
        System.setProperty("lorvelix.server", server.baseUrl());
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("lorvelix.server");
    }

    /** Makes jid the stored current user, whose jid the component requests carry. */
    private static void signIn(String jid) {
        CurrentUser.logout();
        User user = new User();
        user.jid = jid;
        user.pwd = "pwd";
        User.insert(user);
        CurrentUser.refreshUserInfo();
    }

    private <S> NetCallback<S, String> callback() {
        return new NetCallback<S, String>() {
            public void onSuccess(S result) {
                results.add(result);
            }

            public void onFailed(String error) {
                results.add("failed:" + error);
            }
        };
    }

    @SuppressWarnings("unchecked")
    private <T> T next() throws InterruptedException {
        Object result = results.poll(10, TimeUnit.SECONDS);
        return (T) (result == null ? "timeout" : result);
    }

    @Test
    public void storyPublishedByOne_isInAnothersHotIndex() throws Exception {
        signIn("100001");
        StoryPublishData story = new StoryPublishData();
        story.res = "res1";
        story.thumbnail = "thumb1";
        new StoryRequestData().publishStory(story, this.<StoryPublishResult>callback());
        String storyId = this.<StoryPublishResult>next().info.storyId;

        signIn("100002");
        new StoryRequestData().getStoryIndexHot(1, this.<StoryIndexHotInfo>callback());
        StoryIndexHotInfo index = next();

        assertEquals(storyId, index.list.get(0).storyId);
        assertEquals("100001", index.list.get(0).jid);
        assertEquals("thumb1", index.list.get(0).thumbnail);
    }

    @Test
    public void storyLikedTwice_countsOnceAndSendsItsOwnerTheNotice() throws Exception {
        signIn("100001");
        StoryPublishData story = new StoryPublishData();
        story.res = "res1";
        new StoryRequestData().publishStory(story, this.<StoryPublishResult>callback());
        String storyId = this.<StoryPublishResult>next().info.storyId;

        signIn("100002");
        new StoryRequestData().prise("100001", storyId, true, this.<Boolean>callback());
        next();
        new StoryRequestData().prise("100001", storyId, true, this.<Boolean>callback());
        next();
        new StoryRequestData().getStoryDetailV2("100001", storyId, this.<StoryDetail>callback());

        assertEquals(1, this.<StoryDetail>next().info.goodnum);
        List<qd_message> inbox = server.store.inbox("100001", "20000005");
        assertEquals(1, inbox.size());
        assertEquals(1005001, inbox.get(0).message_type.intValue());
        assertEquals("100002", new Gson().fromJson(inbox.get(0).message_body.utf8(), StoryNotifyMsg.class).userInfo.jid);
    }

    @Test
    public void forumPostAndItsReply_comeBackInThePostsDetail() throws Exception {
        signIn("100001");
        CreateSubjectRequest post = new CreateSubjectRequest();
        post.title = "title";
        post.content = "content";
        new RequestData().createSubject("3", "4", post, this.<CreateSubjectResult>callback());
        int id = this.<CreateSubjectResult>next().subject.id;

        signIn("100002");
        new RequestData().replySubject(3, 4, id, "a reply", callback());
        next();
        new RequestData().getSubjectDetailAndCommentsByOffest(4, 3, id, 0, 20, this.<SubjectDetailResult>callback());
        SubjectDetailResult detail = next();

        assertEquals("title", detail.subjectInfo.title);
        assertEquals(1, detail.subjectInfo.replyCount);
        assertEquals("a reply", detail.mComments.get(0).content);
        assertEquals("100002", detail.mComments.get(0).userInfo.jid);
    }

    @Test
    public void ownPhotosTagDeleted_isGoneFromThePhoto() throws Exception {
        signIn("100001");
        PublishPhotoData photo = new PublishPhotoData();
        photo.showTpl = "1-1";
        photo.tags = Arrays.asList("sea", "sun");
        PhotoRes res = new PhotoRes();
        res.type = PhotoRes.TYPE_TXT;
        res.txt = "hi";
        photo.res = Arrays.asList(res);
        new com.lorvelix.components.photo.model.net.RequestData().publishPhoto(photo, this.<PhotoFeed>callback());
        PhotoInfo info = this.<PhotoFeed>next().list.get(0);
        PhotoTags sea = info.tags.get(0);

        new com.lorvelix.components.photo.model.net.RequestData().deleteTag(info.groupid, sea.tagid, sea.tag, this.<Boolean>callback());
        assertEquals(Boolean.TRUE, next());
        new com.lorvelix.components.photo.model.net.RequestData().getDetail("100001", info.groupid, this.<PhotoDetail>callback());
        List<PhotoTags> tags = this.<PhotoDetail>next().info.tags;

        assertEquals(1, tags.size());
        assertEquals("sun", tags.get(0).tag);
    }

    @Test
    public void bottleThrown_isPickedUpByAnotherUserOnce() throws Exception {
        signIn("100001");
        VideoModel clip = new VideoModel();
        clip.mVideoMD5 = "md5video";
        clip.mImageMD5 = "md5image";
        clip.mSize = "10";
        clip.mSeconds = "3";
        clip.mCity = "杭州";
        new FileRequestData().pushlishBox(clip, new CommonNetWorkListener(callback(), PublishBoxResponse.class, String.class));
        next();
        new DriftRequestData().getBox("1", null, null, this.<GetBoxResponse>callback());
        assertNull(this.<GetBoxResponse>next().box.boxinfo);

        signIn("100002");
        new DriftRequestData().getBox("1", null, null, this.<GetBoxResponse>callback());
        GetBoxResponse picked = next();
        new DriftRequestData().getBox("1", null, null, this.<GetBoxResponse>callback());

        assertEquals("100001", picked.box.boxinfo.jid);
        assertEquals("杭州", picked.box.boxinfo.path.get(0));
        assertNull(this.<GetBoxResponse>next().box.boxinfo);
    }
}
