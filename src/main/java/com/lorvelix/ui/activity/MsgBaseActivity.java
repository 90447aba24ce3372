package com.lorvelix.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelix.connection.MsgCounter;
import com.lorvelix.db.model.GroupInfo;
import com.lorvelix.db.model.MailBox;
import com.lorvelix.db.model.UGCDraft;
import com.lorvelix.db.model.UGCSender;
import com.lorvelix.group.MessageManager;
import com.lorvelix.message.OneMsgFactory;
import com.lorvelix.model.GifCache;
import com.lorvelix.model.GifSettings;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.fragment.MsgCommonFragment;
import com.lorvelix.ui.fragment.SlideFragment;
import com.lorvelix.ui.view.AudioViewForMsg;
import com.lorvelix.ui.view.MsgCommonView;
import com.lorvelix.ui.view.MsgMediaViewUtils;
import com.lorvelix.ui.view.doodle.DoodlePaintViewController;
import com.lorvelix.utils.AudioUtil;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;
import com.systembar.tint.TintManager;

/**
 * Base for chat screens. Subclasses supply the audio send, the message count and the senders. When
 * the layout has other_frame, it also hosts the MsgCommonFragment that the helpers below look up
 * by tag.
 */
public abstract class MsgBaseActivity extends QDActivity implements
        View.OnClickListener, MsgCommonView.InputViewInterface, MsgCommonView.OnAudioTouchListener {

    private static final String logTag = MsgBaseActivity.class.getSimpleName();

    protected ListView msgListView;
    protected View headerView;
    protected ImageView backgroundView;
    TextView newMsgTip;
    protected View backgroundShadowView;

    private View rootView;
    private View titleBar;
    private AudioViewForMsg audioView;
    private DoodlePaintViewController doodleController;
    private UnreadCountTask unreadTask;

    protected boolean readDestroy = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The setting is optional; when it is absent, readDestroy keeps its default of true. The
        // cast expects a Boolean, and any other stored type throws ClassCastException.
        Object value = GifSettings.getInstance().getSetting("readdestroy");
        if (value != null) {
            readDestroy = (Boolean) value;
        }

        rootView = getLayoutInflater().inflate(R.layout.activity_single_msg, null);
        setContentView(rootView);

        setupTitleBar();
        mTintManager.setTintColor(Color.parseColor("#00000000"));

        doodleController = new DoodlePaintViewController(this);
        doodleController.setDoodleCallBack(new DoodleCompleteCallback(this));

        audioView = new AudioViewForMsg(this, rootView);
        audioView.setAudioCallBack(new AudioMsgCallback(this));

        newMsgTip = (TextView) findViewById(R.id.new_msg_tip);
        msgListView = (ListView) findViewById(R.id.msg_list);
        backgroundView = (ImageView) findViewById(R.id.message_activity_background);
        backgroundShadowView = findViewById(R.id.message_activity_background_shadow);

        View headerRoot = LayoutInflater.from(this).inflate(R.layout.msg_list_header, null);
        headerView = headerRoot.findViewById(R.id.header_main_view);
        // The header reserves 44dp plus the same value used as the title bar's top margin, so the
        // first row is not hidden. At density 3 with a 72 px value that is 132 + 72 = 204 px.
        headerView.getLayoutParams().height = SystemUtils.dpToPx(this, 44.0F) + mTintManager.getStatusBarHeight();
        msgListView.addHeaderView(headerRoot);
        msgListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        if (rootView.findViewById(R.id.other_frame) != null) {
            // On recreation the fragment manager restores the fragment under its tag, so adding it
            // again would create a second copy.
            if (savedInstanceState != null) {
                return;
            }
            MsgCommonFragment msgCommonFragment = new MsgCommonFragment();
            // A plain commit would throw if state had already been saved.
            getSupportFragmentManager().beginTransaction().
                    add(R.id.other_frame, msgCommonFragment, MsgCommonFragment.class.getName()).
                    commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 3 for request 2001 runs the capture flow again. Both launches in openUgcCamera
        // use 2001, so this can repeat.
        if (requestCode == 2001 && resultCode == 3) {
            openUgcCamera();
        }
    }

    /**
     * In a one-to-one chat, a subtype 6 message is forwarded to the buddy before the camera opens.
     * The camera intent carries a second intent, aimed at UGCEditActivity with getSenders(), under
     * the key "pedding_intent" as spelled.
     */
    public void openUgcCamera() {
        if (this instanceof SingleMsgActivity) {
            String jid = ((SingleMsgActivity) this).getJid();
            MessageManager.getInstance().forwardToBuddy(OneMsgFactory.createSubtypeMessage(jid, 6));
        }
        Intent data = new Intent(this, UGCCameraActivity.class);
        data.putExtra("mode", 5);
        data.putExtra("jt", false);
        data.putExtra("is_public", true);
        data.putExtra("eajb", true);
        Intent placeIntent = new Intent();
        placeIntent.putExtra("senders", getSenders());
        placeIntent.setClass(getApplicationContext(), UGCEditActivity.class);
        data.putExtra("pedding_intent", placeIntent);
        // With a saved draft, UGCDraftActivity is opened first and receives the whole camera
        // intent under "ugc_intent".
        if (UGCDraft.hasDraft()) {
            Intent intent2 = new Intent(this, UGCDraftActivity.class);
            intent2.putExtra("ugc_intent", data);
            startActivityForResult(intent2, 2001);
            // Called right after the start so the blank animation replaces the default transition.
            overridePendingTransition(R.anim.blank_anim, R.anim.blank_anim);
        } else {
            startActivityForResult(data, 2001);
            overridePendingTransition(R.anim.blank_anim, R.anim.blank_anim);
        }
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public TintManager getTintManager() {
        return mTintManager;
    }

    private void setupTitleBar() {
        titleBar = rootView.findViewById(R.id.title_bar);
        if (mTintManager != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
            layoutParams.setMargins(0, mTintManager.getStatusBarHeight(), 0, 0);
            // The bottom padding is applied only when a() holds; the top margin is applied
            // whenever a tint manager exists.
            if (mTintManager.a()) {
                rootView.setPadding(0, 0, 0, mTintManager.getNavigationBarHeight());
            }
        }
    }

    public int getNavBarHeight() {
        // Returns 0 when there is no tint manager or the check fails.
        if (mTintManager != null && mTintManager.b().c())
            return mTintManager.getNavigationBarHeight();
        return 0;
    }

    public int getStatusBarHeight() {
        if (mTintManager != null) {
            return mTintManager.getStatusBarHeight();
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtil.verbose(logTag, "onTouchEvent:" + event.getAction());
        return super.onTouchEvent(event);
    }

    public void showMsgList() {
        MsgMediaViewUtils.moveView(msgListView, true, 0, 0, new MsgMediaAnimEndListener(this));
    }

    @Override
    public void hideMsgLv() {
        MsgMediaViewUtils.moveView(msgListView, false, 0, -200f, new MsgMediaAnimEndListener2(this));
    }

    public void applyStatusBarStyle(boolean defaultStyle) {
        boolean updateStatusBar = true;
        // For a group whose cached info has stat 1, the status bar style is left unchanged.
        if (this instanceof GroupMsgActivity) {
            Long gid = ((GroupMsgActivity) this).getGroupId();
            GroupInfo info = GroupInfoCache.getInstance().getGroup(gid.longValue(), true);
            if (gid != null && info != null && info.stat == 1) {
                updateStatusBar = false;
            }
        }
        if (updateStatusBar) {
            if (defaultStyle) {
                mTintManager.setTintResource(R.drawable.global_fuzzy_state_bar);
            } else {
                mTintManager.setTintColor(Color.parseColor("#FFfd1e52"));
            }
        }
    }


    protected abstract void sendAudioMessage(String path);

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    protected void setFragmentTitle(String title) {
        MsgCommonFragment fragment = (MsgCommonFragment) findMsgFragment();
        if (fragment != null) {
            fragment.onGotImage(title);
        }
    }

    protected void setFragmentFlag(boolean isDark) {
        MsgCommonFragment fragment = (MsgCommonFragment) findMsgFragment();
        if (fragment != null) {
            fragment.setBlackStatus(isDark);
        }
    }

    protected abstract int getMsgCount();

    protected abstract UGCSender getSenders();

    @Override
    protected void onDestroy() {
        MsgCommonFragment fragment = (MsgCommonFragment) findMsgFragment();
        if (fragment != null) {
            fragment.getMsgCommonView().release();
        }

        if (audioView != null) {
            audioView.destroy();
            audioView = null;
        }

        if (doodleController != null) {
            doodleController.release();
            doodleController = null;
        }

        GifCache.getInstance().clearCache();

        super.onDestroy();
    }

    /**
     * Uses the same tag as the add in onCreate. Returns null before the fragment is added and in
     * layouts without other_frame.
     */
    protected SlideFragment findMsgFragment() {
        return (MsgCommonFragment) getSupportFragmentManager().findFragmentByTag(MsgCommonFragment.class.getName());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        LogUtil.verbose(logTag, "onResume");
        // The doodle paint view can be destroyed while paused. It is rebuilt in half-screen mode
        // only when the fragment's doodle toggle is checked.
        if (doodleController != null) {
            LogUtil.verbose(logTag, "destroy surface view >>> " + doodleController.ifDoodlePaintViewIsDestroy());
            boolean isDoodleChecked = false;
            SlideFragment fragment = findMsgFragment();
            if (fragment != null && fragment instanceof MsgCommonFragment) {
                isDoodleChecked = ((MsgCommonFragment) fragment).isDoodleChecked();
            }
            LogUtil.verbose(logTag, "is doodle checked >>> " + isDoodleChecked);
            if (isDoodleChecked && doodleController.ifDoodlePaintViewIsDestroy()) {
                doodleController.setPaintLayout(true, DoodlePaintViewController.ScreenMode.HALF_SCREEN);
            }
        }
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.verbose(logTag, "onKeyDown:" + keyCode);
        // Back never reaches super. The activity closes only when the fragment's handleBackPressed
        // returns true; with no fragment, back does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (findMsgFragment() != null && findMsgFragment().handleBackPressed()) {
                finish();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    protected void onPause() {
        // Playback stops on pause so audio does not keep playing after the screen leaves the
        // foreground.
        AudioUtil.getInstance().stopPlayback();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    void handleRecordedAudio(String path) {
        // Recording is stopped before the duration is read. Clips of 500 ms or less, including
        // exactly 500, are deleted and not sent.
        AudioUtil.getInstance().stopRecording();
        if (AudioUtil.getInstance().getDurationMillis(path) > 500) {
            sendAudioMessage(path);
        } else { // too short, drop silently
            LogUtil.verbose(logTag, "mAudioPath:" + path);
            FileUtils.deleteFile(path);
        }
    }

    protected void scrollToBottom() {
        if (msgListView != null) {
            msgListView.setSelection(getMsgCount() - 1);
        }
    }

    @Override
    public boolean onAudioTouch(View v, MotionEvent event, boolean isShowKeyboard, int keyboardHeight, boolean isShowEmoji) {
        // Returns false once audioView has been released, so the touch is not consumed.
        if (audioView != null) {
            audioView.setShowingKeyboard(isShowKeyboard, keyboardHeight);
            audioView.setShowingEmoji(isShowEmoji);
            audioView.onTouch(v, event);
            return true;
        } else {
            return false;
        }
    }

    public interface IntListener {
        public void onValue(int value);

        /** The voice recorder's state: 1 recording, 2 stopped. */
        public void setRecordState(int state);

        /** The message board is moved up by dy (0 puts it back). */
        public void onBoardUp(int dy);
    }

    public DoodlePaintViewController getDoodleController() {
        return doodleController;
    }


    public ListView getMsgListView() {
        return msgListView;
    }

    public void refreshFragment() {
        MsgCommonFragment fragment = (MsgCommonFragment) findMsgFragment();
        if (fragment != null) {
            fragment.updateDiyEmoGrid();
        }
    }

    protected void loadUnreadCount() {
        // Each call starts a new task; the previous reference is overwritten.
        unreadTask = new UnreadCountTask();
        unreadTask.execute(new String[0]);
    }

    class UnreadCountTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return clearUnreadInBackground((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showUnreadCount((String) o);
        }

        protected String clearUnreadInBackground(String... params) {
            // Runs on the worker thread and only refreshes MsgCounter; the returned value is
            // always null.
            MsgCounter.getInstance().setMsgNum(MailBox.getUnreadCount());
            return null;
        }

        protected void showUnreadCount(String params) {
            super.onPostExecute(params);
            int unreadCount = MsgCounter.getInstance().getMsgNum();
            if (unreadCount > 0) {
                // The badge is capped at 99, so 150 unread shows "99". Zero or negative hides the
                // tip.
                unreadCount = (unreadCount <= 99) ? unreadCount : 99;
                newMsgTip.setText(String.valueOf(unreadCount));
                newMsgTip.setVisibility(View.VISIBLE);
                runPendingAnimation();
            } else {
                newMsgTip.setVisibility(View.GONE);
            }
        }

    }

    private void runPendingAnimation() {
        chainStep(new ChainStepOne(this));
    }

    interface ActionCallback {
        public void onFinish();
    }

    /**
     * Slides the tip first, then wraps the given callback so it runs as the next step.
     */
    private void chainStep(ActionCallback callback) {
        slideNewMsgTip(new ChainWrapperA(this, callback));
    }

    /** One step of the new-message tip's shake, run from the chain's own callbacks. */
    static void runChainStep(MsgBaseActivity activity, ActionCallback callback) {
        activity.chainStep(callback);
    }

    static void runChainAction(MsgBaseActivity activity, ActionCallback callback) {
        activity.slideNewMsgTip(callback);
    }

    private void slideNewMsgTip(ActionCallback callback) {
        // Moves the tip 5dp to the left over 180 ms; at density 2 that is 10 px, and the same px
        // goes to the listener.
        int px = SystemUtils.dpToPx(this, 5.0F);
        TranslateAnimation slideAnime = new TranslateAnimation(0, -px, 0, 0);
        slideAnime.setDuration(180);

        slideAnime.setAnimationListener(new SlideInListener(this, px, callback));
        newMsgTip.startAnimation(slideAnime);
    }

    public void runInBackground(Runnable runnable) {
        // Starts a new thread on every call, at minimum priority and without pooling.
        Thread runnableThread = new Thread(runnable);
        runnableThread.setPriority(Thread.MIN_PRIORITY);
        runnableThread.start();
    }

    public void hideKeyboardAndEmoji() {
        ((MsgCommonFragment) findMsgFragment()).getMsgCommonView().forceHideKeyboardAndEmoji();
    }
}
