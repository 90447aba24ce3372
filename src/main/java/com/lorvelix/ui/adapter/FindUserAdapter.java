/*
 * RecyclerView adapter that lists found users, with each row showing an avatar through BitmapUtils
 * and a nickname. createUserHolder inflates the rows and bindUser fills them. bindUser also
 * attaches new click and long-click listeners that forward to the FindUserItemClickListener set
 * through setListener. The list is kept by reference as passed, so it must not be null.
 */
package com.lorvelix.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.entity.FindUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.BitmapUtils;

import java.util.ArrayList;

public class FindUserAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private ArrayList<FindUser> users;
    /**
     * The click listener classes read this at click time, so it can be set or replaced after rows
     * are bound; while it is null, clicks are ignored.
     */
    FindUserItemClickListener listener;

    public void setListener(FindUserItemClickListener listener){
        this.listener = listener;
    }

    public FindUserAdapter(Context ctx, ArrayList<FindUser> users) {
        inflater = LayoutInflater.from(ctx);
        this.users = users;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindUser((FindUserViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createUserHolder(parent, viewType);
    }

    public void bindUser(FindUserViewHolder userViewHolder, final int position) {
        FindUser user = users.get(position);

        BitmapUtils.displayAvatar(userViewHolder.faceView, null, user.getAvatar());


        String nickName = user.getNickname();
        if (TextUtils.isEmpty(nickName)) {
            // Rows with a null or empty nickname show this fixed fallback text.
            nickName = "伙星";
        }
        userViewHolder.nameView.setText(nickName);

        // The listeners hold the view holder rather than this position, so they report the
        // holder's position at click time even after items shift.
        userViewHolder.itemView.setOnClickListener(new FindUserClickListener2(this, userViewHolder));

        userViewHolder.itemView.setOnLongClickListener(new FindUserLongClickListener(this, userViewHolder));
    }

    public FindUserViewHolder createUserHolder(ViewGroup viewGroup, int type) {
        return new FindUserViewHolder(inflater.inflate(R.layout.buddy_recommend_item_layout, viewGroup, false));
    }

    class FindUserViewHolder extends RecyclerView.ViewHolder {
        public FindUserViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            faceView = (ImageView) itemView.findViewById(R.id.face);
        }

        TextView nameView;
        ImageView faceView;

    }

    public interface FindUserItemClickListener {
        public void onItemClick(View view, int position);

        public void onItemLongClick(View view, int position);
    }
}
