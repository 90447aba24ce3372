/*
 * View holder for buddy-operation notices (type 10019). handleData casts the item to QdOneMsg, and
 * bindMessage fills the avatar, the text and the add button according to msgtype and, for msgtype
 * 20, according to a JSON content field. The add button uses an AddBuddyClickListener that is
 * built once per holder with the user looked up on the first bind. When tapped, that listener asks
 * UserRequester to add the user, passing an AddBuddyCallback.
 */
package com.lorvelix.chat.msgitem;

import android.text.TextUtils;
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
import com.lorvelix.group.UserRequester;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.tools.EmoticonManager;
import com.lorvelix.utils.JsonUtils;
import com.lorvelix.utils.image.BitmapUtils;

import org.json.JSONObject;

@ViewHolder(type = 10019)
public class BuddyOperViewHolder extends BaseMessageHolder {
    @AndroidView(R.id.avatar)
    private ImageView avatarView;

    @AndroidView(R.id.content)
    private TextView contentView;

    @AndroidView(R.id.add_buddy_btn)
    private ImageView addButton;

    /**
     * Created on the first bindMessage and then kept, so after the holder is rebound to another
     * message the button still targets the user from that first bind.
     */
    private AddBuddyClickListener actionListener;

    @Override
    protected View createView(ViewGroup parent, LayoutInflater inflater, IItemData data) {
        // The data is only cast; inflateView always returns the same layout, whatever the message.
        return inflateView(parent, inflater, (QdOneMsg) data);
    }

    @Override
    public void handleData(IItemData item, int position) {
        bindMessage((QdOneMsg)item, position);
    }

    public void bindMessage(QdOneMsg msg, int position) {
        // A null message leaves every view as the previous bind left it.
        if (msg == null) {
            return;
        }

        UserInfo user = UserInfoCache.getInstance().getUserInfo(msg.jid, true);
        if (actionListener == null) {
            actionListener = new AddBuddyClickListener(user);
        }
        // msgtype 7 shows a fixed approval string through EmoticonManager and hides the button;
        // msgtypes other than 7 and 20 change no view at all.
        if (msg.msgtype == 7) {
            String avatar = user != null ? user.avatar : null;
            BitmapUtils.displayAvatar(avatarView, null, avatar);
            avatarView.setOnClickListener(new BuddyAvatarClickListener(this, msg, user));
            contentView.setText(EmoticonManager.getInstance(context).toSpannable(context.getResources().getText(
                            R.string.approve_buddy_str)
            ));
            addButton.setVisibility(View.GONE);
        } else if (msg.msgtype == 20) {
            String avatar = user != null ? user.avatar : null;
            BitmapUtils.displayAvatar(avatarView, null, avatar);
            avatarView.setOnClickListener(new BuddyAvatarClickListenerAlt(this, msg, user));
            // Content that cannot be turned into an object ends binding here: the avatar and its
            // listener are already set, but the text and the button are left unchanged.
            JSONObject obj = JsonUtils.toJsonObject(msg.content);
            if (obj == null) {
                return;
            }
            // optInt gives 0 when type is absent, which matches none of the branches below, so the
            // text and the button stay as before.
            int type = obj.optInt("type");
            // When the cached user has no avatar, an avatar string from the content is displayed
            // and assigned to the UserInfo that the cache returns.
            if (TextUtils.isEmpty(avatar)) {
                String temp = obj.optString("avatar");
                if (!TextUtils.isEmpty(temp)) {
                    avatar = temp;
                    UserInfo userInfo = UserInfoCache.getInstance().getUserInfo(msg.jid, true);
                    if (userInfo != null) {
                        userInfo.avatar = temp;
                    }
                    BitmapUtils.displayAvatar(avatarView, null, avatar);
                }
            }
            // Types 1 to 3 build the text from the nickname (type 1 also adds the name in
            // parentheses) and show the add button; types 4 and 5 show fixed emoticon text scaled
            // to the content's text size and hide the button.
            if (type == 1) {
                StringBuilder sb = new StringBuilder();
                sb.append(obj.optString("nickname")).append(" (").append(obj.optString("name"))
                        .append(")来伙星啦");
                contentView.setText(sb.toString());
                addButton.setVisibility(View.VISIBLE);
                addButton.setOnClickListener(actionListener);
            } else if (type == 2) {
                StringBuilder sb = new StringBuilder();
                sb.append(obj.optString("nickname")).append(" ")
                        .append("应邀来伙星啦");
                contentView.setText(sb.toString());
                addButton.setVisibility(View.VISIBLE);
                addButton.setOnClickListener(actionListener);
            } else if (type == 3) {
                StringBuilder sb = new StringBuilder();
                sb.append(obj.optString("nickname")).append(" ").append("快加我吧");
                contentView.setText(sb.toString());
                addButton.setVisibility(View.VISIBLE);
                addButton.setOnClickListener(actionListener);
            } else if (type == 4) {
                contentView.setText(EmoticonManager.getInstance(context).toSpannableScaled(
                        "我应邀来伙星啦，我们已经是好友了/EM011",
                        contentView.getTextSize()));
                addButton.setVisibility(View.GONE);
            } else if (type == 5) {
                contentView.setText(EmoticonManager.getInstance(context).toSpannableScaled(
                        "我们已经是好友了/EM011",
                        contentView.getTextSize()));
                addButton.setVisibility(View.GONE);
            }
        }
    }

    protected View inflateView(ViewGroup parent, LayoutInflater inflater, QdOneMsg msg) {
        // Inflated with a null root, so the layout_ attributes on the XML root are not resolved
        // against parent.
        return inflater.inflate(R.layout.msg_buddy_oper, null);
    }

    /**
     * Holds the user it was built with; bindMessage creates only one per holder.
     */
    class AddBuddyClickListener implements View.OnClickListener {
        private UserInfo user;

        public AddBuddyClickListener(UserInfo user) {
            this.user = user;
        }

        @Override
        public void onClick(View v) {
            // A null user makes the tap do nothing; otherwise the request passes jid, nickname and
            // avatar, then null and 0.
            if (user != null) {
                UserRequester.getInstance().addBuddy(user.jid, user.nickname,
                        user.avatar, null, 0, new AddBuddyCallback(this));
            }
        }
    }
}
