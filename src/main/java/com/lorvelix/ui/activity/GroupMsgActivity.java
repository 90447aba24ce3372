/*
 * Runs the chat screen for the group whose id comes from the launching intent's "gid" extra. It
 * reads the group record from GroupInfoCache, sets up the title bar, detail panel, masked-mode
 * layout and message list, and subscribes its handler to a fixed set of NotifierRegistry notifiers
 * from onCreate until onDestroy. LoadMessagesTask pages in history 20 rows at a time on a
 * background thread and passes each page to GroupMessageAdapter on the UI thread, while
 * messageCount tracks how many rows the list holds. The send methods get a QdGroupMsg from
 * GroupMessageEngine and, while the adapter exists, append it, raise messageCount and post 4137 to
 * the handler. groupInfo.stat drives much of the behaviour: 1 turns on the masked background, the
 * title bar mode and virtualjid stamping, and 3 hides the member count, the right button and the
 * panel setup.
 */
package com.lorvelix.ui.activity;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.db.model.ChatBg;
import com.lorvelix.db.model.GroupInfo;
import com.lorvelix.db.model.MailBox;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.db.model.UGCSender;
import com.lorvelix.group.GroupMessageEngine;
import com.lorvelix.group.MediaManager;
import com.lorvelix.display.image.cache.GifFileCache;
import com.lorvelix.message.MediaCacheUtils;
import com.lorvelix.message.MessageCacheUtils;
import com.lorvelix.message.MessageHelper;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.model.WeakBitmapCache;
import com.lorvelix.model.gif.GifMsgEntity;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.adapter.GroupMessageAdapter;
import com.lorvelix.ui.fragment.MsgCommonFragment;
import com.lorvelix.ui.fragment.SlideFragment;
import com.lorvelix.ui.view.MaskGroupActionView;
import com.lorvelix.ui.view.SingleMsgDetailPanelView;
import com.lorvelix.utils.AudioUtil;
import com.lorvelix.utils.DateUtils;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.NotificationHelper;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.VideoUtils;
import com.lorvelix.utils.image.BitmapUtils;
import com.lorvelix.utils.manager.BaseManager;
import com.lorvelix.utils.manager.BirthdayManager;
import com.lorvelix.utils.manager.GroupLightManager;
import com.lorvelix.utils.avatar.AssetAvatarUtils;
import com.lorvelix.utils.support.ManagerRegistry;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupMsgActivity extends MsgBaseActivity implements View.OnClickListener {
    static final String TAG = GroupMsgActivity.class.getSimpleName();

    /**
     * Taken from the "gid" intent extra, or 0 when the extra is absent. It keys the GroupInfoCache
     * lookup, both ManagerRegistry entries, the mailbox and chat background rows, and the
     * notification key.
     */
    long gid;
    /**
     * Fetched again from GroupInfoCache in every onResume. Most methods dereference it without a
     * null check, so getGroup(gid, true) must return a record.
     */
    GroupInfo groupInfo;
    Dialog dialog;

    private TextView titleText;
    ImageView rightButton;
    private ImageView muteLogo;
    protected ImageView rightArrow;

    /**
     * Row count the list is known to hold. Loading page 0 resets it to 0, each loaded page adds
     * its size, and each message sent from this screen adds one. A value of zero after a load
     * marks the first page, which posts the refresh runnable instead of restoring the list
     * position.
     */
    int messageCount = 0;
    boolean hasMoreMessages = false;
    /**
     * Holds only the most recently loaded page, not the whole conversation, so
     * deleteExpiredMessages scans just these rows.
     */
    List<QdGroupMsg> messages;
    GroupMessageAdapter adapter;

    /**
     * Receives the NotifierRegistry events, the 4137 messages posted after each send, and the
     * GroupLightManager and BirthdayManager callbacks. onDestroy sets it to null when a user is
     * logged in.
     */
    Handler handler = new GroupMsgHandler(this);

    /**
     * gid is assigned before super.onCreate, so it is already set while the base class runs. Every
     * view lookup below comes after super.onCreate, and groupInfo must be non-null from here on
     * because initActionBar and the stat checks dereference it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent() != null) {
            gid = getIntent().getLongExtra("gid", 0);
        }
        super.onCreate(savedInstanceState);
        groupInfo = GroupInfoCache.getInstance().getGroup(gid, true);
        findViewById(R.id.main_title_stranger_layout).setVisibility(View.GONE);
        initActionBar();
        topMask = findViewById(R.id.top_mask);
        closeLightButton = (Button) findViewById(R.id.close_light_oper_btn);
        closeLightButton.setOnClickListener(this);
        closedTimeFrame = findViewById(R.id.closed_time_frame);
        closedTimeText = (TextView) findViewById(R.id.closed_alert_time);
        detailPanel = (SingleMsgDetailPanelView) findViewById(R.id.single_detail_view);
        actionView = (MaskGroupActionView) findViewById(R.id.mask_group_action_view);
        // Status 3 skips the panel's group setup. initActionBar also hides the right button that
        // opens this panel for the same status.
        if(groupInfo.stat != 3){
            detailPanel.initGroupPanel(groupInfo);
        }
        // The offset is the status bar height plus 44dp, the same offset updateLightMode uses for
        // the closed-light layout. For example, a 24px status bar with dpToPx returning 88 gives
        // 112px.
        detailPanel.setTopLineMargin(mTintManager.getStatusBarHeight() + SystemUtils.dpToPx(this, 44.0F));
        detailPanel.setOnCloseLightCallBack(lightCallBack);
        detailPanel.setOnCloseCallBack(closeCallBack);
        // The adapter is created before updateLightMode so that the setLoadingVisible call there
        // reaches it.
        adapter = new GroupMessageAdapter(this, groupInfo.name, gid);
        updateLightMode(groupInfo.stat == 1);
        msgListView.setAdapter(adapter);
        msgListView.setOnScrollListener(new GroupMsgScrollListener(this));
        // The entry under the plain gid string must be a GroupLightManager or the cast throws.
        // With no entry, the three blackout flags are cleared so setBlackBtn and setBlackTitle
        // below start from false values.
        BaseManager m = ManagerRegistry.getInstance().get(String.valueOf(gid));
        if (m != null) {
            ((GroupLightManager) m).setHandler(handler);
        } else {
            groupInfo.blacking = false;
            groupInfo.light_btn_status = false;
            groupInfo.proposer = false;
        }
        // The key is "b_begin_" followed by the id, so gid 42 gives "b_begin_42". Any entry found
        // there must be a BirthdayManager.
        BaseManager m2 = ManagerRegistry.getInstance().get("b_begin_"+gid);
        if(m2!=null){
            ((BirthdayManager) m2).setBirthdayHandle(handler);
        }
        actionView.setBlackBtn(groupInfo);
        actionView.setBlackTitle(groupInfo);
        // Offset 0 loads the newest page, which replaces the adapter contents and resets
        // messageCount.
        loadMessages(0);
        registerObservers(true);
        SystemUtils.logMemoryUsage(TAG);
    }

    /**
     * true subscribes the handler to 23 notifiers and false unsubscribes it from the same 23. Both
     * lists must stay in step, or a notifier keeps the handler after onDestroy.
     */
    private void registerObservers(boolean flag){
        if(flag){
            NotifierRegistry.getInstance().notifier4104.registerObserver(handler);
            NotifierRegistry.getInstance().notifier4105.registerObserver(handler);
            NotifierRegistry.getInstance().notifier4103.registerObserver(handler);
            NotifierRegistry.getInstance().notifier262.registerObserver(handler);
            NotifierRegistry.getInstance().notifier263.registerObserver(handler);
            NotifierRegistry.getInstance().notifier4118.registerObserver(handler);
            NotifierRegistry.getInstance().notifier4121.registerObserver(handler);
            NotifierRegistry.getInstance().notifier4128.registerObserver(handler);
            NotifierRegistry.getInstance().notifier4129.registerObserver(handler);
            NotifierRegistry.getInstance().notifier4130.registerObserver(handler);
            NotifierRegistry.getInstance().notifier4132.registerObserver(handler);
            NotifierRegistry.getInstance().notifier260.registerObserver(handler);
            NotifierRegistry.getInstance().notifier4120.registerObserver(handler);
            NotifierRegistry.getInstance().notifier4136.registerObserver(handler);
            NotifierRegistry.getInstance().notifier4115.registerObserver(handler);
            NotifierRegistry.getInstance().notifier4145.registerObserver(handler);

            NotifierRegistry.getInstance().notifier4148.registerObserver(handler);
            NotifierRegistry.getInstance().notifier4160.registerObserver(handler);
            NotifierRegistry.getInstance().notifier4161.registerObserver(handler);
            NotifierRegistry.getInstance().notifier4163.registerObserver(handler);
            NotifierRegistry.getInstance().notifier4164.registerObserver(handler);
            NotifierRegistry.getInstance().notifier4165.registerObserver(handler);
            NotifierRegistry.getInstance().notifier258.registerObserver(handler);
        }else{
            NotifierRegistry.getInstance().notifier4104.unRegisterObserver(handler);
            NotifierRegistry.getInstance().notifier4105.unRegisterObserver(handler);
            NotifierRegistry.getInstance().notifier4103.unRegisterObserver(handler);
            NotifierRegistry.getInstance().notifier262.unRegisterObserver(handler);
            NotifierRegistry.getInstance().notifier263.unRegisterObserver(handler);
            NotifierRegistry.getInstance().notifier4118.unRegisterObserver(handler);
            NotifierRegistry.getInstance().notifier4121.unRegisterObserver(handler);
            NotifierRegistry.getInstance().notifier4128.unRegisterObserver(handler);
            NotifierRegistry.getInstance().notifier4129.unRegisterObserver(handler);
            NotifierRegistry.getInstance().notifier4130.unRegisterObserver(handler);
            NotifierRegistry.getInstance().notifier4132.unRegisterObserver(handler);
            NotifierRegistry.getInstance().notifier260.unRegisterObserver(handler);
            NotifierRegistry.getInstance().notifier4120.unRegisterObserver(handler);
            NotifierRegistry.getInstance().notifier4136.unRegisterObserver(handler);
            NotifierRegistry.getInstance().notifier4115.unRegisterObserver(handler);
            NotifierRegistry.getInstance().notifier4145.unRegisterObserver(handler);

            NotifierRegistry.getInstance().notifier4148.unRegisterObserver(handler);
            NotifierRegistry.getInstance().notifier4160.unRegisterObserver(handler);
            NotifierRegistry.getInstance().notifier4161.unRegisterObserver(handler);
            NotifierRegistry.getInstance().notifier4163.unRegisterObserver(handler);
            NotifierRegistry.getInstance().notifier4164.unRegisterObserver(handler);
            NotifierRegistry.getInstance().notifier4165.unRegisterObserver(handler);
            NotifierRegistry.getInstance().notifier258.unRegisterObserver(handler);
        }
    }

    /**
     * The background is set again each time the activity becomes visible, which undoes the
     * drawable cleared in onStop.
     */
    @Override
    protected void onStart() {
        updateChatBackground();
        super.onStart();
    }

    @Override
    protected void onStop() {
        backgroundView.setImageDrawable(null);
        super.onStop();
    }

    /**
     * Runs from onCreate after groupInfo is fetched. For status 3 both the right button and its
     * arrow are hidden, so the detail panel cannot be opened from here.
     */
    private void initActionBar(){
        ImageView backBtn = (ImageView) findViewById(R.id.actionbar_back);
        backBtn.setImageResource(R.drawable.chat_btn_top_return_selector);
        backBtn.setOnClickListener(this);
        muteLogo = (ImageView) findViewById(R.id.mute_logo);
        initTitle();
        updateGroupNum(true);
        rightButton = (ImageView) findViewById(R.id.right_btn);
        rightArrow = (ImageView) findViewById(R.id.right_arrow_iv);
        rightArrow.setVisibility(View.VISIBLE);
        rightArrow.setImageResource(R.drawable.chat_btn_top_arrow_selector);
        rightButton.setImageResource(R.drawable.chat_btn_top_group_selector);
        if(groupInfo.stat != 3){
            rightButton.setVisibility(View.VISIBLE);
        }else{
            rightButton.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
        }
        rightButton.setOnClickListener(this);
        if (groupInfo.mute == 1) {
            muteLogo.setVisibility(View.VISIBLE);
        } else {
            muteLogo.setVisibility(View.GONE);
        }
    }

    /**
     * Falls back to the group_chat string when groupInfo is null or has an empty name.
     */
    final void initTitle() {
        titleText = (TextView) findViewById(R.id.actionbar_title);
        titleText.setTextColor(getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));
        if (groupInfo != null && !TextUtils.isEmpty(groupInfo.name)) {
            titleText.setText(groupInfo.name);
        } else {
            titleText.setText(R.string.group_chat);
        }
    }

    /**
     * false always hides the count. true shows member_count only for a non-null group whose stat
     * is not 3.
     */
    private void updateGroupNum(boolean flag){
        TextView numText = (TextView) findViewById(R.id.group_num);
        if(flag){
            if(groupInfo!=null){
                if(groupInfo.stat != 3){
                    numText.setText(String.valueOf(groupInfo.member_count));
                    numText.setVisibility(View.VISIBLE);
                }else{
                    numText.setVisibility(View.GONE);
                }
            }else{
                numText.setVisibility(View.GONE);
            }
        }else{
            numText.setVisibility(View.GONE);
        }
    }

    /**
     * Rewrites only the text and leaves visibility alone, so for status 3 the count stays hidden.
     * groupInfo must be non-null.
     */
    final void refreshMemberCount(){
        TextView numText = (TextView) findViewById(R.id.group_num);
        numText.setText(String.valueOf(groupInfo.member_count));
    }

    private View topMask;
    /**
     * Both branches set the same transparent tint and hide topMask. flag chooses the closed-light
     * layout, the action view, the adapter loading state and the fragment flag, but
     * updateChatBackground reads groupInfo.stat, so the background matches only when flag equals
     * stat == 1.
     */
    void updateLightMode(boolean flag) {
        if (flag) {
            mTintManager.setTintColor(Color.parseColor("#00000000"));
            topMask.setVisibility(View.GONE);
            RelativeLayout closedFrame = (RelativeLayout) findViewById(R.id.closed_light_layout);
            // The cast requires closed_light_layout to sit inside a FrameLayout. The top margin
            // places it below the 44dp bar plus mTintManager.getStatusBarHeight().
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) closedFrame.getLayoutParams();
            params.setMargins(0, SystemUtils.dpToPx(this, 44.0F) + mTintManager.getStatusBarHeight(), 0, 0);
            closedFrame.setVisibility(View.VISIBLE);
            ImageView closeInfo = (ImageView) findViewById(R.id.closed_info);
            closeInfo.setOnClickListener(new GroupCloseLightClickListener(this));
            actionView.hide();
        } else {
            mTintManager.setTintColor(Color.parseColor("#00000000"));
            topMask.setVisibility(View.GONE);
            findViewById(R.id.closed_light_layout).setVisibility(View.GONE);
        }
        updateChatBackground();
        if (adapter != null) {
            adapter.setLoadingVisible(flag);
        }
        setFragmentFlag(flag);
    }

    /**
     * True only for status 1, the same condition onCreate passes to updateLightMode.
     */
    public boolean setupTitleBar() {
        return groupInfo.stat == 1;
    }

    private TextView closedTimeText;
    private View closedTimeFrame;

    /**
     * Zero and negative values hide the frame, and positive seconds are formatted by
     * DateUtils.formatTime.
     */
    void showClosedTime(int seconds) {
        if (seconds > 0) {
            closedTimeText.setText(DateUtils.formatTime(seconds));
            closedTimeFrame.setVisibility(View.VISIBLE);
        } else {
            closedTimeFrame.setVisibility(View.GONE);
        }
    }

    /**
     * The offset travels as a one-element String array because the task parses it back with
     * Integer.parseInt. Each call starts a new task.
     */
    void loadMessages(int offset) {
        new LoadMessagesTask().execute(new String[]{String.valueOf(offset)});
    }

    /**
     * start > 0 prepends an older page and start 0 replaces the list. After a replacing load with
     * rows, the refresh runnable is posted with no delay. Otherwise
     * setSelection(adapter.addedCount) repositions the list. For example, a first load of 20 rows
     * posts the runnable and sets messageCount to 20, and a second load at 20 prepends and raises
     * it to 40. An empty first page posts nothing and leaves the count at 0.
     */
    void updateMessageList(int start) {
        if (messages != null) {
            if (messages.size() < 20) {
                hasMoreMessages = true;
            } else {
                hasMoreMessages = false;
            }
            if (start > 0) {
                if (adapter != null)
                    adapter.prependMessages(messages, hasMoreMessages);
            } else {
                messageCount = 0;
                if (adapter != null)
                    adapter.setMessages(messages, hasMoreMessages);
            }
            if (adapter != null)
                adapter.notifyDataSetChanged();
            if (messageCount == 0) {
                if (messages.size() > 0 && handler != null) {
                    handler.postDelayed(new GroupMsgRefreshRunnable(this), 0);
                }
            } else {
                if (adapter != null && msgListView != null)
                    msgListView.setSelection(adapter.addedCount);
            }
            messageCount += messages.size();
        }
    }

    /**
     * Any GroupLightManager for this group is cleared and audio playback stops in both branches.
     * With a user, deleteExpiredMessages runs before messages is nulled because it reads that
     * list. Pending handler callbacks are removed before the handler is dropped, so no queued 4137
     * message or refresh runnable runs afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseManager m = ManagerRegistry.getInstance().get(String.valueOf(gid));
        if (m != null) {
            ((GroupLightManager) m).clear();
        }
        AudioUtil.getInstance().stopPlayback();
        // Without a current user, only the observers are unregistered before finish is called.
        // Handler and adapter then stay as they are.
        if(CurrentUser.getUser() == null){
            registerObservers(false);
            finish();
        }else{
            deleteExpiredMessages();
            registerObservers(false);
            handler.removeCallbacksAndMessages(null);
            handler = null;
            adapter = null;
            messages = null;
            WeakBitmapCache.getInstance().clearCache();
            System.gc();
            SystemUtils.logMemoryUsage(TAG);
        }
    }

    /**
     * The group draft is saved before the screen leaves the foreground, and the chat key set in
     * onResume is cleared.
     */
    @Override
    protected void onPause() {
        refreshFragment2();
        NotificationHelper.currentChatKey = null;
        super.onPause();
    }

    /**
     * A missing user closes the screen. Otherwise the key becomes "group_" plus the id and the
     * notification id is the negated id cast to int, so gid 42 gives "group_42" and -42. The group
     * is read again here so that mute changes made elsewhere show on the logo.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(CurrentUser.getUser() == null){
            finish();
        }else{
            MailBox.updateUnread(String.valueOf(gid), 1, 0);
            MailBox.updateShotSnapStatus(String.valueOf(gid), 1, false);
            NotificationHelper.currentChatKey = "group_" + gid;
            NotificationHelper.getInstance().cancelNotification("group_" + gid, -(int) gid);
            groupInfo = GroupInfoCache.getInstance().getGroup(gid, true);
            if (groupInfo.mute == 1) {
                muteLogo.setVisibility(View.VISIBLE);
            } else {
                muteLogo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The back button finishes with the return animation. right_btn toggles the detail panel:
     * opening rotates the arrow from 0 to 180 degrees and hides the mute logo, and closing rotates
     * it from 180 to 360 and calls onResume directly to restore that logo. close_light_oper_btn
     * calls acceptBlackout when groupInfo.blacking is set and proposeBlackout otherwise.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                finish();
                overridePendingTransition(R.anim.return_left_entry, R.anim.return_right_out);
                break;
            case R.id.right_btn:
                actionView.hide();
                if (!detailPanel.isShow()) {
                    muteLogo.setVisibility(View.GONE);
                    ObjectAnimator.ofFloat(rightArrow, View.ROTATION, 0, 180).setDuration(500).start();
                    hideKeyboardAndEmoji();
                    detailPanel.setVisibility(View.VISIBLE);
                    detailPanel.showAnim();
                } else {
                    ObjectAnimator.ofFloat(rightArrow, View.ROTATION, 180, 360).setDuration(500).start();
                    detailPanel.closeAnim();
                    onResume();
                }
                break;
            case R.id.close_light_oper_btn:
                if (groupInfo.blacking) {
                    GroupMessageEngine.getInstance().acceptBlackout(gid, new GroupMsgBlackCallback(this));
                } else {
                    GroupMessageEngine.getInstance().proposeBlackout(gid, new GroupBlackCallback(this));
                }
                break;
        }
    }

    SingleMsgDetailPanelView detailPanel;
    MaskGroupActionView actionView;
    private Button closeLightButton;

    /**
     * Both callbacks are built during field initialisation and take this activity as their
     * argument.
     */
    SingleMsgDetailPanelView.onCloseLightCallBack lightCallBack = new LightCloseListener(this);
    SingleMsgDetailPanelView.CloseDetailCallBack closeCallBack = new DetailCloseListener(this);

    /**
     * Routes panel clicks through the same id switch as direct clicks.
     */
    @Override
    public void onClickView(View view) {
        onClick(view);
    }

    @Override
    public void onForceEndAnim() {

    }

    @Override
    public void callBoardUp(int height) {

    }

    public long getGroupId() {
        return gid;
    }


    /**
     * The same "now" serves as the millisecond time and, divided by 1000, as the seconds time, so
     * 12345 ms gives 12. The engine's returned message replaces the one built here before it is
     * shown. CurrentUser.getUser() must be non-null.
     */
    @Override
    protected void sendAudioMessage(String audioPath) {
        long now = System.currentTimeMillis();
        String localPath = MessageCacheUtils.buildUrlContent(audioPath);
        QdGroupMsg msg = MessageHelper.buildGroupMsg(1003, gid, now, localPath,
                true, CurrentUser.getUser().jid, 0, now / 1000, 0, null);
        fillVirtualJid(msg);
        msg = GroupMessageEngine.getInstance().sendGroupFileMsg(msg, false, new ResponseCallback());
        if (adapter != null) {
            messageCount++;
            adapter.appendMessage(msg);
            handler.sendEmptyMessage(4137);
        }
    }

    /**
     * The caller builds the message. Only the virtualjid stamping and the send happen here, and
     * the engine's returned message is the one appended.
     */
    public void sendMessage(QdGroupMsg msg) {
        fillVirtualJid(msg);
        msg = GroupMessageEngine.getInstance().sendGroupMsg(msg, false, new ResponseCallback());
        if (adapter != null) {
            messageCount++;
            adapter.appendMessage(msg);
            handler.sendEmptyMessage(4137);
        }
    }
    /**
     * Same flow as sendAudioMessage, with type 1015 and content from
     * MediaCacheUtils.buildMediaUrlJson.
     */
    @Override
    public void sentDiyEmo(String strFilePath) {
        long now = System.currentTimeMillis();
        String localPath = MediaCacheUtils.buildMediaUrlJson(strFilePath);
        QdGroupMsg msg = MessageHelper.buildGroupMsg(1015, gid, now, localPath,
                true, CurrentUser.getUser().jid, 0, now / 1000, 0, null);
        fillVirtualJid(msg);
        msg = GroupMessageEngine.getInstance().sendGroupFileMsg(msg, false, new ResponseCallback());
        if (adapter != null) {
            messageCount++;
            adapter.appendMessage(msg);
            handler.sendEmptyMessage(4137);
        }
    }

    /**
     * Applies only to status 1. Existing reserve keys are kept and virtualjid is added or
     * overwritten as a string. If reserve is not valid JSON, the exception is printed and reserve
     * is left unchanged, while gstat has already been set to 1.
     */
    private void fillVirtualJid(QdGroupMsg msg){
        if(groupInfo.stat == 1){
            msg.gstat = 1;
            try {
                JSONObject reserveJson = null;
                if(TextUtils.isEmpty(msg.reserve)){
                    reserveJson = new JSONObject();
                }else{
                    reserveJson = new JSONObject(msg.reserve);
                }
                reserveJson.put("virtualjid", String.valueOf(AssetAvatarUtils.getInstance().getVirtualJid(msg.gid)));
                msg.reserve = reserveJson.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passed to each engine send from this screen. onResp and onError wrap the result in a
     * runnable run through runOnUiThread, so its work happens on the UI thread whichever thread
     * makes the call.
     */
    class ResponseCallback implements ResultCallback {
        final GroupMsgActivity activity = GroupMsgActivity.this;

        private ResultCallback delegate;

        public ResponseCallback() {}

        @Override
        public void onResp(Object result) {
            if (delegate != null)
                delegate.onResp(result);
            runOnUiThread(new ReadStatusLongUpdater(this, result));
        }

        @Override
        public void onError(Object error) {
            if (delegate != null)
                delegate.onError(error);
            runOnUiThread(new MsgStatusJsonUpdater(this, error));
        }

        @Override
        public void onCancel() {
            if (delegate != null)
                delegate.onCancel();
        }
    }

    /**
     * The draft is saved only when the located fragment is a MsgCommonFragment, and nothing
     * happens when none is found.
     */
    private void refreshFragment2(){
        SlideFragment f = findMsgFragment();
        if(f!=null){
            if(f instanceof MsgCommonFragment){
                ((MsgCommonFragment)f).saveGroupDraft();
            }
        }
    }

    /**
     * resultCode 2 finishes the screen for any request. For 2001 with RESULT_OK and a path, a
     * positive "limt_time" sends a timed snap: type 2 uses the file as its own thumbnail and also
     * uploads it with uploadGifMsg, type 1 builds a video thumbnail, and other types reuse the
     * path. When the extra is absent it defaults to -1, which takes the untimed branch. There,
     * types 0, 1 and 2 go to handleAudioPath, sendVideo and sendGifPath, and any other type is
     * ignored. Without a path, GroupMsgIntentRunner handles the intent in the background.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2) {
            finish();
        } else if (resultCode == RESULT_OK && requestCode == 2001) {
            String path = data.getStringExtra("data_path");
            if (path != null) {
                byte type = data.getByteExtra("data_type", (byte) 0x00);
                int limittime = data.getIntExtra("limt_time", -1);
                if(limittime > 0 ){
                    String jid = FileUtils.buildFileName(CurrentUser.getUser().jid);
                    String thumbPath = path;
                    if (type == 1)
                        thumbPath = VideoUtils.getThumbnail(path);
                    if (type == 2){
                        QdGroupMsg msg = GroupMessageEngine.getInstance().sendTimedSnapMsg(type, jid, path, path, gid, false, limittime, false);
                        MediaManager.getInstance().uploadGifMsg(jid, path, "gif", (String[]) null, (String[]) null);
                        if (adapter != null) {
                            messageCount++;
                            adapter.appendMessage(msg);
                            handler.sendEmptyMessage(4137);
                        }
                        GroupMessageEngine.getInstance().sendMsgWithUpload(msg, true, path);
                    }else{
                        QdGroupMsg msg = GroupMessageEngine.getInstance().sendTimedSnapMsg(type, jid, path, thumbPath, gid, false, limittime, false);
                        if (adapter != null) {
                            messageCount++;
                            adapter.appendMessage(msg);
                            handler.sendEmptyMessage(4137);
                        }
                        GroupMessageEngine.getInstance().sendMsgWithUpload(msg, true, path);
                    }
                }else{
                    if (type == 0) {
                        handleAudioPath(path);
                    } else if (type == 1) {
                        sendVideo(path);
                    } else if(type == 2){
                        sendGifPath(path);
                    }
                }
            } else {
                runInBackground(new GroupMsgIntentRunner(this, data));
            }
        } else if (requestCode == 4086) {
            if (data != null) {
                setFragmentTitle(data.getStringExtra("path"));
            }
        }
        else if (requestCode == 11001) {
            // jids is split on commas, so "a,b" gives two entries. Members are added only when
            // both extras are present and "mems" parses as a JSON array, and a parse failure
            // leaves members null.
            if (data != null) {
                String strJids = data.getStringExtra("jids");
                String strMems = data.getStringExtra("mems");
                LogUtil.verbose(TAG, "strJids:" + strJids);
                LogUtil.verbose(TAG, "strMems:" + strMems);
                JSONArray members = null;
                if(!TextUtils.isEmpty(strMems)){
                    try {
                        members = new JSONArray(strMems);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (strJids != null && members != null) {
                    List<String> jids = new ArrayList<String>();
                    String[] tempJids = strJids.split(",");
                    for (int i = 0; i < tempJids.length; i++) {
                        jids.add(tempJids[i]);
                    }
                    detailPanel.addGroupMembers(members, jids);
                }
            }
        }
        else if (requestCode == 11002) {
            // Only the title text changes. groupInfo.name is not updated here.
            if (data != null) {
                String groupName = data.getStringExtra("group_name");
                if (!TextUtils.isEmpty(groupName)) {
                    titleText.setText(groupName);
                } else {
                    titleText.setText(R.string.group_chat);
                }
            }
        }
        else if (requestCode == 11003) {
            // The nick is passed on as received, even when it is null.
            if (data != null) {
                String newNick = data.getStringExtra("group_nick");
                detailPanel.refreshGroupNick(newNick);
            }

        }
    }

    /**
     * ClarityType 2 sends each path through sendImageMsg and sendMsgContent and skips any null
     * message. 0 compresses the file first. Other values send the original file with sendPhotoMsg.
     * The analytics event is logged only for the non-2 paths, and the image list extra must be
     * present.
     */
    protected void sendAlbumImages(Intent data){
        ArrayList<String> list = data.getStringArrayListExtra("imgs");
        byte temp = data.getByteExtra("ClarityType", (byte)0x00);
        String[] gids = new String[]{String.valueOf(gid)};
        for(int i=0;i<list.size();i++){
            System.gc();
            String path = list.get(i);
            if(temp == 2){
                QdGroupMsg msg = GroupMessageEngine.getInstance().sendImageMsg(path, gid, groupInfo.stat, null);
                if(msg!=null){
                    if (adapter != null) {
                        messageCount++;
                        adapter.appendMessage(msg);
                        handler.sendEmptyMessage(4137);
                    }
                    GroupMessageEngine.getInstance().sendMsgContent(msg, null, null);
                }
                continue;
            }
            if(temp == 0){
                path = BitmapUtils.compressToDefaultSize(path);
            }
            String jid = FileUtils.buildFileName(CurrentUser.getUser().jid);
            QdGroupMsg msg = GroupMessageEngine.getInstance().sendPhotoMsg(jid, path, gids, gid, groupInfo.stat, false, null);
            if (adapter != null) {
                messageCount++;
                adapter.appendMessage(msg);
                handler.sendEmptyMessage(4137);
            }
            GroupMessageEngine.getInstance().resendCachedFile(msg);
            TCAgent.onEvent(this, "QDEvent_Message_Chat_Picture_SendAlbum");
        }
    }

    /**
     * Sends the path through sendPhotoMsg with the inherited readDestroy flag, where the album
     * path passes false.
     */
    protected void handleAudioPath(String path) {
        String[] gids = new String[]{String.valueOf(gid)};
        String jid = FileUtils.buildFileName(CurrentUser.getUser().jid);
        QdGroupMsg msg = GroupMessageEngine.getInstance().sendPhotoMsg(jid, path, gids, gid, groupInfo.stat, readDestroy, null);
        if (adapter != null) {
            messageCount++;
            adapter.appendMessage(msg);
            handler.sendEmptyMessage(4137);
        }
        GroupMessageEngine.getInstance().resendCachedFile(msg);
    }

    /**
     * A null message from sendVideoMsg means nothing is appended or uploaded. The file name comes
     * from buildVideoFileName rather than buildFileName.
     */
    protected void sendVideo(String videoPath) {
        String[] gids = new String[]{String.valueOf(gid)};
        String jid = FileUtils.buildVideoFileName(CurrentUser.getUser().jid);
        QdGroupMsg msg = GroupMessageEngine.getInstance().sendVideoMsg(jid, videoPath, gids, gid, groupInfo.stat, readDestroy);
        if (msg != null) {
            if (adapter != null) {
                messageCount++;
                adapter.appendMessage(msg);
                handler.sendEmptyMessage(4137);
            }
            GroupMessageEngine.getInstance().sendUploadedFile(msg, videoPath);
        }
    }

    /**
     * Returns 0 once onDestroy has nulled the adapter.
     */
    @Override
    protected int getMsgCount() {
        return adapter != null ? adapter.getCount() : 0;
    }

    /**
     * The loaded field carries the page from doInBackground to onPostExecute. The string result
     * carries the start offset, or "-1" when loading failed.
     */
    class LoadMessagesTask extends AsyncTask {
        final GroupMsgActivity activity = GroupMsgActivity.this;
        private List<QdGroupMsg> loaded;

        @Override
        protected Object doInBackground(Object[] params) {
            return queryMessages((String[]) params);
        }

        @Override
        protected void onPostExecute(Object s) {
            handleResult((String) s);
        }

        /**
         * QdGroupMsg.updateReaded runs before each page query. GroupMsgListCallback receives this
         * task and the start offset.
         */
        protected String queryMessages(String... params) {
            // The page is loaded on the background thread and handed to messages on the UI thread
            // in onPostExecute.
            int start = Integer.parseInt(params[0]);
            QdGroupMsg.updateReaded();
            loaded = GroupMessageEngine.getInstance().loadGroupMsgs(gid, start, 20, new GroupMsgListCallback(this, start));
            return loaded == null ? String.valueOf(-1) : params[0];
        }

        /**
         * A result of "-1", or an adapter nulled by onDestroy, discards the page. Otherwise the
         * page becomes messages and is applied at its offset.
         */
        protected void handleResult(String result) {
            super.onPostExecute(result);
            int start = Integer.parseInt(result);
            if (start >= 0 && adapter != null) {
                messages = loaded;
                updateMessageList(start);
            }
        }
    }

    /**
     * Rows with stat 3 are skipped. A read-destroy row is removed once 120 seconds have passed
     * since read_time, together with its files. The mailbox summary is rebuilt from the newest
     * remaining row only when something was deleted, and is left alone when the group has no rows
     * left.
     */
    private void deleteExpiredMessages(){
        if(messages!=null){
            long now = System.currentTimeMillis()/1000;
            boolean deleted = false;
            for(int i=0;i<messages.size();i++){
                QdGroupMsg m = messages.get(i);
                if(m.stat == 3){
                    continue;
                }
                if(MessageHelper.isReadDestroy(m.reserve)){
                    // For example, with now at 1000 a read_time of 880 gives 120 and the row is
                    // deleted, while 881 gives 119 and it is kept.
                    if(now - m.read_time>=120L){
                        String url = null, path = null, localPath = null;
                        try {
                            JSONObject obj = new JSONObject(m.content);
                            url = obj.optString("url");
                            path = obj.optString("path");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // optString returns an empty string for a missing key, so url is null only
                        // when content failed to parse. Types other than 1004 and 1002 leave
                        // localPath null, and so does 1002 after deleting its own files.
                        if(url!=null){
                            switch (m.msgtype) {
                                case 1004:
                                    localPath = FileUtils.getCacheDir(3) + url;
                                    break;
                                case 1002:
                                    localPath = FileUtils.getLocalPath(url);
                                    FileUtils.deleteFile(localPath);
                                    // also drop the copy kept in the image loader's disk cache
                                    String cacheKey = "qd_platform_pri_" + MediaManager.getFileUrl(url, false, "message");
                                    File cacheFile = ImageLoader.getInstance().getDiskCache().get(cacheKey);
                                    if (cacheFile != null && cacheFile.exists()) {
                                        cacheFile.delete();
                                    }
                                    localPath = null;
                                    break;
                            }
                        }
                        FileUtils.deleteFile(localPath);
                        FileUtils.deleteFile(path);
                        // The row is deleted even when its content could not be parsed.
                        QdGroupMsg.deleteMsgByRid(m.rowid);
                        deleted = true;
                    }
                }
            }
            if(deleted){
                QdGroupMsg newestMsg = QdGroupMsg.queryLast(gid);
                if(newestMsg!=null){
                    MailBox mail = MessageHelper.createMailBox(String.valueOf(gid), 1,
                            null, newestMsg._time, MessageHelper.getGroupMsgDigest(newestMsg),
                            newestMsg.rowid, newestMsg.msgtype, newestMsg.jid, null, newestMsg.stat);
                    MailBox.saveOrUpdate(mail, 0);
                }
            }
        }
    }

    /**
     * 发送Gif Path 路径
     */
    private void sendGifPath(String filePath){
        // An empty path sends nothing. A non-empty file gets a compressed thumbnail and has_gif 0,
        // and a zero-size file gets has_gif 1 and no thumbnail. The same generated name is used as
        // the entity url and as the upload name.
        if(!TextUtils.isEmpty(filePath)){
            String jid = FileUtils.buildFileName(CurrentUser.getUser().jid);
            long fileSize = FileUtils.getFileSize(filePath);
            GifMsgEntity gifMsgEntity = new GifMsgEntity();
            gifMsgEntity.setUrl(jid);
            gifMsgEntity.setType(4);
            gifMsgEntity.setId(0L);
            if (fileSize > 0) {
                String gif_thum = BitmapUtils.compressImageFile(filePath);
                gifMsgEntity.setHas_gif(0);
                gifMsgEntity.setThumb(gif_thum);
                gifMsgEntity.setGif_path(filePath);
            } else {
                gifMsgEntity.setHas_gif(1);
                gifMsgEntity.setGif_path(filePath);

            }
            String[] gids = new String[]{String.valueOf(gid)};
            QdGroupMsg msg = GroupMessageEngine.getInstance().sendGifMsg(gifMsgEntity, gids, gid, groupInfo.stat, false, null);
            MediaManager.getInstance().uploadGifMsg(jid, filePath, "gif", (String[]) null, (String[]) null);
            if (adapter != null) {
                messageCount++;
                adapter.appendMessage(msg);
                handler.sendEmptyMessage(4137);
            }
            GroupMessageEngine.getInstance().resendMsgWithThumb(msg);
        }

    }

    /**
     * 发送gif
     */
    public void sendGifEntity(GifMsgEntity entity){
        // Type 3 looks up the cache with the raw url, and other types use the "gif" download url.
        // A missing cached file returns without sending anything. Unlike sendGifPath, no
        // uploadGifMsg call is made here.
        File gitFile = null;
        if(entity.getType() != 3){
            gitFile = GifFileCache.getInstance().getDiskCache().get(
                    MediaManager.getDownloadUrl(entity.getUrl(),"gif"));
        }else{
            gitFile = GifFileCache.getInstance().getDiskCache().get(entity.getUrl());
        }
        if(gitFile==null||!gitFile.exists()){
            return;
        }
        String gif_path = gitFile.getAbsolutePath();
        if(!TextUtils.isEmpty(gif_path)) {
            long fileSize = FileUtils.getFileSize(gif_path);
            if (fileSize > 0) {
                String gif_thum = BitmapUtils.compressImageFile(gif_path);
                entity.setHas_gif(0);
                entity.setThumb(gif_thum);
                entity.setGif_path(gif_path);
            } else {
                entity.setHas_gif(1);
                entity.setGif_path(gif_path);
            }
            String[] gids = new String[]{String.valueOf(gid)};
            QdGroupMsg msg = GroupMessageEngine.getInstance().sendGifMsg(entity, gids, gid, groupInfo.stat, false, null);
            if (adapter != null) {
                messageCount++;
                adapter.appendMessage(msg);
                handler.sendEmptyMessage(4137);
            }
            GroupMessageEngine.getInstance().resendMsgWithThumb(msg);
        }
    }

    /**
     * The group is described as sender type 1, with its id as uid and its name, or member list, as
     * uname.
     */
    @Override
    protected UGCSender getSenders() {
        UGCSender sender = new UGCSender();
        sender.utype = 1;
        sender.uname = buildGroupName(groupInfo);
        sender.uid = String.valueOf(gid);
        return sender;
    }

    // 构造群名或群成员
    private String buildGroupName(GroupInfo gInfo) {
        // A named group returns its name. Otherwise the display nicks are joined with "、" and the
        // trailing separator is dropped, so A and B give "A、B、" and then "A、B". The length > 1
        // check leaves a lone "、" untouched, and an unparsable member string yields "".
        String groupName = "";
        if (gInfo.name == null || "".equals(gInfo.name)) {
            try {
                JSONArray jsa = new JSONArray(gInfo.member);
                for (int i = 0; i < jsa.length(); i++) {
                    JSONObject jso = jsa.optJSONObject(i);
                    String nick = GroupInfo.getDisplayNick(jso);
                    groupName += nick + "、";
                }
                if (groupName.length() > 1) {
                    groupName = groupName.substring(0, groupName.length() - 1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            groupName = gInfo.name;
        }
        return groupName;
    }

    /**
     * Status 1 always shows the masked drawable and leaves the shadow as it is. For other
     * statuses, a ChatBg row keyed by the gid string and type 1 selects a loaded image with the
     * shadow shown, and no row gives the default image with the shadow hidden. An OutOfMemoryError
     * is printed and swallowed so onStart and updateLightMode carry on.
     */
    final void updateChatBackground() {
        try {
            if (groupInfo.stat == 1) {
                backgroundView.setImageResource(R.drawable.chat_bg_masked);
            } else {
                ChatBg bg = ChatBg.queryByMailIdType(String.valueOf(gid), 1);
                if (bg == null) {
                    backgroundView.setImageResource(R.drawable.chat_bg_default);
                    backgroundShadowView.setVisibility(View.GONE);
                } else {
                    ImageLoader.getInstance().displayImage(MediaManager.getDownloadUrl(bg.chat_bg, "chatbg"), backgroundView);
                    backgroundShadowView.setVisibility(View.VISIBLE);
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

}
