/*
 * Runs a web-based authorization step inside a WebView. It reads client_id, client_secret and
 * redirect_uri from the launch extras, wires the views, and asks ServerRequestManager to start the
 * request with a response listener. WebIntraViewClient keeps all navigation inside the view until
 * a URL begins with redirectUri. handleRedirect then returns that URL's code query value as the
 * intra_code extra with RESULT_OK, or cancels if none is present. Back key presses and
 * finishWithCancel always end with RESULT_CANCELED.
 */
package com.lorvelix.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.group.ServerRequestManager;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.UrlParamParser;
import com.systembar.tint.TintManager;

public class QDWebIntraActivity extends Activity {
    static final String INTRA_TAG = QDWebIntraActivity.class.getSimpleName();
    protected TintManager tintManager;
    private String clientId;
    private String clientSecret;
    private String redirectUri;
    @AndroidView(R.id.loading_progressBar)
    ProgressBar loadingProgressBar;
    @AndroidView(R.id.main_title_layout)
    private View mainTitleLayout;
    @AndroidView(R.id.actionbar_title)
    private TextView actionbarTitle;
    @AndroidView(R.id.actionbar_back)
    private ImageView actionbarBack;

    private View.OnClickListener backClickListener = new QDWebIntraClickListener(this);
    @AndroidView(R.id.intra_webview)
    WebView webView;
    private WebChromeClient chromeClient = new QDWebIntraChromeClient(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_intra);
        initTintManager();
        // With no extras, all three values stay null.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            clientId = bundle.getString("client_id");
            clientSecret = bundle.getString("client_secret");
            redirectUri = bundle.getString("redirect_uri");
            LogUtil.verbose(INTRA_TAG,
                    "mClientId:" + clientId + ">>>mRedirectUri:" + redirectUri);
        }
        // The views are wired before the request starts, so the listener finds them ready.
        initViews();
        requestAuthorization();
    }

    private void initTintManager() {
        tintManager = new TintManager(this);
        tintManager.setTintEnabled(true);
        tintManager.setTintColor(Color.parseColor("#FFfa4743"));  //get the color by 0xfffa4743
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        // Fields marked @AndroidView stay null until this runs, and it needs setContentView to
        // have run first.
        AndroidAutowire.autowire(this, this.getClass());
        mainTitleLayout.setBackgroundColor(getResources().getColor(R.color.global_bar_color));
        actionbarTitle.setText(getString(R.string.web_intra));
        actionbarTitle.setTextColor(getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));
        actionbarBack.setImageResource(R.drawable.camera_btn_close);
        actionbarBack.setOnClickListener(backClickListener);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebIntraViewClient());
    }

    private class WebIntraViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.verbose(INTRA_TAG, "url >>> " + url);
            // intercept redirect
            if (url.startsWith(redirectUri)) {
                handleRedirect(view, url);
            } else {
                // Returning true below stops the WebView from loading on its own, so non-redirect
                // pages are loaded here into the same view.
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    private void requestAuthorization() {
        ServerRequestManager.getInstance().fetchData(clientId, clientSecret, redirectUri,
                new QDWebIntraResponseListener(this));
    }

    /**
     * 处理关闭事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back always cancels the flow rather than stepping back through the web history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithCancel();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    /**
     * Package-visible so other classes in this package can cancel the flow.
     */
    final void finishWithCancel() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private void handleRedirect(WebView view, String url) {
        String code = UrlParamParser.getUrlQueryBundle(url).getString("code");

        LogUtil.verbose(INTRA_TAG, "code >>> " + code);
        // A missing or empty code ends with RESULT_CANCELED, which QDEntryActivity treats as a
        // plain close.
        if (TextUtils.isEmpty(code) == false) {
            Intent intent = new Intent();
            intent.putExtra("intra_code", code);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            finishWithCancel();
        }
    }
}
