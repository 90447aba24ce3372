/*
 * Shows a list of notification messages whose types a subclass chooses, read from NotifyMsgDAO and
 * parsed from each record's JSON body into the subclass type T. onCreate sets up the title bar,
 * the list and a footer, and wraps MyAdapter in a HeaderAndFooterAdapter. Each onResume runs a
 * background Job that loads messages, hands them to the adapter on the UI thread, then attaches an
 * empty view and marks the loaded types read. Tapping the footer reloads read history, the clear
 * button deletes every message of these types after a confirm dialog, and a long press deletes one
 * message by rowid.
 */
package com.lorvelix.components.common.controller.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelix.components.common.controller.adapter.HeaderAndFooterAdapter;
import com.lorvelix.components.common.db.dao.NotifyMsgDAO;
import com.lorvelix.components.common.db.data.BaseNotifyMsg;
import com.lorvelix.components.common.db.data.BaseNotifyMsgWarper;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.threading.Job;
import com.lorvelix.ui.activity.QDBaseActivity;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.SystemUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the wrapper each msg_body is parsed into; because generics are erased, getDataClass must
 * return T's class so Gson can build instances.
 */
public abstract class BaseNotifyActivity<T extends BaseNotifyMsgWarper> extends QDBaseActivity {

    protected View mTitleBar;

    /**
     * Starts disabled and is enabled only after a load finds at least one message.
     */
    public TextView mBtnClear;
    protected TextView mTvTitle;
    protected View mEmptyView;
    protected ListView mLv;
    protected View mFooterView;
    protected View mProgress;
    protected TextView mTVFooter;

    public NotifyMsgDAO mDAO;

    public Context mContext;

    HeaderAndFooterAdapter mOuterAdapter;
    public MyAdapter mAdapter;

    private Class<T> mClass;

    private Gson mGson = new Gson();
    /**
     * Type filter from initMsgTypes, passed to every query, the read-state update and deleteAll,
     * so all of them act on the same set of types.
     */
    int[] mMsgTypes;

    /**
     * Kept as fields so the dialogs' own button listeners can dismiss them.
     */
    Dialog mDialog;
    Dialog mDeleteDialog;

    protected ImageView mImbtBack;
    protected TextView mTvEmpty;

