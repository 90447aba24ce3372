/*
 * Feeds a ListView with five row kinds in a fixed order: friend users (or one placeholder row when
 * there are none), one banner carousel row, a header row, then one row per hot story.
 * setFriendUsers, setRecommendUsers and setHotInfo fill the backing lists. notifyDataSetChanged
 * copies them into displayedUsers, which getCount, getItemViewType and getItem use to map a
 * position to a row kind and its data. getView inflates or recycles each row and binds it. The
 * collapsed flag, cleared by ArrowClickListener, decides whether recommended users are appended
 * after friends.
 */
package com.lorvelix.ui.adapter;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvelix.components.common.utils.CommonUtil;
import com.lorvelix.components.story.controller.StoryAnimalController;
import com.lorvelix.components.story.model.net.data.StoryIndexHotInfo;
import com.lorvelix.components.story.model.net.data.StoryIndexInfo;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.components.story.model.net.data.StoryUserInfo;
import com.lorvelix.components.story.view.ImageCycleView;
import com.lorvelix.group.MediaManager;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.QdAvatarView;
import com.lorvelix.utils.image.BitmapUtils;
import com.lorvelix.ui.tools.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@Deprecated
public class StoryListAdapter extends BaseAdapter {

    /**
     * Shared by friend rows and hot story rows; arrow_down is only looked up for friend rows, so
     * it stays null in a hot row's holder.
     */
    public static class ItemViewHolder {
        QdAvatarView avatar;
        TextView nick;
        TextView score;
        TextView state;

        View layout_momont;
        TextView prise_total;
        TextView moment_remain;
        ProgressBar progress_moment_remain;

        View divider;
        View bottom_line;
        View arrow_down;
    }

    private static class NoBuddyViewHolder {
        View animalLayout;
        View arrowDown;
    }

    public static class BannerViewHolder {
        ImageCycleView cycleView;
    }

    private static class HeaderViewHolder {
        TextView stateDesc;
        View dividerLayout;
        View channelCategoryButton;
    }

    /**
     * Taken from the Activity in the constructor and used for banner, friend and hot rows, while
     * header and placeholder rows inflate from the parent's context.
     */
    private LayoutInflater inflater;
    private Context context;
    private StoryIndexHotInfo hotInfo;
    /**
     * The only user list that getCount, getItemViewType and getItem read, so setter changes to
     * userList or moreUsers stay invisible until notifyDataSetChanged rebuilds it.
     */
    private List<StoryUserInfo> displayedUsers = new ArrayList<>();
    private List<StoryUserInfo> userList = new ArrayList<>();
    private List<StoryUserInfo> moreUsers = new ArrayList<>();
    private List<StoryIndexHotInfo.StoryBanner> banners = new ArrayList<>();
    private List<StoryInfo> stories = new ArrayList<>();

    /**
     * Jids whose next friend-row bind flashes the row background; getView removes each entry as it
     * starts the flash, so a jid flashes once per insertion.
     */
    private HashSet<String> highlightJids = new HashSet<>();
    /**
     * Set by setFriendUsers when it gets a non-empty list, and passed to the placeholder row's
     * controller on its next bind.
     */
    private boolean animateNoBuddy = false;
    /**
     * Becomes true on the first non-null setFriendUsers call, even with an empty list, and nothing
     * here resets it.
     */
    private boolean userListLoaded = false;

    public StoryListAdapter(Context context) {
        this.context = context;
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        this.inflater = ((Activity) context).getLayoutInflater();
    }

    /**
     * Starts true so only friends show; ArrowClickListener sets it false and nothing in this class
     * sets it back.
     */
    boolean collapsed = true;

    /**
     * Rebuilds displayedUsers from userList, plus moreUsers once expanded, before the list
     * redraws. setFriendUsers and setRecommendUsers do not call this, so callers must call it before their
     * data shows up.
     */
    @Override
    public void notifyDataSetChanged() {
        // Both branches clear first, so repeated calls rebuild the list instead of duplicating
        // users.
        if (collapsed) {
            displayedUsers.clear();
            displayedUsers.addAll(userList);
        } else {
            displayedUsers.clear();
            displayedUsers.addAll(userList);
            displayedUsers.addAll(moreUsers);
        }
        super.notifyDataSetChanged();
    }

