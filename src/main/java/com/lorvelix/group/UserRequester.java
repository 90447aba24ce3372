/*
 * Front door for user and buddy operations. Each method builds a protocol request, sends it
 * through the shared RequestQueue and attaches a callback that holds the request's sequence id
 * plus whatever it needs on reply. Profile, password, label, background and setting changes reach
 * local storage only in those callbacks, after the server answers. updateTop, updateMute and
 * uploadLocalAvatar change local data first. Avatar uploads, property updates and the avatar,
 * score and school lookups use HTTP request classes instead of the queue. Static helpers pack and
 * read a three-bit flag word.
 */
package com.lorvelix.group;

import android.graphics.Bitmap;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.connection.RequestQueue;
import com.lorvelix.db.model.ChatSettingData;
import com.lorvelix.db.model.MailBox;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.network.http.data.AvatarRequest;
import com.lorvelix.network.http.data.FriendScoreRequest;
import com.lorvelix.network.http.data.SchoolRequest;
import com.lorvelix.network.http.data.UserPropertyRequest;
import com.lorvelix.network.http.data.req.UserProperty;
import com.lorvelix.network.http.data.result.AppErrorResult;
import com.lorvelix.network.http.data.result.FriendScoreResult;
import com.lorvelix.network.http.data.result.HistoryAvatarsResult;
import com.lorvelix.network.http.data.result.SchoolResult;
import com.lorvelix.network.http.data.result.UserPropertyResult;
import com.lorvelix.protocol.model.AddBuddyReq;
import com.lorvelix.protocol.model.AddDislikeReq;
import com.lorvelix.protocol.model.ApproveBuddyReq;
import com.lorvelix.protocol.model.DeleteBuddyReq;
import com.lorvelix.protocol.model.DeleteDislikeReq;
import com.lorvelix.protocol.model.GetBuddyListReq;
import com.lorvelix.protocol.model.GetContactDelinksReq;
import com.lorvelix.protocol.model.GetDislikesReq;
import com.lorvelix.protocol.model.GetUserIdReq;
import com.lorvelix.protocol.model.GetUserRelatednessReq;
import com.lorvelix.protocol.model.GetUserReq;
import com.lorvelix.protocol.model.QdUserInfo;
import com.lorvelix.protocol.model.UpdateBuddyReq;
import com.lorvelix.protocol.model.UpdateUserPwdReq;
import com.lorvelix.protocol.model.UpdateUserReq;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.image.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as a process-wide singleton; every callback receives this instance as its owner.
 */
public class UserRequester {
    static final String TAG = UserRequester.class.getSimpleName();

    private static UserRequester instance;

    private UserRequester(){}

    /**
     * The instance is created lazily under the class lock, so concurrent first calls share one
     * instance.
     */
    public static synchronized UserRequester getInstance(){
        if (instance == null){
            instance = new UserRequester();
        }
        return instance;
    }

    public void loadBuddyList(){
        GetBuddyListReq req = new GetBuddyListReq();
        // The callback is tied to this request's own sequence id; every queue-based sender below
        // follows the same pattern.
        RequestQueue.getInstance().send(req, new BuddyListCallback(this, req.getSeriId()));
    }


    /**
     * 获取用户和自己之间的关联信息
     * @param jid
     * @param type
     * @param jids 被匹配用户的jid
     * @param listener
     */
    public void getUserRelatedness(String jid, int type,ArrayList<String> jids, ResultCallback listener){
        // jid, type and the jids to compare against are forwarded unchanged; RelatednessCallback
        // handles the reply.
        GetUserRelatednessReq req = new GetUserRelatednessReq(jid,type,jids);
        RequestQueue.getInstance().send(req, new RelatednessCallback(this, req.getSeriId(), listener));
    }

    /**
     * 获取用户不喜欢列表
     * @param listener
     */
    public void getDislikes(ResultCallback listener){
        // Always asks for the current user's list, so a user must be logged in, because
        // CurrentUser.getUser() is dereferenced.
        GetDislikesReq req = new GetDislikesReq(CurrentUser.getUser().jid);
        RequestQueue.getInstance().send(req, new GetDislikesCallback(this, req.getSeriId(), listener));
    }

    /**
     * 添加不喜欢的用户
     * @param jid
     * @param listener
     */
    public void addDislike(String jid, ResultCallback listener){
        // Wraps the single jid in a one-element list; the string constant is passed to the request
        // as-is.
        ArrayList<String> jids = new ArrayList<String>();
        jids.add(jid);
        AddDislikeReq req = new AddDislikeReq(jids,"10000007");
        RequestQueue.getInstance().send(req, new AddDislikeCallback(this, req.getSeriId(), jid, listener));
    }

