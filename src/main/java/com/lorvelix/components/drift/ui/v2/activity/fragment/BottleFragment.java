/*
 * Runs the drift-bottle home screen: a list of bottles already picked, a button to pick a new one,
 * and a result view that shows how a pick turned out. A tap on the button asks DriftEngine for a
 * bottle at the list's current count. A cached bottle goes straight into the list; otherwise the
 * result view shows a loading card until HomeDriftBottleListener forwards the outcome, which is
 * shown after a delay as a bottle, empty, error or none card. Tapping the bottle card opens it,
 * starts the video player and, a second later, moves the bottle into the list and brings the
 * button back. Two observers registered in initData and removed in onDestroy react to chance-count
 * changes and to shielded bottle md5s, and a one-second timer re-binds the list while the fragment
 * is resumed.
 */
package com.lorvelix.components.drift.ui.v2.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lorvelix.components.drift.R;
import com.lorvelix.components.drift.db.dao.DriftBottleDAO;
import com.lorvelix.components.drift.db.dao.DriftMsgIndexDAO;
import com.lorvelix.components.drift.db.entity.DriftBottle;
import com.lorvelix.components.drift.db.entity.DriftMessageIndex;
import com.lorvelix.components.drift.engine.DriftEngine;
import com.lorvelix.components.drift.engine.DriftMsgEngine;
import com.lorvelix.components.drift.engine.VideoEngine;
import com.lorvelix.components.drift.ui.activity.DriftVideoPlayerActivity;
import com.lorvelix.components.drift.ui.v2.activity.DriftActivity;
import com.lorvelix.components.drift.ui.v2.adapter.BottleAdapter;
import com.lorvelix.components.drift.ui.v2.view.BottleResultView;
import com.lorvelix.components.drift.ui.view.HomeBottleCardView;
import com.lorvelix.components.drift.utils.DriftUtil;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.fragment.QDFragment;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.ui.tools.MainThreadPoster;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;
import com.tendcloud.tenddata.TCAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements View.OnClickListener only for the pick button; onClick dispatches by view id.
 */
public class BottleFragment extends QDFragment implements View.OnClickListener {
    private static final String TAG = "BottleFragment";

    /**
     * Card views looked up by bottle md5 in deleteBottleCard(String) and by position elsewhere; a
     * card's index in this list is passed to DriftEngine.getBottle as its proTime argument.
     */
    List<HomeBottleCardView> mBottleViews = new ArrayList<HomeBottleCardView>();
    /**
     * Kept in a field so the fragment holds a strong reference to the listener it hands to
     * DriftEngine, while the listener reaches back to the fragment only through a weak reference.
     */
    private HomeDriftBottleListener mDriftBottleListener;
    View rootView;
    private RelativeLayout mRootLayout;
    private View mUpLayout;
    View mBtnGetBottle;
    BottleAdapter mAdapter;
    BottleResultView mBottleResultView;
    ListView mListView;

    /**
     * True between onStart and onStop; showBottleAnimView plays the drift animation only while
     * this is true and otherwise places the bottle at the center at once.
     */
    private boolean mIsActivityStarted = false;

