/*
 * Shows the message-box conversation list and keeps it up to date. A background Job loads the
 * stored items into mData and the friends into mFriendsMap, keyed by jid. Later items arrive
 * through the engine's message-box notify handler (what 18) and go through addItem. MyAdapter
 * reads both collections directly, and when a row's jid has no friend entry it fetches match info
 * over the network and caches the result. A tap opens ChatActivity for a result, a long press
 * offers deletion, and the observer registered in onCreate is removed in onDestroy.
 */
package com.lorvelix.components.chance.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.chance.db.dao.FriendDAO;
import com.lorvelix.components.chance.db.dao.MessageBoxDAO;
import com.lorvelix.components.chance.db.entity.ChanceMessageBoxItem;
import com.lorvelix.components.chance.db.entity.Friend;
import com.lorvelix.components.chance.engine.ChanceEngine;
import com.lorvelix.components.chance.network.http.data.ChanceRequestData;
import com.lorvelix.components.chance.network.http.data.response.MatchFriendResponse;
import com.lorvelix.components.chance.ui.view.FriendlyView;
import com.lorvelix.components.chance.utils.ChanceUtil;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.group.MediaManager;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.threading.Job;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.tools.EmoticonManager;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.SystemUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class NotifyActivity extends QDActivity {
    @AndroidView(R.id.action_btn_back)
    private ImageView mBtnBack;
    @AndroidView(R.id.lv_msg_box)
    ListView lvMsgBox;
    @AndroidView(com.lorvelix.components.chance.R.id.empty_view)
    View mEmptyView;


    /**
     * Stays null until the first load or addItem; the adapter treats null as an empty list, and
     * the code shown changes it only on the UI thread.
     */
    List<ChanceMessageBoxItem> mData;
    /**
     * Cache of friends keyed by jid; rows use it for avatar and friendliness, and a miss triggers
     * a match-info request in getView.
     */
    HashMap<String, Friend> mFriendsMap = new HashMap<>();

    MyAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTintManager.setStatusBarTintResource(com.lorvelix.components.chance.R.drawable.notify_top_top);
        setContentView(R.layout.activity_chance_notify);
        // Runs after setContentView so the @AndroidView fields can be found in the inflated
        // layout.
        AndroidAutowire.autowire(this, NotifyActivity.class);

        lvMsgBox.setOnItemClickListener(mItemClickListener);
        lvMsgBox.setOnItemLongClickListener(mItemLongClickListener);
        // From now on, messages with what 18 reach addItem through mHandler until onDestroy
        // unregisters it.
        ChanceEngine.getInstance().getMessageBoxNotifyHandler().registerObserver(mHandler);
        mAdapter = new MyAdapter();
        lvMsgBox.setAdapter(mAdapter);

        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });



        // Both DAO queries run off the UI thread; each result goes back through runOnUiThread, so
        // mData and mFriendsMap are only changed on the UI thread.
        new Job() {
            @Override
            protected void run() {
                final List<ChanceMessageBoxItem> list = MessageBoxDAO.queryAll();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result attaches the empty view and leaves mData null, so getCount
                        // returns 0; a non-null list is shown as is, even when empty.
                        if(list == null){
                            lvMsgBox.setEmptyView(mEmptyView);
                        }else {
                            mData = list;
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });

                final List<Friend> friends = FriendDAO.getInstance().queryAllFriends();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Until this runs, any row rendered for a jid not yet in the map takes the
                        // getMatchInfo path in getView.
                        for(int i=0; i<friends.size(); i++){
                            Friend friend = friends.get(i);
                            mFriendsMap.put(friend.jid, friend);
                        }
                    }
                });

            }
        }.start();

    }

    /**
     * Row last tapped; set in the click listener and cleared after every result.
     */
    ChanceMessageBoxItem mSelectItem;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 277 from the child is passed up: requestCode becomes this activity's result and
        // the screen closes.
        if(resultCode == 277){
            setResult(requestCode);
            finish();
        }else if (mSelectItem != null) {
            // The friend is dropped and read again from FriendDAO; if the database has no row for
            // the jid, it stays out of the map and the next getView fetches match info for it.
            Friend f = mFriendsMap.remove(mSelectItem.jid);
            if (f != null) {
                Friend f1 = FriendDAO.getInstance().queryFriendByJid(f.jid);
                if(f1 != null){
                    mFriendsMap.put(f1.jid, f1);
                    if(mAdapter != null)
                        mAdapter.notifyDataSetChanged();
                }
            }
        }

        mSelectItem = null;

    }




    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 18 carrying a ChanceMessageBoxItem is handled; everything else is ignored.
            if (msg.what == 18) {
                if (msg.obj != null && msg.obj instanceof ChanceMessageBoxItem) {
                    ChanceMessageBoxItem item = (ChanceMessageBoxItem) msg.obj;
                    if(mAdapter != null) {
                        addItem(item);
                    }
                }
            }
        }
    };


    /**
     * Puts the conversation at the top. The first item with the same jid is replaced by the new
     * one at index 0, and an item with an unknown jid is added there as a new conversation. One
     * equal to an entry already present changes nothing.
     */
    final void addItem(ChanceMessageBoxItem item){
        // Created on demand so a pushed item can arrive before the initial load finishes.
        if(mData == null){
            mData = new ArrayList<>();
        }

        // contains relies on the item's equals. Example: [A(jid x), B(jid y)] plus new C(jid y)
        // removes B and inserts C first, giving [C, A].
        if(!mData.contains(item)){
            for(int i=0; i<mData.size(); i++){
                ChanceMessageBoxItem t = mData.get(i);
                if(t.jid.equals(item.jid)){
                    mData.remove(i);
                    break;
                }
            }
            mData.add(0, item);
            mAdapter.notifyDataSetChanged();
        }
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final ChanceMessageBoxItem item = mAdapter.getItem(position);

            mSelectItem = item;
            // Only the in-memory count is reset; the notify below hides the unread badge before
            // the chat opens.
            item.msg_count = 0;
                Intent intent = new Intent();
                intent.setClass(NotifyActivity.this, ChatActivity.class);
                // The friend may be null when the jid is not yet in the map.
                intent.putExtra("EXTRA_FRIEND", mFriendsMap.get(item.jid));
                intent.putExtra("EXTRA_TYPE", ChatActivity.TYPE_FROM_NOTIFY);
                mAdapter.notifyDataSetChanged();
                // Request code 1; onActivityResult uses mSelectItem to refresh this friend.
                startActivityForResult(intent, 1);
        }
    };

    Dialog mDeleteDialog;

    private AdapterView.OnItemLongClickListener mItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            final ChanceMessageBoxItem item = mAdapter.getItem(position);

            // Returning true consumes the long press so no click follows; a null item returns
            // false.
            if (item != null) {
                ArrayList<String> ll = new ArrayList<>(2);
                ll.add("删除");
                ll.add("取消");
                mDeleteDialog = DialogUtils.generateListDialog(NotifyActivity.this, ll, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                        mDeleteDialog.dismiss();
                        // Only the first list entry deletes; any other entry just closes the
                        // dialog. The item leaves the list and all stored messages for its jid are
                        // deleted.
                        if (p == 0) {
                            mData.remove(item);
                            if (item != null) {
                                MessageBoxDAO.deleteMsgByJid(item.jid);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
                if (!mDeleteDialog.isShowing()) {
                    mDeleteDialog.show();
                }
                return true;
            }

            return false;
        }
    };

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView tvName;
        TextView tvContent;
        TextView tvTime;
        TextView tvUnreadCount;
        FriendlyView ivAvatar;
        ImageView stateIV;
    }


    /**
     * Reads mData and mFriendsMap directly, so callers must call notifyDataSetChanged after
     * changing them.
     */
    class MyAdapter extends BaseAdapter {

        private MyAdapter() {}

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public ChanceMessageBoxItem getItem(int position) {
            return mData == null ? null : mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change when addItem inserts at the top.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated only when no recycled view exists; the avatar ring colors and 3dp
            // width are set once at that point.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chance_notify, null);
                holder = new ViewHolder();
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);

                holder.ivAvatar = (FriendlyView) convertView.findViewById(R.id.iv_avatar);
                holder.ivAvatar.setColor(getResources().getColor(R.color.color_ffbc4b_20t), getResources().getColor(R.color.color_ffbc4b));
                holder.ivAvatar.setWidth(SystemUtils.dpToPx(parent.getContext(), 3f));
                holder.tvUnreadCount = (TextView) convertView.findViewById(R.id.tv_uc);

                holder.stateIV = (ImageView) convertView.findViewById(R.id.msg_status_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ChanceMessageBoxItem item = getItem(position);
            if (item != null) {
                holder.tvName.setText(item.title);
                // Direction 0 shows a status icon for stat 0, 1 or 2; any other stat keeps
                // whatever image the recycled view last showed.
                if(item.direct == 0){
                    holder.stateIV.setVisibility(View.VISIBLE);
                    switch (item.stat){
                        case 0:
                            holder.stateIV.setImageResource(R.drawable.message_wait_s);
                            break;
                        case 1:
                            holder.stateIV.setImageResource(R.drawable.message_list_icon_sent);
                            break;
                        case 2:
                            holder.stateIV.setImageResource(R.drawable.global_icon_error_warning);
                            break;
                    }
                }else {
                    holder.stateIV.setVisibility(View.GONE);
                }

                // Cleared first so a recycled row does not briefly show the previous avatar.
                holder.ivAvatar.setImageBitmap(null);
                boolean dl = false;
                // dl records that the item's own icon is being loaded, so the friend avatar below
                // does not overwrite it.
                if(!TextUtils.isEmpty(item.icon)) {
                    dl = true;
                    ImageLoader.getInstance().displayImage(MediaManager.getDownloadUrl(item.icon, "avatar"), holder.ivAvatar);
                }

                // A map miss requests match info each time the row is drawn, until a response is
                // stored. On success the friend is saved to the database, added to the map on the
                // UI thread, and the list redraws through the map branch. Failures are ignored.
                if (mFriendsMap.containsKey(item.jid)) {
                    final Friend friend = mFriendsMap.get(item.jid);
                    if(!dl)
                     ChanceUtil.setFriendAvatar(friend, holder.ivAvatar);
                    holder.ivAvatar.setProgress(friend.friendly);
                } else {
                    ChanceRequestData requestData = new ChanceRequestData();
                    requestData.getMatchInfo(item.jid, new NetCallback<MatchFriendResponse, String>() {
                        @Override
                        public void onSuccess(MatchFriendResponse data) {
                            if (data != null && data.match != null) {
                                final Friend friend = Friend.fromMatchInfo(data.match);
                                FriendDAO.getInstance().saveOrUpdate(friend);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mFriendsMap.put(friend.jid, friend);
                                        if(mAdapter != null)
                                            mAdapter.notifyDataSetChanged();
                                    }
                                });

                            }
                        }

                        @Override
                        public void onFailed(String error) {

                        }
                    });
                }
                // A formatting exception is only printed, and the row keeps the text of the
                // recycled view.
                try {
                    holder.tvContent.setText(EmoticonManager.getInstance(parent.getContext()).toSpannableScaled(ChanceUtil.getDesByMsgType(item.msgtype, item.content, item.direct), holder.tvContent.getTextSize()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.tvTime.setText(getFormatTime(item._time));

                if (item.msg_count > 0) {
                    holder.tvUnreadCount.setVisibility(View.VISIBLE);
                    holder.tvUnreadCount.setText("" + item.msg_count);
                } else {
                    holder.tvUnreadCount.setVisibility(View.GONE);
                }
                 // Runs for every row after the avatar calls above.
                 ChanceUtil.setAvatar(item.icon, item.extra, holder.ivAvatar);
            }
            return convertView;
        }
    }


    /**
     * time is in seconds. Examples: interval 0 or negative gives the 1-second text; 45 gives 45
     * seconds; 125 gives 2 minutes; 90000 gives 1 day. From one hour up to one day it shows the
     * clock time: 15:07 prints the afternoon marker, then 3:7, because minutes are not
     * zero-padded. Hour 12 gets the morning marker.
     */
    private String getFormatTime(long time) {
        long interval = (System.currentTimeMillis() / 1000 - time);
        StringBuilder sb = new StringBuilder();
        if (interval < 1) {
            sb.append("1秒前");
        } else if (interval < 60) {
            sb.append(interval).append("秒前");
        } else if (interval < 60 * 60) {
            sb.append((int) (interval / 60)).append("分钟前");
        } else if (interval >= 60 * 60 * 24) {
            sb.append((int) interval  / 60 /60 /24).append("天前");
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time * 1000);
            int h = calendar.get(Calendar.HOUR_OF_DAY);
            if (h <= 12) {
                sb.append("上午").append(h).append(":");
            } else {
                sb.append("下午").append(h - 12).append(":");
            }
            sb.append(calendar.get(Calendar.MINUTE));
        }

        return sb.toString();
    }


    @Override
    public void onDestroy() {
        // Unregistered before super so the handler stops receiving pushes for a destroyed screen.
        ChanceEngine.getInstance().getMessageBoxNotifyHandler().unRegisterObserver(mHandler);
        super.onDestroy();
    }
}
