/*
 * Shows the personal settings screen: styles the title bar and status bar, then routes taps so the
 * chat wallpaper row opens ChatBgSetActivity and the back arrow closes this screen.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.qdhuoxing.R;

public class PersonalizedActivity extends QDActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalied_layoutq);
        // Status bar tint comes from a fixed ARGB string here, while the title bar below takes its
        // color from a resource.
        mTintManager.setStatusBarTintColor(Color.parseColor("#FFfa4743"));
        initViews();
        findViewById(R.id.personal_chat_wallpaper).setOnClickListener(this);
    }

    private void initViews() {
        findViewById(R.id.privacy_titlebar).setBackgroundColor(getResources().getColor(R.color.global_bar_color));
        TextView actionBatitle = (TextView) findViewById(R.id.actionbar_title);
        actionBatitle.setTextColor(getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));
        actionBatitle.setText(R.string.me_tab_personal);
        ImageView iv = (ImageView) findViewById(R.id.actionbar_back);
        iv.setImageResource(R.drawable.global_btn_top_return_selector);
        iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two views given this listener in onCreate and initViews reach here; any other
        // id falls through with no action.
        switch (v.getId()){
            case R.id.personal_chat_wallpaper:
                startActivity(new Intent(this, ChatBgSetActivity.class));
                break;
            case R.id.actionbar_back:
                finish();
                break;
        }
    }
}
