/*
 * Shows one drift-bottle conversation as a row of swipeable video cards and lets the user reply,
 * delete, block or report. initData loads up to 50 stored messages for one bottle and talker pair
 * into mDataList and builds one ReplyCardView per message into mMessageViews, so both lists share
 * positions; the pager adapter, view tags and delete code all index into them by that position.
 * New messages arrive through mHandler from DriftMsgEngine, replies come back from
 * VideoRecordActivity in onActivityResult, and download and send results arrive through
 * weak-reference listeners that post UI changes with runOnUiThread. finish() hands a new-message
 * or deletion result back to the caller.
 */
package com.lorvelix.components.drift.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.components.drift.R;
import com.lorvelix.components.drift.db.dao.DriftMsgDAO;
import com.lorvelix.components.drift.db.dao.DriftMsgIndexDAO;
import com.lorvelix.components.drift.db.entity.DriftBottle;
import com.lorvelix.components.drift.db.entity.DriftMessage;
import com.lorvelix.components.drift.db.entity.DriftMessageIndex;
import com.lorvelix.components.drift.db.entity.INotifyMsg;
import com.lorvelix.components.drift.engine.DriftEngine;
import com.lorvelix.components.drift.engine.DriftMsgEngine;
import com.lorvelix.components.drift.engine.VideoEngine;
import com.lorvelix.components.drift.ui.view.ReplyCardView;
import com.lorvelix.components.drift.utils.DriftUtil;
import com.lorvelix.group.BuddyApi;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.QdProgressDialog;
import com.lorvelix.utils.LogUtil;
import com.tendcloud.tenddata.TCAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Entry i of mDataList and entry i of mMessageViews describe the same message; every add and
 * remove in this class touches both lists at the same position to keep that pairing.
 */
@Deprecated
public class ReplyListActivity extends QDActivity implements ViewPager.OnPageChangeListener,View.OnClickListener
{
    private static final String TAG = "ReplyListActivity";
    /**
     * Used as the pager's offscreen page limit, so up to three pages on each side of the current
     * one stay attached.
     */
    private static final int TOTAL_COUNT = 3;

    public static final String ACTION_TYPE_KEY = "ACTION_TYPE_KEY";

    public static final String RESULT_TYPE_KEY = "RESULT_TYPE_KEY";

    /**
     * Default when the intent carries no action type; the conversation is then opened from a
     * DriftMessageIndex passed as EXTRA_MSGINDEX.
     */
    public static final int ACTION_TYPE_FROM_MSGINDEX = 0;

    /** * 回复漂流瓶 */
    public static final int ACTION_TYPE_REPLAY_BOTTLE = 1;

    /** * 是否有有新消息 */
    public static final int RESULT_TYPE_HAS_NEW_MESSAGE = 1;

    /** * 是否有删除消息 */
    public static final int RESULT_TYPE_DELETE_MESSAGE = 2;

    public static final String EXTRA_NEW_MESSAGE = "EXTRA_NEW_MESSAGE";

    public static final String EXTRA_MSGINDEX = "EXTRA_MSGINDEX";

    /**
     * Request code for VideoRecordActivity; onActivityResult only acts on this code with
     * RESULT_OK.
     */
    public static final int REPLY_VIDEO_QEQUEST = 2001;

    /**
     * Read from the intent in index mode, and also replaced by saveMsgAndUpdateIndex whenever a
     * reply is sent, so after a reply it is non-null in bottle mode too, which changes the
     * branches taken by the title, report and delete code.
     */
    private DriftMessageIndex mMsgIndex;

    /**
     * Only set in bottle-reply mode.
     */
    private DriftBottle mBottle2Reply;

    private ReplyPagerAdapter mPagerAdapter = new ReplyPagerAdapter();

    /**
     * Card views in the same order as mDataList; ReplyPagerAdapter pages are exactly these views.
     */
    List<ReplyCardView> mMessageViews = new ArrayList<ReplyCardView>();
    private List<DriftMessage> mDataList = new ArrayList<DriftMessage>();

    /**
     * Last incoming message for this conversation; finish() returns it to the caller in index
     * mode.
     */
    private DriftMessage mNewMsg;
    private int mActionType = ACTION_TYPE_FROM_MSGINDEX;
    /**
     * Set by both delete paths so finish() can report a deletion.
     */
    private boolean mMsgDeleted = false;
    /**
     * Ends up as the last loaded message whose sender is not the current user, or null if there is
     * none; it is passed to the recorder as the message being replied to.
     */
    private DriftMessage mTalkerMsg;

