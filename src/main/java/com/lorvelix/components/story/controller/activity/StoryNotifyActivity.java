/*
 * Shows story notifications for the two message types in initMsgTypes inside the list provided by
 * BaseNotifyActivity. It recolors the inherited title bar, list and buttons, and binds each
 * message into a recycled row. A tap on a row opens StoryFinalActivity, and a tap on an avatar
 * opens ProfileActivity. getViewImpl stores the message as the avatar's tag so that the single
 * shared mOnClickListener can tell whose profile to open.
 */
package com.lorvelix.components.story.controller.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.components.common.controller.activity.BaseNotifyActivity;
import com.lorvelix.components.common.utils.CommonUtil;
import com.lorvelix.components.story.model.data.StoryNotifyMsg;
import com.lorvelix.group.MediaManager;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.ProfileActivity;
import com.lorvelix.ui.activity.StoryFinalActivity;
import com.lorvelix.ui.tools.EmoticonManager;
import com.lorvelix.utils.TimeFormatter;
import com.lorvelix.utils.image.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class StoryNotifyActivity extends BaseNotifyActivity<StoryNotifyMsg> {


    /**
     * Caches a row's child views so a recycled row skips the findViewById calls; it is stored as
     * the row's tag.
     */
    class ViewHolder {
        ImageView ivAvatar;
        ImageView ivRes;
        TextView tvContent, tvName, tvTime;
        TextView tvCommentDeleted;
        View tvStoryDeleted;
    }

    @Override
    protected int[] initMsgTypes() {
        // getViewImpl treats every type other than 1005001 through the comment branch, so a type
        // added here would be rendered that way too.
        return new int[]{1005002, 1005001};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The inherited title bar, list and buttons are recolored after super.onCreate, so these
        // colors and the back icon replace what the base screen set.
        super.onCreate(savedInstanceState);
        mTintManager.setStatusBarTintColor(getResources().getColor(R.color.color_fa4743));
        mLv.setBackgroundColor(getResources().getColor(R.color.color_faf6f3));
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.color_fa4743));
        mTvTitle.setTextColor(Color.WHITE);
        mImbtBack.setImageResource(R.drawable.global_btn_top_return_selector);
        mBtnClear.setTextColor(getResources().getColorStateList(R.drawable.photo_send_white_txt_color_selector));
    }

    @Override
    protected void onClickItem(Object view) {
        // The click payload is the list item itself; anything that is not a StoryNotifyMsg,
        // including null, is ignored.
        if (view != null && view instanceof StoryNotifyMsg) {
            StoryNotifyMsg notifyMsg = (StoryNotifyMsg) view;
            StoryFinalActivity.startFromNotify(this, notifyMsg, notifyMsg.mMsg);
        }
    }

    @Override
    protected View getViewImpl(StoryNotifyMsg item, int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing parent with attachToRoot false gives the row the list's layout params
            // without adding it to the list twice.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_story_notify, parent, false);
            holder = new ViewHolder();
            holder.ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.ivRes = (ImageView) convertView.findViewById(R.id.iv_res);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tvCommentDeleted = (TextView) convertView.findViewById(R.id.tv_comment_deleted);
            holder.tvStoryDeleted = convertView.findViewById(R.id.tv_story_deleted);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvName.setText(item.userInfo.nickname);
        // _time is multiplied by 1000L, so it is treated as seconds and converted to milliseconds
        // in long arithmetic; for example, 1,500,000,000 becomes 1,500,000,000,000, which would
        // overflow an int.
        holder.tvTime.setText(TimeFormatter.formatChatTime(mContext, item.mMsg._time * 1000L, true));

        // 1005001: praise notification, otherwise a comment notification
        if (item.mMsg.msg_type == 1005001) {
            holder.tvCommentDeleted.setVisibility(View.INVISIBLE);
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvContent.setText("赞了你的随手拍");
        }else if (item.commentInfo.auditStat != -1){
            holder.tvCommentDeleted.setVisibility(View.INVISIBLE);
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvContent.setText(EmoticonManager.getInstance(mContext).toSpannable(item.commentInfo.commentContent));
        }else {
            holder.tvContent.setVisibility(View.INVISIBLE);
            holder.tvCommentDeleted.setVisibility(View.VISIBLE);
        }

        // The message rides on the avatar's tag so that mOnClickListener, shared by every row, can
        // tell which user was tapped.
        holder.ivAvatar.setTag(item);
        holder.ivAvatar.setOnClickListener(mOnClickListener);
        // Both states are set explicitly because convertView may still show the previous item's
        // deleted flag.
        if (item.storyInfo.isDeleted) {
            holder.tvStoryDeleted.setVisibility(View.VISIBLE);
        } else {
            holder.tvStoryDeleted.setVisibility(View.INVISIBLE);
        }
        ImageLoader.getInstance().displayImage(MediaManager.buildDownloadUrl(item.storyInfo.thumbnail, true, "moment"), holder.ivRes);
        BitmapUtils.displayAvatar(holder.ivAvatar, item.userInfo.gender, CommonUtil.getDisplayAvatar(item.userInfo.jid, item.userInfo.avatar));
        return convertView;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the avatar id is handled; clicks from any other view fall through with no
            // action.
            switch (v.getId()) {
                case R.id.iv_avatar:
                    // Reads back the tag set in getViewImpl; the cast relies on this listener
                    // being attached only to avatars tagged with a StoryNotifyMsg.
                    StoryNotifyMsg tag = (StoryNotifyMsg) v.getTag();
                    ProfileActivity.start2(mContext, tag.userInfo.jid, CommonUtil.getDisplayAvatar(tag.userInfo.jid, tag.userInfo.avatar));
                    break;
            }
        }
    };

    @Override
    protected Class<StoryNotifyMsg> getDataClass() {
        // Gives BaseNotifyActivity the item type as a Class object, since the generic parameter is
        // not available at runtime.
        return StoryNotifyMsg.class;
    }
}
