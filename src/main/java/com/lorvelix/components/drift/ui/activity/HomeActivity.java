/*
 * Runs a horizontally paged deck of drift-bottle cards, one HomeBottleCardView per page, whose
 * order in mBottleViews is both the pager position and the index passed to DriftEngine. A page
 * asks DriftEngine for its bottle through getBottle; when none is cached the card shows a loading
 * animation until a HomeDriftBottleListener callback arrives, and that result is revealed after a
 * 1500 ms delay by TwinkleStarRunnable. Once a card is filled or fails, addBottleCard appends a
 * fresh card so there is a next page to swipe to. Opened bottles download their thumbnail and
 * video through VideoEngine, and the download and engine listeners hold the activity only through
 * weak references. Observers and the message handler are registered in onCreate and removed in
 * onDestroy.
 */
package com.lorvelix.components.drift.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.lorvelix.components.chance.ui.dialog.BottomTwoBtnVerDialog;
import com.lorvelix.components.chance.util.SystemTool;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.drift.R;
import com.lorvelix.components.drift.db.entity.DriftBottle;
import com.lorvelix.components.drift.engine.DriftEngine;
import com.lorvelix.components.drift.engine.DriftMsgEngine;
import com.lorvelix.components.drift.engine.VideoEngine;
import com.lorvelix.components.drift.ui.view.HomeBottleCardView;
import com.lorvelix.components.drift.utils.DriftUtil;
import com.lorvelix.group.MediaManager;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.tools.StringCheckUtils;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.NetworkHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Card type values as used here: 0 is a card waiting for getBottle, 1 is set by showBottleCard, 2
 * by showRankCard, 3 by showEmptyCard, 4 by showNoneCard and 5 by showErrorCard; only types 1 and
 * 2 carry a bottle with media.
 */
@Deprecated
public class HomeActivity extends QDActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener {

    private final static String TAG = "HomeActivity";

    /**
     * Used only as the pager's offscreen page limit, so up to three pages on each side of the
     * current one stay attached instead of being destroyed.
     */
    private static final int TOTAL_COUNT = 3;

    ViewPager mBottlesPager;

    ImageView mNewMsgIv;

    /**
     * Backing list for HomePagerAdapter; a card's list index is its pager position and the index
     * DriftEngine uses for its bottle. It is changed only inside runOnUiThread blocks or UI
     * callbacks, each followed by notifyDataSetChanged.
     */
    List<HomeBottleCardView> mBottleViews = new ArrayList<HomeBottleCardView>();

    HomePagerAdapter mPagerAdapter = new HomePagerAdapter();

    /**
     * Kept in a field so the list dialog's item click handler can dismiss the dialog that contains
     * it.
     */
    Dialog mDeleteDialog;

    private RelativeLayout mRootLayout;

    /**
     * True between onStart and onStop; showBottleAnimView plays the drifting animation only while
     * it is true and otherwise places the bottle statically in the centre.
     */
    private boolean mIsActivityStarted = false;

    /**
     * Pager position recorded when a drag starts, compared with the settled position once
     * scrolling goes idle.
     */
    private int mPreIndex;

    /**
     * Held here because the engine gets this listener, while the listener refers back to the
     * activity only weakly.
     */
    private HomeDriftBottleListener mDriftBottleListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requests a collection before the large layout is inflated; onStart likewise guards the
        // background drawable against OutOfMemoryError.
        System.gc();
        setContentView(R.layout.activity_components_drift_main);
        mTintManager.setStatusBarTintResource(com.lorvelix.qdhuoxing.R.color.transparent);

        // Loads today's settings and bottles into DriftEngine and registers the count and shield
        // observers before any page asks for a bottle.
        initData();
        initViews();

        // mHandler receives DriftMsgEngine messages; only what == 20 changes anything, by showing
        // the new-message indicator.
        DriftMsgEngine.getInstance().registerObserver(mHandler);

