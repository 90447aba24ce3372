/*
 * Shows one user's profile, picked by the "jid" intent extra. The header holds a square
 * background, avatar, name, signature and score, above a two-page ViewPager (story list, info)
 * whose scrolling slides and fades that header. onCreate reads the extras, decides whether the
 * profile is the signed-in user's own, builds views and pager, then requests the user; helper
 * callback classes report back through package-visible methods such as updateActionButtons,
 * refreshInfo, loadBackground and setLoading. isEditingBg gates clicks while the background crop
 * editor shows. mHandler is registered with the buddy-added and buddy-removed notifiers in
 * onCreate and removed in onDestroy.
 */
package com.lorvelix.ui.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.group.BuddyApi;
import com.lorvelix.group.MediaManager;
import com.lorvelix.group.UserRequester;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.model.HomepageBackground;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.fragment.profile.InfoScrollViewFragment;
import com.lorvelix.ui.fragment.profile.StoryListViewFragment;
import com.lorvelix.ui.tools.MainThreadPoster;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.NativBarLayout;
import com.lorvelix.ui.view.PopWindowUtils;
import com.lorvelix.ui.view.crop.CropZoomableImageView;
import com.lorvelix.ui.view.profile.ScrollTabHolder;
import com.lorvelix.utils.ActivityAnimator;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.image.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class ProfileActivity extends QDActivity implements View.OnClickListener,ScrollTabHolder {

	private NativBarLayout profileFrame;

	/**
	 * True while the crop editor bgEditView is shown; only setEditMode changes it, together with
	 * the view visibilities, and onClick refuses avatar, background and signature actions while it
	 * is set.
	 */
	private boolean isEditingBg = false;
	
	/**
	 * Set false in onCreate and true at the end of onDestroy; package-visible so helper classes
	 * holding this activity can read it.
	 */
	boolean isDestroyed = false;
	
	/**
	 * From the "isChatWith" extra; when true, openChat only finishes this screen instead of
	 * opening a new chat screen.
	 */
	private boolean fromChat = false;
	private int buddyFlag = 0;
	/**
	 * From the "profile.avatar" extra; when non-empty the avatar is drawn in onCreate before the
	 * profile request returns.
	 */
	private String avatarUrl = null;
	/**
	 * Written by updateActionButtons from buddy state and the other user's message preference.
	 */
	boolean canChat = false;


	//fragment 支持两页
	int pageCount = 2;
	
	//show qr code
	Dialog qrcodeDialog = null;
	
	//黑名单
	boolean isBlacklisted = false;

	//navibar变化监听
	NativBarLayout.onNatiBarChangeListener barChangeListener = new NavBarChangeListener(this);

	/** 页面 * */
	ImageView bgView;
	CropZoomableImageView bgEditView;
	private View bgBottomView;
	private View bgTouchView;
	private View shadowBottomView;
	
	private ImageView avatarView;
	private TextView nameView;
	private TextView signView;
    private TextView scoreView;
	private ImageView signEditBtn;

	
	/** body * */
	// 用于标识是否是自己
	static boolean isSelf = false;
	/**
	 * Assigned by ProfilePagerAdapter.getItem when page 1 is created, so it stays null until then.
	 */
	InfoScrollViewFragment infoFragment;
	ViewPager viewPager;
	ProfilePagerAdapter pagerAdapter;
	View loadLayout;
	ImageView sendIcon;
	private View rightBtnLayout;
	/**
	 * minHeaderHeight and stickyHeaderHeight both come from R.dimen.min_header_height;
	 * minTranslationY is its negative and caps how far updateScroll lifts the header, e.g. 200px
	 * gives -200.
	 */
	private int minHeaderHeight;
	private int stickyHeaderHeight;
	private int minTranslationY;
	
	//popupdialog
	Dialog bgChoiceDialog;
	Dialog avatarChoiceDialog;
	Dialog reportDialog;
	
	//popmenu
	PopupWindow popupWindow;

	ImageView rightAddBtn;
	private ImageView leftBackBtn;
	private TextView rightTextBtn;
	private ImageView rightChatBtn;
	
	/** data 数据 */
	UserInfo userInfo;
	String targetJid;
	/**
	 * Filled once in onCreate: screenHeight and screenWidth from the default display,
	 * statusBarHeight from SystemUtils.getRealScreenHeight.
	 */
	private int screenHeight;
	int statusBarHeight;
	boolean hasNavBar;
	int screenWidth;

	Dialog banDialog = null;
	Dialog deleteBuddyDialog = null;

	/**
	 * Receives messages sent to mHandler. Codes 257 and 4149 both re-read the stored buddy state
	 * and redraw the buttons; every other code is only logged.
	 */
	@Override
	protected void handleContextMessage(Message msg){
		LogUtil.verbose("ProfileActivity", "msg.what >>> " + msg.what);
		switch(msg.what){
			case 257:
			case 4149: {
				// The buddy flag is updated before the buttons are redrawn, because
				// updateActionButtons reads it. The notice names no user, so the flag is read back
				// from this profile's stored user, which the add or delete has already updated.
				UserInfo stored = UserInfoCache.getInstance().getUserInfo(targetJid, false);
				// With no loaded profile or no stored entry, the buttons are left unchanged.
				if(userInfo == null || stored == null) break;
				userInfo.is_buddy = stored.is_buddy;
				updateActionButtons(false, userInfo);
				break;
			}
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		// Fully transparent tint, so the background image shows behind the status bar.
		mTintManager.setTintColor(Color.parseColor("#00000000"));
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		statusBarHeight = SystemUtils.getRealScreenHeight(this);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		minHeaderHeight = getResources().getDimensionPixelSize(R.dimen.min_header_height);
		stickyHeaderHeight = getResources().getDimensionPixelSize(R.dimen.min_header_height);
		minTranslationY = -1 * minHeaderHeight;
		profileFrame = (NativBarLayout) findViewById(R.id.profile_frame);
		profileFrame.setonNatiBarListener(barChangeListener);
		// Bottom padding equals the navigation-bar height only when hasNavBar is set; otherwise it
		// is cleared.
		if(mTintManager.a()) {
			if(hasNavBar){
				profileFrame.setPadding(0, 0, 0, mTintManager.getNavigationBarHeight());
			}else{
				profileFrame.setPadding(0, 0, 0, 0);
			}
		}

		if(getIntent() != null){
			targetJid = getIntent().getStringExtra("jid");
			fromChat = getIntent().getBooleanExtra("isChatWith", false);
			buddyFlag = getIntent().getIntExtra("profile.is.buddy", 0);
			avatarUrl = getIntent().getStringExtra("profile.avatar");
		}
		
		// isSelf is static and shared by every instance, so it is reset here and becomes true only
		// when a current user exists and its jid equals targetJid; a null targetJid yields false.
		isSelf = false;
		isDestroyed = false;
		if(CurrentUser.getUser() != null && CurrentUser.getUser().jid.equals(targetJid)) {
			isSelf = true;
		}
		// Extras and isSelf must be set before initViews, because setupPager builds the adapter
		// from targetJid and page 1 reads isSelf.
		initTitleBar();
		initViews();
		
		if(isSelf) {
			rightBtnLayout.setVisibility(View.GONE);
			signEditBtn.setVisibility(View.VISIBLE);
			rightAddBtn.setVisibility(View.GONE);
		}

		// A local default background is shown at once; loadBackground can replace it later.
		Bitmap defaultBitmap = HomepageBackground.getInstance().getBackground(false, screenHeight, screenHeight);
		bgView.setImageBitmap(defaultBitmap);
		if (!TextUtils.isEmpty(avatarUrl)) {
			loadAvatar(isSelf, null, avatarUrl);
		}
		loadProfile();
		// Posted rather than run inline, so the blacklist check runs after onCreate returns, on
		// the main thread.
		if (!isSelf) {
			MainThreadPoster.post(new BlackUserCheckRunnable(this));
		}
		NotifierRegistry.getInstance().buddyAddedNotifier.registerObserver(mHandler);
		NotifierRegistry.getInstance().buddyRemovedNotifier.registerObserver(mHandler);
	}
	
	/**
	 * Binds the header views and sizes them from the screen, then sets up the pager; on a
	 * 1080x1920 screen the background is 1080x1080 and the bottom block is 1920 - 1080 = 840px
	 * tall.
	 */
	private void initViews() {
		avatarView = (ImageView) findViewById(R.id.profile_avatar);
		nameView = (TextView) findViewById(R.id.profile_name);
		signView = (TextView) findViewById(R.id.profile_sign);
        scoreView = (TextView) findViewById(R.id.profile_score);
		signEditBtn = (ImageView) findViewById(R.id.profile_sign_edit);
		bgView = (ImageView) findViewById(R.id.profile_bg);
		bgEditView = (CropZoomableImageView) findViewById(R.id.profile_bg_edit);
		bgBottomView = findViewById(R.id.profile_bg_bottom);
		bgTouchView = findViewById(R.id.profile_bg_touch);
		shadowBottomView = findViewById(R.id.profile_showdow_bottom);



		loadLayout = findViewById(R.id.send_load_layout);
		sendIcon = (ImageView) findViewById(R.id.send_iv);


		RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bgBottomView.getLayoutParams();
		bottomParams.height = screenHeight - screenWidth;
		bgBottomView.setLayoutParams(bottomParams);

		RelativeLayout.LayoutParams shadowParams = (RelativeLayout.LayoutParams) shadowBottomView.getLayoutParams();
		// The shadow spans the square's height minus 117dp; at density 3 that is 1080 - 351 =
		// 729px.
		shadowParams.height = screenWidth - SystemUtils.dpToPx(this, 117);
		shadowBottomView.setLayoutParams(shadowParams);

		RelativeLayout.LayoutParams bgViewParams = (RelativeLayout.LayoutParams) bgView.getLayoutParams();
		bgViewParams.width = screenWidth;
		bgViewParams.height = screenWidth;
		bgView.setLayoutParams(bgViewParams);


		infoLayout = findViewById(R.id.layout_profile_info);
		
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		// setupPager sets the limit again from pageCount, so that value is the one that counts.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setPageMargin(0);
		
		signEditBtn.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		
		infoLayout.setOnClickListener(this);
		
		// In edit mode bgTouchView covers the background and sends every touch to the crop editor.
		bgTouchView.setOnTouchListener(bgTouchListener);

		bgEditView.setFullWindow(false, true);


		setupPager();
	}

	/**
	 * Moves the title bar down by the status-bar height because the window draws beneath the
	 * transparent status bar, then wires the title buttons to onClick.
	 */
	private void initTitleBar(){
		View titleView = findViewById(R.id.title_bar);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
		params.setMargins(0, mTintManager.getStatusBarHeight(), 0, 0);
		titleView.setLayoutParams(params);
		rightBtnLayout = findViewById(R.id.right_btn_layout);
		rightAddBtn = (ImageView) findViewById(R.id.right_btn_add);
		leftBackBtn = (ImageView) findViewById(R.id.left_btn_back);
		rightTextBtn = (TextView) findViewById(R.id.right_tv_btn);
		rightChatBtn = (ImageView) findViewById(R.id.right_btn_chat);

		rightTextBtn.setOnClickListener(this);
		leftBackBtn.setOnClickListener(this);
		rightAddBtn.setOnClickListener(this);
		rightChatBtn.setOnClickListener(this);
		findViewById(R.id.right_btn_more).setOnClickListener(this);
		findViewById(R.id.right_btn_qrcode).setOnClickListener(this);

	}

	/**
	 * Accepts any Context; the slide transition is applied only when the context is an Activity.
	 */
	public static void start2(Context context, String jid, String avatar) {
		Intent i = new Intent();
		i.setClass(context, ProfileActivity.class);
		i.putExtra("jid", jid);
		i.putExtra("profile.avatar", avatar);
		context.startActivity(i);
		if(context instanceof Activity){
			((Activity)context).overridePendingTransition(R.anim.ani_right_in, R.anim.ani_left_out);
		}
	}

	/**
	 * Same extras as start2, but always applies the slide transition.
	 */
	public static void startFromActivity(Activity context, String jid, String avatar){
		Intent i = new Intent();
		i.setClass(context, ProfileActivity.class);
		i.putExtra("jid", jid);
		i.putExtra("profile.avatar", avatar);
		context.startActivity(i);
		context.overridePendingTransition(R.anim.ani_right_in, R.anim.ani_left_out);
	}

	/**
	 * The reply goes to LoadUserInfoCallback, which holds this activity.
	 */
	private void loadProfile() {
		UserRequester.getInstance().getUser(targetJid, 1, new LoadUserInfoCallback(this));
	}
	
	/**
	 * Own profile: only the signature edit button shows. Another user who is a buddy: the add
	 * button shows the chat icon and the separate chat button is gone. A stranger: the
	 * UserRequester bit tests on pref_message run in order and the first true one decides; bit 1
	 * allows chat only with the same school_id, bit 2 forbids it, and no bit set allows it.
	 */
	final void updateActionButtons(boolean loadFromServer, UserInfo user) {
		if(isSelf) {
			rightBtnLayout.setVisibility(View.GONE);
			signEditBtn.setVisibility(View.VISIBLE);
			signEditBtn.setVisibility(View.VISIBLE);
			rightAddBtn.setVisibility(View.GONE);
		} else {
			rightAddBtn.setVisibility(View.VISIBLE);
			rightBtnLayout.setVisibility(View.VISIBLE);
			signEditBtn.setVisibility(View.GONE);
			if(user.is_buddy == 0 ) {
				// 陌生人能否发消息由对方的消息偏好决定
				int f = user.pref_message;
				if (UserRequester.isBit0Set(f)) {
					canChat = true;
				} else if (UserRequester.isBit1Set(f)) {
					// Without the current user's info this returns early, leaving canChat, the
					// chat button and the add icon as they were.
					if (CurrentUser.getUserInfo() == null) return;
					if (user.school_id.equals(CurrentUser.getUserInfo().school_id)) {
						canChat = true;
					} else {
						canChat = false;
					}
				} else if (UserRequester.isBit2Set(f)) {
					canChat = false;
				} else {
					canChat = true;
				}
				// INVISIBLE rather than GONE keeps the button's space in the title bar.
				rightChatBtn.setVisibility(canChat ? View.VISIBLE : View.INVISIBLE);
				rightAddBtn.setImageResource(R.drawable.profile_btn_add_selector);
			} else {
				canChat = true;
				rightChatBtn.setVisibility(View.GONE);
				rightAddBtn.setImageResource(R.drawable.profile_btn_chat_selector);
			}
		}
	}
	
	/**
	 * The URL is built once and used twice: displayImage draws it into bgView, and loadImage
	 * fetches it again for BackgroundImageLoadingListener.
	 */
	void loadBackground(String url) {
		// 网络加载图片后再显示
		String imgUrl = MediaManager.buildDownloadUrl(url, false, "background");
		ImageLoader.getInstance().displayImage(imgUrl, bgView);
		ImageLoader.getInstance().loadImage(imgUrl, new BackgroundImageLoadingListener(this));

	}

	/**
	 * For the own profile the jid and url are ignored: a default image is set first, then the
	 * locally stored avatar is drawn.
	 */
	void loadAvatar(boolean isSelf, String jid, String url){
		if(isSelf){
			avatarView.setImageResource(R.drawable.global_default_boy_g);
			BitmapUtils.displayLocalAvatar(avatarView);
		}else{
			BitmapUtils.displayAvatar(avatarView, jid, url);
		}
	}


	/**
	 * Alias wins over nickname. An empty signature shows a prompt only on the own profile. The
	 * score shows only when present and at least 20: 19 hides it, 20 shows "20分".
	 */
	final void refreshInfo() {
		if(userInfo == null) return;
		if (TextUtils.isEmpty(userInfo.alias)) {
			nameView.setText(userInfo.nickname);
		} else {
			nameView.setText(userInfo.alias);
		}
		
		if (!TextUtils.isEmpty(userInfo._status)) {
			signView.setText(userInfo._status);
		} else {
			if(isSelf){
				signView.setText(R.string.me_tab_sign_tip);
			}else{
				signView.setText("");
			}
			
		}

        if(userInfo.score != null) {
            if (userInfo.score < 20) {
                scoreView.setVisibility(View.GONE);
            } else {
                scoreView.setText(userInfo.score + "分");
                scoreView.setVisibility(View.VISIBLE);
            }
        }else{
            scoreView.setVisibility(View.GONE);
        }

	}

	/**
	 * Passes each event to the crop editor's own listener with a null view and consumes it by
	 * returning true.
	 */
	View.OnTouchListener bgTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			bgEditView.getTouchListener().onTouch(null, event);
			return true;
		}
	};

	/** 事件 * */
	@Override
	public void onClick(View v) {
		// While isEditingBg is set, the back button leaves edit mode instead of finishing, and the
		// avatar, info and signature taps do nothing.
		switch (v.getId()) {
		case R.id.profile_avatar:
			if(isSelf) {
				if(!isEditingBg) {
					showAvatarChoices();
				}
			} else {
				// On another user's profile, tapping the avatar loads that user's history avatars.
				loadUserFromServer(targetJid);
			}
			break;
		case R.id.layout_profile_info:
			if(isSelf && !isEditingBg){
				showBgChoices();
			}
			break;
		case R.id.profile_sign_edit:
			if(!isEditingBg) {
				Intent i = new Intent(this, PublicStateActivity.class);
				startActivityForResult(i, 101);
				overridePendingTransition(R.anim.start_right_entry, R.anim.start_left_out);
			}
			break;
		case R.id.left_btn_back:
			if(isEditingBg) {
				setEditMode(false);
			} else {
				finish();
			}
			break;
		case R.id.right_btn_more:
			showMorePopup(v);
			break;
		case R.id.right_btn_qrcode:
			// Built once, after the profile has loaded, and reused; before that a tap does
			// nothing.
			if(qrcodeDialog == null){
				if(userInfo == null)break;
				qrcodeDialog = DialogUtils.generateQrcodeActDialog(this, userInfo, new ClearDialogClickListener(this));
			}
			if(!qrcodeDialog.isShowing()){
				qrcodeDialog.show();
			}
			break;
		case R.id.right_btn_chat:
			openChat();
			break;
		// The same button adds a stranger or opens the chat with a buddy, matching the icon set in
		// updateActionButtons.
		case R.id.right_btn_add:
			if(userInfo != null){
				if(userInfo.is_buddy == 0){
					addBuddy();
				}else{
					openChat();
				}
			}

			break;
		// In edit mode this text button saves and uploads the cropped background.
		case R.id.right_tv_btn:
			uploadClippedBg();
			break;
		}
	}

	/**
	 * When opened from a chat the screen just finishes, returning to that chat; in both cases this
	 * activity is finished.
	 */
	private void openChat(){
		if(!fromChat){
			Intent intent =  new Intent(this, SingleMsgActivity.class);
			intent.putExtra("jid",targetJid);
			if(userInfo != null){
				intent.putExtra("nick",userInfo.nickname);
			}
			startActivity(intent);
		}
		finish();
		overridePendingTransition(R.anim.ani_right_in, R.anim.ani_left_out);
	}
	
	/**
	 * The dialog is created on first use and reused afterwards.
	 */
	private void showBgChoices() {
		if(bgChoiceDialog == null) {
			String[] names = getResources().getStringArray(R.array.profile_bg_arr);
			bgChoiceDialog = DialogUtils.generateListDialog(this, Arrays.asList(names), new PickAlbumItemClickListener(this));
		}
		bgChoiceDialog.show();
	}

	/**
	 * Swaps between the plain background and the crop editor; the back icon becomes a close icon
	 * and the save text button appears only while editing.
	 */
	void setEditMode(boolean isEdit) {
		this.isEditingBg = isEdit;
		if(isEdit){
			leftBackBtn.setImageResource(R.drawable.global_bar_close);
			rightTextBtn.setVisibility(View.VISIBLE);
			bgEditView.setVisibility(View.VISIBLE);
			bgView.setVisibility(View.GONE);
			bgTouchView.setVisibility(View.VISIBLE);
		}else{
			leftBackBtn.setImageResource(R.drawable.global_btn_back_selector);
			rightTextBtn.setVisibility(View.GONE);
			bgEditView.setVisibility(View.GONE);
			bgView.setVisibility(View.VISIBLE);
			bgTouchView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Created once and reused, like the background dialog.
	 */
	private void showAvatarChoices() {
		if(avatarChoiceDialog == null) {
			String[] choice = getResources().getStringArray(R.array.profile_avatar_arr);
			avatarChoiceDialog = DialogUtils.generateProAvatarDialog(this, Arrays.asList(choice), "最近换过的10张头像会保存至头像相册", new AvatarChoiceClickListener(this));
		}
		avatarChoiceDialog.show();
	}


	/** methods 功能 * */
	protected void loadUserFromServer(String jid) {
		// The progress dialog is shown before the request; the reply goes to
		// AvatarHistoryCallback.
		showProgressDialog("正在加载");
		UserRequester.getInstance().getHistoryAvatars(jid, new AvatarHistoryCallback(this));
	}

	/** 从相册选择 */
	protected void pickImage() {
		// Result code 1001 returns a path that onActivityResult hands to UGCSelectActivity under
		// request 1003.
		Intent i = new Intent(this, PickerAlbumActivity.class);
		i.putExtra("mode", 12);
		startActivityForResult(i, 1001);
        ActivityAnimator.slideInFromBottom(this);
	}
	
	/** 添加好友 */
	private void addBuddy() {
		if(userInfo == null) return;
			// The loading overlay runs until setLoading(false) is called.
			setLoading(true);
			// 对方已发来好友请求时直接通过，否则发起请求
			if(QdOneMsg.queryByMsg(targetJid, 6, 1)==null){
				UserRequester.getInstance().addBuddy(userInfo.jid,userInfo.nickname, userInfo.avatar, "", 2, new AddBuddyRespListener(this));
			}else{
				UserRequester.getInstance().approveBuddy(targetJid,userInfo.nickname, new AddFriendCallback(this));
			}
	}

	/**
	 * Starting shows loadLayout with a looping frame animation. Stopping enables the add button
	 * only if the user is now a buddy, otherwise shows the waiting image and disables it, then
	 * fades the overlay out over 800ms with HideAnimatorListener attached.
	 */
	void setLoading(boolean isLoading) {
		if (isLoading) {
			loadLayout.setVisibility(View.VISIBLE);
			sendIcon.setImageResource(R.anim.buddy_load_icon_anim);
			AnimationDrawable anim = (AnimationDrawable) sendIcon.getDrawable();
			sendIcon.setImageDrawable(anim);
			anim.setOneShot(false);
			sendIcon.setImageDrawable(anim);
			anim.start();
		} else {
			if(userInfo != null && userInfo.is_buddy == 1){
				rightAddBtn.setEnabled(true);
			}else{
				rightAddBtn.setImageResource(R.drawable.profile_add_buddy_wait);
				rightAddBtn.setEnabled(false);
			}
			ObjectAnimator alpha = ObjectAnimator.ofFloat(loadLayout, View.ALPHA, 1.0f, 0.0f);
			alpha.setDuration(800);
			alpha.start();
			alpha.addListener(new HideAnimatorListener(this));
		}
	}

	/**
	 * The header block that updateScroll moves and fades; it also opens the background choices on
	 * tap.
	 */
	View infoLayout;
	/**
	 * Called only from initViews; the adapter is created once and each call would add another page
	 * listener.
	 */
	private void setupPager() {
		if(pagerAdapter == null) {
			pagerAdapter = new ProfilePagerAdapter(targetJid, getSupportFragmentManager(), pageCount);
		}
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOffscreenPageLimit(pageCount);
		viewPager.addOnPageChangeListener(createPageListener());
	}
	
	/**
	 * Runs SwitchToSecondTabRunnable on the main thread after one second.
	 */
	final void scheduleRefresh() {
		MainThreadPoster.postDelayed(new SwitchToSecondTabRunnable(this), 1000L);
	}

	private ViewPager.OnPageChangeListener createPageListener() {
		return new ProfilePageChangeListener(this);
	}

	@Override
	public void adjustScroll(int scrollHeight, int headerHeight) {
	}

	@Override
	public void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
		// Only the visible page moves the header; scrolling in off-screen pages is ignored.
		if(viewPager.getCurrentItem() == pagePosition) {
			int scrollY = computeListScrollY(view);
			updateScroll(scrollY);
		}
	}
	
	@Override
	public void onScrollViewScroll(ScrollView scrollView, int l, int t, int oldl, int oldt, int pagePosition) {
		if(viewPager.getCurrentItem() == pagePosition) {
			updateScroll(scrollView.getScrollY());
		}
	}
	
	@Override
	public void onRecyclerViewScroll(RecyclerView recyclerView, int scrollY, int pagePosition) {
		if(viewPager.getCurrentItem() == pagePosition){
			updateScroll(scrollY);
		}
	}

	// 头部随滚动上移并淡出
	private void updateScroll(int scrollY) {
		// The header rises with the scroll but no higher than minTranslationY. With
		// minTranslationY -200 and 132dp = 396px: scrollY 100 gives translate -100 and alpha
		// 296/396 ≈ 0.75; scrollY 500 is capped at -200, alpha ≈ 0.49.
		float translate = Math.max(-scrollY, minTranslationY);
		infoLayout.setTranslationY(translate);
		int headerHeight = SystemUtils.dpToPx(this, 132);
		infoLayout.setAlpha((translate + headerHeight) / headerHeight);
		notifyTabsScroll(scrollY);
	}

	/**
	 * Every instantiated page, not just the current one, gets the offset so the pages stay aligned
	 * when the user swipes between them.
	 */
	private void notifyTabsScroll(int scrollY) {
		int height = mTintManager.getNavigationBarHeight();
		SparseArrayCompat<ScrollTabHolder> tabHolders = pagerAdapter.getTabHolders();
		for (int i = 0; i < tabHolders.size(); i++) {
			ScrollTabHolder scrollTabHolder = tabHolders.valueAt(i);
			scrollTabHolder.onBgScoll(hasNavBar, height, scrollY);
		}
	}

	/**
	 * AbsListView gives no scroll offset, so it is estimated as if every row were as tall as the
	 * first visible child, plus the sticky header once past row 0. First visible 3, top -50,
	 * height 100, header 200 gives 50 + 300 + 200 = 550.
	 */
	private int computeListScrollY(AbsListView view) {
		View child = view.getChildAt(0);
		int scrollY = 0;
		if (child != null) {
			int firstVisiblePosition = view.getFirstVisiblePosition();
			int top = child.getTop();

			int headerHeight = 0;
			if (firstVisiblePosition >= 1) {
				headerHeight = stickyHeaderHeight;
			}
			scrollY = -top + firstVisiblePosition * child.getHeight() + headerHeight;
		}
		return scrollY;
	}

	@Override
	public void onBgScoll(boolean isShow, int height, int scrollHeight) {
	}

	/**
	 * Buddies get the buddy menu; strangers get one of two menus depending on isBlacklisted. A new
	 * popup is built on each tap.
	 */
	private void showMorePopup(View view) {
		Resources res = getResources();
		if(userInfo == null) return;
		List<String> menus = null;
		if (userInfo.is_buddy == 0) {
			menus = Arrays.asList(res.getStringArray(isBlacklisted?R.array.profile_stranger_black_arr:R.array.profile_stranger_arr));
		} else {
			menus = Arrays.asList(res.getStringArray(R.array.profile_buddy_arr));
		}
		popupWindow = new PopWindowUtils().getPopupWindow(this, menus , view, 540.0, 1, new ProfileMenuItemClickListener(this));
		popupWindow.showAsDropDown(view,
				SystemUtils.dpToPx(getApplicationContext(),-140),
				SystemUtils.dpToPx(getApplicationContext(),-40));
	}

	/**
	 * Mode 0 asks to add to the blacklist; any other mode asks to remove and names the user, which
	 * needs userInfo loaded. A new dialog replaces banDialog each time, and the mode travels to
	 * BlacklistActionClickListener.
	 */
	public void showBanDialog2(int mode) {
		Resources res = getResources();
		String msg = mode == 0 ? res.getString(R.string.add_ban_alert) :
				String.format(res.getString(R.string.delete_ban_alert), userInfo.nickname);
		banDialog = DialogUtils.generateDialog(this, msg,
				new BlacklistActionClickListener(this, mode), new DismissDialogClickListener2(this));
		if (!banDialog.isShowing())
			banDialog.show();
	}

	/**
	 * Sends the list to UserRequester.addDislikes; the outcome goes to AddBlacklistCallback.
	 */
	void addBuddies(final List<String> list) {
		UserRequester.getInstance().addDislikes(list, new AddBlacklistCallback(this));
	}

	/**
	 * Sends the list to UserRequester.deleteDislikes; the outcome goes to DeleteBlacklistCallback.
	 */
	void removeBuddies(final List<String> list) {
		UserRequester.getInstance().deleteDislikes(list, new DeleteBlacklistCallback(this));
	}
	
	/**
	 * Built once from R.array.black_report_menus_arr; the chosen item goes to
	 * ProfileModeItemClickListener.
	 */
	public final void showReportMenu() {
		if(reportDialog == null) {
			String[] modes = getResources().getStringArray(R.array.black_report_menus_arr);
			List<String> itemNames = Arrays.asList(modes);
			reportDialog = DialogUtils.generateListDialog(this, itemNames, new ProfileModeItemClickListener(this));
		}
		reportDialog.show();
	}
	
	/**
	 * Sends the chosen type with an empty JSON ext object; the reply goes to ComplainCallback.
	 */
	public void reportUser(int type){
		JSONObject ext = new JSONObject();
		BuddyApi.getInstance().sendRequest(targetJid, 1, type,ext, new ComplainCallback(this));
	}
	
	/**
	 * Created on first use and reused; confirm goes to ReleaseBuddyClickListener.
	 */
	final void showDeleteBuddyDialog() {
		if(deleteBuddyDialog == null) {
			deleteBuddyDialog = DialogUtils.generateDialog(this, R.string.delete_buddy_alert, new ReleaseBuddyClickListener(this), new DismissSecondDialogClickListener(this));
		}
		deleteBuddyDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the own profile each resume reloads the current user's info and avatar, so changes
		// made in other screens appear; without a current user the screen closes.
		if(isSelf) {
			if(CurrentUser.getUser() == null) {
				finish();
			} else {
				// 重新获得昵称,头像
				CurrentUser.refreshUserInfo();
				userInfo = CurrentUser.getUserInfo();
				refreshInfo();

				BitmapUtils.displayLocalAvatar(avatarView);	
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with no data returns before super.onActivityResult is reached.
		if(data == null) return;
		if(requestCode == 101 && data != null){
			// 私语修改
			String pubNotice = data.getStringExtra("extra_str");
			// Request 101 returns the new signature text from PublicStateActivity.
			signView.setText(pubNotice);
		}else if(1001 == requestCode){
			//从相册选择后进入裁剪
			String path = data.getStringExtra("path");
			if(!TextUtils.isEmpty(path)){
				Intent i = new Intent(this, UGCSelectActivity.class);
				i.putExtra("path", path);
				i.putExtra("mode", 13);
				startActivityForResult(i, 1003);
			}
		}else if (1002 == requestCode){
			//裁剪背景结果
			String path = data.getStringExtra("path");
			// The cropped background opens the editor only if it decodes; otherwise a toast is
			// shown and edit mode stays off.
			Bitmap bitmap = BitmapUtils.decodeCompressedFile(path);
			if(bitmap == null){
				showToast("加载图片失败，请重试");
				return;
			}
			setEditMode(true);
			bgEditView.setImageBitmap(bitmap);
			bgEditView.reLayout();
			bgEditView.invalidate();
		}else if(1003 == requestCode){//在线头像裁剪后的设置
			String outPath = data.getStringExtra("path");
			if(!TextUtils.isEmpty(outPath)) {
				// The new avatar is shown from its local path at once, then uploaded with no
				// callback.
				CurrentUser.getUserInfo().local_avatar = outPath;
				BitmapUtils.displayLocalAvatar(avatarView);
				UserRequester.getInstance().uploadLocalAvatar(outPath, null);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Does nothing if clip returns null, leaving edit mode on. Otherwise the JPEG is saved under
	 * the background directory with a name derived from the user's jid, and a failed save closes
	 * the progress dialog and shows a toast. A successful save is uploaded, and
	 * SetBackgroundCallback receives the name and bitmap.
	 */
	private void uploadClippedBg() {
		Bitmap result = bgEditView.clip();
		if(result != null){
			String bgName = FileUtils.getFileNameByJid(CurrentUser.getUser().jid);
			String out = FileUtils.getBgDir()+bgName;
			boolean ok = FileUtils.saveBitmapAsJpeg(result, out);
			showProgressDialog(R.string.profile_bg_process);
			if(ok) {
				MediaManager.getInstance().uploadPng(bgName, out, "background", new SetBackgroundCallback(this,bgName,result), null);
			}else{
				dismissProgressDialog();
				showToast(R.string.profile_bg_failed);
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops the notifiers from delivering to this destroyed activity's handler.
		NotifierRegistry.getInstance().buddyAddedNotifier.unRegisterObserver(mHandler);
		NotifierRegistry.getInstance().buddyRemovedNotifier.unRegisterObserver(mHandler);
		System.gc();
		isDestroyed = true;
		SystemUtils.logMemoryUsage("profile ondestroy");
	}

	//****************************************callback***********************************************************************

	public void showProgressById(int id){
		// Public wrappers that let the helper classes reach the protected progress dialog methods.
		showProgressDialog(id);
	}

	public void dismissProgress(){
		dismissProgressDialog();
	}

	public void setNameText(String nickName){
		nameView.setText(nickName);
	}

	@Override
	public void onNavBar(boolean isShow, int height){

	}

	/**
	 * Creates the two profile pages and records each one as a ScrollTabHolder so header scrolling
	 * can be passed to all of them.
	 */
	class ProfilePagerAdapter extends FragmentPagerAdapter {
		final ProfileActivity activity = ProfileActivity.this;
		private int count;
		private String jid;

		private int contentHeight;
		private int topOffset;


		private SparseArrayCompat<ScrollTabHolder> tabHolders = new SparseArrayCompat<>();

		public ProfilePagerAdapter(String jid, FragmentManager fm, int count) {
			super(fm);
			this.count = count;
			this.jid = jid;
			// Both sizes start from statusBarHeight minus the real status-bar height. At 1920px,
			// 75px and density 3: contentHeight = 1920 - 75 - 132 = 1713, topOffset = 1920 - 75 -
			// 528 = 1317.
			this.contentHeight = statusBarHeight - mTintManager.getStatusBarHeight() - SystemUtils.dpToPx(getApplicationContext(), 44);
			this.topOffset = statusBarHeight - mTintManager.getStatusBarHeight() - SystemUtils.dpToPx(getApplicationContext(), 176);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment f = null;
			LogUtil.verbose("WLTest", "profile ViewPagerAdapter position:" + position);
			switch (position) {
				case 0: {
					// Page 0 is the story list, whose callback is ProfileStoryCallback; page 1 is
					// the info view, also stored in the activity's infoFragment.
					f = StoryListViewFragment.newInstance(jid, 0, contentHeight, topOffset, new ProfileStoryCallback(this));
					break;
				}

				case 1: {
					infoFragment = InfoScrollViewFragment.newInstance(1, jid, isSelf, contentHeight, topOffset );
					f = infoFragment;
					break;
				}

				default:
					// Only positions 0 and 1 are built, so count must not exceed 2.
					throw new IllegalArgumentException("Wrong page given " + position);
			}
			return f;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Every created page is stored by position in tabHolders, so each fragment must
			// implement ScrollTabHolder or the cast fails.
			Object obj = super.instantiateItem(container, position);
			tabHolders.put(position, (ScrollTabHolder) obj);
			return obj;
		}

		@Override
		public int getCount() {
			return this.count;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String title = "";
			switch (position) {
				case 0:
					title = "Story";
					break;

				case 1:
					title = "Info";
					break;

				default:
					throw new IllegalArgumentException("wrong position for the fragment in vehicle page");
			}
			return title;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every page be rebuilt whenever the adapter is notified of a
			// change.
			return POSITION_NONE;
		}

		public SparseArrayCompat<ScrollTabHolder> getTabHolders() {
			return tabHolders;
		}
	}
}
