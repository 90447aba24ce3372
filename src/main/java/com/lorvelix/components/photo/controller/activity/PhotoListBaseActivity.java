/*
 * Base screen for a paged photo feed. onCreate builds the layout through initView: it binds the
 * views, sets up the title bar, wraps a PhotoAdapter in a HeaderAndFooterAdapter with an empty
 * view, and lets the subclass add its header. onPostCreate then asks the subclass for the first
 * page. Subclasses report paging through setLoadMore and setLoadFinished, which set the loadFinish
 * flag that the scroll listener reads before it calls loadData(false). Item callbacks open menus,
 * the add-tag dialog or the detail screen, and the detail result either drops the item locally or
 * reloads the feed.
 */
package com.lorvelix.components.photo.controller.activity;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.common.controller.adapter.HeaderAndFooterAdapter;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.common.widget.ScrollerLayout;
import com.lorvelix.components.photo.controller.adapter.PhotoAdapter;
import com.lorvelix.components.photo.model.net.data.PhotoInfo;
import com.lorvelix.components.photo.model.net.data.PhotoTags;
import com.lorvelix.components.photo.model.net.data.UserInfo;
import com.lorvelix.components.photo.view.PhotoTagLayout;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.PinnedSectionListView;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;

public abstract class PhotoListBaseActivity extends PhotoBaseActivity implements View.OnClickListener {
    protected static final int PAGE_LIMIT = 20;
    protected static final int CODE_DETAIL = 100;
    @AndroidView(R.id.iv_bg)
    protected ImageView mBgView;
    @AndroidView(R.id.photo_list)
    protected PinnedSectionListView mFeedList;
    @AndroidView(R.id.ll_scroll)
    protected ScrollerLayout mScrollerLayout;