        mDriftBottleListener = new HomeDriftBottleListener(this);
        // From here on, bottle results for pending indices arrive through HomeDriftBottleListener
        // rather than as return values.
        DriftEngine.getInstance().setDriftBottleListener(mDriftBottleListener);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The first card is created after the views exist; getBottle either shows bottle 0 at once
        // and appends a second card, or starts the loading animation and waits for the engine
        // callback.
        HomeBottleCardView bottleCardView = new HomeBottleCardView(HomeActivity.this);
        mBottleViews.add(bottleCardView);
        mPagerAdapter.notifyDataSetChanged();
        getBottle(bottleCardView, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();

        LogUtil.debug(TAG, "onStart");

        mIsActivityStarted = true;

        // Restores the current card's thumbnail, which onStop hid through hideImageAndVideo.
        showThumbImage(mBottlesPager.getCurrentItem());
        // If decoding the background runs out of memory, the error is logged and the page stays
        // without a background instead of crashing.
        try {
            mRootLayout.setBackgroundResource(R.drawable.home_sky_star_bg);
        } catch (OutOfMemoryError e) {
            LogUtil.logError(TAG, "onStart setBackgroundResource", e);
            System.gc();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        LogUtil.debug(TAG, "onStop");

        // Releases the background drawable while stopped; onStart sets it again.
        mRootLayout.setBackgroundResource(0);

        int index = mBottlesPager.getCurrentItem();
        // Hides the current card's thumbnail and, for an opened bottle, its video while the
        // activity is not visible.
        hideImageAndVideo(index);

        // Cleared last so cards filled while stopped are placed statically instead of animated.
        mIsActivityStarted = false;
    }

    private void initData() {
        DriftEngine.getInstance().loadTodaySetting();
        DriftEngine.getInstance().loadTodayBottles();
        DriftEngine.getInstance().addDriftCountObserver(mDriftCountObserver);
        DriftMsgEngine.getInstance().addDriftShieldObserver(mDriftShieldObserver);
    }

    private void initViews() {

        mRootLayout = (RelativeLayout) findViewById(R.id.drift_main_root_layout);
        ((ImageView) findViewById(R.id.drift_main_home_btn)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.drift_main_bottle_btn)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.drift_main_mine_btn)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.drift_main_msg_layout)).setOnClickListener(this);
        mNewMsgIv = (ImageView) findViewById(R.id.drift_main_new_msg_iv);

        mBottlesPager = (ViewPager) findViewById(R.id.drift_main_bottles_pager);
        // Keeps up to TOTAL_COUNT pages on each side alive so neighbouring cards keep their state
        // while swiping.
        mBottlesPager.setOffscreenPageLimit(TOTAL_COUNT);
        // 18 dp of gap between cards, converted to pixels for the screen density.
        mBottlesPager.setPageMargin(SystemTool.dip2px(this, 18));

        ((RelativeLayout) findViewById(R.id.drift_main_root_layout)).setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Touches anywhere on the root layout are forwarded to the pager, so
                        // swipes outside the pager's own bounds still page the cards.
                        return mBottlesPager.dispatchTouchEvent(event);
                    }
                });

        mBottlesPager.setAdapter(mPagerAdapter);
        // Page changes drive bottle fetching (onPageSelected) and media hide/show
        // (onPageScrollStateChanged).
        mBottlesPager.setOnPageChangeListener(this);
    }

    /**
     * When the engine already holds the bottle for this index it is shown without the drift
     * animation and a further card is appended; when it returns null only the loading animation
     * starts, and the result later arrives through a DriftBottleListener callback for the same
     * index.
     */
    final void getBottle(HomeBottleCardView cardView, final int index) {
        DriftBottle bottle = DriftEngine.getInstance().getBottle(index);

        if (bottle == null) {
            cardView.startLoadAnimation();
        } else {
            showBottle(index, bottle, false);
            addBottleCard();
        }
    }

    /**
     * Appends one more page on the UI thread, since callers include engine callbacks and the
     * delayed runnable; onPageSelected fetches its bottle once the user reaches it.
     */
    private void addBottleCard() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HomeBottleCardView bottleCardView = new HomeBottleCardView(HomeActivity.this);
                mBottleViews.add(bottleCardView);
                mPagerAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        LogUtil.debug(TAG, "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The indicator is recomputed on every resume because the flag can change while other
        // screens are shown, for example when the message list is opened.
        if (DriftEngine.getInstance().hasNewMsg()) {
            mNewMsgIv.setVisibility(View.VISIBLE);
        } else {
            mNewMsgIv.setVisibility(View.GONE);
        }

        LogUtil.debug(TAG, "onResume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The engine is cleared and every observer plus the handler removed, so no later update
        // reaches this destroyed activity's views.
        DriftEngine.getInstance().clear();
        DriftEngine.getInstance().delDriftCountObserver(mDriftCountObserver);
        DriftMsgEngine.getInstance().delDriftShieldObserver(mDriftShieldObserver);
        DriftMsgEngine.getInstance().unRegisterObserver(mHandler);
    }

    @Override
    public void onClick(final View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.drift_main_home_btn:

                finish();
                break;

            case R.id.drift_main_mine_btn:

                intent = new Intent(HomeActivity.this, MineBottlesActivity.class);
                startActivity(intent);
                break;

            case R.id.drift_main_bottle_btn:

                // Analytics event for opening the recorder that sends a new bottle.
                TCAgent.onEvent(HomeActivity.this, "drift_send_box");
                intent = new Intent(HomeActivity.this, VideoRecordActivity.class);
                startActivity(intent);
                break;

            case R.id.drift_main_msg_layout:

                // The flag is cleared before the list opens so onResume hides the indicator on
                // return.
                DriftEngine.getInstance().setNewMsgFlag(false);
                intent = new Intent(HomeActivity.this, MsgListActivity.class);
                startActivity(intent);
                break;

            default:

                break;
        }
    }

    /**
     * Shows the round heart background only while the scale animation runs and removes it in
     * onAnimationEnd.
     */
    final void showHeartAnimation(final View v) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.record_btn_scale);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                v.setBackgroundResource(R.drawable.home_bottle_card_heart_round);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setBackgroundResource(0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        v.startAnimation(animation);
    }

    final void reportBottle(final HomeBottleCardView cardView, final DriftBottle bottle) {
        // Only success has an effect: the toast and the card removal are posted to the UI thread
        // because they change the pager.
        NetCallback<Boolean, String> callback = new NetCallback<Boolean, String>() {
            @Override
            public void onSuccess(Boolean result) {
                HomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DriftUtil.showToast(HomeActivity.this, R.drawable.toast_ok_icon,
                                getString(R.string.drift_flag_bottle_success), null);
                        deleteBottleCard(cardView, bottle);
                    }
                });
            }

            @Override
            public void onFailed(String error) {
            }
        };
        DriftEngine.getInstance().reportBottle(bottle, callback);
    }

    /**
     * Deletes the bottle in the engine first, then removes its card. Example: cards [A, B, C],
     * deleting B at index 1 leaves [A, C]; the count 2 is greater than 1, so the pager moves to
     * index 1 (C) and C is fetched if type 0 or re-shown without animation if type 1 or 2.
     * Deleting the last card skips that step, and a card not in the list only triggers the engine
     * deletion.
     */
    final void deleteBottleCard(final HomeBottleCardView cardView, DriftBottle bottle) {

        DriftEngine.getInstance().deleteBottle(bottle);

        int delIndex = mBottleViews.indexOf(cardView);
        if (delIndex >= 0) {
            mBottleViews.remove(cardView);
            mPagerAdapter.notifyDataSetChanged();

            if (mPagerAdapter.getCount() > delIndex) {
                mBottlesPager.setCurrentItem(delIndex, true); // 瞄准

                HomeBottleCardView nextCard = mBottleViews.get(delIndex);
                if (nextCard.getCardType() == 0) {
                    getBottle(nextCard, delIndex);
                } else if (nextCard.getCardType() == 1
                        || nextCard.getCardType() == 2) {
                    showBottle(delIndex, nextCard.getBottle(), false);
                }
            }

            // Redraws the root so its background matches the changed page layout.
            invalidateRootView();
        }
    }

    /**
     * Called when the drift count changes. A last card of type 4 is turned back into a waiting
     * card, and whenever the pager sits on the last card its bottle is requested again, whatever
     * its type.
     */
    final void changeNone2Loading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int size = mBottleViews.size();
                int noneIndex = size - 1;
                if (noneIndex >= 0) {
                    HomeBottleCardView bottleCardView = mBottleViews.get(noneIndex);
                    if (bottleCardView.getCardType() == 4) {
                        bottleCardView.setCardType(0);
                    }
                    if (mBottlesPager.getCurrentItem() == noneIndex) {
                        getBottle(bottleCardView, noneIndex);
                    }
                }
            }
        });
    }

    final void deleteBottleCard(final String md5) {
        // An empty key matches nothing, so it returns without searching.
        if (TextUtils.isEmpty(md5)) return;

        HomeBottleCardView cardView = null;

        // Only type 1 cards with a bottle whose md5 equals the key are candidates; the first match
        // is removed and the search itself runs on the calling thread.
        for (HomeBottleCardView temp : mBottleViews) {
            if (temp.getCardType() == 1
                    && temp.getBottle() != null
                    && md5.equals(temp.getBottle().md5)) {
                cardView = temp;
                break;
            }
        }

        if (cardView != null) {
            final HomeBottleCardView delView = cardView;
            // The removal is posted because this method is reached from an Observer whose calling
            // thread is not fixed here.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    deleteBottleCard(delView, delView.getBottle());
                }
            });
        }
    }

    /**
     * Plays only when the card is still the current page, so a download that finishes after the
     * user swiped away leaves the off-screen card paused with its loading view hidden.
     */
    private void playVideo(final HomeBottleCardView cardView, final String videoFilePath, final DriftBottle bottle) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cardView.hideVideoLoadingView();
                int curIndex = mBottlesPager.getCurrentItem();
                int curViewIndex = mBottleViews.indexOf(cardView);
                if (curViewIndex == curIndex) {
                    ImageView imageView = cardView.getThumbView();
                    imageView.setVisibility(View.GONE);
                    final VideoView videoView = cardView.getVideoView();
                    videoView.setVideoPath(videoFilePath);
                    videoView.setVisibility(View.VISIBLE);
                    videoView.start();
                }
            }
        });
    }

    /**
     * Picks the view from the bottle's opened flag: opened bottles show the thumbnail image,
     * unopened ones the animated bottle thumbnail.
     */
    private void setThumbNailImage(final HomeBottleCardView cardView, final String imageFilePath, final DriftBottle bottle) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bottle.opened) {
                    cardView.showThumbNailViewImage();
                } else {
                    cardView.showBottleAnimThumbView();
                }
            }
        });
    }

    /**
     * The loading view stays until VideoDownloadStatusListener reports success (playVideo) or
     * failure (onVideoDownloadFailed).
     */
    final void downloadVideo(HomeBottleCardView cardView, DriftBottle bottle) {
        cardView.showVideoLoadingView();
        VideoEngine.getInstance().downloadBottleFile(bottle, bottle.jid, bottle.md5,
                "_mp4", new VideoDownloadStatusListener(this, cardView));
    }

    /**
     * Same download path as the video, but keyed by icon_md5 with the "_jpg" suffix; a failed
     * image download has no visible effect.
     */
    final void downloadThumbNailImage(HomeBottleCardView cardView, DriftBottle bottle) {
        VideoEngine.getInstance().downloadBottleFile(bottle, bottle.jid, bottle.icon_md5,
                "_jpg", new ImageDownloadStatusListener(this, cardView));
    }

    private void showBottleCard(final int index, final DriftBottle bottle, final boolean isAnim) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The index comes from engine callbacks and delayed runnables, so the list may
                // have shrunk through deletions meanwhile; out-of-range indices are logged and
                // dropped.
                if (index >= 0 && index < mBottleViews.size()) {
                    HomeBottleCardView cardView = mBottleViews.get(index);
                    // Type and bottle are set before choosing the view, so later lookups such as
                    // deleteBottleCard(String) can find the card.
                    cardView.setCardType(1);
                    cardView.setBottle(bottle);
                    if (bottle.opened) {
                        showBottleContentView(cardView, bottle);
                    } else {
                        showBottleAnimView(cardView, bottle, isAnim);
                    }
                } else {
                    LogUtil.verbose(TAG, "showBottleCard mBottleViews.size()=="
                            + mBottleViews.size() + " index==" + index);
                }
            }
        });
    }

    final void showBottleAnimView(final HomeBottleCardView cardView, DriftBottle bottle, boolean isAnim) {
        cardView.showDriftBottleView();

        // The moving animation runs only when the caller asked for it and the activity is started;
        // otherwise the bottle is placed statically.
        if (isAnim && mIsActivityStarted) {
            cardView.showDriftBottleAnim();
        } else { // 显示固定位置瓶子图标
            cardView.showDriftBottleCenter();
        }

        // The thumbnail is fetched ahead of opening so it is on disk when the card is opened.
        if (!DriftUtil.fileExists(bottle.imagefilename)) {
            downloadThumbNailImage(cardView, bottle);
        }

        cardView.setClickable(true);
        // Tapping an unopened card runs mOnBottleClickListener, which plays the opening animation
        // and then calls showBottleContentView.
        cardView.setOnClickListener(mOnBottleClickListener);
    }

    /**
     * Switches an opened card to its content: the card itself stops being clickable and the
     * thumbnail, video and action views get the shared listeners.
     */
    final void showBottleContentView(final HomeBottleCardView cardView, final DriftBottle bottle) {
        cardView.showBottleContent();
        cardView.setClickable(false);
        cardView.setOnClickListener(null);
        final ImageView imageView = cardView.getThumbView();
        final VideoView videoView = cardView.getVideoView();
        imageView.setOnClickListener(mOnImageClickListener);
        imageView.setOnLongClickListener(mOnLongClickListener);
        videoView.setOnTouchListener(mOnVideoTouchListener);
        // When playback ends the thumbnail replaces the video again, and it is re-downloaded if
        // its file has gone missing.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                imageView.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);

                if (!DriftUtil.fileExists(bottle.imagefilename)) {
                    downloadThumbNailImage(cardView, bottle);
                }
            }
        });
        // The shared listeners and showDeleteCardDialog read the owning card back from these tags.
        imageView.setTag(cardView);
        videoView.setTag(cardView);

        if (!DriftUtil.fileExists(bottle.imagefilename)) {
            LogUtil.verbose(TAG, "!DriftUtil.fileExists: " + bottle.imagefilename);
            downloadThumbNailImage(cardView, bottle);
        }
        // A missing video is downloaded straight away; on success playVideo starts it only if this
        // card is still the current page.
        if (!DriftUtil.fileExists(bottle.videofilename)) {
            LogUtil.verbose(TAG, "!DriftUtil.fileExists: " + bottle.videofilename);
            downloadVideo(cardView, bottle);
        }

        cardView.getHeartView().setOnClickListener(mOnHeartViewClickListener);
        cardView.getFlagView().setOnClickListener(mOnFlagViewClickListener);
        cardView.getReplyView().setOnClickListener(mOnReplyViewClickListener);

    }

    private void showEmptyCard(final int index) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Bounds check for the same reason as showBottleCard: the index may be stale after
                // deletions.
                if (index < 0 || index >= mBottleViews.size()) return;
                HomeBottleCardView cardView = mBottleViews.get(index);
                cardView.setCardType(3);
            }
        });
    }

    private void showNoneCard(final int index) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HomeBottleCardView cardView = mBottleViews.get(index);
                cardView.setCardType(4);
                // When no more drift count can be added today, the card's text is replaced with
                // the daily-limit hint.
                if (!DriftEngine.getInstance().canAddDriftCount()) {
                    cardView.setNoneText(getString(R.string.drift_home_none_card_hint_today));
                }
            }
        });

    }

    private void showErrorCard(final int index) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final HomeBottleCardView cardView = mBottleViews.get(index);
                cardView.setCardType(5);
            }
        });
    }

    /**
     * Fills a rank card from the bottle's fields; the avatar shown is the current user's own, not
     * one taken from the bottle.
     */
    private void showRankCard(final int index, final DriftBottle bottle) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (index < 0 || index >= mBottleViews.size()) return;
                HomeBottleCardView cardView = mBottleViews.get(index);
                cardView.setCardType(2);
                cardView.setBottle(bottle);
                cardView.showThumbNailViewImage();

                if (!DriftUtil.fileExists(bottle.imagefilename)) {
                    downloadThumbNailImage(cardView, bottle);
                }

                TextView tv;
                tv = (TextView) cardView.findViewById(R.id.drift_home_rank_usernum_tv);
                tv.setText(bottle.goodnum);

                tv = (TextView) cardView.findViewById(R.id.drift_home_rank_defeat_tv);
                // Every "*" in the string resource is replaced with the bottle's defeat value.
                String text = getString(R.string.drift_rank_content).replace("*", bottle.defeat);
                tv.setText(text);

                // A missing city is replaced with the default name and written back into the
                // bottle, so later reads see the default too.
                if (StringCheckUtils.isNullOrEmptyText(bottle.city)) {
                    bottle.city = getString(R.string.drift_default_city_name);
                }

                ImageView avatarView = cardView.getAvatarView();
                String avatar = CurrentUser.getUserInfo().avatar;
                ImageLoader.getInstance().displayImage(MediaManager.getInstance().getDownloadUrl(
                        avatar, "avatar"), avatarView);

                cardView.setHometown(bottle.city);
                cardView.setHeartNum(bottle);
            }
        });
    }

    final void showDeleteCardDialog(View v) {

        // The tapped view's tag must be its card; a card no longer in mBottleViews is logged and
        // no dialog is shown.
        final HomeBottleCardView cardView = (HomeBottleCardView) v.getTag();
        final int delIndex = mBottleViews.indexOf(cardView);
        if (delIndex < 0) {
            LogUtil.verbose(TAG, "onLongClick mBottleViews.indexOf(cardView)==" + delIndex);
            return;
        }

        final DriftBottle bottle = cardView.getBottle();

        // show Dialog!
        String[] strs = getResources().getStringArray(R.array.delete_home_bottle_list);
        String title = getResources().getString(R.string.drift_main_title_text);
        mDeleteDialog = DialogUtils.generateListDialog(this, Arrays.asList(strs),
                title, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Only the first list item deletes the card; picking any item dismisses
                        // the dialog.
                        switch (position) {
                            case 0:

                                deleteBottleCard(cardView, bottle);
                                break;
                        }
                        mDeleteDialog.dismiss();
                    }
                });
        mDeleteDialog.show();
    }

    /**
     * Only a type of exactly "BOX_TYPE" gets a regular bottle card; every other value, null
     * included, is shown as a rank card.
     */
    private void showBottle(int index, DriftBottle bottle, boolean isAnim) {
        if ("BOX_TYPE".equals(bottle.type)) {
            showBottleCard(index, bottle, isAnim);
        } else {
            showRankCard(index, bottle);
        }
    }

    /**
     * 滚动时重绘根布局
     */
    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        invalidateRootView();
    }

    @Override
    public void onPageSelected(int position) {
        // Only waiting cards (type 0) trigger a fetch; cards already filled or in an end state are
        // left as they are.
        HomeBottleCardView cardView = mBottleViews.get(position);
        if (cardView.getCardType() == 0) {
            getBottle(cardView, position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) { // 开始拖动了
            mPreIndex = mBottlesPager.getCurrentItem();
        } else if (state == ViewPager.SCROLL_STATE_IDLE) { // 结束拖动
            int curIndex = mBottlesPager.getCurrentItem();
            // Media are swapped only when the drag settled on a different page; a drag that snaps
            // back leaves both cards unchanged.
            if (curIndex != mPreIndex) {
                hideImageAndVideo(mPreIndex);
                showThumbImage(curIndex);
            }
        }
    }

    private void invalidateRootView() {
        if (mRootLayout != null) {
            mRootLayout.invalidate();
        }
    }

    /**
     * Thumbnails are hidden for types 1 and 2, and the video only for opened type 1 cards; other
     * types and out-of-range indices are ignored.
     */
    private void hideImageAndVideo(int index) {
        if (index >= 0 && index < mBottleViews.size()) {
            HomeBottleCardView cardView = mBottleViews.get(index);
            if (cardView.getCardType() == 1
                || cardView.getCardType() == 2) {
                cardView.hideThumbNailImage();
            }

            if (cardView.getCardType() == 1) {
                if (cardView.isBottleOpened()) {
                    cardView.hideVideoView();
                }
            }
        }
    }

    /**
     * Mirror of hideImageAndVideo: type 1 shows the thumbnail image when opened and the animated
     * bottle thumbnail otherwise, type 2 the thumbnail, other types nothing.
     */
    private void showThumbImage(int index) {
        if (index >= 0 && index < mBottleViews.size()) {
            HomeBottleCardView cardView = mBottleViews.get(index);
            if (cardView.getCardType() == 1) {
                if (cardView.isBottleOpened()) {
                    cardView.showThumbNailViewImage();
                } else {
                    cardView.showBottleAnimThumbView();
                }
            } else if (cardView.getCardType() == 2) {
                cardView.showThumbNailViewImage();
            }
        }
    }

    private void onGotBottle(int index, DriftBottle bottle) {
        if ("BOX_TYPE".equals(bottle.type)) {
            // The analytics event counts only regular bottles, not rank results.
            TCAgent.onEvent(HomeActivity.this, "drift_getbox");
        }
        // The card is revealed 1500 ms later through the pager's message queue; the runnable holds
        // the activity and bottle weakly so the delay keeps neither alive.
        mBottlesPager.postDelayed(new TwinkleStarRunnable(this, index, bottle), 1500);
    }

    private void onGotEmpty(int index) {
        // A null bottle makes the delayed runnable show the empty card instead.
        mBottlesPager.postDelayed(new TwinkleStarRunnable(this, index, null), 1500);
    }

    private void onNetworkError(int index) {
        showErrorCard(index);
        // A new card follows the error card so the user can swipe on and retry from the next page.
        addBottleCard();
    }

    private void onGotNone(int index) {
        // No card is appended after a none card, so the deck ends here until changeNone2Loading
        // reopens the last card.
        showNoneCard(index);
    }

    private void onVideoDownloadFinish(HomeBottleCardView cardView, String fileName, DriftBottle bottle) {
        playVideo(cardView, fileName, bottle);
        // The visit is recorded once the file is downloaded, even when playVideo skips playback
        // because the card is off screen.
        DriftEngine.getInstance().visitBottle(bottle);
    }

    private void onVideoDownloadFailed(final HomeBottleCardView cardView, DriftBottle bottle) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cardView.hideVideoLoadingView();
            }
        });
    }

    private void onImageDownloadFinish(HomeBottleCardView cardView, String fileName, DriftBottle bottle) {
        setThumbNailImage(cardView, fileName, bottle);
    }

    /**
     * Time of the latest ACTION_DOWN on a video, used to tell a long press from a tap.
     */
    long mVideoTouchTickcount = 0;
    /**
     * A press held more than 500 ms from down to up opens the delete dialog; a shorter one toggles
     * play and pause. Example: down at t and up at t+600 shows the dialog, up at t+200 toggles.
     * Other actions return false and are not consumed.
     */
    View.OnTouchListener mOnVideoTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            LogUtil.debug(TAG, "videoView onTouch " + event.getAction());
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mVideoTouchTickcount = System.currentTimeMillis();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                long currTick = System.currentTimeMillis();
                if ((currTick - mVideoTouchTickcount) > 500) {
                    //delete the video
                    showDeleteCardDialog(v);
                    return true;
                } else {
                    VideoView videoView = (VideoView) v;
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    } else {
                        videoView.start();
                    }
                    return true;
                }
            }
            return false;
        }
    };

    View.OnClickListener mOnImageClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ImageView imageView = (ImageView) v;
            HomeBottleCardView cardView = (HomeBottleCardView) imageView.getTag();
            DriftBottle bottle = cardView.getBottle();
            VideoView videoView = cardView.getVideoView();

            // A video already on disk plays at once; otherwise it is downloaded and playVideo
            // starts it when done, if the card is still current.
            if (DriftUtil.fileExists(bottle.videofilename)) {
                imageView.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                videoView.setVideoPath(bottle.videofilename);
                videoView.start();
            } else {
                downloadVideo(cardView, bottle);
            }
        }
    };

    View.OnClickListener mOnHeartViewClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {

            // With no like chance left the heart is locked for 800 ms and an error toast shown,
            // before the network is checked.
            if (!DriftEngine.getInstance().hasLikeChance()) {
                DriftUtil.lockView(v, 800);
                DriftUtil.showToast(HomeActivity.this, R.drawable.toast_err_icon,
                        getString(R.string.drift_home_no_like_text),
                        getString(R.string.drift_home_like_limit_text));
                return;
            }

            if (!NetworkHelper.getInstance().isNetworkAvailable()) {
                DriftUtil.showToast(HomeActivity.this, R.drawable.toast_err_icon,
                        getString(R.string.drift_home_network_error),
                        getString(R.string.drift_home_network_error_retry_later));
                return;
            }

            TCAgent.onEvent(HomeActivity.this, "drift_box_good");

            final HomeBottleCardView cardView = (HomeBottleCardView) v.getTag();
            DriftBottle bottle = cardView.getBottle();
            // The count and animation update only when the engine accepts the like.
            if (DriftEngine.getInstance().likeBottle(bottle)) {
                cardView.setHeartNum(bottle);
                showHeartAnimation(v);
            }
        }
    };

    View.OnClickListener mOnFlagViewClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {

            if (!NetworkHelper.getInstance().isNetworkAvailable()) {
                DriftUtil.showToast(HomeActivity.this, R.drawable.toast_err_icon,
                        getString(R.string.drift_home_network_error),
                        getString(R.string.drift_home_network_error_retry_later));
                return;
            }
            // Disabled while the dialog is open so repeated taps cannot stack dialogs; the dismiss
            // listener enables it again.
            v.setEnabled(false);

            final HomeBottleCardView cardView = (HomeBottleCardView) v.getTag();
            final DriftBottle bottle = cardView.getBottle();
            BottomTwoBtnVerDialog dialog = new BottomTwoBtnVerDialog(HomeActivity.this);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    v.setEnabled(true);
                }
            });
            dialog.setOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the button reported as which == 1 sends the report; the other choice
                    // just dismisses.
                    if (which == 1) {
                        reportBottle(cardView, bottle);
                    }
                }
            });
            dialog.show();
        }
    };

    View.OnClickListener mOnReplyViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TCAgent.onEvent(HomeActivity.this, "drift_reply_click");

            // Disabled and re-enabled around startActivity; the bottle goes to ReplyChatActivity
            // under "EXTRA_BOTTLE" with action type 1.
            v.setEnabled(false);
            HomeBottleCardView cardView = (HomeBottleCardView) v.getTag();
            DriftBottle bottle = cardView.getBottle();
            Intent intent = new Intent();
            intent.setClass(HomeActivity.this, ReplyChatActivity.class);
            intent.putExtra("ACTION_TYPE_KEY", 1);
            intent.putExtra("EXTRA_BOTTLE", bottle);
            startActivity(intent);
            v.setEnabled(true);
        }
    };

    View.OnClickListener mOnBottleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final HomeBottleCardView cardView = (HomeBottleCardView) v;
            // Disabled during the opening animation so further taps cannot restart it; onOpened
            // enables the card again but leaves it non-clickable.
            cardView.setEnabled(false);
            cardView.showOpenBottleAnim(new HomeBottleCardView.BottleOpenedListener() {
                @Override
                public void onOpened() {
                    cardView.setClickable(false);
                    cardView.setEnabled(true);
                    DriftBottle bottle = cardView.getBottle();
                    showBottleContentView(cardView, bottle);
                    // The engine is told the bottle was opened after the content view is in place.
                    DriftEngine.getInstance().openedBottle(bottle);
                }
            });
        }
    };

    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {

            // Long-pressing the thumbnail gives the same delete dialog as a long touch on the
            // video.
            showDeleteCardDialog(v);
            return true;
        }
    };

    /**
     * 延时显示瓶子卡片或空卡片
     */
    private static class TwinkleStarRunnable implements Runnable {

        /**
         * Weak references let the activity be collected during the 1500 ms delay; run then does
         * nothing.
         */
        private final WeakReference<HomeActivity> mActivity;
        /**
         * Because the bottle is also held weakly, run treats a cleared reference exactly like a
         * null bottle and shows the empty card.
         */
        private final WeakReference<DriftBottle> mBottle;
        private final int mIndex;

        public TwinkleStarRunnable(HomeActivity activity, int index, DriftBottle bottle) {
            mActivity = new WeakReference<HomeActivity>(activity);
            mBottle = new WeakReference<DriftBottle>(bottle);
            mIndex = index;
        }

        @Override
        public void run() {
            HomeActivity activity = mActivity.get();
            DriftBottle bottle = mBottle.get();
            if (activity != null && bottle != null) {
                // Either way a further card is appended after the result is shown.
                activity.showBottle(mIndex, bottle, true);
                activity.addBottleCard();
            } else if (activity != null && bottle == null) {
                activity.showEmptyCard(mIndex);
                activity.addBottleCard();
            }
        }
    }

    class HomePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count is read live from mBottleViews, so each change to the list must be
            // followed by notifyDataSetChanged.
            return mBottleViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page object is the card view itself, as returned by instantiateItem, so identity
            // comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mBottleViews.get(position);
            try {
                // The card's own tag becomes its position at creation time; the action listeners
                // read their card from other views' tags.
                view.setTag(position);
                // Adding a view that is still attached to a parent throws, so the failure is
                // logged and the same view returned instead of crashing.
                container.addView(view);
            } catch (Exception e) {
                LogUtil.logError(TAG, "instantiateItem", e);
            }
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as changed makes the pager destroy and recreate all pages on
            // notifyDataSetChanged, so insertions and deletions in mBottleViews are picked up.
            return POSITION_NONE;
        }
    }

    /**
     * Routes video download results to the activity; obj is the bottle downloadVideo passed as the
     * first argument to downloadBottleFile.
     */
    private static class VideoDownloadStatusListener implements VideoEngine.DownloadStatusListener {

        private final WeakReference<HomeActivity> mActivity;
        private final WeakReference<HomeBottleCardView> mCardView;

        public VideoDownloadStatusListener(HomeActivity activity, HomeBottleCardView cardView) {
            mActivity = new WeakReference<>(activity);
            mCardView = new WeakReference<>(cardView);
        }

        @Override
        public void onFinish(Object obj, String fileName) {
            LogUtil.debug(TAG, "onDownloadFinish " + fileName);
            if (obj != null) {
                DriftBottle bottle = (DriftBottle) obj;
                // The file is recorded on the bottle even when the activity or card is gone, so a
                // later visit can find it on disk.
                DriftEngine.getInstance().saveVideoFile2Bottle(bottle, fileName);
                HomeActivity activity = mActivity.get();
                HomeBottleCardView cardView = mCardView.get();
                if (activity != null && cardView != null) {
                    activity.onVideoDownloadFinish(cardView, fileName, bottle);
                }
            }
        }

        @Override
        public void onFailed(Object obj, String fileName) {
            if (obj != null) {
                DriftBottle bottle = (DriftBottle) obj;
                HomeActivity activity = mActivity.get();
                HomeBottleCardView cardView = mCardView.get();
                if (activity != null && cardView != null) {
                    // A failure only hides the loading view; the user can tap the thumbnail to try
                    // again.
                    activity.onVideoDownloadFailed(cardView, bottle);
                }
            }
        }
    }

    private static class ImageDownloadStatusListener implements VideoEngine.DownloadStatusListener {

        private final WeakReference<HomeActivity> mActivity;
        private final WeakReference<HomeBottleCardView> mCardView;

        public ImageDownloadStatusListener(HomeActivity activity, HomeBottleCardView cardView) {
            mActivity = new WeakReference<>(activity);
            mCardView = new WeakReference<>(cardView);
        }

        @Override
        public void onFinish(Object obj, String fileName) {
            LogUtil.debug(TAG, "onDownloadFinish " + fileName);
            if (obj != null) {
                DriftBottle bottle = (DriftBottle) obj;
                // As with video, the image file is saved to the bottle before checking whether the
                // activity still exists.
                DriftEngine.getInstance().saveImageFile2Bottle(bottle, fileName);

                HomeActivity activity = mActivity.get();
                HomeBottleCardView cardView = mCardView.get();
                if (activity != null && cardView != null) {
                    activity.onImageDownloadFinish(cardView, fileName, bottle);
                }
            }
        }

        @Override
        public void onFailed(Object obj, String fileName) {

        }
    }

    /**
     * Forwards each engine callback to the activity only while it is still reachable; each handler
     * then posts its own UI work.
     */
    private static class HomeDriftBottleListener implements DriftEngine.DriftBottleListener {

        private final WeakReference<HomeActivity> mActivity;

        public HomeDriftBottleListener(HomeActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onGotBottle(int index, DriftBottle bottle) {
            HomeActivity activity = mActivity.get();
            if (activity != null) {
                activity.onGotBottle(index, bottle);
            }
        }

        @Override
        public void onGotEmpty(int index) {
            HomeActivity activity = mActivity.get();
            if (activity != null) {
                activity.onGotEmpty(index);
            }
        }

        @Override
        public void onNetworkError(int index) {
            HomeActivity activity = mActivity.get();
            if (activity != null) {
                activity.onNetworkError(index);
            }
        }

        @Override
        public void onGotNone(int index) {
            HomeActivity activity = mActivity.get();
            if (activity != null) {
                activity.onGotNone(index);
            }
        }
    }

    private Observer mDriftCountObserver = new Observer() {

        @Override
        public void update(Observable observable, Object data) {
            // Any change in the drift count reopens the final none card through
            // changeNone2Loading.
            changeNone2Loading();
        }
    };

    private Observer mDriftShieldObserver = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            // Only String payloads are acted on; the value is matched against bottle md5s in
            // deleteBottleCard(String).
            if (data != null && data instanceof String) {
                String deleteRoomJid = (String) data;
                deleteBottleCard(deleteRoomJid);
            }
        }
    };

    /**
     * Created during construction on the UI thread, so its messages are handled on the main looper
     * and may touch views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.verbose(TAG, "handleMessage - what - " + msg.what);
            // Message what 20 sets the new-message flag and shows the indicator; every other
            // message is only logged.
            if (msg.what == 20) {
                DriftEngine.getInstance().setNewMsgFlag(true);
                mNewMsgIv.setVisibility(View.VISIBLE);
            }
        }
    };
}
