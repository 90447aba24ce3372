/*
 * Feeds a staggered-grid RecyclerView that mixes full-width rows with a two-column grid of story
 * thumbnails. Data arrives through setHotInfo, setStories, appendStories, setHotUsers and
 * setPendingUsers. rebuildDisplayList merges friends, plus recommendations when friendsOnly is
 * off, into displayUsers. getItemCount, getItemViewType, getItemAt and getStoryPosition all derive
 * the row layout from that list, the story count and the guest checks. For a signed-in user the
 * rows run: my-story row, user rows or a no-friends row, banner, hot header, then stories. Once
 * there are more than ten stories, a channel entrance row follows the tenth.
 */
package com.lorvelix.ui.adapter;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvelix.components.common.utils.CommonUtil;
import com.lorvelix.components.story.controller.StoryAnimalController;
import com.lorvelix.components.story.controller.StoryChannelEntranceController;
import com.lorvelix.components.story.model.net.data.StoryChannel;
import com.lorvelix.components.story.model.net.data.StoryIndexHotInfo;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.components.story.model.net.data.StoryUserInfo;
import com.lorvelix.components.story.view.ImageCycleView;
import com.lorvelix.display.RoundedBitmapDisplayer2;
import com.lorvelix.group.MediaManager;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.refresh.QDPullToRefreshLayout;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.ui.view.QdAvatarView;
import com.lorvelix.ui.view.RoundAspectImageView;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.image.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * View type codes are -1 my-story row, 0 hot header, 1 user, 2 no-friends row, 3 banner, 4 story
 * grid cell and 5 channel entrance; only 4 sits in a single column.
 */
