/*
 * Drives the "me" tab: it fills header views with the signed-in user's nickname, id, avatar and
 * signature, wires a six-cell settings grid and several dialogs, and runs a tortoise icon that
 * bobs and can expand into a panel at the bottom of a scroll view. onCreateView inflates the
 * layout, prepares a download notification and calls initViews, which binds views and listeners
 * and schedules the first tortoise run one second later. One Handler carries the download-progress
 * messages as well as the tortoise and scroll runnables. delayedTortoiseTask records whether a
 * tortoise run is pending, so expandTortoise can cancel it and resetTortoise can reschedule it.
 * onResume sends users without a session to login and otherwise refreshes the header.
 */
package com.lorvelix.ui.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.LoginActivity;
import com.lorvelix.ui.activity.ProfileActivity;
import com.lorvelix.ui.activity.PublicStateActivity;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.view.BotttomScrollView;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.MyGridLayout;
import com.lorvelix.ui.view.NativBarLayout;
import com.lorvelix.ui.view.TortoiseAnimLayout;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.ImageLoaderUtil;
import com.systembar.tint.TintManager;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the click listener for the id label, QR button, signature row, info row and tortoise
 * icon; onClick dispatches on the view id.
 */
public class MeFragment extends QDFragment implements View.OnClickListener {
    static final String TAG = MeFragment.class.getSimpleName();
    private View rootView;
    private UserInfo userInfo;
    private ImageView avatarView;
    private TextView nickView;
    private TextView signView;
    MyGridLayout settingsGrid;
    BotttomScrollView scrollView;
    ImageView tortoiseIcon;
    private NativBarLayout rootLayout;
    Dialog updateDialog;
    Dialog qrCodeDialog;
    Dialog listDialog;
    Dialog latestVersionDialog;
    JSONObject versionInfo;
    Boolean initialized = true;
    TortoiseAnimLayout tortoiseLayout;
    private View fakeTortoiseBg;
    private View bottomDefaultView;
    private int tortoiseMoveDistance;
    private int screenWidth;
    private int statusBarHeight;
    private TintManager tintManager;
    /**
     * Parallel to menuIconIds: entry i of each array describes the same grid cell, so both must
     * keep the same order and length (six here).
     */
    int menuTextIds[] = new int[]{R.string.my_profile, R.string.me_tab_personal, R.string.me_tab_privacy, R.string.setting,
            R.string.version_update, R.string.me_tab_advice};
    int menuIconIds[] = new int[]{R.drawable.me_tab_profile_selector, R.drawable.me_tab_personaled_selector,
            R.drawable.me_tab_private_selector, R.drawable.me_tab_seting_selector, R.drawable.me_tab_verson_selector,
            R.drawable.me_tab_abvice_selector};
    boolean isExpanded = false;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LogUtil.verbose(TAG, "onCreate..");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so the root's layout_ attributes are not resolved against
        // container; rootView must be set before initViews reads from it.
        rootView = inflater.inflate(R.layout.fragment_me, null);
        // The download notification is only configured here (icon, ticker, RemoteViews body from
        // version_notify), not posted; it is rebuilt each time the view is created.
        notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        downloadNotification = new Notification();
        downloadNotification.icon = com.lorvelix.qdhuoxing.R.drawable.ic_launcher;
        downloadNotification.tickerText = "开始下载";
        downloadNotification.contentView = new RemoteViews(getActivity().getPackageName(), R.layout.version_notify);
        initViews();
        return rootView;
    }

    NotificationManager notificationManager = null;
    Notification downloadNotification;

    @SuppressLint("CutPasteId")
    private void initViews() {
        userInfo = CurrentUser.getUserInfo();
        // A non-guest with no stored profile closes the host activity and binds no views, so
        // nickView, avatarView and the other view fields stay null; refreshUserInfo checks for
        // that.
        if (!CurrentUser.isGuest() && userInfo == null) {
            getActivity().finish();
        } else {
            // Guests with no profile fall through with empty strings, so the labels show the
            // format string with an empty id.
            String nick = "", avatar = "", vip_jid = "";
            if (userInfo != null) {
                nick = userInfo.nickname;
                avatar = userInfo.jid;
                vip_jid = userInfo.vip_jid;
            }
            nickView = (TextView) rootView.findViewById(R.id.my_nick);
            nickView.setText(nick);
            TextView qdJidTv = (TextView) rootView.findViewById(R.id.my_jid);
            String qd_fez = getResources().getString(R.string.my_profile_jid_str);
            // A non-empty vip_jid is shown in place of the plain jid, and the shown id is also
            // stored as the view's tag.
            if (!TextUtils.isEmpty(vip_jid)) {
                String info = String.format(qd_fez, vip_jid);
                qdJidTv.setTag(vip_jid);
                qdJidTv.setText(info);
            } else {
                String info = String.format(qd_fez, avatar);
                qdJidTv.setTag(avatar);
                qdJidTv.setText(info);
            }
            qdJidTv.setOnClickListener(this);
            qdJidTv.setOnLongClickListener(new MeJidLongClickListener(this));
            avatarView = (ImageView) rootView.findViewById(R.id.default_avatar);
            // With no profile the avatar keeps whatever image the layout declares.
            if (userInfo == null) {
            } else if (!TextUtils.isEmpty(userInfo.avatar)) {
                ImageLoaderUtil.displayLocalAvatar(avatarView);
            } else {
                avatarView.setImageResource(R.drawable.register_btn_boy);
            }
            rootView.findViewById(R.id.qr_code_me_frament).setOnClickListener(this);
            rootView.findViewById(R.id.sign_layout).setOnClickListener(this);
            signView = (TextView) rootView.findViewById(R.id.sign_tv);
            // Needs signView to be bound first, since updateSign writes to it.
            updateSign();
            settingsGrid = (MyGridLayout) rootView.findViewById(R.id.set_layout);
            // gridAdapter and the listeners below are field initializers, so they already exist
            // when initViews wires them.
            settingsGrid.setGridAdapter(gridAdapter);
            settingsGrid.setOnItemClickListener(gridItemClickListener);
            rootView.findViewById(R.id.info_layout).setOnClickListener(this);
            scrollView = (BotttomScrollView) rootView.findViewById(R.id.me_scroll);
            tortoiseIcon = (ImageView) rootView.findViewById(R.id.icon_tortoise);
            tortoiseLayout = (TortoiseAnimLayout) rootView.findViewById(R.id.tortoise_layout);
            tortoiseLayout.setOnEndTorAnimListener(tortoiseAnimEndListener);
            fakeTortoiseBg = rootView.findViewById(R.id.fake_tortoise_bg);
            scrollView.setScrollowListener(scrollListener);
            fakeTortoiseBg.setOnTouchListener(touchListener);
            tortoiseIcon.setOnClickListener(this);
            bottomDefaultView = rootView.findViewById(R.id.bottom_default);
            rootLayout = (NativBarLayout) rootView.findViewById(R.id.me_rootview);
            rootLayout.setonNatiBarListener(barChangeListener);
            // The tortoise's bob height: 25dp converted to pixels for this screen.
            tortoiseMoveDistance = SystemUtils.dpToPx(getActivity(), 25.0F);
            screenWidth = SystemUtils.getRealScreenHeight(getContext());
            // The host must be a QDActivity, or this cast throws.
            tintManager = ((QDActivity) getActivity()).getTintManager();
            statusBarHeight = tintManager.getStatusBarHeight();
            scheduleTortoiseShow();
        }
    }

    /**
     * Created when the fragment is constructed, so it posts to the constructing thread's looper;
     * MeDownloadProgressHandler handles its messages while runnables share the same queue.
     */
    Handler handler = new Handler(new MeDownloadProgressHandler(this));

    /**
     * Runs MeShowVisionRunnable one second after the call, through the shared handler.
     */
    public void postDelayedTortoise() {
        handler.postDelayed(new MeShowVisionRunnable(this), 1000);
    }

    DelayedTortoiseTask delayedTortoiseTask = null;

    /**
     * Replaces delayedTortoiseTask with a new task; the field being non-null is what resetTortoise
     * treats as "already scheduled".
     */
    private void scheduleTortoiseShow() {
        delayedTortoiseTask = new DelayedTortoiseTask();
        handler.postDelayed(delayedTortoiseTask, 1000);
    }

    private ObjectAnimator tortoiseAnimator;
    private int tortoiseBaseY;
    private boolean tortoiseFlipped = false;

    // Moves the tortoise icon between its base position and tortoiseMoveDistance above it,
    // switching direction on each call.
    final void animateTortoise() {
        // The base Y is captured on the first call and reused. With a base of 300px and a distance
        // of 50px, the first call moves 300 to 250 and the next 250 to 300.
        if (tortoiseBaseY == 0) {
            tortoiseBaseY = (int) tortoiseIcon.getY();
        }
        int startVal;
        int endVal;
        if (tortoiseFlipped) {
            startVal = tortoiseBaseY - tortoiseMoveDistance;
            endVal = tortoiseBaseY;
        } else {
            startVal = tortoiseBaseY;
            endVal = tortoiseBaseY - tortoiseMoveDistance;
        }
        // Animates the view's "y" property, so the icon's real position changes, not just its
        // drawing.
        tortoiseAnimator = ObjectAnimator.ofFloat(tortoiseIcon, "y", startVal, endVal);
        tortoiseAnimator.setDuration(500).start();
        tortoiseFlipped = !tortoiseFlipped;
    }

    private void updateSign() {
        // With no status text the field keeps any earlier text and only gains a hint.
        if (userInfo != null && !TextUtils.isEmpty(userInfo._status)) {
            signView.setText(userInfo._status);
        } else {
            signView.setHint(R.string.me_tab_sign_tip);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    protected void openProfile() {
        // Does nothing for guests without a profile.
        if (userInfo == null) {
            return;
        }
        Intent mIntent = new Intent();
        mIntent.setClass(getContext(), ProfileActivity.class);
        mIntent.putExtra("jid", userInfo.jid);
        mIntent.putExtra("profile.avatar", userInfo.avatar);
        startActivity(mIntent);
        getActivity().overridePendingTransition(R.anim.ani_right_in, R.anim.ani_left_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.verbose(TAG, "MeFrament OnResume");
        // No session means the tab cannot render, so the user is sent to login and this activity
        // finishes.
        if (CurrentUser.getUser() == null) {
            Intent mIntent = new Intent(getActivity(), LoginActivity.class);
            startActivity(mIntent);
            getActivity().finish();
        } else {
            refreshUserInfo();
        }
    }

    public void refreshUserInfo() {
        userInfo = CurrentUser.getUserInfo();
        if (userInfo != null) {
            if (nickView != null) {
                nickView.setText(userInfo.nickname);
            }
            updateSign();
        }
        // The avatar is reloaded even when userInfo is null, as long as the view was bound.
        if (avatarView != null) {
            ImageLoaderUtil.displayLocalAvatar(avatarView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.info_layout:
                openProfile();
                break;
            case R.id.qr_code_me_frament:
                // Built once with the userInfo current at that moment and reused; the isShowing
                // check avoids a second show.
                if (qrCodeDialog == null) {
                    qrCodeDialog = DialogUtils.generateQrcodeActDialog(getActivity(), userInfo, new MeQrcodeDialogListener(this));
                }
                if (!qrCodeDialog.isShowing()) {
                    qrCodeDialog.show();
                }
                break;
            case R.id.sign_layout:
                // Request code 100 is the one onActivityResult checks to pick up the new
                // signature.
                startActivityForResult(new Intent(getActivity(), PublicStateActivity.class), 100);
                getActivity().overridePendingTransition(R.anim.start_right_entry, R.anim.start_left_out);
                break;
            case R.id.icon_tortoise:
                expandTortoise();
                break;
            default:
                break;
        }
    }

    final void expandTortoise() {
        bottomDefaultView.setVisibility(View.GONE);
        fakeTortoiseBg.setVisibility(View.VISIBLE);
        // Cancels the pending tortoise run and clears the field so resetTortoise knows to schedule
        // a new one.
        handler.removeCallbacks(delayedTortoiseTask);
        delayedTortoiseTask = null;
        tortoiseIcon.clearAnimation();
        // Forcing the flag makes animateTortoise move from the raised position down to the base.
        tortoiseFlipped = true;
        animateTortoise();
        tortoiseLayout.setVisibility(View.VISIBLE);
        // Queued on the handler rather than run inline, so it runs after this method returns.
        handler.post(new MeScrollBottomRunnable(this));
    }

    public void showNewVersionDot() {
        // Marks the version cell (index 4 of the grid) with its dot.
        if (settingsGrid != null && settingsGrid.getChildCount() > 4) {
            // The count check skips this until the grid holds at least five cells.
            settingsGrid.getChildAt(4).findViewById(R.id.iv_point).setVisibility(View.VISIBLE);
        }
    }

    final void showLatestVersionDialog() {
        // Created once and reused on every later call.
        if (latestVersionDialog == null) {
            latestVersionDialog = DialogUtils.generateDialog(getActivity(), R.string.version_lastested, new MeDialogCancelListener(this));
        }
        latestVersionDialog.show();
    }

    final void showUpdateDialog(String newversion) {
        // versionInfo must be set before this is called; optString gives an empty string for a
        // missing key, which falls back to the default text.
        String descstr = versionInfo.optString("desc");
        if (TextUtils.isEmpty(descstr)) {
            descstr = "新版本";
        }
        // A new dialog is built on every call, replacing the previous reference.
        updateDialog = DialogUtils.generateDialogForUpDate(getActivity(), newversion + "版更新说明", descstr, new MeUpdateConfirmListener(this), new MeDialogDismissListener(this));
        updateDialog.show();
    }

    final void showMenuDialog(final String jid) {
        String qd_fez = getResources().getString(R.string.my_profile_jid_str);
        String info = String.format(qd_fez, jid);
        Resources res = getActivity().getResources();
        List<String> strs = Arrays.asList(res.getStringArray(R.array.msg_menus_text3));
        // The formatted id label is the dialog title, and the copy listener gets both the raw jid
        // and that label.
        listDialog = DialogUtils.generateListDialog(getActivity(), strs, info, new MeCopyItemClickListener(this, jid, info));
        listDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-null result for request 100 updates the view regardless of resultCode; userInfo
        // itself is not changed.
        if (requestCode == 100 && data != null) {
            String str = data.getStringExtra("extra_str");
            signView.setText(str);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    MyGridLayout.GridAdatper gridAdapter = new MeGridAdapter(this);

    MyGridLayout.OnGridItemClickListener gridItemClickListener = new MeGridItemClickListener(this);

    @Override
    public void onStop() {
        super.onStop();
    }

    NativBarLayout.onNatiBarChangeListener barChangeListener = new MeNatiBarChangeListener(this);

    final void resetTortoise() {
        bottomDefaultView.setVisibility(View.VISIBLE);
        fakeTortoiseBg.setVisibility(View.GONE);
        tortoiseLayout.setVisibility(View.INVISIBLE);
        // Schedules only when expandTortoise cleared the task, so repeated resets never stack
        // pending runs.
        if (delayedTortoiseTask == null) {
            scheduleTortoiseShow();
        }
        // Posted like the expand path, so the scroll happens after the visibility changes above.
        handler.post(new MeScrollToTopTask(this));
    }

    /**
     * The delayed first tortoise run, queued by scheduleTortoiseShow.
     */
    class DelayedTortoiseTask implements Runnable {
        private DelayedTortoiseTask() {
        }

        @Override
        public void run() {
            // Hands MessageRefreshRunnable to QDFragment's runOnUiThread rather than running it
            // inline.
            MeFragment.this.runOnUiThread(new MessageRefreshRunnable(MeFragment.this));
        }
    }

    View.OnTouchListener touchListener = new MeTortoiseTouchListener(this);

    BotttomScrollView.ScrollViewListener scrollListener = new MeScrollListener(this);

    TortoiseAnimLayout.onEndTorAnimListener tortoiseAnimEndListener = new MeTortoiseAnimEndListener(this);
}