    private RelativeLayout mRootLayout;
    /**
     * Page that was current when a drag began; compared at idle to stop the card that was left.
     */
    private int mPreIndex;

    private ProgressDialog mProgressDlg;

    /**
     * Registered with DriftMsgEngine in onCreate and removed in onDestroy. Only what code 20 with
     * notify type 1 is handled, and the object is then cast to DriftMessage, so type 1
     * notifications must carry a DriftMessage.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            LogUtil.verbose(TAG, "handleMessage - what - " + msg.what);
            if (msg.what == 20){
                int notifyType = ((INotifyMsg)msg.obj).getNotifyMsgType();
                if (notifyType == 1){
                    DriftMessage message = (DriftMessage)msg.obj;
                    LogUtil.verbose(TAG, "handleMessage - type - " + message.msg_type);
                    handleNewMsg(message);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        System.gc();
        setContentView(R.layout.activity_components_drift_reply_list);
        mTintManager.setTintResource(com.lorvelix.qdhuoxing.R.color.transparent);
        // initData must run first: initViews reads mMsgIndex or mBottle2Reply for the title and
        // opens on the last card in mMessageViews.
        initData();
        initViews();
        // Registered only after both lists are built, so handleNewMsg always compares against the
        // loaded first message.
        DriftMsgEngine.getInstance().registerObserver(mHandler);
    }

    /** 初始化传递进来的参数 **/
    private void initData()
    {
        mActionType = getIntent().getIntExtra(ACTION_TYPE_KEY, ACTION_TYPE_FROM_MSGINDEX);
        DriftMessage message = null;

        if(mActionType == ACTION_TYPE_REPLAY_BOTTLE)
        {
            // Bottle mode needs EXTRA_BOTTLE and may carry EXTRA_MESSAGE, a recorded reply to send
            // right away; getExtras() must be non-null in both modes.
            mBottle2Reply = (DriftBottle)getIntent().getExtras().getSerializable("EXTRA_BOTTLE");
            message = (DriftMessage)getIntent().getExtras().getSerializable("EXTRA_MESSAGE");
            // Loads stored messages for this bottle and its sender's jid, passing 0 and 50 as the
            // paging arguments.
            mDataList = DriftMsgDAO.queryMsgList(mBottle2Reply.md5, mBottle2Reply.jid, 0, 50);
            // With no stored messages, the bottle itself becomes the first message.
            createFadeMsg(mBottle2Reply);
        }
        else
        {
            mMsgIndex = (DriftMessageIndex)getIntent().getExtras().getSerializable(EXTRA_MSGINDEX);
            mDataList = DriftMsgDAO.queryMsgList(mMsgIndex.bottle_md5, mMsgIndex.talker_jid, 0, 50);
            // With exactly one stored message, a derived fade message is put in front of it.
            createFadeMsg();
        }

        // 创建所有的CardView
        String myJid = CurrentUser.getUser().jid;

        // Cards are created in list order so positions match. Example: senders [other, me, other]
        // leave mTalkerMsg as the third message; msg_sender_jid must be non-null.
        for(int i = 0; i <  mDataList.size(); i++)
        {
            DriftMessage msg = mDataList.get(i);
            createCardView(msg);
            if(!msg.msg_sender_jid.equals(myJid))
            {
                mTalkerMsg = msg;
            }
        }

        // Sent after the loop so the reply's card is appended after every loaded card.
        if(message != null)
        {
            sendReplyMsg(message);
        }
    }

    /**
     * 创建fade消息，如果没有漂流瓶讯息的话
     *
     **/
    private void createFadeMsg(DriftBottle bottle)
    {
        if(mDataList.size() == 0)
        {
            DriftMessage msg = DriftMsgEngine.getInstance().createFadeMsgFromBottle(bottle);
            mDataList.add(0, msg);
            DriftMsgDAO.save(msg);
        }
    }

    /**
     * Only for a list of exactly one message: derives a fade message from it, inserts it before it
     * and saves it. Lists of 0 or 2+ messages are left unchanged, and once saved the next open
     * loads 2 messages and skips this.
     */
    private void createFadeMsg()
    {
        if(mDataList.size() == 1)
        {
            DriftMessage msg = mDataList.get(0);
            DriftMessage msg2 =  DriftMsgEngine.getInstance().createFadeMsgFromMsg(msg);
            mDataList.add(0, msg2);
            DriftMsgDAO.save(msg2);
        }
    }

