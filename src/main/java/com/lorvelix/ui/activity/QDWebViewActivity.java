/*
 * Runs an in-app browser that loads a url from the launching intent into a FlippingWebView with
 * JavaScript enabled, and hands itself to helper objects: the web and chrome clients, the scroll,
 * menu, animation and click listeners, and the message handler. Navigation to the redirect path is
 * taken over and reloaded with signed identity headers. Other router-recognised urls can show or
 * hide the navigation bar through a query parameter before UrlRouter handles them. Pages call
 * selectPic through the "JavaMethods" bridge, and onActivityResult uploads the chosen image under
 * the stored picture id. The message handler is registered with H5MsgEngine in onCreate and
 * unregistered in onDestroy, where the WebView is detached and destroyed.
 */
package com.lorvelix.ui.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelix.auth.RequestSigner;
import com.lorvelix.components.bbs.model.net.RequestData;
import com.lorvelix.components.h5.model.H5MsgEngine;
import com.lorvelix.entity.UrlMsgBody;
import com.lorvelix.group.LocationEngine;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.FlippingWebView;
import com.lorvelix.ui.view.WebTitleProgressBar;
import com.lorvelix.utils.Base64Encoder;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.router.UrlRouter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class QDWebViewActivity extends QDActivity {

    /**
     * Puts only the url extra, so enable_share is absent and updateShareButton falls back to its
     * default of true, showing the share button.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, QDWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Sets enable_share to false, which makes updateShareButton hide the share button when the
     * activity is created.
     */
    public static void startWithoutShare(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, QDWebViewActivity.class);
        intent.putExtra("enable_share", false);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * WebView的WebViewClient
     */
    private WebViewClient webViewClient = new QDWebViewClient(this);
    /**
     * Null until initWebView runs in onCreate, which is why the lifecycle methods and loadNewUrl
     * check it before use.
     */
    FlippingWebView webView;
    /**
     * Holds the current page url: it is filled from the intent in onCreate and replaced by
     * loadNewUrl.
     */
    UrlMsgBody urlMsgBody = new UrlMsgBody();
    /*
     * H5调用选择图片时传入的图片ID，上传图片时使用
     */
    int selectedPicId;
    /**
     * Parsed from the page's jid argument in selectPic and compared, as text, with the current
     * user's jid.
     */
    int userJid;

    /*
     * 此处为H5的方法调用到本地画面的一个能力调用
     */
    private int pickRequestCode = 0x11;

    /**
     * Registered with H5MsgEngine in onCreate and unregistered first thing in onDestroy, so it
     * gets no messages after teardown starts.
     */
    private Handler messageHandler = new QDWebViewMessageHandler(this);
    private ImageView backButton;
    TextView titleView;
    /**
     * Read from the "just_close" extra; when true, back closes the activity instead of walking the
     * WebView history, and the back icon becomes a close icon.
     */
    private boolean justClose;
    WebTitleProgressBar progressBar;
    private ImageView rightButton;
    private ImageView arrowIcon;
    boolean headerShown = true;
    /**
     * When true, animateActionBar still runs show animations but ignores hide requests.
     */
    boolean actionBarLocked = false;
    boolean actionBarDisabled = false;
    /**
     * When true, both toggleTopMenu and animateActionBar return without animating.
     */
    boolean topMenuDisabled = false;
    private View shareButton;
    private View refreshButton;
    private View closeButton;

    View actionBarLayout;
    private View actionBar;
    private View actionMoreBar;
    final int defaultCount = 20;
    /**
     * Duration in milliseconds shared by the arrow, more-menu, action bar and fade-out animations.
     */
    final long animationDuration = 320;

    /**
     * 调用H5页面的appCallWebJS方法
     */
    private void callWebJS(String jsonString) {
        // 转义后放入JS单引号字符串，避免内容破坏脚本
        String escaped = jsonString == null ? null
                : jsonString.replace("\\", "\\\\").replace("'", "\\'");
        // The first argument is fixed. The escaping stops a quote in the data from ending the
        // literal early: {"a":"it's"} is passed as {"a":"it\'s"}. A null jsonString is
        // concatenated as the text null.
        String execLoad = "javascript:appCallWebJS('20000006','" + escaped + "')";
        LogUtil.verbose(TAG, "callWebJS : " + execLoad);
        webView.loadUrl(execLoad);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure here is only printed, and onCreate carries on, later loading whatever url the
        // body then holds.
        try {
            urlMsgBody.setUrl(getIntent().getStringExtra("url"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must come before every findViewById call below, since those look the views up in this
        // layout.
        setContentView(R.layout.activity_web_view);
        justClose = getIntent().getBooleanExtra("just_close", false);
        H5MsgEngine.getInstance().registerObserver(messageHandler);

        shareButton = findViewById(R.id.btn_share);
        refreshButton = findViewById(R.id.btn_refresh);
        closeButton = findViewById(R.id.btn_close);


        shareButton.setOnClickListener(clickListener);
        refreshButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);


        arrowIcon = (ImageView) findViewById(R.id.arrow_iv);

        actionMoreBar = findViewById(R.id.action_more_bar);
        actionBar = findViewById(R.id.action_bar);


        actionBarLayout = findViewById(R.id.action_bar_layout);

        backButton = (ImageView) findViewById(R.id.actionbar_back);
        // Swaps the back arrow for a close icon so the button matches the finish-only behaviour of
        // onBackPressed.
        if (justClose) {
            backButton.setImageResource(R.drawable.webview_btn_top_close_selector);
        }
        backButton.setOnClickListener(clickListener);
        titleView = (TextView) findViewById(R.id.actionbar_title);
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            titleView.setText("");
        } else {
            titleView.setText(title);
        }

        rightButton = (ImageView) findViewById(R.id.right_btn);
        rightButton.setOnClickListener(clickListener);
        // Order matters: updateShareButton needs shareButton from above, bindListeners needs the
        // webView created by initWebView, and the start url is loaded only after all views are
        // wired.
        updateShareButton();
        initWebView();
        bindListeners();
        progressBar = (WebTitleProgressBar) findViewById(R.id.view_loading);
        loadStartUrl(urlMsgBody.getUrl());
    }

    private void loadStartUrl(String startUrl) {
        if (!TextUtils.isEmpty(startUrl)) {
            if (startUrl.startsWith("http://") || startUrl.startsWith("https://"))
                webView.loadUrl(startUrl);
            else
                webView.loadUrl("http://" + startUrl);
        }
    }

    private void bindListeners() {
        // Both callbacks are given this activity, through which they reach the package-private
        // toggle and animation methods.
        webView.setOnScrollChangedCallback(new QDWebViewScrollListener(this));
        webView.setLayoutStateCallBack(new QDWebViewMenuAction(this));
    }

    /**
     * 顶部动画,点下维下的动画
     */
    void toggleTopMenu(boolean isMoreShow) {
        // Reads the more-bar height at call time, so the bar must already be laid out; a height of
        // 0 produces no slide.
        if (topMenuDisabled) {
            return;
        }
        float moreMenuHeight = (float) actionMoreBar.getHeight();
        LogUtil.debug(TAG, "topMenuLayout getHeight: " + moreMenuHeight);
        if (isMoreShow) {
            if (actionBarLayout.getVisibility() == View.GONE) {
            }
            // Showing turns the arrow from 0 to 180 degrees, and hiding turns it from 180 to 360,
            // which looks the same as 0 for the next show.
            ObjectAnimator o = ObjectAnimator.ofFloat(arrowIcon, View.ROTATION, 0f, 180f);
            o.setDuration(animationDuration);
            o.start();
        } else {
            ObjectAnimator o = ObjectAnimator.ofFloat(arrowIcon, View.ROTATION, 180f, 360f);
            o.setDuration(animationDuration);
            o.start();
        }

        // Slides the more-bar's parent on y. With a height of 120, showing goes from -120 to 0 and
        // hiding from 0 to -120. The listener is told which direction ran.
        float[] transX = isMoreShow ? new float[]{-moreMenuHeight, 0} : new float[]{0, -moreMenuHeight};
        ObjectAnimator currentAnimation = ObjectAnimator.ofFloat(actionMoreBar.getParent(), "y", transX);

        currentAnimation.setDuration(animationDuration);
        currentAnimation.addListener(new QDWebViewMenuAnimListener(this, isMoreShow));
        currentAnimation.start();
    }

    /**
     * 顶部处理
     *
     * @param show2bottom 是否显示
     */
    void animateActionBar(boolean show2bottom) {
        LogUtil.verbose("WTEST", show2bottom ? "ActionBar 02 Show" : "ActionBar 03 Hide");
        LogUtil.verbose("WTEST", "==========");
        // A locked bar blocks only hiding; a disabled bar or disabled top menu blocks every call.
        if (actionBarDisabled || topMenuDisabled || (actionBarLocked && !show2bottom)) {
            return;
        }
        // Both ends are computed from the current y. With y = 0 and height = 96, showing moves to
        // 96 and hiding moves to -96, so repeated calls in one direction keep moving the bar.
        float[] transX = show2bottom ? new float[]{actionBarLayout.getY(),
                actionBarLayout.getY() + actionBarLayout.getHeight()} : new float[]{
                actionBarLayout.getY(), actionBarLayout.getY() - actionBarLayout.getHeight()};
        ObjectAnimator currentAnimation = ObjectAnimator
                .ofFloat(actionBarLayout, "y", transX);

        currentAnimation.setDuration(animationDuration);
        currentAnimation.addListener(new QDWebViewHeaderAnimListener(this, show2bottom));
        currentAnimation.start();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so updateShareButton reads the new extras. The new intent's
        // url is not loaded here.
        setIntent(intent);
        updateShareButton();

    }

    @Override
    public void onBackPressed() {
        // The just_close flag wins over history. Otherwise back steps through WebView history and
        // finishes only when there is nowhere left to go back to.
        if (justClose) {
            finish();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private void setNavigationBarVisible(boolean visible) {
        // Showing is immediate. Hiding animates only if the bar is visible, and the listener
        // receives the activity for the end of the fade. The WebView header state is updated in
        // both cases.
        if (visible) {
            actionBarLayout.setVisibility(View.VISIBLE);
            webView.setHeaderViewShowState(visible);
        } else {
            if (actionBarLayout.getVisibility() == View.VISIBLE) {
                Animation animation = AnimationUtils.loadAnimation(
                        actionBarLayout.getContext(), R.anim.ani_top_out);
                animation.setDuration(animationDuration);
                animation.setAnimationListener(new QDWebViewAnimStartListener(this));
                actionBarLayout.startAnimation(animation);

            }
            webView.setHeaderViewShowState(visible);
        }
    }

    private void updateShareButton() {
        // Without extras the button keeps its layout visibility. With extras but no enable_share
        // key, the button is shown.
        if (getIntent().getExtras() != null) {
            boolean enableShare = getIntent().getExtras().getBoolean("enable_share", true);
            if (!enableShare) {
                shareButton.setVisibility(View.GONE);
            } else {
                shareButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {

        // Runs after setContentView. The jsBridge and chromeClient fields are already set, because
        // field initializers all run at construction, before onCreate.
        webView = (FlippingWebView) findViewById(R.id.qdweb);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.requestFocus();
        webView.requestFocusFromTouch();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);

        // Exposes the bridge's @JavascriptInterface methods to page scripts as window.JavaMethods.
        // onDestroy removes it by the same name.
        webView.addJavascriptInterface(jsBridge, "JavaMethods");

        webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        webView.setBackgroundColor(Color.TRANSPARENT);

        WebSettings mWebSettings = webView.getSettings();
        // 支持缩放
        // // 设置webview推荐使用的窗口,可以调整图片大小
        mWebSettings.setSupportZoom(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        // Every load goes to the network and skips the HTTP cache.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setPluginState(WebSettings.PluginState.ON);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // // 设置可以访问文件
        mWebSettings.setAllowFileAccess(true);

        // 默认文本编码
        mWebSettings.setDefaultTextEncodingName("UTF-8");
    }

    /**
     * 跳转接口的url加上签名请求头后重新加载
     */
    boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Takes over only router-recognised urls whose path is exactly "/api/app/redirect".
        // Returning true stops the WebView from loading the url itself, and false lets it proceed
        // normally.
        Uri uri = Uri.parse(url);
        if (UrlRouter.getInstance().isQudianUrl(uri)) {
            String path = uri.getPath();
            LogUtil.verbose(TAG, "handleOverrideUrl path:" + path);
            if (!TextUtils.isEmpty(path) && path.equals("/api/app/redirect")) {
                HttpURLConnection conn = null;
                try {
                    // openConnection does not connect. The connection is used only to collect
                    // headers for signing, and if it fails nothing is loaded, because true is
                    // returned.
                    conn = (HttpURLConnection) new URL(url).openConnection();
                } catch (IOException e) {
                    e.printStackTrace();
                    return true;
                }
                // The headers are set on the connection before signing, so they are in place when
                // RequestSigner.sign receives it.
                conn.setRequestProperty("X-Qudian-Jid", CurrentUser.getUser().jid);
                conn.addRequestProperty("X-Qudian-Uuid", SystemUtils.getDeviceUuid());
                conn.addRequestProperty("X-Qudian-Appver", "2.1.2");

                // Location headers are added only when longitude, latitude and city are all
                // present. The city name is Base64 of its UTF-8 bytes.
                if (LocationEngine.getInstance().longitude != null
                        && LocationEngine.getInstance().latitude != null
                        && LocationEngine.getInstance().city != null) {
                    conn.addRequestProperty("X-Qudian-Lng", String.valueOf(LocationEngine.getInstance().longitude));
                    conn.addRequestProperty("X-Qudian-Lat", String.valueOf(LocationEngine.getInstance().latitude));
                    try {
                        conn.addRequestProperty("X-Qudian-Location", Base64Encoder.encode(LocationEngine.getInstance().city.getBytes("UTF-8")));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                String sign;
                try {
                    sign = RequestSigner.sign(conn, true);
                } catch (IOException e) {
                    e.printStackTrace();
                    return true;
                }
                // The map repeats the connection's headers for the WebView request and adds the
                // Authorization value built from the signature. Date and jid are read back from
                // the connection after signing.
                Map<String, String> map = new HashMap<String, String>();
                map.put("Authorization", "QUDIAN qudian:10000001:" + sign);
                map.put("Date", conn.getRequestProperty("Date"));
                map.put("X-Qudian-Jid", conn.getRequestProperty("X-Qudian-Jid"));
                map.put("X-Qudian-Uuid", SystemUtils.getDeviceUuid());
                map.put("X-Qudian-Appver", "2.1.2");

                if (LocationEngine.getInstance().longitude != null
                        && LocationEngine.getInstance().latitude != null
                        && LocationEngine.getInstance().city != null) {
                    map.put("X-Qudian-Lng", String.valueOf(LocationEngine.getInstance().longitude));
                    map.put("X-Qudian-Lat", String.valueOf(LocationEngine.getInstance().latitude));
                    try {
                        map.put("X-Qudian-Location", Base64Encoder.encode(LocationEngine.getInstance().city.getBytes("UTF-8")));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // Reloads the same url with the headers, so the page request carries the signed
                // identity the connection was prepared with.
                view.loadUrl(url, map);
                return true;
            }
        }

        return false;
    }

    /**
     * 根据url中的参数显示或隐藏导航栏，并交给路由处理
     */

    final void handleUrl(String url) {
        // Skipped for the redirect path. A qudianNavigationBarShow value of "1" shows the bar, "0"
        // hides it, and any other value leaves it unchanged. Routing is checked separately, for
        // every url.
        Uri uri = Uri.parse(url);
        if (UrlRouter.getInstance().isQudianUrl(uri)) {
            String path = uri.getPath();
            LogUtil.verbose(TAG, "handleUrl path:" + path);
            if (!TextUtils.isEmpty(path) && !path.equals("/api/app/redirect")) {
                String onoff = uri.getQueryParameter("qudianNavigationBarShow");
                LogUtil.verbose(TAG, "handleUrl qudianNavigationBarShow:" + onoff);
                if (!TextUtils.isEmpty(onoff)) {
                    if (onoff.equals("1")) {
                        setNavigationBarVisible(true);
                    } else if (onoff.equals("0")) {
                        setNavigationBarVisible(false);
                    }
                }

            }
        }
        if (UrlRouter.getInstance().canHandle(uri)) {
            UrlRouter.getInstance().handle(uri, this);
        }
    }

    /**
     * 供H5调用的本地接口
     */
    private JavaMethods jsBridge = new JavaMethods();


    /**
     * Methods are called from page JavaScript on a WebView thread, not the main thread.
     */
    public class JavaMethods {

        @JavascriptInterface
        public void selectPic(String picid, String jid) {
            try {
                selectedPicId = Integer.parseInt(picid);
                userJid = Integer.parseInt(jid);
            } catch (Exception e) {
                Toast.makeText(QDWebViewActivity.this, "用户信息验证失败！", Toast.LENGTH_SHORT).show();
                return;
            }

            if (!CurrentUser.getUser().jid.equals("" + userJid)) {
                Toast.makeText(QDWebViewActivity.this, "用户信息验证失败！", Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent = new Intent(QDWebViewActivity.this, PickerAlbumActivity.class);
            startActivityForResult(intent, pickRequestCode);
        }


    }

    private WebChromeClient chromeClient = new QDWebViewChromeClient(
            QDWebViewActivity.this);


    private View.OnClickListener clickListener = new QDWebViewClickListener(QDWebViewActivity.this);


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the picker's request code with RESULT_OK and extras. The chosen path is
        // uploaded as image/png under the id saved by selectPic, and a progress dialog is shown
        // while the callback waits.
        if (requestCode == pickRequestCode && resultCode == RESULT_OK && data.getExtras() != null) {
            String path = data.getExtras().getString("path");
            RequestData requestData = new RequestData();
            String picId = "" + (selectedPicId);
            requestData.uploadFile(picId, path, "image/png", new QDWebViewUploadCallBack(this), null);

            showProgressDialog("");
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Forwards pause and resume to the WebView. The null checks cover the case where onCreate
        // did not reach initWebView.
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so no message reaches a destroyed view. The WebView is detached from
        // its parent and its bridge removed before destroy is called.
        H5MsgEngine.getInstance().unRegisterObserver(messageHandler);
        if (webView != null) {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.removeJavascriptInterface("JavaMethods");
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * 更新url并加载
     */
    public void loadNewUrl(String url) {
        // The url is stored even when the WebView is null, but it is loaded only once the WebView
        // exists.
        urlMsgBody.setUrl(url);
        if (null != webView) {
            loadStartUrl(url);
        }
    }

}
