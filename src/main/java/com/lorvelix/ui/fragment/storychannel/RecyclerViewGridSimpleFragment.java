/*
 * Shows a channel's stories as a two-column grid with a header row, loaded page by page in one of
 * two sort modes. initContentView builds the RecyclerView and adapter and calls loadData(0).
 * FragmentScrollListener calls loadMore at the end of the list, which calls loadData(1); the
 * request callbacks then merge stories and advance the paging state (hotPage or lastStoryId).
 * Tapping a story opens a pager activity for a result, and onActivityResult takes back the list it
 * returns, replacing the grid contents.
 */
package com.lorvelix.ui.fragment.storychannel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.components.story.model.net.StoryRequestData;
import com.lorvelix.components.story.model.net.data.StoryChannel;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.display.RoundedBitmapDisplayer2;
import com.lorvelix.group.MediaManager;
import com.lorvelix.ui.adapter.HeaderAdapter;
import com.lorvelix.ui.tools.StringCheckUtils;
import com.lorvelix.ui.view.RoundAspectImageView;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.image.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewGridSimpleFragment extends StickHeaderRecyclerViewFragment {
    /**
     * Request codes passed by StoryItemClickListener when it starts the pager, and matched in
     * onActivityResult.
     */
    static int hotRequestCode = 17;
    static int newRequestCode = 18;

    String channelId;
    StoryGridAdapter adapter;
    /**
     * Next page number for "最 热" requests: reset to 1 by loadData(0), incremented by
     * HotStoryCallback and raised by onActivityResult.
     */
    int hotPage = 1;
    /**
     * Paging cursor for "最 新" requests: the id of the last story shown, or null for the first
     * page.
     */
    String lastStoryId;
    ChannelListener channelListener;
    /**
     * Blocks overlapping load-more requests; set in loadMore and cleared by the callbacks when
     * page is 1.
     */
    boolean loading = false;

    /**
     * Only channel_id goes into the arguments bundle; the sort type and listener are set directly
     * on the instance.
     */
    public static RecyclerViewGridSimpleFragment newInstance(String sortType, String channelId,ChannelListener listener) {
        RecyclerViewGridSimpleFragment fragment = new RecyclerViewGridSimpleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("channel_id", channelId);
        fragment.setArguments(bundle);
        fragment.setSortType(sortType);
        fragment.setChannelListener(listener);
        return fragment;
    }

    @Override
    public void onScrollOffset(int y) {
        // Reports the accumulated offset to the listener, with enable true only when the grid is
        // back at the very top (y == 0).
        if (y == 0) {
            channelListener.onLoadingChanged(y, true);
        } else {
            channelListener.onLoadingChanged(y, false);
        }

    }

    @Override
    public void loadMore() {
        // While a load-more is in flight, further calls are ignored; page 1 here means "append",
        // not a page number.
        if (loading == false) {
            loading = true;
            loadData(1);
        }
    }

    @Override
    public void initContentView() {
        if(getArguments()!=null){
            channelId = (String) getArguments().get("channel_id");
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        ((RecyclerView) getContentView()).setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((RecyclerView) getContentView()).addItemDecoration(new GridSpacingDecoration(SystemUtils.dpToPx(getContext(), 13.0F)));
        ((RecyclerView) getContentView()).setLayoutManager(gridLayoutManager);
        ((RecyclerView) getContentView()).setBackgroundColor(getResources().getColor(R.color.white));
        ((RecyclerView) getContentView()).setHasFixedSize(true);

        ArrayList<StoryInfo> stories = new ArrayList<>();
        adapter = new StoryGridAdapter(stories);
        ((RecyclerView) getContentView()).setAdapter(adapter);
        // Initial load: page 0 resets the paging state, and the result replaces the list.
        loadData(0);
    }

    /**
     * page is 0 for a fresh load and 1 for an append. It decides whether the paging state is reset
     * and how the callback merges results. With an empty sort type, or one other than the two
     * known values, no request is sent.
     */
    public void loadData(int page) {
        String sortType = getSortType();
        if(StringCheckUtils.isNullOrEmptyText(sortType))
            return;
        if (sortType.equals("最 新")) {
            if (page == 0) {
                lastStoryId = null;
            }
            StoryRequestData requestData = new StoryRequestData();
            requestData.getChanelNewStory(channelId, lastStoryId, new NewStoryCallback(this,page));
        } else if (sortType.equals("最 热")) {
            if (page == 0) {
                hotPage = 1;
            }
            StoryRequestData requestData = new StoryRequestData();
            requestData.getChanelHotStory(channelId, hotPage, new HotStoryCallback(this,page));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.verbose(TAG, "onActivityResult:" + requestCode + ":" + resultCode);
        // The pager returns its current hot page and its story list. They are taken only when that
        // page is beyond hotPage. For example, hotPage 3 and current 5 replaces the list and sets
        // hotPage to 5, while current 3 changes nothing.
        if (resultCode == Activity.RESULT_OK
                && (requestCode == hotRequestCode) && data != null) {
            int current = data.getIntExtra("extra.story.channel.hot.page", 1);
            if (current > hotPage) {
                List<StoryInfo> list = data.getParcelableArrayListExtra("extra.story.list");
                if (list != null && adapter != null && list != null && !list.isEmpty()) {
                    hotPage = current;
                    adapter.updateStories(list, 0);
                }
            }
        }
        // For "最 新", any non-empty returned list replaces the grid, and its last story becomes the
        // new cursor.
        if (resultCode == Activity.RESULT_OK
                && (requestCode == newRequestCode) && data != null) {
            List<StoryInfo> list = data.getParcelableArrayListExtra("extra.story.list");
            if (list != null && adapter != null && list != null && !list.isEmpty()) {
                adapter.updateStories(list, 0);
                lastStoryId = list.get(list.size() - 1).storyId;
            }
        }
    }

    /**
     * getItemCount adds one item for the header at position 0, so adapter positions are story
     * index + 1.
     */
    public class StoryGridAdapter extends HeaderAdapter {
        // Outer fragment, used by the item click listeners.
        final RecyclerViewGridSimpleFragment fragment = RecyclerViewGridSimpleFragment.this;
        ArrayList<StoryInfo> stories = new ArrayList<>();
        private DisplayImageOptions displayOptions;

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return createGridHolder(parent, viewType);
        }

        private void initDisplayOptions() {
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(com.lorvelix.qdhuoxing.R.drawable.shape_story_bg_corner_5dp)
                    .cacheInMemory(true)
                    .considerExifParams(true)
                    .displayer(new RoundedBitmapDisplayer2(10, 1000))
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .cacheOnDisk(true)
                    .build();
        }


        /**
         * The list passed in replaces the field's default list and is changed in place by
         * updateStories.
         */
        protected StoryGridAdapter(ArrayList<StoryInfo> stories) {
            this.stories = stories;
            initDisplayOptions();
        }

        /**
         * page 0 replaces all stories and redraws everything; any other page appends. In "最 热"
         * mode, stories already present (by contains) are skipped. The insert notice starts at
         * oldShow + 1 because of the header and counts only stories actually added. For example,
         * with 10 stories shown and 6 arriving of which 2 are duplicates, 4 are added and
         * positions 11–14 are announced.
         */
        public void updateStories(List<StoryInfo> stories, int page) {
            if (page == 0) {
                this.stories.clear();
                this.stories.addAll(stories);
                notifyDataSetChanged();
            } else {
                int oldShow = this.stories.size();

                if (getSortType().equals("最 热")) {
                    for (StoryInfo info : stories) {
                        if (!this.stories.contains(info)) {
                            this.stories.add(info);
                        }
                    }
                } else {
                    this.stories.addAll(stories);
                }
                notifyItemRangeInserted(oldShow + 1, this.stories.size() - oldShow);
            }
        }


        public StoryViewHolder createGridHolder(ViewGroup parent, int viewType) {
            return new StoryViewHolder(parent);
        }

        public class StoryViewHolder extends RecyclerView.ViewHolder {
            RoundAspectImageView channelImage;
            TextView okNumText;
            View channelBg;
            ImageView avatarView;
            ImageView typeIcon;

            public StoryViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(com.lorvelix.qdhuoxing.R.layout.item_gridimage, parent, false));
                channelImage = (RoundAspectImageView) itemView.findViewById(com.lorvelix.qdhuoxing.R.id.story_channel_image);
                okNumText = (TextView) itemView.findViewById(com.lorvelix.qdhuoxing.R.id.channel_ok_num_tv);
                channelBg = itemView.findViewById(com.lorvelix.qdhuoxing.R.id.story_channel_bg);
                avatarView = (ImageView) itemView.findViewById(com.lorvelix.qdhuoxing.R.id.story_avatar);
                typeIcon = (ImageView) itemView.findViewById(com.lorvelix.qdhuoxing.R.id.type_channel_story);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
            // Holders of other types are not touched here.
            if (h instanceof StoryViewHolder) {
                ((StoryViewHolder) h).channelBg.setBackgroundResource(com.lorvelix.qdhuoxing.R.drawable.story_bg_stroke);
                // Position 0 is the header, so stories start at 1.
                StoryInfo storyInfo = stories.get(position - 1);
                ImageLoader.getInstance().displayImage(MediaManager.getMomentThumbnailUrl(storyInfo.thumbnail), ((StoryViewHolder) h).channelImage, displayOptions);
                BitmapUtils.displayAvatar(((StoryViewHolder) h).avatarView, storyInfo.userInfo.gender, storyInfo.userInfo.avatar);
                // A goodnum of 0 leaves the label empty instead of showing 0.
                if (storyInfo.goodnum == 0)
                    ((StoryViewHolder) h).okNumText.setText("");
                else
                    ((StoryViewHolder) h).okNumText.setText("" + storyInfo.goodnum);

                ((StoryViewHolder) h).typeIcon.setImageDrawable(null);
                // The icon is cleared just before this because holders are recycled; a type 1
                // story overrides the gif icon if both apply.
                if (storyInfo.isGif()) {
                    ((StoryViewHolder) h).typeIcon.setImageResource(com.lorvelix.qdhuoxing.R.drawable.global_icon_prompt_gif);
                }
                if (storyInfo.type == 1) {
                    ((StoryViewHolder) h).typeIcon.setImageResource(com.lorvelix.qdhuoxing.R.drawable.global_icon_prompt_video);
                }

                ((StoryViewHolder) h).channelImage.setTag(com.lorvelix.qdhuoxing.R.id.tag_0, storyInfo);
                ((StoryViewHolder) h).channelImage.setTag(com.lorvelix.qdhuoxing.R.id.tag_adapter_position, position - 1);
                ((StoryViewHolder) h).channelImage.setOnClickListener(new StoryItemClickListener(this));
                ((StoryViewHolder) h).avatarView.setTag(storyInfo.userInfo);
                ((StoryViewHolder) h).avatarView.setOnClickListener(new AvatarClickListener(this));
            }
        }

        @Override
        public int getItemCount() {
            // One extra item for the header at position 0; a null list gives no items at all.
            return stories == null ? 0 : (stories.size() + 1);
        }
    }

    /**
     * Gives every cell a top margin of spacing minus 3dp and an uneven horizontal gap. Cells at
     * odd adapter positions get the full spacing on the left and half on the right; even positions
     * get the reverse. For example, with spacing 39px, position 1 gets left 39 and right 19
     * (integer division), and position 2 gets left 19 and right 39.
     */
    private class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;
        int topSpacing;

        public GridSpacingDecoration(int spacing) {
            this.spacing = spacing;
            topSpacing = SystemUtils.dpToPx(getContext(), 3.0F);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = spacing - topSpacing;
            if ((parent.getChildAdapterPosition(view) + 1) % 2 == 0) {
                outRect.right = spacing / 2;
                outRect.left = spacing;
            } else {
                outRect.right = spacing;
                outRect.left = spacing / 2;
            }
        }
    }

    /**
     * onLoadingChanged receives the scroll offset and whether the grid is at its top.
     * onChannelLoaded receives channel info after an initial load, or null when a response carried
     * no data.
     */
    public interface ChannelListener {
        void onLoadingChanged(int y, boolean enable);
        void onChannelLoaded(StoryChannel channel);
    }
    /**
     * Must be set before scrolling or loading starts, since onScrollOffset and the callbacks call
     * it without a null check.
     */
    public void setChannelListener(ChannelListener channelListener) {
        this.channelListener = channelListener;
    }
}
