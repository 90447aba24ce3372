/*
 * List adapter for a friends' score ranking, where each row shows a rank number, avatar, nickname,
 * score and a separator line. getView looks up each friend's UserInfo in UserInfoCache by jid.
 * When it is found, the row shows the avatar and display nickname and gets a ProfileClickListener.
 * Otherwise the row clears the avatar, shows the raw jid and has its click handler removed.
 */
package com.lorvelix.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.network.http.data.result.FriendScoreResult;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.BitmapUtils;

import java.util.List;

public class RankAdapter extends BaseAdapter {
    Context context;
    /**
     * Kept as passed; it must be non-null for getCount and getView.
     */
    List<FriendScoreResult.Friend> friends = null;

    private int layoutId;

    public RankAdapter(Context context, List<FriendScoreResult.Friend> frds, int resId) {
        this.friends = frds;
        this.context = context;
        this.layoutId = resId;
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RankViewHolder holder = null;
        if (convertView == null) {
            // The context must be an Activity, since its inflater is used.
            convertView = ((Activity) context).getLayoutInflater().inflate(layoutId, null);
        }
        if (convertView.getTag() != null) {
            holder = (RankViewHolder) convertView.getTag();
        } else {
            holder = new RankViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.nick = (TextView) convertView.findViewById(R.id.rank_nick);
            holder.score = (TextView) convertView.findViewById(R.id.rank_score);
            holder.number = (TextView) convertView.findViewById(R.id.rank_number);
            holder.line = convertView.findViewById(R.id.rank_line);
            convertView.setTag(holder);
        }
        // A recycled row may carry a line hidden while it was the last row, so the line is shown
        // again before the last-row check.
        holder.line.setVisibility(View.VISIBLE);
        FriendScoreResult.Friend r = friends.get(position);
        final UserInfo userInfo = UserInfoCache.getInstance().getUserInfo(r.jid, true);
        if (userInfo != null) {
            BitmapUtils.displayAvatar(holder.avatar, userInfo.gender, userInfo.avatar);
            holder.nick.setText(userInfo.getDispalyNick());
        } else {
            holder.avatar.setImageDrawable(null);
            holder.nick.setText(String.valueOf(r.jid));
        }
        holder.score.setText(String.valueOf(r.score));
        // Ranks are 1-based: position 0 shows 1.
        holder.number.setText((position + 1) + "");
        if (position == friends.size() -1){
            holder.line.setVisibility(View.GONE);
        }

        // Setting null for unknown users keeps a recycled row from still opening the previous
        // user's profile.
        convertView.setOnClickListener(userInfo != null ? new ProfileClickListener(this, userInfo) : null);
        return convertView;
    }

    private class RankViewHolder {
        ImageView avatar;
        TextView nick;
        TextView score;
        TextView number;
        View line;
    }
}