    public void addDislikes(List<String> jids, ResultCallback listener){
        // Unlike addDislike, this uses the list-only constructor and a callback that also receives
        // the jids.
        AddDislikeReq req = new AddDislikeReq(jids);
        RequestQueue.getInstance().send(req, new RemoveDislikedBuddiesCallback(this, req.getSeriId(), jids, listener));
    }

    public void deleteDislikes(List<String> jids, ResultCallback listener){
        DeleteDislikeReq req = new DeleteDislikeReq(jids);
        RequestQueue.getInstance().send(req, new DeleteDislikeCallback(this, req.getSeriId(), jids, listener));
    }

    public void getUser(String jid, int type, ResultCallback listener){
        // Cached info is delivered synchronously before the request is queued, and only when both
        // the cache entry and the listener are non-null. On a cache miss, the only answer comes
        // from GetUserCallback.
        UserInfo info = UserInfoCache.getInstance().getUserInfo(jid, true);
        if (info != null && listener != null){
            listener.onResp(info);
        }
        GetUserReq req = new GetUserReq(jid, type);
        RequestQueue.getInstance().send(req, new GetUserCallback(this, req.getSeriId(), listener));
    }

    /**
     * Typed callback: the user on success, the error (or null) on failure.
     */
    public interface MRequesterCallback<S, E> {
        void onSuccess(S result);

        void onError(E error);
    }