    /**
     * Ignores its argument and only refreshes.
     */
    @Deprecated
    public void setHotUsers(List<StoryIndexInfo.HotUser> users) {
        notifyDataSetChanged();
    }

    /**
     * Replaces the banners and stories rather than appending. hotInfo, its banners and its list
     * must all be non-null, since addAll on a null collection throws NullPointerException.
     */
    public void setHotInfo(StoryIndexHotInfo hotInfo) {
        this.hotInfo = hotInfo;
        banners.clear();
        banners.addAll(hotInfo.banners);

        stories.clear();
        stories.addAll(hotInfo.list);

        notifyDataSetChanged();
    }

    /**
     * A null list leaves the previous friends in place. An empty list clears them and marks the
     * list loaded without requesting the animation.
     */
    public void setFriendUsers(List<StoryUserInfo> users) {
        if (users != null) {
            this.userList.clear();
            this.userList.addAll(users);
            this.userListLoaded = true;
            if (this.userList != null && !this.userList.isEmpty()) {
                animateNoBuddy = true;
            }
        }
    }

    /**
     * A null list keeps the previous recommended users; these rows show only after the list is
     * expanded and refreshed.
     */
    public void setRecommendUsers(List<StoryUserInfo> moreUsers) {
        if (moreUsers != null) {
            this.moreUsers.clear();
            this.moreUsers.addAll(moreUsers);
        }
    }

    /**
     * Returns the live internal list, so a caller that edits it changes the adapter's rows
     * directly.
     */
    @Deprecated
    public List<StoryUserInfo> getItems() {
        return displayedUsers;
    }

