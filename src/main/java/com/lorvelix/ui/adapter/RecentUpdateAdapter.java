/*
 * Lists buddies with a recent status update. Each row shows the avatar and display nick looked up
 * in UserInfoCache by jid, the status text with a relative time, and album and video frames that
 * start hidden. A tap opens the buddy's profile through RecentUpdateClickListener. Rows are
 * recycled, so configureHolder resets every view to its default before data is bound.
 */
package com.lorvelix.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.db.model.UserInfo;
import com.lorvelix.network.http.data.result.StatusResult;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.utils.TimeFormatter;
import com.lorvelix.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class RecentUpdateAdapter extends BaseAdapter{

    /**
     * Package-private so the click listener can start activities from it. It must be an Activity,
     * because getView casts it to inflate rows.
     */
    Context context;
    private List<StatusResult.User> users;

    public RecentUpdateAdapter(Context context, List<StatusResult.User> users){
        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return this.users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null)
            convertView = ((Activity)this.context).getLayoutInflater().inflate(R.layout.item_buddy_recent_update_view, null);
        RecentUpdateViewHolder holder;
        // A row without a tag is new and gets its holder built once; later binds reuse it.
        if(convertView.getTag() != null){
            holder = (RecentUpdateViewHolder) convertView.getTag();
        }else{
            holder = new RecentUpdateViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.buddyNick = (TextView) convertView.findViewById(R.id.buddy_nick);
            holder.recentUpdateBb = (TextView) convertView.findViewById(R.id.recent_update_bb);
            holder.recentUpdateState = (TextView) convertView.findViewById(R.id.recent_update_state);
            holder.updateStateTime = (TextView) convertView.findViewById(R.id.update_state_time);
            holder.albumFrame = convertView.findViewById(R.id.album_frame);
            holder.tvFrame = convertView.findViewById(R.id.tv_frame);
            holder.album = (ImageView) convertView.findViewById(R.id.album);
            holder.tv = (ImageView) convertView.findViewById(R.id.tv);
            holder.defaultAlbumBg = (ImageView) convertView.findViewById(R.id.default_album_bg);
            holder.defaultTvBg = (ImageView) convertView.findViewById(R.id.default_tv_bg);
            holder.dliverLine = convertView.findViewById(R.id.dliver_line);
            convertView.setTag(holder);
        }
        // The reset must come before binding, or a recycled row would keep the visibility and
        // default images of the user shown before.
        configureHolder(holder);
        StatusResult.User item = ((StatusResult.User)getItem(position));
        // When the cache returns no UserInfo, the row shows an empty nick, and a null avatar goes
        // to ImageLoaderUtil.displayAvatar as it is.
        UserInfo info = UserInfoCache.getInstance().getUserInfo(item.jid, true);
        String avatar=null,buddyNick="";
        if(info!=null){
            buddyNick = info.getDispalyNick();
            avatar = info.avatar;
        }
        ImageLoaderUtil.displayAvatar(holder.avatar, null, avatar);
        holder.buddyNick.setText(buddyNick);
        // An empty status clears both texts, so a recycled row does not keep another user's status
        // or time.
        if(!TextUtils.isEmpty(item.status)){
            holder.recentUpdateState.setText(item.status);
            holder.updateStateTime.setText(TimeFormatter.formatRelativeSeconds(context,item.mtime2));
        }else{
            holder.recentUpdateState.setText("");
            holder.updateStateTime.setText("");
        }

        // 把用户信息记录在影集和视频的frame上
        holder.albumFrame.setTag(R.id.tag_0,item);
        holder.tvFrame.setTag(R.id.tag_0,item);

        // A new listener on each bind keeps the click tied to the user now shown in the recycled
        // row.
        convertView.setOnClickListener(new RecentUpdateClickListener(this,item));
        return convertView;
    }


    /**
     * 重置holder中各控件的显示状态
     */
    private void configureHolder(RecentUpdateViewHolder holder){
        holder.recentUpdateBb.setVisibility(View.GONE);
        holder.albumFrame.setVisibility(View.GONE);
        holder.tvFrame.setVisibility(View.GONE);
        holder.recentUpdateState.setVisibility(View.VISIBLE);
        holder.updateStateTime.setVisibility(View.VISIBLE);
        holder.defaultAlbumBg.setImageResource(R.drawable.friend_icon_picture);
        holder.defaultTvBg.setImageResource(R.drawable.friend_icon_video);
        holder.album.setVisibility(View.VISIBLE);
        holder.tv.setVisibility(View.VISIBLE);
    }

    /**
     * 图片加载失败时更新默认背景图
     */
    SimpleImageLoadingListener imageLoadingListener = new RecentUpdateLoadingListener(this);

    /**
     * Package-private so RecentUpdateLoadingListener can reach its views through a view's tag. Its
     * fields are filled in getView and reset by configureHolder.
     */
    class RecentUpdateViewHolder{
        ImageView avatar;
        TextView buddyNick;
        TextView recentUpdateBb;
        TextView recentUpdateState;
        TextView updateStateTime;
        ImageView defaultAlbumBg;
        ImageView defaultTvBg;
        ImageView album;
        ImageView tv;
        View dliverLine;
        View albumFrame;
        View tvFrame;

        private RecentUpdateViewHolder() {}
    }
}
