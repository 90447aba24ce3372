/*
 * Shows one user's TV items as a two-column grid of square thumbnails under a header with that
 * user's counts and avatar, with pages loaded through RequestData. onCreate reads the jid extra
 * and sends the first page request to mIntialCallback. Later pages come from a pull-up on
 * ScrollerLayout, which calls loadMore, and their responses land in mCallback. Both callbacks feed
 * MyAdapter and fillUserInfo and set isLoadFinish, which decides whether more pull-ups are
 * allowed. Tapping an item opens ReplayVideoActivity on the current user's own list, and a
 * successful result removes that item; on anyone else's list it opens TVActivity. A notifier
 * observer registered in onCreate and removed in onDestroy finishes the screen on message 4150.
 */
package com.lorvelix.components.tv.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelix.components.chance.util.SystemTool;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.common.utils.CommonUtil;
import com.lorvelix.components.common.widget.ScrollerLayout;
import com.lorvelix.components.tv.model.net.RequestData;
import com.lorvelix.components.tv.model.net.data.TV;
import com.lorvelix.components.tv.model.net.data.TVList;
import com.lorvelix.components.tv.model.net.data.TVResult;
import com.lorvelix.components.tv.model.net.data.UserInfo;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.ProfileActivity;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.utils.ActivityAnimator;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.image.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;

public class TVListActivity extends QDActivity {

    public static final String EXTRA_JID = "jid";
    private TextView mTVVisitors, mTVPrises;
    private RequestData mRequestData;
    /**
     * Page size requested from the server; a response with fewer items than this is treated as the
     * last page.
     */
    int mPageCount = 10;
    /**
     * The empty default means no request is made when the intent carries no jid.
     */
    String mJid = "";
    private ImageView mIVAvatar;
    ScrollerLayout mScrollerLayout;
    GridView mGV;
    private View mEmptyView;
    private View mBackView;
    /**
     * isLoadFinish blocks pull-up loading once a short or empty page arrives. isMySelf is true
     * when the jid equals the logged-in user's, which turns item taps into replays and always
     * enables the avatar link.
     */
    boolean isLoadFinish, isMySelf;
    View mMoreView;
    TextView mTVMore;
    ProgressBar mProgressMore;
    /**
     * Running total of items received; only the first request reads it, and at that point it is
     * still 0.
     */
    int mIndex;
    MyAdapter mAdapter;
    /**
     * Read from the launching intent and passed through unchanged to TVActivity.
     */
    boolean isHasBaseMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be matched by the unregister in onDestroy, since mHandler refers back to this
        // activity.
        NotifierRegistry.getInstance().notifier4150.registerObserver(mHandler);
        setContentView(R.layout.act_tv_mine);
        initView();
        mAdapter = new MyAdapter();
        mGV.setAdapter(mAdapter);

        // Measured before any response can arrive, so getView always sees these values when sizing
        // cells.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        margin = SystemTool.dip2px(this, 2.0F);

