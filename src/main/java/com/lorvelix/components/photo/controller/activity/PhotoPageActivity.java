/*
 * Shows one user's photo feed with a profile header. The user info and weekly rank info arrive as
 * intent extras, and the header is filled from them. Each page of photos fetched through
 * RequestData then replaces both with the profile returned by the server. Loading is paged by a
 * group-id cursor in batches of 20, and each response either resets or extends the adapter and
 * decides whether more pages may follow. The title bar's right button opens a menu for the page
 * owner or a report dialog for other users, and the header links to the full profile and the rank
 * screens.
 */
package com.lorvelix.components.photo.controller.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.photo.model.net.RequestData;
import com.lorvelix.components.photo.model.net.data.PhotoInfo;
import com.lorvelix.components.photo.model.net.data.PhotoList;
import com.lorvelix.components.photo.model.net.data.UserInfo;
import com.lorvelix.components.photo.model.net.data.UserProfile;
import com.lorvelix.components.photo.view.CountInfoLayout;
import com.lorvelix.components.photo.view.PhotoTagLayout;
import com.lorvelix.group.BuddyApi;
import com.lorvelix.group.MediaManager;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.ProfileActivity;
import com.lorvelix.ui.view.DialogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 用户相册列表页
 */

public class PhotoPageActivity extends PhotoListBaseActivity {

    /**
     * Intent extra keys read in onCreate; the values must be Serializable UserProfile.WeekRankinfo
     * and UserInfo objects, since they are cast back from getSerializable.
     */
    public static final String EXTRA_WEEK_RANK_INFO = "extra.photo.rankinfo";
    public static final String EXTRA_USER_INFO = "extra.photo.userinfo";


    private View mTagLayoutContainer;
    private PhotoTagLayout mTagLayout;
    private TextView mNickView;
    private CountInfoLayout mCountInfoLayout;
    private TextView mGoToProfile;

    /**
     * Weekly rank data shown in the header and forwarded to the rank screens; set from the extras
     * first, then overwritten by every non-empty page response.
     */
    UserProfile.WeekRankinfo mWeekRankInfo;

