/*
 * Drives outgoing photo, video and GIF snapshots through a numbered chain of steps, and manages
 * the download, status and failure flags of incoming snapshots. A send builds or takes a Snapshot,
 * stores it, and calls dispatchStep for its current send_step. Each step reports to a
 * SendCallback, which advances send_step and dispatches again until step 6 finishes the chain.
 * Because send_step, res_url and thumbnail_url live on the persisted Snapshot, a stored snapshot
 * passed to send continues from its saved step and reuses URLs already assigned. Downloads record
 * a task in SnapCache, set message status 7, and rely on SnapDownCallback to retry or to write the
 * final status.
 */
package com.lorvelix.group;

import android.text.TextUtils;

import com.lorvelix.callback.ProgressListener;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.components.common.network.data.ComponentUserInfo;
import com.lorvelix.components.story.model.net.StoryRequestData;
import com.lorvelix.components.story.model.net.data.StoryPublishData;
import com.lorvelix.components.vip.model.VipPublishData;
import com.lorvelix.components.vip.model.net.VipRequestData;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.db.model.MailBox;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.db.model.SnapDownTask;
import com.lorvelix.db.model.SnapRecord;
import com.lorvelix.db.model.Snapshot;
import com.lorvelix.db.model.UGCSender;
import com.lorvelix.entity.SnapDownNotify;
import com.lorvelix.message.ContentJsonBuilder;
import com.lorvelix.message.MessageHelper;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.model.gif.GifMsgEntity;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.snap.SnapCache;
import com.lorvelix.ui.tools.MainThreadPoster;
import com.lorvelix.utils.AudioUtil;
import com.lorvelix.utils.Base64Encoder;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.JsonUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.PrefsUtils;
import com.lorvelix.utils.VideoUtils;
import com.lorvelix.utils.image.BitmapUtils;
import com.google.gson.Gson;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide sender with no state of its own; every piece of send state is carried on the
 * Snapshot or on the callback objects created per call.
 */
public class SnapshotSender {
    private static final String TAG = SnapshotSender.class.getSimpleName();
    private static SnapshotSender instance;

    private SnapshotSender() {
    }

    /**
     * Takes the class lock on every call, not only the first, so concurrent first calls still
     * create exactly one instance.
     */
    public static SnapshotSender getInstance() {
        synchronized (SnapshotSender.class) {
            if (instance == null) {
                instance = new SnapshotSender();
            }
            return instance;
        }
    }

    /**
     * 发送图片或者视频消息
     */
    private void sendSnapshot(Snapshot snapshot, ResultCallback callback) {
        // Marks the snapshot as in flight and stores it before the first step runs, so the stored
        // copy shows the send even if a step fails or the process stops before completion.
        snapshot.is_sending = true;
        Snapshot.saveOrUpdate(snapshot);
        // The chain starts at whatever send_step the snapshot already holds; values outside 1 to 6
        // match no case in dispatchStep, so no step and no callback would run.
        dispatchStep(snapshot, new SendCallback(snapshot, callback));
        NotifierRegistry.getInstance().snapshotNotifier.sendNotify(snapshot);
    }

    public void send(Snapshot snapshot, ResultCallback callback) {
        // The caller's callback is wrapped twice: first in SnapshotSaveCallback, then, inside
        // sendSnapshot, in SendCallback, which reports only the final outcome.
        sendSnapshot(snapshot, new SnapshotSaveCallback(this, snapshot, callback));
        Snapshot.saveOrUpdate(snapshot);
    }

    /**
     * 发送图片或者视频消息
     */
    public void sendWithRecipients(List<UGCSender> senders,
                                   boolean is_send_story,
                                   ArrayList<String> channelsIds,
                                   boolean is_send_vip,
                                   int destroy_time,
                                   String local_res,
                                   String local_thumbnail,
                                   byte type, final ResultCallback callback) {
        // Unlike send, the snapshot here is always new, so its chain starts from Snapshot's
        // default send_step.
        Snapshot snapshot = buildSnapshot(senders, is_send_story, channelsIds,
                is_send_vip, destroy_time, local_res, local_thumbnail, type);
        sendSnapshot(snapshot, new SnapshotCancelCallback(this, snapshot, callback));
    }

