/*
 * Loads the stored drift messages for one bottle and talker on a background task, adds a farewell
 * message when one is needed, and shows them in a list; text, recorded audio and picked images are
 * then sent as replies through DriftMsgEngine. Incoming messages reach a Handler registered with
 * the message engine and are appended only when they match the current conversation. Reporting
 * asks for confirmation, sends a report request, then offers deletion, which blacklists the talker
 * and closes the screen. finish() hands back one result code saying whether a new message arrived,
 * messages were deleted or a reply was sent.
 */
package com.lorvelix.components.drift.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.components.chance.ui.dialog.BottomTwoBtnVerDialog;
import com.lorvelix.components.drift.db.dao.DriftMsgDAO;
import com.lorvelix.components.drift.db.entity.DriftBottle;
import com.lorvelix.components.drift.db.entity.DriftMessage;
import com.lorvelix.components.drift.db.entity.DriftMessageIndex;
import com.lorvelix.components.drift.db.entity.INotifyMsg;
import com.lorvelix.components.drift.engine.DriftEngine;
import com.lorvelix.components.drift.engine.DriftMsgEngine;
import com.lorvelix.components.drift.engine.VideoEngine;
import com.lorvelix.components.drift.entity.BoxInfo;
import com.lorvelix.components.drift.model.ImageModel;
import com.lorvelix.components.drift.ui.adapter.DiftMsgAdapter;
import com.lorvelix.components.drift.utils.DriftUtil;
import com.lorvelix.group.BuddyApi;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.activity.UGCCameraActivity;
import com.lorvelix.ui.tools.MainThreadPoster;
import com.lorvelix.ui.view.AudioViewForMsg;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.MsgCommonView;
import com.lorvelix.ui.view.QdProgressDialog;
import com.lorvelix.utils.AudioUtil;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.NetworkHelper;
import com.tendcloud.tenddata.TCAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Expects its launch intent to carry ACTION_TYPE_KEY plus either an "EXTRA_BOTTLE" serializable
 * (reply mode) or an EXTRA_MSGINDEX serializable (index mode); both modes call getExtras() with no
 * null check, so the matching extra must be present.
 */
public class ReplyChatActivity extends QDActivity {

    private static final String TAG = "ReplyChatActivity";
    /**
     * Default mode when ACTION_TYPE_KEY is absent: history is loaded using the DriftMessageIndex
     * passed as EXTRA_MSGINDEX.
     */
    public static final int ACTION_TYPE_FROM_MSGINDEX = 0; // 从消息索引列表加载
    /**
     * Reply mode reads a DriftBottle from the extra named "EXTRA_BOTTLE", which has no constant in
     * this class.
     */
    public static final int ACTION_TYPE_REPLAY_BOTTLE = 1; // 从捞到的漂流瓶回复

    public static final String ACTION_TYPE_KEY = "ACTION_TYPE_KEY"; // 加载类型的key，加载类型有2组
    public static final String EXTRA_MSGINDEX = "EXTRA_MSGINDEX";
    @Deprecated
    public static final String EXTRA_FRIEND = "EXTRA_FRIEND";
    /**
     * Holds the serializable DriftMessage kept in mNewMsg; it is only put together with
     * RESULT_TYPE_HAS_NEW_MESSAGE.
     */
    public static final String EXTRA_NEW_MESSAGE = "EXTRA_NEW_MESSAGE"; // 如果当前聊天有新消息，返回到上面汇报
    /**
     * finish() sends at most one of these three codes and checks them in this order, so a new
     * incoming message hides a deletion or a sent reply.
     */
    public static final int RESULT_TYPE_HAS_NEW_MESSAGE = 1; // 如果当前聊天有新消息，返回到上面汇报
    public static final int RESULT_TYPE_DELETE_MESSAGE = 2; // 如果当前聊天有删除消息，返回到上面汇报
    public static final int RESULT_TYPE_SEND_MESSAGE = 3; // 如果有发送的消息
    public static final String RESULT_TYPE_KEY = "RESULT_TYPE_KEY"; //返回上个界面的key值
    /**
     * Set only in reply mode; when non-null it wins over mMsgIndex as the source of the reported
     * or blacklisted user id.
     */
    private DriftBottle mBottle2Reply;
    /**
     * Read from the intent in index mode, then replaced by whatever saveMsgAndUpdateIndex returns
     * after each sent reply, so in reply mode deletion can switch to the index path once something
     * was sent.
     */
    private DriftMessageIndex mMsgIndex;
    /**
     * Last incoming message that matched this conversation; when non-null, finish() reports
     * RESULT_TYPE_HAS_NEW_MESSAGE.
     */
    private DriftMessage mNewMsg;
    /**
     * Replaced wholesale by the DAO result on the worker thread, then appended to by sends and
     * incoming messages; callers add each message here and to the adapter separately.
     */
    private List<DriftMessage> mDataList = new ArrayList();
    private int mActionType = ACTION_TYPE_FROM_MSGINDEX;