    private DisplayImageOptions mDisplayOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read after the base class is created and before initHeader, which needs
        // mUserInfo to load the avatar and fill the header; with no extras both fields stay null,
        // the header is left unfilled and loadData returns early.
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() != null) {
            mUserInfo = (UserInfo) getIntent().getExtras().getSerializable(EXTRA_USER_INFO);
            mWeekRankInfo = (UserProfile.WeekRankinfo) getIntent().getExtras().getSerializable(EXTRA_WEEK_RANK_INFO);
        }

        // Avatars are cached in memory and on disk, decoded as RGB_565 (2 bytes per pixel instead
        // of 4 for ARGB_8888) and faded in over 1000 ms; these options must exist before
        // initHeader runs.
        mDisplayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(1000))
                .build();

        updateTitle();
        initHeader();
    }

    @Override
    protected void initHeaderView() {
        // Inflated without a parent and added as a list header, so it scrolls with the photo rows;
        // the tag layout is capped at two lines.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.photo_page_header, null);
        mNickView = (TextView) mHeaderView.findViewById(R.id.tv_nick);
        mTagLayoutContainer = mHeaderView.findViewById(R.id.layout_tag_layout_container);
        mTagLayout = (PhotoTagLayout) mHeaderView.findViewById(R.id.layout_tag_like);
        mTagLayout.setMaxLine(2);
        mCountInfoLayout = (CountInfoLayout) mHeaderView.findViewById(R.id.layout_count_info);
        mGoToProfile = (TextView) mHeaderView.findViewById(R.id.btn_goto_profile);
        mGoToProfile.setOnClickListener(this);
        mFeedList.addHeaderView(mHeaderView);
    }

    private void initHeader() {
        if (mUserInfo != null)
            ImageLoader.getInstance().displayImage(MediaManager.buildDownloadUrl(mUserInfo.avatar, false, "avatar"), mBgView, mDisplayOptions);
        updateHeader();
    }

    private void updateHeader() {
        if (mUserInfo != null) {
            mNickView.setText(mUserInfo.nickname);
            mNickView.getPaint().setFakeBoldText(true);

            // The profile button appears only on other users' pages, labeled by gender; on one's
            // own page it is hidden.
            if (!mUserInfo.jid.equals(CurrentUser.getUser().jid)) {
                mGoToProfile.setText(com.lorvelix.db.model.UserInfo.isGirl(mUserInfo.gender) ? "去她的主页" : "去他的主页");
                mGoToProfile.setVisibility(View.VISIBLE);
            } else {
                mGoToProfile.setVisibility(View.GONE);
            }
        }

        if (mWeekRankInfo != null) {
            // The owner gets the counts with click-through to the praise and week rank screens,
            // while other users' pages call setOtherData, which is passed no listeners.
            if (mUserInfo != null && mUserInfo.jid.equals(CurrentUser.getUser().jid)) {
                mCountInfoLayout.setSelfData(mWeekRankInfo, mPriseListener, mRankListener);
            } else {
                mCountInfoLayout.setOtherData(mWeekRankInfo);
            }
        }
    }

    /**
     * Paging uses mLastGroupId as the cursor with a page size of 20. A first load resets the
     * cursor to "0" so the list restarts from the top. Without user info there is no page to load.
     */
    @Override
    protected void loadData(boolean first) {
        mTVEmpty.setText("");
        if (mUserInfo == null) {
            return;
        }
        if (first) {
            mLastGroupId = "0";
        }
        // Each PageUICallBack remembers whether it served a first load, so its response knows
        // whether to replace or append.
        new RequestData().getPhotoList(mUserInfo.jid, mLastGroupId, 20, new PageUICallBack(first));
    }

    /**
     * Handles one page response: stamps the owner's user info onto every photo, advances the
     * cursor, refreshes the tags and header from the returned profile, then resets or extends the
     * adapter.
     */
    private class PageUICallBack extends UICallBack<PhotoList> {

        private boolean isFirst;

        public PageUICallBack(boolean first) {
            isFirst = first;
        }

        @Override
        public void onUICallBack(PhotoList photos) {
            Log.d(TAG, "FeedUICallBack");
            if (photos != null) {
                if (photos.list != null && photos.list.size() > 0) {
                    Iterator<PhotoInfo> iterator = photos.list.iterator();
                    while (iterator.hasNext()) {
                        // Every photo in the page gets the same owner info taken from
                        // photos.profile.
                        iterator.next().userinfo = photos.profile.userinfo;
                    }
                    // The last item's groupid becomes the cursor for the next request.
                    mLastGroupId = photos.list.get(photos.list.size() - 1).groupid;

                    // Tags are replaced only when the response has some; an empty or missing tag
                    // list keeps the current tags and container visibility.
                    if (photos.tags != null && !photos.tags.isEmpty()) {
                        mTagLayout.removeAllTag();
                        mTagLayout.setData(photos.tags, 2);
                        mTagLayoutContainer.setVisibility(View.VISIBLE);
                    }

                    mWeekRankInfo = photos.profile.weekRankInfo;
                    mUserInfo = photos.profile.userinfo;
                    updateHeader();

                    // A first load replaces the adapter data; later pages append to it.
                    if (isFirst) {
                        mAdapter.setData(photos.list);
                        loadFinish(true);
                    } else {
                        mAdapter.addData(photos.list);
                    }
                    // A short page ends paging: 15 items calls setLoadFinished, while exactly 20
                    // calls setLoadMore and the next request starts after the last groupid.
                    if (photos.list.size() < 20) {
                        setLoadFinished();
                    } else
                        setLoadMore();
                } else {
                    // An empty list stops paging and shows the empty text; a null response only
                    // shows the text and leaves the load state as it was.
                    setLoadFinished();
                    mTVEmpty.setText("还没有发过任何内容");
                }
            } else {
                mTVEmpty.setText("还没有发过任何内容");
            }

            // Runs for every response, including empty and null ones, so the list view is
            // refreshed each time.
            mOuterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void updateTitle() {
        // The centered title is hidden; the right button shows the more-options icon handled in
        // onClick.
        leftBtn.setImageResource(com.lorvelix.components.photo.R.drawable.btn_return_g);
        titleTv.setVisibility(View.GONE);
        rightBtn.setImageResource(R.drawable.global_btn_top_more);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.right_btn:
                // What the right button opens depends on whether the page belongs to the current
                // user.
                if (mUserInfo.jid.equals(CurrentUser.getUser().jid)) {
                    showSelfMenu();
                } else {
                    report();
                }
                break;
            case R.id.btn_goto_profile:
                Intent intent = new Intent(this, ProfileActivity.class);
                intent.putExtra("jid", mUserInfo.jid);
                intent.putExtra("profile.avatar", mUserInfo.avatar);
                startActivity(intent);
                break;
        }
    }

    private void showSelfMenu() {
        // The dialog is built on the first call and kept in mMenuDialog, so later calls only show
        // it again.
        if (mMenuDialog == null) {
            ArrayList<String> data = new ArrayList<String>(3);
            data.add("通知");
            data.add("我屏蔽的人");
            data.add("取消");
            mMenuDialog = DialogUtils.generateListDialog(PhotoPageActivity.this, data, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mMenuDialog.dismiss();
                    // Position 0 opens notifications and 1 the blocked list; the last item,
                    // cancel, only dismisses the dialog.
                    if (position == 0) {
                        Intent intent = new Intent();
                        intent.setClass(PhotoPageActivity.this, NotifyActivity.class);
                        startActivity(intent);
                    } else if (position == 1) {
                        Intent intent = new Intent(PhotoPageActivity.this, PhotoBlackListActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }

        if (!mMenuDialog.isShowing()) {
            mMenuDialog.show();
        }
    }

    private void report() {
        if (mMenuDialog == null) {
            ArrayList<String> data = new ArrayList<String>(2);
            data.add("举报该用户");
            data.add("取消");
            mMenuDialog = DialogUtils.generateListDialog(PhotoPageActivity.this, data, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mMenuDialog.dismiss();
                    if (position == 0) {
                        // Reports the page owner with the user report type and photo scene; both
                        // result toasts are posted through runOnUiThread so they are shown on the
                        // UI thread, and a cancel shows nothing.
                        BuddyApi.getInstance().sendRequest(mUserInfo.jid, BuddyApi.REPORT_TYPE_USER, BuddyApi.REPORT_SCENE_PHOTO, null, new ResultCallback() {
                            @Override
                            public void onResp(Object resp) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(PhotoPageActivity.this, "举报成功", 3000).show();
                                    }
                                });
                            }

                            @Override
                            public void onError(Object error) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(PhotoPageActivity.this, "举报失败，请重试", 3000).show();
                                    }
                                });
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                }
            });
        }

        if (!mMenuDialog.isShowing()) {
            mMenuDialog.show();
        }
    }

    private View.OnClickListener mPriseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(PhotoPageActivity.this, PriseRankActivity.class);
            // Sent under PriseRankActivity's own key so its onCreate can read it back to build the
            // title.
            intent.putExtra(PriseRankActivity.EXTRA_SELF_RANK_INFO, mWeekRankInfo);
            startActivity(intent);
        }
    };

    private View.OnClickListener mRankListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(PhotoPageActivity.this, WeekRankActivity.class);
            // Uses a literal key with the same text as PriseRankActivity.EXTRA_SELF_RANK_INFO.
            intent.putExtra("extra.photo.week.rank.info", mWeekRankInfo);
            startActivity(intent);
        }
    };

    Dialog mMenuDialog;
}
