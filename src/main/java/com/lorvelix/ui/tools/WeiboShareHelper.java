/*
 * Routes sharing to Weibo, WeChat, QQ and Qzone. Weibo posts first check the token stored in
 * TokenStore. With a valid token they build a WeiboStatusesApi and start an UpdateTask or
 * UploadTask. Otherwise, given an Activity, they run authorizeWeibo with a PostAuthListener or
 * UploadAuthListener, which resumes the post after AuthProxyListener has handled the new token.
 * authorizeWeibo keeps its SsoHandler in a static field, so the hosting Activity must pass its
 * activity results to onAuthorizeResult. WeChat shares build a SendMessageToWX request for a
 * chosen scene, while QQ and Qzone shares build a parameter Bundle that a Runnable task hands to
 * the QQ API.
 */
package com.lorvelix.ui.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorvelix.auth.TokenStore;
import com.lorvelix.model.ShareApiHolder;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.utils.ImageLoaderUtil;
import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.openapi.legacy.StatusesAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.platformtools.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 微博、微信与 QQ 分享帮助类
 */
public class WeiboShareHelper {

    /**
     * App key passed to every AuthInfo and WeiboStatusesApi built here.
     */
    private static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    /**
     * Redirect address given to AuthInfo together with APP_KEY and SCOPE.
     */
    private static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    /**
     * Comma-separated permission scopes requested by each AuthInfo built in shareMultiMessage and
     * authorizeWeibo.
     */
    private static final String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";

    /**
     * Rebuilt by every authorizeWeibo call with the Activity passed in.
     */
    private static SsoHandler ssoHandler;

    public static boolean isWeixinInstalled() {
        // Asks the WeChat API from ShareApiHolder whether its app is installed.
        return ShareApiHolder.getInstance().getWxApi().isWXAppInstalled();
    }

    public static boolean isQqInstalled(Context ctx) {
        // Delegates to the launcher-activity scan with the QQ package name.
        return isPackageInstalled(ctx, "com.tencent.mobileqq");
    }

