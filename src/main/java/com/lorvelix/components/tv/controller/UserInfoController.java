/*
 * Binds one user's card in a TV list: the constructor finds the child views once, and setData
 * fills them for a given jid and wires click handling. Text is chosen from the live or replay
 * flag, location, room count, organization and common-friend count. The avatar is reloaded only
 * when the jid changes. The click listeners read mJid when tapped, so they always act on the
 * latest bound user.
 */
package com.lorvelix.components.tv.controller;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.components.tv.controller.activity.TVListActivity;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.ProfileActivity;
import com.lorvelix.utils.image.BitmapUtils;

public class UserInfoController {

    Context mContext;

    private ImageView mIVAvatar;
    private TextView mTVPlayState;
    private TextView mTVLocation;
    private TextView mTVFriend;
    private TextView mTVGroup;
    private TextView mTVShowNum;

    /**
     * mJid holds the jid from the last setData. It is used to skip reloading the avatar and is
     * read by both click handlers at click time.
     */
    String mJid;
    private View mBtnDetail;
    private View mContainer;


    public UserInfoController(View container){

        mContext = container.getContext();

        mIVAvatar = (ImageView) container.findViewById(R.id.iv_avatar);
        // mContainer is the avatar's parent, not the container passed in, and it receives the tag
        // and the row click.
        mContainer = (View)mIVAvatar.getParent();
        mTVPlayState = (TextView) container.findViewById(R.id.tv_play_state);
        mTVLocation = (TextView) container.findViewById(R.id.tv_location);
        mBtnDetail = container.findViewById(R.id.iv_arrow);
        mTVShowNum = (TextView) container.findViewById(R.id.tv_show_num);
        mTVGroup = (TextView) container.findViewById(R.id.tv_common_group);
        mTVFriend = (TextView) container.findViewById(R.id.tv_common_friends);
    }

    public void setData(String jid,boolean isReplay,String loc,int friendCount,String org,boolean island,int room,String gender,String avatarName,View.OnClickListener listener){

        // The view is selected when live, so state-based resources can style live and replay
        // differently.
        mTVPlayState.setSelected(!isReplay);
        if (isReplay) {
            mTVPlayState.setText("REPLAY ");
        } else {
            mTVPlayState.setText("LIVE ");
        }

        // The avatar is reloaded only on the first bind or when the jid differs from the last one.
        // jid must be non-null here because equals is called on it.
        if (TextUtils.isEmpty(mJid) || !mJid.equals(jid)){
            if (jid.equals(CurrentUser.getUser().jid)){
                BitmapUtils.displayLocalAvatar(mIVAvatar);
            }else {
                BitmapUtils.displayAvatarOrDefault(mIVAvatar, gender, true, avatarName, true);
            }
        }

        mJid = jid;

        if (TextUtils.isEmpty(loc)) {
            mTVLocation.setText(QDApplication.getContext().getString(R.string.default_location));
        } else {
            mTVLocation.setText(loc);
        }

        // The room count wins when positive. Otherwise the label marks the card as the current
        // user's own TV, or as a gendered label from UserInfo.isGirl.
        if (room > 0) {
            mTVShowNum.setText(room + "个直播");
        } else if (jid.equals(CurrentUser.getUser().jid)) {
            mTVShowNum.setText("我的TV");
        } else {
            mTVShowNum.setText(UserInfo.isGirl(gender) ? "她的TV" : "他的TV");
        }

        //organization
        if (TextUtils.isEmpty(org)) {
            mTVGroup.setVisibility(View.GONE);
        } else {
            mTVGroup.setText(org);
            mTVGroup.setVisibility(View.VISIBLE);
        }
        //common friends
        if (friendCount > 0) {
            String friendText;
            // Large counts are capped in the text, so 1500 shows as 999+.
            if (friendCount>999) {
                friendText = "999" + "+" + "个共同通讯录好友";
            }else {
                friendText = friendCount + "个共同通讯录好友";
            }
            mTVFriend.setText(friendText);
            mTVFriend.setVisibility(View.VISIBLE);
        } else {
            mTVFriend.setVisibility(View.GONE);
        }

        // The avatar opens a profile only for the current user, when the island flag is set, or
        // when there is an organization or common friends. In every other case the listener is
        // cleared so a reused view does not keep the previous one.
        if (island || !TextUtils.isEmpty(org) || friendCount > 0 || jid.equals(CurrentUser.getUser().jid)) {
            mIVAvatar.setOnClickListener(mAvatarClickListener);
        }else {
            //解除click
            mIVAvatar.setOnClickListener(null);
        }

        // The jid is stored as the tag so that a caller-supplied listener can read it from the
        // clicked view.
        mContainer.setTag(jid);

        if (listener == null){
            // The default action opens TVListActivity for mJid, read at click time rather than
            // captured here.
            mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, TVListActivity.class);
                    intent.putExtra("jid", mJid);
                    mContext.startActivity(intent);
                }
            });
        }else {
            mContainer.setOnClickListener(listener);

        }

    }

    /**
     * Opens ProfileActivity for mJid, and only when the clicked view's id is iv_avatar.
     */
    private View.OnClickListener mAvatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.iv_avatar:
                    Intent intent = new Intent();
                    intent.setClass(mContext, ProfileActivity.class);
                    intent.putExtra("jid", mJid);
                    mContext.startActivity(intent);
                    break;
            }
        }
    };

}
