/*
 * Binds a list of rank entries to list rows, reusing each row's child views through a holder kept
 * in the row's tag. setData replaces the list and addData appends to it. Both ignore null or empty
 * input and then tell the list to redraw. getView fills in the rank, like count, user fields and
 * tags for each row, and styles the current user's own row differently from the others.
 */
package com.lorvelix.components.photo.controller.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvelix.components.photo.model.net.data.RankList;
import com.lorvelix.components.photo.view.PhotoTagLayout;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.CircularImageView;
import com.lorvelix.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoRankAdapter extends BaseAdapter {

    /**
     * Public and changed in place by setData and addData, while getCount and getItem read it
     * directly. Any other change to this list needs a notifyDataSetChanged call before the list
     * shows it.
     */
    public List<RankList.RankInfo> mData = new ArrayList<>();
    private Context mContext;

    public PhotoRankAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public RankList.RankInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so ids stay tied to positions, not to entries, after
        // the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A holder is built only when a row is newly inflated. A recycled row gets its holder back
        // from the tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_rank, parent, false);
            holder.mRankIndex = (TextView) convertView.findViewById(R.id.tv_rank_index);
            holder.mNickName = (TextView) convertView.findViewById(R.id.tv_nick);
            holder.mFriendsNum = (TextView) convertView.findViewById(R.id.tv_friends_num);
            holder.mOrgCname = (TextView) convertView.findViewById(R.id.tv_org_cname);
            holder.mAvatar = (CircularImageView) convertView.findViewById(R.id.civ_avatar);
            holder.mLikeCount = (TextView) convertView.findViewById(R.id.tv_like_count);
            holder.mTagLayout = (PhotoTagLayout) convertView.findViewById(R.id.layout_tag_like);
            // Set once per inflated row. A recycled row keeps this two-line limit because the same
            // tag layout is reused.
            holder.mTagLayout.setMaxLine(2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RankList.RankInfo rankInfo = getItem(position);
        holder.mRankIndex.setText(String.valueOf(rankInfo.rank));
        holder.mLikeCount.setText(String.valueOf(rankInfo.goodnum));
        // With no userinfo, the user fields of this row are cleared.
        if (rankInfo.userinfo != null) {
            holder.mNickName.setText(rankInfo.userinfo.nickname);
            // INVISIBLE, unlike GONE, keeps the org name's space, so rows with and without an org
            // name keep the same layout.
            if (TextUtils.isEmpty(rankInfo.userinfo.orgCname)) {
                holder.mOrgCname.setVisibility(View.INVISIBLE);
            } else {
                holder.mOrgCname.setText(rankInfo.userinfo.orgCname);
                holder.mOrgCname.setVisibility(View.VISIBLE);
            }
            // The row whose jid matches the current user's gets a red bold nickname and no friend
            // count or org name. This overrides the visibility set just above.
            if (rankInfo.userinfo.jid.equals(CurrentUser.getUser().jid)) {
                holder.mNickName.setTextColor(mContext.getResources().getColor(R.color.color_fc5154));
                holder.mNickName.getPaint().setFakeBoldText(true);
                holder.mFriendsNum.setVisibility(View.GONE);
                holder.mOrgCname.setVisibility(View.GONE);
            } else {
                holder.mNickName.setTextColor(mContext.getResources().getColor(R.color.color_black_333333));
                holder.mNickName.getPaint().setFakeBoldText(false);
                holder.mFriendsNum.setVisibility(View.VISIBLE);
                holder.mOrgCname.setVisibility(TextUtils.isEmpty(rankInfo.userinfo.orgCname) ? View.INVISIBLE : View.VISIBLE);
            }
            // Set in both branches, even when the friend count is hidden.
            holder.mFriendsNum.setText(String.valueOf(rankInfo.userinfo.addressFriendsnum));
            holder.mAvatar.setVisibility(View.VISIBLE);
            BitmapUtils.displayAvatar(holder.mAvatar, rankInfo.userinfo.gender, rankInfo.userinfo.avatar);
        } else {
            // Clears every user field a recycled row could still show from an earlier entry.
            holder.mNickName.setText("");
            holder.mNickName.setTextColor(mContext.getResources().getColor(R.color.color_black_333333));
            holder.mNickName.getPaint().setFakeBoldText(false);
            holder.mFriendsNum.setVisibility(View.GONE);
            holder.mOrgCname.setVisibility(View.INVISIBLE);
            holder.mAvatar.setVisibility(View.INVISIBLE);
        }
        // Old tags are removed first so that tags from a recycled row's previous entry do not
        // remain.
        holder.mTagLayout.removeAllTag();
        holder.mTagLayout.setData(rankInfo.tags, 0);
        return convertView;
    }


    /**
     * Replaces all entries. A null or empty list leaves the current entries and skips the redraw,
     * so this method cannot empty the adapter.
     */
    public void setData(List<RankList.RankInfo> info) {
        if (info != null && !info.isEmpty()) {
            mData.clear();
            mData.addAll(info);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Adds entries after the existing ones, with the same null and empty guard as setData.
     */
    public void addData(List<RankList.RankInfo> info) {
        if (info != null && !info.isEmpty()) {
            mData.addAll(info);
            this.notifyDataSetChanged();
        }
    }

    private static class ViewHolder {
        TextView mRankIndex, mNickName, mFriendsNum, mLikeCount, mOrgCname;
        CircularImageView mAvatar;
        PhotoTagLayout mTagLayout;
    }
}
