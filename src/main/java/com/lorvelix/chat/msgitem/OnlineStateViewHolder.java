/*
 * Shows a row for a chat partner's live activity: their avatar, plus an animated icon chosen by
 * the activity state. Binding looks up the user's cached info by jid and stores that jid as the
 * avatar's tag. ProfileOpenListener later reads the tag to open the profile screen, so the tag
 * must be set before the click can happen.
 */
package com.lorvelix.chat.msgitem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.entity.OnlineStateMsg;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.QDAnimUtils;
import com.lorvelix.utils.image.BitmapUtils;

@ViewHolder(type = 3)
public class OnlineStateViewHolder extends BaseMessageHolder {

    @AndroidView(R.id.avatar)
    private ImageView avatarView;

    @AndroidView(R.id.msg_state_iv)
    private ImageView msgStateView;

    @Override
    protected View createView(ViewGroup parent, LayoutInflater inflater, IItemData data) {
        // The cast requires the adapter to hand this holder only OnlineStateMsg items, which the
        // type 3 registration is meant to ensure.
        return onCreateView(parent, inflater, (OnlineStateMsg) data);
    }

    @Override
    public void handleData(IItemData iData, int position) {
        bindOnlineState((OnlineStateMsg) iData, position);
    }


    protected View onCreateView(ViewGroup parent, LayoutInflater inflater, OnlineStateMsg msg) {
        // Inflated with no parent, so the root view's layout attributes are not resolved against
        // the list.
        View retv = inflater.inflate(R.layout.msg_online_state, null);
        return retv;
    }

    public void bindOnlineState(OnlineStateMsg om, int position) {

        UserInfo info = UserInfoCache.getInstance().getUserInfo(om.jid, true);
        // With no cached info, null gender and avatar are passed on, and displayAvatar decides
        // what to show.
        String gender = null, avatar = null;
        if (info != null) {
            gender = info.gender;
            avatar = info.avatar;
        }
        BitmapUtils.displayAvatar(avatarView, gender, avatar);
        // The jid tag is the only data ProfileOpenListener receives.
        avatarView.setTag(om.jid);
        avatarView.setOnClickListener(new ProfileOpenListener(this));
        // the state picks the frame animation: input, camera or audio
        if (om.state == 5) {
            QDAnimUtils.doFrameAnim(msgStateView, R.anim.msg_online_input_anim);
        } else if (om.state == 6) {
            QDAnimUtils.doFrameAnim(msgStateView, R.anim.msg_online_camera_anim);
        } else if (om.state == 8) {
            QDAnimUtils.doFrameAnim(msgStateView, R.anim.msg_online_audio_anim);
        }

    }

}