    /**
     * 处理微博授权后的结果
     */
    public static void onAuthorizeResult(int requestCode, int resultCode, Intent data) {
        // Before any authorizeWeibo call the handler is null and results are dropped. After that,
        // results go to the most recently built handler.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }


    /**
     * Lists every activity that answers MAIN with the LAUNCHER category. It returns true if any
     * package name contains packageName as a substring; the loop continues after a match but never
     * resets the flag.
     */
    private static boolean isPackageInstalled(Context ctx, String packageName) {
        PackageManager pManager = ctx.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List appList = pManager.queryIntentActivities(mainIntent, 0);
        boolean isHaveQQ = false;
        for (Object obj : appList) {
            ResolveInfo info = (ResolveInfo) obj;
            isHaveQQ = info.activityInfo.packageName.contains(packageName) ? true : isHaveQQ;
        }
        return isHaveQQ;
    }

    /**
     * 分享到微信会话
     *
     * @param thumbData   缩略图
     */
    public static void shareToWxSession(Context ctx, WXMediaMessage.IMediaObject mediaObject,
                                        String title, String description, byte[] thumbData) {
        // Sends with scene WXSceneSession. The argument order differs from sendWxMessage, which
        // takes thumbData before title.
        sendWxMessage(ctx, mediaObject, SendMessageToWX.Req.WXSceneSession, thumbData, title, description);
    }

    /**
     * 分享到微信朋友圈
     *
     * @param thumbData   缩略图
     */
    public static void shareToWxTimeline(Context ctx, WXMediaMessage.IMediaObject mediaObject,
                                         String title, String description, byte[] thumbData) {
        // Sends the same message as shareToWxSession, but with scene WXSceneTimeline.
        sendWxMessage(ctx, mediaObject, SendMessageToWX.Req.WXSceneTimeline, thumbData, title, description);
    }


    /**
     * 获取分享的缩略图
     */
    public static byte[] getThumbBytes(String thumbPath) {
        // Returns null for an empty path or a missing file, so callers may pass on a null
        // thumbnail.
        byte[] res = null;
        if (!TextUtils.isEmpty(thumbPath)) {
            File file = new File(thumbPath);
            if (file.exists()) {
                // The image is decoded within a 150 by 150 limit and then converted to a byte
                // array by the WeChat SDK's Util.
                Bitmap thumbBmp = ImageLoaderUtil.decodeBitmapLimited(thumbPath, 150, 150);
                res = Util.bmpToByteArray(thumbBmp, true);
            }
        }
        return res;
    }


    /**
     * Builds the media message and sends it for the given scene through the WeChat API in
     * ShareApiHolder.
     */
    private static void sendWxMessage(Context ctx, WXMediaMessage.IMediaObject mediaObject,
                                      int wxScene, byte[] thumbData, String title, String description) {

        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = mediaObject;
        mediaMessage.title = title;
        mediaMessage.description = description;
        mediaMessage.thumbData = thumbData;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // appendTimestamp with "" yields just the current milliseconds, which serve as the
        // transaction id.
        req.transaction = appendTimestamp("");
        req.message = mediaMessage;
        req.scene = wxScene;
        ShareApiHolder.getInstance().getWxApi().sendReq(req);
    }


    /**
     * With a valid stored token the post starts at once. Otherwise authorization runs first and
     * PostAuthListener resumes the post.
     */
    public static void postStatus(Context ctx, String content, final RequestListener listener) {
        Oauth2AccessToken accessToken = TokenStore.loadToken(QDApplication.getInstance());
        if (accessToken.isSessionValid()) {
            updateStatus(ctx, content, listener);
        } else {
            // A non-Activity context cannot start authorization, so with no valid token nothing
            // happens and the listener receives no callback.
            if (ctx instanceof Activity) {
                authorizeWeibo((Activity) ctx, new PostAuthListener(ctx, listener, content));
            }
        }
    }

    /**
     * Takes the token from the caller rather than from TokenStore, and starts an UploadTask that
     * sends the picture and the current position.
     */
    static void uploadStatusWithPic(Context ctx, String content, String pic, Oauth2AccessToken accessToken, RequestListener listener) {
        WeiboStatusesApi statusesAPI = new WeiboStatusesApi(ctx, APP_KEY, accessToken);
        new UploadTask(statusesAPI, content, pic, listener).start();
    }

    /**
     * Follows the same flow as postStatus, but the resumed step is an upload of the picture at
     * pic, carried out through UploadAuthListener.
     */
    public static void postStatusWithPic(Context ctx, String content, String pic, final RequestListener listener) {
        Oauth2AccessToken accessToken = TokenStore.loadToken(QDApplication.getInstance());
        if (accessToken.isSessionValid()) {
            uploadStatusWithPic(ctx, content, pic, accessToken, listener);
        } else {
            if (ctx instanceof Activity) {
                authorizeWeibo((Activity) ctx, new UploadAuthListener(
                        ctx, listener, content, pic));
            }
        }
    }

    /**
     * Reloads the token from TokenStore on each call, which lets PostAuthListener call it right
     * after AuthProxyListener has saved a new token.
     */
    static void updateStatus(Context ctx, String content, final RequestListener listener) {
        Oauth2AccessToken accessToken = TokenStore.loadToken(QDApplication.getInstance());
        WeiboStatusesApi statusesAPI = new WeiboStatusesApi(ctx, APP_KEY, accessToken);
        new UpdateTask(statusesAPI, content, listener).start();
    }


    /**
     * StatusesAPI subclass that adds an image upload sending the status, position and picture as
     * request parameters.
     */
    static class WeiboStatusesApi extends StatusesAPI {

        public WeiboStatusesApi(Context ctx, String appKey, Oauth2AccessToken token) {
            super(ctx, appKey, token);
        }

        public void uploadStatusImage(String content, String imgPath, String lat, String lng, RequestListener listener) {
            WeiboParameters params = buildStatusParams(content, lat, lng);
            File file = new File(imgPath);
            // If the file is missing, the status is still posted, without a pic entry.
            if (file.exists()) {
                FileInputStream is = null;
                try {
                    is = new FileInputStream(file);
                    // The buffer is sized from the stream's initial available() value, and the
                    // stream is read one byte at a time while available() reports more.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream(is.available());
                    while (is.available() > 0) {
                        baos.write(is.read());
                    }
                    baos.flush();
                    // The buffer object itself, not a byte array, is stored under "pic" in the
                    // parameter map.
                    params.getParams().put("pic", baos);
                } catch (FileNotFoundException e) {
                    // If opening or reading throws, the trace is printed and the request below
                    // still goes out without the picture.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Once opened, the stream is closed on every path.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Posts asynchronously to the upload endpoint, and results go to listener.
            requestAsync("https://api.weibo.com/2/statuses/upload.json", params, "POST", listener);
        }


        /**
         * status is always set, while long and lat are added only when non-empty.
         */
        private WeiboParameters buildStatusParams(String content, String lat, String lng) {
            WeiboParameters params = new WeiboParameters(mAppKey);
            params.put("status", content);
            if (!TextUtils.isEmpty(lng)) {
                params.put("long", lng);
            }

            if (!TextUtils.isEmpty(lat)) {
                params.put("lat", lat);
            }

            return params;
        }
    }


    /**
     * Sends text, image and media objects together through the Weibo API in ShareApiHolder. The
     * call also passes an AuthInfo, the stored token string and a TokenLogListener for any auth
     * result.
     */
    public static void shareMultiMessage(Context ctx, ImageObject imageObject,
                                         TextObject textObject, BaseMediaObject mediaObject) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.imageObject = imageObject;
        weiboMessage.textObject = textObject;
        weiboMessage.mediaObject = mediaObject;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds is the transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        AuthInfo authInfo = new AuthInfo(ctx,
                APP_KEY, REDIRECT_URL, SCOPE);
        Oauth2AccessToken accessToken = TokenStore.loadToken(QDApplication.getInstance());
        // With no stored token, an empty string is passed.
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }

        // ctx must be an Activity, or the cast throws ClassCastException.
        ShareApiHolder.getInstance().getWeiboApi().sendRequest((Activity) ctx,
                request, authInfo, token, new TokenLogListener());
    }

    private static String appendTimestamp(String prefix) {
        // A null prefix yields the bare millisecond count; for example, prefix "img" at 1000 ms
        // gives "img1000".
        return prefix == null ? String.valueOf(System.currentTimeMillis()) :
                prefix + System.currentTimeMillis();
    }


    /**
     * The handler is rebuilt on every call, so this authInfo and ctx take effect for this
     * authorization.
     */
    public static void authorizeWeibo(Activity ctx, WeiboAuthListener listener) {
        AuthInfo authInfo = new AuthInfo(ctx, APP_KEY,
                REDIRECT_URL, SCOPE);

        // The handler is kept in the static field so that onAuthorizeResult can pass it the
        // activity result later. Each call replaces the previous handler.
        ssoHandler = new SsoHandler(ctx, authInfo);
        // The proxy saves a valid token before it forwards success to listener.
        ssoHandler.authorize(new AuthProxyListener(ctx, listener));
    }

    /**
     * Builds the QQ image-share Bundle, adding path, title and summary only when non-empty, and
     * posts a QqImageShareTask through MainThreadPoster.
     */
    public static void shareQqImage(Context ctx, String imagePath, String title, String summary) {
        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        if (!TextUtils.isEmpty(imagePath)) {
            params.putString("imageLocalUrl", imagePath);
        }
        if (!TextUtils.isEmpty(title)) {
            params.putString("title", title);
        }

        if (!TextUtils.isEmpty(summary)) {
            params.putString("summary", summary);
        }

        params.putString("appName", "伙星");
        params.putInt("cflag", 0);
        MainThreadPoster.post(new QqImageShareTask(ctx, params));
    }

    /**
     * Builds a QQ webpage-share Bundle. targetUrl is put even when null or empty, while title,
     * summary and thumbnail address are optional.
     */
    public static void shareQqWebpage(Context ctx, String url, String thumbUrl, String title, String description) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("targetUrl", url);

        if (!TextUtils.isEmpty(title)) {
            params.putString("title", title);
        }

        if (!TextUtils.isEmpty(description)) {
            params.putString("summary", description);
        }

        if (!TextUtils.isEmpty(thumbUrl)) {
            // image url in network
            params.putString("imageUrl", thumbUrl);
        }

        params.putString("appName", "伙星");
        params.putInt("cflag", 0);

        MainThreadPoster.post(new QqWebpageShareTask(ctx, params));

    }

    /**
     * Builds a Qzone feed Bundle. The optional thumbnail goes in as a one-element string list
     * under imageUrl, unlike the plain string used by shareQqWebpage.
     */
    public static void shareQzoneFeed(Context ctx, String url, String title, String thumbUrl, String description) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        if (!TextUtils.isEmpty(title)) {
            params.putString("title", title);
        }
        if (!TextUtils.isEmpty(description)) {
            params.putString("summary", description);
        }

        params.putString("targetUrl", url);

        if (!TextUtils.isEmpty(thumbUrl)) {
            ArrayList<String> imageUrls = new ArrayList<String>();
            imageUrls.add(thumbUrl);
            params.putStringArrayList("imageUrl", imageUrls);
        }

        // QzoneFeedShareTask casts ctx to Activity when it runs.
        MainThreadPoster.post(new QzoneFeedShareTask(ctx, params));
    }
}
