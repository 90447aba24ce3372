/*
 * Shows the user's own drift bottles in a paged list whose rows always come from the local
 * MineBottleDAO store, with server results written into that store first. onPostCreate shows the
 * first cached page, then asks DriftEngine for the first server page. Listener callbacks save each
 * BoxInfo as a MineBottle, then on the UI thread update the rank header and re-read the matching
 * DB page into mData. Scrolling to the end while idle requests the next page, using the last
 * bottle's boxid as cursor and the current list size as start index. Rows download missing
 * thumbnails on demand, offer resend once a bottle has stopped, open details on click and offer
 * delete on long press.
 */
package com.lorvelix.components.drift.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.common.widget.ScrollerLayout;
import com.lorvelix.components.drift.R;
import com.lorvelix.components.drift.db.dao.MineBottleDAO;
import com.lorvelix.components.drift.db.entity.MineBottle;
import com.lorvelix.components.drift.engine.DriftEngine;
import com.lorvelix.components.drift.engine.VideoEngine;
import com.lorvelix.components.drift.entity.BoxInfo;
import com.lorvelix.components.drift.entity.MyRank;
import com.lorvelix.components.drift.network.http.data.DriftRequestData;
import com.lorvelix.components.drift.network.http.data.response.RepublishResponse;
import com.lorvelix.components.drift.ui.view.MineDeleteItemView;
import com.lorvelix.components.drift.utils.DriftUtil;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tendcloud.tenddata.TCAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MineBottlesActivity extends QDActivity implements View.OnClickListener{
    private static final String TAG = "MineBottlesActivity";
    /**
     * Request code for VideoRecordActivity; only a RESULT_OK reply with this code reloads the list
     * from the DB.
     */
    private static final int ACTIVITY_VIDEO_RECORD = 1;
    /**
     * Page size used both for the server request and for the DB queries; updateListData re-reads
     * at most this many rows starting at the page's start index.
     */
    private static final int BOTTLES_COUNT_OF_PAGE = 20;

    private Matrix imageMatrix;
    private RelativeLayout mRootLayout;
    private View mBtnBottle;
    private View mHeaderLayout;
    private RelativeLayout mHeaderView;
    private View mEmptyView;
    private ScrollerLayout mScrollerLayout;
    ListView mBottlesLv;
    /**
     * The adapter reads this list directly, so every change must be followed by
     * notifyDataSetChanged on the UI thread.
     */
    List<MineBottle> mData;
    MyAdapter mAdapter;

    /**
     * Set in getMoreBottles and cleared only after a paged result or failure, so the scroll
     * listener cannot start a second page request while one is pending.
     */
    boolean mLoadingMore = false;
    /**
     * Holds the data position of the long-pressed row, read later by deleteBottle when the dialog
     * option is chosen.
     */
    int mCurrentLongClickId;
    /**
     * Built once and reused; its item handler reads mCurrentLongClickId at click time, so reuse
     * still acts on the latest long-pressed row.
     */
    Dialog mDialog;

    private DisplayImageOptions mDisplayOptions;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_components_drift_mine_bottles);
        mTintManager.setTintResource(com.lorvelix.qdhuoxing.R.color.transparent);
        mDisplayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(600)).build();
        initViews();
        initTitle();
        // onPostCreate runs after onCreate, so this listener already exists when getMyBottles uses
        // it.
        mGetMineBottleListener = new GetMineBottleListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The cached page is shown before the network reply; mAdapter already exists from
        // initViews, so the refresh happens.
        loadDB();
        getMyBottles();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Replaces mData with a fresh list holding only the first page, so rows loaded by earlier
     * paging are dropped.
     */
    private void loadDB() {
        mData = MineBottleDAO.queryAll(0, BOTTLES_COUNT_OF_PAGE);
        if(mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initTitle() {
        View view = findViewById(R.id.layout_mine_title);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view
                .getLayoutParams();
        // The top margin equals the status bar height so the title sits below the status bar made
        // transparent in onCreate.
        params.setMargins(0, mTintManager.getStatusBarHeight(), 0, 0);
        view.setLayoutParams(params);
    }

    private void initViews() {
        mRootLayout = (RelativeLayout)findViewById(R.id.drift_mine_bottles_root_layout);
        ImageView backBtn = (ImageView)findViewById(R.id.drift_mine_bottles_back_btn);
        backBtn.setOnClickListener(this);

        mBtnBottle = findViewById(R.id.drift_main_bottle_btn);
        mBtnBottle.setOnClickListener(this);



        mEmptyView = findViewById(R.id.layout_empty_drift_mine);

        mBottlesLv = (ListView)findViewById(R.id.drift_mine_bottles_list);
        mScrollerLayout = (ScrollerLayout)findViewById(R.id.layout_scroll_mine_bottles_list);
        mScrollerLayout.setScrollStateProvider(new ScrollerLayout.ScrollStateProvider() {
            @Override
            public boolean canPullDown() {
                if(mBottlesLv == null) {
                    return false;
                }
                // Pull-down is allowed only at the very top: the first visible position is 0 (the
                // header) and its top edge is not scrolled above the list.
                return mBottlesLv.getFirstVisiblePosition() == 0 && mBottlesLv.getChildAt(0) != null && mBottlesLv.getChildAt(0).getTop() >= 0;
            }

            @Override
            public boolean canPullUp() {
                return false;
            }
        });

        mHeaderView = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.header_mine_bottle_rank, null, false);
        mHeaderLayout = mHeaderView.findViewById(R.id.layout_header_rank);
        mHeaderLayout.setVisibility(View.VISIBLE);
        // The rank block stays hidden until setMyHeaderView receives a rank whose show flag is
        // set.
        mHeaderLayout.setVisibility(View.GONE);
        // The header is added before setAdapter, which older Android ListView versions require; it
        // takes list position 0, shifting data rows by one.
        mBottlesLv.addHeaderView(mHeaderView);
        mAdapter = new MyAdapter();
        mBottlesLv.setAdapter(mAdapter);
        mBottlesLv.setEmptyView(mEmptyView);
        mBottlesLv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                LogUtil.verbose(TAG, "onScrollStateChanged:scrollState:" + scrollState + ":::" + view.getLastVisiblePosition() + ":::" + mAdapter.getCount());
                // scrollState 0 is SCROLL_STATE_IDLE. Because the header takes position 0, the
                // last visible position equals getCount only when the last data row is visible:
                // with 20 rows, positions run 0..20 and 20 == getCount().
                if(scrollState == 0 && !mLoadingMore && view.getLastVisiblePosition() == mAdapter.getCount()) {
                    LogUtil.verbose(TAG, "onScrollStateChanged:loadData");
                    getMoreBottles();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
    }

    private void getMyBottles() {
        // An empty cursor asks for the first page; its listener passes start index 0.
        DriftEngine.getInstance().getMine(mGetMineBottleListener, "", BOTTLES_COUNT_OF_PAGE);
    }

    final void getMoreBottles() {
        // Without a last bottle there is no cursor to page from.
        if(mData == null || mData.size() == 0) {
            return;
        }
        mLoadingMore = true;
        MineBottle bottle = mData.get(mData.size() - 1);
        // With 20 rows, the last bottle's boxid is the cursor and the reply is merged into mData
        // from index 20.
        DriftEngine.getInstance().getMine(new GetMoreBottlesListener(this, mData.size()), bottle.boxid, BOTTLES_COUNT_OF_PAGE);
    }

    final void setMyHeaderView(MyRank rank) {
        ((TextView)mHeaderView.findViewById(R.id.mine_bottle_rank_goodnum)).setText(rank.goodnum);
        ((TextView)mHeaderView.findViewById(R.id.mine_bottle_rank_beyondnum)).setText("超过了全伙星"+rank.defeat+"%的小伙伴");
        mHeaderLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.drift_main_bottle_btn:
                TCAgent.onEvent(this, "drift_send_box");
                // A RESULT_OK reply to this request reloads the first page from the DB in
                // onActivityResult.
                VideoRecordActivity.startForResult(this, true, ACTIVITY_VIDEO_RECORD);
                break;
            case R.id.drift_mine_bottles_back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == ACTIVITY_VIDEO_RECORD) {
                loadDB();
            }
        }
    }

    /**
     * The formatted time is stored on the bottle object, so recycled rows bound to the same object
     * skip reformatting.
     */
    private void setItemPublishTime(ViewHolder holder, MineBottle bottle){
        if(TextUtils.isEmpty(bottle.publishTimeString)) {
            bottle.publishTimeString = DriftUtil.getNewTimeFormat(bottle.ctime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
        }
        holder.tvPublishTime.setText(bottle.publishTimeString);
    }

    /**
     * The expire text is cached like the publish time; the row position goes into the tag so
     * mResendClickListener can find the bottle.
     */
    private void setItemExpireTime(Context context, ViewHolder holder, MineBottle bottle) {
        if(TextUtils.isEmpty(bottle.expireTimeString)) {
            bottle.expireTimeString = DriftUtil.getTimeDiffFormNow(bottle.expire_time, "yyyy-MM-dd HH:mm:ss", true);
        }
        holder.tvExpireTime.setText(bottle.expireTimeString);
        holder.tvExpireTime.setTag(holder.position);
        // Both branches reset background, padding and click listener because a recycled view may
        // carry the other state.
        if(!DriftUtil.checkIfStop(bottle.expire_time, "yyyy-MM-dd HH:mm:ss")) {
            Gson gson  = new GsonBuilder().create();
            // bottle.path holds a JSON array of place names; a null result or empty list adds no
            // location line, otherwise the last entry is appended as the current place.
            List<String> paths = gson.fromJson(bottle.path, new TypeToken<List<String>>(){}.getType());
            if(paths != null && !paths.isEmpty()) {
                holder.tvExpireTime.append("\n当前飘至：" + paths.get(paths.size() - 1));
            }
            holder.tvExpireTime.setBackgroundResource(0);
            holder.tvExpireTime.setPadding(0, 0, 0, 0);
            holder.tvExpireTime.setOnClickListener(null);
        }else {
            holder.tvExpireTime.setBackgroundResource(R.drawable.drift_bg_resend_selector);
            // Stopped bottles get a resend-style button with 8dp horizontal and 2dp vertical
            // padding.
            int pdH = SystemUtils.dpToPx(context, 8.0F);
            int pdV = SystemUtils.dpToPx(context, 2.0F);
            holder.tvExpireTime.setPadding(pdH, pdV, pdH, pdV);
            holder.tvExpireTime.setOnClickListener(mResendClickListener);
        }
    }

    /**
     * If the image file is missing the view is cleared, since a recycled view may still show
     * another row's image, and a download starts; when it finishes the adapter refresh rebinds the
     * row and finds the file.
     */
    private void setItemThumb(ViewHolder holder, MineBottle bottle, int position) {
        if(DriftUtil.fileExists(bottle.imagefilename)) {
            ImageLoader.getInstance().displayImage(DriftUtil.getFileUri(bottle.imagefilename), holder.imThumb);
        }else {
            holder.imThumb.setImageDrawable(null);
            downloadThumbNailImage(position, bottle);
        }
    }

    private void downloadThumbNailImage(int position, MineBottle bottle) {
        // The bottle itself is passed as the data object so ImageDownloadStatusListener receives
        // it back and can store the downloaded filename.
        VideoEngine.getInstance().downloadBottleFile(bottle, bottle.jid, bottle.icon_md5, "_jpg", new ImageDownloadStatusListener(this));
    }

    /**
     * Positions here are indexes into mData; ListView positions are one higher because of the
     * header.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public MineBottle getItem(int position) {
            return mData == null ? null : mData.get(position);
        }


        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = convertView;
            if(view == null){
                // New rows are MineDeleteItemView instances; their child views are looked up once
                // and cached in a ViewHolder kept in the view's tag.
                view = new MineDeleteItemView(parent.getContext());
                holder = new ViewHolder();
                holder.tvPublishTime = (TextView)view.findViewById(R.id.drift_mine_bottle_publish_time_tv);
                holder.tvExpireTime = (TextView)view.findViewById(R.id.drift_mine_bottle_expire_time_tv);
                holder.tvSeconds = (TextView)view.findViewById(R.id.mine_bottle_seconds);
                holder.tvHeartNum = (TextView)view.findViewById(R.id.mine_bottle_heartnum);
                holder.tvVisitNum = (TextView)view.findViewById(R.id.mine_bottle_visitnum);
                holder.layout = (RelativeLayout)view.findViewById(R.id.mine_bottle_layout);
                holder.imThumb = (ImageView) view.findViewById(R.id.mine_bottle_thumb);
                view.setTag(holder);
            }else {
                holder = (ViewHolder)view.getTag();
            }
            holder.imThumb.setTag(position);
            ((MineDeleteItemView)view).setOnClickListener(mItemClickListener);
            ((MineDeleteItemView)view).setOnLongClickListener(mOnLongClickListener);
            final MineBottle bottle = getItem(position);
            // Refreshed on each bind so click handlers, which read the holder from the view tag,
            // see the row the view currently shows.
            holder.position = position;
            // Seconds are shown with a trailing double quote, e.g. 15 becomes 15".
            holder.tvSeconds.setText(bottle.seconds + "\"");
            holder.tvHeartNum.setText(bottle.goodnum);
            holder.tvVisitNum.setText(bottle.visitnum);
            setItemPublishTime(holder, bottle);
            setItemExpireTime(parent.getContext(), holder, bottle);
            setItemThumb(holder, bottle, position);
            return view;
        }
    }

    /**
     * Resolves the bottle through the holder's position and opens BottleDetailActivity with the
     * bottle's md5.
     */
    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ViewHolder holder = (ViewHolder)view.getTag();
            MineBottle bottle = mData.get(holder.position);
            Intent intent = new Intent();
            intent.setClass(MineBottlesActivity.this, BottleDetailActivity.class);
            intent.putExtra("EXTRA_BOTTLE_MD5", bottle.md5);
            startActivity(intent);
        }
    };

    private View.OnClickListener mResendClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The tag set in setItemExpireTime is the row's position in mData.
            int position = (Integer)view.getTag();
            MineBottle bottle = mData.get(position);
            DriftRequestData data = new DriftRequestData();
            data.rePushlishBox(bottle.md5, new UICallBack<RepublishResponse>(){

                @Override
                public void onUICallBack(RepublishResponse resp) {
                    // Only a reply whose ret is "succ" and that carries info updates the store and
                    // list.
                    if(resp != null && resp.ret.equals("succ") && resp.info != null) {
                        MineBottle bottle = MineBottle.create(resp.info);
                        MineBottleDAO.saveOrUpdate(bottle);
                        // The new object replaces the list entry only when mData holds one equal
                        // to it by MineBottle.equals; the DB is updated either way.
                        if(mData.contains(bottle)) {
                            int index = mData.indexOf(bottle);
                            mData.set(index, bottle);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    };

    /**
     * Returning true consumes the long press so the row's click handler does not also fire.
     */
    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            ViewHolder holder = (ViewHolder)v.getTag();
            mCurrentLongClickId = holder.position;
            String[] array = getResources().getStringArray(R.array.delete_bottle_list);
            String title = getResources().getString(R.string.drift_main_title_text);
            List<String> items = Arrays.asList(array);
            if(mDialog == null) {
                mDialog = DialogUtils.generateListDialog(MineBottlesActivity.this, items, title, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        // Option 0 deletes the bottle; option 1 and others only dismiss the
                        // dialog.
                        switch (position) {
                            case 0:
                                deleteBottle();
                                break;
                            case 1:
                                break;
                            default:
                                break;
                        }
                        mDialog.dismiss();
                    }
                });
            }
            mDialog.show();
            return true;
        }
    };

    final void deleteBottle() {
        // The position is checked against the current list size, since the list may have been
        // reloaded or shrunk after the long press.
        if(mCurrentLongClickId >= 0 && mCurrentLongClickId < mData.size()) {
            MineBottle bottle = mData.remove(mCurrentLongClickId);
            DriftEngine.getInstance().deleteMyBottle(bottle);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The arguments are not read; the adapter refresh is posted to the UI thread because download
     * callbacks arrive from VideoEngine.
     */
    private void setThumbNailImage(String imageFileName, MineBottle bottle) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private GetMineBottleListener mGetMineBottleListener;
    /**
     * Static with a WeakReference so a pending request does not keep a finished activity alive; if
     * the activity is gone the result is dropped, and failures are ignored.
     */
    private static class GetMineBottleListener implements DriftEngine.MineBottleListener {
        private final WeakReference<MineBottlesActivity> mActivity;
        public GetMineBottleListener(MineBottlesActivity activity){
            mActivity = new WeakReference<MineBottlesActivity>(activity);
        }
        @Override
        public void onFinish(final MyRank rank, final ArrayList<BoxInfo> bottlesInfo) {
            MineBottlesActivity activity = mActivity.get();
            if(activity != null) {
                activity.getMineBottles(rank, 0, bottlesInfo);
            }
        }
        @Override
        public void onFailed(String msg) {
        }
    }

    /**
     * Saves each received bottle to the DB on the calling thread, then updates views on the UI
     * thread; a start index above 0 marks a paged load and clears mLoadingMore even when the page
     * is empty.
     */
    private void getMineBottles(final MyRank rank, final int startIndex, final ArrayList<BoxInfo> bottlesInfo) {
        if(bottlesInfo != null && bottlesInfo.size() > 0) {
            for(BoxInfo info : bottlesInfo) {
                MineBottle bottle = MineBottle.create(info);
                MineBottleDAO.saveOrUpdate(bottle);
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(rank != null && rank.show) {
                    setMyHeaderView(rank);
                }
                updateListData(startIndex, bottlesInfo);
                if(startIndex > 0) {
                    mLoadingMore = false;
                }
            }
        });
    }

    /**
     * An empty reply leaves mData untouched.
     */
    final void updateListData(int startIndex, final ArrayList<BoxInfo> bottlesInfo) {
        if(bottlesInfo == null || bottlesInfo.size() == 0) {
            return;
        }
        // Rows are re-read from the DB rather than taken from bottlesInfo, so their order follows
        // the DAO query.
        List<MineBottle> myList = MineBottleDAO.queryAll(startIndex, BOTTLES_COUNT_OF_PAGE);
        if(mData == null) {
            mData = new ArrayList<MineBottle>();
        }
        // A page starting at or past the end of the list is simply appended.
        if(startIndex >= mData.size()) {
            LogUtil.verbose(TAG, "index >= mData.size()");
            mData.addAll(myList);
        }else {
            try{
                int oldSize = mData.size();
                int newSize = myList.size();
                int i = startIndex;
                int j = 0;
                // Overlapping slots are overwritten in place: with 30 rows, start 20 and 20 new
                // rows, indexes 20..29 take new rows 0..9, then rows 10..19 are appended at index
                // 30, giving 40.
                for(; i < oldSize && j < newSize; i++,j++) {
                    MineBottle bottle = myList.get(j);
                    mData.remove(i);
                    mData.add(i, bottle);
                }
                if(j < newSize) {
                    LogUtil.verbose(TAG, "j < newSize");
                    mData.addAll(i, myList.subList(j, newSize));
                }
            }catch(Exception e) {
                LogUtil.logError(TAG, "mData.add myList", e);
            }
        }
        mAdapter.notifyDataSetChanged();
        if(mData.size() > 0) {
            // setSelection takes a ListView position, so start 20 selects data row 19 because of
            // the header; start 0 scrolls to the header.
            mBottlesLv.setSelection(startIndex);
        }
    }

    /**
     * Only clears the loading flag so scrolling to the end can retry.
     */
    private void onGetMoreBottlesFailed(final int startIndex) {
        mLoadingMore = false;
    }

    /**
     * Keeps the start index fixed when the request was made, so the reply is merged where the list
     * ended at that time.
     */
    private static class GetMoreBottlesListener implements DriftEngine.MineBottleListener {

        private final WeakReference<MineBottlesActivity> mActivity;
        private final int mStartIndex;
        public GetMoreBottlesListener(MineBottlesActivity activity, int startIndex){
            mActivity = new WeakReference<MineBottlesActivity>(activity);
            mStartIndex = startIndex;
        }
        @Override
        public void onFinish(MyRank rank, final ArrayList<BoxInfo> bottlesInfo) {
            LogUtil.verbose(TAG, "GetMoreBottlesListener onFinish");
            MineBottlesActivity activity = mActivity.get();
            if(activity != null) {
                activity.getMineBottles(rank, mStartIndex, bottlesInfo);
            }
        }

        @Override
        public void onFailed(String msg) {
            LogUtil.verbose(TAG, "GetMoreBottlesListener onFailed");
            MineBottlesActivity activity = mActivity.get();
            if(activity != null) {
                activity.onGetMoreBottlesFailed(mStartIndex);
            }
        }
    }

    /**
     * On success the downloaded filename is stored on the bottle and in the DB before the list
     * refreshes; failures are ignored, so the thumbnail stays empty until a later bind starts
     * another download.
     */
    private static class ImageDownloadStatusListener implements VideoEngine.DownloadStatusListener{

        private final WeakReference<MineBottlesActivity> mActivity;

        public ImageDownloadStatusListener(MineBottlesActivity activity){
            mActivity = new WeakReference<MineBottlesActivity>(activity);
        }
        @Override
        public void onFinish(Object data, String filename) {
            LogUtil.debug(TAG, "onDownloadFinish " + filename);
            if(data != null) {
                MineBottle bottle = (MineBottle)data;
                bottle.imagefilename = filename;
                MineBottleDAO.saveOrUpdate(bottle);
                MineBottlesActivity activity = mActivity.get();
                if(activity != null) {
                    activity.setThumbNailImage(filename, bottle);
                }
            }
        }
        @Override
        public void onFailed(Object data, String msg) {
        }
    }

    /**
     * Caches a row's child views; it is stored in the row view's tag, so click handlers given that
     * view can read position.
     */
    public static class ViewHolder {
        RelativeLayout layout;
        ImageView imThumb;
        TextView tvSeconds;
        TextView tvHeartNum;
        TextView tvVisitNum;
        TextView tvPublishTime;
        TextView tvExpireTime;

        /**
         * Index in mData of the bottle this row is currently bound to.
         */
        int position;
    }


}
