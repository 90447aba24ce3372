/*
 * Renders group system events in the chat list: invitations, renames, nickname changes, QR-code
 * joins and several text-only notices. createView inflates one shared layout, and handleData casts
 * the item and calls bindMessage. bindMessage fetches the group from the cache, parses its member
 * list, then switches on msgtype to fill the avatar, the text views and the visibility of the row
 * layouts. Each branch sets visibility explicitly because a holder can be rebound to a different
 * message type. Avatar taps go to the small listener classes that open a profile, or are cleared
 * when there is no single person to show.
 */
package com.lorvelix.chat.msgitem;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.message.MessageHelper;
import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.db.model.GroupInfo;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.group.GroupMessageEngine;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.JsonUtils;
import com.lorvelix.utils.image.BitmapUtils;

import org.json.JSONArray;
import org.json.JSONObject;

@ViewHolder(type = 10020)
public class GroupSystemMsgHolder extends BaseMessageHolder {

    @AndroidView(R.id.avatar)
    private ImageView avatarView;
    @AndroidView(R.id.content)
    private TextView contentView;
    @AndroidView(R.id.sub_content)
    private TextView subContentView;
    @AndroidView(R.id.single_content)
    private TextView singleContentView;
    @AndroidView(R.id.pure_content)
    private TextView pureContentView;
    @AndroidView(R.id.avatar_item)
    private View avatarItem;
    @AndroidView(R.id.multi_content_layout)
    private View multiContentLayout;

    @Override
    protected View createView(ViewGroup parent, LayoutInflater layoutInflater, IItemData item) {
        return createItemView(parent, layoutInflater, (QdGroupMsg) item);
    }


    @Override
    public void handleData(IItemData iItemData, int position) {
        QdGroupMsg msg = (QdGroupMsg)iItemData;
        bindMessage(msg, position);
    }

