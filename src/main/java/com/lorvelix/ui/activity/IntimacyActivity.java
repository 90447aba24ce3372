/*
 * Shows the intimacy screen for the user whose jid comes from the intent: a list with header and
 * footer inside a ScrollerLayout that can be pulled down only when the list is at its top.
 * onCreate must call initActionBar before loadIntimacy, because loadIntimacy rewrites the title
 * set there. loadIntimacy puts the user's display name into the title, shows a progress dialog and
 * asks UserRequester for relatedness data, which arrives in IntimacyDataCallback.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.components.common.widget.ScrollerLayout;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.group.UserRequester;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.adapter.IntimacyAdapter;

import java.util.ArrayList;

public class IntimacyActivity extends QDActivity implements View.OnClickListener {

    ScrollerLayout scrollerLayout;
    ListView listView;
    IntimacyAdapter adapter;
    TextView numberText;
    /**
     * Taken from the cached user in loadIntimacy.
     */
    String avatar;

    private TextView titleText;
    private View headerView;
    /**
     * Replaced in onCreate by the jid extra, which is null if the extra is absent.
     */
    private String jid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intimacy);

        if (getIntent() != null) {
            jid = getIntent().getStringExtra("jid");

        }
        initActionBar();
        initListViews();
        loadIntimacy();
    }

    private void initListViews(){
        scrollerLayout = (ScrollerLayout) findViewById(R.id.list_inti_scroll);
        listView = (ListView) findViewById(R.id.listview_intimacy);

        View footerView = LayoutInflater.from(this).inflate(R.layout.activity_intimacy_footer,null);
        numberText = (TextView) footerView.findViewById(R.id.numer_commen_intimacy);
        listView.addFooterView(footerView);

        //listview的头布局
        headerView = getLayoutInflater().inflate(R.layout.activity_intimacy_header, null);
        listView.addHeaderView(headerView);

        // Pull header added as the ScrollerLayout's top view, separate from the list's own header
        // view.
        View headView = getLayoutInflater().inflate(R.layout.load_intimacy_header, scrollerLayout, false);
        scrollerLayout.addTopView(headView);

        adapter = new IntimacyAdapter(this);
        listView.setAdapter(adapter);

        scrollerLayout.setScrollStateProvider(scrollStateProvider);
        scrollerLayout.setOnPullListener(pullListener);
    }

    private void loadIntimacy(){
        UserInfo userInfo = UserInfoCache.getInstance().getUserInfo(jid,true);
        avatar = userInfo.avatar;
        String nick;
        // A non-empty alias takes precedence over the nickname.
        if (TextUtils.isEmpty(userInfo.alias)) {
            nick = userInfo.nickname;
        }else{
            nick = userInfo.alias;
        }
        // Names longer than 3 characters are cut to 3 plus "..."; e.g. "Alexandra" becomes
        // "Ale...", while "Amy" stays as is.
        String name = nick.length() > 3 ? nick.substring(0,3)+"..." : nick;
        // The title set in initActionBar contains "*", which is replaced by the name.
        String title = titleText.getText().toString().replace("*",name);
        titleText.setText(title);

        this.showProgressDialog(R.string.logo_creat_process);
        ArrayList<String> uids = new ArrayList<String>();
        uids.add(jid);
        // The uid list holds only jid. Nothing in this class dismisses the progress dialog shown
        // above.
        UserRequester.getInstance().getUserRelatedness(jid, 1, uids, new IntimacyDataCallback(this));

    }

    private void initActionBar() {
        findViewById(R.id.actionbar_back).setOnClickListener(this);
        titleText = ((TextView) findViewById(R.id.actionbar_title));
        titleText.setText(R.string.profile_intimacy_title);
        ((TextView) findViewById(R.id.actionbar_title)).setTextColor(getResources().getColor(R.color.color_black_333333));
        TextView tvBtn = (TextView) findViewById(R.id.right_tv_btn);
        tvBtn.setVisibility(View.VISIBLE);
        tvBtn.setText(R.string.profile_intimacy_rank);
        tvBtn.setOnClickListener(this);

        findViewById(R.id.action_bar).setBackgroundResource(R.drawable.global_bar_bg_top_g);
        tvBtn.setTextColor(getResources().getColor(R.color.color_8a8a8a));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.right_tv_btn:
                Intent intent = new Intent();
                intent.setClass(IntimacyActivity.this, IntimacyRankActivity.class);
                startActivity(intent);
                break;

        }
    }

    /**
     * The list counts as at the top when its first visible position is 0 and that child's top is
     * not above the list; with no items it returns false.
     */
    final boolean isListAtTop() {
        if(listView.getCount() == 0) return false;
        if(listView.getFirstVisiblePosition() == 0) {
            return listView.getChildAt(0).getTop() >= 0;
        }
        return false;
    }

    /**
     * A pull is allowed only downward at the top of the list; the layout has no bottom view.
     */
    ScrollerLayout.ScrollStateProvider scrollStateProvider = new ScrollerLayout.ScrollStateProvider() {
        @Override
        public boolean canPullDown() {
            return isListAtTop();
        }

        @Override
        public boolean canPullUp() {
            return false;
        }
    };

    /**
     * All callbacks are empty, so a pull triggers no action in this class.
     */
    ScrollerLayout.OnPullListener pullListener = new ScrollerLayout.OnPullListener() {

        @Override
        public void onPullDown(float yOffset) {
        }

        @Override
        public void onPullUp(float yOffset) {
        }

        @Override
        public void onPullStateChange(byte state) {
        }

    };
}