    /**
     * Kept current by the list's scroll listener: true while the last row is visible.
     */
    boolean isLVBottom = true;
    /**
     * Set by DeleteMessageAsyncTask before it closes the screen.
     */
    private boolean hasMsgDeleted = false;
    /**
     * Set by sendReplyMsg; the lowest-priority result in finish().
     */
    private boolean hasMsgSended = false;
    /**
     * Becomes true once GetMsgTask finishes and is passed to the adapter along with the history.
     */
    boolean mFinishLoadHistory = false;

    ImageView btnRight;
    TextView mTitleTv;
    Context mContext;
    Activity mActivity;
    @AndroidView(R.id.msg_list)
    public ListView mMsgLv;
    @AndroidView(R.id.input_view)
    private MsgCommonView mInputView;
    Dialog mDeleteDialog;
    Dialog mMoreDialog;
    public DiftMsgAdapter mAdapter;
    /**
     * Request code for the UGCCameraActivity pick; onActivityResult handles only this code itself
     * and passes the rest on.
     */
    protected static final int TAKE_PICTURE = 12;
    protected static final int SEND_PICTURE = 13;
    private ProgressDialog mProgressDlg;

    private List<DriftMessage> mLoadHisMsgs;
    /**
     * First loaded message, passed as the template to every createMessage* call and compared with
     * incoming messages; stays null when history is empty, which makes handleNewMsg ignore
     * everything.
     */
    private DriftMessage mCurDriftMsg;
    AudioViewForMsg mAudioViewForMsg;

