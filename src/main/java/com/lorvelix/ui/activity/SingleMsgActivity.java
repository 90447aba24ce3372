/*
 * Runs a one-to-one chat screen for the peer whose jid and nick arrive as intent extras. onCreate
 * wires the header, then a background UserInfoLoadTask fetches the peer's profile, which leads to
 * refreshUserInfo creating the adapter and loading the first 20-message page through MsgLoadTask.
 * While a user is logged in, uiHandler is registered with a fixed set of NotifierRegistry
 * notifiers in onCreate and unregistered in onDestroy. For any jid except 10000001, a state
 * message with true is forwarded on create and one with false on destroy. Outgoing media is built
 * through MessageManager, appended to the adapter with loadedCount bumped and message 4137 posted,
 * then sent.
 */
package com.lorvelix.ui.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.db.model.ChatBg;
import com.lorvelix.db.model.MailBox;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.db.model.ReceiptMsg;
import com.lorvelix.db.model.SeduceInfo;
import com.lorvelix.db.model.UGCSender;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.display.image.cache.GifFileCache;
import com.lorvelix.group.MediaManager;
import com.lorvelix.group.MessageManager;
import com.lorvelix.group.UserRequester;
import com.lorvelix.message.MediaCacheUtils;
import com.lorvelix.message.MessageCacheUtils;
import com.lorvelix.message.MessageHelper;
import com.lorvelix.message.OneMsgFactory;
import com.lorvelix.message.SnapCaptureMsgFactory;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.model.GifSettings;
import com.lorvelix.model.OnlineStateManager;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.model.WeakBitmapCache;
import com.lorvelix.model.gif.GifMsgEntity;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.adapter.ChatMessageAdapter2;
import com.lorvelix.ui.animation.board.BoardListener;
import com.lorvelix.ui.fragment.MsgCommonFragment;
import com.lorvelix.ui.fragment.SlideFragment;
import com.lorvelix.ui.view.ContractsHorListView;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.SingleMsgDetailPanelView;
import com.lorvelix.ui.view.doodle.DoodlePaintViewController;
import com.lorvelix.utils.AudioUtil;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.NotificationHelper;
import com.lorvelix.utils.PrefsUtils;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.VideoUtils;
import com.lorvelix.utils.image.BitmapUtils;
import com.lorvelix.utils.task.PeriodicTask;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own header clicks in onClick, and onClickView from the base class routes into the
 * same switch.
 */
public class SingleMsgActivity extends MsgBaseActivity implements View.OnClickListener{

	static final String TAG = SingleMsgActivity.class.getSimpleName();

	public RelativeLayout interactFrame;
	protected ImageView rightBtn;
	protected ImageView rightArrowIv;
	protected ImageView rightBtnSecond;
	protected ImageView rightBtnThird;

	/**
	 * Peer id from the "jid" extra. It is compared with 10000001 in several places to hide the
	 * right buttons, skip state messages and pick the plain header layout.
	 */
	String chatJid;
	/*** current user info ***/
	UserInfo userInfo;
	/**
	 * Created anew by every refreshUserInfo call, so it is null until user info first arrives;
	 * most callers check for null before using it.
	 */
	ChatMessageAdapter2 msgAdapter;
	/**
	 * Holds only the most recently loaded page, not the whole conversation, and
	 * sendPendingReceipts scans just this page on destroy.
	 */
	private List<QdOneMsg> msgList;


	SingleMsgDetailPanelView detailPanel;
	/*** indicate when to load history ***/
	int loadedCount = 0;
	/**
	 * True once a page returns fewer than 20 rows; handed to the adapter with each page.
	 */
	boolean reachedEnd = false;

	private View strangerTopView ;
	private View strangerTopView1;
	private ImageView strangerArrowIv;
	private TextView contractNumTv ;
	private TextView contractNameTv ;
	private TextView chatRelationBuddyNum ;
	private ContractsHorListView strangerPopView;
	/**
	 * Flipped by clicks on strangerTopView, and it only swaps the arrow icon between its open and
	 * close drawables.
	 */
	private boolean strangerExpanded;

	private View strangerTop2;
	TextView buddyTitle;

	private ImageView defaultLeftAvatar;
	private ImageView defaultRightAvatar;
    private BoardListener boardListener;

    private int[] intimacyDefaultIcons = {R.drawable.intimaty_default_1,
            R.drawable.intimaty_default_2, R.drawable.intimaty_default_3,
            R.drawable.intimaty_default_4, R.drawable.intimaty_default_5};

	/**
	 * receive network msg
	 */
	Handler uiHandler = new SingleMsgHandler(this);

	/**
	 * Starts as the "nick" extra and is replaced by the display nick once user info loads; used as
	 * the header title and as the UGC sender name.
	 */
	private String nickName;
	/**
	 * Latched true by OnlineRefreshTask whenever the message fragment is not ready, which stops
	 * its state messages until onResume clears it.
	 */
	private boolean chatHidden = false;

	/**
	 * Kept so onDestroy can cancel a page load that is still running.
	 */
	private MsgLoadTask msgLoadTask;
	private OnlineRefreshTask onlineTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		interactFrame =  (RelativeLayout) findViewById(R.id.interact_Frame);
		detailPanel = (SingleMsgDetailPanelView) findViewById(R.id.single_detail_view);
		// Either extra may be missing, which leaves chatJid or nickName null.
		if(getIntent() != null) {
			chatJid = getIntent().getStringExtra("jid");
			nickName = getIntent().getStringExtra("nick");
		}

		// initViews must run first because toggleStrangerLayout uses rightBtn and rightArrowIv;
		// the false branch does not read userInfo, which is still null at this point.
		initViews();
		toggleStrangerLayout(false);

