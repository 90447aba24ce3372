/*
 * Shows the locally stored forum notifications in a list, lets the user open or delete each one,
 * and keeps unread state in step. onCreateView wires the header buttons and the list listeners,
 * builds the adapter and clears the unread count of one mailbox entry; onActivityCreated then
 * calls loadData, which fills NotifyAdapter from NotifyMsgDAO. NotifyAdapter keeps only message
 * types 1001001 to 1001005, reverses their order and renders each type with its own text and icon.
 * Opening or deleting an item updates both the database and the adapter's in-memory list, then
 * asks the host MainActivity to refresh its notification tips.
 */
package com.lorvelix.components.bbs.controller.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.components.bbs.controller.activity.BBSDetailActivity;
import com.lorvelix.components.bbs.controller.activity.CreateSubjectActivity;
import com.lorvelix.components.bbs.controller.activity.MainActivity;
import com.lorvelix.components.bbs.db.dao.NotifyMsgDAO;
import com.lorvelix.components.bbs.db.entity.NotifyMsg;
import com.lorvelix.components.bbs.model.EntryModel;
import com.lorvelix.components.common.utils.CommonUtil;
import com.lorvelix.connection.MsgCounter;
import com.lorvelix.db.model.MailBox;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.fragment.QDFragment;
import com.lorvelix.ui.tools.EmoticonManager;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.NetworkHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 消息通知
 */
public class NotifyFragment extends QDFragment {