public class StoryListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    private StoryIndexHotInfo hotInfo;

    /**
     * These are the user rows actually shown. The list is only rebuilt by rebuildDisplayList from
     * the two source lists below, so edits to those show after a rebuild.
     */
    private List<StoryUserInfo> displayUsers = new ArrayList<>();

    private List<StoryUserInfo> friendUsers = new ArrayList<>();
    private List<StoryUserInfo> recommendUsers = new ArrayList<>();

    private List<StoryIndexHotInfo.StoryBanner> banners = new ArrayList<>();
    private ArrayList<StoryInfo> stories = new ArrayList<>();

    /**
     * Holds jids whose user row flashes a tint; each jid is removed from the set on its first
     * bind.
     */
    private HashSet<String> highlightJids = new HashSet<>();
    /**
     * These one-shot flags are set when new data arrives and passed to the channel or animal
     * controller on that row's next bind. They are then cleared, so later rebinds pass false.
     */
    private boolean channelSetupPending = false;
    private boolean animPending = false;
    /**
     * Becomes true once setHotUsers gets a non-null list, even an empty one, and is handed to the
     * animal controller.
     */
    private boolean userListLoaded = false;
    /**
     * Package-visible so StoryClickListener can clear it before adding recommendations; while
     * true, recommended users stay out of displayUsers.
     */
    boolean friendsOnly = true;

    private QDPullToRefreshLayout refreshLayout;
    private DisplayImageOptions imageOptions;

    private LayoutInflater inflater;

    /**
     * One listener instance is shared by every row and tells the tapped views apart by id.
     */
    private View.OnClickListener clickListener = new StoryClickListener(this);

    public StoryListAdapter2(Context context) {
        // The context must be an Activity: it is cast here for the inflater and in
        // StoryClickListener for the screen transition.
        this.context = context;
        inflater = ((Activity) this.context).getLayoutInflater();

        // Thumbnails are cached in memory and on disk, show a rounded placeholder while loading,
        // and decode as RGB_565 at 2 bytes per pixel instead of 4.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.shape_story_bg_corner_5dp)
                .displayer(new RoundedBitmapDisplayer2(10, 1000))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true)
                .build();
    }

    public void showFriendsOnly() {
        // Acts only while recommendations are showing, so repeated calls cause no rebuild.
        if (!friendsOnly) {
            friendsOnly = true;
            refreshData();
        }
    }

    public void setRefreshLayout(QDPullToRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    /** The same as refreshData. */
    public void refresh() {
        refreshData();
    }

    /**
     * Rebuilds displayUsers and redraws every row. setHotUsers, setPendingUsers, setHighlightJids
     * and removeUser don't notify, so their changes show only after this or another notify call.
     */
    public void refreshData() {
        rebuildDisplayList();
        notifyDataSetChanged();
    }

    /**
     * Removes no data itself: call removeUser first, then this with the row's adapter position, so
     * the rebuilt list and the notifications match.
     */
    public void removeItem(int pos) {
        rebuildDisplayList();
        if (displayUsers != null && !displayUsers.isEmpty()) {
            // Rows from pos-1 on rebind, so the row above, which may now be the last user row,
            // updates its divider and arrow.
            notifyItemRemoved(pos);
            notifyItemRangeChanged(pos - 1, getItemCount() - (pos - 1));
        } else {
            // When the last user goes, a signed-in user's row count stays the same because the
            // no-friends row takes that slot. For example, with one friend at row 1,
            // getItemViewType(1) is 2 after removal.
            notifyItemChanged(pos);
        }
    }

    /**
     * Expects friendsOnly already false, as the arrow tap sets it; pos is computed from the old
     * user count before the rebuild. Signed in with 3 friends and 2 recommendations, pos is 4. Row
     * 3, the old last friend whose arrow must hide, changes, 2 rows insert at 4, and rows from 6
     * on rebind. With no friends pos is 2, so the no-friends row at 1 is removed and the
     * recommendations insert there.
     */
    public void addRecommendItems() {
        int pos = 0;
        if (hasTopEntry()) {
            pos++;
        }
        boolean empty = false;
        if (displayUsers != null && !displayUsers.isEmpty()) {
            pos += displayUsers.size();
        } else {
            empty = true;
            pos++;
        }
        rebuildDisplayList();
        if (empty) {
            notifyItemRemoved(pos - 1);
            notifyItemRangeInserted(pos - 1, recommendUsers.size());
            notifyItemRangeChanged(pos - 1 + recommendUsers.size(), getItemCount() - (pos - 1 + recommendUsers.size()));
        } else {
            notifyItemChanged(pos - 1);
            notifyItemRangeInserted(pos, recommendUsers.size());
            notifyItemRangeChanged(pos + recommendUsers.size(), getItemCount() - (pos + recommendUsers.size()));
        }
    }

    /**
     * Friends always come first, so appending recommendations leaves every friend row at its
     * position.
     */
    private void rebuildDisplayList() {
        if (friendsOnly) {
            displayUsers.clear();
            displayUsers.addAll(friendUsers);
        } else {
            displayUsers.clear();
            displayUsers.addAll(friendUsers);
            displayUsers.addAll(recommendUsers);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Set by the host and called by StoryClickListener for story image taps; it may be null.
     */
    OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    OnItemLongClickListener itemLongClickListener;

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public StoryIndexHotInfo getHotInfo() {
        return hotInfo;
    }

    /**
     * hotInfo, its banners and its list must be non-null. Setting it marks the channel entrance
     * for a fresh setup on its next bind.
     */
    public void setHotInfo(StoryIndexHotInfo hotInfo) {
        this.hotInfo = hotInfo;
        banners.clear();
        banners.addAll(hotInfo.banners);
        stories.clear();
        stories.addAll(hotInfo.list);
        channelSetupPending = true;
        refreshData();
    }

    public void setStories(List<StoryInfo> addList) {
        // Null or empty lists are ignored, so this cannot clear the stories.
        if (!(addList == null || addList.isEmpty())) {
            stories.clear();
            stories.addAll(addList);
            refreshData();
        }
    }

    /**
     * Stories already present, as judged by StoryInfo.equals, are skipped. The notified range runs
     * from the old row count to the new one, so it includes the entrance row when the list first
     * grows past ten.
     */
    public void appendStories(StoryIndexHotInfo info) {
        int added = getItemCount();
        for (StoryInfo story : info.list) {
            if (!stories.contains(story)) {
                stories.add(story);
            }
        }
        notifyInsertedFrom(added);
    }

    private void notifyInsertedFrom(int start) {
        notifyItemRangeInserted(start, getItemCount() - start);
    }

    /**
     * Does not refresh. The animation flag is set only for a non-empty list, while the loaded flag
     * is set for any non-null one.
     */
    public void setHotUsers(List<StoryUserInfo> userInfoLists) {
        if (userInfoLists != null) {
            friendUsers.clear();
            friendUsers.addAll(userInfoLists);
            userListLoaded = true;//列表数据已经读出
            if (friendUsers != null && !friendUsers.isEmpty()) {
                animPending = true;
            }
        }
    }

    /**
     * Replaces the recommendations without refreshing; null is ignored.
     */
    public void setPendingUsers(List<StoryUserInfo> userInfoLists) {
        if (userInfoLists != null) {
            recommendUsers.clear();
            recommendUsers.addAll(userInfoLists);
        }
    }

    /**
     * The set must be non-null; its entries are copied, so later changes to the caller's set have
     * no effect here.
     */
    public void setHighlightJids(HashSet<String> set) {
        highlightJids.clear();
        highlightJids.addAll(set);
    }

    /**
     * Returns the live list, so a caller's edits change what the adapter shows without any notify.
     */
    public ArrayList<StoryInfo> getStories() {
        return stories;
    }

    /**
     * Removes the user from both source lists but not from displayUsers; removeItem then rebuilds
     * and notifies.
     */
    public void removeUser(StoryUserInfo user) {
        if (recommendUsers != null) {
            recommendUsers.remove(user);
        }
        if (friendUsers != null) {
            friendUsers.remove(user);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return -1;
        }
        if (hasTopEntry()) {
            position = position - 1;
        }

        // Users fill adjusted positions 0 to size-1, the banner sits at size, the header at
        // size+1, and stories follow.
        if (displayUsers != null && !displayUsers.isEmpty()) {
            if (position < displayUsers.size()) {
                return 1; //USER
            } else if (position == displayUsers.size() + 1) {
                return 0; //增加HEADER
            } else if (position < displayUsers.size() + 1) {
                return 3; //BANNER
            } else {
                // Past ten stories, the entrance row comes right after the tenth story, 11
                // positions after the header.
                if (stories.size() > 10) {
                    if (position == displayUsers.size() + 1 + 10 + 1) {
                        return 5;
                    }
                }
                return 4;
            }
        } else {
            // start is 1 only for a signed-in user, which puts the no-friends row at 0, the banner
            // at 1 and the header at 2. For a guest start is 0, so no position equals -1, no
            // no-friends row appears and the banner is at 0.
            int start = 0;
            if (hasMyEntry()) {
                start++;
            }
            if (position == start - 1) {
                return 2; //无好友HEADER
            } else if (position == start + 1) {
                return 0; //增加HEADER
            } else if (position < start + 1) {
                return 3; //BANNER
            } else {
                if (stories.size() > 10) {
                    if (position == start + 1 + 10 + 1) {
                        return 5;
                    }
                }
                return 4;
            }
        }
    }

    /**
     * Row 0 is the my-story row only when the top entry exists; guests have none.
     */
    private boolean isHeaderPosition(int position) {
        return hasTopEntry() && position == 0;
    }


    @Override
    public int getItemCount() {
        int count = 0;
        if (hasTopEntry()) {
            count++;
        }
        if (displayUsers != null && !displayUsers.isEmpty()) {
            count += displayUsers.size();
        } else if (hasMyEntry()) {
            count++;
        }
        count++; //HEADER

        count++; //BANNER

        if (stories != null && !stories.isEmpty()) {
            count += stories.size();
            if (stories.size() > 10) {
                count = count + 1; //增加频道分类
            }
        }
        return count;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        if (getItemViewType(pos) == -1) {
            MyStoryViewHolder viewHolder = (MyStoryViewHolder) holder;
            viewHolder.nickText.setText("我的故事");

            // Counts show only when the hot info carries a my-story summary; otherwise they are
            // hidden, so a recycled row keeps no old numbers.
            if (hotInfo != null && hotInfo.myStory != null) {
                StoryIndexHotInfo.MyStory story = hotInfo.myStory;

                ViewUtils.show(viewHolder.storyNumText);
                ViewUtils.show(viewHolder.visitorNumText);
                viewHolder.storyNumText.setText(context.getString(R.string.story_stat_count_all, story.storynum));
                viewHolder.visitorNumText.setText(context.getString(R.string.story_stat_count_visitor_all, story.viewnum));
            } else {
                ViewUtils.hide(viewHolder.storyNumText);
                ViewUtils.hide(viewHolder.visitorNumText);
            }

            ViewUtils.hide(viewHolder.bottomLine);
            BitmapUtils.displayLocalAvatar(viewHolder.avatar);

        } else if (getItemViewType(pos) == 0) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.titleText.setText("热门");
            headerViewHolder.divider.setVisibility(View.GONE);
            // An allChannelSwitch of 1 shows the category button; any other value, or no hot info
            // yet, hides it.
            if (hotInfo != null && hotInfo.allChannelSwitch == 1) {
                ViewUtils.show(headerViewHolder.channelCategoryButton);
            } else {
                ViewUtils.hide(headerViewHolder.channelCategoryButton);
            }
            headerViewHolder.channelCategoryButton.setOnClickListener(clickListener);
        } else if (getItemViewType(pos) == 5) {
            ChannelEntranceViewHolder channelHolder = (ChannelEntranceViewHolder) holder;
            StoryChannelEntranceController controller = (StoryChannelEntranceController) channelHolder.iconLayout.getTag();
            if (controller != null) {
                // The flag is used by the first bind that finds the controller, so only that bind
                // after setHotInfo passes true.
                controller.setup(channelSetupPending);
                channelSetupPending = false;
            }
            channelHolder.titleText.setText("频道分类");
            if (hotInfo != null && hotInfo.allChannelSwitch == 1) {
                ViewUtils.show(channelHolder.channelCategoryButton);
            } else {
                ViewUtils.hide(channelHolder.channelCategoryButton);
            }
        } else if (getItemViewType(pos) == 2) {
            AnimalViewHolder animalViewHolder = (AnimalViewHolder) holder;
            StoryAnimalController controller = (StoryAnimalController) animalViewHolder.animalLayout.getTag();
            if (controller != null) {
                // animPending is used once the same way. The arrow shows only while friends-only
                // mode is hiding some recommendations.
                controller.startAnim(animPending, userListLoaded);
                animPending = false;
            }
            if (friendsOnly && recommendUsers != null && !recommendUsers.isEmpty()) {
                ViewUtils.show(animalViewHolder.arrowDown);
            } else {
                ViewUtils.hide(animalViewHolder.arrowDown);
            }
            animalViewHolder.arrowDown.setOnClickListener(clickListener);
        } else if (getItemViewType(pos) == 3) {
            BannerViewHolder h = (BannerViewHolder) holder;
            // Links the cycle view to the pull-to-refresh layout given through setRefreshLayout.
            h.cycleView.setBindNestParent(refreshLayout);
            if (banners != null && !banners.isEmpty()) {
                ViewUtils.show(h.pagerLayout);
                // Titles and pictures go into parallel lists at the same index per banner; the
                // lists and the click listener are rebuilt on every bind.
                ArrayList<String> descList = new ArrayList<>();
                ArrayList<String> picList = new ArrayList<>();
                for (StoryIndexHotInfo.StoryBanner item : banners) {
                    descList.add(item.title);
                    picList.add(item.pic);
                }
                StoryBannerClickListener listener = new StoryBannerClickListener(this, banners);
                h.cycleView.setImageResources(descList, picList, listener);
                h.cycleView.startImageCycle();
            } else {
                ViewUtils.hide(h.pagerLayout);
            }
            if (hasBannerEntry()) {
                ViewUtils.show(h.divider);
            } else {
                ViewUtils.hide(h.divider);
            }
        } else if (getItemViewType(pos) == 1) {
            StoryUserViewHolder h = (StoryUserViewHolder) holder;
            // Relies on every displayed user having a non-null userInfo.
            StoryUserInfo info = (StoryUserInfo) getItemAt(pos);
            h.nickText.setText(CommonUtil.getDisplayName(info.userInfo.jid, info.userInfo.nickname));
            h.statusText.setText(info.userInfo.status);
            int unreadCount = info.unreadStoryCount;
            // Example: storyCount 5 and 2 unread show "2" with the bar at 2 of 5; zero unread
            // hides the badge.
            if (unreadCount > 0) {
                h.momentLayout.setVisibility(View.VISIBLE);
                h.momentRemainText.setText(String.valueOf(unreadCount));
                h.momentProgress.setMax(info.storyCount);
                h.momentProgress.setProgress(unreadCount);
            } else {
                h.momentLayout.setVisibility(View.GONE);
            }

            BitmapUtils.displayAvatar(h.avatar, info.userInfo.gender, CommonUtil.getDisplayAvatar(info.userInfo.jid, info.userInfo.avatar));

            // Removing the jid first makes the flash play once: white to the light tint over 1 s,
            // then back again, because one REVERSE repeat runs it twice.
            if (highlightJids.contains(info.userInfo.jid)) {
                highlightJids.remove(info.userInfo.jid);
                Integer colorFrom = context.getResources().getColor(com.lorvelix.qdhuoxing.R.color.white);
                Integer colorTo = context.getResources().getColor(R.color.color_fff8e1);
                ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
                colorAnimation.setDuration(1000);
                colorAnimation.setRepeatCount(1);
                colorAnimation.setRepeatMode(ValueAnimator.REVERSE);
                colorAnimation.addUpdateListener(new ProgressColorAnimator(this, h));
                colorAnimation.start();
            }

            // The last user row is the one followed by the header (0), the banner (3) or the list
            // end. It drops its divider and may show the arrow that reveals recommendations.
            if (pos == getItemCount() - 1 || getItemViewType(pos + 1) == 0 ||
                    getItemViewType(pos + 1) == 3) {
                h.divider.setVisibility(View.GONE);
                if (friendsOnly && recommendUsers != null && !recommendUsers.isEmpty()) {
                    ViewUtils.show(h.arrowDown);
                } else {
                    ViewUtils.hide(h.arrowDown);
                }
            } else {
                h.divider.setVisibility(View.VISIBLE);
                ViewUtils.hide(h.arrowDown);
            }
            h.arrowDown.setOnClickListener(clickListener);
        } else if (getItemViewType(pos) == 4) {
            GridImageViewHolder h = (GridImageViewHolder) holder;
            // Clearing first keeps a recycled cell from showing the previous story's picture while
            // the new one loads.
            h.image.setImageDrawable(null);
            StoryInfo info = (StoryInfo) getItemAt(pos);
            if (info != null) {
                if (info.userInfo != null) {
                    BitmapUtils.displayAvatar(h.avatar, info.userInfo.gender, CommonUtil.getDisplayAvatar(info.userInfo.jid, info.userInfo.avatar));
                }
                // Shows the first channel whose channelType is not "1", falling back to the first
                // channel's title when all of them are "1".
                if (info.channels != null && !info.channels.isEmpty()) {
                    String channelName = info.channels.get(0).title;
                    for (StoryChannel channel : info.channels) {
                        if (!channel.channelType.equals("1")) {
                            channelName = channel.title;
                            break;
                        }
                    }
                    h.channelName.setText(channelName);
                    ViewUtils.show(h.channelName);
                } else {
                    ViewUtils.hide(h.channelName);
                }
                // The icon is reset for recycled cells; if a story reports both gif and video, the
                // video icon wins because it is set last.
                h.typeIcon.setImageDrawable(null);
                if (info.isGif()) {
                    h.typeIcon.setImageResource(R.drawable.global_icon_prompt_gif);
                }
                if (info.isVideo()) {
                    h.typeIcon.setImageResource(R.drawable.global_icon_prompt_video);
                }

                if (info.goodnum == 0) {
                    h.goodNumText.setText("");
                } else {
                    h.goodNumText.setText(String.valueOf(info.goodnum));
                }
                ImageLoader.getInstance().displayImage(MediaManager.getMomentThumbnailUrl(info.thumbnail), h.image, imageOptions);
                // The image and avatar carry the adapter position as tag; StoryClickListener reads
                // it to find the story.
                h.image.setTag(pos);
                h.image.setOnClickListener(clickListener);
                h.avatar.setTag(pos);
                h.avatar.setOnClickListener(clickListener);
            }
        }
        holder.itemView.setTag(pos);
    }

    /**
     * Returns a StoryUserInfo for user rows, the whole banner list for the banner row and a
     * StoryInfo for story cells. Other rows, and story indices outside the list, give null.
     * Example: signed in, row 2 maps to user index 1.
     */
    public Object getItemAt(int pos) {
        int userPos = hasTopEntry() ? pos - 1 : pos;
        Object obj = null;
        if (getItemViewType(pos) == 1) {
            obj = displayUsers.get(userPos);
        } else if (getItemViewType(pos) == 3) {
            obj = banners;
        } else if (getItemViewType(pos) == 4) {
            int storyPos = getStoryPosition(pos);
            if (storyPos >= 0 && storyPos < stories.size()) {
                obj = stories.get(storyPos);
            }
        }
        return obj;
    }

    /**
     * 获取story的真实位置,刨除了置顶/顶部item
     *
     * @param pos
     * @return
     */
    public int getStoryPosition(int pos) {
        int position;
        // Example, signed in with 3 users: row 6 becomes 5, and subtracting the 3 users, the
        // banner and the header gives story 0. Row 17 gives 11, which is past the entrance, so the
        // result is 10.
        if (getItemViewType(pos) == 4) {
            if (hasTopEntry()) {
                pos = pos - 1;
            }
            int start = 0;
            if (hasMyEntry()) {
                start++;
            }
            if (displayUsers != null && !displayUsers.isEmpty()) {
                if (pos > 1) { //好友
                    pos = pos - displayUsers.size() - 1 - 1; //1为header
                }
            } else {
                // Without users, start counts the no-friends row: signed in, row 4 becomes 3, and
                // subtracting 1, the banner and the header gives 0.
                if (pos >= 2) {
                    pos = pos - start - 1 - 1;
                }
            }
            if (stories.size() > 10) {
                // Indices after the tenth story skip the entrance row.
                if (pos > 9) {
                    pos = pos - 1;
                }
            }
            position = pos;
        } else {
            position = -1;
        }
        return position;
    }

    /**
     * 是否属于grid item的左列
     *
     * @param pos
     * @return
     */
    public boolean isLeftColumn(int pos) {
        if (getItemViewType(pos) == 4) {
            int storyPos = getStoryPosition(pos);
            // Even story indices count as left, following list order. GridSpacingDecoration
            // instead uses the span the layout manager actually assigned.
            if (storyPos >= 0 && storyPos % 2 == 0) {
                return true;
            }
        }
        return false;
    }


    /**
     * hasTopEntry and hasMyEntry share the same guest test. getItemCount, getItemViewType and
     * getStoryPosition all count rows with them, so they must stay in step.
     */
    public boolean hasTopEntry() {
        //GUEST不显示置顶item
        return !CurrentUser.isGuest();
    }

    public boolean hasMyEntry() {
        //GUEST不显示'我的Story' item
        return !CurrentUser.isGuest();
    }

    /**
     * Controls only the banner row's divider; the banner row itself is counted for guests too.
     */
    public boolean hasBannerEntry() {
        return !CurrentUser.isGuest();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case -1:
                // Inflating with the parent, without attaching, gives the view the
                // StaggeredGridLayoutManager layout params that applyFullSpan casts.
                view = inflater.inflate(R.layout.item_story_me, parent, false);
                applyFullSpan(view, viewType);
                holder = new MyStoryViewHolder(view);
                break;
            case 0:
                view = inflater.inflate(R.layout.item_story_header, parent, false);
                applyFullSpan(view, viewType);
                holder = new HeaderViewHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.story_list_item, parent, false);
                applyFullSpan(view, viewType);
                holder = new StoryUserViewHolder(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.item_story_no_buddy, parent, false);
                applyFullSpan(view, viewType);
                holder = new AnimalViewHolder(view);
                break;
            case 3:
                view = inflater.inflate(R.layout.story_list_banners, parent, false);
                applyFullSpan(view, viewType);
                holder = new BannerViewHolder(view);
                break;
            case 4:
                view = inflater.inflate(R.layout.item_gridimage, parent, false);
                applyFullSpan(view, viewType);
                holder = new GridImageViewHolder(view);
                break;
            case 5:
                view = inflater.inflate(R.layout.item_story_channel_entrance, parent, false);
                applyFullSpan(view, viewType);
                holder = new ChannelEntranceViewHolder(view);
                break;
        }
        // The my-story, user and channel entrance rows get whole-row taps, and user rows also get
        // long presses. Grid cells route taps through StoryClickListener on their image and avatar
        // instead.
        if (viewType == -1 || viewType == 1 || viewType == 5) {
            view.setOnClickListener(new ItemClickListener3(this));
        }
        if (viewType == 1) {
            view.setOnLongClickListener(new ItemLongClickListener2(this));
        }
        return holder;
    }

    /**
     * 瀑布流grid使用gridspacing,特别调整
     *
     * @param view
     * @param viewType
     */
    private void applyFullSpan(View view, int viewType) {
        // The cast needs the RecyclerView to use StaggeredGridLayoutManager. Only story cells take
        // a single column; every other row spans the full width.
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        if (viewType == 4) {
            params.setFullSpan(false);
        } else {
            params.setFullSpan(true);
        }
        view.setLayoutParams(params);
    }


    /**
     * Holds one user row: the moment views form the unread badge, and arrowDown reveals
     * recommendations on the last row.
     */
    public static class StoryUserViewHolder extends RecyclerView.ViewHolder {
        QdAvatarView avatar;
        TextView nickText;
        TextView statusText;
        View momentLayout;
        TextView momentRemainText;
        ProgressBar momentProgress;
        View arrowDown;
        View divider;
        View bottomLine;

        public StoryUserViewHolder(View itemView) {
            super(itemView);
            avatar = (QdAvatarView) itemView.findViewById(R.id.avatar);
            nickText = (TextView) itemView.findViewById(R.id.nick);
            statusText = (TextView) itemView.findViewById(R.id.state);
            momentLayout = itemView.findViewById(R.id.layout_momont);
            momentRemainText = (TextView) itemView.findViewById(R.id.moment_remain);
            momentProgress = (ProgressBar) itemView.findViewById(R.id.progress_moment_remain);
            bottomLine = itemView.findViewById(R.id.bottom_line);
            divider = itemView.findViewById(R.id.divider);
            arrowDown = itemView.findViewById(R.id.arrow_down);
        }
    }


    /**
     * The pager layout is hidden when there are no banners, and the divider follows
     * hasBannerEntry.
     */
    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageCycleView cycleView;
        LinearLayout pagerLayout;
        View divider;

        public BannerViewHolder(View itemView) {
            super(itemView);
            cycleView = (ImageCycleView) itemView.findViewById(R.id.cycleView);
            pagerLayout = (LinearLayout) itemView.findViewById(R.id.layout_pager);
            divider = itemView.findViewById(R.id.layout_divider);
        }
    }

    /**
     * The image and avatar ids match the cases in StoryClickListener, which is how taps on a cell
     * are routed.
     */
    public static class GridImageViewHolder extends RecyclerView.ViewHolder {
        RoundAspectImageView image;
        QdAvatarView avatar;
        TextView channelName;
        TextView goodNumText;
        ImageView typeIcon;

        public GridImageViewHolder(View itemView) {
            super(itemView);
            image = (RoundAspectImageView) itemView.findViewById(R.id.story_channel_image);
            avatar = (QdAvatarView) itemView.findViewById(R.id.story_avatar);
            channelName = (TextView) itemView.findViewById(R.id.channel_name);
            goodNumText = (TextView) itemView.findViewById(R.id.channel_ok_num_tv);
            typeIcon = (ImageView) itemView.findViewById(R.id.type_channel_story);
        }
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        View divider;
        View channelCategoryButton;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.state_dsc);
            divider = itemView.findViewById(R.id.layout_divider);
            channelCategoryButton = itemView.findViewById(R.id.btn_channel_category);
        }
    }

    private static class MyStoryViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView nickText;
        TextView storyNumText;
        TextView visitorNumText;
        View bottomLine;
        View horizontalLayout;

        public MyStoryViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            nickText = (TextView) itemView.findViewById(R.id.nick);
            storyNumText = (TextView) itemView.findViewById(R.id.tv_story_num);
            visitorNumText = (TextView) itemView.findViewById(R.id.tv_visitor_num);
            bottomLine = itemView.findViewById(R.id.bottom_line);
            horizontalLayout = itemView.findViewById(R.id.layout_hor);
        }
    }

    /**
     * The animation controller is made once per holder and kept in the layout's tag, so every
     * rebind reuses it.
     */
    private static class AnimalViewHolder extends RecyclerView.ViewHolder {
        View animalLayout;
        View arrowDown;

        public AnimalViewHolder(View itemView) {
            super(itemView);
            animalLayout = itemView.findViewById(R.id.layout_animal);
            arrowDown = itemView.findViewById(R.id.arrow_down);
            StoryAnimalController controller = new StoryAnimalController(animalLayout);
            animalLayout.setTag(controller);
        }
    }

    /**
     * Keeps its channel controller in the icon layout's tag the same way, for reuse across
     * rebinds.
     */
    private static class ChannelEntranceViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        View channelCategoryButton;
        View iconLayout;

        public ChannelEntranceViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.state_dsc);
            channelCategoryButton = itemView.findViewById(R.id.btn_channel_category);
            iconLayout = itemView.findViewById(R.id.layout_icon);
            StoryChannelEntranceController controller = new StoryChannelEntranceController(iconLayout);
            iconLayout.setTag(controller);
        }
    }

    /**
     * Spaces story cells only; other rows get no offsets.
     */
    public static class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;
        private int edgeInset;

        public GridSpacingDecoration(int spacing, Context context) {
            this.spacing = spacing;
            // edgeInset is 3 dp converted to pixels and is subtracted from the bottom gap.
            this.edgeInset = SystemUtils.dpToPx(context, 3.0F);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            if (parent.getAdapter().getItemViewType(pos) == 4) {
                StoryListAdapter2 adapter = (StoryListAdapter2) parent.getAdapter();
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                // The left column gets full spacing outside and half inside, and any other span
                // the reverse, so both outer edges and the shared gap come out equal. Example:
                // spacing 20 gives 20 and 10 on the left cell, 10 and 20 on the right, and a 20
                // gap between them.
                if (lp.getSpanIndex() == 0) {
                    outRect.left = spacing;
                    outRect.right = spacing / 2;
                } else {
                    outRect.left = spacing / 2;
                    outRect.right = spacing;
                }
                // Example: spacing 20 with a 3 dp inset of 9 px leaves 11 px below each cell.
                outRect.bottom = spacing - edgeInset;
            }
        }

    }

}