    protected PhotoAdapter mAdapter;
    protected HeaderAndFooterAdapter mOuterAdapter;
    /**
     * True once no further page is expected; while it is set, reaching the bottom of the list does
     * not request more data.
     */
    protected boolean loadFinish;
    protected String mLastGroupId = "0";
    protected UserInfo mUserInfo;
    /**
     * Holds the photo opened in the detail screen until onActivityResult handles it, after which
     * it is cleared.
     */
    PhotoInfo mDetailInfo;
    protected RelativeLayout titleBar;
    protected ImageView leftBtn;
    protected TextView titleTv;
    protected ImageView rightBtn;
    protected TextView rightTv;
    protected View mEmptyView;
    protected View mFootView;
    protected View mHeaderView;
    protected TextView mTVEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTintManager.setStatusBarTintResource(R.color.transparent);
        initView();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Sizes the empty view to the list's height minus the header, so the empty state fills
            // the space left below it; for example, a 1200px list with a 400px header gives 800px.
            // This runs on focus because view heights are only known after layout.
            int height = mFeedList.getHeight();
            if (mHeaderView != null) {
                height -= mHeaderView.getHeight();
            }
            mEmptyView.getLayoutParams().height = height;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The first load waits until onCreate has finished, so the views are bound and the
        // subclass header is already in place.
        loadData(true);
    }

    private void initView() {
        setContentView(R.layout.activity_photo_feed);
        // Binds the @AndroidView fields declared in this class; it must run before anything
        // touches mFeedList or mScrollerLayout.
        AndroidAutowire.autowire(this, PhotoListBaseActivity.class);
        initTitle();
        mAdapter = new PhotoAdapter(this);
        mAdapter.setPhotoItemListener(new PhotoAdapter.PhotoItemListener() {

            @Override
            public void onPriseClick(PhotoTagLayout tagView, PhotoTags tg, String photoId) {
                aniItem((RelativeLayout) tagView.getParent(), true, tg.tag);
            }

            @Override
            public void onAddTagClick(final PhotoTagLayout tagLayout, String jid, final String photoId) {
                // Animates the tag layout as a new tag appears in it.
                tagLayout.setLayoutTransition(new LayoutTransition());
                showAddTagDialog(tagLayout, jid, photoId);

            }

            @Override
            public void onMoreClick(final int position, UserInfo userInfo, String photoId) {
                // Owners of a photo are offered deletion; anyone else is offered blocking of the
                // poster.
                if (userInfo.jid.equals(CurrentUser.getUser().jid)) {
                    showDelMenu(photoId, new UICallBack<Boolean>() {
                        @Override
                        public void onUICallBack(Boolean result) {
                            if (result != null && result) {
                                // The list position is halved to get the data index, so position 6
                                // removes item 3.
                                mAdapter.removeData(position / 2);
                            } else {
                                showToast("操作失败，请稍后重试");
                            }
                        }
                    });
                } else {
                    showBlockMenu(userInfo, new UICallBack<Boolean>() {
                        @Override
                        public void onUICallBack(Boolean result) {
                            if (result != null && result)
                                showAlertDialog("屏蔽成功");
                        }
                    });
                }
            }

            @Override
            public void onToDetailClick(PhotoInfo photoInfo) {
                mDetailInfo = photoInfo;
                Intent intent = new Intent();
                intent.setClass(PhotoListBaseActivity.this, PhotoDetailActivity.class);
                intent.putExtra("extra.photo.info", photoInfo);
                startActivityForResult(intent, CODE_DETAIL);
            }
        });
        mOuterAdapter = new HeaderAndFooterAdapter(mAdapter);
        // Inflating with the list as parent but not attached gives the footer list-style layout
        // params, without adding it yet.
        mFootView = LayoutInflater.from(this).inflate(R.layout.item_loading_with_txt, mFeedList, false);
        mFootView.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_view, mFeedList, false);
        // Hides the default empty text and shows the alternative text view, left blank here for
        // subclasses to fill.
        mEmptyView.findViewById(R.id.tv_empty).setVisibility(View.GONE);
        mTVEmpty = (TextView) mEmptyView.findViewById(R.id.tv_empty_no_draw);
        mTVEmpty.setVisibility(View.VISIBLE);
        mTVEmpty.setText("");
        initHeaderView();
        mOuterAdapter.addEmptyView(mEmptyView);
        mFeedList.setShadowVisible(false);
        mFeedList.setAdapter(mOuterAdapter);
        mFeedList.setOnScrollListener(mOnScrollListener);
        mScrollerLayout.setScrollStateProvider(new ScrollerLayout.ScrollStateProvider() {
            @Override
            public boolean canPullUp() {
                return false;
            }

            @Override
            public boolean canPullDown() {
                // Pull-down is allowed only when the first row is fully at the top; with no child
                // rows, getChildAt(0) is null and pulling is refused. Pull-up is always refused.
                return mFeedList.getFirstVisiblePosition() == 0 && mFeedList.getChildAt(0) != null && mFeedList.getChildAt(0).getTop() >= 0;
            }
        });
    }

    protected abstract void initHeaderView();

    protected abstract void loadData(boolean refresh);

    protected void initTitle() {
        // The status bar is tinted transparent, so the title bar gets a top margin equal to the
        // status bar height to stay below it.
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        ((ViewGroup.MarginLayoutParams) titleBar.getLayoutParams()).setMargins(0, mTintManager.getStatusBarHeight(), 0, 0);
        leftBtn = (ImageView) findViewById(R.id.actionbar_back);
        leftBtn.setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.actionbar_title);
        titleTv.setMaxWidth(SystemUtils.dpToPx(this, 200.0F));
        titleTv.setTextColor(getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));
        rightBtn = (ImageView) findViewById(R.id.right_btn);
        rightBtn.setClickable(true);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(this);
    }

    /**
     * Clears the finished flag and adds the loading footer, guarded so the footer is never added
     * twice.
     */
    protected void setLoadMore() {
        loadFinish = false;
        if (mOuterAdapter.getFooterCount() == 0) {
            mOuterAdapter.addFooterView(mFootView);
        }
    }

    /**
     * Sets the finished flag and removes the footer only if one is present.
     */
    protected void setLoadFinished() {
        loadFinish = true;
        if (mOuterAdapter.getFooterCount() > 0) {
            mOuterAdapter.removeFooterView(mFootView);
        }
    }

    protected abstract void updateTitle();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CODE_DETAIL) {
            // Only a successful return acts on the result: the user's own photo is removed in
            // place without a network call, while any other photo triggers a full reload.
            if (resultCode == RESULT_OK && mDetailInfo != null) {
                if (mDetailInfo.jid.equals(CurrentUser.getUser().jid)) {
                    mAdapter.mData.remove(mDetailInfo);
                    mAdapter.notifyDataSetChanged();
                } else {
                    loadData(true);
                }
            }
            // Reset whatever the result was, so a stale photo is not acted on later.
            mDetailInfo = null;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resets the pull state of the scroller layout; the isLoadMore argument is not read here.
     */
    protected void loadFinish(boolean isLoadMore) {
        mScrollerLayout.clearState();
    }

    // Loads the next page once scrolling stops with the loading footer in view
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            Log.d(TAG, "onScrollStateChanged:scrollState:" + scrollState + ":::" + absListView.getLastVisiblePosition() + ":::" + mOuterAdapter.getCount());
            // Requests the next page only when scrolling has stopped, more pages are expected, the
            // last visible position equals the outer adapter's count and the loading footer is
            // attached.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                    !loadFinish && absListView.getLastVisiblePosition() == mOuterAdapter.getCount() && mOuterAdapter.getFooterCount() > 0) {
                Log.d(TAG, "onScrollStateChanged:loadData");
                loadData(false);
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logs the concrete subclass name after the default back handling has run.
        LogUtil.verbose(TAG, getClass().getSimpleName() + "-onBackPressed");
    }
}
