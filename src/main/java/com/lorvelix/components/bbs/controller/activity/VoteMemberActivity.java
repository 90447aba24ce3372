/*
 * Shows who voted on a poll Subject that arrives in the intent as a Serializable extra. The title
 * first shows the sum of the subject's per-option vote counts. In onPostCreate, getVoteInfo
 * fetches the voter list. Its reply, posted to the main thread, replaces the title with the
 * server's total count and fills VoteMemberAdapter. Rows are colour-marked by option only when the
 * current user has voted. Tapping a row copies the voter's fields into a UserInfo and shows it in
 * a UserInfoDialog.
 */
package com.lorvelix.components.bbs.controller.activity;

import android.content.Context;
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

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.bbs.Util;
import com.lorvelix.components.bbs.controller.dialog.UserInfoDialog;
import com.lorvelix.components.bbs.model.net.RequestData;
import com.lorvelix.components.bbs.model.net.data.Subject;
import com.lorvelix.components.bbs.model.net.data.VoteInfo;
import com.lorvelix.components.bbs.model.net.data.VoteOption;
import com.lorvelix.components.bbs.model.net.data.VoteResult;
import com.lorvelix.components.bbs.model.net.data.VoteUserInfoPlus;
import com.lorvelix.components.chance.ui.view.CircleDrawableImageView;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.tools.MainThreadPoster;
import com.lorvelix.utils.image.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class VoteMemberActivity extends QDActivity {

    private static final String TAG = VoteMemberActivity.class.getSimpleName();
    public static final String EXTRA_SUBJECT = "extra.vote.subject";

    /**
     * Passed as the limit argument of the one getVoteInfo request.
     */
    private static final int LIMIT = 1000;

    @AndroidView(R.id.actionbar_title)
    private TextView mTitle;

    @AndroidView(R.id.list_vote_member)
    private ListView mMemberList;

    VoteMemberAdapter mAdapter;
    /**
     * Sent as the starting vote id of the request; nothing in this class changes it, so the
     * request always starts from "0".
     */
    private String mCurrentVoteId = "0";

    private Subject mSubject;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.actionbar_back:
                    onBackPressed();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getIntent()) {
            mSubject = (Subject) getIntent().getSerializableExtra(EXTRA_SUBJECT);
        }
        setContentView(R.layout.activity_components_bbs_vote_member);
        // initView must come first: it runs the autowiring that binds mTitle, which initTitle
        // writes to.
        initView();
        initTitle();
    }

    private void initTitle() {
        ImageView backView = (ImageView) findViewById(R.id.actionbar_back);
        backView.setImageResource(com.lorvelix.components.bbs.R.drawable.navi_back_dark_selector);
        backView.setOnClickListener(mOnClickListener);

        if (mSubject != null) {
            int sum = 0;
            // The title sums the counts across results. For example, counts of 3, 5 and 2 give
            // "10人投票".
            for (VoteResult result : mSubject.voteDetails.results) {
                sum += result.voteCount;
            }
            changeTitle(sum);
        } else {
            mTitle.setText("投票");
        }
    }

    /**
     * Appends the vote suffix to the number, so 10 becomes "10人投票".
     */
    final void changeTitle(int count){
        mTitle.setText(count + "人投票");
    }

    private void initView() {
        AndroidAutowire.autowire(this, this.getClass());
        // The options and the current user's option id let the adapter colour each voter by the
        // option they chose.
        mAdapter = new VoteMemberAdapter(this,mSubject.options,mSubject.voteDetails.myOptionId);
        mMemberList.setAdapter(mAdapter);
        mMemberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The fully qualified name is needed because the imported UserInfo is the db model
                // class with the same simple name.
                com.lorvelix.components.bbs.model.net.data.UserInfo info =
                        new com.lorvelix.components.bbs.model.net.data.UserInfo();
                VoteUserInfoPlus item = mAdapter.getItem(position);
                info.avatar = item.avatar;
                info.deptcName = item.deptName;
                info.deptId = item.deptId;
                info.gender = item.gender;
                info.jid = item.jid;
                info.nickName = item.nickName;
                // The friend count is an int here, but the dialog model takes it as text.
                info.addressFriendsnum = String.valueOf(item.friend2dnum);
                new UserInfoDialog(parent.getContext(),info).show();
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so mAdapter exists before the reply can reach it.
        loadData();
    }

    private void loadData() {
        if (mSubject != null) {
            RequestData requestData = new RequestData();
            requestData.getVoteInfo(String.valueOf(mSubject.orgId),
                    String.valueOf(mSubject.channelId),
                    String.valueOf(mSubject.id),
                    mCurrentVoteId, LIMIT, new NetCallback<VoteInfo, String>() {
                        @Override
                        public void onSuccess(final VoteInfo voteInfo) {
                            // Title and list changes are posted to the main thread because they
                            // touch views.
                            MainThreadPoster.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The server's total replaces the locally summed count shown
                                    // by initTitle.
                                    changeTitle(voteInfo.page.totalcount);
                                    mAdapter.setData(voteInfo.userList);
                                }
                            });
                        }

                        // On failure the list stays empty and the title keeps the locally summed
                        // count.
                        @Override
                        public void onFailed(String errorMsg) {

                        }
                    });
        }
    }

    /**
     * Draws one voter row: name, department with a gender tag, avatar, friend count and an option
     * colour mark.
     */
    static class VoteMemberAdapter extends BaseAdapter {
        private List<VoteUserInfoPlus> mUserList = new ArrayList<>();
        private Context mContext;
        private ArrayList<VoteOption> mVoteOptions = new ArrayList<>();
        /**
         * A value above 0 means the current user has voted, which switches on colour marks for
         * every row.
         */
        private int mMyOptionId;

        public VoteMemberAdapter(Context context, ArrayList<VoteOption> voteOptions,int userOption) {
            mContext = context;
            // Keeps the caller's list itself rather than a copy.
            mVoteOptions = voteOptions;
           mMyOptionId = userOption;
        }

        final void setData(List<VoteUserInfoPlus> userInfos) {
            mUserList.clear();
            mUserList.addAll(userInfos);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mUserList.size();
        }

        @Override
        public VoteUserInfoPlus getItem(int position) {
            return mUserList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bbs_vote_member, parent, false);
                holder.tvFriends = (TextView) convertView.findViewById(R.id.tv_friends);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tvDept = (TextView) convertView.findViewById(R.id.tv_dept);
                holder.ivAvatar = (CircleDrawableImageView) convertView.findViewById(R.id.iv_avatar);
                holder.mColorView = convertView.findViewById(R.id.vote_color_view);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            VoteUserInfoPlus info = getItem(position);
            // The friend count is hidden on the current user's own row, matched by jid.
            if (!CurrentUser.getUser().jid.equals(info.jid)) {
                holder.tvFriends.setVisibility(View.VISIBLE);
                // Concatenating "" makes a String. Passing the int to setText would make it look
                // up a string resource id instead.
                holder.tvFriends.setText(info.friend2dnum + "");
            } else {
                holder.tvFriends.setVisibility(View.GONE);
            }
            holder.tvName.setText(info.nickName);
            // An empty or null department shows "未知" instead.
            if (TextUtils.isEmpty(info.deptName)) {
                holder.tvDept.setText("未知");
            } else {
                holder.tvDept.setText(info.deptName);
            }
            // Puts the gender tag drawable to the right of the department text.
            holder.tvDept.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, UserInfo.isGirl(info.gender) ?
                            mContext.getResources().getDrawable(R.drawable.global_tag_girl_g) :
                            mContext.getResources().getDrawable(R.drawable.global_tag_boy_g), null);
            BitmapUtils.displayAvatarOrDefault(holder.ivAvatar, info.gender, true, info.avatar, true);
            // Util.getOptionColor maps the voter's optionId to one colour resource, used both for
            // the avatar border and for the strip.
            if(mMyOptionId>0){
                holder.ivAvatar.setBorderWidth(3);
                holder.ivAvatar.setPadding(2, 2, 2, 2);
                holder.ivAvatar.setBorderColorResource(Util.getOptionColor(mVoteOptions,info.optionId));
                holder.mColorView.setBackgroundResource(Util.getOptionColor(mVoteOptions,info.optionId));
                holder.mColorView.setVisibility(View.VISIBLE);
            }else{
                // The border width is reset to 0 so that a recycled view drawn earlier with a
                // border loses it.
                holder.ivAvatar.setBorderWidth(0);
                holder.ivAvatar.setPadding(2, 2, 2, 2);
                holder.mColorView.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        static class Holder {
            public TextView tvFriends;
            public TextView tvName;
            public TextView tvDept;
            public CircleDrawableImageView ivAvatar;
            public View mColorView;
        }
    }
}
