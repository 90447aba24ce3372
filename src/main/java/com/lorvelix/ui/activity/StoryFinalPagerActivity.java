/*
 * Shows a swipeable pager of stories and loads more of them as the user nears either edge of the
 * list. A launch helper writes a state byte into the Intent: 0, 1 and 2 bring a ready list, 5
 * brings a buddy's user info, and 6 brings a date entry. onCreate reads that byte into
 * currentState, which picks the first load in dispatchByState and the paging rule in
 * onPageSelected. Request callbacks are built with this activity and can feed results back through
 * setupData, appendData, updateData and the has-more setters. finish hands the list and page
 * counter back to the caller.
 */
package com.lorvelix.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.story.model.data.StoryNotifyMsg;
import com.lorvelix.components.story.model.net.StoryRequestData;
import com.lorvelix.components.story.model.net.data.StoryDateIndex;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.components.story.model.net.data.StoryUserInfo;
import com.lorvelix.network.http.client.HttpClientManager;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.adapter.StoryFinalPagerAdapter;
import com.lorvelix.ui.filter.StoryFinalBuddyTip;
import com.lorvelix.ui.view.CustomViewPager;
import com.lorvelix.utils.ActivityAnimator;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class StoryFinalPagerActivity extends QDActivity implements View.OnClickListener, CustomViewPager.OnPageChangeListener {


    private static final String TAG = StoryFinalPagerActivity.class.getSimpleName();
    @AndroidView(R.id.viewpager_story_final)
    private CustomViewPager viewPager;

    private StoryFinalPagerAdapter adapter;
    private ArrayList<StoryInfo> storyList;
    private int position;
    StoryUserInfo buddyUserInfo;
    private StoryDateIndex.DateList dateList;
    private String channelId;

    /**
     * Drives both the first load and the per-page paging rule; copied from the launch Intent and
     * left at 0 when the Intent has no extras.
     */
    byte currentState = 0;
    private byte initialState = 0;
    /**
     * Page counter for hot lists, read from the Intent and returned by finish so the caller can
     * continue from the same page.
     */
    private int hotPage = 1;
    private String lastStoryId = "";
    ArrayList<StoryNotifyMsg> notifyMsgs = null;
    /**
     * Cleared before each load-more request so repeated page selections near the end do not fire
     * duplicate requests; only setHasMoreData sets it back.
     */
    private boolean hasMoreData = true;
    /**
     * The same guard for loading stories before the first one, used only in state 6.
     */
    private boolean hasMoreBeforeData = true;

    /** 首页 热门 */
    public static void startForIndex(Fragment fragment, ArrayList<StoryInfo> infoArrayList, int position, int
            page, int requestCode) {
        // Uses startActivityForResult so the list and page that finish puts into the result reach
        // the calling fragment.
        Intent intent = putIndexExtras(new Intent(fragment.getActivity(), StoryFinalPagerActivity.class), infoArrayList, position, page);
        fragment.startActivityForResult(intent, requestCode);
        ActivityAnimator.scaleIn(fragment.getActivity());
    }

    /**
     * State 0 carries the ready list, the start position and the current hot page.
     */
    private static Intent putIndexExtras(Intent data, ArrayList<StoryInfo> infoArrayList, int position, int page) {
        data.putExtra("extra.story.state", (byte) 0);
        data.putParcelableArrayListExtra("extra.story.list", infoArrayList);
        data.putExtra("extra.story.position", position);
        data.putExtra("extra.story.channel.hot.page", page);
        return data;
    }

    /** 频道 热门 */
    public static void startForChannelHot(Fragment fragment, ArrayList<StoryInfo> infoArrayList, String channelId,
                                          int position, int page, int requestCode) {
        Intent intent = putChannelHotExtras(new Intent(fragment.getActivity(), StoryFinalPagerActivity.class), infoArrayList, channelId, position, page);
        fragment.startActivityForResult(intent, requestCode);
        ActivityAnimator.scaleIn(fragment.getActivity());
    }

    private static Intent putChannelHotExtras(Intent data, ArrayList<StoryInfo> infoArrayList, String channelId, int position, int page) {
        data.putExtra("extra.story.state", (byte) 1);
        data.putParcelableArrayListExtra("extra.story.list", infoArrayList);
        data.putExtra("extra.story.position", page);
        data.putExtra("extra.story.channel.id", channelId);
        data.putExtra("extra.story.channel.hot.page", position);
        return data;
    }

    /** 频道 最新 */
    public static void startForChannelNew(Fragment fragment, ArrayList<StoryInfo> infoArrayList, String channelId,
                                          int position, int requestCode) {
        Intent intent = putChannelNewExtras(new Intent(fragment.getActivity(), StoryFinalPagerActivity.class), infoArrayList, channelId, position);
        fragment.startActivityForResult(intent, requestCode);
        ActivityAnimator.scaleIn(fragment.getActivity());
    }

    private static Intent putChannelNewExtras(Intent data, ArrayList<StoryInfo> infoArrayList, String channelId, int position) {
        data.putExtra("extra.story.state", (byte) 2);
        data.putParcelableArrayListExtra("extra.story.list", infoArrayList);
        data.putExtra("extra.story.position", position);
        data.putExtra("extra.story.channel.id", channelId);
        return data;
    }

    /** 来往好友跳转 */
    public static void startForBuddy(Context context, StoryUserInfo userInfo, int position) {
        Intent intent = new Intent(context, StoryFinalPagerActivity.class);
        intent.putExtra("extra.story.state", (byte) 5);
        intent.putExtra("extra.story.buddy.userinfo", userInfo);
        intent.putExtra("extra.story.position", position);
        context.startActivity(intent);
        ActivityAnimator.scaleIn((Activity) context);
    }

    /** 点击某一天跳进来 */
    public static void startForDate(Context context, StoryDateIndex.DateList date) {
        Intent intent = new Intent(context, StoryFinalPagerActivity.class);
        intent.putExtra("extra.story.state", (byte) 6);
        intent.putExtra("extra.story.date.info", date);
        context.startActivity(intent);
        ActivityAnimator.scaleIn((Activity) context);
    }

    /**
     * If the Intent has no extras every field keeps its default, so state 0 runs with a null list
     * and an adapter with no stories set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_final_pager);
        AndroidAutowire.autowire(this, this.getClass());
        if (getIntent().getExtras() != null) {
            // getByte falls back to 0 when the state extra is missing.
            currentState = initialState = getIntent().getExtras().getByte("extra.story.state", (byte) 0);
            storyList = getIntent().getExtras().getParcelableArrayList("extra.story.list");
            position = getIntent().getExtras().getInt("extra.story.position");
            hotPage = getIntent().getExtras().getInt("extra.story.channel.hot.page");
            buddyUserInfo = (StoryUserInfo) getIntent().getExtras().getSerializable("extra.story.buddy.userinfo");
            dateList = (StoryDateIndex.DateList) getIntent().getExtras().getSerializable("extra.story.date.info");
            channelId = getIntent().getExtras().getString("extra.story.channel.id");
        }
        // Paired with release in onDestroy.
        HttpClientManager.getInstance().acquire();
        initViewPager();
        dispatchByState();
    }

    private void initViewPager() {
        // The adapter is built with the launch state, but stories reach it only through setupData
        // and the later append or prepend calls.
        adapter = new StoryFinalPagerAdapter(getSupportFragmentManager(), currentState);
        viewPager.setOffscreenPageLimit(0);
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * States 0 to 2 already hold their list and show it at once; states 5 and 6 must fetch first,
     * and any other value shows nothing.
     */
    private void dispatchByState() {
        switch (currentState) {
            case 0:
            case 1:
            case 2:
                setupData(storyList, false, false, false);
                break;
            case 5:
                loadBuddyStories();
                break;
            case 6:
                loadDateStories();
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the stories only when data is non-null, yet always re-sets the adapter and jumps to
     * position. In state 6 position is never put into the Intent, so it reads as 0; isNearStart(0)
     * is then true and stories before the first one are requested at once.
     */
    void setupData(ArrayList<StoryInfo> data,
                           boolean loadMore, boolean performScroll, boolean loadFromCache) {
        LogUtil.verbose("WTEST", "setupData");
        if (data != null) {
            storyList = data;
            adapter.setUserInfo(buddyUserInfo);
            adapter.setStories(data);
        }
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position, false);
        if (currentState == 6 && isNearStart(position)) {
            LogUtil.verbose("WTEST", "STATE_PROFILE - 0 - onPageZeroVisible");
            onFirstPageVisible();
        }
    }

    void appendData(List<StoryInfo> data) {
        if (data != null) {
            adapter.addStories(data);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * When before is true the new stories go in front, so every existing page moves right by
     * data.size().
     */
    void updateData(List<StoryInfo> data, boolean before) { //before 是否为头页
        if (data != null) {
            int currentPoint = viewPager.getCurrentItem();
            if (before) {
                adapter.prependStories(data);
            } else {
                adapter.addStories(data);
            }
            adapter.notifyDataSetChanged();
            // Keeps the same story on screen after a prepend: viewing page 1 when 20 stories are
            // prepended moves the pager to page 21.
            if (before && !data.isEmpty()) {
                viewPager.setCurrentItem(currentPoint + data.size(), false);
            }
        }
    }

    private void loadBuddyStories() {
        new StoryRecentLoadTask(this).start();
    }

    private void loadDateStories() {
        if (dateList != null) {
            // Asks for the stories of the user and day in the date entry, 20 at a time.
            new StoryRequestData().getUserStoryListV2(dateList.jid, dateList.cdate, null, true, 20, new
                    StorySameUserCallback2(this));
        }
    }

    /**
     * Increments before the request, so a list that arrived as page 1 asks for page 2 next.
     */
    public void loadMoreIndex() {
        hotPage += 1;
        LogUtil.verbose("WTEST", "loadData:page:" + hotPage);
        new StoryRequestData().getStoryIndexHot(hotPage, new StoryHotInfoCallback(this));
    }

    private void loadMoreChannelHot() {
        // Sends the current value of hotPage and then increments it.
        new StoryRequestData().getChanelHotStory(channelId, hotPage++, new ChannelStoryListCallback(this));
    }

    /**
     * Uses the last loaded story's id as the cursor for the next page; with no stories the cursor
     * is reset instead.
     */
    private void loadMoreChannelNew() {
        if (storyList != null && !storyList.isEmpty()) {
            lastStoryId = storyList.get(storyList.size() - 1).storyId;
        } else {
            lastStoryId = "";
        }
        new StoryRequestData().getChanelNewStory(channelId, lastStoryId, new ChannelStoryPageCallback(this));
    }

    /**
     * Same end cursor as the channel-new load, but for the dated user's story list with no date
     * filter.
     */
    private void loadMoreProfile() {
        if (storyList != null && !storyList.isEmpty()) {
            lastStoryId = storyList.get(storyList.size() - 1).storyId;
        } else {
            lastStoryId = "";
        }
        new StoryRequestData().getUserStoryListV2(dateList.jid, null, lastStoryId, true, 20,
                new StorySameUserPageCallback(this));
    }

    /**
     * Uses the first loaded story's id as the cursor and passes false where loadMoreProfile passes
     * true.
     */
    private void loadPreviousProfile() {
        String firstId = "";
        if (storyList != null && !storyList.isEmpty()) {
            firstId = storyList.get(0).storyId;
        }
        LogUtil.verbose(TAG, "mFirstStoryId:" + firstId);
        new StoryRequestData().getUserStoryListV2(dateList.jid, null, firstId, false, 20,
                new StorySameUserAppendCallback(this));
    }

    private boolean isHasMoreData() {
        return hasMoreData;
    }

    void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }
    private boolean isHasMoreBeforeData() {
        return hasMoreBeforeData;
    }
    void setHasMoreBeforeData(boolean hasMoreBeforeData) {
        this.hasMoreBeforeData = hasMoreBeforeData;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Each list state checks for the end of the list and, if allowed, clears hasMoreData before
     * requesting, so only one request is in flight until the flag is set again. State 6 also
     * checks the start, and state 5 loads nothing here.
     */
    @Override
    public void onPageSelected(int position) {
        LogUtil.verbose("WTEST", "========== 第" + position + "页");
        switch (currentState) {
            case 0:
                if (isNearEnd(position) && isHasMoreData()) {
                    LogUtil.verbose("WTEST", "onPageSelected hasMoreData: STATE_INDEX");
                    setHasMoreData(false);
                    loadMoreIndex();
                }
                break;
            case 1:
                if (isNearEnd(position) && isHasMoreData()) {
                    LogUtil.verbose("WTEST", "onPageSelected hasMoreData: STATE_CHANNEL_HOT");
                    setHasMoreData(false);
                    loadMoreChannelHot();
                }
                break;
            case 2:
                if (isNearEnd(position) && isHasMoreData()) {
                    LogUtil.verbose("WTEST", "onPageSelected hasMoreData: STATE_CHANNEL_NEW");
                    setHasMoreData(false);
                    loadMoreChannelNew();
                }
                break;
            case 6:
                if (isNearEnd(position) && isHasMoreData()) {
                    LogUtil.verbose("WTEST", "onPageSelected hasMoreData: STATE_PROFILE");
                    setHasMoreData(false);
                    loadMoreProfile();
                }
                if (isNearStart(position)) {
                    onFirstPageVisible();
                }
                break;
            case 5:
                // Saves state 4 in StoryFinalBuddyTip as soon as the user moves off the first
                // page.
                if (position != 0) {
                    StoryFinalBuddyTip.saveState((byte) 4);
                }
                break;
        }
    }

    // true when the page is within the last 3 pages of the adapter
    private boolean isNearEnd(int position) {
        return adapter != null &&
                position > (adapter.getCount() - 1 - 3);
    }


    /**
     * True on pages 0, 1 and 2, whatever the page count.
     */
    private boolean isNearStart(int position) {
        return position < 3;
    }

    /**
     * Runs only once until setHasMoreBeforeData(true) is called.
     */
    private void onFirstPageVisible() {
        if (isHasMoreBeforeData()) {
            LogUtil.verbose("WTEST", "onPageZeroVisible hasMoreBeforeData: STATE_PROFILE");
            setHasMoreBeforeData(false);
            loadPreviousProfile();
        }
    }

    /**
     * Jumps without animation and does nothing if the view has not been bound.
     */
    public void scrollToPage(int pos) {
        if (viewPager != null) {
            viewPager.setCurrentItem(pos, false);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the HTTP client hold taken in onCreate.
        super.onDestroy();
        HttpClientManager.getInstance().release();
        // Set after super.onDestroy so other code can tell the activity has been destroyed.
        isDestroyed = true;
        SystemUtils.logMemoryUsage(TAG);
    }

    /**
     * Always returns RESULT_OK with the current list, which may have grown through loads, and the
     * page counter.
     */
    @Override
    public void finish() {
        Intent data = new Intent();
        data.putParcelableArrayListExtra("extra.story.list", storyList);
        data.putExtra("extra.story.channel.hot.page", hotPage);
        setResult(RESULT_OK, data);
        super.finish();
        ActivityAnimator.scaleOut(this);
    }

    protected boolean isDestroyed;
}
