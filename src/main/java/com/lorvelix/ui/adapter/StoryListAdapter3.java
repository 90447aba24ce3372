/*
 * Feeds a profile ListView of story days. Each row is either a normal day with up to four image
 * thumbnails or a special row chosen by the DateList's jid: "-1000" gives an empty-state view with
 * drifting clouds, "-1001" a private-limit notice and "-1002" a stranger-limit notice.
 * getItemViewType and getView apply the same jid mapping, so recycled views always match their
 * layout. Image placeholders use colored DisplayImageOptions built once in the constructor, and
 * each image picks one at random.
 */
package com.lorvelix.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelix.components.story.model.net.data.StoryDateIndex;
import com.lorvelix.group.MediaManager;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.RandomUtils;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.TimeFormatter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class StoryListAdapter3 extends BaseAdapter {
    private Context context;
    private List<StoryDateIndex.DateList> dates;
    /**
     * Static, so all instances share it; each constructor sets it to 650, which buildImageUrl
     * passes as the thumbnail width.
     */
    private static int thumbWidth = 0;
    /**
     * Seven colors; index i pairs with displayOptions[i], so both arrays must stay the same
     * length.
     */
    private int[] colorResIds = {R.color.profile_story_color_1, R.color.profile_story_color_2, R.color.profile_story_color_3, R.color.profile_story_color_4, R
            .color.profile_story_color_5, R.color.profile_story_color_6, R.color.profile_story_color_7};
    /**
     * Sized from colorResIds at field initialization, which runs before the constructor fills it
     * through initDisplayOptions.
     */
    private DisplayImageOptions[] displayOptions = new DisplayImageOptions[colorResIds.length];

    public StoryListAdapter3(Context context, List<StoryDateIndex.DateList> dates) {
        this.context = context;
        this.dates = dates;
        thumbWidth = 650;
        initDisplayOptions();
    }

    @Override
    public int getCount() {
        // dates must be non-null; the adapter keeps the caller's list, so outside changes show
        // after notifyDataSetChanged.
        return dates.size();
    }

    @Override
    public Object getItem(int position) {
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Four layouts: 0 is a normal day, 1 empty, 2 private and 3 stranger, as returned by
        // getItemViewType.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        String jid = dates.get(position).jid;
        return "-1000".equals(jid) ? 1 : "-1001".equals(jid) ? 2 : "-1002".equals(jid) ? 3 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Uses the same jid mapping as getItemViewType; changing one without the other would hand
        // a view of the wrong layout to a builder.
        return "-1000".equals(dates.get(position).jid) ? buildEmptyView(position,
                convertView, parent) : "-1001".equals(dates.get(position).jid) ?
                buildPrivateView(position, convertView, parent) : "-1002".equals
                (dates.get(position).jid) ? buildStrangerView(position, convertView, parent) :
                buildStoryItemView(position, convertView, parent);
    }

    /**
     * 陌生人限制列表
     */
    private View buildStrangerView(int position, View convertView, ViewGroup parent) {
        // Text and margin are set only when inflating; a recycled view of this type already has
        // them.
        if (convertView == null) {
            // Casts context to Activity, so the adapter must be built with an Activity.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.story_list_limit_view, null);
            TextView titleView = (TextView) convertView.findViewById(R.id.story_limit_tv);
            titleView.setText(R.string.story_limit_stranger);
            LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.limit_layout);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            // A 20dp top margin here against 180dp in the private view; otherwise the two rows
            // share the same layout.
            params.topMargin = SystemUtils.dpToPx(context, 20);
        }
        return convertView;
    }

    /**
     * 私密限制列表
     */
    private View buildPrivateView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.story_list_limit_view, null);
            TextView titleView = (TextView) convertView.findViewById(R.id.story_limit_tv);
            titleView.setText(R.string.story_limit_private);
            LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.limit_layout);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            params.topMargin = SystemUtils.dpToPx(context, 180);
        }
        return convertView;
    }

    /**
     * 普通用户故事列表
     */
    private View buildStoryItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.story_profile_item, null);
        }

        StoryItemHolder holder;
        // The holder cached in the tag spares repeated findViewById calls on recycled rows.
        if (convertView.getTag() != null) {
            holder = (StoryItemHolder) convertView.getTag();
        } else {
            holder = new StoryItemHolder();
            holder.firstImage = (ImageView) convertView.findViewById(R.id.first_story_iv);
            holder.bigImage1 = (ImageView) convertView.findViewById(R.id.big_1_iv);
            holder.bigImage2 = (ImageView) convertView.findViewById(R.id.big_2_iv);
            holder.bigImage3 = (ImageView) convertView.findViewById(R.id.big_3_iv);
            holder.subImageLayout = convertView.findViewById(R.id.sub_img_layout);
            holder.subImage = convertView.findViewById(R.id.sub_img);
            holder.moreLayout = convertView.findViewById(R.id.more_layout);
            holder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
            holder.storyNumView = (TextView) convertView.findViewById(R.id.story_num);
            convertView.setTag(holder);
        }

        convertView.setVisibility(View.VISIBLE);

        StoryDateIndex.DateList date = dates.get(position);
        holder.titleView.setText(TimeFormatter.formatStoryDate(date.cdate));
        // storynum must be a numeric string; otherwise parseInt throws NumberFormatException.
        int storyNum = Integer.parseInt(date.storynum);
        // Hides every image slot and the more badge and clears all drawables. Each branch below
        // then reveals only what it uses, and no recycled row keeps stale pictures.
        resetHolder(holder);
        List<String> resList = date.reslist;
        int resCount = resList == null ? 0 : resList.size();
        // With no resources, firstImage is shown empty, since resetHolder cleared its drawable.
        if (resCount <= 0) {
            holder.firstImage.setVisibility(View.VISIBLE);
        } else if (resCount == 1) {
            holder.firstImage.setVisibility(View.VISIBLE);
            holder.subImageLayout.setVisibility(View.GONE);

            int[] indexes = pickRandomIndexes(1);
            // The first image loads through buildImageUrl as a thumbnail; the other slots use
            // download URLs from MediaManager.buildDownloadUrl.
            String imageUrl = resList.get(0);
            imageUrl = buildImageUrl(imageUrl);
            ImageLoader.getInstance().displayImage(imageUrl, holder.firstImage, displayOptions[indexes[0]]);
        } else if (resCount == 2) {
            holder.firstImage.setVisibility(View.VISIBLE);
            holder.subImageLayout.setVisibility(View.VISIBLE);

            holder.bigImage1.setVisibility(View.VISIBLE);
            // The strip widens by 51dp per extra image: 50/51dp for one, 101/102dp for two and
            // 152/153dp for three.
            holder.subImage.getLayoutParams().width = SystemUtils.dpToPx(context, 50);
            holder.subImageLayout.getLayoutParams().width = SystemUtils.dpToPx(context, 51);

            // One random color index per image, which picks that image's loading placeholder.
            int[] indexes = pickRandomIndexes(2);
            String imageUrl = resList.get(0);
            imageUrl = buildImageUrl(imageUrl);
            ImageLoader.getInstance().displayImage(imageUrl, holder.firstImage, displayOptions[indexes[0]]);
            ImageLoader.getInstance().displayImage(MediaManager.buildDownloadUrl(resList.get(1), true,
                    "moment"), holder.bigImage1, displayOptions[indexes[1]]);
        } else if (resCount == 3) {
            holder.firstImage.setVisibility(View.VISIBLE);
            holder.subImageLayout.setVisibility(View.VISIBLE);

            holder.bigImage1.setVisibility(View.VISIBLE);
            holder.bigImage2.setVisibility(View.VISIBLE);
            holder.subImage.getLayoutParams().width = SystemUtils.dpToPx(context, 101);
            holder.subImageLayout.getLayoutParams().width = SystemUtils.dpToPx(context, 102);

            int[] indexes = pickRandomIndexes(3);
            String imageUrl = resList.get(0);
            imageUrl = buildImageUrl(imageUrl);
            ImageLoader.getInstance().displayImage(imageUrl, holder.firstImage, displayOptions[indexes[0]]);
            ImageLoader.getInstance().displayImage(MediaManager.buildDownloadUrl(resList.get(1), true,
                    "moment"), holder.bigImage1, displayOptions[indexes[1]]);
            ImageLoader.getInstance().displayImage(MediaManager.buildDownloadUrl(resList.get(2), true,
                    "moment"), holder.bigImage2, displayOptions[indexes[2]]);
        } else {
            // Four or more resources: only the first four are shown.
            holder.firstImage.setVisibility(View.VISIBLE);
            holder.subImageLayout.setVisibility(View.VISIBLE);

            holder.bigImage1.setVisibility(View.VISIBLE);
            holder.bigImage2.setVisibility(View.VISIBLE);
            holder.bigImage3.setVisibility(View.VISIBLE);
            holder.subImage.getLayoutParams().width = SystemUtils.dpToPx(context, 152);
            holder.subImageLayout.getLayoutParams().width = SystemUtils.dpToPx(context, 153);

            int[] indexes = pickRandomIndexes(4);
            String imageUrl = resList.get(0);
            imageUrl = buildImageUrl(imageUrl);
            ImageLoader.getInstance().displayImage(imageUrl, holder.firstImage, displayOptions[indexes[0]]);
            ImageLoader.getInstance().displayImage(MediaManager.buildDownloadUrl(resList.get(1), true,
                    "moment"), holder.bigImage1, displayOptions[indexes[1]]);
            ImageLoader.getInstance().displayImage(MediaManager.buildDownloadUrl(resList.get(2), true,
                    "moment"), holder.bigImage2, displayOptions[indexes[2]]);
            ImageLoader.getInstance().displayImage(MediaManager.buildDownloadUrl(resList.get(3), true,
                    "moment"), holder.bigImage3, displayOptions[indexes[3]]);
        }

        // storynum, not resCount, decides the more badge: it is shown only above 4, with the raw
        // string as its text.
        if (storyNum > 4) {
            holder.moreLayout.setVisibility(View.VISIBLE);
            holder.storyNumView.setText(date.storynum);
        }
        return convertView;
    }

    private String buildImageUrl(String imageUrl) {
        // Builds a thumbnail URL with width thumbWidth (650), passing 60 and "moment" through to
        // MediaManager.
        return MediaManager.getThumbnailUrl(imageUrl, thumbWidth, 60, "moment");
    }

    /**
     * 无故事
     */
    private View buildEmptyView(int position, View convertView, ViewGroup parent) {
        // Animations start only when inflating; a recycled empty view keeps the ones already
        // running.
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.story_profile_empty, null);
            ImageView cloud1 = (ImageView) convertView.findViewById(R.id.story_cloud_1);
            ImageView cloud2 = (ImageView) convertView.findViewById(R.id.story_cloud_2);
            ImageView cloud3 = (ImageView) convertView.findViewById(R.id.story_cloud_3);
            // End offsets for the clouds: 304dp, 295dp and 290dp to the right of where each
            // starts.
            int fromXDelta = SystemUtils.dpToPx(context, 304);
            int fromXDelta2 = SystemUtils.dpToPx(context, 304 - 9);
            int fromXDelta3 = SystemUtils.dpToPx(context, 304 - 14);

            // Each cloud slides from its place to its offset and jumps back, without end;
            // durations of 15s, 17s and 20s keep the three out of step.
            TranslateAnimation translateAnimation1 = new TranslateAnimation(0, fromXDelta, 0, 0);
            translateAnimation1.setRepeatCount(Animation.INFINITE);
            translateAnimation1.setRepeatMode(Animation.RESTART);
            translateAnimation1.setDuration(15000);
            cloud1.startAnimation(translateAnimation1);

            TranslateAnimation translateAnimation2 = new TranslateAnimation(0, fromXDelta2, 0, 0);
            translateAnimation2.setRepeatCount(Animation.INFINITE);
            translateAnimation2.setRepeatMode(Animation.RESTART);
            translateAnimation2.setDuration(17000);
            cloud2.startAnimation(translateAnimation2);

            TranslateAnimation translateAnimation3 = new TranslateAnimation(0, fromXDelta3, 0, 0);
            translateAnimation3.setRepeatCount(Animation.INFINITE);
            translateAnimation3.setRepeatMode(Animation.RESTART);
            translateAnimation3.setDuration(20000);
            cloud3.startAnimation(translateAnimation3);
        }
        return convertView;
    }

    private void initDisplayOptions() {
        // One option set per color: that color shows while loading, then the image fades in over
        // 1000ms, with memory and disk caching and RGB_565 decoding.
        for (int i = 0; i < colorResIds.length; ++i) {
            DisplayImageOptions displayOption = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .considerExifParams(true).showImageOnLoading(colorResIds[i]).displayer(new FadeInBitmapDisplayer
                            (1000)).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .cacheOnDisk(true).build();
            displayOptions[i] = displayOption;
        }
    }

    /**
     * Asks for num indices within 0..6; callers pass 1 to 4, never more than the seven colors.
     */
    private int[] pickRandomIndexes(int num) {
        // One index per entry of colorResIds (the upper bound is inclusive).
        return RandomUtils.randomUniqueInts(0, colorResIds.length - 1, num);
    }

    /**
     * Returns a recycled holder to the hidden, empty state that buildStoryItemView builds on.
     */
    private void resetHolder(StoryItemHolder holder) {
        holder.firstImage.setVisibility(View.GONE);
        holder.bigImage1.setVisibility(View.GONE);
        holder.bigImage2.setVisibility(View.GONE);
        holder.bigImage3.setVisibility(View.GONE);
        holder.subImageLayout.setVisibility(View.GONE);
        holder.moreLayout.setVisibility(View.GONE);

        holder.firstImage.setImageDrawable(null);
        holder.bigImage1.setImageDrawable(null);
        holder.bigImage2.setImageDrawable(null);
        holder.bigImage3.setImageDrawable(null);
    }

    /**
     * Views of a normal-day row, cached in the row's tag after the first findViewById pass.
     */
    private class StoryItemHolder {
        ImageView firstImage;
        ImageView bigImage1;
        ImageView bigImage2;
        ImageView bigImage3;
        View subImageLayout;
        View subImage;
        TextView titleView;
        TextView storyNumView;
        View moreLayout;
    }

}