    /**
     * getUser with a typed callback; like the ResultCallback form it may answer twice, from the
     * cache and from the server.
     */
    public void getUser(String jid, int type, final MRequesterCallback<UserInfo, AppErrorResult> callback) {
        // Adapts to ResultCallback. Every success payload is cast to UserInfo, so both the cache
        // and the server path must deliver a UserInfo. Errors that are not AppErrorResult become
        // null, and cancellation is ignored.
        getUser(jid, type, new ResultCallback() {
            @Override
            public void onResp(Object respInfo) {
                callback.onSuccess((UserInfo) respInfo);
            }

            @Override
            public void onError(Object errInfo) {
                callback.onError(errInfo instanceof AppErrorResult ? (AppErrorResult) errInfo : null);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 获取用户信息
     * @param listener
     */
    public void getUserById(String jid, ResultCallback listener){
        // Uses the GetUserReq constructor that takes the literal 4 before the jid.
        // UserInfoCallback stores the result and refreshes CurrentUser when the jid is the current
        // user's.
        GetUserReq req = new GetUserReq(4, jid);
        RequestQueue.getInstance().send(req, new UserInfoCallback(this, req.getSeriId(), jid, listener));
    }


    /**
     * 修改密码
     * @param new_pwd
     * @param listener
     */
    public void updatePassword(final String old_pwd, final String new_pwd, final ResultCallback listener) {
        // Only new_pwd goes to the callback, since it is the value stored locally once the server
        // accepts it.
        UpdateUserPwdReq r = new UpdateUserPwdReq(old_pwd, new_pwd);
        RequestQueue.getInstance().send(r, new PasswordChangeCallback(this, r.getSeriId(), new_pwd, listener));
    }

    /**
     * 修改明星状态
     * @param star
     */
    public void updateUserFlags(int star, int receive_notification, int hide_human_nearby, int obscure_mode, ResultCallback listener) {
        // The same four ints go into the request and, in the same order, into
        // UpdateUserIntCallback, which writes them locally on reply.
        UpdateUserReq req = new UpdateUserReq(star, receive_notification, hide_human_nearby, obscure_mode);
        RequestQueue.getInstance().send(req, new UpdateUserIntCallback(this, req.getSeriId(), listener, star, receive_notification, hide_human_nearby, obscure_mode));
    }

    /**
     * 修改个人信息，只修改bio
     * @param bio
     */
    public void updateBio(String bio, ResultCallback listener) {
        // Only bio is set; the other four fields are null. UpdateUserCallback only reports the
        // outcome, so no local bio is written here.
        UpdateUserReq req = new UpdateUserReq(null, null, null, null, bio);
        RequestQueue.getInstance().send(req, new UpdateUserCallback(this, req.getSeriId(), listener));
    }

    /**
     * 修改个人信息，包含vocation和hometown
     * @param vocation
     * @param hometown
     */
    public void updateUserProfile(final String vocation, final String hometown, final String company, final String education, final String bio, final ResultCallback listener) {
        // All five strings are sent, but only vocation, hometown, company and education reach the
        // callback to be stored locally.
        UpdateUserReq req = new UpdateUserReq(vocation, hometown, company, education, bio);
        RequestQueue.getInstance().send(req, new UpdateProfileCallback(this, req.getSeriId(), listener, vocation, hometown, company, education));
    }

    /**
     * 修改个人标签
     * @param labels
     */
    public void updateLabels(List<String> labels,final ResultCallback listener) {
        // Each label becomes an object with a single name key. For example, ["a","b"] gives
        // [{"name":"a"},{"name":"b"}]. labels must be non-null, and an empty list gives "[]".
        JSONArray jsons = new JSONArray();
        for(int i=0; i < labels.size(); i++) {
            JSONObject json = new JSONObject();
            try {
                json.put("name", labels.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsons.put(json);
        }
        // The same string is both sent and handed to the callback, so the stored labels match what
        // the server received.
        final String sJsons = jsons.toString();
        UpdateUserReq req = new UpdateUserReq(sJsons, null);
        RequestQueue.getInstance().send(req, new UpdateLabelsCallback(this, req.getSeriId(), listener, sJsons));
    }

    /**
     * 更新聊天背景
     * @param background
     * @param listener
     */
    public void updateBackground(final String background,final ResultCallback listener) {

        // The first slot is null and the background goes in the second; updateLabels uses the
        // first slot with the second null.
        UpdateUserReq req = new UpdateUserReq(null, background);
        /** 设置个性化样式 */
        RequestQueue.getInstance().send(req, new UpdateBackgroundCallback(this, req.getSeriId(), listener, background));
    }

    public void updateMsgSetting(final int showPreviewValue, final int muteValue, final ResultCallback listener) {
        // Negative values are passed through unchanged; UpdateMsgSettingCallback applies only the
        // non-negative ones to the in-memory info.
        UpdateUserReq req = new UpdateUserReq(showPreviewValue, muteValue);
        RequestQueue.getInstance().send(
                req,
                new UpdateMsgSettingCallback(this, req.getSeriId(), listener,
                        showPreviewValue, muteValue));
    }

    /**
     * 更新整个用户信息
     * @param userInfo
     * @param listener
     */
    public void updateUserInfo(final UserInfo userInfo, final ResultCallback listener) {
        // Ten fields are copied out of userInfo into the request. The whole object goes to the
        // callback and is saved locally after a zero return code.
        UpdateUserReq req = new UpdateUserReq(userInfo.nickname, userInfo.avatar, userInfo.mood,
                userInfo.birthday, userInfo.bio, userInfo.relationship, userInfo.vocation,
                userInfo.company, userInfo.education, userInfo.hometown);
        RequestQueue.getInstance().send(req, new UpdateUserInfoCallback(this, req.getSeriId(), listener, userInfo));
    }

    /**
     * 添加好友
     * @param buddy_jid
     * @param alias
     * @param listener
     */
    public void addBuddy(String buddy_jid, String bid, String group, String alias, int way, final ResultCallback listener){
        // The request carries buddy_jid, bid, way and alias; AddBuddyCallback receives only
        // buddy_jid.
        AddBuddyReq req = new AddBuddyReq(buddy_jid, bid, way, alias);
        RequestQueue.getInstance().send(req, new AddBuddyCallback(this, req.getSeriId(), buddy_jid, listener));
    }

    /**
     * 修改备注
     * @param buddy_jid
     * @param alias
     * @param listener
     */
    public void updateBuddy(String buddy_jid, final String alias, ResultCallback listener){
        // Both jid and alias go to UpdateAliasCallback for use when the reply arrives.
        UpdateBuddyReq req = new UpdateBuddyReq(buddy_jid, alias);
        RequestQueue.getInstance().send(req, new UpdateAliasCallback(this, req.getSeriId(), listener, buddy_jid, alias));
    }

    /**
     * 同意对方好友请求
     * @param buddy_jid
     * @param listener
     */
    public void approveBuddy(String buddy_jid, String buddy_nickname, final ResultCallback listener) {
        // buddy_nickname is not part of the request; it is carried to ApproveBuddyCallback.
        ApproveBuddyReq r = new ApproveBuddyReq(buddy_jid);
        RequestQueue.getInstance().send(r, new ApproveBuddyCallback(this, r.getSeriId(), listener, buddy_jid, buddy_nickname));
    }

    /**
     * 置顶信息
     * @param jid
     * @param top
     */
    public void updateTop(String jid, boolean top){
        // Chat settings and the mailbox are changed before anything is sent, so the pin shows at
        // once whatever the server answers. The leading 0 is passed as given.
        ChatSettingData.updateTop(0, jid, top);
        MailBox.updateTop(jid, 0, top);
        QdUserInfo qdUserInfo = new QdUserInfo();
        qdUserInfo.jid = jid;
        qdUserInfo.top = top ? 1 : 0;
        // scenario and mute get -1, the same value updateMute uses for the fields it is not
        // setting.
        qdUserInfo.scenario = -1;
        qdUserInfo.mute = -1;
        LogUtil.verbose("WLTest", "updateTop:" + qdUserInfo.top);
        // The cached user entry is patched too, so cache readers see the new top value without a
        // reload.
        UserInfo cachedInfo = UserInfoCache.getInstance().getUserInfo(jid, true);
        if (cachedInfo != null) {
            cachedInfo.top = qdUserInfo.top;
        }
        UpdateBuddyReq req = new UpdateBuddyReq(qdUserInfo);
        RequestQueue.getInstance().send(req, new UpdateTopCallback(this, req.getSeriId()));
    }

    /**
     * 免打扰
     * @param jid
     * @param mute
     */
    public void updateMute(String jid, int mute){
        // Follows the same local-first order as updateTop, but here mute is the field set while
        // top and scenario are -1; the user cache is not touched.
        ChatSettingData.updateMute(0, jid, mute);
        MailBox.updateMute(jid, 0, mute);
        QdUserInfo qdUserInfo = new QdUserInfo();
        qdUserInfo.jid = jid;
        qdUserInfo.mute = mute;
        qdUserInfo.top = -1;
        qdUserInfo.scenario = -1;
        UpdateBuddyReq req = new UpdateBuddyReq(qdUserInfo);
        RequestQueue.getInstance().send(req, new UpdateTopAckCallback(this, req.getSeriId()));
    }

    /**
     * 删除好友
     * @param jid
     * @param listener
     */
    public void deleteBuddy(String jid, ResultCallback listener){
        // Delegates with a one-element list so that single and bulk deletes share one request
        // path.
        List<String> list = new ArrayList<String>();
        list.add(jid);
        deleteBuddies(list, listener);
    }

    public void deleteBuddies(final List<String> jids, ResultCallback listener){
        DeleteBuddyReq req = new DeleteBuddyReq(jids);
        RequestQueue.getInstance().send(req, new DeleteBuddyCallback(this, req.getSeriId(), listener, jids));
    }

    /**
     * 修改头像
     * @param avatar
     * @param listener
     */
    public void uploadAvatar(final String avatar, final String path, final ResultCallback listener){

        // avatarState stays 0 when path is null or decoding runs out of memory; otherwise it is
        // whatever faceAreaPercent returns for the screen-scaled bitmap.
        int avatarState = 0;
        if (path != null){
            try {
                Bitmap bmp = BitmapUtils.decodeScaledToScreen(path);
                avatarState = BitmapUtils.faceAreaPercent(bmp);
                // Only the computed number is needed, so the bitmap is recycled right after
                // measuring.
                if (bmp != null){
                    bmp.recycle();
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        // Image height, width and type are sent as 0. The property goes out over HTTP, and
        // UpdateAvatarCallback gets both path and avatar.
        UserProperty userProperty = new UserProperty();
        UserProperty.AvatarReq ar = new UserProperty.AvatarReq();
        ar.avatar = avatar;
        ar.avatar_state = avatarState;
        ar.img_h = 0;
        ar.img_w = 0;
        ar.type = 0;
        userProperty.avatar = ar;
        UserPropertyRequest r = new UserPropertyRequest();
        r.publishUserProperty(userProperty, new UpdateAvatarCallback(this, path, avatar, listener));
    }

    /**
     * 本地修改头像
     * @param path
     * @param listener
     */
    public void uploadLocalAvatar(final String path, final ResultCallback listener){
        // The local record is pointed at the file path with a null avatar, and CurrentUser is
        // reloaded before uploading, so the new picture is visible while the upload runs.
        LogUtil.verbose(TAG, "upload local avatar:" + path + ", avatar: null");
        UserInfo.updateAvatar(CurrentUser.getUser().jid, path, null);
        CurrentUser.refreshUserInfo();
        // The upload key is derived from the current user's jid; SetAvatarCallback receives it
        // along with the path.
        String key = FileUtils.getAvatarPath(CurrentUser.getUser().jid);
        MediaManager.getInstance().uploadPng(key, path, "avatar", new SetAvatarCallback(this, path, key, listener), null);
    }

    public void getUserIds(List<String> jids, ResultCallback listener) {
        // A null or empty list sends nothing, and the listener is never called.
        if (jids != null && jids.size() > 0) {
            List<String> jidsTemp = new ArrayList<String>();
            // Takes at most 50 jids per request and removes them from the caller's list, which
            // must therefore be mutable. For example, 120 jids give a request for the first 50 and
            // leave 70 in jids, which is handed to GetUserIdCallback.
            int size = Math.min(jids.size(), 50);
            for (int i = 0; i < size; i++) {
                jidsTemp.add(jids.remove(0));
            }
            GetUserIdReq req = new GetUserIdReq(jidsTemp);
            RequestQueue.getInstance().send(req, new GetUserIdCallback(this, req.getSeriId(), listener, jids));
        }
    }

    public void getContactDelinks(ResultCallback listener) {
        GetContactDelinksReq req = new GetContactDelinksReq();
        RequestQueue.getInstance().send(req, new GetBlockContactsCallback(this, req.getSeriId(), listener));
    }

    //=========================================userpropeties==================================================//

    public void updateUserProperty(UserProperty userProperty, UICallBack<UserPropertyResult> callBack) {
        // Goes through the HTTP request class rather than the queue, and the typed callback gets
        // the result directly.
        UserPropertyRequest r = new UserPropertyRequest();
        r.publishUserProperty(userProperty, callBack);
    }

    public void getHistoryAvatars(String maxId, UICallBack<HistoryAvatarsResult> callBack) {
        // Returns without any callback when no user is logged in.
        if (CurrentUser.getUser() == null) return;
        AvatarRequest request = new AvatarRequest();
        request.fetchAvatarHistory(maxId, null, callBack);
    }

    public void getAvatarCheck(Integer avatarId, UICallBack<Boolean> callBack) {
        AvatarRequest request = new AvatarRequest();
        // Calls AvatarRequest.deleteAvatar with the given id and passes its Boolean result to
        // callBack.
        request.deleteAvatar(avatarId, callBack);
    }

    public void getFriendScore(UICallBack<FriendScoreResult> callBack) {
        FriendScoreRequest request = new FriendScoreRequest();
        request.getFriendScores(callBack);
    }

    public void getSchools(Double latitude, Double longitude, UICallBack<SchoolResult> callBack) {
        SchoolRequest request = new SchoolRequest();
        request.getNearbySchools(latitude, longitude, callBack);
    }

    public void updateUserIntAndString(int code, String data, ResultCallback callback) {
        // code and data go into the request and also to UpdateUserInfoCallback2 for use on reply.
        UpdateUserReq req = new UpdateUserReq(code, data);
        RequestQueue.getInstance().send(req, new UpdateUserInfoCallback2(this, req.getSeriId(), callback, code, data));
    }


    /**
     * Packs the three flags into the low three bits: obscure_mode is bit 2, hide_human_nearby bit
     * 1 and receive_notification bit 0. For example, (true, false, true) builds 1, shifts to 2,
     * ORs 0, shifts to 4, then ORs 1 to give 5.
     */
    public static int packFlags(boolean obscure_mode, boolean hide_human_nearby, boolean receive_notification) {
        int flags = 0;
        flags |= obscure_mode ? 1 : 0;
        flags <<= 1;
        flags |= hide_human_nearby ? 1 : 0;
        flags <<= 1;
        flags |= receive_notification ? 1 : 0;
        return flags;
    }


    /**
     * Shifts right by two and compares with 1. For packFlags output this reads obscure_mode: 5 >>
     * 2 is 1, giving true, and 3 >> 2 is 0, giving false.
     */
    public static boolean isBit2Set(int value) {
        return ((value >> 2) == 1) ? true : false;
    }

    /**
     * Masks bit 1 and shifts it down, so 6 gives 2, then 1, and returns true; this reads
     * hide_human_nearby from packFlags.
     */
    public static boolean isBit1Set(int value) {
        int i = value;
        int bit = i & 2;
        bit >>= 1;
        return (bit == 1) ? true : false;
    }

    /**
     * Masks the lowest bit, which is receive_notification in packFlags; 5 gives true and 4 gives
     * false.
     */
    public static boolean isBit0Set(int value) {
        int i = value;
        i = i & 1;
        return (i == 1) ? true : false;
    }
}