    /**
     * The list has no height until layout, so the empty view is resized to the list's height once
     * the window gains focus; before the first load finishes the empty view is still null and this
     * is skipped.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (mEmptyView != null) {
                int height = mLv.getHeight();
                mEmptyView.getLayoutParams().height = height;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTintManager.setTintColor(0);

        mContext = this;
        // mClass and mMsgTypes must be set here, before onResume starts the first query that reads
        // them.
        mClass = getDataClass();
        mDAO = new NotifyMsgDAO();
        mMsgTypes = initMsgTypes();

        setContentView(R.layout.act_photo_notify);

        mImbtBack = (ImageView) findViewById(R.id.navi_btn_back);
        mImbtBack.setOnClickListener(mClickListener);
        mTitleBar = findViewById(R.id.title_bar);
        mBtnClear = (TextView) findViewById(R.id.navi_right_tv_btn);
        mTvTitle = (TextView) findViewById(R.id.navi_tv_title);



        mBtnClear.setSelected(true);
        mBtnClear.setOnClickListener(mClickListener);

        mLv = (ListView) findViewById(R.id.lv);
        mAdapter = new MyAdapter();
        mOuterAdapter = new HeaderAndFooterAdapter(mAdapter);
        mLv.setAdapter(mOuterAdapter);
        mLv.setOnItemClickListener(mItemClickListener);
        mLv.setOnItemLongClickListener(mItemLongClickListener);

        // Inflated against mLv without attaching, so it gets list layout params; it is added as a
        // footer only when read messages exist.
        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.item_loading_with_txt, mLv, false);
        mProgress = mFooterView.findViewById(R.id.pg_loading);
        mProgress.setVisibility(View.GONE);

        int padding = SystemUtils.dpToPx(mContext, 18.0F);
        mFooterView.setPadding(0, padding, 0, padding);

        mTVFooter = (TextView) mFooterView.findViewById(R.id.tv_loading);
        mTVFooter.setText("查看较早前的消息...");

        mBtnClear.setEnabled(false);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen picks up messages that arrived in the
        // meantime.
        intialData();
    }

    /**
     * Loads unread messages, or read ones if there are none, off the UI thread.
     */
    private void intialData() {
        new Job() {
            @Override
            protected void run() {
                List<BaseNotifyMsg> list = mDAO.queryMsgListByMsgTypesAndState(mMsgTypes, false);
                if (list != null && list.size() > 0) {
                    final List<T> msgs = generalDataFromBaseNotifyMsg(list);
                    // A count of read messages above zero means older history exists, so the
                    // footer is shown to let the user load it.
                    final int count = mDAO.queryMsgCountByMsgTypesAndState(mMsgTypes, true);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The parent check keeps repeated resumes from adding the same footer
                            // more than once.
                            if (count > 0 && mFooterView.getParent() == null) {
                                mOuterAdapter.addFooterView(mFooterView);
                            }
                            mAdapter.setData(msgs);
                            mBtnClear.setEnabled(true);
                            Log.w("testdata","newData:"+mAdapter.mData.size());
                        }
                    });
                } else {
                    // No unread messages: show the read ones directly, without a footer, since
                    // there is nothing older to expand.
                    list = mDAO.queryMsgListByMsgTypesAndState(mMsgTypes, true);
                    if (list != null && list.size() > 0) {
                        final List<T> msgs = generalDataFromBaseNotifyMsg(list);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mBtnClear.setEnabled(true);
                                mAdapter.setData(msgs);
                                Log.w("testdata","oldData:"+mAdapter.mData.size());
                            }
                        });
                    } else {
                        // Nothing stored at all: only the clear button is disabled, and the
                        // adapter keeps whatever it already held.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mBtnClear.setEnabled(false);
                            }
                        });
                    }
                }
                Log.w("testdata",""+mAdapter.mData.size());
            }

            @Override
            protected void onPostRun() {
                super.onPostRun();
                if (mEmptyView == null) {
                    mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_view, mLv, false);
                    int height = mLv.getHeight();
                    mEmptyView.getLayoutParams().height = height;
                    mTvEmpty = (TextView) mEmptyView.findViewById(R.id.tv_empty_no_draw);
                    mTvEmpty.setText("暂无通知");
                    mTvEmpty.setVisibility(View.VISIBLE);
                }
                if (mEmptyView.getParent() == null) {
                    mOuterAdapter.addEmptyView(mEmptyView);
                }
                // state change to read
                mDAO.updateReadStateByMstTypes(mMsgTypes);
            }
        }.start();
    }

    /**
     * Each record's msg_body JSON is parsed into the subclass type; a record without a body is
     * left out. The raw record is kept in mMsg so its rowid is available for single deletes.
     */
    final List<T> generalDataFromBaseNotifyMsg(List<BaseNotifyMsg> list) {
        List<T> msgs = new ArrayList<T>();
        for (int i = 0; i < list.size(); i++) {
            BaseNotifyMsg msg = list.get(i);
            T t = mGson.fromJson(msg.msg_body, mClass);
            if (t == null) {
                continue;
            }
            t.mMsg = msg;
            msgs.add(t);
        }
        return msgs;
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.navi_btn_back:
                    onBackPressed();
                    break;
                case R.id.navi_right_tv_btn:
                    // The dialog is not cancelable, so only the clear or cancel button closes it.
                    mDialog = DialogUtils.generateDialog(mContext, "确定要清空所有消息？", "清空", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mDialog.dismiss();
                            deleteAllMsg();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mDialog.dismiss();
                        }
                    });
                    mDialog.setCancelable(false);
                    mDialog.show();
                    break;
            }
        }
    };

    /**
     * Does nothing when the list is empty. On success the adapter is cleared and the footer
     * removed, because no history remains; on failure only the progress dialog closes and a toast
     * is shown.
     */
    final void deleteAllMsg() {
        if (mAdapter.getCount() > 0) {
            showProgressDialog("");
            // Not cancelable, so the user cannot leave the dialog while deleteAll is still
            // running.
            mProgressDialog.setCancelable(false);
            new Job() {
                @Override
                protected void run() {
                    if (mDAO.deleteAll(mMsgTypes)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.clear();
                                mOuterAdapter.removeFooterView(mFooterView);
                                dismissProgressDialog();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                Toast.makeText(mContext, "操作失败", 5000).show();
                            }
                        });
                    }
                }
            }.start();
        }
    }

    /**
     * Replaces the list with every read message of these types. Because onPostRun already marked
     * the unread ones read, this includes the messages shown before.
     */
    final void loadHistory() {
        mProgress.setVisibility(View.VISIBLE);
        mTVFooter.setText("正在加载...");
        new Job() {
            @Override
            protected void run() {
                List<BaseNotifyMsg> list = mDAO.queryMsgListByMsgTypesAndState(mMsgTypes, true);
                if (list != null && list.size() > 0) {
                    final List<T> msgs = generalDataFromBaseNotifyMsg(list);
                    // mLv.post runs the update on the UI thread, as runOnUiThread does elsewhere.
                    mLv.post(new Runnable() {
                        @Override
                        public void run() {
                            mOuterAdapter.removeFooterView(mFooterView);
                            mOuterAdapter.removeFooterView(mEmptyView);
                            mAdapter.setData(msgs);
                        }
                    });
                } else {
                    mLv.post(new Runnable() {
                        @Override
                        public void run() {
                            mOuterAdapter.removeFooterView(mFooterView);
                            mOuterAdapter.removeFooterView(mEmptyView);
                            // No rows came back, so only the footer and empty view are removed and
                            // the list is refreshed.
                            mOuterAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }.start();
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions map directly onto MyAdapter because no header is added, so the first
            // position past the data is the footer. Example: five messages fill positions 0 to 4,
            // and a tap at 5 loads history.
            if (position == mAdapter.getCount()) {
                loadHistory();
            } else {
                Object object = mAdapter.getItem(position);
                onClickItem(object);
            }
        }
    };
    private AdapterView.OnItemLongClickListener mItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads through the outer adapter; when it yields null for a position, the press is
            // not consumed and no dialog opens.
            Object object = mOuterAdapter.getItem(position);
            if (object != null) {
                final BaseNotifyMsgWarper msg = (BaseNotifyMsgWarper) object;
                ArrayList<String> items = new ArrayList<String>(2);
                items.add("删除");
                items.add("取消");
                mDeleteDialog = DialogUtils.generateListDialog(mContext, items, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mDeleteDialog.dismiss();
                        if (position == 0) {
                            // Deletes by the rowid kept in mMsg on the UI thread; the row leaves
                            // the list only if the DAO reports success.
                            if (mDAO.delete(msg.mMsg.rowid)) {
                                mAdapter.mData.remove(msg);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(mContext, "删除失败", 5000).show();
                            }
                        }
                    }
                });
                if (!mDeleteDialog.isShowing()) {
                    mDeleteDialog.show();
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Receives the T element at the tapped position.
     */
    protected abstract void onClickItem(Object item);

    /**
     * Called once in onCreate; the result feeds every Gson parse.
     */
    protected abstract Class<T> getDataClass();

    /**
     * Called once in onCreate; the array is reused for all later DAO calls.
     */
    protected abstract int[] initMsgTypes();

    /**
     * Builds the row for one element; MyAdapter.getView delegates here with the element already
     * looked up.
     */
    protected abstract View getViewImpl(T data, int position, View convertView, ViewGroup parent);

    public class MyAdapter extends BaseAdapter {

        public List<T> mData = new ArrayList<T>();

        protected MyAdapter() {

        }

        /**
         * Empties the old list, then adopts the caller's list as the backing list, so later clear
         * and remove calls change that list.
         */
        public void setData(List<T> data) {
            if (mData != null) {
                mData.clear();
            }
            mData = data;
            notifyDataSetChanged();
        }

        /**
         * Appends to the current list, or adopts the given list when none is held.
         */
        public void addData(List<T> data) {
            if (mData == null) {
                mData = data;
            } else {
                mData.addAll(data);
            }
            notifyDataSetChanged();
        }

        public void clear() {
            mData.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the list view and the footer position check see zero
            // rows.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public T getItem(int arg0) {
            return mData == null ? null : mData.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // The row id is just the position.
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getViewImpl(getItem(position), position, convertView, parent);
        }

    }

}
