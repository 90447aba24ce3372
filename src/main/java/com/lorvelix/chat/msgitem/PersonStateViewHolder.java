/*
 * Renders a personal status update as a chat row: the author's avatar and the "status" text from
 * the message JSON. The author is the other party unless direct is 0, in which case it is the
 * current user. Tapping the row goes through PersonAvatarClickListener back to openProfile here.
 * openProfile builds the profile Intent with the jid and, when known, the avatar url.
 */
package com.lorvelix.chat.msgitem;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.ProfileActivity;
import com.lorvelix.utils.JsonUtils;
import com.lorvelix.utils.image.BitmapUtils;

import org.json.JSONObject;

@ViewHolder(type = 10023)
public class PersonStateViewHolder extends BaseMessageHolder {

    @AndroidView(R.id.avatar)
    private ImageView avatarView;

    @AndroidView(R.id.content)
    private TextView contentView;

    @AndroidView(R.id.main_layout)
    private View mainLayout;

    @Override
    protected View createView(ViewGroup parent, LayoutInflater inflater, IItemData data) {
        // The cast requires the adapter to give this holder only QdOneMsg items registered under
        // type 10023.
        return onCreateView(parent, inflater, (QdOneMsg) data);
    }

    @Override
    public void handleData(IItemData iData, int position) {
        bindPersonState((QdOneMsg) iData, position);
    }

    protected View onCreateView(ViewGroup parent, LayoutInflater inflater, QdOneMsg msg) {
        // Passing the parent with false resolves the root's layout params against the list without
        // attaching the view, which the adapter does itself.
        View retv = inflater.inflate(R.layout.msg_person_state_item,parent,false);
        return retv;
    }

    public void bindPersonState(QdOneMsg msg, int position) {

        // 加载头像, 根据消息类型加载
        if (msg.direct != 0) {
            UserInfo info = UserInfoCache.getInstance().getUserInfo(msg.jid, true);
            String gender = null, avatar = null;
            if (info != null) {
                gender = info.gender;
                avatar = info.avatar;
            }
            BitmapUtils.displayAvatar(avatarView, gender, avatar);
        } else {
            UserInfo info = CurrentUser.getUserInfo();
            String gender = null, avatar = null;
            if (info != null) {
                gender = info.gender;
                avatar = info.avatar;
            }
            BitmapUtils.displayAvatar(avatarView, gender, avatar);
        }

        // If the content is not parseable JSON, setText is skipped and the text view keeps
        // whatever it last showed; a missing "status" key sets an empty string.
        JSONObject json = JsonUtils.parseObject(msg.content);
        if (json != null) {
            String status = json.optString("status");
            contentView.setText(status);
        }

        // A new listener per bind captures this message, so a recycled row opens the right
        // profile.
        mainLayout.setOnClickListener(new PersonAvatarClickListener(this, msg));

    }

    /**
     * Always marks the profile as opened from a chat; the avatar extra is added only when the
     * caller found one, so the profile screen must cope without it.
     */
    void openProfile(String jid, String avatarUrl) {
        Intent intent = new Intent();
        intent.setClass(context, ProfileActivity.class);
        intent.putExtra("jid", jid);
        intent.putExtra("isChatWith", true);
        if (avatarUrl != null) intent.putExtra("profile.avatar", avatarUrl);
        context.startActivity(intent);
    }

}
