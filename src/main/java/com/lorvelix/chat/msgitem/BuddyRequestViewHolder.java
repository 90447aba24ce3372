/*
 * View holder for buddy request rows (types 10017 and 10018) that picks the right or left layout
 * by direct. bindContent runs from BaseMsgViewHolder.bind and first calls bindAvatar. For direct 0
 * it then replaces the avatar with the current user's and shows fixed emoticon text. For any other
 * direct value it parses msg.content as JSON, fills the nickname, common-contact text, source line
 * and avatar, and wires the deny and approve buttons to that JSON.
 */
package com.lorvelix.chat.msgitem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.db.model.QdBaseMsg;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.tools.EmoticonManager;
import com.lorvelix.utils.image.BitmapUtils;

import org.json.JSONException;
import org.json.JSONObject;

@ViewHolder(type = {10017, 10018})
public class BuddyRequestViewHolder extends BaseMsgViewHolder {
    @AndroidView(value = R.id.content, required = false)
    private TextView contentView;
    @AndroidView(value = R.id.approve_buddy, required = false)
    private ImageView approveButton;
    @AndroidView(value = R.id.deny_add_buddy, required = false)
    private ImageView denyButton;
    @AndroidView(value = R.id.common_contacts, required = false)
    private TextView commonContactsView;
    @AndroidView(value = R.id.buddy_from, required = false)
    private TextView fromView;

    @Override
    protected View createView(ViewGroup parent, LayoutInflater inflater, QdBaseMsg msg) {
        // The layout is chosen per message, so direct must not change between creating and binding
        // a view.
        if (msg.direct == 0) {
            return inflater.inflate(R.layout.msg_buddy_request_right, null);
        } else {
            return inflater.inflate(R.layout.msg_buddy_request_left, null);
        }
    }

    @Override
    public void bindContent() {
        QdBaseMsg msg = this.msg;
        if (msg == null) {
            return;
        }

        //bind avatar
        bindAvatar(msg);
        if (msg.direct == 0) {
            // This replaces the image bindAvatar just requested. CurrentUser.getUserInfo() must be
            // non-null here, because bindAvatar's early return does not stop this line.
            BitmapUtils.displayAvatar(avatarView, null, CurrentUser.getUserInfo().avatar);
            UserInfo info = UserInfoCache.getInstance().getUserInfo(msg.jid, true);
            String text = "我请求加他为好友，等待同意中/EM019";
            if (info != null && UserInfo.isGirl(info.gender)) {
                text = text.replace("", "");
            }
            contentView.setText(EmoticonManager.getInstance(context).toSpannableScaled(
                    text, contentView.getTextSize()));
        } else {
            try {
                // A content string that is not a JSON object throws JSONException, which is caught
                // below and leaves the views from any earlier bind; missing keys fall back to
                // optString and optInt defaults.
                JSONObject object = new JSONObject(msg.content);
                String nick = object.optString("nickname");
                int common_contact = object.optInt("common_contact");
                final int scenario = object.optInt("scenario");
                String commonText = "";
                commonText = commonText.replace("*", String.valueOf(common_contact));
                // nameView, commonContactsView, denyButton and approveButton are used without null
                // checks, so the left layout must contain all four.
                nameView.setText(nick);
                commonContactsView.setText(commonText);

                if (fromView != null) {
                    // Only scenario 5 shows the source line; every other value, including a
                    // missing key (0), hides it.
                    if (scenario == 5) {
                        fromView.setText("(来源：漂流瓶)");
                        fromView.setVisibility(View.VISIBLE);
                    } else {
                        fromView.setVisibility(View.GONE);
                    }
                }

                BitmapUtils.displayAvatar(avatarView, null, object.optString("avatar"));
                // The listeners are rebuilt on every bind, so they carry this message's parsed
                // JSON and not a recycled row's.
                denyButton.setOnClickListener(new DeleteMsgClickListener(this, object));
                approveButton.setOnClickListener(new ResendClickListener(this, object,
                        nick, msg));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
