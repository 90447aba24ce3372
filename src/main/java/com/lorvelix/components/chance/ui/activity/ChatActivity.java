/*
 * Runs the chat screen between the current user and one friend, who arrives as a Serializable
 * intent extra. onCreate inflates the layout, fills the annotated view fields, wires the audio
 * recorder and input bar, then calls setUpView and intialData, which registers mMsgHandler with
 * ChanceEngine, loads profile labels and loads history in pages of 20 through GetMsgTask. Sent
 * text, audio and image messages go through ChanceEngine and show in mAdapter at once. Sent and
 * incoming messages feed addChatRound, which counts runs of messages in one direction and reports
 * each new run through updateFriendly. The returned familiarity drives the top view, which labels
 * are enabled and, at 100, a one-time completion dialog.
 */
package com.lorvelix.components.chance.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.components.chance.adapter.ComponentsMsgAdapter;
import com.lorvelix.components.chance.db.dao.FriendDAO;
import com.lorvelix.components.chance.db.dao.MessageBoxDAO;
import com.lorvelix.components.chance.db.dao.MessageDAO;
import com.lorvelix.components.chance.db.entity.ChanceMessage;
import com.lorvelix.components.chance.db.entity.Friend;
import com.lorvelix.components.chance.engine.ChanceEngine;
import com.lorvelix.components.chance.entity.Lable;
import com.lorvelix.components.chance.network.http.data.ChanceRequestData;
import com.lorvelix.components.chance.network.http.data.response.FriendlyResponse;
import com.lorvelix.components.chance.ui.dialog.BecameFriendDialog;
import com.lorvelix.components.chance.ui.view.ChatTopView;
import com.lorvelix.components.chance.ui.view.FriendlyView;
import com.lorvelix.components.chance.utils.ChanceSPUtil;
import com.lorvelix.components.chance.utils.ChanceUtil;
import com.lorvelix.components.common.controller.TinManagerProvider;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.group.BuddyApi;
import com.lorvelix.group.UserRequester;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.ProfileActivity;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.activity.UGCCameraActivity;
import com.lorvelix.ui.view.AudioViewForMsg;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.MsgCommonView;
import com.lorvelix.utils.AudioUtil;
import com.lorvelix.utils.DateUtils;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;
import com.statusbar.tint.TintManager;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements TinManagerProvider by handing out the mTintManager inherited from QDActivity. The
 * same object supplies the navigation bar height for the input view and the status bar tint
 * colour.
 */
public class ChatActivity extends QDActivity implements TinManagerProvider {
    private static final String TAG = "ChatActivity";
    public static final String EXTRA_FRIEND = "EXTRA_FRIEND";
    private static final String SP_TIP = "chance_chat_tip";
    /**
     * Result code set before finishing when the Next button is pressed, so the calling screen can
     * tell that choice from a plain close.
     */
    public static final int CODE_MATCH_FRIEND = 0x115;
    public static final String EXTRA_TYPE = "EXTRA_TYPE";
    /**
     * Values for the EXTRA_TYPE extra. Only TYPE_FROM_MATH changes the screen's behaviour, and all
     * three map to a source label in the completion analytics event.
     */
    public static int TYPE_FROM_MATH = 1;
    public static int TYPE_FROM_FRIEND = 2;
    public static int TYPE_FROM_NOTIFY = 3;
    Activity mActivity;
    /**
     * Read with Bundle.getInt, so a missing EXTRA_TYPE gives 0, which matches none of the
     * TYPE_FROM_ values.
     */
    public int mFrom;
    AudioViewForMsg mAudioViewForMsg;
    Friend mCurrentFriend;
    @AndroidView(R.id.view_friendly)
    private FriendlyView mFriendlyView;
    @AndroidView(R.id.btn_back)
    private View btnBack;
    @AndroidView(R.id.btn_next)
    private View btnNext;
    @AndroidView(R.id.btn_report)
    private View btnReport;
    @AndroidView(R.id.rl_top)
    ChatTopView mChatTopView;
    ComponentsMsgAdapter mAdapter;
    Dialog mReportDialog;
    Context mContext;
    @AndroidView(R.id.msg_list)
    protected ListView mMsgLv;
    private MsgCommonView mInputView;
    /**
     * Becomes true once a history page returns fewer than 20 rows. From then on, scrolling to the
     * top no longer starts another GetMsgTask.
     */
    boolean mFinishLoadHistory = false;
    private RelativeLayout mRootView;
    private View mTipView;
    /**
     * Set while a completeTip request is in flight so checkCompleteTip cannot send a second one.
     * It is reset only on failure, because success marks the friend as tipped.
     */
    private boolean isCheckTips;
    /**
     * Written in GetMsgTask.doInBackground and read in onPostExecute. AsyncTask orders these two
     * steps for a single task.
     */
    private List<ChanceMessage> mLoadHisMsgs;
    /**
     * One entry per run of consecutive messages in the same direction. The last entry is the run
     * that the next message either extends or ends.
     */
    private ArrayList<ChatRound> mChatRounds = new ArrayList<>();

