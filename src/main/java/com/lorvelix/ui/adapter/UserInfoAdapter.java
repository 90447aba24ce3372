/*
 * RecyclerView adapter that shows users as name and avatar rows from the lan_chat_header_item
 * layout. It keeps its own ArrayList, refilled from the given list in the constructor and in
 * setUsers. Each bind attaches click and long-click listeners that report to the
 * ItemActionListener set through setItemListener.
 */
package com.lorvelix.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.db.model.UserInfo;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.ImageLoaderUtil;
import com.lorvelix.utils.LogUtil;

import java.util.ArrayList;

public class UserInfoAdapter extends
        RecyclerView.Adapter<UserInfoAdapter.UserItemViewHolder> {

    private LayoutInflater inflater;
    ItemActionListener itemListener;
    /**
     * A separate list, so later changes to the caller's list appear only after setUsers is called
     * again.
     */
    private ArrayList<UserInfo> users = new ArrayList<UserInfo>();

    public UserInfoAdapter(Context context, ArrayList<UserInfo> userList) {
        inflater = LayoutInflater.from(context);
        users.clear();
        if (userList != null) {
            users.addAll(userList);
        }

        // Logs each user's jid and display nick at verbose level under the WLTest tag.
        for (int i = 0; i < users.size(); i++) {
            LogUtil.verbose("WLTest", "jid:" + users.get(i).jid
                    + ", nick:" + users.get(i).getDispalyNick());
        }
    }

    /**
     * Receives the row view and its layout position at the time of the click.
     */
    public interface ItemActionListener {
        void onItemClick(View itemView, int pos);

        void onItemLongClick(View itemView, int pos);
    }

    public void setUsers(ArrayList<UserInfo> argUsers) {
        this.users.clear();
        if (argUsers != null) {
            users.addAll(argUsers);
        }
        for (int i = 0; i < users.size(); i++) {
            LogUtil.verbose("WLTest", "jid:" + users.get(i).jid
                    + ", nick:" + users.get(i).getDispalyNick());
        }

        // Redraws every row because the whole list may have changed.
        notifyDataSetChanged();
    }

    public UserInfo getUser(int pos) {
        return users.get(pos);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public void onBindViewHolder(UserItemViewHolder viewHolder, final int pos) {
        bindItem(viewHolder, pos);
    }

    public void bindItem(UserItemViewHolder holder, final int pos) {
        UserInfo user = users.get(pos);

        String nick = user.getDispalyNick();
        holder.nameView.setText(nick);

        ImageLoaderUtil.BitmapUtils.displayUserAvatar(holder.faceView, user);
        // New listeners are made on each bind; they read the position when clicked rather than
        // using pos.
        holder.itemView.setOnClickListener(new ItemClickListener(this, holder));
        holder.itemView.setOnLongClickListener(new ItemLongClickListener(this, holder));
    }

    @Override
    public UserItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    public UserItemViewHolder createItemView(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = inflater.inflate(R.layout.lan_chat_header_item, parent, false);
        return new UserItemViewHolder(itemView);
    }

    /**
     * Holds the name and face views, looked up once per inflated row.
     */
    class UserItemViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView faceView;

        public UserItemViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            faceView = (ImageView) itemView.findViewById(R.id.face);
        }
    }

    public void setItemListener(ItemActionListener listener) {
        this.itemListener = listener;
    }

}
