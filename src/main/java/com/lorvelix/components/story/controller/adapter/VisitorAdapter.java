/*
 * Shows the visitors of one story as a two-section list: friends first, then other guests, with a
 * header row before each non-empty section. setData copies new visitor lists in and refreshes the
 * view. getCount, getItemViewType and getItem all work out the same row layout from the two lists,
 * so a change to one must be matched in the others. getView inflates or reuses header and visitor
 * rows through view holders, fills in nickname, avatar, status and time, and opens the visitor's
 * profile on click.
 */
package com.lorvelix.components.story.controller.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.components.common.utils.CommonUtil;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.components.story.model.net.data.StoryVisitorList;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.ProfileActivity;
import com.lorvelix.utils.image.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class VisitorAdapter extends BaseAdapter {
    public static final int TYPE_ITEM = 0;

    private static final int TYPE_HEADER = 1;

    private List<StoryVisitorList.Visitor> friendList = new ArrayList<>();

    private List<StoryVisitorList.Visitor> guestList = new ArrayList<>();

    private Dialog mDeleteDialog;

    Context mContext;

    private StoryInfo mStory;
    /**
     * The story is kept but not read by any method here; the context is used for inflation, time
     * formatting and starting the profile screen.
     */
    public VisitorAdapter(Context context, StoryInfo story) {
        mContext = context;
        mStory = story;
    }

    @Override
    public int getCount() {
        // Each non-empty section adds its rows plus one header row: 3 friends and 2 guests give 4
        // + 3 = 7 rows, and two empty lists give 0.
        int count = 0;
        if(friendList != null && ! friendList.isEmpty()) {
            count += friendList.size() + 1;
        }
        if(guestList != null && ! guestList.isEmpty()) {
            count += guestList.size() + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_ITEM;
        // With friends, the headers sit at 0 and at friendList.size() + 1, so with 3 friends they
        // are rows 0 and 4. With no friends, only row 0 is a header, and it heads the guests.
        if(friendList != null && ! friendList.isEmpty()) {
            if(position == 0 || position == friendList.size() + 1) {
                type = TYPE_HEADER;
            }
        }else {
            if(position == 0) {
                type = TYPE_HEADER;
            }
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Two types, one for TYPE_ITEM and one for TYPE_HEADER, so a recycled header view is never
        // handed to a visitor row.
        return 2;
    }

    @Override
    public StoryVisitorList.Visitor getItem(int position) {
        // Header rows return null. With 3 friends, row 2 maps to friendList index 1. Row 6 becomes
        // 5, then 5 - 3 - 1 = 1, which is guestList index 1.
        int t = getItemViewType(position);
        if(t == TYPE_ITEM) {
            if(friendList != null && ! friendList.isEmpty()) {
                position = position - 1;
                if(position >= 0 && position < friendList.size()) {
                    return friendList.get(position);
                }
                // The position was already lowered by one for the friends header, so taking away
                // the friend count and the guest header gives the guest index.
                position = position - friendList.size() - 1;
                if(position >= 0 && position < guestList.size()) {
                    return guestList.get(position);
                }
            }else {
                position = position - 1;
                if(position >= 0 && position < guestList.size()) {
                    return guestList.get(position);
                }
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int t = getItemViewType(position);
        if(t == TYPE_HEADER) {
            HeaderViewHolder holder = null;
            if(convertView == null) {
                holder = new HeaderViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_story_visitor_header_item,
                        null
                );
                holder.title = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(holder);
            }else {
                holder = (HeaderViewHolder) convertView.getTag();
            }
            // The first header shows the friend count. The second header, or the only header when
            // there are no friends, shows the guest label.
            if(friendList != null && ! friendList.isEmpty()) {
                if(position == 0) {
                    holder.title.setText(friendList.size() + "个好友");
                }else {
                    holder.title.setText("其他");
                }
            }else {
                holder.title.setText("其他");
            }
        }else {
            ViewHolder holder = null;
            if(convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_story_visitor_item,
                        null
                );
                holder.ivAvatar = (ImageView) convertView.findViewById(R.id.avatar);
                holder.nick = (TextView) convertView.findViewById(R.id.nick);
                holder.status = (TextView) convertView.findViewById(R.id.status);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            final StoryVisitorList.Visitor v = getItem(position);
            // Clearing first stops a reused row from keeping the previous visitor's avatar or
            // nickname when this visitor has no userinfo.
            holder.ivAvatar.setImageDrawable(null);
            holder.nick.setText(null);
            if(v.userinfo != null) {
                holder.nick.setText(v.userinfo.nickname);
                BitmapUtils.displayAvatar(
                        holder.ivAvatar,
                        v.userinfo.gender,
                        CommonUtil.getDisplayAvatar(v.userinfo.jid, v.userinfo.avatar));
            }
            holder.status.setText(v.userinfo != null ? v.userinfo.status : null);
            holder.status.setVisibility(View.VISIBLE);

            ((View) holder.ivAvatar.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (v.userinfo != null) {
                        ProfileActivity.start2(mContext, v.userinfo.jid, v.userinfo.avatar);
                    }
                }
            });
            holder.time.setText(CommonUtil.getFormatTime(mContext, v.mtime));
        }
        return convertView;
    }

    /**
     * Null data does nothing. A null sublist leaves that list as it was instead of emptying it,
     * and the refresh runs whenever data is non-null.
     */
    public void setData(StoryVisitorList data) {
        if(data != null) {
            if(data.friendList != null) {
                friendList.clear();
                friendList.addAll(data.friendList);
            }
            if(data.guestList != null) {
                guestList.clear();
                guestList.addAll(data.guestList);
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * Stored in the header view's tag, so a recycled view skips the findViewById lookups.
     */
    public class HeaderViewHolder {
        TextView title;
    }

    public class ViewHolder {
        ImageView ivAvatar;
        TextView nick;
        TextView status;
        TextView time;
    }
}