    /** 处理新接收到的消息 **/
    final void  handleNewMsg(DriftMessage msg)
    {
        if(mDataList == null || mDataList.size() == 0) {
            return;
        }
        DriftMessage fadeMsg = mDataList.get(0);
        if(!fadeMsg.talker_jid.equals(msg.talker_jid)||!fadeMsg.bottle_md5.equals(msg.bottle_md5))
        {
            return;
        }
        // 添加到列表中
        mDataList.add(msg);
        createCardView(msg);
        mPagerAdapter.notifyDataSetChanged();
        mNewMsg = msg;
    }

    /** 创建回复消息 **/
    private void sendReplyMsg(DriftMessage message)
    {
        // 保存并更新index
        mDataList.add(message);
        mMsgIndex = DriftMsgEngine.getInstance().saveMsgAndUpdateIndex(message);

        ReplyCardView cardView = createCardView(message);
        sendReplyMsg(message, cardView);
    }

    /**
     * Holds the activity and card only weakly so a pending send does not keep them alive; if
     * either has been collected the status update is skipped.
     */
    private static class DriftRespListener implements ResultCallback
    {

        private final WeakReference<ReplyListActivity> mActivity;
        private final WeakReference<ReplyCardView> mCardView;

        public DriftRespListener(ReplyListActivity activity, ReplyCardView cardView) {
            mActivity = new WeakReference<>(activity);
            mCardView = new WeakReference<>(cardView);
        }

        @Override
        public void onResp(Object obj) {

            // The analytics event and the drift count update run on every success, even when the
            // activity is gone.
            TCAgent.onEvent(QDApplication.getContext().getApplicationContext(), "drift_reply_suc");
            DriftEngine.getInstance().updateDriftDefaultNum();
            ReplyListActivity activity = mActivity.get();
            ReplyCardView cardView = mCardView.get();
            if(activity != null && cardView != null)
            {
                activity.replyMsgSuccess(cardView);
            }
        }

        @Override
        public void onError(Object obj) {
            ReplyListActivity activity = mActivity.get();
            ReplyCardView cardView = mCardView.get();
            if(activity != null && cardView != null)
            {
                activity.replayMsgFailed(cardView);
            }
        }

        @Override
        public void onCancel() {
            // A cancelled send is shown on the card the same way as a failure.
            onError(null);
        }

    }

    /**
     * Appends a card to mMessageViews only; callers keep mDataList in step and refresh the
     * adapter.
     */
    private ReplyCardView createCardView(DriftMessage message)
    {
        ReplyCardView replyCard = new ReplyCardView(this);
        replyCard.setMessage(message);
        mMessageViews.add(replyCard);
        return replyCard;
    }

    /** 删除消息 **/
    Dialog mDeleteDialog;
    /**
     * Called from the long-press menu. If it is the only message, the whole conversation index and
     * its messages are deleted and the activity closes. Otherwise, when the removed message is the
     * newest, the index is updated from the one before it; example: with 3 messages, deleting
     * position 2 updates the index from position 1. In this branch the size is at least 2, so
     * index - 1 is at least 0.
     */
    final void deleteMessage(DriftMessage message)
    {
        // Set before either branch so finish() reports the deletion even in the one-message case.
        mMsgDeleted = true;
        if(mDataList.size() == 1)
        {
            DriftMsgEngine.getInstance().deleteMsgIndexAllMsg(message.talker_jid, message.bottle_md5);
            finish();
        }
        else
        {
            int index = mDataList.indexOf(message);
            DriftMsgEngine.getInstance().deleteDriftMessage(message);
            // 如果删除的是最后一个消息，那就更新MsgIndex中的消息
            if(index == mDataList.size() - 1)
            {
                DriftMsgIndexDAO.updateMsgIndex(mDataList.get(index - 1));
            }
            mDataList.remove(message);
            // Removed by index, the same position as in mDataList, so the two lists stay paired.
            mMessageViews.remove(index);
            // getItemPosition returns POSITION_NONE, so every page is rebuilt and later cards
            // shift down.
            mPagerAdapter.notifyDataSetChanged();
        }
    }

