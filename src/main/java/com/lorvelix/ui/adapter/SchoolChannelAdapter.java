/*
 * Lists story channels from a SchoolChannelInfo in a RecyclerView. When isSchoolUser() is false,
 * position 0 is an add card, and tapping it goes to the registered OnAddClickListener. Otherwise
 * position 0 can hold mySchoolChannel. The other positions map onto info.list, shifted by one
 * unless the user is a school user with no mySchoolChannel. Tapping a channel thumbnail opens
 * StoryChannelActivity through openChannel. setSchoolChannelInfo replaces the data and
 * appendChannels extends it, and each then refreshes the whole list.
 */
package com.lorvelix.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelix.components.story.model.net.data.SchoolChannelInfo;
import com.lorvelix.components.story.model.net.data.StoryChannel;
import com.lorvelix.display.RoundedBitmapDisplayer2;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.StoryChannelActivity;
import com.lorvelix.ui.view.RoundAspectImageView;
import com.lorvelix.utils.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class SchoolChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private SchoolChannelInfo schoolChannelInfo;
    private DisplayImageOptions displayOptions;
    /**
     * Package-private so AddCardClickListener can read it when the card is tapped; null makes
     * add-card taps do nothing.
     */
    OnAddClickListener listener;

    public SchoolChannelAdapter(Context context, SchoolChannelInfo schoolChannelInfo) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.schoolChannelInfo = schoolChannelInfo;

        // Shared by every channel thumbnail: it shows a rounded placeholder while loading, caches
        // in memory and on disk, and decodes as RGB_565, which uses two bytes per pixel instead of
        // four for ARGB_8888.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).considerExifParams(true)
        .showImageOnLoading(R.drawable.shape_story_bg_corner_5dp).displayer(new RoundedBitmapDisplayer2(10))
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisk(true)
                .build();
    }

    @Override
    public int getItemCount() {
        // The count depends on both the data and the kind of user. Example: with a list of 3 and
        // no mySchoolChannel, a non-school user gets 4 (add card plus 3) and a school user gets 3.
        // With mySchoolChannel set, the count is 4 either way. Null info gives 1 (the add card)
        // for non-school users and 0 otherwise.
        if (schoolChannelInfo != null) {
            if (schoolChannelInfo.mySchoolChannel != null) {
                return 1 + (schoolChannelInfo.list != null ? schoolChannelInfo.list.size() : 0);
            } else if (!isSchoolUser()) {
                // A null list gives 0 here, so the add card is not shown either.
                return schoolChannelInfo.list != null ? schoolChannelInfo.list.size() + 1 : 0;
            } else {
                return schoolChannelInfo.list != null ? schoolChannelInfo.list.size() : 0;
            }
        } else if (!isSchoolUser()) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only type 0 is the add card; every other row, including mySchoolChannel, uses the
        // channel layout (type 1). This must agree with getItemCount and with the offsets used in
        // onBindViewHolder.
        if (position == 0 && !isSchoolUser()) {
            return 0;
        }
        return 1;
    }

    /**
     * True for guests and for users whose school_id is non-zero; a non-guest with null user info
     * counts as false.
     */
    public boolean isSchoolUser() {
        if (CurrentUser.isGuest()
                || (CurrentUser.getUserInfo() != null && CurrentUser.getUserInfo().school_id != 0)) {
            return true;
        }
        return false;
    }

    public void setSchoolChannelInfo(SchoolChannelInfo schoolChannelInfo) {
        this.schoolChannelInfo = schoolChannelInfo;
        // Refreshes the whole list, since both the count and the meaning of each position can
        // change.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0 && getItemViewType(position) == 0) {
            // The cast relies on onCreateViewHolder having built an AddCardHolder for type 0.
            AddCardHolder addCardHolder = (AddCardHolder) holder;
            // A new listener is attached on each bind; it reads adapter.listener only when tapped,
            // so a listener set later still takes effect.
            addCardHolder.thumbImage.setOnClickListener(new AddCardClickListener(this));
        } else {
            ChannelHolder channelHolder = (ChannelHolder) holder;
            // Clears the recycled holder's old picture, so a channel with an empty channelPic does
            // not show the previous channel's image.
            channelHolder.thumbImage.setImageDrawable(null);
            // Reached at position 0 only when that row is not the add card, that is, for school
            // users.
            if (position == 0 && schoolChannelInfo != null && schoolChannelInfo.mySchoolChannel != null) {
                StoryChannel mySchoolChannel = schoolChannelInfo.mySchoolChannel;
                channelHolder.viewNumView.setText(mySchoolChannel.viewnum);
                channelHolder.schoolNameView.setText(mySchoolChannel.title);
                if (!TextUtils.isEmpty(mySchoolChannel.channelPic)) {
                    ImageLoader.getInstance().displayImage(mySchoolChannel.channelPic, channelHolder.thumbImage,
                            displayOptions);
                }
                channelHolder.thumbImage.setOnClickListener(new MySchoolChannelClickListener(this, mySchoolChannel));
            } else if (schoolChannelInfo != null && schoolChannelInfo.list != null) {
                // Positions count the list directly only for a school user with no
                // mySchoolChannel; otherwise slot 0 is taken. Example: for a non-school user,
                // position 2 reads list.get(1).
                StoryChannel schoolChannel = schoolChannelInfo.list
                        .get(schoolChannelInfo.mySchoolChannel == null && isSchoolUser() ? position : position 
                - 1);
                channelHolder.viewNumView.setText(schoolChannel.viewnum);
                channelHolder.schoolNameView.setText(schoolChannel.title);
                if (!TextUtils.isEmpty(schoolChannel.channelPic)) {
                    ImageLoader.getInstance().displayImage(schoolChannel.channelPic, channelHolder.thumbImage,
                            displayOptions);
                }
                LogUtil.verbose("WTEST", "schoolChannel.channelPic:" + schoolChannel.channelPic);
                // Taps go through openChannel, which needs the context passed to the constructor.
                channelHolder.thumbImage.setOnClickListener(new ChannelItemClickListener(this, schoolChannel));
            }
        }
    }

    void openChannel(StoryChannel channelInfo) {
        StoryChannelActivity.start4(context, channelInfo, 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The cases match the values from getItemViewType; any other viewType returns null.
        switch (viewType) {
            case 0:
                holder = new AddCardHolder(inflater.inflate(R.layout.item_story_school_add_card, parent, false));
                break;
            case 1:
                holder = new ChannelHolder(inflater.inflate(R.layout.item_story_school_card, parent, false));
                break;
        }
        return holder;
    }

    public class AddCardHolder extends RecyclerView.ViewHolder {

        RoundAspectImageView thumbImage;

        public AddCardHolder(View itemView) {
            super(itemView);
            thumbImage = (RoundAspectImageView) itemView.findViewById(R.id.iv_story_thumb);
        }
    }

    public class ChannelHolder extends RecyclerView.ViewHolder {

        TextView viewNumView;
        RoundAspectImageView thumbImage;
        TextView schoolNameView;

        public ChannelHolder(View itemView) {
            super(itemView);
            viewNumView = (TextView) itemView.findViewById(R.id.tv_view_num);
            thumbImage = (RoundAspectImageView) itemView.findViewById(R.id.iv_story_thumb);
            schoolNameView = (TextView) itemView.findViewById(R.id.tv_school_name);
        }
    }

    public void appendChannels(SchoolChannelInfo schoolChannelInfo) {
        // Adds the incoming page to the existing list. The current info, its list and the incoming
        // list must all be non-null, or addAll throws NullPointerException.
        this.schoolChannelInfo.list.addAll(schoolChannelInfo.list);
        notifyDataSetChanged();
    }

    public void setOnAddClickListener(OnAddClickListener listener) {
        this.listener = listener;
    }


    /**
     * Implemented by the host to react to taps on the add card.
     */
    public static interface OnAddClickListener {

        void onAddClick();
    }

}
