/*
 * Shows the weekly photo ranking screen. onCreate inflates the layout, binds the annotated view
 * fields, reads the caller's own rank info from the intent if it is there, and sets up the title
 * bar. onPostCreate then asks RequestData for the WEEK ranking, and the callback passes the
 * returned list to the RankListView. The right title button opens a tips dialog that is built on
 * first use and kept in a field, and the back button finishes the activity.
 */
package com.lorvelix.components.photo.controller.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.photo.model.net.RequestData;
import com.lorvelix.components.photo.model.net.data.RankList;
import com.lorvelix.components.photo.model.net.data.UserProfile;
import com.lorvelix.components.photo.view.RankListView;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.view.DialogUtils;

public class WeekRankActivity extends QDActivity implements View.OnClickListener {

    public static final String EXTRA_SELF_RANK_INFO = "extra.photo.week.rank.info";

    @AndroidView(R.id.actionbar_back)
    private ImageView leftBtn;

    @AndroidView(R.id.right_btn)
    private ImageView rightBtn;

    @AndroidView(R.id.actionbar_title)
    private TextView titleTv;

    @AndroidView(R.id.layout_week_rank)
    RankListView mRankLayout;

    private UserProfile.WeekRankinfo mSelfWeekRankInfo;
    Dialog mTipsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_week_rank);
        // Autowiring has to follow setContentView so the @AndroidView fields can be resolved
        // against the inflated layout; initTitle reads titleTv, leftBtn and rightBtn, so it must
        // run after this.
        AndroidAutowire.autowire(this, getClass());

        if (getIntent().getExtras() != null) {
            // If the extra is absent the field stays null and the title is shown without a rank
            // number.
            mSelfWeekRankInfo = (UserProfile.WeekRankinfo) getIntent().getExtras().getSerializable(EXTRA_SELF_RANK_INFO);
        }

        initTitle();
        initView();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Loading runs once creation is complete; a null result is ignored, so the list keeps
        // whatever it showed before.
        loadData();
    }

    private void loadData() {
        RequestData data = new RequestData();
        data.getRank(RequestData.RankType.WEEK, new UICallBack<RankList>() {
            @Override
            public void onUICallBack(RankList rankList) {
                if (rankList != null) {
                    mRankLayout.setData(rankList.list);
                }
            }
        });
    }

    private void initTitle() {
        findViewById(R.id.title_bar).setBackgroundResource(com.lorvelix.qdhuoxing.R.color.white);

        String title;
        if (mSelfWeekRankInfo != null) {
            // For example, a rankWeek of 5 gives the title "本周排行No.5".
            title = "本周排行No." + mSelfWeekRankInfo.rankWeek;
        } else {
            title = "本周排行";
        }
        titleTv.setText(title);

        leftBtn.setImageResource(R.drawable.navi_back_dark_selector);
        leftBtn.setOnClickListener(this);

        rightBtn.setImageResource(com.lorvelix.components.photo.R.drawable.btn_photo_tips_selector);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(this);
    }

    private void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_btn:
                // The dialog is built only on the first tap and reused after that; its button
                // handler dismisses it through this same field.
                if(mTipsDialog == null){
                    mTipsDialog = DialogUtils.generateDialog(this, com.lorvelix.components.photo.R.string.des_photo_week_rank_tips, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mTipsDialog.dismiss();
                        }
                    });
                }
                mTipsDialog.show();
                break;
            case R.id.actionbar_back:
                finish();
                break;
        }
    }
}