    /**
     * isSend is true for a run of sent messages and false for a run of received ones. times counts
     * the messages in the run.
     */
    private class ChatRound {
        public boolean isSend;
        public int times;
    }

    private ChanceRequestData mRequestData = new ChanceRequestData();

    /**
     * Receives ChanceEngine notifications and also serves as the poster for delayed and
     * cross-thread UI work. It is registered in intialData and unregistered in onDestroy.
     */
    Handler mMsgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A what value of 17 carries a ChanceMessage. Only messages whose jid equals the open
            // friend's jid are handled, so messages from other chats are ignored.
            if (msg.what == 17) {
                ChanceMessage message = (ChanceMessage) msg.obj;
                if (message != null && mCurrentFriend != null && message.jid.equals(mCurrentFriend.jid)) {
                    setTopBtnState();
                    // Skips a message whose rowid the adapter already holds, so it is neither
                    // shown twice nor counted twice into the chat rounds.
                    if (!mAdapter.isContainItem(message.rowid)) {
                        addChatRound(message);
                        mAdapter.addItem(message);
                        mAdapter.notifyDataSetChanged();
                        // Scrolls to the new message only if the user was already at the bottom.
                        // The 100 ms delay lets the list take in the added row before the
                        // selection moves.
                        if (isLVBottom) {
                            mMsgHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mMsgLv.setSelection(mAdapter.getCount() - 1);
                                }
                            },100);
                        }
                    }
                }
            }
        }
    };

    /**
     * Switches the top bar from Next to Report. It runs as soon as any message is exchanged, and
     * at start for any chat that is not a fresh match.
     */
    final void setTopBtnState() {
        btnNext.setVisibility(View.GONE);
        btnReport.setVisibility(View.VISIBLE);
    }

    /**
     * Kept up to date by the list's onScroll callback and read when an incoming message arrives.
     */
    boolean isLVBottom = true;
    LablesAdapter mLablesAdapter = new LablesAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root is inflated by hand so the same RelativeLayout can be given to AudioViewForMsg
        // as its host.
        mRootView = (RelativeLayout) getLayoutInflater().inflate(R.layout.activity_component_base_msg, null);
        setContentView(mRootView);
        mContext = this;
        mActivity = this;
        // Fills the @AndroidView fields. It must run before mMsgLv is passed to mInputView.init
        // and before setUpView uses the other views.
        AndroidAutowire.autowire(mActivity, ChatActivity.class);
        mAudioViewForMsg = new AudioViewForMsg(this, mRootView);
        // Reports a status bar height of 0 to the audio view.
        mAudioViewForMsg.setStatusBarProvider(new AudioViewForMsg.StatusBarHeightProvider() {
            @Override
            public int getStatusBarHeight() {
                return 0;
            }
        });
        mAudioViewForMsg.setAudioCallBack(new AudioViewForMsg.AudioCallBack() {
            @Override
            public void OnGotAudio(String audioPath) {
                handleSendAudio(audioPath);
            }

            @Override
            public void onBegin() {
            }
        });
        mInputView = (MsgCommonView) findViewById(R.id.input_view);
        // Gives the input view the navigation bar height, or 0 when there is no tint manager,
        // along with the message list it works with.
        mInputView.init(new MsgCommonView.NaviHeightProvider() {
            @Override
            public int getNaviHeight() {
                if (mTintManager == null) {
                    return 0;
                }
                return mTintManager.getNavigationBarHeight();
            }
        }, mMsgLv);
        // Forwards touches on the audio button to the recorder along with the keyboard and emoji
        // panel state. It returns true, consuming the event, only when the recorder exists.
        mInputView.mOnNormalActionListener = new MsgCommonView.OnAudioTouchListener() {
            @Override
            public boolean onAudioTouch(View v, MotionEvent motionEvent, boolean isShowingKeyboard, int keyboardHeight, boolean isShowingEmoji) {
                boolean retValue = false;
                if (mAudioViewForMsg != null) {
                    mAudioViewForMsg.setShowingKeyboard(isShowingKeyboard, keyboardHeight);
                    mAudioViewForMsg.setShowingEmoji(isShowingEmoji);
                    mAudioViewForMsg.onTouch(v, motionEvent);
                    retValue = true;
                }
                return retValue;
            }
        };

        mInputView.setHandleEventListener(new MsgCommonView.OnHandleMsgEventListener() {
            @Override
            public void onHandleTextMsgEvent() {
                sendTextMsg();
            }

            @Override
            public void onHandleMediaMsgEvent() {
                // Opens UGCCameraActivity for one picture with video and GIF disabled, and passes
                // an intent for SendPictureActivity as "pedding_intent". The chosen picture
                // returns to onActivityResult under TAKE_PICTURE.
                final Intent intent = new Intent();
                Intent intenttemp = new Intent();
                intenttemp.setClassName(mContext.getPackageName(), SendPictureActivity.class.getName());
                intent.putExtra("mode", 5);
                intent.putExtra("pedding_intent", intenttemp);
                intent.putExtra("just_select_single", true);
                intent.putExtra("video_enable", false);
                intent.putExtra("gif_enable", false);
                intent.setClass(mContext, UGCCameraActivity.class);
                intent.putExtra("black_mode", true);
                mActivity.startActivityForResult(intent, TAKE_PICTURE);
            }
        });
        setUpView();
        intialData();
    }

    private void intialData() {
        // Registering first means messages that arrive while the rest of the setup runs are
        // already delivered to mMsgHandler.
        ChanceEngine.getInstance().registerObserver(mMsgHandler);
        // The first colour is white at alpha 0x33, about 20% opacity; the second is opaque white.
        mFriendlyView.setColor(Color.argb(0x33, 0xFF, 0xFF, 0xFF), 0xFFFFFFFF);
        mFriendlyView.setWidth(SystemUtils.dpToPx(mContext, 3.0F));
        // Without the EXTRA_FRIEND extra, mCurrentFriend stays null and no history, labels or
        // familiarity are loaded.
        if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable(EXTRA_FRIEND) != null) {
            mCurrentFriend = (Friend) getIntent().getExtras().getSerializable(EXTRA_FRIEND);
            if (mCurrentFriend != null) {
                MessageBoxDAO.updateCountByJid(mCurrentFriend.jid);
                // bg_color is used as a colour resource id. It tints both the top bar and the
                // system bar through mTintManager.
                mChatTopView.setBackgroundColor(getResources().getColor(mCurrentFriend.bg_color));
                mTintManager.setTintColor(getResources().getColor(mCurrentFriend.bg_color));
                ChanceUtil.setFriendAvatar(mCurrentFriend, mFriendlyView);
                mFrom = getIntent().getExtras().getInt(EXTRA_TYPE);
                // A fresh match is a chat opened from matching with familiarity still 0. It shows
                // Next instead of Report until a message is exchanged.
                if (mFrom == TYPE_FROM_MATH && mCurrentFriend.friendly == 0) {
                    if (mCurrentFriend != null) {
                        // Sends the user's own recorded audio to the new match, then drops the local message record
                        String localAudioPath = ChanceSPUtil.getMyAudioPath(mContext);
                        File file = new File(localAudioPath);
                        if (file.exists() && file.isFile()) {
                            // Passing a null callback means refreshRunnable never receives this
                            // message, so it starts no chat round. Deleting it by rowid keeps it
                            // out of the history loaded below.
                            ChanceMessage fakeMessage = ChanceEngine.getInstance().sendAudioMsg(mCurrentFriend.jid, null, localAudioPath, null);
                            MessageDAO.deleteMsgByRid(fakeMessage.rowid);
                        }
                    }
                    btnNext.setVisibility(View.VISIBLE);
                    btnReport.setVisibility(View.GONE);
                } else {
                    setTopBtnState();
                }
                // Success and error both hand their object to initLablesByUserInfo. A null object
                // there makes it read the user info stored locally for this jid.
                UserRequester.getInstance().getUser(mCurrentFriend.jid, 0, new ResultCallback() {
                    @Override
                    public void onResp(final Object o) {
                        Log.w("View_t", "onRes");
                        initLablesByUserInfo(o);
                    }

                    @Override
                    public void onError(Object o) {
                        Log.w("View_t", "onError");
                        initLablesByUserInfo(o);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                mChatTopView.setFriendly(mCurrentFriend.friendly);
                // Sending 0 rounds asks the server for the current familiarity without adding
                // progress. The answer updates the top view and may trigger the completion tip.
                updateFriendly(0);
                checkCompleteTip();
                // Loads the newest page of history. Later pages are requested by the scroll
                // listener.
                refreshData(0);
            }
        }
    }

    private void setUpView() {
        mChatTopView.setLableAdapter(mLablesAdapter);
        mMsgLv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mAdapter = new ComponentsMsgAdapter(mContext);
        mMsgLv.setAdapter(mAdapter);
        mMsgLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //历史记录加载
                if (view.getFirstVisiblePosition() == 0 && !mFinishLoadHistory) {
                    // Loading waits until the list is idle at position 0. The adapter's message
                    // count is passed as the offset, so each page continues where the previous one
                    // ended.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                        refreshData(mAdapter.getMsgCount());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with items 10 to 19 visible out of 20, 10 + 10 == 20, so the list
                // counts as being at the bottom.
                if (firstVisibleItem + visibleItemCount == totalItemCount) isLVBottom = true;
                else isLVBottom = false;
            }
        });
        mFriendlyView.setOnClickListener(mClickListener);
        btnBack.setOnClickListener(mClickListener);
        btnNext.setOnClickListener(mClickListener);
        btnReport.setOnClickListener(mClickListener);
    }

    /**
     * The offset string only travels through the task as its result. The query itself reads
     * mAdapter.getMsgCount() when the background step runs.
     */
    final void refreshData(int offset) {
        new GetMsgTask().execute(String.valueOf(offset));
    }

    final void checkCompleteTip() {
        // Requests the completion tip only at familiarity 100, only if this friend has not been
        // marked as tipped, and only when no request is already pending.
        if (mCurrentFriend.friendly == 100 && mCurrentFriend.is_complelt_tip != 1 && !isCheckTips) {
            isCheckTips = true;
            mRequestData.completeTip(mCurrentFriend.jid, new NetCallback<FriendlyResponse, String>() {

                @Override
                public void onSuccess(final FriendlyResponse response) {
                    // Marking the friend and saving it through FriendDAO keeps the dialog to one
                    // showing per friend. The dialog is posted through mMsgHandler so it is built
                    // on the main thread.
                    if (response != null) {
                        mCurrentFriend.is_complelt_tip = 1;
                        FriendDAO.getInstance().saveOrUpdate(mCurrentFriend);
                        mMsgHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Dialog dialog = new BecameFriendDialog(mContext, mCurrentFriend, new BecameFriendDialog.DialogCallback() {
                                    @Override
                                    public void onPressToPage() {
                                        toProfile();
                                    }
                                }
                                , response.match_time
                                , response.complete_time);
                                dialog.show();
                            }
                        });
                        // Maps mFrom to the analytics source label. Any other value leaves an
                        // empty string.
                        String from = "";
                        if(mFrom == TYPE_FROM_FRIEND){
                            from = "from_friend";
                        }else if (mFrom == TYPE_FROM_MATH){
                            from = "from_match";
                        }else if (mFrom == TYPE_FROM_NOTIFY){
                            from = "from_notify";
                        }
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("jid_from", CurrentUser.getUser().jid);
                        map.put("jid_to", mCurrentFriend.jid);
                        // Records the 100-familiarity event with the jids of both users.
                        TCAgent.onEvent(mContext, "radar_chat_100", from, map);
                    }
                }

                @Override
                public void onFailed(String s) {
                    // Clearing the flag lets a later familiarity update retry the tip request.
                    isCheckTips = false;
                }

            });
        }
    }

    final void toProfile() {
        Intent intent = new Intent();
        intent.setClass(mContext, ProfileActivity.class);
        intent.putExtra("jid", mCurrentFriend.jid);
        intent.putExtra("profile.avatar", mCurrentFriend.avatar);
        intent.putExtra("isChatWith", true);
        mContext.startActivity(intent);
    }

    /**
     * Sends a report request for the friend's jid with BuddyApi's type constants. The progress
     * dialog is dismissed on the UI thread for all three outcomes. On error, a String from the
     * server is shown as is; otherwise a generic failure toast appears.
     */
    final void report() {
        showProgressDialog("");
        BuddyApi.getInstance().sendRequest(mCurrentFriend.jid, BuddyApi.TYPE_1, BuddyApi.TYPE_6, null, new ResultCallback() {
            @Override
            public void onResp(Object o) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        showToast("举报成功");
                    }
                });
            }

            @Override
            public void onError(final Object obj) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        if (obj != null && obj instanceof String)
                            showToast((String) obj);
                        else
                            showToast("举报失败");
                    }
                });
            }

            @Override
            public void onCancel() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                    }
                });
            }
        });
    }

    final void showReportDialog() {
        // Position 0 is the report entry. Choosing any other position only dismisses the dialog.
        ArrayList<String> list = new ArrayList<>(2);
        list.add("举报");
        list.add("取消");
        mReportDialog = DialogUtils.generateListDialog(this, list, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mReportDialog.dismiss();
                if (position == 0) {
                    report();
                }
            }
        });
        if (!mReportDialog.isShowing())
            mReportDialog.show();
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Back closes the screen. Next also sets CODE_MATCH_FRIEND. Tapping the familiarity
            // ring opens the profile only at 100. Report opens the confirm list.
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.btn_next:
                    setResult(CODE_MATCH_FRIEND);
                    finish();
                    break;
                case R.id.view_friendly:
                    if (mCurrentFriend != null) {
                        if (mCurrentFriend.friendly == 100)
                            toProfile();
                    }
                    break;
                case R.id.btn_report:
                    showReportDialog();
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // The back key does nothing here; the top buttons close the screen
    }

    @Override
    protected void onDestroy() {
        // Stops engine callbacks and releases the audio view before the activity is torn down.
        ChanceEngine.getInstance().unRegisterObserver(mMsgHandler);
        mAudioViewForMsg.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ChanceEngine is given the open friend while this screen is resumed, and null from
        // onPause onward.
        ChanceEngine.getInstance().setCurrentFriend(mCurrentFriend);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ChanceEngine.getInstance().setCurrentFriend(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == TAKE_PICTURE) {
            if (resultCode == RESULT_OK) {
                // Reads the picked file path and a "limit" value that defaults to 3. Both are
                // passed unchanged to sendImgMsg.
                final String stringExtra = data.getStringExtra("path");
                final int intExtra = data.getIntExtra("limit", 3);
                // The send runs 1200 ms after the result arrives. The list then jumps to the last
                // row another 200 ms later.
                mMsgHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The returned message is shown at once. Its chat round is counted only
                        // when refreshRunnable.onResp receives it.
                        ChanceMessage message = ChanceEngine.getInstance().sendImgMsg(mCurrentFriend.jid, stringExtra, null, intExtra, refreshRunnable);
                        if (mAdapter != null) {
                            mAdapter.addItem(message);
                            mAdapter.notifyDataSetChanged();
                            setTopBtnState();
                        }
                        mMsgHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mMsgLv.setSelection(mAdapter.getCount() - 1);
                            }
                        }, 200);
                    }
                }, 1200);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Recording is stopped before the duration is read. Clips longer than 500 ms are sent; a 400
     * ms clip instead shows the too-short toast and its file is deleted.
     */
    final void handleSendAudio(String audioPath) {
        // stop recording
        AudioUtil.getInstance().stopRecording();
        // send audio
        if (AudioUtil.getInstance().getDurationMillis(audioPath) > 500) {
            // The message goes into the adapter before the send finishes. refreshRunnable later
            // redraws it and counts it into the rounds.
            ChanceMessage message = ChanceEngine.getInstance().sendAudioMsg(mCurrentFriend.jid, null, audioPath, refreshRunnable);
            if (mAdapter != null) {
                mAdapter.addItem(message);
                mAdapter.notifyDataSetChanged();
                setTopBtnState();
            }
        } else {
            // 语音时长过短，提示用户
            Toast.makeText(mContext, R.string.audio_min_failed, 3000).show();
            // delete file
            LogUtil.verbose(TAG, "mAudioPath:" + audioPath);
            FileUtils.deleteFile(audioPath);
        }
    }

    final void sendTextMsg() {
        final String msg = mInputView.getMsgEditText();
        // Empty input is ignored. The field is cleared only after a message has been handed to
        // ChanceEngine.
        if (!TextUtils.isEmpty(msg)) {
            ChanceMessage message = ChanceEngine.getInstance().sendTextMsg(mCurrentFriend.jid, msg, null, refreshRunnable);
            if (mAdapter != null) {
                mAdapter.addItem(message);
                mAdapter.notifyDataSetChanged();
                setTopBtnState();
            }
            mInputView.clearMsgEditText();
        }
    }

    protected static final int TAKE_PICTURE = 12;
    protected static final int SEND_PICTURE = 13;

    /**
     * Shared callback for every text, audio and image send. onResp counts the sent ChanceMessage
     * into the chat rounds on the UI thread. Error and cancel only redraw the list, so a failed
     * send starts no round.
     */
    ResultCallback refreshRunnable = new ResultCallback() {
        @Override
        public void onResp(final Object o) {
            Log.w(TAG, "onResp" + o.toString());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addChatRound((ChanceMessage)o);
                    if (mAdapter != null)
                        mAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onError(Object o) {
            Log.w(TAG, "onError" + o.toString());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAdapter != null)
                        mAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onCancel() {
            Log.w(TAG, "onCancel");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAdapter != null)
                        mAdapter.notifyDataSetChanged();
                }
            });
        }
    };

    /**
     * Holds the profile labels shown by ChatTopView, and decides through the item view type which
     * of them familiarity has unlocked.
     */
    class LablesAdapter extends BaseAdapter {
        public ArrayList<Lable> mLables = new ArrayList<>();

        /**
         * Skips a label the list already contains, by equals.
         */
        public void addItem(Lable lable) {
            if (!mLables.contains(lable)) {
                mLables.add(lable);
            }
        }

        /**
         * Adds without a duplicate check and colours the label with the friend's bg_color, so
         * mCurrentFriend must be set.
         */
        public void addItem(String name, String content) {
            Lable lable = new Lable();
            lable.lableName = name;
            lable.lableContent = content;
            lable.color = mCurrentFriend.bg_color;
            mLables.add(lable);
        }

        @Override
        public int getCount() {
            return mLables.size();
        }

        @Override
        public Lable getItem(int position) {
            return mLables.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return null;
        }

        /**
         * Enables the first friendly * count / 100 + 1 labels, using integer division. With
         * familiarity 45 and 8 labels, 360 / 100 = 3, plus 1 gives 4, so positions 0 to 3 are
         * enabled. At 0 only the first label is enabled, and at 100 all of them are. With no
         * friend, every label is disabled.
         */
        @Override
        public int getItemViewType(int position) {
            return mCurrentFriend == null ?
                    ChatTopView.VIEW_TYPE_UNABLE : position < ((mCurrentFriend.friendly * getCount() / 100) + 1) ? ChatTopView.VIEW_TYPE_ENABLE : ChatTopView.VIEW_TYPE_UNABLE;
        }
    }


    /**
     * 消息获取
     */
    class GetMsgTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread. It reads up to 20 messages for this jid, skipping as many
            // as the adapter already holds.
            mLoadHisMsgs = MessageDAO.queryMsgList(mCurrentFriend.jid, mAdapter.getMsgCount(), 20);
            return params[0];
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (mLoadHisMsgs != null) {
                // A short page means the oldest message has been reached, which stops further
                // scroll-triggered loads.
                if (mLoadHisMsgs.size() < 20) {
                    mFinishLoadHistory = true;
                } else {
                    mFinishLoadHistory = false;
                }
                if (mAdapter != null) {
                    mAdapter.addHistoryMsgList(mLoadHisMsgs, mFinishLoadHistory);
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                // When the adapter is still empty, the selection is set after 50 ms. Otherwise the
                // list is placed at the adapter's hositoryPos after the older messages are
                // inserted.
                if (mAdapter.getMsgCount() == 0) {
                    mMsgHandler.postDelayed(new Runnable() {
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
     * Rebuilds the labels from UserInfo: gender ("f" gives 女生, anything else 男生), city, star sign
     * and age from the birthday, then interests from a JSON array of objects with a "name" field.
     * If no info is found, only the friend's own gender is added, and the list is not cleared
     * first. The adapter is invalidated through mMsgHandler because this can run from a network
     * callback.
     */
    final void initLablesByUserInfo(Object userInfo) {
        UserInfo info;
        if (userInfo == null)
            info = UserInfo.queryUserInfoByJid(mCurrentFriend.jid);
        else info = (UserInfo) userInfo;
        if (info != null) {
            mLablesAdapter.mLables.clear();
            if (!TextUtils.isEmpty(info.gender)) {
                if (info.gender.equals("f"))
                    mLablesAdapter.addItem("性别", "女生");
                else
                    mLablesAdapter.addItem("性别", "男生");
            }
            if (!TextUtils.isEmpty(info.living_at))
                mLablesAdapter.addItem("城市", info.living_at);
            if (!TextUtils.isEmpty(info.birthday)) {
                mLablesAdapter.addItem("星座", DateUtils.getConstellation(info.birthday));
                mLablesAdapter.addItem("年龄", DateUtils.getAge(info.birthday) + "岁");
            }
            if (!TextUtils.isEmpty(info.lables)) {
                try {
                    JSONArray jsonArray = new JSONArray(info.lables);
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Interests are added only while the list holds fewer than 10 labels.
                            // If gender, city, star sign and age are all present, at most 兴趣1 to
                            // 兴趣6 fit.
                            if (mLablesAdapter.mLables.size() < 10)
                                mLablesAdapter.addItem("兴趣" + (i + 1), jsonArray.optJSONObject(i).optString("name"));
                            else
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // This fallback runs when neither the response nor the local store yields a UserInfo.
            if (!TextUtils.isEmpty(mCurrentFriend.gender))
                if (mCurrentFriend.gender.equals("f"))
                    mLablesAdapter.addItem("性别", "女生");
                else
                    mLablesAdapter.addItem("性别", "男生");
        }
        // Invalidation rather than a change notice makes the top view rebuild all label views.
        mMsgHandler.post(new Runnable() {
            @Override
            public void run() {
                mLablesAdapter.notifyDataSetInvalidated();
            }
        });
    }

    /**
     * Runs on the UI thread after a familiarity update. It refreshes the ring value, redraws the
     * labels so their enabled state follows the new familiarity, and checks for the completion
     * tip.
     */
    Runnable refreshFriendlyRunnable = new Runnable() {
        @Override
        public void run() {
            mChatTopView.setFriendly(mCurrentFriend.friendly);
            mLablesAdapter.notifyDataSetChanged();
            checkCompleteTip();
        }
    };

    /**
     * Reports the number of messages in the run that was just started. Success stores the server's
     * familiarity and saves the friend; failure saves the friend with its values unchanged.
     */
    private void updateFriendly(int times) {
        mRequestData.updateFamiliarity(mCurrentFriend.jid, times, new NetCallback<FriendlyResponse, String>() {
            @Override
            public void onSuccess(FriendlyResponse response) {
                mCurrentFriend.friendly = response.familiarity;
                FriendDAO.getInstance().saveOrUpdate(mCurrentFriend);
                runOnUiThread(refreshFriendlyRunnable);
            }

            @Override
            public void onFailed(String s) {
                FriendDAO.getInstance().saveOrUpdate(mCurrentFriend);
            }
        });
    }

    /**
     * Counts chat rounds until familiarity reaches 100. Only messages of this screen session are
     * fed in, because the history loaded by GetMsgTask never reaches this method. Each change of
     * direction starts a new round and calls updateFriendly with 1; further messages in the same
     * direction only raise times. Example: send, send, receive, send gives three rounds and three
     * updates.
     */
    public void addChatRound(ChanceMessage message) {
        if (mCurrentFriend.friendly == 100) {
            return;
        }
        // direct 0 is a sent message, 1 a received one
        if (mChatRounds == null || mChatRounds.size() == 0) {
            // A received message that arrives before any sent one starts no round and is not
            // counted.
            if (message.direct == 0) {
                ChatRound round = new ChatRound();
                round.isSend = true;
                round.times++;
                mChatRounds.add(round);
                updateFriendly(round.times);
            }
        } else {
            // Compares the new message's direction with the last run to decide whether to extend
            // that run or open a new one.
            ChatRound round = mChatRounds.get(mChatRounds.size() - 1);
            if (round.isSend) {
                if (message.direct == 0) {
                    round.times++;
                } else {
                    ChatRound round1 = new ChatRound();
                    round1.times++;
                    mChatRounds.add(round1);
                    updateFriendly(round1.times);
                }
            } else {
                if (message.direct == 1) {
                    round.times++;
                } else {
                    ChatRound round1 = new ChatRound();
                    round1.isSend = true;
                    round1.times++;
                    mChatRounds.add(round1);
                    updateFriendly(round1.times);
                }
            }
        }


    }

    /**
     * Returns the tint manager inherited from QDActivity, which may be null. The navigation height
     * provider above checks for that null case.
     */
    @Override
    public TintManager getTinManager() {
        return mTintManager;
    }
}
