/*
 * Loads up to 50 drift message index rows through LoadMessageJob and lists them with MyAdapter,
 * showing an empty image and text when none come back. mData is the shared row list: the load
 * replaces it, handleNewMsg pushes live updates from the DriftMsgEngine handler to the top, and
 * clicks, long presses and deletes find their row through the position each ViewHolder stores.
 * Tapping a row opens ReplyChatActivity for a result and marks the row read; that result can mark
 * matching rows read or rerun the load. A long press opens a list dialog whose first item leads to
 * a confirm dialog that removes the row and passes it to the engine's delete-and-blacklist call.
 * The handler is registered in onCreate and unregistered in onDestroy.
 */
package com.lorvelix.components.drift.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelix.components.chance.util.GaussFilter;
import com.lorvelix.components.chance.utils.ChanceUtil;
import com.lorvelix.components.drift.R;
import com.lorvelix.components.drift.db.dao.DriftMsgIndexDAO;
import com.lorvelix.components.drift.db.entity.DriftMessage;
import com.lorvelix.components.drift.db.entity.DriftMessageIndex;
import com.lorvelix.components.drift.db.entity.INotifyMsg;
import com.lorvelix.components.drift.engine.DriftEngine;
import com.lorvelix.components.drift.engine.DriftMsgEngine;
import com.lorvelix.components.drift.ui.view.MsgIndexDeleteItemView;
import com.lorvelix.components.drift.utils.DriftUtil;
import com.lorvelix.group.MediaManager;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.threading.Job;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Deprecated
public class MsgListActivity extends QDActivity implements  OnClickListener {
    private static final String TAG = "MsgListActivity";

    /**
     * Request code for ReplyChatActivity; onActivityResult acts only when this code comes back
     * with RESULT_OK.
     */
    public static final int REPLY_LIST_QEQUEST = 2010;
    /**
     * When the launching intent carries this value under ACTION_TYPE_KEY, initViews shows the home
     * entry button; any other value, including the default 0, leaves it as the layout has it.
     */
    public static final int ACTION_TYPE_NOTIFY_MSG = 1;
    public static final String ACTION_TYPE_KEY = "ACTION_TYPE_KEY";

    /**
     * Kept so onActivityResult can start the same load again when the reply screen asks for a
     * refresh.
     */
    private Job mRefreshJob;
    private int mActionType = 0;
    private GaussFilter mGaussFilter;

    private ListView mMsgIndexLv;
    ImageView mIvEmpty;
    TextView mTvEmpty;
    private TextView mTvEntry;
    MyAdapter mAdapter;
    Dialog mDialog;
    Dialog mDeleteDialog;
    private RelativeLayout mRootLayout;
    /**
     * Shared row list; null until the first load or live message arrives, which getCount treats as
     * zero rows.
     */
    List<DriftMessageIndex> mData;
    /**
     * Position of the row last long-pressed, read later by deleteMessage once both dialogs are
     * confirmed.
     */
    int mCurrentLongClickId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.gc();
        setContentView(R.layout.activity_components_drift_msg_list);
        mTintManager.setStatusBarTintResource(com.lorvelix.qdhuoxing.R.color.transparent);
        mActionType = getIntent().getIntExtra(ACTION_TYPE_KEY, 0);

        DriftEngine.getInstance().loadTodaySetting();

        initViews();

