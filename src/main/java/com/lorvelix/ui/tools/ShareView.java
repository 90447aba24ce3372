/*
 * A share panel view that inflates the share dialog layout and wires five buttons to listener
 * classes. Each listener calls back into the sharing methods here with the StringPair given at
 * construction. WeChat chat and Moments send a local image with a 150×150 thumbnail through the
 * WeChat API, and Weibo sends the image plus fixed text. QQ and Qzone build parameter bundles and
 * hand them to runnables that call the QQ API. The Weibo, QQ and Qzone paths cast the context to
 * an Activity type.
 */
package com.lorvelix.ui.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorvelix.auth.TokenStore;
import com.lorvelix.model.ShareApiHolder;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.qdhuoxing.R;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.platformtools.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareView extends RelativeLayout {

    /**
     * Read by the click listeners and passed back in as the context argument of each share method.
     */
    Context context;
    /**
     * first holds the image path or URL used by every target; second is read only as the Qzone
     * link.
     */
    StringPair shareData;

    public ShareView(Context context, StringPair data) {
        super(context);
        this.context = context;
        shareData = data;
        setupViews();
    }

    private void setupViews() {


        View group = RelativeLayout.inflate(context, R.layout.global_share_dialog, null);
        addView(group);


        // Each id must exist in global_share_dialog; a missing one yields null and the matching
        // setOnClickListener below throws NullPointerException.
        ImageView wechat = (ImageView) group.findViewById(R.id.wechat);
        ImageView wechatCircle = (ImageView) group.findViewById(R.id.wechat_circle);
        ImageView sina = (ImageView) group.findViewById(R.id.sina);
        ImageView qq = (ImageView) group.findViewById(R.id.qq);
        ImageView qzone = (ImageView) group.findViewById(R.id.qq_zone);

        // register listener
        wechat.setOnClickListener(new WechatClickListener(this));
        wechatCircle.setOnClickListener(new WechatCircleClickListener(this));
        sina.setOnClickListener(new SinaClickListener(this));
        qq.setOnClickListener(new QqClickListener(this));
        qzone.setOnClickListener(new QzoneClickListener(this));


    }


    /**
     * Scans every launcher activity and returns true if any package name contains the WeChat
     * package string; the loop does not stop early, but the result is the same.
     */
    public boolean isWechatInstalled() {
        PackageManager pm = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> pkgAppsList = pm.queryIntentActivities(mainIntent, 0);
        boolean isInstalled = false;
        for (ResolveInfo resolveInfo : pkgAppsList) {
            if (resolveInfo.activityInfo.packageName.contains("com.tencent.mm")) {
                isInstalled = true;
            }
        }
        return isInstalled;
    }

    /**
     * Same launcher scan as isWechatInstalled, matching the QQ package string; any package whose
     * name contains it counts.
     */
    public boolean isQqInstalled() {
        PackageManager pm = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> pkgAppsList = pm.queryIntentActivities(mainIntent, 0);
        boolean isInstalled = false;
        for (ResolveInfo resolveInfo : pkgAppsList) {
            if (resolveInfo.activityInfo.packageName.contains("com.tencent.mobileqq")) {
                isInstalled = true;
            }
        }
        return isInstalled;
    }


    protected void shareImageToWechat(Context context, String filePath) {
        File file = new File(filePath);
        // Checked first, so a missing file shows a toast and returns before anything is decoded or
        // sent.
        if (!file.exists()) {
            String tip = "文件不存在";
            Toast.makeText(context, tip, Toast.LENGTH_LONG).show();
            return;
        }

        // 初始化一个WXImageObject对象
        final WXImageObject imgObj = new WXImageObject();
        // 设置图片的路径
        imgObj.setImagePath(filePath);

        // 初始化一个WXMediaMessage对象
        final WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // 根据图片文件路径读取图片，生成150x150的缩略图
        String filePathTemp = filePath;
        Bitmap bmp = BitmapFactory.decodeFile(filePathTemp);
        // Scales to exactly 150×150 whatever the source aspect ratio; the full image travels by
        // path, and only these thumbnail bytes are embedded.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        bmp.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

        // 构造一个Req
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Produces an id such as img12345, from the type tag and the current millisecond count.
        req.transaction = generateTransaction("img");
        req.message = msg;
        // Session scene sends to a chat; this value is all that differs from
        // shareImageToWechatCircle.
        req.scene = SendMessageToWX.Req.WXSceneSession; // 会话
        ShareApiHolder.getInstance().getWxApi().sendReq(req);

    }

    /***
     * 图片分享到朋友圈
     *
     * @param filePath 图片路径
     */
    public void shareImageToWechatCircle(Context context, String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            String tip = "文件不存在";
            Toast.makeText(context, tip, Toast.LENGTH_LONG).show();
            return;
        }

        // 初始化一个WXImageObject对象
        final WXImageObject imgObj = new WXImageObject();
        // 设置图片的路径
        imgObj.setImagePath(filePath);

        // 初始化一个WXMediaMessage对象
        final WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // 根据图片文件路径读取图片，生成150x150的缩略图
        String filePathTemp = filePath;
        Bitmap bmp = BitmapFactory.decodeFile(filePathTemp);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        bmp.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

        // 构造一个Req
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = generateTransaction("img");
        req.message = msg;
        // Timeline scene posts to Moments instead of a chat.
        req.scene = SendMessageToWX.Req.WXSceneTimeline; // 朋友圈
        ShareApiHolder.getInstance().getWxApi().sendReq(req);

    }


    /**
     * Two calls with the same tag in one millisecond produce the same id; a null tag yields only
     * the digits.
     */
    private String generateTransaction(String msgType) {
        String result = String.valueOf(System.currentTimeMillis());
        if (msgType != null) {
            result = msgType + System.currentTimeMillis();
        }

        return result;
    }

    public void shareToWeibo(Context context, String imgPath) {
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // Decodes the full-size bitmap from imgPath; decodeFile returns null for an unreadable
        // file, and that null is passed on.
        ImageObject imageObject = buildImageObject(imgPath);
        weiboMessage.imageObject = imageObject;

        TextObject textObject = buildTextObject();
        weiboMessage.textObject = textObject;

        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // 3. 发送请求消息到微博
        AuthInfo authInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // Reuses a stored token when one exists; otherwise an empty token is sent, and
        // WeiboAuthCallback saves the token it receives on completion.
        Oauth2AccessToken accessToken = TokenStore.getToken(QDApplication.getContext());
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }
        // This cast requires an Activity context.
        ShareApiHolder.getInstance().getWeiboApi().sendRequest((Activity) context, request, authInfo, token, new WeiboAuthCallback(this));
    }

    /**
     * 创建ImageObject。
     *
     * @return 初始化后的ImageObject对象
     */
    private ImageObject buildImageObject(String imgPath) {
        ImageObject imageObject = new ImageObject();
        Bitmap bmp = BitmapFactory.decodeFile(imgPath);
        imageObject.setImageObject(bmp);
        return imageObject;
    }

    /**
     * 创建文本消息
     *
     * @return 初始化后的文本消息
     **/
    private TextObject buildTextObject() {
        TextObject textObject = new TextObject();
        textObject.text = "我们在示例上成立了一个神秘组织，想加入吗？http://app.example (@示例App)";
        return textObject;
    }

    public void shareImageToQq(Context context, String filePath) {
        Bundle params = new Bundle();
        params.putString("imageLocalUrl", filePath);
        params.putString("appName", "示例");
        // These keys and values go to the QQ SDK as given, together with the local image path and
        // the app name.
        params.putInt("req_type", 5);
        params.putInt("cflag", 0);
        // The bundle is wrapped in QqShareRunnable and handed to MainThreadPoster.post; the QQ API
        // call happens when that runnable runs.
        MainThreadPoster.post(new QqShareRunnable(this, context, params));
    }

    public void shareLinkToQq(Context context, String imageUrl, String webpageUrl) {
        Bundle params = new Bundle();
        // 分享类型
        params.putInt("req_type", 1);
        params.putString("title", "我在示例等你");
        params.putString("summary", "扫描二维码加入我们吧");
        // 跳转URL
        params.putString("targetUrl", webpageUrl);
        // 图片URL
        ArrayList<String> imageUrls = new ArrayList();
        // The SDK key takes a list, so the single image URL goes into a one-element ArrayList.
        imageUrls.add(imageUrl);
        params.putStringArrayList("imageUrl", imageUrls);
        // Goes through QzoneShareRunnable, which calls shareToQzone rather than shareToQQ.
        MainThreadPoster.post(new QzoneShareRunnable(this, context, params));
    }



}