    private final static String TAG = NotifyFragment.class.getSimpleName();
    // views
    private ListView mNotifyList;
    private TextView mTVempty;
    // data
    NotifyAdapter mAdapter;
    /**
     * Held in a field so the listener built inside the dialog can dismiss the dialog that holds
     * it; it is replaced on every long press.
     */
    Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bbs_notify, container, false);
        rootView.findViewById(R.id.btn_home).setOnClickListener(mOnClickListener);
        rootView.findViewById(R.id.btn_edit).setOnClickListener(mOnClickListener);

        mNotifyList = (ListView) rootView.findViewById(R.id.list_notify);

        mTVempty = (TextView) rootView.findViewById(R.id.tv_empty);
        mTVempty.setText("暂无通知");
        // Opening an item needs the network; when offline only a toast is shown and the item stays
        // unread.
        mNotifyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(!NetworkHelper.getInstance().isNetworkAvailable()){
                    showToast(R.string.error_net_falure);
                }else {
                    // The position maps straight into the adapter's filtered, reversed list, so
                    // adding header views to this ListView would shift every lookup by the header
                    // count.
                    NotifyMsg msg = mAdapter.getItem(position);
                    Intent intent = new Intent(getActivity(), BBSDetailActivity.class);
                    intent.putExtra("channel_id", msg.channel_id);
                    intent.putExtra("subject_id", msg.bbs_id);
                    // Types 1001001 and 1001002 also pass load_type 2 and the reply id; 1001001,
                    // 1001003, 1001004 and 1001005 pass the current user's jid; any other type
                    // gets only the channel and subject ids, though the adapter already filters
                    // such types out.
                    switch (msg.msg_type) {
                        case 1001001://评论
                            intent.putExtra("load_type", (byte)2);
                            intent.putExtra("reply_id", msg.reply_id);
                            intent.putExtra("jid", CurrentUser.getUser().jid);
                            break;
                        case 1001002://回复
                            intent.putExtra("load_type", (byte)2);
                            intent.putExtra("reply_id", msg.reply_id);
                            break;
                        case 1001003://投票
                            intent.putExtra("jid", CurrentUser.getUser().jid);
                            break;
                        case 1001004://点赞
                            intent.putExtra("jid", CurrentUser.getUser().jid);
                            break;
                        case 1001005://热帖
                            intent.putExtra("jid", CurrentUser.getUser().jid);
                            break;
                    }
                    startActivity(intent);

                    // Read state is kept per post: one tap marks every notification with the same
                    // bbs_id read in the database, and the matching in-memory items are flipped
                    // only if that update reports success, so list and database agree. Example:
                    // three unread items for one post all switch to the read colour and icon after
                    // any one of them is tapped.
                    if (!msg.is_read) {
                        if (NotifyMsgDAO.updateBBSAllMsgReadState(msg.bbs_id)) {
                            for (int i = 0; i < mAdapter.getCount(); i++) {
                                if (mAdapter.getItem(i).bbs_id == msg.bbs_id) {
                                    mAdapter.getItem(i).is_read = true;
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    ((MainActivity)getActivity()).handleNotifyTips();
                }
            }
        });
        // The position is captured as final so the nested dialog listener acts on the row that was
        // long-pressed.
        mNotifyList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                List<String> items = Arrays.asList(getResources().getStringArray(com.lorvelix.components.bbs.R.array.bbs_del_notify_menus_arr));
                dialog = DialogUtils.generateListDialog(getActivity(), items, "删除该条通知？",
                        new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                                // The row is deleted from the database by its rowid before
                                // removeData, because the rowid is read through the same index
                                // that removeData then drops.
                                if (which == 0) {// 删除通知
                                    NotifyMsgDAO.deleteMsg(mAdapter.getItem(position).rowid);
                                    mAdapter.removeData(position);
                                    ((MainActivity)getActivity()).handleNotifyTips();
                                }
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        });
                dialog.show();
                // Returning true consumes the long press so the normal item click does not also
                // fire.
                return true;
            }
        });
        ((MainActivity)getActivity()).handleNotifyTips();
        // The listeners above only read mAdapter on user input, which can only arrive after this
        // method has returned and the adapter exists.
        mAdapter = new NotifyAdapter(getActivity());
        mNotifyList.setAdapter(mAdapter);
        // Opening this screen clears one mailbox entry's unread count: MsgCounter is reduced by
        // that count first, unless noremind is 1, and only then is the stored count set to 0;
        // doing it the other way round would subtract zero.
        MailBox mailBox = MailBox.queryByMailIdType("20000002", 3);
        if (mailBox != null && mailBox.noremind != 1) {
            MsgCounter.getInstance().reduceNum(mailBox.unread);
        }
        // The stored count is zeroed even when noremind is 1, in which case the global counter is
        // left untouched.
        if (mailBox != null){
            MailBox.updateUnread(mailBox.mail_id, mailBox.mail_type, 0);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadData needs both mAdapter and the root view, and both exist once onCreateView has
        // returned.
        loadData();
    }

    /**
     * 加载本地数据
     */
    public void loadData() {
        // The null checks make loadData do nothing for parts that onCreateView has not built yet.
        if (mAdapter != null)
            mAdapter.setData(NotifyMsgDAO.getAllMsg());
        if (mNotifyList != null) {
            try {
                // getView() is null when the fragment has no view; the catch logs that or any
                // other failure instead of letting it propagate.
                mNotifyList.setEmptyView(getView().findViewById(R.id.empty_view));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Home closes the host activity; edit opens CreateSubjectActivity for the local entry's
     * organisation and its first channel, which needs at least one channel to exist.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_home:
                    getActivity().finish();
                    break;
                case R.id.btn_edit://发布话题
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), CreateSubjectActivity.class);
                    intent.putExtra("org_id", EntryModel.getInstance().getLocalEntry().orgInfo.id);
                    intent.putExtra("channel_id", EntryModel.getInstance().getLocalEntry().channels.get(0).id);
                    getActivity().startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Keeps its own list; setData and removeData are its only writers, and each one notifies the
     * ListView.
     */
    static class NotifyAdapter extends BaseAdapter {

        private Context mContext;
        private List<NotifyMsg> mMsgList = new ArrayList<>();

        public NotifyAdapter(Context context) {
            this.mContext = context;
        }

        /**
         * Replaces the contents in a fixed order: copy, drop unsupported types, reverse, notify.
         * Example: a DAO list [A type 1001001, B type 2000, C type 1001004] becomes [C, A].
         */
        private void setData(List<NotifyMsg> list) {
            mMsgList.clear();
            mMsgList.addAll(list);
            filterData();
            Collections.reverse(mMsgList);
            notifyDataSetChanged();
        }

        private void filterData() {
            Iterator<NotifyMsg> iterator = mMsgList.iterator();
            NotifyMsg msg;
            while (iterator.hasNext()) {
                msg = iterator.next();
                // Keeps only types 1001001 to 1001005 inclusive, the ones getView and the item
                // click handler have cases for.
                if (!(msg.msg_type >= 1001001 && msg.msg_type <= 1001005)) {
                    iterator.remove();
                }
            }
        }

        /**
         * The index is a position in the displayed list; an index outside 0..getCount()-1 throws
         * IndexOutOfBoundsException.
         */
        final void removeData(int index) {
            mMsgList.remove(index);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mMsgList.size();
        }

        @Override
        public NotifyMsg getItem(int position) {
            return mMsgList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they shift after removeData.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Child views are looked up once per new row and cached in a Holder set as the row's
            // tag; recycled rows reuse that Holder.
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bbs_notify, parent, false);
                holder.tvTitleSubject = (TextView) convertView.findViewById(R.id.tv_title_subject);
                holder.tvTitleObject = (TextView) convertView.findViewById(R.id.tv_title_object);
                holder.tvSubTitle = (TextView) convertView.findViewById(R.id.tv_subtitle);
                holder.tvSubtitleExtra = (TextView) convertView.findViewById(R.id.tv_subtitle_extra);
                holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
                holder.ivType = (ImageView) convertView.findViewById(R.id.iv_type);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            NotifyMsg msg = getItem(position);
            // _time is in seconds; multiplying by 1000L keeps the product in long, so values above
            // 2,147,483 seconds cannot overflow int. Example: 1,000,000 s becomes 1,000,000,000
            // ms.
            holder.tvDate.setText(CommonUtil.getFormatTimeByMillionSecond(msg._time * 1000L, "MM月-dd号"));

            // Read rows get color_grey_666666 and unread rows gray_333333, set on every bind
            // because rows are recycled.
            if (msg.msg_type >= 1001001 && msg.msg_type <= 1001005) {
                if (msg.is_read) {
                    holder.tvTitleSubject.setTextColor(mContext.getResources().getColor(R.color.color_grey_666666));
                    holder.tvTitleObject.setTextColor(mContext.getResources().getColor(R.color.color_grey_666666));
                } else {
                    holder.tvTitleSubject.setTextColor(mContext.getResources().getColor(com.lorvelix.qdhuoxing.R.color.gray_333333));
                    holder.tvTitleObject.setTextColor(mContext.getResources().getColor(com.lorvelix.qdhuoxing.R.color.gray_333333));
                }
            }
            // Each case sets the subject text, object text, subtitle, extra visibility and icon,
            // so a recycled row keeps nothing from its previous message.
            switch (msg.msg_type) {
                case 1001001:
                    holder.tvTitleSubject.setText(msg.user_info != null ? msg.user_info.nickName : "");
                    holder.tvTitleObject.setText("回复了你的帖子");
                    showEmojiContent(holder.tvSubTitle, msg.bbs_title);
                    holder.tvSubtitleExtra.setVisibility(View.GONE);
                    if (msg.is_read) {
                        holder.ivType.setImageResource(com.lorvelix.components.bbs.R.drawable.icon_bbs_notify_reply);
                    } else {
                        holder.ivType.setImageResource(com.lorvelix.components.bbs.R.drawable.icon_bbs_notify_reply_new);
                    }
                    break;
                case 1001002:
                    String nickName = "";
                    if(msg.user_info != null){
                        nickName = msg.user_info.nickName;
                        // The replier is shown with a fixed label instead of the nickname when
                        // their jid equals the post author's bbs_jid.
                        if(!TextUtils.isEmpty(msg.bbs_jid) && msg.user_info.jid.equals(msg.bbs_jid)){
                            nickName = "楼主";
                        }
                    }
                    holder.tvTitleSubject.setText(nickName);
                    holder.tvTitleObject.setText("回复了你的回复");
                    showEmojiContent(holder.tvSubTitle, msg.my_reply_content);
                    holder.tvSubtitleExtra.setVisibility(View.GONE);
                    if (msg.is_read) {
                        holder.ivType.setImageResource(com.lorvelix.components.bbs.R.drawable.icon_bbs_notify_reply);
                    } else {
                        holder.ivType.setImageResource(com.lorvelix.components.bbs.R.drawable.icon_bbs_notify_reply_new);
                    }
                    break;
                case 1001003:
                    // Type 1001003 shows vote_count as its leading number.
                    holder.tvTitleSubject.setText(String.valueOf(msg.vote_count));
                    holder.tvTitleObject.setText("人给你的帖子投票");
                    showEmojiContent(holder.tvSubTitle, msg.bbs_title);
                    holder.tvSubtitleExtra.setVisibility(View.GONE);
                    if (msg.is_read) {
                        holder.ivType.setImageResource(com.lorvelix.components.bbs.R.drawable.icon_bbs_notify_vote);
                    } else {
                        holder.ivType.setImageResource(com.lorvelix.components.bbs.R.drawable.icon_bbs_notify_vote_new);
                    }
                    break;
                case 1001004:
                    // Type 1001004 shows comment_count as its leading number.
                    holder.tvTitleSubject.setText(String.valueOf(msg.comment_count));
                    holder.tvTitleObject.setText("人赞了你的帖子");
                    showEmojiContent(holder.tvSubTitle, msg.bbs_title);
                    holder.tvSubtitleExtra.setVisibility(View.GONE);
                    if (msg.is_read) {
                        holder.ivType.setImageResource(com.lorvelix.components.bbs.R.drawable.icon_bbs_notify_like);
                    } else {
                        holder.ivType.setImageResource(com.lorvelix.components.bbs.R.drawable.icon_bbs_notify_like_new);
                    }
                    break;
                case 1001005:
                    holder.tvTitleSubject.setText("");
                    holder.tvTitleObject.setText("恭喜你！你的帖子");
                    showEmojiContent(holder.tvSubTitle, msg.bbs_title);
                    // Only this type shows tv_subtitle_extra; the other cases hide it again
                    // because rows are recycled.
                    holder.tvSubtitleExtra.setVisibility(View.VISIBLE);
                    if (msg.is_read) {
                        holder.ivType.setImageResource(com.lorvelix.components.bbs.R.drawable.icon_bbs_notify_hot);
                    } else {
                        holder.ivType.setImageResource(com.lorvelix.components.bbs.R.drawable.icon_bbs_notify_hot_new);
                    }
                    break;
                // Not reached for data loaded through setData, since filterData removes every
                // other type.
                default:
                    break;
            }
            return convertView;
        }

        private void showEmojiContent(TextView textView, String content) {
            // Passes content through EmoticonManager.toSpannableScaled with the TextView's current
            // text size, so emoticons are sized to match the text.
            textView.setText(EmoticonManager.getInstance(mContext).toSpannableScaled(content, textView.getTextSize()));
        }

        /**
         * Cache of one row's child views, stored as that row's tag.
         */
        static class Holder {
            public TextView tvTitleSubject;
            public TextView tvTitleObject;
            public TextView tvSubTitle;
            public TextView tvSubtitleExtra;
            public TextView tvDate;
            public ImageView ivType;
        }
    }
}
