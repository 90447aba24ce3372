package com.lorvelix.components.drift.ui.v2.activity.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.components.chance.utils.ChanceUtil;
import com.lorvelix.components.drift.R;
import com.lorvelix.components.drift.db.dao.DriftMsgIndexDAO;
import com.lorvelix.components.drift.db.entity.DriftMessageIndex;
import com.lorvelix.components.drift.engine.DriftMsgEngine;
import com.lorvelix.components.drift.ui.activity.ReplyChatActivity;
import com.lorvelix.components.drift.ui.view.MsgIndexDeleteItemView;
import com.lorvelix.components.drift.utils.DriftUtil;
import com.lorvelix.group.MediaManager;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.threading.Job;
import com.lorvelix.ui.fragment.QDFragment;
import com.lorvelix.ui.view.DialogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.List;

/**
 * Replies tab of DriftActivity: the talks about bottles, newest first (at most 50), each opening
 * ReplyChatActivity; a long press blocks the talk. The tab fades in as it is swiped to.
 */
public class ReplyFragment extends QDFragment {

    private View mRootView;
    private ListView mListView;
    private View mEmptyIv;
    private View mEmptyTv;
    private MsgAdapter mAdapter = new MsgAdapter();
    private List<DriftMessageIndex> mData;
    private Dialog mMenuDialog;
    private int mLongClickPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_components_drift_reply, container, false);
        mListView = (ListView) mRootView.findViewById(R.id.drift_msg_listview);
        mEmptyIv = mRootView.findViewById(R.id.drift_msg_list_empty_iv);
        mEmptyTv = mRootView.findViewById(R.id.drift_msg_list_empty_tv);
        mListView.setAdapter(mAdapter);
        loadData();
        return mRootView;
    }

    /**
     * Reloads the talks from the database off the main thread.
     */
    public void loadData() {
        new Job() {
            @Override
            protected void run() {
                final List<DriftMessageIndex> data = DriftMsgIndexDAO.queryAll(0, 50);
                if (mRootView == null) {
                    return;
                }
                mRootView.post(new Runnable() {
                    @Override
                    public void run() {
                        mData = data;
                        boolean empty = mData == null || mData.isEmpty();
                        mEmptyIv.setVisibility(empty ? View.VISIBLE : View.GONE);
                        mEmptyTv.setVisibility(empty ? View.VISIBLE : View.GONE);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }.start();
    }

    /**
     * Pager position between the bottle tab (0, hidden) and this tab (1, opaque).
     */
    public void updateAlpha(float alpha) {
        if (mRootView != null) {
            mRootView.setAlpha(Math.max(0f, Math.min(1f, alpha)));
        }
    }

    final void readItem(DriftMessageIndex index) {
        if (index.msg_unreadnum > 0) {
            index.msg_unreadnum = 0;
            DriftMsgIndexDAO.updateState(index.talker_jid, index.bottle_md5, index.msg_status, 0);
            mAdapter.notifyDataSetChanged();
        }
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DriftMessageIndex index = mData.get(((ViewHolder) v.getTag()).position);
            Intent intent = new Intent(getActivity(), ReplyChatActivity.class);
            intent.putExtra("ACTION_TYPE_KEY", 0);
            intent.putExtra("EXTRA_MSGINDEX", index);
            startActivity(intent);
            readItem(index);
        }
    };

    private View.OnLongClickListener mLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            mLongClickPosition = ((ViewHolder) v.getTag()).position;
            if (mMenuDialog == null) {
                List<String> items = Arrays.asList(getResources().getStringArray(R.array.shield_msg_list));
                mMenuDialog = DialogUtils.generateListDialog(getActivity(), items,
                        getString(R.string.drift_main_title_text), new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                mMenuDialog.dismiss();
                                if (position == 0 && mLongClickPosition < mData.size()) {
                                    DriftMsgEngine.getInstance().deleteMsgIndexAdd2Black(mData.remove(mLongClickPosition));
                                    if (mData.isEmpty()) {
                                        mEmptyIv.setVisibility(View.VISIBLE);
                                        mEmptyTv.setVisibility(View.VISIBLE);
                                    }
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        });
            }
            mMenuDialog.show();
            return true;
        }
    };

    static class ViewHolder {
        TextView tvName;
        TextView tvTime;
        ImageView ivAvatar;
        LinearLayout newMsgLayout;
        TextView tvNewMsg;
        int position;
    }

    class MsgAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public DriftMessageIndex getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = new MsgIndexDeleteItemView(parent.getContext());
                ViewHolder holder = new ViewHolder();
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                holder.ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
                holder.newMsgLayout = (LinearLayout) convertView.findViewById(R.id.new_msg_layout);
                holder.tvNewMsg = (TextView) convertView.findViewById(R.id.new_msg_tv);
                convertView.setTag(holder);
                convertView.setOnClickListener(mClickListener);
                convertView.setOnLongClickListener(mLongClickListener);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.position = position;
            DriftMessageIndex index = getItem(position);
            String nickName = index.nick_name;
            String gender = index.msg_gender;
            String city = index.msg_city;
            String avatarMd5 = index.msg_avatar_url;
            // bottle type "1": the talk shows the bottle owner's info
            if ("1".equals(index.bottle_type)) {
                city = index.bottle_city;
                nickName = index.bottle_nickname;
                gender = index.bottle_gender;
                avatarMd5 = index.bottle_avatar;
            }
            city = DriftUtil.getCity(city);
            if (TextUtils.isEmpty(city)) {
                city = getString(R.string.drift_default_city_name);
            }
            holder.tvTime.setText(city + " | " + DriftUtil.getFormatTime(index._time * 1000L));
            holder.tvName.setText(DriftUtil.hideNickname(TextUtils.isEmpty(nickName) ? index.msg_jid : nickName));
            if (!TextUtils.isEmpty(avatarMd5)) {
                ImageLoader.getInstance().displayImage(MediaManager.buildDownloadUrl(avatarMd5, true, "avatar"), holder.ivAvatar);
            } else if (!TextUtils.isEmpty(gender)) {
                holder.ivAvatar.setImageResource(ChanceUtil.getDefaultDrawId(gender, false));
            } else {
                holder.ivAvatar.setImageResource(ChanceUtil.getDefaultDrawId(CurrentUser.getUserInfo().gender, true));
            }
            if (index.msg_unreadnum > 0) {
                holder.newMsgLayout.setVisibility(View.VISIBLE);
                holder.tvNewMsg.setText(index.msg_unreadnum + "");
            } else {
                holder.newMsgLayout.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
