/*
 * Shows the user's blocked list from a network request, lets the user unblock entries and filters
 * the list by nickname as the user types. loadData fills both mTotalList and the adapter once the
 * activity is created. Every search copies mTotalList, filters the copy on a worker pool, and
 * passes the result through the main-thread handler, which swaps it into the adapter. The title's
 * right button toggles delete mode. In delete mode each row's delete button sends an unblock
 * request, and on success the entry is removed from both the shown list and mTotalList, so later
 * searches no longer find it.
 */
package com.lorvelix.components.photo.controller.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.photo.model.net.RequestData;
import com.lorvelix.components.photo.model.net.data.BlackList;
import com.lorvelix.components.photo.model.net.data.UserInfo;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.view.CircularImageView;
import com.lorvelix.ui.view.SideBar;
import com.lorvelix.utils.image.BitmapUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PhotoBlackListActivity extends QDActivity implements TextWatcher, View.OnClickListener, View.OnTouchListener {

    /**
     * Shared by the list view, the title toggle, the load callback and the search handler; created
     * in initView before any of them can fire.
     */
    PhotoBlackListAdapter mAdapter;
    private TextView liter_sider;
    private SideBar sideBar;
    private ListView listview;
    TextView mSearchBtn;
    EditText mEditText;
    /**
     * The full loaded list, used as the source of every search; it stays null until the load
     * returns a non-null result, and searches then start from an empty list.
     */
    List<UserInfo> mTotalList;

    /**
     * Holds the latest search result, which is also the list the adapter shows after any search.
     */
    List<UserInfo> mSearchData = new ArrayList<UserInfo>();
    /**
     * Runs the nickname filters off the main thread; it is shut down in onDestroy.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(10);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_invitecontact);
        initTitle();
        initView();

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The request starts only after onCreate has built the views, because its callback writes
        // into mAdapter.
        loadData();
    }

    private void initView() {
        liter_sider = (TextView) findViewById(R.id.display_zm_invite);
        liter_sider.setVisibility(View.INVISIBLE);
        initSider();

        listview = (ListView) findViewById(R.id.list_invite_contact);
        mSearchBtn = (TextView) findViewById(R.id.search_txt);
        mEditText = (EditText) findViewById(R.id.search_edit);
        // Tapping the search area swaps the placeholder text for the edit box and gives it focus,
        // so the keyboard opens on it.
        findViewById(R.id.search_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchBtn.setVisibility(View.GONE);
                mEditText.setVisibility(View.VISIBLE);
                mEditText.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEditText, 2);
            }
        });
        mEditText.addTextChangedListener(this);
        // Any touch on the list hides the keyboard; see onTouch.
        listview.setOnTouchListener(this);
        mAdapter = new PhotoBlackListAdapter(this);
        listview.setAdapter(mAdapter);
    }

    /**
     * 初始化联系人通讯录侧边栏
     */
    private void initSider() {
        sideBar = (SideBar) findViewById(R.id.side_bar_invite);
        sideBar.setVisibility(View.GONE);
    }

    /**
     * 设置标题栏
     */
    private void initTitle() {
        findViewById(R.id.actionbar_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.actionbar_title)).setText("我屏蔽的人");


        mActionRight = (TextView) findViewById(R.id.right_tv_btn);
        mActionRight.setText(R.string.settting_blist_jc);
        mActionRight.setVisibility(View.VISIBLE);
        mActionRight.setOnClickListener(this);

    }

    private void loadData() {
        showProgressDialog("正在加载...");
        new RequestData().getBlackList(new UICallBack<BlackList>() {
            @Override
            public void onUICallBack(BlackList blackList) {
                // On a null result the list stays as it was, but the progress dialog is still
                // dismissed.
                if (blackList != null) {
                    mTotalList = blackList.list;
                    mAdapter.setData(blackList.list);
                }
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_back:
                closeSoftInPut();
                finish();
                break;
            case R.id.right_tv_btn:
                // The field and the adapter's own flag change together, so the button text matches
                // whether rows show their delete button.
                if (!isDelete) {
                    mAdapter.setDelete(true);
                    isDelete = true;
                    mActionRight.setText("完成");
                } else {
                    mActionRight.setText(R.string.settting_blist_jc);
                    mAdapter.setDelete(false);
                    isDelete = false;
                }
                break;
        }
    }

    private boolean isDelete = false;
    private TextView mActionRight;

    /**
     * 黑名单适配器
     */
    public class PhotoBlackListAdapter extends BaseAdapter {
        /**
         * Starts empty, so getCount is 0 until setData is called; setData keeps the passed list
         * itself rather than a copy.
         */
        List<UserInfo> mData = new ArrayList<UserInfo>();
        private boolean isDelete;

        public List<UserInfo> getData() {
            return mData;
        }

        private Context mContext;

        public void setData(List<UserInfo> data) {
            this.mData = data;
            notifyDataSetChanged();
        }

        /**
         * Checks only the upper bound; the caller passes an index from indexOf that it has already
         * checked is not negative.
         */
        public void removeData(int position) {
            if (position < getCount()) {
                mData.remove(position);
                notifyDataSetChanged();
            }
        }

        public PhotoBlackListAdapter(Context context) {
            mContext = context;
        }

        /**
         * Cached as the row's tag so that recycled rows skip the findViewById lookups.
         */
        private class ViewHolder {

            public TextView mName_b;
            public CircularImageView mImage_b;
            public ImageView mDelete;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int i) {
            return mData.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the id, so ids are not stable when rows are removed.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A recycled row arrives with its holder already set as its tag, so only freshly
            // inflated rows build a new one.
            if (view == null) {
                view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.black_list_item, null);
            }
            ViewHolder vh = null;
            if (view.getTag() != null) {
                vh = (ViewHolder) view.getTag();
            } else {
                vh = new ViewHolder();
                vh.mImage_b = (CircularImageView) view.findViewById(R.id.avatar);
                vh.mName_b = (TextView) view.findViewById(R.id.nick);
                vh.mDelete = (ImageView) view.findViewById(R.id.delete_btn);
                view.setTag(vh);
            }

            vh.mName_b.setText(mData.get(i).nickname);
            // Every bind reapplies the delete-mode flag, so toggling it with setDelete and
            // notifying is enough to update visible rows.
            vh.mDelete.setVisibility(isDelete ? View.VISIBLE : View.GONE);
            BitmapUtils.displayAvatar(vh.mImage_b,mData.get(i).gender,mData.get(i).avatar);
            // Recycled rows get a new tag and a new listener on each bind, so a click always
            // refers to the current position.
            vh.mDelete.setTag(i);
            vh.mDelete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is fixed at click time to pick the entry. The callback removes
                    // that entry wherever it then sits, even if the list changed meanwhile.
                    final int pos = (Integer) view.getTag();
                    final UserInfo userInfo = mData.get(pos);
                    showProgressDialog(R.string.settting_blist_dialog);
                    new RequestData().delBlackList(userInfo.jid, new UICallBack<Boolean>() {
                        @Override
                        public void onUICallBack(Boolean aBoolean) {
                            // A null reply counts as a failure, the same as false.
                            if (aBoolean != null && aBoolean) {
                                String toast = "成功将\"" + userInfo.nickname + "\"解除屏蔽";
                                showToast(toast);
                                // The entry is found again by identity, because a search may have
                                // replaced mData while the request was running.
                                int index = mData.indexOf(userInfo);
                                if (index >= 0) {
                                    removeData(index);
                                }
                                // When the adapter still holds the loaded list itself, removeData
                                // has already taken the entry out of mTotalList. This loop also
                                // drops every other entry with the same jid, so searches made
                                // after a filtered view no longer show the user.
                                if (mTotalList != null) {
                                    Iterator<UserInfo> iterator = mTotalList.iterator();
                                    while (iterator.hasNext()) {
                                        UserInfo user = iterator.next();
                                        if (userInfo.jid.equals(user.jid)) {
                                            iterator.remove();
                                        }
                                    }
                                }
                            } else {
                                showToast("操作失败，请稍后重试");
                            }
                            dismissProgressDialog();
                        }
                    });


                }
            });
            return view;
        }

        private boolean isSelect(String phone) {
            if (mData != null) {
                for (int i = 0; i < mData.size(); i++) {
                    if (phone.equals(mData.get(i))) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }

        /**
         * Re-binding through notifyDataSetChanged shows or hides the delete button on every
         * visible row.
         */
        public void setDelete(boolean isDelete) {
            this.isDelete = isDelete;
            notifyDataSetChanged();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit runs a new search, even one that empties the box.
        final String key = s.toString();
        searchBuddy(key);
    }

    public void searchBuddy(final String key) {
        // The copy is taken on the main thread, so the worker never reads mTotalList while an
        // unblock is removing from it. For example, with entries Ann and Anna, key "Ann" keeps
        // both and key "na" keeps only Anna.
        final List<UserInfo> temp = mTotalList != null ? new ArrayList<UserInfo>(mTotalList) : new ArrayList<UserInfo>();
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                final List<UserInfo> result = new ArrayList<UserInfo>();
                // An empty key matches everything, so clearing the box shows the whole list again.
                if (!TextUtils.isEmpty(key)) {
                    for (int i = 0; i < temp.size(); i++) {
                        if (temp.get(i).nickname.contains(key)) {
                            result.add(temp.get(i));
                        }
                    }
                } else {
                    result.addAll(temp);
                }
                // Only the message code 0 is handled; the result travels in the message object.
                handler.obtainMessage(0, result).sendToTarget();
            }

        });
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so results are
     * applied there and may touch the adapter.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0: //搜索联系人
                    // The adapter takes this task's own result list, which no search thread
                    // changes afterwards.
                    mSearchData = (List<UserInfo>) msg.obj;
                    mAdapter.setData(mSearchData);
                    break;
            }

            // Returning false lets the handler's own handleMessage run as well; that handler does
            // not override it.
            return false;
        }
    });

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        closeSoftInPut();
        // Returning false leaves the touch unconsumed, so the list still scrolls and rows still
        // take clicks.
        return false;
    }

    @Override
    protected void onPause() {
        // Hides the keyboard before the activity leaves the screen.
        closeSoftInPut();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // shutdown lets searches already running finish but takes no new ones.
        executorService.shutdown();
        super.onDestroy();
    }

    /**
     * Uses the edit box's window token, so it works whichever view has focus; mEditText must
     * already be set by initView.
     */
    public void closeSoftInPut() {
        InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0); // 隐藏键盘
    }
}
