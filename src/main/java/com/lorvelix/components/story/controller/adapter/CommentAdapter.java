/*
 * Backs the comment list under one story: each CommentInfo becomes a row with avatar, nickname,
 * emoticon-rendered text and time, or a deleted placeholder when auditStat is -1. Rows for the
 * current user's own comments get a delete button that opens a two-item list dialog. Confirming
 * sends deleteComment for mStory; on success the comment's auditStat is set to -1, so the redraw
 * shows the placeholder rather than removing the row. The list passed to the constructor is kept
 * and modified by setData, addSingleData and addData.
 */
package com.lorvelix.components.story.controller.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.common.network.data.CommentInfo;
import com.lorvelix.components.common.utils.CommonUtil;
import com.lorvelix.components.story.model.net.StoryRequestData;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.ProfileActivity;
import com.lorvelix.ui.fragment.StoryCommentFragment;
import com.lorvelix.ui.tools.EmoticonManager;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.image.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
    Context mContext;
    private List<CommentInfo> data = new ArrayList<>();
    Fragment mFragment;
    /**
     * Kept so delete can refuse to open a second dialog while one is showing, and so the item
     * listener can dismiss it.
     */
    Dialog mDeleteDialog;
    StoryInfo mStory;

    public CommentAdapter(Fragment fragment, List<CommentInfo> data, StoryInfo storyInfo) {
        this.mFragment = fragment;
        this.mContext = mFragment.getActivity();
        // Keeps the caller's list itself rather than a copy, so later setData, addSingleData and
        // addData calls change that list too.
        this.data = data;
        this.mStory = storyInfo;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CommentInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        ImageView ivAvatar;
        TextView nick, comment, time, deletedText;
        View deleteBtn;
        View divider;
    }


    /**
     * These are the values returned by getTYPEByComment; TYPE_DELETED corresponds to the auditStat
     * of -1 that marks a removed comment.
     */
    public static final int TYPE_COMMENT = 0;
    public static final int TYPE_DELETED = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the root view's layout attributes from the XML are
            // not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_story_comment_item, null);
            holder.ivAvatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.nick = (TextView) convertView.findViewById(R.id.nick);
            holder.comment = (TextView) convertView.findViewById(R.id.comment);
            holder.deletedText = (TextView) convertView.findViewById(R.id.comment_deleted);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.deleteBtn = convertView.findViewById(R.id.delete);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CommentInfo commentInfo = getItem(position);

        // Clears the recycled row's old avatar so it does not linger when the new comment has no
        // userInfo.
        holder.ivAvatar.setImageDrawable(null);
        boolean editable = false;
        // Without userInfo the row gets no nickname, the avatar stays cleared and editable stays
        // false, so no delete button appears.
        if (commentInfo.userInfo != null) {
            // Only the sender of the comment sees the delete button; fromjid must be non-null here
            // because equals is called on it.
            editable = commentInfo.fromjid.equals(CurrentUser.getUser().jid);
            holder.nick.setText(commentInfo.userInfo.nickname);
            BitmapUtils.displayAvatar(holder.ivAvatar, commentInfo.userInfo.gender, CommonUtil.getDisplayAvatar(commentInfo.userInfo.jid, commentInfo.userInfo.avatar));
        } else {
            holder.deleteBtn.setVisibility(View.GONE);
            holder.nick.setText(null);
        }
        int type = getTYPEByComment(commentInfo);
        if (type == TYPE_COMMENT) {
            holder.comment.setText(EmoticonManager.getInstance(mContext).toSpannable(commentInfo.comment));
            holder.comment.setVisibility(View.VISIBLE);
            holder.deletedText.setVisibility(View.GONE);
            if (editable) {
                holder.deleteBtn.setVisibility(View.VISIBLE);
            } else {
                holder.deleteBtn.setVisibility(View.GONE);
            }
        } else if (type == TYPE_DELETED) {
            // Both visibilities and the delete button are set in each branch because a recycled
            // row keeps its previous state.
            holder.deletedText.setVisibility(View.VISIBLE);
            holder.comment.setVisibility(View.GONE);
            holder.deleteBtn.setVisibility(View.GONE);
        }

        ((View) holder.ivAvatar.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentInfo.userInfo != null) {
                    ProfileActivity.start2(mContext, commentInfo.userInfo.jid, commentInfo.userInfo.avatar);
                }
            }
        });

        // The comment travels on the button's tag and is read back in the listener, so a recycled
        // button always deletes the comment it was most recently bound to.
        holder.deleteBtn.setTag(commentInfo);
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentInfo info = (CommentInfo) v.getTag();
                delete(info);
            }
        });

        holder.time.setText(CommonUtil.getFormatTime(mContext, commentInfo.ctime));
        return convertView;
    }

    final void delete(final CommentInfo info) {
        // Ignores further taps while a delete dialog is already open.
        if (mDeleteDialog != null && mDeleteDialog.isShowing()) {
            return;
        }
        ArrayList<String> actionList = new ArrayList<>(2);
        actionList.add("删除这条评论");
        actionList.add("取消");
        mDeleteDialog = DialogUtils.generateListDialog(mContext, actionList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed for either choice; only index 0, the delete action,
                // sends the request, and index 1 just closes.
                mDeleteDialog.dismiss();
                if (position == 0) {
                    // Sends the story owner's jid, the story id and the comment id converted to a
                    // string.
                    new StoryRequestData().deleteComment(mStory.jid, mStory.storyId, String.valueOf(info.commentid), new UICallBack<Boolean>() {
                        @Override
                        public void onUICallBack(Boolean aBoolean) {
                            // A null result is treated like false and reported as a failure.
                            if (aBoolean != null && aBoolean) {
                                // Lets the hosting StoryCommentFragment refresh, but only while it
                                // is still attached.
                                if (mFragment != null && mFragment.isAdded() && mFragment instanceof StoryCommentFragment) {
                                    ((StoryCommentFragment) mFragment).onScreenOn();
                                }
                                // The comment stays in the list but is marked deleted, so
                                // getTYPEByComment returns TYPE_DELETED and the row switches to
                                // the placeholder after notifyDataSetChanged.
                                info.auditStat = -1;
                                notifyDataSetChanged();
                                Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
        if (!mDeleteDialog.isShowing()) {
            mDeleteDialog.show();
        }
    }

    public void setData(List<CommentInfo> data) {
        // Replaces the contents in place, so the list shared with the caller is emptied and
        // refilled rather than swapped out.
        this.data.clear();
        this.data.addAll(data);

        notifyDataSetChanged();
    }

    public List<CommentInfo> getData() {
        return this.data;
    }

    public void addSingleData(CommentInfo data) {
        // A new comment goes to index 0, so it appears at the top, whereas addData appends to the
        // end.
        this.data.add(0, data);
        notifyDataSetChanged();
    }

    public void addData(List<CommentInfo> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public static int getTYPEByComment(CommentInfo commentInfo) {
        // Any auditStat other than -1, including 0 or positive values, counts as a visible
        // comment.
        return (commentInfo.auditStat != -1) ? TYPE_COMMENT : TYPE_DELETED;
    }

}