		// Asynchronous: userInfo and the adapter are set later, once the profile is on hand, so
		// the message list is still empty when onCreate returns.
		loadUserInfo();
		/*** check login state ***/
		if(CurrentUser.getUser() != null) {
			// Jid 10000001 gets no online task and no state message, both here and in onDestroy.
			if (!TextUtils.equals(chatJid, "10000001")) {
				if (onlineTask == null) {
					// Built with the key "online_" plus the jid and 5000 as timeout; onDestroy
					// stops it, and its runOnlineCheck resends the same true state message.
					onlineTask = new OnlineRefreshTask(chatJid, 5000);
				}
				// Forwarded once on open; onDestroy forwards the matching message with false.
				final QdOneMsg msg = OneMsgFactory.createStateMessage(chatJid, true);
				MessageManager.getInstance().forwardToBuddy(msg);
			}
			// Every notifier registered here is unregistered in onDestroy, so adding one needs the
			// matching call there; all of them deliver to uiHandler.
			NotifierRegistry.getInstance().notifier260.registerObserver(uiHandler);
			NotifierRegistry.getInstance().notifier4115.registerObserver(uiHandler);
			NotifierRegistry.getInstance().notifier4114.registerObserver(uiHandler);
			NotifierRegistry.getInstance().notifier4128.registerObserver(uiHandler);
			NotifierRegistry.getInstance().notifier4132.registerObserver(uiHandler);
			NotifierRegistry.getInstance().notifier262.registerObserver(uiHandler);
			NotifierRegistry.getInstance().notifier4136.registerObserver(uiHandler);
			NotifierRegistry.getInstance().buddyNotifier.registerObserver(uiHandler);
			NotifierRegistry.getInstance().notifier4144.registerObserver(uiHandler);
			NotifierRegistry.getInstance().notifier4145.registerObserver(uiHandler);
			NotifierRegistry.getInstance().notifier277.registerObserver(uiHandler);
			NotifierRegistry.getInstance().notifier4120.registerObserver(uiHandler);
			NotifierRegistry.getInstance().notifier4148.registerObserver(uiHandler);
			NotifierRegistry.getInstance().notifier257.registerObserver(uiHandler);
			NotifierRegistry.getInstance().notifier258.registerObserver(uiHandler);
			NotifierRegistry.getInstance().notifier4149.registerObserver(uiHandler);
			NotifierRegistry.getInstance().notifier4160.registerObserver(uiHandler);
			NotifierRegistry.getInstance().notifier4161.registerObserver(uiHandler);
			NotifierRegistry.getInstance().notifier4163.registerObserver(uiHandler);
			NotifierRegistry.getInstance().notifier4164.registerObserver(uiHandler);
			NotifierRegistry.getInstance().notifier4165.registerObserver(uiHandler);
			NotifierRegistry.getInstance().notifier4169.registerObserver(uiHandler);
			LogUtil.verbose(TAG, "OnCreate max memory:" + Runtime.getRuntime().maxMemory() + ", cur used memory:" + SystemUtils.getAvailableMemory(this));
		}
	}


	/**
	 * Needs userInfo non-null. Buddies get the detail panel set up with its top line below the
	 * status bar plus 44 dp; for anyone else the panel stays invisible. Each call builds a fresh
	 * adapter, attaches the scroll listener and reloads page 0. Calling it again, as setBuddyState
	 * does, therefore discards the list shown and starts over.
	 */
	final void refreshUserInfo() {
		if(userInfo.is_buddy == 1){
			detailPanel.initSinglePanel(userInfo);
			detailPanel.setTopLineMargin(mTintManager.getStatusBarHeight() + SystemUtils.dpToPx(this, 44));
			detailPanel.setOnAliasCallBack(aliasCallBack);
			detailPanel.setOnCloseCallBack(closeDetailCallBack);
		}
		else {
			detailPanel.setVisibility(View.INVISIBLE);
		}
		String nick = userInfo.getDispalyNick();
		actionbarTitle.setText(nick);
		nickName = nick;
		refreshHeader();

		msgAdapter = new ChatMessageAdapter2(this, chatJid);
		msgListView.setAdapter(msgAdapter);
		msgListView.setOnScrollListener(new MessageScrollListener(this));
		loadMsgPage(0);
	}

	TextView actionbarTitle;

	/**
	 * Only finds views and sets fixed images and listeners; it reads chatJid and nickName, so it
	 * must run after the intent extras are read.
	 */
	private void initViews(){
		ImageView backIv = (ImageView) findViewById(R.id.actionbar_back);
		backIv.setImageResource(R.drawable.chat_btn_top_return_selector);
		backIv.setOnClickListener(this);

		actionbarTitle = (TextView) findViewById(R.id.actionbar_title);
		actionbarTitle.setTextColor(getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));
		actionbarTitle.setText(nickName);

		rightBtn = (ImageView) findViewById(R.id.right_btn);
		rightArrowIv =  (ImageView) findViewById(R.id.right_arrow_iv);
		rightArrowIv.setImageResource(R.drawable.chat_btn_top_arrow_selector);
		rightArrowIv.setVisibility(View.VISIBLE);
		rightBtn.setImageResource(R.drawable.chat_btn_top_one_selector);
		// Jid 10000001 hides both the right button and its arrow and leaves the button without a
		// click listener.
		if ("10000001".equals(chatJid)) {
			rightBtn.setVisibility(View.GONE);
			rightArrowIv.setVisibility(View.GONE);
		}
		else {
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setOnClickListener(this);
		}
		rightBtnSecond = (ImageView) findViewById(R.id.right_btn_second);
		rightBtnThird = (ImageView)findViewById(R.id.right_btn_third);
		rightBtnSecond.setImageResource(R.drawable.global_icon_top_no_remind);
		rightBtnSecond.setVisibility(View.VISIBLE);

		strangerTop2 = findViewById(R.id.stranger_top_2);
		buddyTitle = (TextView) findViewById(R.id.buddy_title);
		chatRelationBuddyNum = (TextView)findViewById(R.id.chat_relation_buddy_num);

		strangerTopView =  findViewById(R.id.stranger_top_view);
		strangerTopView1 = findViewById(R.id.stranger_top_view_1);
		defaultLeftAvatar = (ImageView) strangerTopView.findViewById(R.id.default_left_avatar);
	    defaultRightAvatar = (ImageView) strangerTopView.findViewById(R.id.default_right_avatar);
		contractNumTv = (TextView) strangerTopView.findViewById(R.id.contract_num_tv);
		contractNameTv = (TextView) strangerTopView.findViewById(R.id.contract_name_tv);
		strangerArrowIv = (ImageView) findViewById(R.id.stranger_arrow_iv);
		strangerTopView.setOnClickListener(this);
		strangerPopView = (ContractsHorListView) findViewById(R.id.view_stranger_pop);
	}

	@Override
	protected void onStart() {
		// Loaded before super.onStart and again on every start, because onStop drops the drawable.
		loadChatBg();
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Releases the background bitmap while the screen is hidden; onStart loads it back through
		// loadChatBg.
		backgroundView.setImageDrawable(null);
		WeakBitmapCache.getInstance().clearCache();
	}

	/**
	 * Returns at once. The task looks up the cache and either displays the result on the UI thread
	 * or asks UserRequester for it.
	 */
	final void loadUserInfo() {
		new UserInfoLoadTask().execute();
	}


	/**
	 * With no userInfo, only the intimacy count is set to 0. Otherwise the destruct button follows
	 * auto_destroy (shown when 1) and the stranger header is rebuilt.
	 */
	private void refreshHeader() {
		TextView intimacyNum = (TextView) findViewById(R.id.chat_relation_num);
		ImageView intimacyIcon = (ImageView) findViewById(R.id.chat_relation_icon);
		if(null == userInfo){
			intimacyNum.setText("0");
		}else{
			if(userInfo.auto_destroy == 1){
				rightBtnThird.setVisibility(View.VISIBLE);
				rightBtnThird.setImageResource(R.drawable.global_btn_top_destruct);
			} else {
				rightBtnThird.setVisibility(View.GONE);
			}
			updateStrangerHeader();
		}
	}

	/**
	 * Does nothing unless the current message fragment is a MsgCommonFragment; setBuddyState
	 * passes true for buddies.
	 */
	private void notifyFragment(boolean show) {
		SlideFragment front = findMsgFragment();
		if (front != null && front instanceof MsgCommonFragment) {
			((MsgCommonFragment)front).showStrangerView(show);
		}
	}

	/**
	 * Reports true when no MsgCommonFragment is in front, and otherwise that fragment's
	 * slideEnabled flag, which OnlineRefreshTask reads before sending state.
	 */
	private boolean isFragmentReady() {
		boolean ready = true;
		SlideFragment front = findMsgFragment();
		if (front != null && front instanceof MsgCommonFragment) {
			ready = ((MsgCommonFragment)front).slideEnabled;
		}
		return ready;
	}


	/**
	 * Needs userInfo non-null. It picks one of three header layouts: jid 10000001 shows the plain
	 * title row, is_buddy 0 switches to the tall stranger header with both avatars and the common
	 * contact count, and anything else shows the buddy title row. All three end by hiding the
	 * action bar title and intimacy views and by showing strangerTopView disabled with its arrow
	 * hidden.
	 */
	private void updateStrangerHeader() {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) strangerArrowIv.getLayoutParams();

		if ("10000001".equals(userInfo.jid)) {
			//官方消息
			strangerTop2.setVisibility(View.VISIBLE);
			strangerTopView1.setVisibility(View.GONE);
			buddyTitle.setText(nickName);
		}else {//陌生人
			if(0 == userInfo.is_buddy) {
				toggleStrangerLayout(true);

				// Makes sure a SeduceInfo row exists for this jid before the stranger header is
				// shown, saving an empty one on the first visit.
				SeduceInfo seduceInfo = SeduceInfo.queryByJId(chatJid);
				if (seduceInfo == null) {
					seduceInfo = new SeduceInfo();
					seduceInfo.jid = chatJid;
					SeduceInfo.saveButUpdate(seduceInfo);
				}

				long lastTime = System.currentTimeMillis();
				Object dobj = GifSettings.getInstance().getSetting("FangSaoRao");
				if (dobj != null) {
					String dtimeSrtr = dobj.toString();
					Gson gson = new Gson();
					lastTime = gson.fromJson(dtimeSrtr, Date.class).getTime() / 1000;
					Date tempDate = new Date();
				}

				strangerTopView1.setVisibility(View.GONE);
				strangerTop2.setVisibility(View.GONE);
				// The arrow is anchored to the right of the row this branch uses; the buddy branch
				// anchors it to stranger_top_2 instead.
				lp.addRule(RelativeLayout.RIGHT_OF, R.id.stranger_top_view_1);
				BitmapUtils.displayAvatar(defaultRightAvatar, userInfo.gender, userInfo.avatar);
				// The left avatar is the logged-in user and the right avatar is the peer.
				BitmapUtils.displayAvatar(defaultLeftAvatar,CurrentUser.getUserInfo().gender,CurrentUser.getUserInfo().avatar);
				contractNumTv.setText(String.valueOf(userInfo.com_contact));
				contractNameTv.setText(nickName);
				contractNumTv.setVisibility(View.VISIBLE);
			}else {//好友
				strangerTop2.setVisibility(View.VISIBLE);
				strangerTopView1.setVisibility(View.GONE);

				toggleStrangerLayout(false);
				lp.addRule(RelativeLayout.RIGHT_OF, R.id.stranger_top_2);

				buddyTitle.setText(nickName);
				if (userInfo.com_contact > 0) {
					chatRelationBuddyNum.setVisibility(View.GONE);
					chatRelationBuddyNum.setText(String.valueOf(userInfo.com_contact));
				} else {
					chatRelationBuddyNum.setVisibility(View.GONE);
				}
			}
		}
		findViewById(R.id.actionbar_title).setVisibility(View.GONE);
		findViewById(R.id.chat_relation_num).setVisibility(View.GONE);
		findViewById(R.id.chat_relation_icon).setVisibility(View.GONE);

		strangerTopView.setVisibility(View.VISIBLE);
		strangerArrowIv.setLayoutParams(lp);
		strangerTopView.setEnabled(false);
		strangerArrowIv.setVisibility(View.GONE);

		// 调整左右对齐方式
		strangerArrowIv.setLayoutParams(lp);
	}

	/**
	 * The stranger header is 134 dp high and the normal one 44 dp, each plus mTintManager.getStatusBarHeight().
	 */
	private void toggleStrangerLayout(boolean isStranger){
		View mainTitleStLayout = findViewById(R.id.main_title_stranger_layout);
		View mainTitleTopLayout = findViewById(R.id.main_title_top_layout);
		// The height is edited in place in both branches and applied once at the end through
		// setLayoutParams.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) headerView.getLayoutParams();
		if(isStranger){
			layoutParams.height = SystemUtils.dpToPx(this, 134) + mTintManager.getStatusBarHeight();
			mainTitleStLayout.setVisibility(View.VISIBLE);
			ImageView strangerAvatar = (ImageView) findViewById(R.id.stranger_avatar);
			TextView strangerNick = (TextView) findViewById(R.id.stranger_nick);
			TextView strangerSubCon = (TextView) findViewById(R.id.stranger_sub_con);
			View addBuddyBtn = findViewById(R.id.add_buddy_btn);
			TextView handleTv = (TextView) findViewById(R.id.handle_tv);
			ImageView addIv = (ImageView) findViewById(R.id.add_iv);
			View sendLoadLayout = findViewById(R.id.send_load_layout);
			ImageView sendIv = (ImageView) findViewById(R.id.send_iv);
			// A row found by queryByMsg(chatJid, 6, 0) puts the add button in its waiting state.
			// With no such row, the add state is set only when userInfo has a non-empty vip_jid;
			// otherwise the button keeps its layout defaults.
			boolean isRequesting = QdOneMsg.queryByMsg(chatJid, 6, 0) != null;
			if (isRequesting) {
				showAddBuddyWait(addBuddyBtn,addIv,handleTv);
			} else if (userInfo != null && !TextUtils.isEmpty(userInfo.vip_jid)){
				addBuddyBtn.setBackgroundResource(R.drawable.buddy_red_btn);
				addIv.setImageResource(R.drawable.chat_icon_add_friend);
				handleTv.setText(R.string.add_near_buddy_title);
				addBuddyBtn.setEnabled(true);
			}
			// This branch reads userInfo directly, so callers pass true only after it is loaded;
			// an empty school leaves the subtitle blank.
			if (TextUtils.isEmpty(userInfo.school)) {
				strangerSubCon.setText("");
			} else {
				strangerSubCon.setText(userInfo.school);
			}
			strangerNick.setText(userInfo.getDispalyNick());
			BitmapUtils.displayAvatar(strangerAvatar, userInfo.gender, userInfo.avatar);
			strangerAvatar.setOnClickListener(new ProfileOpenClickListener(this));
			mainTitleTopLayout.setBackgroundColor(getResources().getColor(R.color.color_22_ffffff));
			addBuddyBtn.setOnClickListener(new AddBuddyClickListener(this, sendLoadLayout, sendIv, addBuddyBtn, addIv, handleTv));
			rightBtn.setImageResource(R.drawable.chat_btn_top_stranger_selector);
			rightArrowIv.setVisibility(View.GONE);
		} else {
			// The normal header has a transparent background and the default right icon, and its
			// arrow returns only for jids other than 10000001.
			layoutParams.height = SystemUtils.dpToPx(this, 44) + mTintManager.getStatusBarHeight();
			mainTitleTopLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
			mainTitleStLayout.setVisibility(View.GONE);
			rightBtn.setImageResource(R.drawable.chat_btn_top_one_selector);
			if (!"10000001".equals(chatJid)) rightArrowIv.setVisibility(View.VISIBLE);
		}
		headerView.setLayoutParams(layoutParams);
	}


	/**
	 * Puts the add button into its disabled waiting look, used when a pending request is already
	 * found in storage.
	 */
	void showAddBuddyWait(View addBuddyBtn, ImageView addIv,TextView handleTv) {
		addBuddyBtn.setBackgroundResource(R.drawable.chat_btn_red_bg_no_b);
		addIv.setImageResource(R.drawable.chat_icon_complete);
		handleTv.setText(R.string.add_buddy_wait_tip);
		addBuddyBtn.setEnabled(false);
	}

	/**
	 * With start true, it shows the loading layout and loops the buddy_load_icon_anim frames. With
	 * false, it fades the layout from alpha 1 to 0 over 800 ms and leaves the rest to
	 * FadeOutAnimatorListener.
	 */
	void setLoadingAnim(View sendLoadLayout, ImageView sendIv , boolean start){
		if(start){
			sendLoadLayout.setVisibility(View.VISIBLE);
			sendIv.setImageResource(R.anim.buddy_load_icon_anim);
			AnimationDrawable animationDrawable = (AnimationDrawable) sendIv.getDrawable();
			sendIv.setImageDrawable(animationDrawable);
			animationDrawable.setOneShot(false);
			sendIv.setImageDrawable(animationDrawable);
			animationDrawable.start();
		} else {
			ObjectAnimator anim = ObjectAnimator.ofFloat(sendLoadLayout, View.ALPHA, 1f, 0f);
			anim.setDuration(800).start();
			anim.addListener(new FadeOutAnimatorListener(this, sendIv, sendLoadLayout));
		}

	}

	/**
	 * Loads one 20-row page off the UI thread: queryMessages runs in doInBackground, and
	 * onMessagesLoaded applies the page in onPostExecute. The start offset is passed through both
	 * steps as a string.
	 */
	class MsgLoadTask extends AsyncTask<String, String, String>{
		/**
		 * Written on the background thread and read afterwards on the UI thread; AsyncTask orders
		 * the two steps.
		 */
		private List<QdOneMsg> pageMsgs;

		@Override
		protected String doInBackground(String... params) {

			return queryMessages(params);
		}

		@Override
		protected void onPostExecute(String s) {
			onMessagesLoaded(s);
		}

		/**
		 * Runs on the background thread and writes this task's page, which onMessagesLoaded then
		 * stores in msgList on the UI thread. params[0] is the start offset as a decimal string. It
		 * is returned unchanged so the UI side knows which page this was. Page size is fixed at 20.
		 */
		protected String queryMessages(String... params){
			// A non-numeric offset would throw here, but loadMsgPage always passes String.valueOf
			// of an int.
			int start = Integer.parseInt(params[0]);
			LogUtil.verbose(TAG, "get msg start index:" + start + ", offset:20");
			/*** set readed ***/
			QdOneMsg.updateReaded();
			pageMsgs = QdOneMsg.queryMsgList(chatJid, start, 20);
			// Receipts go out from the background thread, at most one per page.
			runPendingReceiptsLoop(pageMsgs);
			return params[0];
		}

		/**
		 * Example with 37 stored messages: start 0 returns 20 rows, reachedEnd stays false, the
		 * adapter is filled, the list scrolls to the bottom and loadedCount becomes 20. Start 20
		 * then returns 17 rows, reachedEnd turns true, the rows are prepended and loadedCount
		 * becomes 37. A null page changes nothing.
		 */
		protected void onMessagesLoaded(String s){
			super.onPostExecute(s);
			// Replaces the previous page rather than adding to it.
			msgList = pageMsgs;
			if (msgList != null) {
				int start = Integer.parseInt(s);
				if (msgList.size() < 20) {
					reachedEnd = true;
				} else {
					reachedEnd = false;
				}
				// page load more
				if (start > 0) {
					if (msgAdapter != null) {
						// Older rows go in front of what is already shown.
						msgAdapter.prependMessages(msgList, reachedEnd);
					}
				}
				// first page
				else {
					// A first-page load resets the count, so rows appended before it are not
					// counted twice.
					loadedCount = 0;
					if (msgAdapter != null) {
						msgAdapter.setMessages(msgList, reachedEnd);
						msgAdapter.refreshOnlineState();
					}
					scrollToBottom();
				}

				// set selection
				if (loadedCount == 0) {
					// Only the first page posts 4137; uiHandler is null after onDestroy, hence the
					// check.
					if (uiHandler != null)
						uiHandler.sendEmptyMessage(4137);
				} else {
					if (msgAdapter != null)
						msgAdapter.notifyDataSetChanged();
					msgListView.setSelection(msgAdapter.messageCount);
				}
				// Counts every row loaded or appended; each send path below also increments it by
				// one.
				loadedCount += msgList.size();
			}

		}
	}


	/**
	 * Overwrites msgLoadTask, so only the latest load can be cancelled in onDestroy.
	 */
	void loadMsgPage(int start){
		msgLoadTask = new MsgLoadTask();
		msgLoadTask.execute(String.valueOf(start));
	}

	/**
	 * destroy
	 */
	@Override
	protected void onDestroy() {
		// Unregistering sits outside the login check, so it runs even when onCreate registered
		// nothing.
		super.onDestroy();
		/*** remove hander ***/
		NotifierRegistry.getInstance().notifier260.unRegisterObserver(uiHandler);
		NotifierRegistry.getInstance().notifier4115.unRegisterObserver(uiHandler);
		NotifierRegistry.getInstance().notifier4114.unRegisterObserver(uiHandler);
		NotifierRegistry.getInstance().notifier4128.unRegisterObserver(uiHandler);
		NotifierRegistry.getInstance().notifier4132.unRegisterObserver(uiHandler);
		NotifierRegistry.getInstance().notifier262.unRegisterObserver(uiHandler);
		NotifierRegistry.getInstance().notifier4136.unRegisterObserver(uiHandler);
		NotifierRegistry.getInstance().buddyNotifier.unRegisterObserver(uiHandler);
		NotifierRegistry.getInstance().notifier4144.unRegisterObserver(uiHandler);
		NotifierRegistry.getInstance().notifier4145.unRegisterObserver(uiHandler);
		NotifierRegistry.getInstance().notifier277.unRegisterObserver(uiHandler);
		NotifierRegistry.getInstance().notifier4120.unRegisterObserver(uiHandler);
		NotifierRegistry.getInstance().notifier258.unRegisterObserver(uiHandler);
		NotifierRegistry.getInstance().notifier4148.unRegisterObserver(uiHandler);
		NotifierRegistry.getInstance().notifier257.unRegisterObserver(uiHandler);
		NotifierRegistry.getInstance().notifier4149.unRegisterObserver(uiHandler);
		NotifierRegistry.getInstance().notifier4160.unRegisterObserver(uiHandler);
		NotifierRegistry.getInstance().notifier4161.unRegisterObserver(uiHandler);
		NotifierRegistry.getInstance().notifier4163.unRegisterObserver(uiHandler);
		NotifierRegistry.getInstance().notifier4164.unRegisterObserver(uiHandler);
		NotifierRegistry.getInstance().notifier4165.unRegisterObserver(uiHandler);
		NotifierRegistry.getInstance().notifier4169.unRegisterObserver(uiHandler);
		// Queued messages are dropped before the handler reference is released.
		uiHandler.removeCallbacksAndMessages(null);
		uiHandler = null;

		/*** stop player ***/
		AudioUtil.getInstance().stopPlayback();
		// Without a logged-in user it only finishes, skipping the state message, expiry cleanup
		// and cache clearing.
		if(CurrentUser.getUser() == null) {
			finish();
		}
		else {
            if (!TextUtils.equals(chatJid, "10000001")) {
				if (onlineTask != null) {
					onlineTask.stop();
					onlineTask = null;
				}
				final QdOneMsg msg = OneMsgFactory.createStateMessage(chatJid, false);
				MessageManager.getInstance().forwardToBuddy(msg);
			}
			// A cancelled AsyncTask does not run onPostExecute, so onMessagesLoaded cannot refill
			// msgList after it is cleared below.
			if (msgLoadTask != null) {
				msgLoadTask.cancel(true);
				msgLoadTask = null;
			}
			// Must run before msgList is cleared, because it scans that page for expired messages.
			sendPendingReceipts();
			msgList = null;
			WeakBitmapCache.getInstance().clearCache();
			System.gc();
			SystemUtils.logMemoryUsage(TAG);
			// Resets the doodle prompt flag, which handleMsgEvent clears, so a later chat can show
			// the prompt again.
			PrefsUtils.putBoolean(this, "qdconfig", "doodle_switch", true);
		}
	}

	@Override
	protected void onPause() {
		// Saves the draft and clears currentChatKey; onResume sets the key back to "p2p_" plus the
		// jid.
		LogUtil.verbose(TAG, "onPause");
		/*** save draft ***/
		pauseFragment();
		NotificationHelper.currentChatKey = null;
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Runs whenever this screen returns and also after the detail panel closes, restoring the
		// button states that opening the panel hid.
		super.onResume();
		chatHidden = false;
		if(CurrentUser.getUser() != null) {
			applyMuteState(OnlineStateManager.getInstance().isOnline(chatJid));
			// Replaces userInfo with the cached copy; it may be null here, which the checks below
			// handle.
			userInfo = UserInfoCache.getInstance().getUserInfo(chatJid, true);
			MailBox.updateUnread(chatJid, 0, 0);
			MailBox.updateShotSnapStatus(chatJid, 0, false);
			NotificationHelper.currentChatKey = "p2p_" + chatJid;
			// The notification id is chatJid parsed as an int, so the jid must be numeric.
			NotificationHelper.getInstance().cancelNotification("p2p_" + chatJid, Integer.parseInt(chatJid));

            if(userInfo!=null) {
                actionbarTitle.setText(userInfo.getDispalyNick());
            }

            // The second button shows only when mute is 1, and the third button shows the destruct
            // icon only when auto_destroy is 1.
            if(null != userInfo && userInfo.mute == 1) {
                rightBtnSecond.setVisibility(View.VISIBLE);
            }
            else {
                rightBtnSecond.setVisibility(View.GONE);
            }
            if(null != userInfo && userInfo.auto_destroy == 1) {
				rightBtnThird.setVisibility(View.VISIBLE);
				rightBtnThird.setImageResource(R.drawable.global_btn_top_destruct);
			}
			else {
				rightBtnThird.setVisibility(View.GONE);
			}
		}
		else {
			// With no logged-in user, the screen closes.
			finish();
		}
	}

	public String getJid() {
		return chatJid;
	}

	@Override
	public void onClick(View v){
		switch(v.getId()){
			case R.id.actionbar_back:
				finish();
				overridePendingTransition(R.anim.return_left_entry, R.anim.return_right_out);
				break;
			case R.id.right_btn:
				// Strangers (is_buddy 0) open the profile; buddies toggle the detail panel.
				if(userInfo.is_buddy == 0){
					Intent intent = new Intent();
					intent.setClass(this, ProfileActivity.class);
					intent.putExtra("jid", chatJid);
					intent.putExtra("isChatWith", true);
					intent.putExtra("profile.avatar", userInfo.avatar);
					startActivity(intent);
				}else{
					if(detailPanel.isShow()){
						// The arrow turns from 180 to 360 degrees over 500 ms as the panel closes;
						// onResume then restores the right buttons hidden on open.
						ObjectAnimator inAnimator = ObjectAnimator.ofFloat(rightArrowIv, View.ROTATION, 180, 360);
						inAnimator.setDuration(500).start();
						detailPanel.closeAnim();
						onResume();
					}else {
						// Opening hides the mute and destruct icons and the keyboard before the
						// panel slides in, and turns the arrow from 0 to 180 degrees.
						rightBtnSecond.setVisibility(View.GONE);
						rightBtnThird.setVisibility(View.GONE);
						ObjectAnimator inAnimator = ObjectAnimator.ofFloat(rightArrowIv, View.ROTATION, 0, 180);
						inAnimator.setDuration(500).start();
						hideKeyboardAndEmoji();
						detailPanel.setVisibility(View.VISIBLE);
						detailPanel.showAnim();
					}
				}
				break;
			case R.id.stranger_top_view:
				// Only the arrow icon changes here.
				if(!strangerExpanded){
					strangerArrowIv.setImageResource(R.drawable.global_icon_top_close);
					strangerExpanded = true;
				}else{
					strangerArrowIv.setImageResource(R.drawable.global_icon_top_open);
					strangerExpanded = false;
				}
				break;
		}
	}

	/**
	 * Builds a type 3 message whose content is a URL built from path. It is stamped in seconds and
	 * marked auto-destroy when the peer has auto_destroy 1, then sent and shown through insertMsg.
	 */
	@Override
	protected void sendAudioMessage(String path) {
        boolean isAutoDestroy = false;
		if(null != userInfo) {
            isAutoDestroy = userInfo.auto_destroy == 1;
		}

		QdOneMsg oneMsg = MessageHelper.buildOneMsgWithContent(3, 0, MessageCacheUtils.buildUrlContent(path), true, chatJid, 0,System.currentTimeMillis() / 1000,  MessageHelper.buildAutoDestroy(isAutoDestroy));
		insertMsg(oneMsg);
	}

	/**
	 * Builds a type 13 message from a media URL JSON of path, with the same auto-destroy rule. It
	 * sends the message as a file and adds the returned message on the UI thread through
	 * AddMessageRunnable.
	 */
	@Override
	public void sentDiyEmo(final String path) {

		boolean isAutoDestroy = false;
		if(null != userInfo) {
			isAutoDestroy = userInfo.auto_destroy == 1;
		}
		QdOneMsg qdOneMsg = null;
		qdOneMsg = MessageHelper.buildOneMsgWithContent(13, 0,MediaCacheUtils.buildMediaUrlJson(path), true, chatJid, 0,System.currentTimeMillis() / 1000, MessageHelper.buildAutoDestroy(isAutoDestroy));
		QdOneMsg sendMsg = MessageManager.getInstance().sendFileMsg(qdOneMsg, false, null);
		runOnUiThread(new AddMessageRunnable(this, sendMsg));
	}



	/**
	 * Sends a text message and hands the result to SendMessageRunnable on the UI thread; the log
	 * line reads CurrentUser.getUser(), so a user must be logged in.
	 */
	public void updateMsg(final QdOneMsg qdOneMsg) {
		LogUtil.verbose(TAG, "JID:"+CurrentUser.getUser().jid+";"+chatJid);
		QdOneMsg sendMsg = MessageManager.getInstance().sendTextMsg(qdOneMsg, false, null);
		runOnUiThread(new SendMessageRunnable(this, sendMsg));
	}

	/**
	 * Works like updateMsg, but sends through sendFileMsg and posts ReceiveMessageRunnable.
	 */
	public void insertMsg(QdOneMsg qdOneMsg) {
		LogUtil.verbose(TAG, "JID:"+CurrentUser.getUser().jid+";"+chatJid);
		QdOneMsg sendMsg = MessageManager.getInstance().sendFileMsg(qdOneMsg, false, null);
		runOnUiThread(new ReceiveMessageRunnable(this, sendMsg));
	}


	/****保存会话的草稿 **/
	private void pauseFragment(){
		// Draft saving goes to the MsgCommonFragment; any other fragment, or none, saves nothing.
		SlideFragment front = findMsgFragment();

		if (front != null && front instanceof MsgCommonFragment) {
			((MsgCommonFragment)front).saveSingleDraft();
		}
	}

	/**
	 * Pushes one online flag to both the adapter and the message fragment; handleMsgEvent calls it
	 * with true for state 0 and false for state 1.
	 */
	void applyMuteState(boolean state){
		if(msgAdapter != null)
			msgAdapter.setShowOnlineState(state);

		SlideFragment front = findMsgFragment();
		if (front != null && front instanceof MsgCommonFragment) {
			((MsgCommonFragment)front).setOnlineState(state);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 2 finishes the screen whatever the request was.
		if (resultCode == 2) {
			finish();
		}else if (resultCode == Activity.RESULT_OK && requestCode == 2001) {
			String path = data.getStringExtra("data_path");
			if(null != path) {
				byte type = data.getByteExtra("data_type", (byte) 0);
				int limitTime = data.getIntExtra("limt_time", -1);
				if(limitTime > 0) {
					String localPath = FileUtils.getUserDir(CurrentUser.getUser().jid);
					String thumbPath = path;
					if(type == 1) {
						// Video snapshots use a generated thumbnail, and a null thumbnail skips
						// sending below.
						thumbPath = VideoUtils.getVideoThumbnail(path);
					}
					if (type == 2) {//gif
						// Gif snapshots upload the file first and use the path itself as the
						// thumbnail.
						MediaManager.getInstance().uploadGifMsg(localPath,path,"gif",(String[]) null,(String[]) null);
						QdOneMsg message = MessageManager.getInstance().createSnapImageMsg(type, localPath,path, path, chatJid, false, limitTime,false);
						if (msgAdapter != null) {
							loadedCount++;
							msgAdapter.appendMessage(message);
							uiHandler.sendEmptyMessage(4137);
						}
						MessageManager.getInstance().sendSnapshot(message, true, path, null);
					}else {
						if(null != thumbPath) {
							QdOneMsg message = MessageManager.getInstance().createSnapImageMsg(type, localPath, path, thumbPath, chatJid, false, limitTime,false);
							if (msgAdapter != null) {
								loadedCount++;
								msgAdapter.appendMessage(message);
								uiHandler.sendEmptyMessage(4137);
							}
							MessageManager.getInstance().sendSnapshot(message, true, path, null);
						}
					}
				}
				else if(type == 0){
					handleAudioPath(path);
				}
				else if(type == 1){
					sendFile(path);
				}else if(type ==2){
					sendGif(path);
				}
			} else {
				runInBackground(new ProcessIntentRunnable(this, data));
			}

		}else if(requestCode == 4086 && data != null){
			// Request 4086 passes the returned "path" to the fragment title, and this branch does
			// not check resultCode.
			setFragmentTitle(data.getStringExtra("path"));
		}
	}


	/**
	 * Sends each path in "imgs" as its own message. ClarityType 2 sends the original through
	 * createImageMsg and sendImageMsg. ClarityType 0 first compresses to the default size, and any
	 * other value keeps the original; both go through the local image route, addressed to the peer
	 * and the logged-in user. Null messages are skipped, but the analytics event is logged once
	 * per image regardless.
	 */
	protected void sendAlbumImages(Intent data) {
		ArrayList<String> imagePaths = data.getStringArrayListExtra("imgs");
		String rePath = null;
		byte clarityType = data.getByteExtra("ClarityType",(byte)0);
		LogUtil.verbose("WLTest", "clarity:"+clarityType);
		String[] receivers = new String[]{chatJid, CurrentUser.getUser().jid};
		boolean isAutoDestroy = false;
		if(null != userInfo) {
			isAutoDestroy = userInfo.auto_destroy == 1;
		}
		for (int i = 0; i < imagePaths.size(); i++) {
			System.gc();
			String imagePath = imagePaths.get(i);
			LogUtil.verbose("WLTest", ">>>>>>>>path" + imagePath+":"+(new File(imagePath).exists()));
			if (clarityType == 2) {
				QdOneMsg message = MessageManager.getInstance().createImageMsg(imagePath, null, chatJid, isAutoDestroy);
				if(message != null) {
					if (msgAdapter != null) {
						loadedCount++;
						msgAdapter.appendMessage(message);
						uiHandler.sendEmptyMessage(4137);
					}
					MessageManager.getInstance().sendImageMsg(message, "", null);
				}
			}else {
				if (clarityType == 0) {
					rePath = BitmapUtils.compressToDefaultSize(imagePath);
				} else {
					rePath = imagePath;
				}
				String locaPath = FileUtils.getUserDir(CurrentUser.getUser().jid);
				QdOneMsg msg = MessageManager.getInstance().createLocalImageMsg(locaPath, rePath, receivers, null, chatJid, isAutoDestroy,false);
				if (msg != null) {
					if (msgAdapter != null) {
						loadedCount++;
						msgAdapter.appendMessage(msg);
						uiHandler.sendEmptyMessage(4137);
					}
					MessageManager.getInstance().sendImgMsg(msg, receivers, null);
				}
			}
			TCAgent.onEvent(getApplicationContext(), "QDEvent_Message_Chat_Picture_SendAlbum");
		}
	}

	/**
	 * Builds a local image message from path for both the peer and the logged-in user, using the
	 * peer's auto-destroy setting and the base class's readDestroy flag. It shows the message and
	 * sends it with sendImgMsg.
	 */
	protected void handleAudioPath(String path) {
		String[] receivers = new String[]{chatJid, CurrentUser.getUser().jid};
		boolean isAutoDestroy = MessageHelper.isUserAutoDestroy(userInfo);
		String localPath = FileUtils.getUserDir(CurrentUser.getUser().jid);
		QdOneMsg message = MessageManager.getInstance().createLocalImageMsg(localPath, path, receivers, null, chatJid, isAutoDestroy,readDestroy);
		if(msgAdapter != null) {
			loadedCount++;
			msgAdapter.appendMessage(message);
			uiHandler.sendEmptyMessage(4137);
		}
		MessageManager.getInstance().sendImgMsg(message, receivers, null);
	}

	/**
	 * Builds a video message stored under the user cache dir and sends it with sendAudioMsg
	 * together with the original path; a null message sends nothing.
	 */
	protected void sendFile(String path) {
		String[] receivers = new String[]{chatJid, CurrentUser.getUser().jid};
		boolean isAutoDestroy = MessageHelper.isUserAutoDestroy(userInfo);
		String localPath = FileUtils.getUserCacheDir(CurrentUser.getUser().jid);
		QdOneMsg message = MessageManager.getInstance().createVideoMsgFromFile(localPath, path, receivers, chatJid, isAutoDestroy,readDestroy);
		if(message != null) {
			if (msgAdapter != null) {
				loadedCount++;
				msgAdapter.appendMessage(message);
				uiHandler.sendEmptyMessage(4137);
			}
            MessageManager.getInstance().sendAudioMsg(message, receivers, path, null);
		}
	}

	/**
	 * send pending receipts
	 */
	private void sendPendingReceipts(){
		// Deletes expired messages from the last loaded page. Auto-destroy messages go once their
		// _time is 86400 s or more in the past; for example, _time 100000 with now 186400 gives
		// exactly 86400, so the message is deleted. Read-destroy messages not in stat 3 go 120 s
		// after read_time, together with their files.
		if (msgList == null) {
			return;
		}
		long curTime = System.currentTimeMillis() / 1000;
		boolean hasChanged = false;
		for (int i = 0; i < msgList.size(); i++) {
			QdOneMsg msg = msgList.get(i);

			/** 阅后即焚消息时间超过24小时自动消失 */
			if ((MessageHelper.isAutoDestroy(msg.reserve)) && (int) (curTime - msg._time) >= 86400) {
				QdOneMsg.deleteMsgByRid(msg.rowid);
				hasChanged = true;
			}

			/** 阅后即焚消息时间超过2min自动消失 */
			if (msg.stat != 3
					&& MessageHelper.isReadDestroy(msg.reserve) && curTime - msg.read_time >= 120) {
				// content stays null only when the JSON fails to parse, since optString gives an
				// empty string for a missing key; imagePath is null in that case too.
				String content = null;
				String imagePath;
				try {
					JSONObject contentObj = new JSONObject(msg.content);
					content = contentObj.optString("url");
					imagePath = contentObj.optString("path");
				} catch (JSONException e) {
					e.printStackTrace();
					imagePath = null;
				}
				String path;
				if (content != null) {
					switch (msg.msgtype) {
						// Type 2 removes the local file for the URL and the image loader's disk
						// cache entry keyed "qd_platform_pri_" plus the file URL. Type 4 maps the
						// URL into the type 3 directory, and other types delete no URL file.
						case 2:
							FileUtils.deleteFile(FileUtils.urlToPath(content));
							String oriUrl = MediaManager.getFileUrl(content, false, "message");
							String imageUri = "qd_platform_pri_" + oriUrl;
							File file = ImageLoader.getInstance().getDiskCache().get(imageUri);
							if(null != file && file.exists()){
								file.delete();
							}
							path = null;
							break;
						case 4:
							path = FileUtils.getDirByType(3) + content;
							break;
						default:
							path = null;
							break;
					}
				} else {
					path = null;
				}
				FileUtils.deleteFile(path);
				FileUtils.deleteFile(imagePath);
				QdOneMsg.deleteMsgByRid(msg.rowid);
				hasChanged = true;
			}
		}

		// After any deletion, the mailbox entry is rebuilt from the newest remaining message, with
		// the logged-in user as sender when direct is 0 and the peer otherwise. If no message
		// remains, the mailbox is left as it is.
		if(hasChanged) {
			QdOneMsg qdOneMsg = QdOneMsg.queryLast(chatJid);
			if(qdOneMsg != null) {
				String sender = null;
				if(qdOneMsg.direct == 0) {
					sender = CurrentUser.getUser().jid;
				}
				else {
					sender = chatJid;
				}
				MailBox mailBox = MessageHelper.createMailBox(chatJid, 0, null, qdOneMsg._time,qdOneMsg.content, qdOneMsg.rowid, qdOneMsg.msgtype, sender, null,qdOneMsg.stat);
				MailBox.saveOrUpdate(mailBox, 0);
			}
		}
	}

	/**
	 * Zero until the adapter exists, which happens only after user info arrives.
	 */
	@Override
	protected int getMsgCount() {
		return msgAdapter != null ? msgAdapter.getCount() : 0;
	}

	/**
	 * 处理聊天信息事件
	 */
	void handleMsgEvent(JSONObject notify) {
		// Only events whose sender is this peer and whose receiver is the logged-in user are
		// handled; the subtype then picks the action.
		if(null == notify || !notify.optString("sender").equals(chatJid))
			return;
		String from = notify.optString("receiver");
		if(CurrentUser.getUser().jid.equals(from)) {
			switch (notify.optInt("subtype")) {
				case 1:
					// State 0 shows the peer online and state 1 offline; any other value changes
					// nothing.
					int state = notify.optInt("state");
					if(state == 0){
						applyMuteState(true);
					}else if(state == 1){
						applyMuteState(false);
					}
					break;
				case 2:
					if (msgAdapter != null) {
						// Updates the message whose id matches mid with the upinfo object.
						msgAdapter.updateHighFavorHolder(msgListView, notify.optString("mid"), notify.optJSONObject("upinfo"));
					}
					break;
				case 3: //涂鸦
					if (null != userInfo && !TextUtils.isEmpty(userInfo.jid) && !userInfo.jid.equals("10000001")
							&& userInfo.is_buddy == 1) {
						// Doodles are accepted only from buddies whose jid is non-empty and not
						// 10000001.
						String path = notify.optString("graffitiinfo");
						SlideFragment front = findMsgFragment();
						// 表情列表是否可见
						boolean isVisible = false;
						// 是否激活涂鸦
						boolean isDoodleChecked = false;
						if (front != null && front instanceof MsgCommonFragment) {
							isVisible = ((MsgCommonFragment) front).isEmoLayoutVisible();
							isDoodleChecked = ((MsgCommonFragment) front).isDoodleChecked();
						}
						//提示
						if (!isDoodleChecked && PrefsUtils.getBoolean(this, "qdconfig", "doodle_switch", true)) {
							// While the prompt flag is set, the first doodle switches the doodle
							// radio on and clears the flag, which onDestroy sets again. The doodle
							// is then treated as checked even when no fragment could be toggled.
							if (front != null && front instanceof MsgCommonFragment) {
								((MsgCommonFragment) front).toggleDoodleRadio();
								PrefsUtils.putBoolean(this, "qdconfig", "doodle_switch", false);
							}
							isDoodleChecked = true;
						}
						// Half screen when the emoji layout is visible, full screen otherwise.
						if (isVisible) {
							if (getDoodleController() != null) {
								getDoodleController().receiveDoodleMsg(path, DoodlePaintViewController.ScreenMode.HALF_SCREEN, isDoodleChecked);
							}
						} else {
							if (getDoodleController() != null) {
								getDoodleController().receiveDoodleMsg(path, DoodlePaintViewController.ScreenMode.FULL_SCREEN, isDoodleChecked);
							}
						}
					}
					break;
				case 4:// 激发特效
					if (msgAdapter != null) {
						msgAdapter.updateFavorHolder(msgListView, notify.optString("textEffectSourceMessageId"), notify.optJSONObject("textEffectInfo"));
					}
					break;
				// Subtypes 5, 6 and 8 only refresh the adapter's online display.
				case 5:
				case 6:
				case 8:
					if (msgAdapter != null) {
						msgAdapter.refreshOnlineState();
					}
					break;
				default:
					break;
			}
		}
	}


	public MsgBaseActivity.IntListener runPendingAnimation() {
		return null;
	}

	public void setBoardListener(BoardListener listener) {
		boardListener = listener;
	}

	public BoardListener getBoardListener() {
		return boardListener;
	}

	/**
	 * Returns on an empty path. The entity gets the user dir as url, type 4 and id -1. A file with
	 * size above 0 gets a compressed thumbnail and has_gif 0; otherwise it gets has_gif 1 and no
	 * thumbnail. The file is uploaded, then shown, then sent.
	 */
	private void sendGif(String gifPath) {
		if(TextUtils.isEmpty(gifPath)){
			return;
		}
		String localPath = FileUtils.getUserDir(CurrentUser.getUser().jid);
        long logSize = FileUtils.getFileSize(gifPath);

		boolean isAutoDestroy = MessageHelper.isUserAutoDestroy(userInfo);

		String thumbPath;
		QdOneMsg message = null;

		GifMsgEntity gifEntity = new GifMsgEntity();
		gifEntity.setUrl(localPath);
		gifEntity.setType(4);
		gifEntity.setId(-1);

		if (logSize > 0) {
			thumbPath = BitmapUtils.compressImageFile(gifPath);
			gifEntity.setHas_gif(0);
			gifEntity.setThumb(thumbPath);
			gifEntity.setGif_path(gifPath);
		}else {
			gifEntity.setHas_gif(1);
			gifEntity.setGif_path(gifPath);
		}

		message = MessageManager.getInstance().createGifMsg(gifEntity,chatJid,isAutoDestroy,false);

		MediaManager.getInstance().uploadGifMsg(localPath,gifPath,"gif",(String[]) null,(String[]) null);

		if (msgAdapter != null) {
			loadedCount++;
			msgAdapter.appendMessage(message);
			uiHandler.sendEmptyMessage(4137);
		}

		MessageManager.getInstance().sendGifMsg(message);
	}

	/**
	 * Works only from a gif already in GifFileCache: type 3 entities use their url as the cache
	 * key, and others use the download URL built with "gif". With no cached file, nothing is sent.
	 * It sets has_gif, thumb and gif_path on the caller's entity the way sendGif does, but uploads
	 * nothing.
	 */
	public void sendGifEntity(GifMsgEntity entity) {
		File file = null;
		String gifUrl = null;
		File cacheGif = null;

		if (entity.getType() != 3) {
			gifUrl = MediaManager.getDownloadUrl(entity.getUrl(), "gif");
			cacheGif = GifFileCache.getInstance().getCacheMap().get(gifUrl);
			file = cacheGif;
		}else {
			gifUrl = entity.getUrl();
			cacheGif = GifFileCache.getInstance().getCacheMap().get(gifUrl);
			file = cacheGif;
		}
		if (file != null && file.exists()) {
			String gifPath = "";
			gifPath = file.getAbsolutePath();
			if(TextUtils.isEmpty(gifPath)){
				return;
			}
			long logSize = FileUtils.getFileSize(gifPath);
			boolean isAutoDestroy = MessageHelper.isUserAutoDestroy(userInfo);
			String thumbPath;
			QdOneMsg message = null;
			if (logSize > 0) {
				thumbPath = BitmapUtils.compressImageFile(gifPath);
				entity.setHas_gif(0);
				entity.setThumb(thumbPath);
				entity.setGif_path(gifPath);
			}else {
				entity.setHas_gif(1);
				entity.setGif_path(gifPath);
			}

			message = MessageManager.getInstance().createGifMsg(entity,chatJid,isAutoDestroy,false);
			if (msgAdapter != null) {
				loadedCount++;
				msgAdapter.appendMessage(message);
				uiHandler.sendEmptyMessage(4137);
			}

			MessageManager.getInstance().sendGifMsg(message);
		}
	}

	/**
	 * setBuddyState sends 0 when the peer became a buddy and 1 otherwise.
	 */
	private void reloadFragmentCommand(int type) {
		SlideFragment front = findMsgFragment();
		if (front != null && front instanceof MsgCommonFragment) {
			((MsgCommonFragment)front).getReloadCallback().onReloadCommond(type);
		}
	}

	/**
	 * Stops at the first message that gets a receipt, in page order, so each page load sends at
	 * most one.
	 */
	private void runPendingReceiptsLoop(List<QdOneMsg> page) {
		if (page != null && page.size() > 0) {
			boolean sended = false;
			for (int i = 0; i < page.size(); i++) {
				sended = sendReceipt(page.get(i));
				if (sended) {
					break;
				}
			}
		}
	}

	/**
	 * Only incoming messages (direct 1) with stat 3 and a msgtype other than 3, 4, 21, 22 and 27
	 * qualify. The receipt is an upload status message for the message's uuid, copied field by
	 * field into a ReceiptMsg; returning true ends the page loop.
	 */
	private boolean sendReceipt(QdOneMsg msg) {
		if (msg.direct == 1 && msg.stat == 3
				&& msg.msgtype != 21 				&& msg.msgtype != 22
				&& msg.msgtype != 27
				&& msg.msgtype != 3
				&& msg.msgtype != 4) {
			QdOneMsg receipt = SnapCaptureMsgFactory.createUploadStatusMessage(msg.msg_uuid, chatJid, null, 0, 0);
            ReceiptMsg receiptMsg = new ReceiptMsg();
            receiptMsg._content = receipt.content;
            receiptMsg._reserve = receipt.reserve;
            receiptMsg._jid = receipt.jid;
            receiptMsg._uuid = receipt.msg_uuid;
            receiptMsg._msgtype = receipt.msgtype;
			MessageManager.getInstance().sendReceipt(receiptMsg);
			return true;
		}
		return false;
	}

	/**
	 * Needs userInfo loaded. It changes is_buddy locally, then rebuilds the panel and adapter,
	 * tells the fragment to reload and to show or hide its stranger view, and switches the header
	 * height. toggleStrangerLayout runs last, after refreshUserInfo has already rerun
	 * updateStrangerHeader.
	 */
	public void setBuddyState(boolean isBuddy) {
        userInfo.is_buddy = isBuddy ? 1 : 0;
        refreshUserInfo();
        reloadFragmentCommand(isBuddy ? 0 : 1);
        notifyFragment(isBuddy);
        toggleStrangerLayout(!isBuddy);
	}


	@Override
	protected UGCSender getSenders() {
		// Names the peer as the sender with type 0, using the current nickName.
		UGCSender sender = new UGCSender();
		sender.utype = 0;
		sender.uname = nickName;
		sender.uid = chatJid;
		return sender;
	}

    /**
     * Builds the remark dialog from userInfo.alias, the given alias and the peer's avatar, limits
     * input to 16 characters and attaches the save, dismiss and text watcher listeners; the dialog
     * is kept in remarkDialog.
     */
    public void showRemarkDialog(String alias){
        remarkDialog = DialogUtils.generateDialogAvater(
                SingleMsgActivity.this,
                R.string.alter_profile_remark,
                userInfo.alias,
                alias,
                userInfo.avatar,
                new AliasSaveClickListener(this),
                new DismissDialogClickListener3(this),
                new InputTextWatcher(this),
                new InputFilter.LengthFilter(16));
        remarkDialog.show();
    }



	Dialog remarkDialog;
	/**
	 * Handed to the detail panel in refreshUserInfo, together with closeDetailCallBack.
	 */
	SingleMsgDetailPanelView.onAliasCallBack aliasCallBack = new AliasCallbackListener(this);

	String pendingText;


	SingleMsgDetailPanelView.CloseDetailCallBack closeDetailCallBack = new DetailCloseCallback(this);

	/**
	 * Uses the ChatBg row for this jid with type 0. With no row it sets the default background
	 * without shadow; with one it shows the shadow plus the downloaded image. An OutOfMemoryError
	 * is swallowed after a gc, which leaves the previous background.
	 */
	final void loadChatBg()
	{
		ChatBg chatBg = ChatBg.queryByMailIdType(chatJid, 0);
		try {
			if(chatBg == null)
			{
				backgroundView.setImageResource(R.drawable.chat_bg_default);
				backgroundShadowView.setVisibility(View.GONE);
			}
			else
			{
				backgroundShadowView.setVisibility(View.VISIBLE);
				String url = MediaManager.getDownloadUrl(chatBg.chat_bg, "chatbg");
				ImageLoader.getInstance().displayImage(url, backgroundView);
			}
		}catch (OutOfMemoryError e){
			System.gc();
		}
	}

	@Override
	public void onClickView(View view) {
		onClick(view);
	}

	@Override
	public void onForceEndAnim() {
		// Forwards only when a board listener has been set.
		if (getBoardListener() != null) {getBoardListener().forceEndAnim();}
	}

	@Override
	public void callBoardUp(int mainDrawable) {
		if(this.runPendingAnimation() != null) {this.runPendingAnimation().onBoardUp(mainDrawable);}
    }

	/**
	 * doInBackground does all the work and returns null, so onPostExecute has nothing to do.
	 */
	class UserInfoLoadTask extends AsyncTask<String, Integer, Object> {
		final SingleMsgActivity activity = SingleMsgActivity.this;


		@Override
		protected Object doInBackground(String... params) {
			return queryUserInfo(params);
		}

		protected Object queryUserInfo(String... params) {
			// the copy the panel switches and the input sends with
			UserInfo userInfo = UserInfoCache.getInstance().getUserInfo(chatJid, true);
			if(userInfo == null) {
				// A cache miss asks UserRequester with 1 as the second argument and a
				// UserInfoFetchCallback; a hit is shown on the UI thread right away.
				UserRequester.getInstance().getUser(chatJid, 1, new UserInfoFetchCallback(this));
			} else {
               	runOnUiThread(new UserInfoDisplayRunnable(this, userInfo));
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object obj) {
		}
	}

	/**
	 * online refresh task
	 */
	private class OnlineRefreshTask extends PeriodicTask {

		public OnlineRefreshTask(String key, int timeout) {
			super("online_" + key, timeout);
		}

		@Override
		protected void runOnlineCheck() {
			/*** check uerinfo ***/
			if (CurrentUser.getUser() != null) {
				// Sends the true state message only while the app is in the foreground, the
				// fragment allows sliding and chatHidden is false. A fragment that is not ready
				// sets chatHidden, so sending stops until onResume resets it.
				boolean inBack = !SystemUtils.isAppInForeground(SingleMsgActivity.this);
				/*** check slider state ***/
				if (!isFragmentReady()) {
					chatHidden = true;
				}
				if (!inBack && isFragmentReady() && !chatHidden) {
					final QdOneMsg msg = OneMsgFactory.createStateMessage(chatJid, true);
					MessageManager.getInstance().forwardToBuddy(msg);
				}
			}
		}
	}

}
