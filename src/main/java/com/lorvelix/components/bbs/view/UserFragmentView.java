/*
 * Fills a user profile card and reports clicks on it. The card can be filled from a full user
 * detail through updateData or from a bare user info through initData. Both set the avatar, the
 * name and the gender tag, and show the friends count only for users other than the current one.
 * updateData also sets the like count, the department text and a grid of type 1 medals. Clicks on
 * the info area and the close button go through a click listener to the UserFragmentListener,
 * which must be set first.
 */
package com.lorvelix.components.bbs.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.callback.DebouncedClickListener;
import com.lorvelix.components.bbs.model.net.data.UserDetailResult;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.CircularImageView;
import com.lorvelix.utils.image.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class UserFragmentView extends LinearLayout {

    @AndroidView(R.id.tv_name)
    private TextView mTvName;
    @AndroidView(R.id.tv_dept)
    private TextView mTvDept;
    @AndroidView(R.id.default_avatar)
    private CircularImageView mIvAvatar;
    @AndroidView(R.id.tv_head_count)
    private TextView mTvLike;
    @AndroidView(R.id.tv_friends_num)
    private TextView mTvFriendsNum;
    @AndroidView(R.id.layout_close)
    private View mBtnClose;
    @AndroidView(R.id.my_info_layout)
    private View mInfoLayout;
    @AndroidView(R.id.gridview_medal)
    private GridView mGridView;
    @AndroidView(R.id.layout_medal)
    private View mMedalLayout;

    private UserDetailResult mUserDetail;
    /**
     * Called without a null check on every click, so it must be set through
     * setUserFragmentListener before the info area or close button can be tapped.
     */
    UserFragmentListener mUserFragmentListener;

    /**
     * Callbacks for the two clickable areas: the info area asks to open the profile and the close
     * button asks to close.
     */
    public static interface UserFragmentListener{
        public void onWatchProfile();

        public void onClose();
    }

    public UserFragmentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public UserFragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserFragmentView(Context context) {
        super(context);
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.fragment_user, this);
        AndroidAutowire.autowireView(this, getClass(), getContext());
        mTvLike.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));
        // mOnClickListener is a field initializer, so it already holds its listener here, because
        // Java runs field initializers right after the superclass constructor returns and before
        // init is called.
        mBtnClose.setOnClickListener(mOnClickListener);
        mInfoLayout.setOnClickListener(mOnClickListener);
    }

    /**
     * A null result is stored but changes nothing on screen; a result without userInfo still
     * updates the medal grid.
     */
    public void updateData(UserDetailResult result){
        mUserDetail = result;
        if(mUserDetail != null){
            if(mUserDetail.userInfo != null){
                BitmapUtils.displayAvatar(mIvAvatar, mUserDetail.userInfo.gender, mUserDetail.userInfo.avatar);
                mTvLike.setText(String.valueOf(mUserDetail.headCount));
                mTvName.setText(mUserDetail.userInfo.nickName);
                // A null or empty department shows a fixed fallback text instead.
                if (TextUtils.isEmpty(mUserDetail.userInfo.deptcName)) {
                    mTvDept.setText("未知");
                } else {
                    mTvDept.setText(mUserDetail.userInfo.deptcName);
                }
                // Jids are compared with equals, so the shown user's jid must be non-null; the
                // current user's own card hides the friends count.
                if(mUserDetail.userInfo.jid.equals(CurrentUser.getUser().jid)){
                    mTvFriendsNum.setVisibility(GONE);
                }else{
                    mTvFriendsNum.setText(mUserDetail.userInfo.addressFriendsnum);
                    mTvFriendsNum.setVisibility(VISIBLE);
                }
                // The gender tag is drawn at the right end of the department text at its intrinsic
                // size.
                Drawable drawable = UserInfo.isGirl(mUserDetail.userInfo.gender) ? getContext().getResources().getDrawable(R.drawable.global_tag_girl_g) : getContext().getResources().getDrawable(R.drawable.global_tag_boy_g);
                mTvDept.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }

            // With a null or empty medal list, the medal section keeps whatever visibility it had.
            if(mUserDetail.myMedals != null && !mUserDetail.myMedals.isEmpty()){
                List<UserDetailResult.UserMedal> gridData = new ArrayList<>();
                for (UserDetailResult.UserMedal medal : mUserDetail.myMedals) {
                    // Only type 1 medals go into the grid, so for medals of types 1, 2 and 1 the
                    // grid holds two items.
                    if(medal.type == 1){
                        gridData.add(medal);
                    }
                }
                // If no medal passes the filter, the whole medal section is hidden rather than
                // showing an empty grid.
                if(!gridData.isEmpty()){
                    mMedalLayout.setVisibility(VISIBLE);
                    mGridView.setAdapter(new MedalGridAdapter(getContext(), gridData));
                }else{
                    mMedalLayout.setVisibility(GONE);
                }
            }
        }
    }

    private DebouncedClickListener mOnClickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Ids other than the two registered areas fall through without effect.
            switch (v.getId()){
                case R.id.my_info_layout:
                    mUserFragmentListener.onWatchProfile();
                    break;
                case R.id.layout_close:
                    mUserFragmentListener.onClose();
                    break;
            }
        }
    };


    public void setUserFragmentListener(UserFragmentListener userFragmentListener){
        this.mUserFragmentListener = userFragmentListener;
    }

    /**
     * Grid adapter over a medal list that shows one image per medal, chosen from its medalId.
     */
    public static class MedalGridAdapter extends BaseAdapter {
        private List<UserDetailResult.UserMedal> data;
        private Context mContext;

        public MedalGridAdapter(Context context, List<UserDetailResult.UserMedal> data){
            this.data = data;
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public UserDetailResult.UserMedal getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id, so ids are not stable if the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MedalGridAdapter.Holder holder;
            // New rows are inflated once and tagged with a holder, and recycled rows reuse that
            // holder instead of looking up the image again.
            if(convertView == null){
                holder = new Holder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.bbs_medal_item, parent, false);
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv_medal);
                convertView.setTag(holder);
            }else{
                holder = (Holder)convertView.getTag();
            }
            holder.imageView.setImageResource(com.lorvelix.components.bbs.Util.getMedalDrawIdByType(getItem(position).medalId));
            return convertView;
        }

        static class Holder{
            public ImageView imageView;
        }

        private void setData(List<UserDetailResult.UserMedal> data){
            this.data.clear();
            this.data.addAll(data);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Returns at once on null; otherwise it leaves the like count, the department text and the
     * medal grid as an earlier updateData set them.
     */
    public void initData(com.lorvelix.components.bbs.model.net.data.UserInfo userInfo) {
        if (userInfo == null) return;
        Drawable drawable;
        if(userInfo != null){
            BitmapUtils.displayAvatar(mIvAvatar, userInfo.gender, userInfo.avatar);
            mTvName.setText(userInfo.nickName);
            drawable = UserInfo.isGirl(userInfo.gender) ? getContext().getResources().getDrawable(R.drawable.global_tag_girl_g) : getContext().getResources().getDrawable(R.drawable.global_tag_boy_g);
            mTvDept.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            // Same own-card check as updateData: the friends count is hidden when the jid matches
            // the current user's.
            if(userInfo.jid.equals(CurrentUser.getUser().jid)){
                mTvFriendsNum.setVisibility(GONE);
            }else{
                mTvFriendsNum.setText(userInfo.addressFriendsnum);
                mTvFriendsNum.setVisibility(VISIBLE);
            }
        }
    }
}