        // Registering here and unregistering in onDestroy limits live updates to this activity's
        // lifetime.
        DriftMsgEngine.getInstance().registerObserver(mHandler);
    }
    
    private void initViews() {
        mRootLayout = (RelativeLayout) findViewById(R.id.drift_msg_list_root_layout);
        ImageView btnBack = (ImageView) findViewById(R.id.drift_msg_list_back_btn);
        btnBack.setOnClickListener(this);

        mIvEmpty = (ImageView) findViewById(R.id.drift_msg_list_empty_iv);
        mTvEmpty = (TextView) findViewById(R.id.drift_msg_list_empty_tv);

        mMsgIndexLv = (ListView) findViewById(R.id.drift_msg_listview);

        mTvEntry = (TextView) findViewById(R.id.drift_msg_list_home_btn);
        if (mActionType == ACTION_TYPE_NOTIFY_MSG) {
            mTvEntry.setVisibility(View.VISIBLE);
            mTvEntry.setOnClickListener(this);
        }

        mAdapter = new MyAdapter();
        mMsgIndexLv.setAdapter(mAdapter);

        // The list starts empty; rows appear once the job's refreshMessage posts the query result.
        mRefreshJob = new LoadMessageJob(this);
        mRefreshJob.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.drift_msg_list_back_btn:
                finish();
                break;

            // From a notification entry, goes to the home screen and closes this list so back does
            // not return to it.
            case R.id.drift_msg_list_home_btn:
                startActivity(new Intent(this, HomeActivity.class));
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Moves the index with the same rowid to the top, replacing the old object, or inserts it at
     * the top if no row matches. oldIndex is reset to null after every non-matching row, so it is
     * non-null only when the loop broke on a match, and the second add is skipped. Example: rows
     * with rowid 5 then 7 and a new rowid 7 give the new row then 5; a new rowid 9 gives 9, 5, 7.
     * A null or empty list just gains the one row.
     */
    final void handleNewMsg(DriftMessageIndex newIndex) {
        DriftMessageIndex oldIndex = null;
        if (mData == null) {
            mData = new ArrayList<DriftMessageIndex>();
        }
        for (int i = 0; i < mData.size(); i++) {
            oldIndex = mData.get(i);
            if (oldIndex.rowid == newIndex.rowid) { //找到并进行替换
                mData.remove(oldIndex);
                mData.add(0, newIndex);
                break;
            }
            oldIndex = null;
        }
        if (oldIndex == null) {
            mData.add(0, newIndex);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void refreshMessage() {
        // Reads at most 50 rows from offset 0 on the caller's thread; only the assignment and the
        // view changes are posted to the UI thread.
        final List<DriftMessageIndex> data = DriftMsgIndexDAO.queryAll(0, 50);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mData = data;
                // Null and an empty list both show the empty image and text.
                if (mData != null && mData.size() > 0) {
                    mIvEmpty.setVisibility(View.GONE);
                    mTvEmpty.setVisibility(View.GONE);
                } else {
                    mIvEmpty.setVisibility(View.VISIBLE);
                    mTvEmpty.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public DriftMessageIndex getItem(int position) {
            return mData == null ? null : mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, so ids shift whenever rows are inserted or removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New rows build a MsgIndexDeleteItemView and cache its child views in a ViewHolder
            // tag; recycled rows reuse that tag.
            if (convertView == null) {
                convertView = new MsgIndexDeleteItemView(parent.getContext());
                ViewHolder holder = new ViewHolder();
                holder.tvName = (TextView) convertView.findViewById(com.lorvelix.qdhuoxing.R.id.tv_name);
                holder.tvTime = (TextView) convertView.findViewById(com.lorvelix.qdhuoxing.R.id.tv_time);
                holder.ivAvatar = (ImageView) convertView.findViewById(com.lorvelix.qdhuoxing.R.id.iv_avatar);
                holder.newMsgLayout = (LinearLayout) convertView.findViewById(com.lorvelix.qdhuoxing.R.id.new_msg_layout);
                holder.tvNewMsg = (TextView) convertView.findViewById(com.lorvelix.qdhuoxing.R.id.new_msg_tv);
                convertView.setTag(holder);
            }
            ((MsgIndexDeleteItemView) convertView).setOnLongClickListener(mOnLongClickListener);
            ((MsgIndexDeleteItemView) convertView).setOnClickListener(mClickListener);
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // Set on every bind because recycled views move between rows; the click and long-click
            // handlers read it back from the tag to find the row in mData.
            holder.position = position;

            DriftMessageIndex index = getItem(position);
            /* 漂流瓶消息 */
            String nickName = index.nick_name;
            String gender = index.msg_gender;
            String city = index.msg_city;
            String avatarMd5 = index.msg_avatar_url;

            /* 瓶子类型为 "1" 时，取瓶子里的信息 */
            if ("1".equals(index.bottle_type)) {
                city = index.bottle_city;
                nickName = index.bottle_nickname;
                gender = index.bottle_gender;
                avatarMd5 = index.bottle_avatar;
            }

            // An empty mapped city falls back to the default city string.
            city = DriftUtil.getCity(city);
            if (TextUtils.isEmpty(city)) {
                city = getString(R.string.drift_default_city_name);
            }
            // Multiplying by 1000L treats _time as seconds and works in long arithmetic, so
            // 1,500,000,000 becomes 1,500,000,000,000 milliseconds without int overflow.
            holder.tvTime.setText(city + " | " + DriftUtil.getFormatTime(index._time * 1000L));

            // Falls back to the sender jid when no nickname is set, then masks the result with
            // hideNickname.
            nickName = TextUtils.isEmpty(nickName) ? index.msg_jid : nickName;
            nickName = DriftUtil.hideNickname(nickName);
            holder.tvName.setText(nickName);

            // Avatar order: a stored avatar key becomes a download URL; else a default picture for
            // the row's gender; else a default for the current user's gender with the second flag
            // true.
            if (!TextUtils.isEmpty(avatarMd5)) {
                ImageLoader.getInstance().displayImage(MediaManager.buildDownloadUrl(avatarMd5, true, "avatar"), holder.ivAvatar);
            } else if (!TextUtils.isEmpty(gender)) {
                int avatarRes = ChanceUtil.getDefaultDrawId(gender, false);
                holder.ivAvatar.setImageResource(avatarRes);
            } else {
                int avatarRes = ChanceUtil.getDefaultDrawId(CurrentUser.getUserInfo().gender, true);
                holder.ivAvatar.setImageResource(avatarRes);
            }

            // The badge shows the unread count only when it is positive; zero or less hides it.
            if (index.msg_unreadnum > 0) {
                holder.newMsgLayout.setVisibility(View.VISIBLE);
                holder.tvNewMsg.setText(index.msg_unreadnum + "");
            } else {
                holder.newMsgLayout.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    class ViewHolder {
        TextView tvName;
        TextView tvTime;
        ImageView ivAvatar;
        LinearLayout newMsgLayout;
        TextView tvNewMsg;
        int position;
    }

    /**
     * Holds the activity weakly so a pending job does not keep a finished activity alive; if it
     * has been collected, run does nothing.
     */
    private static class LoadMessageJob extends Job {
        private final WeakReference<MsgListActivity> mActivity;

        public LoadMessageJob(MsgListActivity msgListActivity) {
            mActivity = new WeakReference<MsgListActivity>(msgListActivity);
        }

        @Override
        protected void run() {
            MsgListActivity activity = mActivity.get();
            if (activity != null) {
                activity.refreshMessage();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // The background is set on each start and dropped in onStop so the drawable is not
            // held while hidden; an OutOfMemoryError while loading it is logged and the screen
            // stays without it.
            mRootLayout.setBackgroundResource(R.drawable.record_bottle_reply_bg);
        } catch (OutOfMemoryError o) {
            LogUtil.logError(TAG, "onStart setBackgroundResource", o);
            System.gc();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mRootLayout.setBackgroundResource(0);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the screen clears the engine's new-message flag.
        DriftEngine.getInstance().setNewMsgFlag(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        DriftMsgEngine.getInstance().unRegisterObserver(mHandler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REPLY_LIST_QEQUEST && resultCode == RESULT_OK) {
            // Type 1 carries a DriftMessage whose matching rows are marked read; type 2 reloads
            // the whole list; other values do nothing.
            int resultType = data.getIntExtra("RESULT_TYPE_KEY", 0);
            if (resultType == 1) {
                //有新消息的时候，做一次已读处理
                DriftMessage newMessage = (DriftMessage) data.getSerializableExtra("EXTRA_NEW_MESSAGE");
                clearUnread4NewMsg(newMessage);

            } else if (resultType == 2) {
                //刷新列表
                mRefreshJob.start();
            }
        }
    }

    /**
     * Marks read every row whose bottle_md5 and talker_jid both equal the message's, so several
     * matching rows are all cleared.
     */
    private void clearUnread4NewMsg(DriftMessage newMessage) {
        DriftMessageIndex msgIndex = null;
        for (int i = 0; i < mData.size(); i++) {
            msgIndex = mData.get(i);
            if (msgIndex.bottle_md5.equals(newMessage.bottle_md5)
                    && msgIndex.talker_jid.equals(newMessage.talker_jid)) {
                readItem(msgIndex);
            }
        }
    }

    /**
     * Zeroes the unread count in memory and persists it through updateState, passing the row's
     * current status and 0, only when it was positive; the adapter is refreshed either way.
     */
    final void readItem(DriftMessageIndex msgIndex) {
        if (msgIndex.msg_unreadnum > 0) {
            msgIndex.msg_unreadnum = 0;
            DriftMsgIndexDAO.updateState(
                    msgIndex.talker_jid,
                    msgIndex.bottle_md5,
                    msgIndex.msg_status,
                    0);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Shared by all rows: opens the reply chat for the tapped row with action type 0, then marks
     * the row read at once instead of waiting for the result.
     */
    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewHolder holder = (ViewHolder) v.getTag();
            DriftMessageIndex index = mData.get(holder.position);
            Intent intent = new Intent();
            intent.setClass(MsgListActivity.this, ReplyChatActivity.class);
            intent.putExtra("ACTION_TYPE_KEY", 0);
            intent.putExtra("EXTRA_MSGINDEX", index);
            startActivityForResult(intent, REPLY_LIST_QEQUEST);

            readItem(index);
        }
    };

    private OnLongClickListener mOnLongClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            ViewHolder holder = (ViewHolder) v.getTag();
            // Saved before any dialog opens so the confirmed delete knows which row to remove.
            mCurrentLongClickId = holder.position;

            String[] items = getResources().getStringArray(R.array.shield_msg_list);
            String title = getResources().getString(R.string.drift_main_title_text);
            List<String> list = Arrays.asList(items);
            // The list dialog is built once and reused; every item choice dismisses it, and only
            // item 0 leads to the delete confirmation.
            if (mDialog == null) {
                mDialog = DialogUtils.generateListDialog(MsgListActivity.this, list, title, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        switch (position) {
                            case 0:
                                showDeleteDialog();
                                break;
                        }
                        mDialog.dismiss();
                    }
                });
            }
            mDialog.show();
            // Returning true consumes the long press so the row's plain click does not also fire.
            return true;
        }
    };

    /**
     * Built once and reused; confirm deletes and then dismisses, cancel only dismisses.
     */
    final void showDeleteDialog() {
        if (mDeleteDialog == null) {
            mDeleteDialog = DialogUtils.generateDialog(
                    this,
                    R.string.drift_messagelist_shield_item_hint,
                    R.string.confirm,
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteMessage();
                            mDeleteDialog.dismiss();
                        }
                    },
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDeleteDialog.dismiss();
                        }
                    });
        }
        mDeleteDialog.show();
    }

    final void deleteMessage() {
        // The bounds check skips the delete when the saved position no longer fits the list, as
        // when it shrank in the meantime.
        if (mCurrentLongClickId >= 0 && mCurrentLongClickId < mData.size()) {
            DriftMessageIndex index = mData.remove(mCurrentLongClickId);
            // The row is taken out of the list before the engine call, and the list is refreshed
            // from memory, not reloaded from the database.
            DriftMsgEngine.getInstance().deleteMsgIndexAdd2Black(index);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Acts only on what 20 whose notify type is 2, treating the object as a DriftMessageIndex and
     * moving it to the top; every message is logged.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.verbose(TAG, "handleMessage - what - " + msg.what);
            switch (msg.what) {
                case 20:
                    INotifyMsg notiMsg = (INotifyMsg) msg.obj;
                    if (notiMsg.getNotifyMsgType() == 2) {
                        DriftMessageIndex index = (DriftMessageIndex) msg.obj;
                        LogUtil.verbose(TAG, "handleMessage - type - " + index.msg_type);
                        handleNewMsg(index);
                    }
                    break;
            }
        }
    };
}
