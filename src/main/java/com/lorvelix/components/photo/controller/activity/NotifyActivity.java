/*
 * Lists photo "prise" notifications on top of a generic notification screen parameterised with
 * PhotoNotifyMsg. The base class learns which message types to load from initMsgTypes and which
 * class to use from getDataClass. It calls getViewImpl to draw each row and onClickItem to handle
 * taps. While the screen is in the foreground, a Handler registered with PhotoMsgEngine receives
 * new messages and inserts them at the top of the list. Tapping a row opens PhotoDetailActivity
 * with the user, photo and tag of that notification.
 */
package com.lorvelix.components.photo.controller.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.components.common.controller.activity.BaseNotifyActivity;
import com.lorvelix.components.common.db.data.BaseNotifyMsg;
import com.lorvelix.components.common.utils.CommonUtil;
import com.lorvelix.components.photo.model.PhotoMsgEngine;
import com.lorvelix.components.photo.model.data.PhotoNotifyMsg;
import com.lorvelix.group.MediaManager;
import com.lorvelix.protocol.base.MsgType;
import com.lorvelix.qdhuoxing.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NotifyActivity extends BaseNotifyActivity<PhotoNotifyMsg> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTintManager.setTintColor(Color.BLACK);
    }
    /**
     * Messages with any other what value are ignored. A message that fromNotifyMsg cannot convert
     * is dropped before the list is touched. Otherwise it goes to index 0 so the newest appears
     * first, its row id is passed to the DAO read-state update, and the list redraws. The clear
     * button is enabled because the list now holds at least one item.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            //图片赞的 消息到来 需要刷新界面
            if(msg.what==22){
                BaseNotifyMsg notifyMsg= (BaseNotifyMsg) msg.obj;
                PhotoNotifyMsg photoNotifyMsg= PhotoNotifyMsg.fromNotifyMsg(notifyMsg);
                if (photoNotifyMsg == null) {
                    return;
                }
                mAdapter.mData.add(0,photoNotifyMsg);
                mDAO.updateReadState(notifyMsg.rowid);
                mAdapter.notifyDataSetChanged();
                mBtnClear.setEnabled(true);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume and removing in onPause means live updates only arrive while the
        // screen is visible.
        PhotoMsgEngine.getInstance().registerObserver(mHandler);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PhotoMsgEngine.getInstance().unRegisterObserver(mHandler);
    }


    @Override
    protected Class<PhotoNotifyMsg> getDataClass() {
        return PhotoNotifyMsg.class;
    }

    @Override
    protected int[] initMsgTypes() {
        return new int[]{ MsgType.MSG_COMPONENTS_PHOTO_PRISE };
    }

    @Override
    protected void onClickItem(Object o) {
        // Items of any other type are ignored rather than cast.
        if(o==null||!(o instanceof PhotoNotifyMsg)){
            return;
        }
        PhotoNotifyMsg msg= (PhotoNotifyMsg) o;
        Intent intent=new Intent();
        intent.setClass(this, PhotoDetailActivity.class);
        intent.putExtra("extra.photo.prise_user",msg.userInfo);
        intent.putExtra("extra.photo.info",msg.info);
        // The true flag tells the detail screen it was opened from this notification list.
        intent.putExtra("extra.photo.notify",true);
        intent.putExtra("extra.photo.tag",msg.tag);
        startActivity(intent);
    }

    @Override
    protected View getViewImpl(PhotoNotifyMsg msg, int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_notify, parent, false);
            holder = new ViewHolder();
            holder.ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvBBS = (TextView) convertView.findViewById(R.id.tv_bbs);
            holder.tvContacts = (TextView) convertView.findViewById(R.id.tv_contacts);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvPriseCount = (TextView) convertView.findViewById(R.id.tv_prise_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        holder.tvContent.setText(msg.userInfo.nickname);
        // cTime is in seconds, and multiplying by 1000L gives milliseconds in long arithmetic. For
        // example, 1500000000 becomes 1500000000000, which an int product could not hold.
        holder.tvTime.setText(CommonUtil.getFormatTimeByMillionSecond(msg.cTime*1000L,"MM月-dd号"));
        if(msg.userInfo.addressFriendsnum >0){
            holder.tvContacts.setVisibility(View.VISIBLE);
            holder.tvContacts.setText(msg.userInfo.addressFriendsnum+"");
        }else {
            holder.tvContacts.setVisibility(View.GONE);
        }
        if(msg.userInfo.orgId!=0){
            holder.tvBBS.setVisibility(View.VISIBLE);
            holder.tvBBS.setText(msg.userInfo.orgCname);
        }else {
            holder.tvBBS.setVisibility(View.GONE);
        }
        // The count label is shown selected when the user in the notification is the same as the
        // tag's fromjid.
        if(msg.userInfo.jid.equals(msg.tag.fromjid)){
            holder.tvPriseCount.setSelected(true);
        }else {
            holder.tvPriseCount.setSelected(false);
        }
        holder.tvPriseCount.setText(msg.tag.tag);
        // The default avatar is set first so a recycled row does not show the previous user's
        // picture while the new one loads.
        holder.ivAvatar.setImageResource(R.drawable.global_default_boy_g);
        // Read notifications show the name in gray, unread ones in black.
        if(msg.mMsg.is_read) {
            holder.tvContent.setTextColor(Color.GRAY);
        } else {
            holder.tvContent.setTextColor(Color.BLACK);
        }
        ImageLoader.getInstance().displayImage(MediaManager.buildDownloadUrl(msg.userInfo.avatar, true, "avatar"), holder.ivAvatar);
        return convertView;
    }

    private class ViewHolder{
        private ImageView ivAvatar;
        private ImageView ivBackGround;
        private TextView tvContent;
        private TextView tvBBS;
        private TextView tvContacts;
        private TextView tvTime;
        private TextView tvPriseCount;
    }
}