    /**
     * Registered with DriftMsgEngine in onCreate and unregistered in onDestroy; built with the
     * no-argument constructor during construction, so it runs on the main thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            LogUtil.verbose(TAG, "handleMessage - what - " + msg.what);
            switch (msg.what) {
                // Only what == 20 is handled; the object must implement INotifyMsg, and only
                // notify type 1 is cast to a DriftMessage and shown.
                case 20:
                    int type = ((INotifyMsg) msg.obj).getNotifyMsgType();

                    if (type == 1) {
                        DriftMessage dm = (DriftMessage) msg.obj;
                        LogUtil.verbose(TAG, "handleMessage - type - " + dm.msg_type);
                        handleNewMsg(dm);
                    }

                    break;
            }
        }
    };
    /**
     * Appends an incoming message only when it shares both talker_jid and bottle_md5 with
     * mCurDriftMsg; for example, a message from the same talker about another bottle is dropped.
     * An accepted message goes to mDataList and the adapter, and becomes mNewMsg for finish().
     */
    final void handleNewMsg(DriftMessage msg) {
        // Messages arriving before GetMsgTask finishes, or while history is empty, are dropped,
        // not queued.
        if (mDataList == null || mDataList.size() == 0 || this.mCurDriftMsg == null) {
            return;
        }
        DriftMessage item = this.mCurDriftMsg;
        if (item.talker_jid.equals(msg.talker_jid)
                && item.bottle_md5.equals(msg.bottle_md5)) {
            mDataList.add(msg);
            if (mAdapter != null) {
                mAdapter.addItem(msg);
                mAdapter.notifyDataSetChanged();
            }
            this.mNewMsg = msg;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields keep this activity for use inside the anonymous listeners below.
        this.mContext = this;
        this.mActivity = this;
        RelativeLayout view = (RelativeLayout) getLayoutInflater().inflate(R.layout.activity_component_drift_reply_chat, null);
        setContentView(view);
        // Fills the @AndroidView fields mMsgLv and mInputView from the inflated layout; setupView
        // relies on mMsgLv being set.
        AndroidAutowire.autowire(this, ReplyChatActivity.class);

        mTintManager.setStatusBarTintColor(0);  // 初始化电池条为透明
        mAudioViewForMsg = new AudioViewForMsg(this, view);
        // Falls back to a height of 0 when mTintManager is null.
        mAudioViewForMsg.setStatusBarProvider(new AudioViewForMsg.StatusBarHeightProvider() {
            @Override
            public int getStatusBarHeight() {
                return mTintManager == null ? 0 : mTintManager.getStatusBarHeight();
            }
        });

        // Title and views are set up here while history loads later from onPostCreate, so mAdapter
        // already exists when GetMsgTask delivers data.
        initTitle();
        setupView();
        // From here on incoming messages reach mHandler, but they are ignored until history has
        // loaded.
        DriftMsgEngine.getInstance().registerObserver(mHandler);
    }

    /**
     * Wires the recorder, input bar and list: recorded audio goes to handleSendAudio, text sends
     * go to sendTextMsg, the media button starts the image picker, and scrolling keeps isLVBottom
     * current.
     */
    private void setupView() {

        mAudioViewForMsg.setAudioCallBack(new AudioViewForMsg.AudioCallBack() {
            @Override
            public void onBegin() {
            }

            @Override
            public void OnGotAudio(String audioPath) {
                handleSendAudio(audioPath);
            }
        });

        mInputView = (MsgCommonView) findViewById(R.id.input_view);
        mInputView.init(new MsgCommonView.NaviHeightProvider() {
            @Override
            public int getNaviHeight() {
                return mTintManager == null ? 0 : mTintManager.getNavigationBarHeight();
            }
        }, mMsgLv);
        // Touches on the audio button are consumed only when the recording view exists; keyboard
        // and emoji state are passed on before the event itself.
        mInputView.mOnNormalActionListener = new MsgCommonView.OnAudioTouchListener() {
            @Override
            public boolean onAudioTouch(View v, MotionEvent event, boolean isShowingKeyboard, int keyboardHeight, boolean isShowingEmoji) {
                boolean consume = false;
                if (mAudioViewForMsg != null) {
                    consume = true;
                    mAudioViewForMsg.setShowingKeyboard(isShowingKeyboard, keyboardHeight);
                    mAudioViewForMsg.setShowingEmoji(isShowingEmoji);
                    mAudioViewForMsg.onTouch(v, event);
                }
                return consume;
            }
        };
        mInputView.setHandleEventListener(new MsgCommonView.OnHandleMsgEventListener() {
            @Override
            public void onHandleTextMsgEvent() {
                sendTextMsg();
            }

            @Override
            public void onHandleMediaMsgEvent() {
                // Asks UGCCameraActivity for a single still image with video and GIF turned off;
                // the picked path comes back to onActivityResult under TAKE_PICTURE.
                Intent intent = new Intent();
                intent.putExtra("mode", 4);
                intent.putExtra("just_select_single", true);
                intent.putExtra("video_enable", false);
                intent.putExtra("gif_enable", false);
                intent.setClass(mContext, UGCCameraActivity.class);
                mActivity.startActivityForResult(intent, TAKE_PICTURE);
            }
        });

        mMsgLv.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        // The adapter starts empty here and is filled by GetMsgTask.onPostExecute.
        mAdapter = new DiftMsgAdapter(mContext);
        mMsgLv.setAdapter(mAdapter);
        mMsgLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (view.getFirstVisiblePosition() == 0 && !mFinishLoadHistory
                        && scrollState == SCROLL_STATE_IDLE) {
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last visible row is the last row, e.g. first 10 plus visible 5
                // equals total 15; an empty list (0 + 0 == 0) also counts as bottom.
                if (firstVisibleItem + visibleItemCount == totalItemCount)
                    isLVBottom = true;
                else
                    isLVBottom = false;
            }
        });
    }

    /**
     * Moves the title bar below the status bar by its offset, leaves the title empty until
     * updateTitle has a name, and binds the back and report buttons to mClickListener.
     */
    private void initTitle() {
        View v = findViewById(R.id.title_bar);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
        params.setMargins(0, mTintManager.getStatusBarOffset(), 0, 0);
        v.setLayoutParams(params);

        mTitleTv = (TextView) findViewById(R.id.actionbar_title);
        mTitleTv.setTextColor(getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));
        mTitleTv.setText("");

        ImageView backBtn = (ImageView) findViewById(R.id.actionbar_back);
        backBtn.setImageResource(R.drawable.global_btn_top_return_selector);
        backBtn.setOnClickListener(mClickListener);

        btnRight = (ImageView) findViewById(R.id.right_btn);
        btnRight.setImageResource(com.lorvelix.components.drift.R.drawable.drift_icon_final_report_selector);
        btnRight.setOnClickListener(mClickListener);
        btnRight.setVisibility(View.VISIBLE);
    }

    /**
     * Name precedence: the index's nick_name, or its talker_jid when the nickname is empty;
     * without an index, the bottle's nickname; otherwise an empty string. The shortened name
     * replaces every "%" in drift_reply_title.
     */
    private void updateTitle() {
        String nickName = "";
        String temp = "";
        if (mMsgIndex != null && TextUtils.isEmpty(mMsgIndex.nick_name)) {
            nickName = mMsgIndex.talker_jid;
        } else if (mMsgIndex != null) {
            nickName = mMsgIndex.nick_name;
        } else if (mBottle2Reply != null) {
            nickName = mBottle2Reply.nickname;
        }
        nickName = DriftUtil.shortenNickname(nickName);
        temp = getResources().getString(com.lorvelix.components.drift.R.string.drift_reply_title);
        temp = temp.replace("%", nickName);

        mTitleTv.setText(temp);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has built the list and adapter that the loaded history is put into.
        initData();
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        LogUtil.verbose(TAG, "initData");
        // The argument only travels back as the task result; onPostExecute does not read it.
        new GetMsgTask().execute(String.valueOf(0));
    }

    @SuppressLint("DefaultLocale")
    class GetMsgTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            // Mode falls back to ACTION_TYPE_FROM_MSGINDEX when the extra is missing.
            mActionType = getIntent().getIntExtra(ACTION_TYPE_KEY, ACTION_TYPE_FROM_MSGINDEX);
            if (mActionType == ACTION_TYPE_REPLAY_BOTTLE) {
                mBottle2Reply = (DriftBottle) getIntent().getExtras().getSerializable(
                        "EXTRA_BOTTLE");
                // Queries by the bottle's md5 and jid with the arguments 0 and 500, then adds a
                // farewell message only when nothing was stored yet.
                mDataList = DriftMsgDAO.queryMsgList(mBottle2Reply.md5, mBottle2Reply.jid, 0, 500);
                createFadeMsg(mBottle2Reply);
            } else {
                mMsgIndex = (DriftMessageIndex) getIntent().getExtras().getSerializable(
                        EXTRA_MSGINDEX);
                // Uses bottle_md5 and talker_jid from the index; createFadeMsg() then reads the
                // last stored message, so this query must return at least one.
                mDataList = DriftMsgDAO.queryMsgList(mMsgIndex.bottle_md5, mMsgIndex.talker_jid, 0, 500);
                createFadeMsg();
            }


            return params[0];
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Set before the adapter call below, so addHistoryMsgList always receives true here.
            mFinishLoadHistory = true;
            LogUtil.verbose(TAG, "initData mDataList.size:" + mDataList.size());
            if (mDataList != null && !mDataList.isEmpty()) {
                // The first message becomes the template and the incoming-message filter for the
                // rest of the session.
                mCurDriftMsg = mDataList.get(0);
                LogUtil.verbose(TAG, "get(0) mCurDriftMsg:" + mCurDriftMsg);
            }

            // Runs after doInBackground set mMsgIndex or mBottle2Reply, which updateTitle needs to
            // produce a name.
            updateTitle();
            if (mAdapter != null) {
                LogUtil.verbose(TAG, "mDataList:" + mDataList);
                mAdapter.addHistoryMsgList(mDataList, mFinishLoadHistory);
                mAdapter.notifyDataSetChanged();
                // With no messages the selection is posted 50 ms later; otherwise the list jumps
                // straight to the adapter's hositoryPos.
                if (mAdapter.getMsgCount() == 0) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMsgLv.setSelection(mAdapter.getMsgCount());
                        }
                    }, 50);
                } else {
                    mMsgLv.setSelection(mAdapter.hositoryPos);
                }
            }
        }
    }

    /**
     * 回复前判断是否要创建挥别消息
     *
     * @param bottle 需要挥别的漂流瓶
     */
    private void createFadeMsg(DriftBottle bottle) {
        // Only a bottle with no stored messages gets a farewell message, built from the bottle,
        // added to the list and saved through the DAO.
        if (mDataList.size() == 0) {
            DriftMessage msg = DriftMsgEngine.getInstance()
                    .createFadeMsgFromBottle(bottle);
            mDataList.add(msg);
            DriftMsgDAO.save(msg);
        }
    }

    /**
     * Adds a farewell message built from the last stored message and saves it, unless that
     * message's type is already 4 or 1002001; precondition: mDataList is not empty.
     */
    private void createFadeMsg() {
        final DriftMessage msg = mDataList.get(mDataList.size() - 1);
        if (msg.msg_type != 4 && msg.msg_type != 1002001) {
            DriftMessage fadeMsg = DriftMsgEngine.getInstance()
                    .createFadeMsgFromMsg(msg);
            mDataList.add(fadeMsg);
            DriftMsgDAO.save(fadeMsg);
        }
    }

    /**
     * The report button starts the report flow; back goes through finish(), so the result for the
     * caller is set.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.right_btn:
                    report();
                    break;
                case R.id.actionbar_back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Records a sent reply: flags hasMsgSended for finish(), appends to mDataList, saves it and
     * updates the index through the engine, then sends it. It does not touch the adapter; each
     * caller adds the item itself.
     */
    final void sendReplyMsg(DriftMessage msg) {
        LogUtil.verbose(TAG, "sendReplyMsg");

        hasMsgSended = true;
        mDataList.add(msg);

        // Runs before the send below; the returned index replaces mMsgIndex and is used by later
        // report and delete steps.
        mMsgIndex = DriftMsgEngine.getInstance().saveMsgAndUpdateIndex(msg);

        // The listener holds this activity weakly and only refreshes the adapter on success or
        // error.
        DriftMsgEngine.getInstance().sendReplyMsg(msg,
                new DriftRespListener(this));
    }

    @Deprecated
    private void showMoreDialog() {
        String[] listStr = getResources().getStringArray(com.lorvelix.components.drift.R.array.reply_list_more_list);
        String title = getResources().getString(com.lorvelix.components.drift.R.string.drift_main_title_text);
        List<String> items = Arrays.asList(listStr);
        if (mMoreDialog == null) {
            mMoreDialog = DialogUtils.generateListDialog(this, items,
                    title, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            switch (position) {
                                case 0: {// 删除朋友
                                    showDeleteDialog();
                                }
                                break;
                                case 1: {// 举报
                                    report();
                                }
                                break;
                            }
                            mMoreDialog.dismiss();
                        }
                    });
        }

        mMoreDialog.show();
    }

    /**
     * 使用旧的屏蔽、举报接口
     */
    @Deprecated
    private void OLDreport() {
        String userId = null;
        if (mBottle2Reply != null) {
            userId = mBottle2Reply.jid;
        } else if (mMsgIndex != null) {
            userId = mMsgIndex.talker_jid;
        } else {
            showToast("举报失败");
            return;
        }
        new DeleteMessageAsyncTask().execute(userId, null, null);
    }

    /**
     * Without network only an error toast is shown; otherwise a two-button dialog asks first, and
     * only button index 1 leads to realReport.
     */
    final void report() {
        if (!NetworkHelper.getInstance().isNetworkAvailable()) {
            DriftUtil.showToast(this,
                    com.lorvelix.components.drift.R.drawable.toast_err_icon,
                    getString(com.lorvelix.components.drift.R.string.drift_home_network_error),
                    getString(com.lorvelix.components.drift.R.string.drift_home_network_error_retry_later));
        } else {
            BottomTwoBtnVerDialog dialog = new BottomTwoBtnVerDialog(this);
            dialog.setOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 1) {
                        realReport();
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * The bottle's jid wins over the index's talker_jid; with neither, a toast is shown and
     * nothing is sent.
     */
    final void realReport() {
        LogUtil.verbose(TAG, "report");
        String userId = null;
        if (mBottle2Reply != null) {
            userId = mBottle2Reply.jid;
        } else if (mMsgIndex != null) {
            userId = mMsgIndex.talker_jid;
        } else {
            showToast("举报失败");
            return;
        }
        new ReportAsyncTask().execute(userId, null, null);
    }

    /**
     * Sends a report request for params[0] off the main thread, then always shows the delete
     * dialog, whether or not a user id was given.
     */
    public class ReportAsyncTask extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            LogUtil.verbose(TAG, "ReportAsyncTask doInBackground");
            // A null or empty id skips the request.
            if (params != null && params.length > 0 && !TextUtils.isEmpty(params[0])) {
                LogUtil.verbose(TAG, "shield ojid: " + params[0]);
                // Outcome callbacks go to ReportRespListener, which reaches the activity through a
                // weak reference.
                BuddyApi.getInstance().sendRequest(params[0], BuddyApi.TYPE_REPORT,
                        BuddyApi.FROM_DRIFT, null, new ReportRespListener(ReplyChatActivity.this));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void base) {
            super.onPostExecute(null);
            // 弹出删除对话框，按删除时删除消息；点击背景和取消不删除消息
            showDeleteDialog();
        }
    }

    /**
     * The confirm dialog is built once and reused; its delete button closes it and runs
     * deleteMessage, its other button only closes it.
     */
    final void showDeleteDialog() {
        if (mDeleteDialog == null) {
            mDeleteDialog = DialogUtils.generateDialog(this,
                    com.lorvelix.components.drift.R.string.drift_messagelist_shield_item_hint,
                    R.string.delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDeleteDialog.dismiss();
                            deleteMessage();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDeleteDialog.dismiss();
                        }
                    });
        }
        mDeleteDialog.show();
    }

    /**
     * Blacklists the talker in the background, then closes the screen; hasMsgDeleted is set first
     * so finish() can report RESULT_TYPE_DELETE_MESSAGE.
     */
    public class DeleteMessageAsyncTask extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            hasMsgDeleted = true;
            // With an index the engine deletes it and blacklists; in reply mode with no reply sent
            // yet only the bottle's jid is blacklisted, so mBottle2Reply must be set there.
            if (mMsgIndex != null) {
                DriftMsgEngine.getInstance().deleteMsgIndexAdd2Black(mMsgIndex);
            } else {
                DriftMsgEngine.getInstance().add2BlackList(mBottle2Reply.jid, null);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void base) {
            super.onPostExecute(null);
            finish();
        }
    }

    final void deleteMessage() {
        new DeleteMessageAsyncTask().execute(null, null, null);
    }

    /**
     * Sets a result only when something changed; otherwise setResult is not called here.
     * Precedence: new incoming message, then deletion, then sent reply.
     */
    @Override
    public void finish() {
        if (mNewMsg != null) {
            Intent intent = new Intent();
            intent.putExtra(RESULT_TYPE_KEY, RESULT_TYPE_HAS_NEW_MESSAGE);
            intent.putExtra(EXTRA_NEW_MESSAGE, mNewMsg);
            setResult(RESULT_OK, intent);
        } else if (hasMsgDeleted) {
            Intent intent = new Intent();
            intent.putExtra(RESULT_TYPE_KEY, RESULT_TYPE_DELETE_MESSAGE);
            setResult(RESULT_OK, intent);
        } else if (hasMsgSended) {
            Intent intent = new Intent();
            intent.putExtra(RESULT_TYPE_KEY, RESULT_TYPE_SEND_MESSAGE);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    /**
     * Creates a new loading dialog on each call and overwrites mProgressDlg; touchable controls
     * closing on an outside touch, cancleable the back key.
     */
    protected void showProgressDialog(String msg, boolean touchable, boolean cancleable) {
        mProgressDlg = QdProgressDialog.createLoadingDialog(this, msg);
        mProgressDlg.setCanceledOnTouchOutside(touchable);
        mProgressDlg.setCancelable(cancleable);
        mProgressDlg.show();
    }

    @Override
    public void dismissProgressDialog() {
        // Clearing the reference after dismissing makes repeated calls do nothing.
        if (mProgressDlg != null && mProgressDlg.isShowing()) {
            mProgressDlg.dismiss();
            mProgressDlg = null;
        }
    }

    private void reportSuccess(Object result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    private void reportFailed(Object result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    private void reportCancel() {
    }

    @Override
    protected void onDestroy() {
        // Unregisters mHandler so the engine stops posting to it, then releases the audio view.
        DriftMsgEngine.getInstance().unRegisterObserver(mHandler);
        mAudioViewForMsg.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.verbose(TAG, "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
        switch (requestCode) {
            case TAKE_PICTURE:
                if (resultCode == Activity.RESULT_OK) {
                    LogUtil.verbose(TAG, "onActivityResult data:" + data);
                    final String path = data.getStringExtra("path");
                    LogUtil.verbose(TAG, "onActivityResult path:" + path);
                    if (!TextUtils.isEmpty(path)) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendImageMsg(path);
                            }
                        }, 500);
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Creates the image message from the path and mCurDriftMsg, then uploads msg_video_filename
     * under the message's md5 through VideoEngine; the message is sent and shown only when
     * MySendStatusListener.onFinish runs, unlike text and audio, which appear at once.
     */
    final void sendImageMsg(String path) {
        LogUtil.verbose(TAG, "sendImageMsg path:" + path);
        DriftMessage msg = DriftMsgEngine.getInstance().createMessageImage(path, mCurDriftMsg);

        ImageModel imageModel = new ImageModel();
        imageModel.md5 = msg.msg_md5;
        imageModel.mImageFilePath = msg.msg_video_filename;
        VideoEngine.getInstance().replyImgFile(imageModel, new MySendStatusListener(this, msg));
    }

    /**
     * Reply-send callback holding the activity weakly, so a late response after the activity is
     * gone skips the UI refresh; onCancel is handled exactly like onError.
     */
    static class DriftRespListener implements ResultCallback {
        private final WeakReference<ReplyChatActivity> mActivity;

        public DriftRespListener(ReplyChatActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onResp(Object result) {
            // The analytics event and the default-count update run even when the activity is
            // already gone.
            TCAgent.onEvent(QDApplication.getContext().getApplicationContext(), "drift_reply_suc");
            DriftEngine.getInstance().updateDriftDefaultNum();
            final ReplyChatActivity activity = mActivity.get();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (activity.mAdapter != null) {
                            activity.mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }

        @Override
        public void onError(Object result) {
            LogUtil.verbose(TAG, "onError");
            final ReplyChatActivity activity = mActivity.get();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (activity.mAdapter != null) {
                            activity.mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }

        @Override
        public void onCancel() {
            onError(null);
        }
    }

    /**
     * Forwards report outcomes to the activity's report methods only while the activity is still
     * reachable.
     */
    private static class ReportRespListener implements ResultCallback {
        private final WeakReference<ReplyChatActivity> mActivity;

        public ReportRespListener(ReplyChatActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onResp(Object result) {
            LogUtil.verbose(TAG, "onResp");
            final ReplyChatActivity activity = mActivity.get();
            if (activity != null) {
                activity.reportSuccess(result);
            }
        }

        @Override
        public void onError(Object result) {
            LogUtil.verbose(TAG, "onError");
            final ReplyChatActivity activity = mActivity.get();
            if (activity != null) {
                activity.reportFailed(result);
            }
        }

        @Override
        public void onCancel() {
            LogUtil.verbose(TAG, "onCancel");
            final ReplyChatActivity activity = mActivity.get();
            if (activity != null) {
                activity.reportCancel();
            }
        }
    }

    /**
     * Stops recording, then sends only clips longer than 500 ms: a 400 ms or exactly 500 ms clip
     * shows audio_min_failed and its file is deleted. A sent clip is added to the adapter and the
     * list moves to the last row 200 ms later.
     */
    final void handleSendAudio(String audioPath) {
        AudioUtil.getInstance().stopRecording();
        int duration = AudioUtil.getInstance().getDurationMillis(audioPath);
        if (duration > 500) {
            DriftMessage msg = DriftMsgEngine.getInstance().createMessageAudio(audioPath, mCurDriftMsg);
            sendReplyMsg(msg);
            if (mAdapter != null) {
                mAdapter.addItem(msg);
                mAdapter.notifyDataSetChanged();
                MainThreadPoster.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mMsgLv != null) {
                            mMsgLv.setSelection(mAdapter.getCount() - 1);
                        }
                    }
                }, 200);
            }
        } else {
            Toast.makeText(mContext, R.string.audio_min_failed, Toast.LENGTH_SHORT).show();
            LogUtil.verbose(TAG, "mAudioPath:" + audioPath);
            FileUtils.deleteFile(audioPath);
        }
    }

    /**
     * Empty input sends nothing and leaves the field as it is; otherwise the message is built from
     * the text and mCurDriftMsg, sent, shown, and the field cleared.
     */
    final void sendTextMsg() {
        LogUtil.verbose(TAG, "sendTextMsg");
        String msg1 = mInputView.getMsgEditText();
        if (!TextUtils.isEmpty(msg1)) {
            DriftMessage msg = DriftMsgEngine.getInstance().createMessageText(msg1, mCurDriftMsg);
            LogUtil.verbose(TAG, "createMessageText msg.msg_type:" + msg.msg_type);
            LogUtil.verbose(TAG, "createMessageText msg.talker_jid:" + msg.talker_jid);
            sendReplyMsg(msg);
            if (mAdapter != null) {
                mAdapter.addItem(msg);
                mAdapter.notifyDataSetChanged();
                MainThreadPoster.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mMsgLv != null) {
                            mMsgLv.setSelection(mAdapter.getCount() - 1);
                        }
                    }
                }, 200);
            }
            mInputView.clearMsgEditText();
        }
    }

    /**
     * Upload callback for one image reply, holding the activity weakly and the message strongly.
     */
    static class MySendStatusListener implements VideoEngine.SendBottleStatusListener {
        private final WeakReference<ReplyChatActivity> mActivity;
        private final DriftMessage mVideoModel;

        public MySendStatusListener(ReplyChatActivity activity, DriftMessage vm) {
            mActivity = new WeakReference<>(activity);
            mVideoModel = vm;
        }

        @Override
        public void onFailed(String errMsg) {
            ReplyChatActivity activity = mActivity.get();
            if (activity != null) {
            }
        }

        @Override
        public void onFinish(BoxInfo boxInfo) {
            LogUtil.verbose(TAG, "MySendStatusListener onFinish");
            TCAgent.onEvent(QDApplication.getContext(), "drift_send_suc");
            final ReplyChatActivity activity = mActivity.get();
            final DriftMessage vm = mVideoModel;
            LogUtil.verbose(TAG, "GET activity:" + activity);
            LogUtil.verbose(TAG, "GET msg:" + vm);
            // Without the activity or the message the upload result is dropped.
            if (activity == null || vm == null) {
                return;
            }

            LogUtil.verbose("WTEST", "jump 1");
            // Sending and adding to the adapter run on the main thread; the scroll below is posted
            // separately 200 ms later and holds the activity strongly until it runs.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.verbose("WTEST", "jump 2");
                    activity.sendReplyMsg(vm);
                    if (activity.mAdapter != null) {
                        activity.mAdapter.addItem(vm);
                        activity.mAdapter.notifyDataSetChanged();
                    }
                }
            });
            MainThreadPoster.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.verbose("WTEST", "jump 3");
                    if (activity.mMsgLv != null) {
                        LogUtil.verbose("WTEST", "jump 4");
                        activity.mMsgLv.setSelection(activity.mAdapter.getCount() - 1);
                    }
                }
            }, 200);
        }
    }
}
