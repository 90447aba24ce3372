/*
 * Binds a shared list of User items into cells showing name, avatar and an optional third line.
 * The third line is chosen on each bind by two flags set by the owner: travel mode takes
 * precedence and shows a city parsed from a user's news item, birth mode shows the birthday or a
 * today label, and otherwise the line is hidden. Names and avatars from UserInfoCache replace the
 * User's own values when cached, and clicks are reported through OnItemClickLitener with the
 * holder's current position.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.entity.New;
import com.lorvelix.entity.User;
import com.lorvelix.group.MediaManager;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendStateAdapter extends RecyclerView.Adapter<FriendStateAdapter.MyViewHolder> {

    /**
     * Held by reference, not copied: the list owner changes it and then calls the notify methods,
     * so list and notifications must stay in step.
     */
    private ArrayList<User> mDatas;
    private LayoutInflater mInflater;
    private boolean IsTrav;
    private boolean mIsBirth;
    public FriendStateAdapter(Context context, ArrayList<User> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
    }

    public void setIsTrav(boolean flag) {
        IsTrav = flag;
    }

    public void setIsBirth(boolean isBirth) {
        mIsBirth = isBirth;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // Each branch sets the line's visibility itself because holders are recycled and may carry
        // the previous cell's state.
        if (IsTrav) {
            holder.city.setVisibility(View.VISIBLE);
            List<New> news = mDatas.get(position).getNews();
            String destination = null;
            if (news != null) {
                for (int i = 0; i < news.size(); i++) {
                    // Only the first news item with this service id is read; the loop stops there
                    // whether or not its resource parses, and a missing city hides the line.
                    if ("10000010".equals(news.get(i).getService_id())) {
                        try {
                            JSONObject jsonObject = new JSONObject(news.get(i).getResource());
                            destination = jsonObject.optString("city");
                            break;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(destination)) {
                holder.city.setText(destination);
            } else {
                holder.city.setVisibility(View.GONE);
            }
        } else if(mIsBirth) {
            // Indexes 1 and 2 of the formatted birthday are read as month and day; fewer than
            // three parts hides the line.
            String[] birthday = DateUtils.formatDate(mDatas.get(position).getBirthday());
            if (birthday == null || birthday.length < 3) {
                holder.city.setVisibility(View.GONE);
            } else {
                Calendar c = Calendar.getInstance();
                int m = c.get(Calendar.MONTH);
                int d = c.get(Calendar.DATE);
                // Calendar.MONTH counts from 0, hence the +1: on 5 March m is 2 and d is 5, so
                // birthday parts parsing to 3 and 5 match.
                if ((m + 1 == Integer.parseInt(birthday[1])) && (d == Integer.parseInt(birthday[2]))) {
                    //是今天生日
                    holder.city.setText("今日生日");
                } else {
                    holder.city.setText(birthday[1] + "月" + birthday[2] + "日");
                }
                holder.city.setVisibility(View.VISIBLE);
            }
        } else {
            holder.city.setVisibility(View.GONE);
        }
        User user = mDatas.get(position);
        String nickName = user.getNickname();
        String avatar = user.getAvatar();
        // Cached info wins over the User's fields, so a notifyDataSetChanged after the cache fills
        // shows the updated name and avatar.
        UserInfo info = UserInfoCache.getInstance().getCachedUserInfo(user.getJid());
        if (info != null) {
            nickName = info.getDispalyNick();
            avatar = info.avatar;
        }
        holder.name.setText(nickName);
        ImageLoader.getInstance().displayImage(MediaManager.buildDownloadUrl(avatar, true, "avatar"), holder.face);

        // 点击与长按事件，回调存在时才通知
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at bind, so it stays current
                // after inserts or removals without rebinding.
                int pos = holder.getLayoutPosition();
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getLayoutPosition();
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    @Override
    public FriendStateAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.friend_state_item_layout, parent, false));
        return holder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView face;
        TextView city;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            face = (ImageView) view.findViewById(R.id.face);
            city = (TextView) view.findViewById(R.id.city);
        }
    }


    /**
     * 添加数据的时候
     */
    public void addData(int position) {
        // Only notifies; the caller must already have inserted the item into the shared list at
        // this position.
        notifyItemInserted(position);
    }

    /**
     * 删除数据的时候
     */
    public void removeData(int position) {
        // Removes before notifying so the adapter count matches the list when RecyclerView
        // rechecks it; the position must lie within the list.
        mDatas.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * 点击的接口
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        //长按
        void onItemLongClick(View view, int position);
    }

    /**
     * May stay null; both listeners check it on every event, so setting it later still takes
     * effect for cells already bound.
     */
    OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


}
