package com.lorvelix.components.photo.controller.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.photo.model.net.RequestData;
import com.lorvelix.components.photo.model.net.data.PhotoFeed;
import com.lorvelix.components.photo.model.net.data.UserProfile;
import com.lorvelix.components.photo.view.CountInfoLayout;
import com.lorvelix.group.MediaManager;
import com.lorvelix.qdhuoxing.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Entry of the photo component: everyone's photo feed, newest first, 20 a page, with the
 * user's own card (likes, week rank) on top. The header opens the user's photo page, the right
 * button publishes a new photo.
 */
public class FeedActivity extends PhotoListBaseActivity {

    private static final int CODE_SEND = 101;

    private ImageView mAvatarView;
    private TextView mNickView;
    private CountInfoLayout mCountInfoLayout;
    UserProfile mMyProfile;

    @Override
    protected void initHeaderView() {
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.photo_feed_header, null);
        mAvatarView = (ImageView) mHeaderView.findViewById(R.id.iv_avatar);
        mNickView = (TextView) mHeaderView.findViewById(R.id.tv_nick);
        mCountInfoLayout = (CountInfoLayout) mHeaderView.findViewById(R.id.layout_count_info);
        mHeaderView.setOnClickListener(this);
        mFeedList.addHeaderView(mHeaderView);
        updateTitle();
    }

    @Override
    protected void updateTitle() {
        leftBtn.setImageResource(com.lorvelix.components.photo.R.drawable.btn_return_g);
        titleTv.setText("相册");
        rightBtn.setImageResource(R.drawable.global_btn_top_camera_selector);
    }

    @Override
    protected void loadData(final boolean refresh) {
        mTVEmpty.setText("");
        if (refresh) {
            mLastGroupId = "0";
        }
        new RequestData().getFeed(mLastGroupId, PAGE_LIMIT, new UICallBack<PhotoFeed>() {
            @Override
            public void onUICallBack(PhotoFeed feed) {
                if (feed != null) {
                    if (feed.myprofile != null) {
                        mMyProfile = feed.myprofile;
                        updateHeader();
                    }
                    if (feed.list != null && feed.list.size() > 0) {
                        // the last item's groupid is the cursor of the next page
                        mLastGroupId = feed.list.get(feed.list.size() - 1).groupid;
                        if (refresh) {
                            mAdapter.setData(feed.list);
                        } else {
                            mAdapter.addData(feed.list);
                        }
                        if (feed.list.size() < PAGE_LIMIT) {
                            setLoadFinished();
                        } else {
                            setLoadMore();
                        }
                    } else {
                        setLoadFinished();
                        if (refresh) {
                            mTVEmpty.setText("还没有人发过相册");
                        }
                    }
                } else {
                    mTVEmpty.setText("加载失败，请稍后重试");
                }
                loadFinish(!refresh);
                mOuterAdapter.notifyDataSetChanged();
            }
        });
    }

    private void updateHeader() {
        if (mMyProfile.userinfo != null) {
            mNickView.setText(mMyProfile.userinfo.nickname);
            ImageLoader.getInstance().displayImage(MediaManager.buildDownloadUrl(mMyProfile.userinfo.avatar, true, "avatar"), mAvatarView);
        }
        if (mMyProfile.weekRankInfo != null) {
            mCountInfoLayout.setSelfData(mMyProfile.weekRankInfo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FeedActivity.this, PriseRankActivity.class);
                    intent.putExtra(PriseRankActivity.EXTRA_SELF_RANK_INFO, mMyProfile.weekRankInfo);
                    startActivity(intent);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FeedActivity.this, WeekRankActivity.class);
                    intent.putExtra(WeekRankActivity.EXTRA_SELF_RANK_INFO, mMyProfile.weekRankInfo);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mHeaderView) {
            if (mMyProfile != null) {
                Intent intent = new Intent(this, PhotoPageActivity.class);
                intent.putExtra(PhotoPageActivity.EXTRA_USER_INFO, mMyProfile.userinfo);
                intent.putExtra(PhotoPageActivity.EXTRA_WEEK_RANK_INFO, mMyProfile.weekRankInfo);
                startActivity(intent);
            }
            return;
        }
        switch (v.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.right_btn:
                startActivityForResult(new Intent(this, SendFeedActivity.class), CODE_SEND);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CODE_SEND && resultCode == RESULT_OK) {
            loadData(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
