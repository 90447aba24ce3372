/*
 * Shows story channels in a grid with a header holding a campus-channel entry and a thin white
 * footer strip. onCreate builds the header and footer, attaches an adapter over an empty list,
 * then loadChannelTypes shows a progress dialog and requests the list with a ChannelListCallback
 * bound to this activity. setChannels replaces the adapter's list and refreshes the grid. Tapping
 * a grid icon goes through ChannelItemClickListener with that row's channel. Tapping the campus
 * entry opens the school entrance screen.
 */
package com.lorvelix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.components.story.model.net.StoryRequestData;
import com.lorvelix.components.story.model.net.data.StoryChannel;
import com.lorvelix.display.RoundedBitmapDisplayer2;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.GridViewWithHeaderAndFooter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class StoryChannelTypeActivity extends QDActivity implements View.OnClickListener {
    private GridViewWithHeaderAndFooter gridView;
    ChannelTypeAdapter adapter;
    TextView campusNumView;

    private int selectedPosition = 0;
    View campusHeaderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_channel_type);
        mTintManager.setTintColor(Color.parseColor("#FFfa4743"));
        initActionBar();

        gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.grid_channel_type);
        View headerView = getLayoutInflater().inflate(R.layout.view_header_story_channel_type, null);
        campusNumView = (TextView) headerView.findViewById(R.id.campus_channel_num);
        campusHeaderView = headerView.findViewById(R.id.view_header_campus);
        // The campus block inside the header starts hidden.
        campusHeaderView.setVisibility(View.GONE);
        headerView.findViewById(R.id.campus_channel_type_iv).setOnClickListener(this);
        gridView.addHeaderView(headerView);
        View footerView = new View(this);
        footerView.setBackgroundColor(getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));
        // The footer height is 13 raw pixels, not dp, across the full width.
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 13));
        gridView.addFooterView(footerView);

        List<StoryChannel> items = new ArrayList<>();
        // Starting from an empty list lets the grid show its header and footer before the request
        // returns.
        adapter = new ChannelTypeAdapter(this, items);
        gridView.setAdapter(adapter);
        loadChannelTypes();
    }

    private void loadChannelTypes() {
        showProgressDialog(R.string.logo_creat_process);
        StoryRequestData requester = new StoryRequestData();
        requester.getChannelList(new ChannelListCallback(this));
    }

    /**
     * getItem returns null and getItemId returns 0, so per-item data is reached only through the
     * channel captured by each icon's click listener.
     */
    class ChannelTypeAdapter extends BaseAdapter {
        private List<StoryChannel> channels;
        Context context;
        private DisplayImageOptions displayOptions;

        /**
         * Images are cached in memory and on disk, with a rounded placeholder shown while loading.
         * Decoding uses RGB_565, which takes two bytes per pixel, and IN_SAMPLE_INT, which
         * downsamples by a whole-number factor.
         */
        private void initDisplayOptions() {
            displayOptions = new DisplayImageOptions.Builder()
                    .considerExifParams(true)
                    .cacheInMemory(true)
                    .showImageOnLoading(R.drawable.shape_story_bg_corner_5dp)
                    .displayer(new RoundedBitmapDisplayer2(10, 1000))
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .cacheOnDisk(true)
                    .build();
        }

        /**
         * context must be a QDActivity, because getView casts it to inflate rows.
         */
        private ChannelTypeAdapter(Context context, List<StoryChannel> channels) {
            this.context = context;
            this.channels = channels;
            initDisplayOptions();
        }

        @Override
        public int getCount() {
            // Reads channels directly, so the list passed to the constructor or setChannels must
            // not be null.
            return channels.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            if (convertView == null) {
                QDActivity activity = (QDActivity) context;
                view = activity.getLayoutInflater().inflate(R.layout.view_grid_item_story_channel_type, null);
            } else {
                view = convertView;
            }
            ViewHolder2 holder;
            // A freshly inflated row has no tag, so its child views are looked up once and cached
            // in a ViewHolder2. Reused rows take the cached holder.
            if (view.getTag() == null) {
                holder = new ViewHolder2();
                holder.iconView = (ImageView) view.findViewById(R.id.channel_type_icon);
                holder.titleView = (TextView) view.findViewById(R.id.channel_type_name);
                holder.cameraNumView = (TextView) view.findViewById(R.id.channel_num_camera);
                holder.visitNumView = (TextView) view.findViewById(R.id.channel_num_visit);
                holder.backgroundView = view.findViewById(R.id.channel_type_bg);
                view.setTag(holder);
            } else {
                holder = (ViewHolder2) view.getTag();
            }
            StoryChannel channel = channels.get(position);
            if (channel != null) {
                holder.titleView.setText(channel.title);
                // Counts are shown raw here, without the formatCount shortening.
                holder.cameraNumView.setText(channel.storynum);
                holder.visitNumView.setText(channel.viewnum);
                holder.iconView.setTag(holder.backgroundView);
                ImageLoader.getInstance()
                        .displayImage(channel.channelPic, holder.iconView, displayOptions);
            }

            // A new listener is made on each bind, so a recycled row always opens the channel at
            // its current position. It is set even when that channel is null.
            holder.iconView.setOnClickListener(new ChannelItemClickListener(this, channel));
            return view;
        }

        public void setChannels(List<StoryChannel> channels) {
            this.channels = channels;
            notifyDataSetChanged();
        }

        private class ViewHolder2 {
            ImageView iconView;
            TextView titleView;
            TextView cameraNumView;
            TextView visitNumView;
            View backgroundView;
        }
    }

    /**
     * Same rule as the channel screen: empty gives "0", and "15000" → 1.5 → "1.5万". Values up to
     * 10000, and unparseable text, are returned unchanged.
     */
    final String formatCount(String viewnum) {
        String count;
        if (TextUtils.isEmpty(viewnum)) {
            count = "0";
        } else {
            float num = 0;
            try {
                num = Float.parseFloat(viewnum);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (num > 10000)
                count = (Math.round(num / 10000F * 10) / 10F) + "万";
            else
                count = viewnum;
        }
        return count;
    }

    private void initActionBar() {
        View view = findViewById(R.id.title_bar);
        view.setBackgroundColor(getResources().getColor(R.color.global_bar_color));
        TextView titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setTextColor(getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));
        titleView.setText("频道分类");

        ImageView leftBtn = (ImageView) findViewById(R.id.actionbar_back);
        leftBtn.setImageResource(R.drawable.global_btn_top_return_selector);
        leftBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            // Unlike the channel screen's right button, this screen stays open, so Back returns to
            // the channel list.
            case R.id.campus_channel_type_iv:
                startActivity(new Intent(StoryChannelTypeActivity.this, SchoolEntranceActivity.class));
                overridePendingTransition(R.anim.ani_right_in, R.anim.ani_left_out);
                break;
        }
    }
}