    ViewPager 	mMessagePager;
    private void initViews()
    {
        mRootLayout = (RelativeLayout)findViewById(R.id.drift_reply_list_root_layout);

        //返回按钮
        ImageView backBtn = (ImageView)findViewById(R.id.drift_reply_list_back_btn);
        backBtn.setOnClickListener(this);

        //更多按钮
        ImageView moreBtn = (ImageView)findViewById(R.id.drift_reply_list_more_btn);
        moreBtn.setOnClickListener(this);

        //回复按钮
        ImageView replyIv = (ImageView)findViewById(R.id.drift_reply_list_reply_iv);
        replyIv.setOnClickListener(this);

        TextView titleTv = (TextView)findViewById(R.id.drift_reply_list_title_tv);
        String nickName = "";
        // An index nickname wins, falling back to the talker jid when it is empty; the bottle
        // nickname is used only without an index. The hidden name replaces every "%" in the title
        // string.
        if(mMsgIndex != null && TextUtils.isEmpty(mMsgIndex.nick_name)){
            nickName = mMsgIndex.talker_jid;
        }else if(mMsgIndex != null){
            nickName =  mMsgIndex.nick_name;
        }else if(mBottle2Reply != null){
            nickName =  mBottle2Reply.nickname;
        }

        nickName = DriftUtil.hideNickname(nickName);
        titleTv.setText(getResources().getString(R.string.drift_reply_title).replace("%", nickName));

        mMessagePager = (ViewPager)findViewById(R.id.drift_reply_message_pager);
        mMessagePager.setOffscreenPageLimit(TOTAL_COUNT);
        // Page margin in pixels.
        mMessagePager.setPageMargin(40);

        // 事件分发
        RelativeLayout rootLayout = (RelativeLayout)findViewById(R.id.drift_reply_list_root_layout);
        // Touches on the root layout are forwarded to the pager, so swipes outside its bounds
        // still move pages.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return mMessagePager.dispatchTouchEvent(event);
            }
        });

        mMessagePager.setAdapter(mPagerAdapter);
        mMessagePager.setOnPageChangeListener(this);

        // Opens on the newest card.
        showLastCard();
    }

    /**
     * With no cards lastIndex is -1; showMessageCard ignores negative positions.
     */
    private void showLastCard()
    {
        int lastIndex = mMessageViews.size() - 1;
        // The card is bound here directly instead of relying on onPageSelected.
        showMessageCard(lastIndex);
        mMessagePager.setCurrentItem(lastIndex);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.drift_reply_list_back_btn:
                finish();
                break;
            case R.id.drift_reply_list_more_btn:
                showMoreDialog();
                break;
            case R.id.drift_reply_list_reply_iv:
                TCAgent.onEvent(this, "drift_reply_click");
                Intent intent = new Intent(ReplyListActivity.this, VideoRecordActivity.class);
                // Recorder mode 2 with mTalkerMsg, which may be null, as the message being
                // answered; the recorded reply returns in onActivityResult.
                intent.putExtra("ACTION_TYPE_KEY", 2);
                intent.putExtra("EXTRA_MESSAGE", mTalkerMsg);
                startActivityForResult(intent, REPLY_VIDEO_QEQUEST);
                break;
        }
    }

    /**
     * Long-press menu dialog, built once and reused.
     */
    Dialog mDialog;
    /** 长按选中的消息 **/
    private DriftMessage mLongClickMessage;
    /**
     * Item 0 asks to delete and block, item 1 reports; this order must match the
     * reply_list_more_list array. The listener is attached only when the dialog is first built.
     */
    private void showMoreDialog(){

        String moreArray[] = getResources().getStringArray(R.array.reply_list_more_list);
        String title = getResources().getString(R.string.drift_main_title_text);
        List<String> moreList = Arrays.asList(moreArray);
        if (mMoreDialog == null){
            mMoreDialog = DialogUtils.generateListDialog(this, moreList, title, new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
                {
                    switch (pos){
                        case 0:
                            showDeleteDialog();
                            break;
                        case 1:
                            report();
                            break;
                    }
                    mMoreDialog.dismiss();
                }
            });
        }
        mMoreDialog.show();
    }

    Dialog mMoreDialog;
    /**
     * Confirming runs the no-argument deleteMessage, which deletes and blocks the whole
     * conversation rather than one message.
     */
    final void showDeleteDialog(){

        if (mDeleteDialog == null){
            mDeleteDialog = DialogUtils.generateDialog(this, R.string.drift_messagelist_shield_item_hint, R.string.confirm, new View.OnClickListener() {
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

    final void deleteMessage(){
        // params[0] is the jid to report; null means delete and block without reporting. Only the
        // first element is read.
        new DeleteMessageAsyncTask().execute(new String[]{null,null,null});
    }

    /**
     * 删除消息并加入黑名单，有对方jid时同时举报
     */
    public class DeleteMessageAsyncTask extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("", false, false);
        }

        @Override
        protected Void doInBackground(String... params) {
            mMsgDeleted = true;
            // With an index, it is deleted and its talker blocked; otherwise the bottle sender is
            // blocked, which needs mBottle2Reply to be set.
            if(mMsgIndex != null)
                DriftMsgEngine.getInstance().deleteMsgIndexAdd2Black(mMsgIndex);
            else{
                DriftMsgEngine.getInstance().add2BlackList(mBottle2Reply.jid, null);
            }

            // The report request is only started here; its reply can arrive after onPostExecute
            // has closed the activity, which is why ReportRespListener holds the activity weakly.
            if(params != null && params.length > 0 && !TextUtils.isEmpty(params[0])){
                LogUtil.verbose(TAG, "shield ojid: " + params[0]);
                BuddyApi.getInstance().sendRequest(params[0], BuddyApi.TYPE_4, BuddyApi.TYPE_9, null, new ReportRespListener(ReplyListActivity.this));
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(null);
            dismissProgressDialog();
            // mMsgDeleted is already set, so finish() returns a deletion result unless a new
            // message takes priority.
            finish();
        }
    }

    /**
     * Forwards each report outcome to the activity if it still exists; the activity methods move
     * the work onto the UI thread.
     */
    private static class ReportRespListener implements ResultCallback{

        private final WeakReference<ReplyListActivity> mActivity;
        public ReportRespListener(ReplyListActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onResp(Object obj) {
            ReplyListActivity activity = mActivity.get();
            if(activity != null){
                activity.reportSuccess(obj);
            }
        }

        @Override
        public void onError(Object obj) {
            ReplyListActivity activity = mActivity.get();
            if(activity != null){
                activity.reportFailed(obj);
            }
        }

        @Override
        public void onCancel() {
            ReplyListActivity activity = mActivity.get();
            if(activity != null){
                activity.reportCancel();
            }
        }
    }

    /**
     * Each call makes a new dialog and stores it in mProgressDlg.
     */
    protected void showProgressDialog(String txt,boolean isCancelOnTouchOutside,boolean isCancel){
        mProgressDlg = QdProgressDialog.createLoadingDialog(this, txt);
        mProgressDlg.setCanceledOnTouchOutside(isCancelOnTouchOutside);
        mProgressDlg.setCancelable(isCancel);
        mProgressDlg.show();
    }

    @Override
    public void dismissProgressDialog() {
        // Clears the field after dismissing, so a second call does nothing.
        if(mProgressDlg!=null&&mProgressDlg.isShowing()){
            mProgressDlg.dismiss();
            mProgressDlg = null;
        }
    }

    private void reportSuccess(final Object obj){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                showToast("举报成功");
            }
        });
    }

    private void reportFailed(final Object obj){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                // A String error object is shown as the message; any other value gives a generic
                // failure text.
                if(obj != null && obj instanceof String){
                    showToast((String)obj);
                }else{
                    showToast("举报失败");
                }
            }
        });
    }

    private void reportCancel(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * The bottle sender is preferred over the index talker. With neither, only a failure toast
     * appears; otherwise the same task deletes, blocks and reports that jid, then the activity
     * finishes.
     */
    final void report(){
        String ojid = null;
        if(mBottle2Reply != null){
            ojid = mBottle2Reply.jid;
        }else if(mMsgIndex != null){
            ojid = mMsgIndex.talker_jid;
        }
        else
        {
            showToast("举报失败");
            return;
        }

        new DeleteMessageAsyncTask().execute(new String[] { ojid, null, null });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent arg2) {
        super.onActivityResult(requestCode, resultCode, arg2);
        // The returned intent must carry EXTRA_MESSAGE. The reply is appended and sent, the pager
        // is refreshed for its new card, and the view moves to it.
        if(requestCode == REPLY_VIDEO_QEQUEST && resultCode == RESULT_OK){
            DriftMessage message = (DriftMessage)arg2.getSerializableExtra("EXTRA_MESSAGE");

            sendReplyMsg(message);
            mPagerAdapter.notifyDataSetChanged();
            showLastCard();
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        LogUtil.debug(TAG,"onStart");
        // Shows the current card's thumbnail when it is in range.
        int currItem = mMessagePager.getCurrentItem();
        if(currItem >= 0 && currItem< mMessageViews.size())
        {
            ReplyCardView cardView = mMessageViews.get(currItem);
            cardView.showThumbView();
        }
        // The background is set here and cleared in onStop; if decoding it runs out of memory, the
        // error is logged and the activity goes on without a background.
        try
        {
            mRootLayout.setBackgroundResource(R.drawable.record_bottle_reply_bg);
        }
        catch(OutOfMemoryError e)
        {
            LogUtil.logError(TAG, "onStart setBackgroundResource", e);
            System.gc();
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        LogUtil.debug(TAG, "onStart");
        // Drops the background while stopped and stops the current card's thumbnail and video.
        mRootLayout.setBackgroundResource(0);
        int currItem = mMessagePager.getCurrentItem();
        if(currItem >= 0 && currItem< mMessageViews.size())
        {
            ReplyCardView cardView = mMessageViews.get(currItem);
            cardView.hideThumbImage();
            cardView.hideVideoView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // After this no more new-message notifications reach handleNewMsg.
        DriftMsgEngine.getInstance().unRegisterObserver(mHandler);
    }

    @Override
    public void finish() {
        // A new message takes priority over a deletion, and is only reported outside bottle mode.
        // With neither, no result is set.
        if(mActionType != ACTION_TYPE_REPLAY_BOTTLE && mNewMsg != null)
        {
            Intent data = new Intent();
            data.putExtra(RESULT_TYPE_KEY, RESULT_TYPE_HAS_NEW_MESSAGE);
            data.putExtra(EXTRA_NEW_MESSAGE, mNewMsg);
            this.setResult(RESULT_OK, data);
        }
        else if(mMsgDeleted)
        {
            Intent data = new Intent();
            data.putExtra(RESULT_TYPE_KEY, RESULT_TYPE_DELETE_MESSAGE);
            this.setResult(RESULT_OK, data);
        }

        super.finish();
    }

    /**
     * Each page is a card view itself, and the view also serves as its own page key.
     */
    class ReplyPagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return mMessageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // If the view still has a parent, addView throws; the exception is logged and the same
            // view is still returned as the key.
            View view = mMessageViews.get(position);
            try{
                container.addView(view);
            } catch (Exception e){
                LogUtil.info(TAG, e.getMessage());
            }

            return  mMessageViews.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            LogUtil.debug(TAG, "getItemPosition "+ object.getClass().getSimpleName());
            // POSITION_NONE for every page makes notifyDataSetChanged rebuild all pages, so
            // inserts and removals anywhere in the list show up.
            return POSITION_NONE;
        }

    }

    /**
     * Swaps the thumbnail for the VideoView and plays the local file. When playback ends the
     * thumbnail comes back, and it is downloaded if it is not on disk yet.
     */
    final void playVideo(final ReplyCardView cardView, final int position, final DriftMessage message)
    {
        final VideoView videoView = cardView.getVideoView();
        final ImageView thumbView = cardView.getThumbView();
        thumbView.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);

        videoView.setVideoPath(message.msg_video_filename);

        videoView.start();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                thumbView.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
                if(!DriftUtil.fileExists(message.msg_thumb_filename))
                {
                    downloadThumbNailImage(cardView, position, message);
                }
            }
        });

        // Taps on the video toggle pause and play.
        videoView.setOnTouchListener(mOnVideoTouchListener);

        // 修改消息的状态
        cardView.setUnread(false);
        // Status 4 is saved; showMessageCard only sets the unread mark for status 3, so a played
        // card is not marked unread again.
        message.msg_status = 4;
        DriftMsgDAO.saveOrUpdate(message);
    }

    /**
     * The task is the DriftMessage passed to downloadBottleFile. On success the filename is saved
     * to it even if the activity is gone, so a later open can play it directly; a failure only
     * hides the loading view.
     */
    private static class VideoDownloadStatusListener implements VideoEngine.DownloadStatusListener
    {
        private final WeakReference<ReplyListActivity> mActivity;
        private final WeakReference<ReplyCardView> mCardView;
        public VideoDownloadStatusListener(ReplyListActivity activity, ReplyCardView view)
        {
            mActivity = new WeakReference<>(activity);
            mCardView = new WeakReference<>(view);
        }

        @Override
        public void onFinish(Object task, String filename)
        {
            LogUtil.debug(TAG, "onDownloadFinish " + filename);
            if(task != null)
            {
                // 保存文件文件
                DriftMessage msg = (DriftMessage)task;
                msg.msg_video_filename = filename;
                DriftMsgDAO.saveOrUpdate(msg);

                ReplyListActivity activity = mActivity.get();
                ReplyCardView cardView = mCardView.get();
                if(activity != null && cardView != null)
                {
                    activity.onVideoDownloadFinish(cardView, msg);
                }
            }
        }

        @Override
        public void onFailed(Object task, String errorMessage)
        {
            if(task != null)
            {
                DriftMessage msg = (DriftMessage)task;
                ReplyListActivity activity = mActivity.get();
                ReplyCardView cardView = mCardView.get();
                if(activity != null && cardView != null)
                {
                    activity.onVideoDownloadFailed(cardView, msg);
                }
            }
        }
    }

    /**
     * Plays only if the card is still in the list and is the current page; otherwise the saved
     * file is used on the next tap.
     */
    private void onVideoDownloadFinish(final ReplyCardView cardView, final DriftMessage message)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                cardView.hideVideoLoadingView();
                int position = mMessageViews.indexOf(cardView);
                if(position>= 0)
                {
                    int currItem = mMessagePager.getCurrentItem();
                    if(position == currItem)
                    {
                        playVideo(cardView, position, message);
                    }
                }
            }
        });
    }

    private void onVideoDownloadFailed(final ReplyCardView cardView, final DriftMessage message)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                cardView.hideVideoLoadingView();
            }
        });
    }

    private void replyMsgSuccess(final ReplyCardView cardView){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cardView.setSendStatus(true);
            }
        });
    }

    private void replayMsgFailed(final ReplyCardView cardView){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cardView.setSendStatus(false);
            }
        });
    }

    /*  点击视频时切换播放与暂停 **/
    View.OnTouchListener mOnVideoTouchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            LogUtil.debug(TAG, "videoView onTouch " + event.getAction());
            boolean isHandle = false;
            int action = event.getAction();
            if(action == MotionEvent.ACTION_UP)
            {
                VideoView videoView = (VideoView)v;
                if(videoView.isPlaying())
                {
                    videoView.pause();
                }
                else
                {
                    videoView.start();
                }
                isHandle = true;
            }
            return isHandle;
        }
    };

    /**
     * For bottle_type "1" the video is fetched by bottle_md5 instead of msg_md5, and an empty
     * sender jid falls back to bottle_jid. Example: a bottle-type message with no sender downloads
     * bottle_md5 under bottle_jid with suffix "_mp4". A loading view is shown until the listener
     * hides it.
     */
    final void downloadVideo(final ReplyCardView cardView, final int position, final DriftMessage message)
    {
        String videoMd5 = message.msg_md5;
        if("1".equals(message.bottle_type))
        {
            videoMd5 = message.bottle_md5;
        }
        String senderJid = message.msg_sender_jid;
        if(TextUtils.isEmpty(senderJid))
        {
            senderJid = message.bottle_jid;
        }

        cardView.showVideoLoadingView();
        VideoEngine.getInstance().downloadBottleFile(message, senderJid, videoMd5, "_mp4", new VideoDownloadStatusListener(this, cardView));

    }

    /**
     * Uses the same md5 and jid fallbacks as downloadVideo, with the thumbnail md5 and suffix
     * "_jpg", and shows no loading view.
     */
    final void downloadThumbNailImage(final ReplyCardView cardView, final int position, final DriftMessage message)
    {
        String thumbMd5 = message.msg_thumb_md5;
        if("1".equals(message.bottle_type))
        {
            thumbMd5 = message.bottle_thumb_md5;
        }

        String senderJid = message.msg_sender_jid;
        if(TextUtils.isEmpty(senderJid))
        {
            senderJid = message.bottle_jid;
        }

        VideoEngine.getInstance().downloadBottleFile(message, senderJid, thumbMd5, "_jpg", new ImageDownloadStatusListener(this, cardView));
    }

    /**
     * Saves the thumbnail filename to the message and refreshes the card; failures are ignored.
     */
    private static class ImageDownloadStatusListener implements VideoEngine.DownloadStatusListener
    {
        private final WeakReference<ReplyListActivity> mActivity;
        private final WeakReference<ReplyCardView> mCardView;
        public ImageDownloadStatusListener(ReplyListActivity activity, ReplyCardView view)
        {
            mActivity = new WeakReference<>(activity);
            mCardView = new WeakReference<>(view);
        }

        @Override
        public void onFinish(Object task, String filename)
        {
            LogUtil.debug(TAG, "onDownloadFinish " + filename);
            if(task != null)
            {
                // 保存文件文件
                DriftMessage msg = (DriftMessage)task;
                msg.msg_thumb_filename = filename;
                DriftMsgDAO.saveOrUpdate(msg);

                ReplyListActivity activity = mActivity.get();
                ReplyCardView cardView = mCardView.get();
                if(activity != null && cardView != null)
                {
                    activity.setThumbNailImage(cardView, filename, msg);
                }
            }
        }

        @Override
        public void onFailed(Object task, String errorMessage)
        {

        }
    }

    /**
     * Refreshes the thumbnail only if the card is still in mMessageViews.
     */
    private void setThumbNailImage(final ReplyCardView cardView, final String filename, final DriftMessage message)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                int position = mMessageViews.indexOf(cardView);
                if(position>=0)
                {
                    cardView.showThumbView();
                }
            }
        });
    }

    /**
     * The position comes from the tag set in showMessageCard. A video already on disk plays right
     * away; otherwise it is downloaded and plays on completion if its card is still current.
     */
    View.OnClickListener mOnImageClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            ImageView imageView = (ImageView)v;
            Integer position = (Integer)imageView.getTag();
            ReplyCardView cardView = mMessageViews.get(position);
            DriftMessage msg = cardView.getMessage();
            // 查看视频文件是否存在
            if(DriftUtil.fileExists(msg.msg_video_filename))
            {
                playVideo(cardView, position, msg);
            }
            else
            {
                downloadVideo(cardView, position, msg);
            }
        }
    };

    View.OnClickListener mOnStatusViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Integer position = (Integer)v.getTag();
            ReplyCardView cardView = mMessageViews.get(position);
            cardView.getMessage();
        }
    };
    /**
     * The position comes from the view tag and is checked against the list. The chosen message is
     * stored for the shared dialog, whose item 0 deletes just that message. It returns true in
     * both branches, so the long press is always consumed.
     */
    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View view) {
            int index = (Integer)view.getTag();
            if(index >=0 && index < mMessageViews.size())
            {
                mLongClickMessage = mMessageViews.get(index).getMessage();
                String[] deleteArray = getResources().getStringArray(R.array.delete_msg_list);
                String title = getResources().getString(R.string.drift_main_title_text);
                List<String> items = Arrays.asList(deleteArray);
                if(mDialog == null){
                    mDialog = DialogUtils.generateListDialog(ReplyListActivity.this, items, title, new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
                        {
                            switch (pos){
                                case 0:
                                    deleteMessage(mLongClickMessage);
                                    break;
                            }
                            mDialog.dismiss();
                        }
                    });
                }
                mDialog.show();
            }
            else
            {
                LogUtil.verbose(TAG, "onLongClick mMessageViews.size()==" + mMessageViews.size() + " index==" + index);
            }
            return true;
        }
    };

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

        // Redraws the root layout on every scroll step.
        if(mRootLayout!=null)
            mRootLayout.invalidate();
    }

    @Override
    public void onPageSelected(int position)
    {
        showMessageCard(position);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        LogUtil.debug(TAG, "onPageScrollStateChanged " + state);
        // Records the page when a drag starts; once the pager settles on a different page, the
        // card left behind stops its thumbnail and video. Example: dragging from page 2 to 3 hides
        // card 2's media.
        if(state == ViewPager.SCROLL_STATE_DRAGGING)
        {
            mPreIndex = mMessagePager.getCurrentItem();
        }
        else if(state == ViewPager.SCROLL_STATE_IDLE)
        {
            int currItem = mMessagePager.getCurrentItem();
            if(currItem != mPreIndex)
            {
                ReplyCardView cardView = mMessageViews.get(mPreIndex);
                cardView.hideThumbImage();
                cardView.hideVideoView();
            }
        }

    }

    /**
     * Binds the card at this position; positions outside either list are ignored. The thumbnail
     * and video are tagged with the position so the click and long-click listeners can find the
     * card.
     */
    private void showMessageCard(int position)
    {
        if(position >= 0)
        {
            if(mDataList.size()<= position)
            {
                return;
            }
            if(mMessageViews.size() <= position)
            {
                return;
            }
            DriftMessage message = mDataList.get(position);
            ReplyCardView cardView = mMessageViews.get(position);
            cardView.setMessage(message);
            ImageView imageView = cardView.getThumbView();
            VideoView videoView = cardView.getVideoView();
            imageView.setTag(position);
            videoView.setTag(position);
            imageView.setOnClickListener(mOnImageClickListener);
            imageView.setOnLongClickListener(mOnLongClickListener);
            videoView.setOnLongClickListener(mOnLongClickListener);

            // A thumbnail download starts whenever the video file is missing, even if the
            // thumbnail is already on disk; once the video exists, no thumbnail is fetched here.
            if(!DriftUtil.fileExists(message.msg_video_filename))
            {
                downloadThumbNailImage(cardView, position, message);
            }

            cardView.showThumbView();
            // Sets the unread mark only; it is cleared in playVideo, not here.
            if(message.msg_status == 3)
                cardView.setUnread(true);

            View statusView =  cardView.getStatusView();
            statusView.setTag(position);
            statusView.setOnClickListener(mOnStatusViewClickListener);

        }

    }

    /**
     * Sends through the engine; DriftRespListener later marks this card as sent or failed.
     */
    private void sendReplyMsg(DriftMessage msg,ReplyCardView cardView)
    {
        DriftMsgEngine.getInstance().sendReplyMsg(msg, new DriftRespListener(this, cardView));
    }

}
