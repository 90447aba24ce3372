/*
 * Shows the avatars of users who praised a story in a list that starts collapsed to 18 cells and
 * can expand to at most 99. mMaxSize holds that state. getCount derives the number of cells from
 * mMaxSize and the data size, and getView turns the last counted cell into a more or hide button.
 * Those buttons flip mMaxSize and call notifyDataSetChanged so the count and cells are rebuilt.
 */
package com.lorvelix.components.story.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorvelix.components.common.network.data.ComponentUserInfo;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.ProfileActivity;
import com.lorvelix.utils.image.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class PriseAdapter extends BaseAdapter {
    private static final int MAX_AVATAR_SIZE = 99;              //more size
    private static final int MAX_AVATAR_SIZE_MID = 18;          //more size mid
    /**
     * Starts collapsed and changes only when the more or hide cells are clicked.
     */
    int mMaxSize = MAX_AVATAR_SIZE_MID;
    Context mContext;
    private List<ComponentUserInfo> data = new ArrayList<>();

    public PriseAdapter(Context context, List<ComponentUserInfo> data) {
        this.mContext = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // Worked cases: 10 users give 10 cells. 30 users give 18 cells collapsed or 31 expanded
        // (30 avatars plus the hide cell). 120 users give mMaxSize, that is 18 or 99. The literals
        // 18 and 99 match the two constants.
        return (data.size() <= 18) ? data.size() : ((data.size() > 18 && data.size() < 99) ? ((mMaxSize == MAX_AVATAR_SIZE_MID) ? mMaxSize : data.size() + 1) : mMaxSize);
    }

    @Override
    public ComponentUserInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_story_prise_user, null);
            viewHolder.ivAvatar = (ImageView) convertView.findViewById(R.id.avatar);
            viewHolder.ivMore = (ImageView) convertView.findViewById(R.id.iv_more);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // When collapsed, position 17 becomes the more button unless there are exactly 18 users;
        // with 30 users the list shows 17 avatars followed by the button.
        if (mMaxSize == MAX_AVATAR_SIZE_MID && isShowMoreItem(position)) {                                              //show more
            viewHolder.ivMore.setVisibility(View.VISIBLE);
            viewHolder.ivAvatar.setVisibility(View.GONE);
            viewHolder.ivMore.setImageResource(R.drawable.story_icon_comment_more_selector);
            // Listeners are set again on every bind because a recycled cell may have played a
            // different role before.
            viewHolder.ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMaxSize = MAX_AVATAR_SIZE;
                    notifyDataSetChanged();
                }
            });
        } else if (mMaxSize == MAX_AVATAR_SIZE && isShowHideItem(position)) {                                           //show hide
            viewHolder.ivMore.setVisibility(View.VISIBLE);
            viewHolder.ivAvatar.setVisibility(View.GONE);
            viewHolder.ivMore.setImageResource(R.drawable.story_icon_comment_hide_selector);
            viewHolder.ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMaxSize = MAX_AVATAR_SIZE_MID;
                    notifyDataSetChanged();
                }
            });
        } else {
            viewHolder.ivMore.setVisibility(View.GONE);
            viewHolder.ivAvatar.setVisibility(View.VISIBLE);
            // In every count case above, avatar positions stay below data.size(), because the
            // extra slot is always taken by a more or hide cell.
            BitmapUtils.displayAvatar(viewHolder.ivAvatar, getItem(position).gender, getItem(position).avatar);
            viewHolder.ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured as final, so a click opens the profile of the user at
                    // that index in the list when clicked.
                    ProfileActivity.start2(mContext, getItem(position).jid, getItem(position).avatar);
                }
            });
        }
        return convertView;
    }


    public class ViewHolder {
        ImageView ivAvatar;
        ImageView ivMore;
    }


    /**
     * 是否显示更多(17)
     */
    private boolean isShowMoreItem(int position) {
        // With exactly 18 users all of them fit, so there is no button; with 19 users, position 17
        // is the button.
        return (position == MAX_AVATAR_SIZE_MID - 1 && data.size() != MAX_AVATAR_SIZE_MID);
    }

    /**
     * 是否显示隐藏(99)
     */
    private boolean isShowHideItem(int position) {
        // Always the last cell of whatever getCount returns for the current mode and data size.
        return (position == getCount() - 1);
    }

    public void setData(List<ComponentUserInfo> listData) {
        // Clears and refills the list passed to the constructor, so the caller's list changes too;
        // mMaxSize keeps its current mode.
        data.clear();
        data.addAll(listData);
        notifyDataSetChanged();
    }

}