        if (getIntent().getExtras() != null) {
            mJid = getIntent().getExtras().getString(EXTRA_JID);
            isHasBaseMain = getIntent().getExtras().getBoolean("extra.tv.has.base.main", false);
        }
        // Without a jid nothing is requested, mRequestData stays null and the grid stays empty.
        if (!TextUtils.isEmpty(mJid)) {
            if (mJid.equals(CurrentUser.getUser().jid)) {
                isMySelf = true;
            }
            mRequestData = new RequestData();
            mRequestData.getUserTVList(mJid, mIndex, mPageCount, mIntialCallback);
        }
    }

    private int screenWidth;
    private int margin;
    /**
     * Returning false lets Handler's own handleMessage run as well, which does nothing here
     * because it is not overridden.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 4150:
                    finish();
                    break;
            }
            return false;
        }
    });

    private void initView() {
        mTintManager.setTintResource(R.color.transparent);

        mGV = (GridView) findViewById(R.id.gv);
        mGV.setOnItemClickListener(mItemClickListener);

        mScrollerLayout = (ScrollerLayout) findViewById(R.id.ll_scroll);

        mEmptyView = findViewById(R.id.empty_view);

        mTVVisitors = (TextView) findViewById(R.id.tv_visitor);
        mTVPrises = (TextView) findViewById(R.id.tv_prise);
        mIVAvatar = (ImageView) findViewById(R.id.iv_avatar);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIVAvatar.getLayoutParams();
        // Both the avatar and the back button are offset by the status bar height (plus 13dp for
        // the avatar), so they sit below the transparent status bar.
        layoutParams.setMargins(0, mTintManager.getStatusBarHeight() + SystemUtils.dpToPx(this, 13.0F), 0, 0);

        // Inflated with the scroller as parent only to get layout params (attach is false);
        // addBottomView places it. It stays hidden until a full page suggests there is more data.
        mMoreView = LayoutInflater.from(this).inflate(R.layout.item_loading_with_txt, mScrollerLayout, false);
        mMoreView.setVisibility(View.GONE);
        mTVMore = (TextView) mMoreView.findViewById(R.id.tv_loading);
        mProgressMore = (ProgressBar) mMoreView.findViewById(R.id.pg_loading);
        mScrollerLayout.addBottomView(mMoreView);

        mBackView = findViewById(R.id.btn_back);
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) mBackView.getLayoutParams();
        rl.setMargins(0, mTintManager.getStatusBarHeight(), 0, 0);
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mScrollerLayout.setScrollStateProvider(new ScrollerLayout.ScrollStateProvider() {
            @Override
            public boolean canPullUp() {
                // Pull-up is allowed only while more pages may exist and the adapter's last item
                // is the last visible cell, with its bottom inside the grid. The null check covers
                // a grid that has no laid-out children.
                return !isLoadFinish && mGV.getLastVisiblePosition() == mAdapter.getCount() - 1
                        && mGV.getChildAt(mGV.getChildCount() - 1) != null
                        && mGV.getChildAt(mGV.getChildCount() - 1).getBottom() <= mGV.getHeight();
            }

            @Override
            public boolean canPullDown() {
                // Pull-down is allowed only when the first cell is at the very top of the grid.
                return mGV.getFirstVisiblePosition() == 0 && mGV.getChildAt(0) != null && mGV.getChildAt(0).getTop() >= 0;
            }
        });
        mScrollerLayout.setOnPullListener(new ScrollerLayout.OnPullListener() {
            @Override
            public void onPullUp(float percentage) {

            }

            @Override
            public void onPullDown(float percentage) {

            }

            // state values are ScrollerLayout's pull states
            @Override
            public void onPullStateChange(byte state) {
                // Only state 3 starts a request; states 7, 0 and 2 just change the footer text and
                // spinner.
                switch (state) {
                    case 7:
                        mTVMore.setText("加载更多...");
                        mTVMore.setVisibility(View.VISIBLE);
                        mProgressMore.setVisibility(View.VISIBLE);
                        break;
                    case 0:
                    case 2:
                        mTVMore.setText("");
                        mProgressMore.setVisibility(View.GONE);
                        break;
                    case 3:
                        mTVMore.setText("正在加载...");
                        mTVMore.setVisibility(View.VISIBLE);
                        mProgressMore.setVisibility(View.VISIBLE);
                        loadMore();
                        break;
                }
            }
        });
    }

    /**
     * Called only from the two callbacks, so the empty view is attached after a response arrives
     * and does not show while the first page is still loading.
     */
    final void setEmptyView() {
        mGV.setEmptyView(mEmptyView);
    }

    /**
     * Request code; onActivityResult acts only on this one.
     */
    int CODE_REPLAY = 1;
    /**
     * Remembered so that onActivityResult can remove exactly the item that was tapped.
     */
    TV mClickTV;
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            if (isMySelf) {
                TV tv = mAdapter.getItem(position);
                mClickTV = tv;
                Intent intent = new Intent();
                intent.setClass(TVListActivity.this, ReplayVideoActivity.class);
                intent.putExtra("tv", tv);
                startActivityForResult(intent, CODE_REPLAY);
            } else {
                NotifierRegistry.getInstance().notifier4151.sendNotify(null);
                // Sends the tvId of the item just before the tapped one, or 0 for the first item.
                // For example, tapping position 3 sends the tvId at position 2, the same kind of
                // value loadMore sends as its cursor.
                int tvId = 0;
                if (position > 0) {
                    TV last = mAdapter.getItem(position - 1);
                    tvId = last.tvId;
                }
                Intent intent = new Intent();
                intent.setClass(TVListActivity.this, TVActivity.class);
                intent.putExtra("extra.tv.jid", mAdapter.getItem(position).jid);
                intent.putExtra("extra.tv.tvid", tvId);
                intent.putExtra("extra.tv.class.from", TVListActivity.class.getName());
                intent.putExtra("extra.tv.has.base.main", isHasBaseMain);
                startActivity(intent);
            }
            // Runs after both branches, so either target screen slides in from the bottom.
            ActivityAnimator.slideInFromBottom(TVListActivity.this);
        }
    };

    /**
     * Uses the last loaded item's tvId as the cursor instead of mIndex. The adapter must hold at
     * least one item; canPullUp only passes when the grid has laid-out children.
     */
    final void loadMore() {
        mRequestData.getUserTVList(mJid, mAdapter.getItem(mAdapter.getCount() - 1).tvId,
                mPageCount, mCallback);
    }

    private UICallBack<TVList> mCallback = new UICallBack<TVList>() {
        @Override
        public void onUICallBack(TVList bean) {
            // Resets the pull state first, so the footer returns to normal even when the response
            // is null or empty.
            mScrollerLayout.clearState();
            setEmptyView();
            if (bean != null) {
                // Called before addData, so the new items already carry relationship and user info
                // when the grid draws them.
                fillUserInfo(bean);
                if (bean.mTVList != null && bean.mTVList.size() > 0) {
                    // With mPageCount 10, a page of 7 sets isLoadFinish and hides the footer. A
                    // page of exactly 10 keeps the footer visible, and a later empty page ends
                    // loading.
                    isLoadFinish = bean.mTVList.size() < mPageCount;
                    if (isLoadFinish) {
                        mMoreView.setVisibility(View.GONE);
                    } else {
                        mMoreView.setVisibility(View.VISIBLE);
                    }
                    mAdapter.addData(bean.mTVList);
                    mIndex += bean.mTVList.size();
                } else {
                    mMoreView.setVisibility(View.GONE);
                    isLoadFinish = true;
                }
            } else {
                mMoreView.setVisibility(View.GONE);
                isLoadFinish = true;
            }
        }
    };

    /**
     * Copies the list-level relationship and user info into every TV of the page, fills the header
     * counts and avatar, and decides whether tapping the avatar opens ProfileActivity.
     */
    final void fillUserInfo(TVList bean) {
        boolean hasGang = false;
        String orgName = null;
        if (bean != null) {
            TV.MyRelationShip ms = bean.mRelationShip;
            if (ms != null) {
                // Only the lowest bit of relValue counts: relValue 3 sets hasGang, while 2 does
                // not.
                hasGang = (ms.relValue & 1) == 1;
                if (ms.extValue != null) {
                    orgName = ms.extValue.get("org_name");
                }
                if (bean.mTVList != null) {
                    for (TV fs : bean.mTVList) {
                        fs.mRelationShip = ms;
                    }
                }
            }
            int friendCount = 0;
            UserInfo us = bean.userInfo;
            if (us != null) {
                //set userinfo
                if (bean.mTVList != null) {
                    for (TV fs : bean.mTVList) {
                        fs.userInfo = us;
                    }
                }
                mTVPrises.setText(us.goodNum + "");
                mTVVisitors.setText(us.tvNum + "");
                BitmapUtils.displayAvatarOrDefault(mIVAvatar, us.gender, true, us.avatar, true);
                friendCount = us.addressFriendsnum;
            }

            // The avatar link is enabled when any one of these holds; otherwise the listener is
            // cleared, so one set for an earlier page does not linger.
            if (hasGang || !TextUtils.isEmpty(orgName) || friendCount > 0 || isMySelf) {
                mIVAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent();
                        i.setClass(TVListActivity.this, ProfileActivity.class);
                        i.putExtra(EXTRA_JID, mJid);
                        startActivity(i);
                    }
                });
            } else {
                mIVAvatar.setOnClickListener(null);
            }
        }
    }

    private UICallBack<TVList> mIntialCallback = new UICallBack<TVList>() {
        @Override
        public void onUICallBack(TVList bean) {
            setEmptyView();
            // An empty or null first page clears the grid but still passes the bean to
            // fillUserInfo, which skips everything on null.
            if (bean != null && bean.mTVList != null && bean.mTVList.size() > 0) {
                mAdapter.setData(bean.mTVList);
                mIndex += bean.mTVList.size();
                // Runs after setData, but the adapter's list holds the same TV objects, so the
                // info attached here reaches the cells.
                fillUserInfo(bean);

                isLoadFinish = bean.mTVList.size() < mPageCount;
                if (isLoadFinish) {
                    mMoreView.setVisibility(View.GONE);
                } else {
                    LogUtil.verbose(TAG, "mMoreView.setVisibility(View.VISIBLE)");
                    mMoreView.setVisibility(View.VISIBLE);
                }
            } else {
                mAdapter.clear();
                fillUserInfo(bean);
                isLoadFinish = true;
            }
        }
    };

    class MyAdapter extends BaseAdapter {

        /**
         * setData copies items into this list rather than keeping the caller's list.
         */
        public ArrayList<TV> mData = new ArrayList<>();

        public MyAdapter() {
        }

        public void setData(ArrayList<TV> data) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }

        public void addData(ArrayList<TV> data) {
            mData.addAll(data);
            notifyDataSetChanged();
        }

        public void clear() {
            mData.clear();
            notifyDataSetChanged();
        }

        public void remove(TV tv) {
            mData.remove(tv);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public TV getItem(int position) {
            return mData == null ? null : mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; items have no stable ids here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tv_mine, parent, false);
                // Each cell is a square, half the screen width minus the 2dp gap; for example, a
                // 1080 px screen with a 6 px margin gives 537 × 537 cells.
                convertView.getLayoutParams().width = (screenWidth - margin) / 2;
                convertView.getLayoutParams().height = convertView.getLayoutParams().width;

                holder = new ViewHolder();
                holder.iv = (ImageView) convertView.findViewById(R.id.iv_img);
                holder.tvPrise = (TextView) convertView.findViewById(R.id.tv_prise);
                holder.tvLocation = (TextView) convertView.findViewById(R.id.tv_location);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            TV tv = getItem(position);

            ImageView iv = holder.iv;
            // Clears the picture left in a recycled cell, so it does not show while the new image
            // loads asynchronously.
            iv.setImageBitmap(null);
            ImageLoader.getInstance().displayImage(RequestData.getPicUrl(tv.imgPath), iv);
            holder.tvPrise.setText("" + tv.goodNum);
            holder.tvLocation.setText(tv.location + "");
            holder.tvTime.setText(CommonUtil.getFormatTime(TVListActivity.this, tv.cTime));
            return convertView;
        }
    }

    private class ViewHolder {
        ImageView iv;
        TextView tvPrise, tvLocation, tvTime;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The header counts and the removal change only on RESULT_OK with a result extra; mClickTV
        // is cleared in every case.
        if (requestCode == CODE_REPLAY && resultCode == RESULT_OK) {
            TVResult result = (TVResult) data.getSerializableExtra("result");
            if (result != null) {
                mTVPrises.setText(Integer.toString(result.goodNum));
                mTVVisitors.setText(Integer.toString(result.tvNum));
                mAdapter.remove(mClickTV);
            }
        }
        mClickTV = null;
    }

    @Override
    protected void onDestroy() {
        // Removes the observer added in onCreate before the activity is torn down.
        NotifierRegistry.getInstance().notifier4150.unRegisterObserver(mHandler);
        super.onDestroy();
    }

}