    /**
     * Splits the recipients into JSON-array strings and fills the snapshot fields that the steps
     * read later. Senders with utype 1 go to gids; all others go to jids, and those flagged
     * is_from_random also go to random_jids. For example, senders [(utype 1, uid "g1"), (utype 0,
     * uid "a", random)] give gids ["g1"], jids ["a"] and random_jids ["a"].
     */
    public Snapshot buildSnapshot(List<UGCSender> senders,
                                  boolean is_send_story,
                                  ArrayList<String> channelsIds,
                                  boolean is_send_vip,
                                  int destroy_time,
                                  String local_res,
                                  String local_thumbnail,
                                  byte type) {
        JSONArray jArray = new JSONArray();
        JSONArray gArray = new JSONArray();
        JSONArray randomJidArray = new JSONArray();
        for (int i = 0; i < senders.size(); i++) {
            UGCSender s = senders.get(i);
            if (s.utype == 1) {
                gArray.put(s.uid);
            } else {
                jArray.put(s.uid);
                if (s.is_from_random) {
                    randomJidArray.put(s.uid);
                }
            }
        }
        Snapshot snapshot = new Snapshot();
        snapshot.gids = gArray.toString();
        snapshot.jids = jArray.toString();
        snapshot.random_jids = randomJidArray.toString();
        // is_public is taken directly from is_send_story, so a story send is treated as public in
        // the upload and thumbnail steps.
        snapshot.is_public = is_send_story;
        if (!snapshot.is_public && is_send_story) {
            throw new RuntimeException("Destorytime is 0 and issendstory is true . It is wrong!");
        }
        snapshot.is_send_story = is_send_story;
        // When channelsIds is null, channels_ids is left unset; publishStory2 then publishes with
        // an empty channel list.
        if (channelsIds != null) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < channelsIds.size(); i++) {
                array.put(channelsIds.get(i));
            }
            snapshot.channels_ids = array.toString();
        }
        snapshot.is_send_vip = is_send_vip;
        snapshot.type = type;
        // A missing location is stored as an empty string rather than null, for both coordinates.
        snapshot.lat = LocationEngine.getInstance().latitude == null ? "" : LocationEngine.getInstance().latitude.toString();
        snapshot.lon = LocationEngine.getInstance().longitude == null ? "" : LocationEngine.getInstance().longitude.toString();
        snapshot.local_res_path = local_res;
        // A supplied thumbnail always wins. Otherwise a video gets a frame extracted from the
        // local file, a GIF keeps the empty value it was given, and any other type uses the
        // resource itself as its thumbnail.
        if (!TextUtils.isEmpty(local_thumbnail)) {
            snapshot.local_thumbnail_path = local_thumbnail;
        } else {
            if (type == 1) {
                snapshot.local_thumbnail_path = VideoUtils.createVideoFrame(local_res, 2, 90);
            } else if (type == 2) {
                snapshot.local_thumbnail_path = local_thumbnail;
            } else {
                snapshot.local_thumbnail_path = local_res;
            }
        }
        snapshot.destroy_time = destroy_time;
        return snapshot;
    }

    /**
     * 5 个步骤：
     * 1 上传原图
     * 2 上传缩略图
     * 3 发布story
     * 4 发送贵族消息
     * 5 发送图片消息
     * <p/>
     * 退出条件：发送完图片或者中途异常返回
     */
    private void dispatchStep(Snapshot snapshot, ResultCallback resultCallback) {
        // Each step must eventually call onResp, onError or onCancel on resultCallback, because
        // that call is the only thing that advances or ends the chain. Step 6 does no work and
        // reports success at once, which SendCallback turns into final completion.
        switch (snapshot.send_step) {
            case 1:
                uploadMedia(snapshot, resultCallback);
                break;
            case 2:
                uploadThumbnail(snapshot, resultCallback);
                break;
            case 3:
                publishStory2(snapshot, resultCallback);
                break;
            case 4:
                publishVip(snapshot, resultCallback);
                break;
            case 5:
                deliverMessages(snapshot, resultCallback);
                break;
            case 6:
                resultCallback.onResp(true);

                break;
        }
    }

    /**
     * Uploads a standalone file to the current user's snap directory under the "moment" category
     * and returns that directory at once, before the upload finishes. A type other than 0, 1 or 2
     * starts no upload and never calls back, but the directory is still returned.
     */
    public String sendMoment(byte type, String unknowPath, final ResultCallback callback, final ProgressListener progressListener) {
        String momentsJid = getSnapDir(type);
        if (type == 0) {
            MediaManager.getInstance().uploadPng(momentsJid, unknowPath, "moment", null, null, callback, progressListener);
        } else if (type == 1) {
            MediaManager.getInstance().uploadVideo(momentsJid, unknowPath, "moment", null, null, callback, progressListener);
        } else if (type == 2) {
            MediaManager.getInstance().uploadGif(momentsJid, unknowPath, "moment", null, null, callback, progressListener);
        }
        return momentsJid;
    }

    /**
     * Returns false for an empty, null or unparsable array. It is true only when one element
     * equals the literal id exactly, compared as a string.
     */
    private boolean hasSpecialJid(String jsArr) {
        if (!TextUtils.isEmpty(jsArr)) {
            JSONArray jsonArray = JsonUtils.parseArray(jsArr);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    if ("10000001".equals(jsonArray.optString(i))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Step 1. The target is chosen from type, is_public, is_send_vip and the special-id check on
     * jids. Private images and videos go either to "moment" with only the group ids (VIP sends) or
     * to "message" with both recipient lists; everything else goes to "moment" with no lists.
     */
    private void uploadMedia(Snapshot snapshot, final ResultCallback callback) {
        // res_url is assigned only when it is empty, so a resumed send keeps the remote path
        // chosen on the first attempt.
        if (TextUtils.isEmpty(snapshot.res_url)) {
            snapshot.res_url = getSnapDir(snapshot.type);
        }
        boolean hasSpecialJid = hasSpecialJid(snapshot.jids);

        if (snapshot.type == 0) {
            if (!hasSpecialJid && !snapshot.is_public) {//上传消息图片
                try {
                    if (snapshot.is_send_vip) {
                        MediaManager.getInstance().uploadPng(snapshot.res_url, snapshot.local_res_path, "moment", null, new JSONArray(snapshot.gids), callback, null);
                    } else {
                        MediaManager.getInstance().uploadPng(snapshot.res_url, snapshot.local_res_path,
                                "message", new JSONArray(snapshot.jids),
                                new JSONArray(snapshot.gids), callback, null);
                    }
                } catch (JSONException e) {
                    callback.onError("execption:" + e.getMessage());
                    e.printStackTrace();
                }
            } else {
                MediaManager.getInstance().uploadPng(snapshot.res_url, snapshot.local_res_path, "moment", null, null, callback, null);
            }
        } else if (snapshot.type == 1) {
            if (!hasSpecialJid && !snapshot.is_public) {//上传消息视频
                try {
                    if (snapshot.is_send_vip) {
                        MediaManager.getInstance().uploadVideo(snapshot.res_url, snapshot.local_res_path, "moment", null, new JSONArray(snapshot.gids), callback, null);
                    } else {
                        MediaManager.getInstance().uploadVideo(snapshot.res_url, snapshot.local_res_path,
                                "message", new JSONArray(snapshot.jids),
                                new JSONArray(snapshot.gids), callback, null);
                    }
                } catch (JSONException e) {
                    callback.onError("execption:" + e.getMessage());
                    e.printStackTrace();
                }
            } else {
                MediaManager.getInstance().uploadVideo(snapshot.res_url, snapshot.local_res_path, "moment", null, null, callback, null);
            }
        } else if (snapshot.type == 2) {
            // GIFs ignore the special-id and VIP rules; only is_public decides between the
            // "moment" and "gif" categories.
            if (snapshot.is_public) {
                MediaManager.getInstance().uploadGif(snapshot.res_url, snapshot.local_res_path, "moment", null, null, callback, null);
            } else {
                LogUtil.verbose(TAG, "uploadRes");
                MediaManager.getInstance().uploadGif(snapshot.res_url, snapshot.local_res_path, "gif", null, null, callback, null);
            }
        } else {
            // Any type other than 0, 1 or 2 throws here, in step 1, so later steps only ever see
            // those three types.
            throw new RuntimeException("unsupport type!");
        }
    }

    /**
     * Unlike sendMoment, this always uploads through uploadPng; the type only selects whether the
     * video or image directory is returned and used.
     */
    public String sendMomentAsync(byte type, String unknowPath, final ResultCallback callback, final ProgressListener progressListener) {
        String momentsJid = getSnapDir(type);
        MediaManager.getInstance().uploadPng(momentsJid, unknowPath, "moment", null, null, callback, progressListener);
        return momentsJid;
    }

    /**
     * Step 2. Images need no separate thumbnail, because their resource serves as one. Videos and
     * GIFs get a thumbnail path assigned, but the file is uploaded only for public sends; private
     * sends skip straight to the next step.
     */
    private void uploadThumbnail(Snapshot snapshot, final ResultCallback callback) {
        switch (snapshot.type) {
            case 0://原始图片本身
                callback.onResp(true);
                break;
            case 1:
            case 2:
                // Assigned only when empty, for the same resume reason as res_url in uploadMedia.
                if (TextUtils.isEmpty(snapshot.thumbnail_url)) {//缩略图
                    snapshot.thumbnail_url = getSnapDir(snapshot.type);
                }
                if (snapshot.is_public) {
                    MediaManager.getInstance().uploadPng(snapshot.thumbnail_url, snapshot.local_thumbnail_path, "moment", null, null, callback, null);
                } else {
                    callback.onResp(true);
                }
                break;
        }
    }

    /**
     * Step 3. It passes straight through unless is_send_story is set; otherwise it builds a story
     * payload from the URLs that steps 1 and 2 assigned.
     */
    private void publishStory2(Snapshot snapshot, final ResultCallback callback) {
        if (!snapshot.is_send_story) {
            callback.onResp(true);
        } else {
            StoryPublishData pubData = new StoryPublishData();
            pubData.res = snapshot.res_url;
            // An image uses its own res_url as the thumbnail, while videos and GIFs use the
            // thumbnail_url from step 2. GIFs are told apart only by extType, because the story
            // type below is 1 for video and 0 for both images and GIFs.
            if (snapshot.type == 0) {
                pubData.thumbnail = snapshot.res_url;
            } else if (snapshot.type == 2) {
                pubData.extType = "gif";
                pubData.thumbnail = snapshot.thumbnail_url;
            } else {
                pubData.thumbnail = snapshot.thumbnail_url;
            }
            pubData.type = snapshot.type == 1 ? 1 : 0;
            if (!TextUtils.isEmpty(snapshot.channels_ids)) {
                try {
                    JSONArray array = new JSONArray(snapshot.channels_ids);
                    List<String> channel_ids = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        String id = array.getString(i);
                        channel_ids.add(id);
                    }
                    pubData.channels = channel_ids;
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError("channels id " + e.getMessage());
                    return;
                }
            } else {
                pubData.channels = new ArrayList<>();
            }
            StoryRequestData requestData = new StoryRequestData();
            requestData.publishStory(pubData, new StoryPublishCallback(this, snapshot, callback));
        }
    }

    /**
     * Step 4. It passes through unless is_send_vip is set; otherwise it packs one message for the
     * whole fan list. The null check means this step tolerates a null callback, unlike the other
     * steps.
     */
    private void publishVip(Snapshot snapshot, final ResultCallback callback) {
        if (!snapshot.is_send_vip) {
            if (callback != null) {
                callback.onResp(true);
            }
        } else {
            VipPublishData vipPublishData = new VipPublishData();
            JSONObject json;
            // A positive destroy_time selects the timed message types 21, 22 or 27 with snap
            // settings. Otherwise the plain types 2, 4 or 18 are used, with privacy or video
            // settings.
            if (snapshot.destroy_time > 0) {
                if (snapshot.type == 0) {
                    vipPublishData.messageType = 21;
                } else if (snapshot.type == 1) {
                    vipPublishData.messageType = 22;
                } else if (snapshot.type == 2) {
                    vipPublishData.messageType = 27;
                }
                // The body embeds a compressed copy of the local thumbnail, not the remote
                // thumbnail_url; for images that local path is the image itself, as set in
                // buildSnapshot.
                String thumb = BitmapUtils.compressImageFile(snapshot.local_thumbnail_path); //图片进行处理
                if (snapshot.type == 2) {
                    GifMsgEntity gifMsgEntity = new GifMsgEntity();
                    gifMsgEntity.setId(0L);
                    gifMsgEntity.setType(4);
                    gifMsgEntity.setUrl(snapshot.res_url);
                    gifMsgEntity.setHas_gif(0);
                    gifMsgEntity.setThumb(thumb);
                    Gson gson = new Gson();
                    json = MessageHelper.parseJson(gson.toJson(gifMsgEntity));
                    vipPublishData.messageBody = Base64Encoder.encode(MessageHelper.packMessage(json, thumb));
                } else {
                    json = MessageHelper.parseJson(ContentJsonBuilder.buildImageContentBasic(thumb, snapshot.res_url));
                    json.remove("path");
                    vipPublishData.messageBody = Base64Encoder.encode(MessageHelper.packMessage(json, thumb));
                }
                vipPublishData.messageExtra = MessageHelper.buildSnapSettings(false, snapshot.destroy_time, false, 0);
            } else {
                if (snapshot.type == 0) {
                    vipPublishData.messageType = 2;
                } else if (snapshot.type == 1) {
                    vipPublishData.messageType = 4;
                } else if (snapshot.type == 2) {
                    vipPublishData.messageType = 18;
                }
                String thumb = BitmapUtils.compressImageFile(snapshot.local_thumbnail_path); //图片进行处理
                if (snapshot.type == 0) {
                    json = MessageHelper.parseJson(ContentJsonBuilder.buildImageContent(thumb, snapshot.res_url, (JSONArray) null));
                    json.remove("path");
                    vipPublishData.messageBody = Base64Encoder.encode(MessageHelper.packMessage(json, thumb));
                    vipPublishData.messageExtra = MessageHelper.buildPrivacySettings(false, false);
                } else if (snapshot.type == 1) {
                    // The duration is read from the local video file and passed to the video
                    // settings as an int.
                    long duration = VideoUtils.getDuration(snapshot.local_res_path);
                    json = MessageHelper.parseJson(ContentJsonBuilder.buildVideoContent(snapshot.local_res_path, thumb, snapshot.res_url, 0L));
                    json.remove("path");
                    vipPublishData.messageBody = Base64Encoder.encode(MessageHelper.packMessage(json, thumb));
                    vipPublishData.messageExtra = MessageHelper.buildVideoSettings(false, false, (int) duration);
                } else if (snapshot.type == 2) {
                    GifMsgEntity gifMsgEntity = new GifMsgEntity();
                    gifMsgEntity.setId(0L);
                    gifMsgEntity.setType(4);
                    gifMsgEntity.setUrl(snapshot.res_url);
                    gifMsgEntity.setHas_gif(0);
                    gifMsgEntity.setThumb(thumb);
                    Gson gson = new Gson();
                    json = MessageHelper.parseJson(gson.toJson(gifMsgEntity));
                    vipPublishData.messageBody = Base64Encoder.encode(MessageHelper.packMessage(json, thumb));
                    vipPublishData.messageExtra = MessageHelper.buildPrivacySettings(false, false);
                }
            }
            // A fresh UUID is merged into the extra data on every call, so a retried VIP publish
            // carries a new id rather than repeating the earlier one.
            vipPublishData.messageExtra = MessageHelper.withMuuid(UUID.randomUUID().toString(), vipPublishData.messageExtra);
            VipRequestData vipRequestData = new VipRequestData();
            vipRequestData.publishAllFans(vipPublishData, new VoidResultCallback(this, callback));
        }
    }

    /**
     * Step 5. Messages are created and sent per recipient. One-to-one messages are skipped for VIP
     * sends, but group messages are sent in every case. The step reports success once both loops
     * finish; the send calls are given null callbacks, so their outcomes never reach this chain.
     */
    private void deliverMessages(Snapshot snapshot, final ResultCallback callback) {
        //包含10000001的人当做公开
        boolean hasSpecialJid = false;
        JSONArray jArray = JsonUtils.parseArray(snapshot.jids);
        // If any jid equals the special id, every timed message in this send, to persons and to
        // groups, is marked public, whatever is_public says.
        hasSpecialJid = hasSpecialJid(snapshot.jids);

        if (!snapshot.is_send_vip) {
            if (jArray != null) {
                for (int i = 0; i < jArray.length(); i++) {
                    String jid = jArray.optString(i);
                    if (snapshot.is_send_story) {
                        QdOneMsg msg;
                        // The current user's profile is attached to the shared storyInfo before
                        // each story message is built. With a null storyInfo, the creators are
                        // still called and a null result is skipped.
                        if (snapshot.storyInfo != null) {
                            ComponentUserInfo userInfo = new ComponentUserInfo();
                            userInfo.jid = CurrentUser.getUser().jid;
                            userInfo.avatar = CurrentUser.getUserInfo().avatar;
                            userInfo.gender = CurrentUser.getUserInfo().gender;
                            userInfo.nickname = CurrentUser.getUserInfo().nickname;
                            snapshot.storyInfo.userInfo = userInfo;
                        }
                        // The random flag is looked up per recipient, so only jids that came from
                        // random senders get it.
                        msg = MessageManager.getInstance().createStoryMsg(snapshot.storyInfo, snapshot.local_thumbnail_path, jid, containsJid(snapshot.random_jids, jid));
                        if (msg != null) {
                            MessageManager.getInstance().sendThumbMsg(msg, null);
                        }
                    } else {
                        if (snapshot.destroy_time > 0) {
                            boolean is_public = snapshot.is_public;
                            if (hasSpecialJid) {
                                is_public = true;
                            }
                            QdOneMsg msg = MessageManager.getInstance().createSnapImageMsg(snapshot.type, snapshot.res_url, snapshot.local_res_path, snapshot.local_thumbnail_path,
                                    jid, is_public, snapshot.destroy_time, containsJid(snapshot.random_jids, jid));
                            MessageManager.getInstance().sendSnapshot(msg, false, null, null);
                        } else {
                            QdOneMsg msg;
                            msg = MessageManager.getInstance().createVideoMsg(false, snapshot.type, snapshot.res_url, snapshot.local_res_path,
                                    snapshot.local_thumbnail_path, jid);
                            MessageManager.getInstance().sendImageMsg(msg, null, null);
                        }
                    }
                }
            }
        }
        JSONArray gArray = JsonUtils.parseArray(snapshot.gids);
        if (gArray != null) {
            for (int i = 0; i < gArray.length(); i++) {
                // optLong yields 0 for an element that is not a number, so such an entry is sent
                // to gid 0 rather than skipped.
                Long gid = gArray.optLong(i);
                if (snapshot.is_send_story) {
                    QdGroupMsg msg;
                    if (snapshot.storyInfo != null) {
                        ComponentUserInfo userInfo = new ComponentUserInfo();
                        userInfo.jid = CurrentUser.getUser().jid;
                        userInfo.avatar = CurrentUser.getUserInfo().avatar;
                        userInfo.gender = CurrentUser.getUserInfo().gender;
                        userInfo.nickname = CurrentUser.getUserInfo().nickname;
                        snapshot.storyInfo.userInfo = userInfo;
                    }
                    msg = GroupMessageEngine.getInstance().sendStoryMsg(snapshot.storyInfo, snapshot.local_thumbnail_path, gid, false);
                    if (msg != null) {
                        GroupMessageEngine.getInstance().sendLocalThumbMsg(msg, null);
                    }
                } else {
                    if (snapshot.destroy_time > 0) {
                        boolean is_public = snapshot.is_public;
                        if (hasSpecialJid) {
                            is_public = true;
                        }
                        QdGroupMsg msg = GroupMessageEngine.getInstance().sendTimedSnapMsg(snapshot.type, snapshot.res_url, snapshot.local_res_path, snapshot.local_thumbnail_path,
                                gid, is_public, snapshot.destroy_time, false);
                        GroupMessageEngine.getInstance().sendMsgWithUpload(msg, false, (String) null);
                    } else {
                        QdGroupMsg msg = GroupMessageEngine.getInstance().sendSnapshotMsg(snapshot.is_send_story, snapshot.type, snapshot.res_url, snapshot.local_res_path,
                                snapshot.local_thumbnail_path, gid);
                        GroupMessageEngine.getInstance().sendMsgContent(msg, null, null);
                    }
                }
            }
        }
        // Reached even when jids or gids fail to parse, in which case the step succeeds without
        // sending anything.
        callback.onResp(true);
    }

    /**
     * A null or unparsable array, or one without an exact string match, gives false.
     */
    private boolean containsJid(String jsArr, String jid) {
        JSONArray jsonArray = JsonUtils.parseArray(jsArr);
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                String item = jsonArray.optString(i);
                if (item.equals(jid)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only hands all stored records to SnapCache; whatever sending happens next is up to
     * SnapCache.
     */
    public void sendAllRecords() {
        ArrayList<SnapRecord> resultArray = SnapRecord.queryAll();
        SnapCache.getInstance().loadRecords(resultArray);
    }

    /**
     * Type 1 updates the group message table; any other type updates the one-to-one table. The
     * mailbox entry with the same uuid is updated in both cases.
     */
    public void updateMsgStatus(int type, int status, String uuid, long msg_rid) {
        if (type == 1) {
            QdGroupMsg.updateMsgStatus(uuid, status);
        } else {
            QdOneMsg.updateMsgStatus(uuid, status);
        }
        MailBox.updateState(uuid, status);
    }

    public String getLocalFileUri(int type, String dirOrGid, String filestr, boolean is_privacy) {
        return "file://" + FileUtils.getDownloadDir(type, dirOrGid) + filestr;
    }

    /**
     * Restarts every stored download whose state is not 2. Type 1 tasks are resolved to their
     * group id and type 0 tasks to their peer jid. Tasks whose message no longer exists, or of any
     * other type, are left untouched.
     */
    public void resumeDownloadTasks() {
        List<SnapDownTask> taskList = SnapDownTask.queryAllTask();
        if (taskList != null) {
            for (int i = 0; i < taskList.size(); i++) {
                SnapDownTask task = taskList.get(i);
                if (task._state != 2) {
                    if (task.type == 1) {
                        QdGroupMsg msg = QdGroupMsg.queryByUUID(task.uuid);
                        if (msg != null) {
                            downloadSnap(task.type, String.valueOf(msg.gid), task.uuid, task.msgrid, task.filename, task.privacy == 1, null);
                        }
                    } else if (task.type == 0) {
                        QdOneMsg msg = QdOneMsg.queryByUUID(task.uuid);
                        if (msg != null) {
                            downloadSnap(task.type, msg.jid, task.uuid, task.msgrid, task.filename, task.privacy == 1, null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Registers a new task in state 1 and marks the message with status 7, in storage and through
     * the notifier, before the transfer starts. SnapDownCallback later changes that status to 8 on
     * success or to 2 once retries run out.
     */
    public void downloadSnap(int type, String dirOrGid, String uuid, long msg_rid, String filestr, boolean is_privacy, final ResultCallback callback) {
        SnapDownTask task = new SnapDownTask();
        task.type = type;
        task.uuid = uuid;
        task.msgrid = msg_rid;
        task.privacy = is_privacy ? 1 : 0;
        task.filename = filestr;
        task._state = 1;
        SnapCache.getInstance().addDownTask(task);
        SnapDownCallback snapCallback = new SnapDownCallback(type, dirOrGid, filestr, is_privacy, uuid, msg_rid, callback);
        updateMsgStatus(type, 7, uuid, msg_rid);
        NotifierRegistry.getInstance().snapDownNotifier.sendNotify(new SnapDownNotify(type, msg_rid, uuid, 7));
        startDownload(type, dirOrGid, filestr, is_privacy, snapCallback);
    }

    private void startDownload(int type, String jid, String filestr, boolean is_privacy, SnapDownCallback snapCallback) {
        // A private download with an empty filename starts nothing, so its callback never fires
        // and the message keeps status 7.
        if (is_privacy) {
            if (!TextUtils.isEmpty(filestr)) {
                MediaManager.getInstance().loadMessageFile(type, jid, filestr, "message", snapCallback, null);
            }
        } else {
            MediaManager.getInstance().loadMomentPicture(type, jid, filestr, "moment", snapCallback, null);
        }
    }

    /**
     * A positive destroy_time creates a timed group snap that is never public and uploads it from
     * localPath. Otherwise it sends a plain photo or video. For plain sends, a fresh Snapshot at
     * step 6 is broadcast so that listeners see a completed send. A plain GIF (type 2) creates no
     * message and returns null, but still broadcasts.
     */
    public QdGroupMsg createGroupMsg(long gid, int groupLevel, byte type, long destroy_time, String localPath) {
        QdGroupMsg qdMessage = null;
        if (destroy_time > 0) {
            String appdir = getSnapDir(type);
            String thumb;
            if (type == 1) {//视频类型
                thumb = VideoUtils.getVideoThumbnail(localPath);
            } else {
                thumb = localPath;
            }
            boolean is_public = false;//小组，no public
            qdMessage = GroupMessageEngine.getInstance().sendTimedSnapMsg(type, appdir, localPath, thumb, gid, is_public, destroy_time, false);
            GroupMessageEngine.getInstance().sendMsgWithUpload(qdMessage, true, localPath);
        } else {
            String[] last_to = {String.valueOf(gid)};
            String appdir = getSnapDir(type);
            if (type == 0) {//原始图片本身
                appdir = FileUtils.getImageDir(CurrentUser.getUser().jid);
                qdMessage = GroupMessageEngine.getInstance().sendPhotoMsg(appdir, localPath, last_to, gid, groupLevel, false, null);
                GroupMessageEngine.getInstance().resendCachedFile(qdMessage);
            } else if (type == 1) {
                appdir = FileUtils.getVideoDir(CurrentUser.getUser().jid);
                qdMessage = GroupMessageEngine.getInstance().sendVideoMsg(appdir, localPath, last_to, gid, groupLevel, false);
                GroupMessageEngine.getInstance().sendUploadedFile(qdMessage, localPath);
            }
            Snapshot snapshot = new Snapshot();
            snapshot.send_step = 6;
            NotifierRegistry.getInstance().snapshotNotifier.sendNotify(snapshot);
        }
        return qdMessage;
    }

    /**
     * Mirrors createGroupMsg for a single peer. A timed snap forces is_public to false whatever
     * the caller passed. Plain sends list both the peer and the current user in last_to, and plain
     * GIFs return null.
     */
    public QdOneMsg createOneMsg(String jid, boolean is_public, byte type, long destroy_time, String localPath) {
        QdOneMsg qdMessage = null;
        if (destroy_time > 0) {
            String appdir = getSnapDir(type);
            String thumb;
            if (type == 1) {//视频类型
                thumb = VideoUtils.getVideoThumbnail(localPath);
            } else {
                thumb = localPath;
            }
            is_public = false;//好友，no public
            qdMessage = MessageManager.getInstance().createSnapImageMsg(type, appdir, localPath, thumb, jid, is_public, destroy_time, false);
            MessageManager.getInstance().sendSnapshot(qdMessage, true, localPath, null);
        } else {
            if (type == 0) {
                String[] last_to = {jid, CurrentUser.getUser().jid};
                String appdir = getSnapDir(type);
                qdMessage = MessageManager.getInstance().createLocalImageMsg(appdir, localPath, last_to, null, jid, is_public, false);
                MessageManager.getInstance().sendImgMsg(qdMessage, last_to, null);
            } else if (type == 1) {
                String[] last_to = {jid, CurrentUser.getUser().jid};
                String appdir = getSnapDir(type);
                qdMessage = MessageManager.getInstance().createVideoMsgFromFile(appdir, localPath, last_to, jid, is_public, false);
                MessageManager.getInstance().sendAudioMsg(qdMessage, last_to, localPath, null);

            }
            Snapshot snapshot = new Snapshot();
            snapshot.send_step = 6;
            NotifierRegistry.getInstance().snapshotNotifier.sendNotify(snapshot);
        }
        return qdMessage;
    }

    /**
     * Only video gets the video directory; images, GIFs and any other type share the image
     * directory of the current user.
     */
    private String getSnapDir(byte type) {
        String appDir;
        if (type == 1) {//视频类型
            appDir = FileUtils.getVideoDir(CurrentUser.getUser().jid);
        } else {
            appDir = FileUtils.getImageDir(CurrentUser.getUser().jid);
        }
        return appDir;
    }

    /**
     * Carries one download's identity across retries. The same instance is passed back into
     * startDownload on each retry, so retryCount accumulates across attempts.
     */
    class SnapDownCallback implements ResultCallback {
        private int retryCount = 0;
        ResultCallback callback;
        private int type;
        private String jid;
        private long msgrid;
        private String uuid;

        private boolean isPrivate;
        String filename;

        public SnapDownCallback(int type, String jid, String filename, boolean is_privacy, String uuid, long msgrid, ResultCallback callback) {
            this.type = type;
            this.jid = jid;
            this.uuid = uuid;
            this.msgrid = msgrid;
            this.callback = callback;
            this.filename = filename;
            this.isPrivate = is_privacy;
            retryCount = 0;
        }

        @Override
        public void onResp(final Object obj) {
            SnapshotSender.this.updateMsgStatus(type, 8, uuid, msgrid);
            NotifierRegistry.getInstance().snapDownNotifier.sendNotify(new SnapDownNotify(type, msgrid, uuid, 8));
            SnapCache.getInstance().removeDownTask(uuid);
            if (callback != null)
                MainThreadPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResp(filename);
                    }
                });
        }

        @Override
        public void onError(Object error) {
            if (retryCount < 50) {
                retryCount++;
                LogUtil.verbose("WLTest", "retry times:" + retryCount);
                startDownload(type, jid, filename, isPrivate, this);
            } else {
                SnapshotSender.this.updateMsgStatus(type, 2, uuid, msgrid);
                SnapCache.getInstance().updateDownTaskState(uuid, 2);
                NotifierRegistry.getInstance().snapDownNotifier.sendNotify(new SnapDownNotify(type, msgrid, uuid, 2));
                if (callback != null) {
                    MainThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(null);
                        }
                    });
                }
            }
        }

        @Override
        public void onCancel() {
        }
    }

    /***
     * 只通知最终的结果
     */
    private class SendCallback implements ResultCallback {
        private Snapshot snapshot;
        private ResultCallback callback;

        public SendCallback(Snapshot snapshot, ResultCallback callback) {
            this.snapshot = snapshot;
            this.callback = callback;
        }

        @Override
        public void onResp(Object obj) {
            Log.i(TAG, "onResp:" + snapshot.send_step);
            // Each success moves one step forward. For example, a step 3 success sets send_step to
            // 4 and calls publishVip, while a success reported at step 6 ends the chain.
            if (snapshot.send_step != 6) {
                snapshot.send_step++;
                dispatchStep(snapshot, this);
            } else {
                // At completion the snapshot is stored as no longer sending before the caller is
                // told, and then a sound plays and listeners are notified.
                snapshot.is_sending = false;
                Snapshot.saveOrUpdate(snapshot);//更新状态
                //通知最外层
                callback.onResp(obj);
                AudioUtil audioUtil = AudioUtil.getInstance();
                audioUtil.playResource(R.raw.send_success);
                NotifierRegistry.getInstance().snapshotNotifier.sendNotify(snapshot);
            }
        }

        @Override
        public void onError(Object error) {
            Log.i(TAG, "onError:" + snapshot.send_step);
            // On failure send_step is left unchanged, so the stored snapshot keeps the step that
            // failed and a later send resumes there. The global failed flag is also set.
            snapshot.is_sending = false;
            Snapshot.saveOrUpdate(snapshot);
            callback.onError(error);
            saveSnapFailed(true);
            NotifierRegistry.getInstance().snapshotNotifier.sendNotify(snapshot);
        }

        @Override
        public void onCancel() {
            Log.i(TAG, "onCancel:" + snapshot.send_step);
            snapshot.is_sending = false;
            Snapshot.saveOrUpdate(snapshot);
            callback.onCancel();
            saveSnapFailed(true);
            NotifierRegistry.getInstance().snapshotNotifier.sendNotify(snapshot);
        }
    }

    /**
     * The flag is stored in the "qdconfig" preferences. In this class it is written as true only
     * by SendCallback failures and cancellations, so clearing it is left to callers of this
     * method.
     */
    public void saveSnapFailed(boolean fail) {
        LogUtil.verbose("WLTest", "saveSnapPref failed:" + fail);
        PrefsUtils.putBoolean(QDApplication.getContext(), "qdconfig", "snap_has_failed", fail);
    }

    public boolean hasSnapFailed() {
        return PrefsUtils.getBoolean(QDApplication.getContext(), "qdconfig", "snap_has_failed");
    }

    public void setSnapFailedShow(boolean isShow) {
        PrefsUtils.putBoolean(QDApplication.getContext(), "qdconfig", "snap_failed_show", isShow);
    }

    public boolean isSnapFailedShow() {
        return PrefsUtils.getBoolean(QDApplication.getContext(), "qdconfig", "snap_failed_show");
    }

    /**
     * 随手拍类型
     */
    public static String getTypeLabel(int type) {
        StringBuilder typeLabel = new StringBuilder();
        typeLabel.append("随手拍");
        if (type == 22 || type == 1024) {//视频类型
            typeLabel.append("视频");
        } else if (type == 27 || type == 1029) {//gif
            typeLabel.append("GIF");
        }
        return typeLabel.toString();
    }
}