    /**
     * A msgtype with no branch below leaves every view as the previous bind set it.
     */
    public void bindMessage(QdGroupMsg message, int pos){
        // The signed-in user's jid, or null when no user is set; it is used to show the localized
        // "you" label in place of a nickname.
        String jid = CurrentUser.getUser() != null ? CurrentUser.getUser().jid : null;
        // When the group is missing from the cache, nothing is bound and the reused view keeps its
        // old content.
        GroupInfo groupInfo = GroupInfoCache.getInstance().getGroup(message.gid, true);
        if (groupInfo == null) return;
        // Parsed group members; branches pass this to resolveAvatar to find a member's avatar by
        // jid.
        JSONArray array = JsonUtils.parseArray(groupInfo.member);
        // Invitation: content carries an inviter object and a members array.
        if (message.msgtype == 1006) {
            StringBuilder names = new StringBuilder();
            JSONObject content = JsonUtils.parseObject(message.content);
            JSONObject inviter = content.optJSONObject("inviter");
            JSONArray members = content.optJSONArray("members");
            // Builds a "、"-separated list. The current user appears as "you", the inviter is
            // skipped if also listed, and everyone else gets their display nick. Example: members
            // [me, A] give "you、A、" before the trailing separator is trimmed.
            for (int i = 0; i < members.length(); ++i) {
                JSONObject item = members.optJSONObject(i);
                if (item.optString("jid").equals(jid)) {
                    names.append(context.getResources().getString(R.string.you)).append("、");
                } else if (!inviter.optString("jid").equals(item.optString("jid"))) {
                    names.append(GroupInfo.getDisplayNick(item.optString("jid"), members)).append("、");
                }
            }
            // A single invitee shows their own avatar and links to their profile. Several show a
            // generic add-person icon, and the listener is set to null so one left from a previous
            // bind cannot fire.
            if (members.length() == 1) {
                BitmapUtils.displayAvatar(avatarView, null, GroupMessageEngine.resolveAvatar(members.optJSONObject(0).optString("jid"), array));
                avatarView.setOnClickListener(new AvatarClickListener(this,members));
            } else {
                avatarView.setImageResource(R.drawable.chat_group_add_person);
                avatarView.setOnClickListener(null);
            }

            // Removes the separator appended after the last name.
            if (members.length() > 0) {
                names.delete(names.length() - 1, names.length());
            }

            // The subtitle reads "invited into the group chat by" plus the inviter's display name.
            StringBuilder desc = new StringBuilder();
            desc.append("被")
                    .append(MessageHelper.getMemberDisplayName(context, inviter, message.gid))
                    .append("拉入群聊");
            contentView.setText(names.toString());
            subContentView.setText(desc.toString());
            contentView.setVisibility(View.VISIBLE);
            subContentView.setVisibility(View.VISIBLE);
            singleContentView.setVisibility(View.GONE);
            avatarItem.setVisibility(View.VISIBLE);
            multiContentLayout.setVisibility(View.VISIBLE);
            pureContentView.setVisibility(View.GONE);
        } else if (message.msgtype == 1007
                || message.msgtype == 1008
                || message.msgtype == 9) {
            String text = MessageHelper.getGroupMsgText(context, message);
            pureContentView.setText(text);
            pureContentView.setVisibility(View.GONE);
            avatarItem.setVisibility(View.GONE);
            multiContentLayout.setVisibility(View.GONE);
            pureContentView.setVisibility(View.VISIBLE);
        } else if (message.msgtype == 1013) {
            JSONObject json = JsonUtils.parseObject(message.content);
            String nickNaem = json.optString("group_nickname_new");
            singleContentView.setText("群昵称改为: " + nickNaem);
            BitmapUtils.displayAvatar(avatarView, null, GroupMessageEngine.resolveAvatar(json.optString("jid"), array));
            avatarView.setOnClickListener(new InviterClickListener(this,json,array));
            contentView.setVisibility(View.GONE);
            subContentView.setVisibility(View.GONE);
            singleContentView.setVisibility(View.VISIBLE);
            avatarItem.setVisibility(View.VISIBLE);
            multiContentLayout.setVisibility(View.VISIBLE);
            pureContentView.setVisibility(View.GONE);
        } else if (message.msgtype == 1012) {
            JSONObject json = JsonUtils.parseObject(message.content);
            String name = json.optString("group_name");
            singleContentView.setText("群名称改为: " + name);
            BitmapUtils.displayAvatar(avatarView, null, GroupMessageEngine.resolveAvatar(json.optString("jid"), array));
            avatarView.setOnClickListener(new GroupNameClickListener(this,json,array));
            contentView.setVisibility(View.GONE);
            subContentView.setVisibility(View.GONE);
            singleContentView.setVisibility(View.VISIBLE);
            avatarItem.setVisibility(View.VISIBLE);
            multiContentLayout.setVisibility(View.VISIBLE);
            pureContentView.setVisibility(View.GONE);
        } else if (message.msgtype == 1010
                || message.msgtype == 1011
                || message.msgtype == 1009) {
            String text = MessageHelper.getGroupMsgText(context, message);
            singleContentView.setText(text);
            avatarView.setImageResource(R.drawable.chat_avatar_masked);
            avatarView.setOnClickListener(null);
            contentView.setVisibility(View.GONE);
            subContentView.setVisibility(View.GONE);
            singleContentView.setVisibility(View.VISIBLE);
            avatarItem.setVisibility(View.VISIBLE);
            multiContentLayout.setVisibility(View.VISIBLE);
            pureContentView.setVisibility(View.GONE);
        } else if (message.msgtype == 1021) {
            JSONObject json = JsonUtils.parseObject(message.content);
            String name = MessageHelper.getDisplayNameInGroup(context, json.optString("jid"), message.gid, false);
            String creatorName = MessageHelper.getDisplayNameInGroup(context, json.optString("qr_code_creator_jid"), message.gid, true);
            // "*" marks where the creator's name goes. If the name is empty the literal asterisk
            // stays in the text. Example: creator "X" gives "通过扫描X的二维码加入群聊".
            String desc = "通过扫描*的二维码加入群聊";
            if (!TextUtils.isEmpty(creatorName)) {
                desc = desc.replace("*", creatorName);
            }
            contentView.setText(name);
            subContentView.setText(desc);
            BitmapUtils.displayAvatar(avatarView, null, GroupMessageEngine.resolveAvatar(json.optString("jid"), array));
            avatarView.setOnClickListener(new QrJoinClickListener(this,json,array));
            contentView.setVisibility(View.VISIBLE);
            subContentView.setVisibility(View.VISIBLE);
            singleContentView.setVisibility(View.GONE);
            avatarItem.setVisibility(View.VISIBLE);
            multiContentLayout.setVisibility(View.VISIBLE);
            pureContentView.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates without a parent, so the root view's XML layout parameters are not applied at this
     * point.
     */
    protected View createItemView(ViewGroup parent, LayoutInflater layoutInflater, QdGroupMsg item) {
        return layoutInflater.inflate(R.layout.msg_system_item, null);
    }

}