    /**
     * Any change to the drift count re-arms the last card through changeNone2Loading, turning a
     * type 4 card back into a loading card and asking for a bottle.
     */
    private Observer mDriftCountObserver = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
            changeNone2Loading();
        }
    };

    /**
     * Expects the shielded bottle's md5 as a String; any other payload, or null, is ignored.
     */
    private Observer mDriftShieldObserver = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
            if (o != null && o instanceof String) {
                final String md5 = (String) o;
                deleteBottleCard(md5);
                // DriftEngine.deleteBottle dropped the bottle from its cache; the list keeps a copy of it
                MainThreadPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        // Loops over a copy because deleteBottle removes items from the adapter's
                        // own list while the loop runs; each bottle with the md5 is removed, not
                        // just the first.
                        for (DriftBottle bottle : new ArrayList<DriftBottle>(mAdapter.getData())) {
                            if (md5.equals(bottle.md5)) deleteBottle(bottle);
                        }
                    }
                });
            }
        }
    };

    /**
     * Re-posts itself on the list view every 1000 ms so list rows are re-bound once a second; it
     * stops once the fragment is no longer added, or when onPause removes it.
     */
    Runnable mCountDownTimer = new Runnable() {
        @Override
        public void run() {
            if (isAdded()) {
                if (mAdapter != null && mAdapter.getCount() > 0) {
                    mAdapter.notifyDataSetChanged();
                }
                if (mListView != null) {
                    mListView.postDelayed(mCountDownTimer, 1000);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before any view exists, so the engine can report pick results as
        // soon as the fragment is up.
        mDriftBottleListener = new HomeDriftBottleListener(this);
        DriftEngine.getInstance().setDriftBottleListener(mDriftBottleListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_components_drift_bottle, container, false);
        // initData runs before initViews, so loading starts and the observers are registered
        // before the adapter exists; observer callbacks go through MainThreadPoster and so run
        // later.
        initData();
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, which is what has created mAdapter by this point; calling it
        // earlier would find mAdapter null.
        LoadData();
    }

    private void LoadData() {
        mAdapter.setData(DriftEngine.getInstance().getBottles());
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.debug(TAG, "onStart");
        mIsActivityStarted = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.debug(TAG, "onStop");
        mIsActivityStarted = false;
    }

    private void initData() {
        DriftEngine.getInstance().loadHalfHourBottles();
        DriftEngine.getInstance().addDriftCountObserver(mDriftCountObserver);
        DriftMsgEngine.getInstance().addDriftShieldObserver(mDriftShieldObserver);
    }

    private void initViews() {
        mRootLayout = (RelativeLayout) rootView.findViewById(R.id.drift_main_root_layout);
        mUpLayout = rootView.findViewById(R.id.layout_up);
        // The hosting activity must be a QDActivity; the cast fails for any other host.
        final com.systembar.tint.TintManager tintManager = ((QDActivity) getActivity()).getTintManager();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mUpLayout.getLayoutParams();
        // Header height is 274 dp less the status bar height; at density 3 with a 72 px status bar
        // that is 822 − 72 = 750 px.
        params.height = SystemUtils.dpToPx(getActivity(), 274.0f) - tintManager.getStatusBarHeight();
        mUpLayout.setLayoutParams(params);
        mBtnGetBottle = rootView.findViewById(R.id.btn_get_bottle);
        mBtnGetBottle.setOnClickListener(this);
        mBottleResultView = (BottleResultView) rootView.findViewById(R.id.layout_bottle_result);
        // Starts with the button shown and the result view hidden; onResume may then swap them
        // through updateNoneChanceState.
        mBtnGetBottle.setVisibility(View.VISIBLE);
        mBottleResultView.setVisibility(View.GONE);
        mListView = (ListView) rootView.findViewById(R.id.lv_bottle);
        // An empty 90 dp footer row follows the last bottle; it is not an adapter item, so its
        // position equals mAdapter.getCount().
        View view = new View(getActivity());
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, SystemUtils.dpToPx(getActivity(), 90.0f)));
        mListView.addFooterView(view);
        mAdapter = new BottleAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bound check skips the footer row, whose position is one past the last
                // bottle.
                if (position >= 0 && position < mAdapter.getCount()) {
                    DriftBottle bottle = mAdapter.getItem(position);
                    playVideo(bottle);
                }
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 0 && position < mAdapter.getCount()) {
                    DriftBottle bottle = mAdapter.getItem(position);
                    showDeleteCardDialog(bottle);
                }
                // Returns true even for the footer, so the long press is always consumed and no
                // plain click follows.
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        LogUtil.verbose(TAG, "onResume");
        super.onResume();
        // Each resume starts one timer chain; onPause removes it so the chains do not pile up.
        mListView.postDelayed(mCountDownTimer, 1000);
        updateNoneChanceState(DriftEngine.getInstance().checkHasChance());
    }

    /**
     * 根据是否还有捡瓶机会，在捡瓶按钮和无瓶卡片之间切换
     */
    final void updateNoneChanceState(boolean hasChance) {
        // Leaves the views alone while a pick is in progress, so a loading card is not replaced by
        // the none card.
        if (!mBottleResultView.isGettingBottle()) {
            if (hasChance) {
                //展示捡取瓶子
                ViewUtils.hide(mBottleResultView);
                ViewUtils.show(mBtnGetBottle);
            } else {//不能捡瓶子了
                ViewUtils.hide(mBtnGetBottle);
                mBottleResultView.setVisibility(View.VISIBLE);
                // Card type 4 is the state that changeNone2Loading later turns back into the
                // loading type 0.
                mBottleResultView.setCardType(4);
                // Three outcomes: no more chances can be added today (today hint, alternate head);
                // chances can be added and the list has bottles (reply hint); chances can be added
                // and the list is empty (send hint).
                if (!DriftEngine.getInstance().canAddDriftCount()) {
                    //今日已无法再增加次数
                    mBottleResultView.switchNoneHead(false);
                    mBottleResultView.setNoneText(getString(R.string.drift_home_none_card_hint_today));
                } else {
                    mBottleResultView.switchNoneHead(true);
                    //显示当前是无可用瓶子
                    if (mAdapter != null && mAdapter.getCount() > 0) {
                        mBottleResultView.setNoneText(getString(R.string.drift_home_none_card_reply_hint));
                    } else {
                        mBottleResultView.setNoneText(getString(R.string.drift_home_none_card_send_hint));
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        LogUtil.verbose(TAG, "onPause");
        super.onPause();
        // Ends the timer chain started in onResume.
        mListView.removeCallbacks(mCountDownTimer);
    }

    final void playVideo(DriftBottle bottle) {
        // Bottles with an empty md5 are not played and not marked visited.
        if (!TextUtils.isEmpty(bottle.md5)) {
            Intent intent = new Intent(getActivity(), DriftVideoPlayerActivity.class);
            intent.putExtra("extra.drift.from.chat", false);
            intent.putExtra("extra.drift.video.bottle", bottle);
            // The request code lets onActivityResult tell the player's result apart from others.
            startActivityForResult(intent, ACTIVITY_PLAY);
            // The bottle is marked visited right after the launch is requested, not when playback
            // ends.
            DriftEngine.getInstance().visitBottle(bottle);
        }
    }

    private final static int ACTIVITY_PLAY = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.verbose("WTEST", "BottleFragment:onActivityResult");
        LogUtil.verbose("WTEST", "BottleFragment:requestCode " + requestCode);
        LogUtil.verbose("WTEST", "BottleFragment:resultCode " + resultCode);
        // Handles only a successful player result with data; a "DELETE" extra takes priority over
        // "BOTTLE" and "JUMP".
        if (resultCode == Activity.RESULT_OK && requestCode == ACTIVITY_PLAY && data != null) {
            DriftBottle deletedBottle = (DriftBottle) data.getSerializableExtra("DELETE");
            if (deletedBottle != null) {
                // The lookup goes through indexOf, so it matches by DriftBottle.equals.
                mAdapter.getData().remove(mAdapter.getData().indexOf(deletedBottle));
                mAdapter.notifyDataSetChanged();
                // This path deletes the files directly, without the message-index check that
                // deleteBottle makes.
                DriftBottleDAO.deleteBottlesByMd5(deletedBottle.md5);
                VideoEngine.deleteVideoFile(deletedBottle.videofilename, deletedBottle.imagefilename);
            } else {
                DriftBottle bottle = (DriftBottle) data.getSerializableExtra("BOTTLE");
                if (bottle != null) {
                    LogUtil.verbose("WTEST", "bottle : " + bottle.goodnum);
                    mAdapter.updateData(bottle);
                }
                Integer jump = (Integer) data.getSerializableExtra("JUMP");
                // Only a JUMP of 1 inside DriftActivity switches to page 1 and refreshes replies;
                // the null check comes first so the Integer is not unboxed when absent.
                if (jump != null && jump == 1 && getActivity() instanceof DriftActivity) {
                    ((DriftActivity) getActivity()).setPage(jump);
                    ((DriftActivity) getActivity()).refreshReply();
                }
            }
        }
    }

    final void getBottle(HomeBottleCardView cardView, int proTime) {
        // proTime is the card's index; a null result leaves the card in its loading animation, and
        // a bottle is shown at once without animation.
        DriftBottle bottle = DriftEngine.getInstance().getBottle(proTime);
        if (null == bottle) {
            cardView.startLoadAnimation();
        } else {
            showBottle(bottle, false);
        }
    }

    final void deleteBottleCard(HomeBottleCardView cardView, DriftBottle bottle) {
        // The engine drops the bottle even when the card is not in mBottleViews.
        DriftEngine.getInstance().deleteBottle(bottle);
        int index = mBottleViews.indexOf(cardView);
        if (index >= 0) {
            mBottleViews.remove(cardView);
            // After removal the next card slides into the freed index; with cards [A, B, C] and B
            // at 1 removed, C is now at 1 and is handled here.
            HomeBottleCardView next = mBottleViews.get(index);
            // Type 0 gets a fresh pick with its new index as proTime; types 1 and 2 are re-shown
            // without animation; other types are left as they are.
            if (next.getCardType() == 0) {
                getBottle(next, index);
            } else if (next.getCardType() == 1
                    || next.getCardType() == 2) {
                showBottle(next.getBottle(), false);
            }
        }
    }

    final void changeNone2Loading() {
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                // Works on the last card only; with three cards the index is 2, and getBottle is
                // called whatever the card's type.
                int index = mBottleViews.size() - 1;
                if (index >= 0) {
                    HomeBottleCardView bottleCardView = mBottleViews.get(index);
                    if (bottleCardView.getCardType() == 4) {
                        bottleCardView.setCardType(0);
                    }
                    getBottle(bottleCardView, index);
                }
            }
        });
    }

    final void deleteBottleCard(String md5) {
        if (!TextUtils.isEmpty(md5)) {
            HomeBottleCardView cardView = null;
            for (HomeBottleCardView view : mBottleViews) {
                // Only type 1 cards are matched, and only the first match is removed.
                if (view.getCardType() == 1) {
                    if (view.getBottle() != null && md5.equals(view.getBottle().md5)) {
                        cardView = view;
                        break;
                    }
                }
            }

            if (cardView != null) {
                final HomeBottleCardView delView = cardView;
                // The removal changes views, so it runs through MainThreadPoster.
                MainThreadPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        deleteBottleCard(delView, delView.getBottle());
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the engine and removes both observers added in initData; observer callbacks
        // already posted can still run afterwards.
        DriftEngine.getInstance().clear();
        DriftEngine.getInstance().delDriftCountObserver(mDriftCountObserver);
        DriftMsgEngine.getInstance().delDriftShieldObserver(mDriftShieldObserver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_bottle:
                getBottle();
                break;

            default:
                break;
        }
    }

    private void getBottle() {
        LogUtil.verbose("WTEST", "==========");
        // The list's item count is used as proTime; with two bottles listed this asks for bottle
        // 2.
        int index = mAdapter.getCount();
        DriftBottle bottle = DriftEngine.getInstance().getBottle(index);

        // No cached bottle: hide the button and show the result view as a loading card until the
        // listener reports back.
        if (bottle == null) {
            mBtnGetBottle.setVisibility(View.GONE);
            mBottleResultView.setCardType(0);
            mBottleResultView.setVisibility(View.VISIBLE);
            mBottleResultView.startLoadAnimation();
        } else {
            addBottle2List(bottle);
        }
    }

    final void addBottle2List(final DriftBottle bottle) {
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                // Duplicates are skipped by equals, so a bottle reaching here twice (card opened,
                // then another path) is listed once; new bottles go to the top.
                if (!mAdapter.getData().contains(bottle)) {
                    mAdapter.getData().add(0, bottle);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Holds the fragment weakly so the DriftEngine singleton does not keep a destroyed fragment
     * alive; each callback drops proTime and does nothing once the fragment is gone.
     */
    private static class HomeDriftBottleListener implements DriftEngine.DriftBottleListener {
        private final WeakReference<BottleFragment> mActivity;

        public HomeDriftBottleListener(BottleFragment activity) {
            mActivity = new WeakReference<BottleFragment>(activity);
        }

        @Override
        public void onGotBottle(int proTime, DriftBottle bottle) {
            LogUtil.verbose("WTEST", "9");
            BottleFragment activity = mActivity.get();
            if (activity != null) {
                LogUtil.verbose("WTEST", "10");
                activity.onGotBottle(bottle);
            }
        }

        @Override
        public void onGotEmpty(int proTime) {
            LogUtil.verbose("WTEST", "onGotEmpty");
            BottleFragment activity = mActivity.get();
            if (activity != null) {
                activity.onGotEmpty();
            }
        }

        @Override
        public void onNetworkError(int proTime) {
            BottleFragment activity = mActivity.get();
            if (activity != null) {
                activity.onNetworkError();
            }
        }

        @Override
        public void onGotNone(int proTime) {
            BottleFragment activity = mActivity.get();
            if (activity != null) {
                activity.onGotNone();
            }
        }
    }

    private void onGotBottle(DriftBottle bottle) {
        LogUtil.verbose("WTEST", "onGotBottle");
        // Box bottles also log a "drift_getbox" analytics event through TCAgent before being
        // shown.
        if ("BOX_TYPE".equals(bottle.type)) {
            TCAgent.onEvent(getActivity(), "drift_getbox");
        }
        // The bottle card appears DELAY_TIME (1800 ms) after the result arrives, animated.
        MainThreadPoster.postDelayed(new TwinkleStarRunnable(this, bottle), DELAY_TIME);
    }

    private void onGotEmpty() {
        LogUtil.verbose("WTEST", "onGotEmpty");
        // A null bottle makes TwinkleStarRunnable show the empty card instead.
        MainThreadPoster.postDelayed(new TwinkleStarRunnable(this, null), DELAY_TIME);
    }

    private void onNetworkError() {
        // The error card waits DELAY_TIME inside showErrorCard.
        showErrorCard();
    }

    private void onGotNone() {
        // The none card waits DELAY_TIME inside showNoneCard.
        showNoneCard();
    }

    /**
     * Saves the downloaded image path into the bottle even if the fragment or card is gone, and
     * shows the thumbnail only when both are still alive; onFailed does nothing.
     */
    private static class ImageDownloadStatusListener implements VideoEngine.DownloadStatusListener {
        private final WeakReference<BottleFragment> mActivity;
        private final WeakReference<BottleResultView> mCardView;

        public ImageDownloadStatusListener(BottleFragment activity, BottleResultView cardView) {
            mActivity = new WeakReference<BottleFragment>(activity);
            mCardView = new WeakReference<BottleResultView>(cardView);
        }

        @Override
        public void onFinish(Object object, String videoUrl) {
            LogUtil.debug(TAG, "onDownloadFinish " + videoUrl);
            if (object != null) {
                DriftBottle bottle = (DriftBottle) object;
                DriftEngine.getInstance().saveImageFile2Bottle(bottle, videoUrl);
                BottleFragment activity = mActivity.get();
                BottleResultView cardView = mCardView.get();
                if (activity != null && cardView != null) {
                    activity.onImageDownloadFinish(cardView, videoUrl, bottle);
                }
            }
        }

        @Override
        public void onFailed(Object object, String videoUrl) {

        }
    }

    final void deleteBottle(DriftBottle bottle) {
        // The adapter entry and database rows go first, so they are removed even when the files
        // are kept.
        mAdapter.getData().remove(bottle);
        mAdapter.notifyDataSetChanged();
        DriftBottleDAO.deleteBottlesByMd5(bottle.md5);
        List<DriftMessageIndex> msgIndexs = DriftMsgIndexDAO.queryAll();
        for (DriftMessageIndex td : msgIndexs) {
            //如果有一个消息是和这个瓶子有关系，就不删除视频
            if (bottle.md5.equals(td.bottle_md5)) {
                return;
            }
        }
        // Reached only when no message index refers to the bottle's md5.
        VideoEngine.deleteVideoFile(bottle.videofilename, bottle.imagefilename);

    }

    final void showDeleteCardDialog(final DriftBottle bottle) {
        // Only the first option (position 0) deletes; every choice dismisses the dialog.
        List<String> strings = Arrays.asList(getResources().getStringArray(R.array.delete_home_bottle_list));
        mDeleteDialog = DialogUtils.generateListDialog(getActivity(), strings, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        deleteBottle(bottle);
                        break;
                }
                mDeleteDialog.dismiss();
            }
        });
        mDeleteDialog.show();
    }

    private void showBottle(DriftBottle bottle, boolean animation) {
        // The result view has only the bottle card, so a "RANK_TYPE" bottle, which carries a
        // bottle's box info too, is shown on it like a "BOX_TYPE" one.
        showBottleCard(bottle, animation);
    }

    private void setThumbNailImage(final BottleResultView cardView, String videoFile, DriftBottle bottle) {
        // Switches the card to its thumbnail view on the main thread; the file and bottle
        // arguments are not read here.
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                cardView.showBottleAnimThumbView();
            }
        });
    }

    private void downloadThumbNailImage(final BottleResultView cardView, DriftBottle object) {
        DriftBottle bottle = object;
        // Downloads the bottle's "_jpg" file keyed by its jid and icon_md5; the listener holds the
        // fragment and card weakly.
        VideoEngine.getInstance().downloadBottleFile(bottle, bottle.jid, bottle.icon_md5, "_jpg", new ImageDownloadStatusListener(this, cardView));
    }

    /**
     * Runs after the pick delay: a live fragment with a bottle shows it animated, a live fragment
     * without one shows the empty card, and a collected fragment does nothing.
     */
    private static class TwinkleStarRunnable implements Runnable {
        private final WeakReference<BottleFragment> mActivity;
        private final WeakReference<DriftBottle> mBottle;

        public TwinkleStarRunnable(BottleFragment activity, DriftBottle bottle) {
            mActivity = new WeakReference<BottleFragment>(activity);
            mBottle = new WeakReference<DriftBottle>(bottle);
        }

        @Override
        public void run() {
            BottleFragment activity = mActivity.get();
            DriftBottle bottle = mBottle.get();
            if (activity != null && bottle != null) {
                activity.showBottle(bottle, true);
            } else if (activity != null && bottle == null) {
                activity.showEmptyCard();
            }
        }
    }

    private void showBottleCard(final DriftBottle bottle, final boolean animation) {
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                // Type 1 is the bottle card type that deleteBottleCard(String) searches for.
                mBottleResultView.setCardType(1);
                mBottleResultView.setBottle(bottle);
                showBottleAnimView(mBottleResultView, bottle, animation);
            }
        });
    }

    final void showBottleAnimView(final BottleResultView cardView, DriftBottle bottle, boolean animation) {
        cardView.showDriftBottleView();

        // Animates only when asked to and while the fragment is started; otherwise the bottle is
        // placed at the center without motion.
        if (animation && mIsActivityStarted) {
            cardView.showDriftBottleAnim();
        } else {
            cardView.showDriftBottleCenter();
        }

        // The thumbnail is fetched only when the bottle's image file is not on disk yet.
        if (!DriftUtil.fileExists(bottle.imagefilename)) {
            downloadThumbNailImage(cardView, bottle);
        }

        cardView.setClickable(true);
        cardView.setOnClickListener(mOnBottleClickListener);
    }

    View.OnClickListener mOnBottleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final BottleResultView cardView = (BottleResultView) v;
            // Disabled during the open animation so repeated taps cannot start it again;
            // re-enabled in onOpened but left unclickable until showBottleAnimView sets it again.
            cardView.setEnabled(false);
            cardView.showOpenBottleAnim(new BottleResultView.BottleOpenedListener() {
                @Override
                public void onOpened() {
                    LogUtil.verbose("WTEST", "onOpened");
                    cardView.setClickable(false);
                    cardView.setEnabled(true);
                    final DriftBottle bottle = cardView.getBottle();
                    DriftEngine.getInstance().openedBottle(bottle);
                    playVideo(bottle);
                    // After DELAY_GOT_TIME the bottle moves into the list and the result view
                    // gives way to the button; the player was already started before this.
                    MainThreadPoster.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            addBottle2List(bottle);
                            mBottleResultView.setVisibility(View.GONE);
                            mBtnGetBottle.setVisibility(View.VISIBLE);
                        }
                    }, DELAY_GOT_TIME);
                }
            });
        }
    };

    /**
     * How long an opened bottle stays on the card before moving to the list.
     */
    private static final int DELAY_GOT_TIME = 1000;
    /**
     * Wait between a pick result and its card showing.
     */
    private static final int DELAY_TIME = 1800;
    /**
     * How long the empty and error cards stay before the button returns.
     */
    private static final int DELAY_BACK_TIME = 2500;

    private void showEmptyCard() {
        LogUtil.verbose("WTEST", "showEmptyCard");
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                mBottleResultView.setVisibility(View.VISIBLE);
                // Type 3 is shown for DELAY_BACK_TIME (2500 ms), then the button comes back.
                mBottleResultView.setCardType(3);
                MainThreadPoster.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBottleResultView.setVisibility(View.GONE);
                        mBtnGetBottle.setVisibility(View.VISIBLE);
                    }
                }, DELAY_BACK_TIME);
            }
        });
    }

    private void showNoneCard() {
        LogUtil.verbose("WTEST", "showNoneCard");
        MainThreadPoster.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Passes false so the none card is shown, unless a pick is still in progress at
                // that moment.
                updateNoneChanceState(false);
            }
        }, DELAY_TIME);
    }

    private void showErrorCard() {
        // From the error callback to the button returning takes 1800 + 2500 = 4300 ms.
        MainThreadPoster.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBottleResultView.setVisibility(View.VISIBLE);
                // Type 5 is the error card.
                mBottleResultView.setCardType(5);
                MainThreadPoster.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBottleResultView.setVisibility(View.GONE);
                        mBtnGetBottle.setVisibility(View.VISIBLE);
                    }
                }, DELAY_BACK_TIME);
            }
        }, DELAY_TIME);
    }

    private void onImageDownloadFinish(final BottleResultView cardView, String videoFile, DriftBottle bottle) {
        setThumbNailImage(cardView, videoFile, bottle);
    }

    /**
     * The dialog last built by showDeleteCardDialog; its item listener dismisses itself through
     * this field.
     */
    Dialog mDeleteDialog;
}
