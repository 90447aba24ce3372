/*
 * Displays a web page whose URL comes from the launching intent, under a title chosen by an
 * integer type extra. The WebView has JavaScript, file access, zoom controls and a wide-viewport
 * overview layout enabled. Its client keeps every link inside this WebView, except links starting
 * with a fixed redirect prefix, which close the activity.
 */
package com.lorvelix.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.qdhuoxing.R;

public class SettingProvisionActivity extends QDActivity implements View.OnClickListener {
    private WebView webView;

    private String url;
    private int type;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_provison);
        mTintManager.setTintColor(Color.parseColor("#FFfa4743"));
        // Without an intent, url stays null and type stays 0, which selects the privacy title.
        if(getIntent() != null){
            url = getIntent().getStringExtra("url");
            type = getIntent().getIntExtra("type", 0);
        }
        initActionBar();
        webView = (WebView) findViewById(R.id.webview);
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new ProvisionWebClient());
    }

    private void initActionBar(){
        ImageView backButton = (ImageView) findViewById(R.id.actionbar_back);
        backButton.setImageResource(R.drawable.global_btn_top_return_selector);
        backButton.setOnClickListener(this);
        // Types 0 to 5 each pick a string resource; for example, type 1 shows the service-items
        // title. The title depends on type, which is why initActionBar runs in onCreate only after
        // the extras are read.
        int title = 0;
        if(type == 0){
            title = R.string.setting_privacy;
        }else if(type == 1){
            title = R.string.setting_service_items;
        }else if(type == 2){
            title = R.string.profile_intimacy_info_title;
        }else if(type == 3){
            title = R.string.score_huoxing;
        }else if(type == 4){
            title = R.string.improve_score_huoxing;
        } else if(type == 5){
            title = R.string.forget_pwd;
        }
        TextView titleView = ((TextView)(findViewById(R.id.actionbar_title)));
        titleView.setText(title);
        titleView.setTextColor(getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));

        View bar =  findViewById(R.id.title_bar);
        bar.setBackgroundColor(getResources().getColor(R.color.global_bar_color));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.actionbar_back:
                finish();
                break;
        }

    }

    private class ProvisionWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            if (url != null && url.startsWith("http://forgetpwd.example")) {
                finish();
                return true;
            } else {
                view.loadUrl(url);
            }
            return true;
        }
    }
}
