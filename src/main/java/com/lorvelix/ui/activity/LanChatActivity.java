/*
 * Shows the LAN chat screen and keeps it fed with stored messages and online-user state. onCreate
 * wires the views, reads the online users once from LanChatManager for both the title and the
 * header, adds a MsgLanFragment, starts LanChatManager and loads the newest page of messages
 * through QueryMsgTask. QueryMsgTask reads QdLanMsg 20 rows at a time off the UI thread and passes
 * them to ChatMessageAdapter. An offset of 0 replaces the list, and any other offset prepends
 * older rows. The package-visible fields loadedCount and noMoreData hold the paging state that the
 * task writes. The activity's handler is registered with three notifiers in onCreate and removed
 * from the same three in onDestroy.
 */
package com.lorvelix.ui.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.db.model.MailBox;
import com.lorvelix.db.model.QdLanMsg;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.group.LanChatManager;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.adapter.ChatMessageAdapter;
import com.lorvelix.ui.fragment.MsgLanFragment;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.LanChatHeaderView;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class LanChatActivity extends QDActivity implements View.OnClickListener {

    @AndroidView(R.id.top_view)
    private View topView;
    @AndroidView(R.id.action_bar_layout)
    private View actionBarLayout;
    @AndroidView(R.id.actionbar_back)
    private ImageView backButton;
    @AndroidView(R.id.actionbar_title)
    private TextView titleText;
    @AndroidView(R.id.right_btn)
    private ImageView rightButton;
    @AndroidView(R.id.msg_list)
    private ListView messageList;
    @AndroidView(R.id.lan_header_action_view)
    LanChatHeaderView headerView;

    private View logView;

    /**
     * Header row inflated into the list in initViews. Its height is set so the first message
     * starts below the header area and the status bar.
     */
    private View headerMainView;
    /**
     * Created in initViews, which runs before loadMessages(0), so a query result always has an
     * adapter to fill.
     */
    ChatMessageAdapter adapter;

    /**
     * Holds the most recent page read by QueryMsgTask. Each result replaces it, and it may be null
     * if the query returned null.
     */
    private List<QdLanMsg> msgs;

    /**
     * Confirmation dialog for the right button. It is built on the first tap and reused
     * afterwards.
     */
    Dialog dialog;

    private View contentView;

    /**
     * Each call to loadMessages replaces this reference with a new task.
     */
    private QueryMsgTask queryTask;

    /**
     * Running total of rows delivered since the last offset-0 load. For example, a first load of
     * 20 rows resets it to 0 and then sets it to 20, and one older page of 20 raises it to 40.
     */
    int loadedCount = 0;

    /**
     * Set by each result: true when the page held fewer than 20 rows, false otherwise. It is
     * passed to the adapter with the rows.
     */
    boolean noMoreData = false;

    /**
     * The same instance is registered and unregistered with the notifiers, so the calls in
     * onDestroy match the ones in onCreate.
     */
    private Handler handler = new LanChatHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        contentView = inflater.inflate(R.layout.activity_lan_chat, null);
        setContentView(contentView);

        //设置透明的经典模式
        mTintManager.setTintColor(Color.parseColor("#00000000"));

        // Must run before titleText, rightButton, backButton or headerView is used, because
        // autowiring is what fills those fields.
        initViews();
        titleText.setTextColor(getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));

        // One list feeds both updateTitle and initHeader, so the count in the title and the header
        // always start from the same users.
        ArrayList<UserInfo> users = LanChatManager.getInstance().getOnlineUsers();
        updateTitle(users);

        rightButton.setImageResource(R.drawable.close_unline_selector);
        backButton.setOnClickListener(this);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);

        // Receives savedInstanceState so the fragment is only added on a fresh start.
        addMsgFragment(savedInstanceState);

        initHeader(users);

        headerView.show();

        TextView test = (TextView) findViewById(R.id.tv_log);
        logView = findViewById(R.id.log_view);
        findViewById(R.id.btn_switch_log).setVisibility(View.GONE);
        LanChatManager.getInstance().startIfEnabled(this.getApplicationContext());

        // Offset 0 requests the newest page. Its result replaces the adapter contents and scrolls
        // to the bottom.
        loadMessages(0);

        // Registered after the adapter and header exist, so a notification delivered to the
        // handler finds the views ready.
        NotifierRegistry.getInstance().notifier4167.registerObserver(handler);
        NotifierRegistry.getInstance().notifier4166.registerObserver(handler);
        NotifierRegistry.getInstance().notifier4168.registerObserver(handler);

        MailBox.updateUnread("0", 4, 0);
    }

    @Override
    protected void onDestroy() {

        com.debug.log.Logger.instance = null;

        // Removes the handler from the same three notifiers so they stop posting to this destroyed
        // activity.
        NotifierRegistry.getInstance().notifier4166.unRegisterObserver(handler);
        NotifierRegistry.getInstance().notifier4167.unRegisterObserver(handler);
        NotifierRegistry.getInstance().notifier4168.unRegisterObserver(handler);
        super.onDestroy();
    }

    /**
     * Adds one to the number of online users. For example, three users give "(4)" in the title,
     * while a null or empty list shows the plain title.
     */
    void updateTitle(ArrayList<UserInfo> users) {
        if (users != null && users.size() > 0) {
            titleText.setText("无网聊天(" + (users.size() + 1) + ")");
        } else {
            titleText.setText("无网聊天");
        }
    }

    /**
     * Loads the users into the header. The header is then set off when the device has no Bluetooth
     * adapter or Bluetooth is disabled.
     */
    private void initHeader(ArrayList<UserInfo> users) {
        headerView.initData(users);
        if (BluetoothAdapter.getDefaultAdapter() == null || !BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            headerView.setOff();
        }
    }

    /**
     * Same Bluetooth check as initHeader, applied after refreshData so a refresh cannot leave the
     * header on while Bluetooth is unavailable.
     */
    final void refreshHeader(ArrayList<UserInfo> users) {
        headerView.refreshData(users);
        if (BluetoothAdapter.getDefaultAdapter() == null || !BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            headerView.setOff();
        }
    }

    private void initViews() {
        // Fills the @AndroidView fields from the inflated layout. Every annotated field is null
        // until this runs.
        AndroidAutowire.autowire(this, getClass().getSuperclass());

        if (mTintManager != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)
                    actionBarLayout.getLayoutParams();
            // The action bar is pushed down by mTintManager.getStatusBarHeight(), and topView grows by the same
            // amount so the two stay aligned.
            layoutParams.setMargins(0, mTintManager.getStatusBarHeight(), 0, 0);
            if (mTintManager.a()) {
                contentView.setPadding(0, 0, 0, mTintManager.getNavigationBarHeight());
            }
            ViewGroup.LayoutParams params = topView.getLayoutParams();
            // Example: a bar 96 px high with getStatusBarHeight() of 60 makes topView 156 px.
            params.height = layoutParams.height + mTintManager.getStatusBarHeight();
            LogUtil.verbose(TAG,  "layoutParams.height >>> " + params.height);
        }

        // The list header is added before setAdapter, because older ListView versions reject
        // addHeaderView once an adapter is set.
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.msg_list_header, null);
        headerMainView = view.findViewById(R.id.header_main_view);
        // Height is 135 dp converted to pixels plus the status bar height, matching the amount
        // that initViews pushes the action bar down.
        headerMainView.getLayoutParams().height = SystemUtils.dpToPx(this, 135.0F) + mTintManager.getStatusBarHeight();
        messageList.addHeaderView(view);
        messageList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The scroll listener gets this activity, so it can reach loadMessages and the
        // package-visible paging fields.
        messageList.setOnScrollListener(new LanChatScrollListener(this));
        adapter = new ChatMessageAdapter(this);
        messageList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public View getContentView() {
        return this.contentView;
    }

    /**
     * Adds the fragment only when the layout has other_frame and there is no saved state. On
     * recreation the fragment manager restores the existing one, so adding again would duplicate
     * it.
     */
    private void addMsgFragment(Bundle savedInstanceState) {
        if (contentView.findViewById(R.id.other_frame) != null) {
            if (savedInstanceState == null) {
                MsgLanFragment msgLanFragment = new MsgLanFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.other_frame,
                        msgLanFragment, MsgLanFragment.class.getName()).commitAllowingStateLoss();
            }
        }
    }

    public int getTintOffset() {
        // Returns mTintManager.getNavigationBarHeight() only when mTintManager.b().c() holds; otherwise returns 0.
        return ((mTintManager != null && mTintManager.b().c()) ? (mTintManager.getNavigationBarHeight()) : 0);
    }

    public ListView getMessageList() {
        return messageList;
    }

    /**
     * Back finishes the activity. The right button lazily builds one confirmation dialog with
     * LanChatDismissClick and LanChatClearClick as its two button handlers, and shows it unless it
     * is already showing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.right_btn:
                if(dialog == null) {
                    dialog = DialogUtils.generateDialog(this, "是否要关闭无网聊天？", "取消", "确定", new LanChatDismissClick(this), new LanChatClearClick(this));
                    dialog.setCanceledOnTouchOutside(false);
                }
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only msg.content is sent. The outcome comes back through LanChatMsgCallback, which holds
     * this activity.
     */
    public void sendMessage(QdLanMsg msg){
        LogUtil.verbose("WLTest",msg.content);
        LanChatManager.getInstance().sendText(msg.content, new LanChatMsgCallback(this));
    }

    /**
     * The offset travels as a String because the task's parameter type is String. The task returns
     * it unchanged so the result handler can tell a first load from an older page.
     */
    void loadMessages(int offset) {
        queryTask = new QueryMsgTask();
        queryTask.execute(String.valueOf(offset));
    }

    /**
     * Selects position adapter count minus one. With a null adapter the count used is 0.
     */
    protected void scrollToBottom(){
        if(messageList!=null){
            int bottom = 0;
            if(adapter!=null){
                bottom = adapter.getCount();
            }
            messageList.setSelection(bottom-1);
        }
    }

    /**
     * Runs the database query off the UI thread. AsyncTask makes the rows this task writes in
     * doInBackground visible to its onPostExecute.
     */
    class QueryMsgTask extends AsyncTask<String, Integer, String> {

        /**
         * Written in doInBackground and read in onPostExecute through handleResult.
         */
        private List<QdLanMsg> result;

        @Override
        protected String doInBackground(String... params) {
            return queryMessages(params);
        }

        @Override
        protected void onPostExecute(String s) {
            handleResult(s);
        }

        /**
         * Parses params[0] as the start index and reads 20 rows from there. It returns the same
         * string so handleResult can check whether the index was 0.
         */
        protected String queryMessages(String... params) {
            int index = Integer.parseInt(params[0]);
            int offset = 20;
            LogUtil.verbose(TAG, "get msg start index:" + index + ", offset:" + offset);
            result = QdLanMsg.queryMsgList(index, offset);
            return params[0];
        }

        /**
         * A null result changes nothing. Otherwise, index 0 resets loadedCount, replaces the rows
         * and scrolls to the bottom, and a positive index prepends. For example, 15 rows at index
         * 0 set noMoreData, post 4137 to mHandler and leave loadedCount at 15. Twenty rows at
         * index 20 instead notify the adapter and select adapter.newMessageCount to keep the view
         * near the join.
         */
        protected void handleResult(String s) {
            super.onPostExecute(s);
            msgs = result;
            if (msgs != null) {
                int index = Integer.parseInt(s);
                int offset = 20;
                if (msgs.size() < offset) {
                    noMoreData = true;
                } else {
                    noMoreData = false;
                }

                if (index > 0) {
                    if (adapter != null) {
                        adapter.prependMessages(msgs, noMoreData);
                    }
                } else {
                    loadedCount = 0;
                    if (adapter != null) {
                        adapter.setMessages(msgs, noMoreData);
                    }
                    scrollToBottom();
                }

                // loadedCount is 0 here only right after an index-0 load, since that path reset it
                // above.
                if (loadedCount == 0) {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(4137);
                    }
                } else {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    messageList.setSelection(adapter.newMessageCount);
                }
                // Added after the checks above, so the zero test sees the total from before this
                // page.
                loadedCount += msgs.size();
            }
        }

    }
}