    /**
     * Starts at 2 for the no-buddy row and the header. With users it is instead one per user plus
     * the header. The banner row always adds a single row, even when empty, and each story adds one. For
     * example, 3 users, 2 banners and 5 stories give 1+3+1+5 = 10.
     */
    @Override
    public int getCount() {
        int count = 2;
        if (displayedUsers != null && !displayedUsers.isEmpty()) {
            count = 1 + displayedUsers.size();
        }
        if (banners != null) {
            count++;
        }
        if (stories != null && !stories.isEmpty()) {
            count += stories.size();
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        // Header and placeholder rows yield null, and the banner row yields the whole banner list
        // rather than one banner.
        Object o = null;
        if (getItemViewType(position) == 1) {
            // Friend rows start at position 0, so the position indexes displayedUsers directly.
            o = displayedUsers.get(position);
        } else if (getItemViewType(position) == 3) {
            o = banners;
        } else if (getItemViewType(position) == 4) {
            // Stories sit after the users, the banner and the header. With 3 users, positions 0–2
            // are users, 3 is the banner, 4 the header, and position 5 maps to story 5-3-1-1 = 0.
            if (displayedUsers != null && !displayedUsers.isEmpty()) {
                if (position > 1) {
                    position = position - displayedUsers.size() - 1 - 1;
                }
            } else {
                // Without users, the placeholder, banner and header take positions 0–2, so
                // position 3 maps to story 0.
                if (position > 2) {
                    position = position - 1 - 1 - 1;
                }
            }
            o = stories.get(position);
        }
        return o;
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the position, not the user or story, so an id names a different item after
        // the data changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;// header
        // With n users the layout is users at 0..n-1, the banner at n, the header at n+1 and
        // stories from n+2. For example, n = 3 gives banner 3, header 4 and stories from 5.
        if (displayedUsers != null && !displayedUsers.isEmpty()) {
            if (position < displayedUsers.size()) {
                type = 1;
            } else if (position == displayedUsers.size() + 1) {
                type = 0;// header
            } else if (position < displayedUsers.size() + 1) {
                // Only position n reaches this branch, because smaller positions matched the user
                // check and n+1 matched the header.
                type = 3;// banners
            } else {
                type = 4;// hot
            }
        } else {
            // Without users the placeholder is at 0, the banner at 1, the header at 2 and stories
            // from 3.
            if (position == 0) {
                type = 2;// no buddy
            } else if (position == 2) {
                type = 0;// header
            } else if (position < 2) {
                type = 3;// banners
            } else {
                type = 4;// hot
            }
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover types 0 to 4 so the ListView keeps a separate recycle pool per type and each
        // branch of getView gets back a convertView of its own layout.
        return 5;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View itemView = null;
        // Each branch reuses convertView when given one and reads its holder back from the
        // tag_adapter_viewholder tag set at inflation.
        if (getItemViewType(position) == 0) {// header
            HeaderViewHolder holder;
            if (null == convertView) {
                holder = new HeaderViewHolder();
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_story_header, parent, false);
                holder.stateDesc = (TextView) itemView.findViewById(R.id.state_dsc);
                holder.dividerLayout = itemView.findViewById(R.id.layout_divider);
                holder.channelCategoryButton = itemView.findViewById(R.id.btn_channel_category);
                itemView.setTag(R.id.tag_adapter_viewholder, holder);
            } else {
                itemView = convertView;
                holder = (HeaderViewHolder) itemView.getTag(R.id.tag_adapter_viewholder);
            }

            holder.stateDesc.setText("热门");
            holder.dividerLayout.setVisibility(View.GONE);
            // The category button shows only once hotInfo is loaded and its allChannelSwitch is 1.
            if (hotInfo != null && hotInfo.allChannelSwitch == 1) {
                ViewUtils.show(holder.channelCategoryButton);
            } else {
                ViewUtils.hide(holder.channelCategoryButton);
            }

            // ArrowClickListener acts only on the arrow_down id, so clicks on this button leave
            // collapsed unchanged.
            holder.channelCategoryButton.setOnClickListener(arrowClickListener);
        } else if (getItemViewType(position) == 2) { // no buddy
            NoBuddyViewHolder holder;
            if (null == convertView) {
                holder = new NoBuddyViewHolder();
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_story_no_buddy, parent, false);
                holder.animalLayout = itemView.findViewById(R.id.layout_animal);
                holder.arrowDown = itemView.findViewById(R.id.arrow_down);
                // Created once per inflated row and kept as the animalLayout tag, so a recycled
                // placeholder row keeps the same controller.
                StoryAnimalController controller = new StoryAnimalController(holder.animalLayout);
                holder.animalLayout.setTag(controller);

                itemView.setTag(R.id.tag_adapter_viewholder, holder);
            } else {
                itemView = convertView;
                holder = (NoBuddyViewHolder) itemView.getTag(R.id.tag_adapter_viewholder);
            }
            StoryAnimalController animalController = (StoryAnimalController) holder.animalLayout.getTag();
            // The flag is cleared right after use, so the animation is requested only on the first
            // bind after setFriendUsers gets a non-empty list.
            animalController.startAnim(animateNoBuddy, userListLoaded);
            animateNoBuddy = false;

            // The expand arrow is offered only while collapsed and only when recommended users
            // exist.
            if (this.collapsed && moreUsers != null && !moreUsers.isEmpty()) {
                ViewUtils.show(holder.arrowDown);
            } else {
                ViewUtils.hide(holder.arrowDown);
            }
            holder.arrowDown.setOnClickListener(arrowClickListener);
        } else if (getItemViewType(position) == 3) { // banners
            BannerViewHolder holder;
            if (null == convertView) {
                holder = new BannerViewHolder();
                itemView = inflater.inflate(R.layout.story_list_banners, parent, false);
                holder.cycleView = (ImageCycleView) itemView.findViewById(R.id.cycleView);

                itemView.setTag(R.id.tag_adapter_viewholder, holder);
            } else {
                itemView = convertView;
                holder = (BannerViewHolder) itemView.getTag(R.id.tag_adapter_viewholder);
            }

            // getItem returns the adapter's banner list for this row type; this local shadows the
            // field.
            List<StoryIndexHotInfo.StoryBanner> banners = (List<StoryIndexHotInfo.StoryBanner>) getItem(position);
            if (banners != null) {
                // Captions come from the banner titles, while the images come from a fixed list of
                // four URLs, so the two counts can differ.
                ArrayList<String> texts = new ArrayList<>();
                ArrayList<String> linkmanAvatars = new ArrayList<>();
                linkmanAvatars.add("http://n.sinaimg.cn/astro/transform/20160218/4b0c-fxprucs6209126.jpg");
                linkmanAvatars.add("http://hiphotos.baidu.com/%B2%BC%C0%CA%C7%C7%B6%F7%CB%B9/pic/item/c3cec3fd0b454d79d6887de7.jpg");
                linkmanAvatars.add("http://img0.imgtn.bdimg.com/it/u=3131881105,2233514865&fm=15&gp=0.jpg");
                linkmanAvatars.add("http://imgsrc.baidu.com/forum/pic/item/1dc9f099e74386400ff47715.jpg");

                for (StoryIndexHotInfo.StoryBanner banner : banners) {
                    texts.add(banner.title);
                }
                // Every bind, including a bind of a recycled view, builds a new listener, resets
                // the carousel's images and starts it cycling.
                StoryBannerListener listener = new StoryBannerListener(this);
                holder.cycleView.setImageResources(texts, linkmanAvatars, listener);
                holder.cycleView.startImageCycle();
            }

        } else if (getItemViewType(position) == 1) { // buddy
            ItemViewHolder holder;
            if (null == convertView) {
                holder = new ItemViewHolder();
                itemView = inflater.inflate(R.layout.story_list_item, null);

                holder.avatar = (QdAvatarView) itemView.findViewById(R.id.avatar);
                holder.nick = (TextView) itemView.findViewById(R.id.nick);
                holder.score = (TextView) itemView.findViewById(R.id.score);
                holder.state = (TextView) itemView.findViewById(R.id.state);

                holder.layout_momont = itemView.findViewById(R.id.layout_momont);
                holder.prise_total = (TextView) itemView.findViewById(R.id.prise_total);
                holder.moment_remain = (TextView) itemView.findViewById(R.id.moment_remain);
                holder.progress_moment_remain = (ProgressBar) itemView.findViewById(R.id.progress_moment_remain);

                holder.bottom_line = itemView.findViewById(R.id.bottom_line);
                holder.divider = itemView.findViewById(R.id.divider);
                holder.arrow_down = itemView.findViewById(R.id.arrow_down);

                // Set once at inflation; layout_momont is set again on every bind, while
                // prise_total and score stay hidden for friend rows.
                holder.layout_momont.setVisibility(View.VISIBLE);
                holder.prise_total.setVisibility(View.GONE);
                holder.score.setVisibility(View.GONE);

                itemView.setTag(R.id.tag_adapter_viewholder, holder);
            } else {
                itemView = convertView;
                holder = (ItemViewHolder) itemView.getTag(R.id.tag_adapter_viewholder);
            }

            StoryUserInfo userInfo = (StoryUserInfo) getItem(position);
            holder.nick.setText(CommonUtil.getDisplayName(userInfo.userInfo.jid, userInfo.userInfo.nickname));
            holder.state.setText(userInfo.userInfo.status);
            int unreadStoryCount = userInfo.unreadStoryCount;
            // The bar shows the unread count against the total. For example, storyCount 5 and 2
            // unread give the label "2" and a bar at 2 of 5; zero unread hides the whole block.
            if (unreadStoryCount > 0) {
                holder.moment_remain.setText(String.valueOf(unreadStoryCount));
                holder.layout_momont.setVisibility(View.VISIBLE);
                holder.progress_moment_remain.setMax(userInfo.storyCount);
                holder.progress_moment_remain.setProgress(unreadStoryCount);
            } else {
                holder.layout_momont.setVisibility(View.GONE);
            }

            BitmapUtils.displayAvatar(holder.avatar, userInfo.userInfo.gender,
                    CommonUtil.getDisplayAvatar(userInfo.userInfo.jid, userInfo.userInfo.avatar));

            // The jid is removed before animating, so a later rebind of the same user does not
            // flash again.
            if (highlightJids.contains(userInfo.userInfo.jid)) {
                highlightJids.remove(userInfo.userInfo.jid);
                Integer colorFrom = context.getResources().getColor(com.lorvelix.qdhuoxing.R.color.white);
                Integer colorTo = context.getResources().getColor(R.color.color_fff8e1);
                // ArgbEvaluator interpolates packed colors. With a 1000 ms duration and one
                // REVERSE repeat, the background goes from white to the highlight and back, about
                // two seconds in total.
                ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
                colorAnimation.setDuration(1000);
                colorAnimation.setRepeatCount(1);
                colorAnimation.setRepeatMode(ValueAnimator.REVERSE);
                colorAnimation.addUpdateListener(new HighlightAnimatorListener(this, itemView));
                colorAnimation.start();
            }

            // The last friend row is always followed by the banner row. With 3 users that is
            // position 2, so only there is the divider hidden and the expand arrow possibly shown.
            if (position == getCount() - 1
                    || getItemViewType(position + 1) == 0
                    || getItemViewType(position + 1) == 3) {
                holder.divider.setVisibility(View.GONE);
                // add arrow
                if (this.collapsed && moreUsers != null && !moreUsers.isEmpty()) {
                    ViewUtils.show(holder.arrow_down);
                } else {
                    ViewUtils.hide(holder.arrow_down);
                }

            } else {
                holder.divider.setVisibility(View.VISIBLE);
                ViewUtils.hide(holder.arrow_down);
            }

            // Set on every bind, because recycled views keep whichever listener the previous bind
            // set.
            holder.arrow_down.setOnClickListener(arrowClickListener);

        } else if (getItemViewType(position) == 4) { // hot
            ItemViewHolder holder;
            if (null == convertView) {
                holder = new ItemViewHolder();
                // Hot rows reuse ItemViewHolder but never look up arrow_down.
                itemView = inflater.inflate(R.layout.story_list_hot, null);

                holder.avatar = (QdAvatarView) itemView.findViewById(R.id.avatar);
                holder.nick = (TextView) itemView.findViewById(R.id.nick);
                holder.score = (TextView) itemView.findViewById(R.id.score);
                holder.state = (TextView) itemView.findViewById(R.id.state);

                holder.layout_momont = itemView.findViewById(R.id.layout_momont);
                holder.prise_total = (TextView) itemView.findViewById(R.id.prise_total);
                holder.moment_remain = (TextView) itemView.findViewById(R.id.moment_remain);
                holder.progress_moment_remain = (ProgressBar) itemView.findViewById(R.id.progress_moment_remain);

                holder.bottom_line = itemView.findViewById(R.id.bottom_line);
                holder.divider = itemView.findViewById(R.id.divider);
                itemView.setTag(R.id.tag_adapter_viewholder, holder);
            } else {
                itemView = convertView;
                holder = (ItemViewHolder) itemView.getTag(R.id.tag_adapter_viewholder);
            }

            StoryInfo info = (StoryInfo) getItem(position);
            if (info != null) {
                // The title line shows the story id with the row's adapter position, the second
                // line shows the author's nickname, and the avatar view loads the story thumbnail
                // through a MediaManager download URL.
                holder.nick.setText(info.storyId + " : " + position);
                holder.state.setText(info.userInfo.nickname);
                ImageLoader.getInstance().displayImage(MediaManager.buildDownloadUrl(info.thumbnail, false, "moment"), holder.avatar);
            }

            // Stories come after the header, so only the final row of the list loses its divider
            // here.
            if (position == getCount() - 1
                    || getItemViewType(position + 1) == 0) {
                holder.divider.setVisibility(View.GONE);

            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }

        // Every row, recycled or new, records the position it was last bound to under
        // tag_adapter_position.
        itemView.setTag(R.id.tag_adapter_position, position);
        return itemView;
    }

    /**
     * A field initializer runs before the constructor body, so this single listener, shared by all
     * rows, is ready before any getView call.
     */
    View.OnClickListener arrowClickListener = new ArrowClickListener(this);
}
