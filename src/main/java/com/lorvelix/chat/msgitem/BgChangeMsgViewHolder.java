/*
 * Renders the notice that a chat's wallpaper changed because someone's score came out on top, as a
 * line of text that ends in a tappable help icon. createView picks the right-hand or left-hand
 * layout from msg.direct, and bindContent builds the sentence from the JSON in msg.content. Group
 * messages read the winner's jid from the "userinfo" object and take a nickname from the cached
 * group's member list. Other messages build a two-party sentence from the bound user. Both paths
 * attach an image span over the trailing padding and a whole-view click listener that receives
 * this holder and the message.
 */
package com.lorvelix.chat.msgitem;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.db.model.GroupInfo;
import com.lorvelix.db.model.QdBaseMsg;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.clickImagespan.ClickableImageSpan;
import com.lorvelix.ui.view.clickImagespan.ClickableMovementMethod;
import com.lorvelix.utils.JsonUtils;
import com.lorvelix.utils.SystemUtils;

import org.json.JSONArray;
import org.json.JSONObject;

@ViewHolder(type = {10025, 10024})
public class BgChangeMsgViewHolder extends BaseMsgViewHolder {

    @AndroidView(R.id.pure_content)
    private TextView contentView;

    @Override
    protected View createView(ViewGroup parent, LayoutInflater inflater, QdBaseMsg msgItem) {
        // direct 0 takes the right-hand layout and any other value takes the left-hand one. Both
        // layouts must contain the pure_content view that contentView is wired to.
        if (msgItem.direct == 0) {
            return inflater.inflate(R.layout.msg_bg_item_right, null);
        } else {
            return inflater.inflate(R.layout.msg_bg_item_left, null);
        }
    }

    @Override
    public void bindContent() {
        if (null == msg)
            return;
        bindAvatar(msg);
        // Group messages take this branch; every other message type gets the two-party sentence
        // below.
        if (msg instanceof QdGroupMsg) {
            JSONObject jsonObject = JsonUtils.parseObject(msg.content);
            // The variable is reused for the nested object. When "userinfo" is absent, nothing is
            // bound beyond the avatar.
            jsonObject = jsonObject.optJSONObject("userinfo");
            if (null != jsonObject) {
                String jid = jsonObject.optString("jid");
                avatarView.setTag(R.id.tag_0, jid);
                GroupInfo groupInfo = GroupInfoCache.getInstance().getGroup(((QdGroupMsg) msg).gid, true);
                String nick = null;
                // Without cached group info, no text or listener is set here, so contentView keeps
                // whatever an earlier binding left in it.
                if (groupInfo != null) {
                    JSONArray infoArray = JsonUtils.parseArray(groupInfo.member);
                    String pr;
                    // When the winner is the current user, both the name and the pronoun become
                    // the first-person "我". Otherwise the pronoun is "他" and the name comes from
                    // the group's member list.
                    if(CurrentUser.getUser().jid.equals(jid)){
                        pr="我";
                        nick="我";
                    }else{
                        pr="他";
                        nick = GroupInfo.getDisplayNick(jid, infoArray);
                    }
                    // An empty display nick falls back to the raw jid, so the sentence always
                    // starts with a name.
                    nick = TextUtils.isEmpty(nick) ? jid : nick;
                    String str = nick + "的分数超过群里所有人，大家的聊天壁纸都换成" + pr + "的啦      ";
                    Drawable drawable = context.getResources().getDrawable(R.drawable.set_bg_icon_help);
                    // The help icon is bounded to a 20dp square converted to pixels. On a
                    // 3x-density screen that is 60 by 60.
                    int px = SystemUtils.dpToPx(context, 20);
                    drawable.setBounds(0, 0, px, px);
                    SpannableString spannableString = new SpannableString(str);
                    ScoreLinkSpan spanClick = new ScoreLinkSpan(this,drawable,0);
                    ClickableImageSpan[] spans = spannableString.getSpans(str.length() - 6, str.length(), ClickableImageSpan.class);
                    if (spans.length != 0) {
                        for (ClickableImageSpan span : spans) {
                            spannableString.removeSpan(span);
                        }
                    }
                    // The span runs from str.length()-6 to str.length()-1, so the icon covers the
                    // first five of the six trailing padding spaces and the last space stays
                    // plain. For a 30-character string that is indices 24 through 28.
                    spannableString.setSpan(spanClick, str.length() - 6, str.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The movement method lets taps reach the clickable span inside the TextView,
                    // while the view-level listener set below handles taps elsewhere on the view.
                    contentView.setMovementMethod(ClickableMovementMethod.getInstance());
                    contentView.setText(spannableString);
                    contentView.setOnClickListener(new GroupChatBgClickListener(this,msg));
                }
            }
        } else {
            JSONObject content = JsonUtils.parseObject(msg.content);
            JSONObject icon1 = content.optJSONObject("userinfo1");
            JSONObject icon2 = content.optJSONObject("userinfo2");
            String str="";
            // Here direct 0 yields the first-person "my score beat" sentence, and any other value
            // names the bound user as the winner.
            if (msg.direct == 0) {
                CurrentUser.getUserInfo();

                str = "我的分数超过" + (user != null ? user.getDispalyNick() : "") + "，双方聊天壁纸都换成我的啦      ";
            } else {
                str = (user != null ? user.getDispalyNick() : "") + "的分数超过我，双方聊天壁纸都换成他的啦      ";
                // For a user whose gender passes UserInfo.isGirl, every "他" in the text becomes
                // "她".
                if (user != null && UserInfo.isGirl(user.gender)) {
                    str = str.replace("他", "她");
                }
            }
            Drawable drawable = context.getResources().getDrawable(R.drawable.set_bg_icon_help);
            int px = SystemUtils.dpToPx(context, 20);
            drawable.setBounds(0, 0, px, px);
            SpannableString spannableString = new SpannableString(str);
            // This branch uses ScoreLinkSpanAlt and SingleChatBgClickListener in place of the
            // group branch's span and listener, with the same icon size and span range.
            ScoreLinkSpanAlt spanClick = new ScoreLinkSpanAlt(this,drawable,0);
            ClickableImageSpan[] spans = spannableString.getSpans(str.length() - 6, str.length(), ClickableImageSpan.class);
            if (spans.length != 0) {
                for (ClickableImageSpan span : spans) {
                    spannableString.removeSpan(span);
                }
            }
            spannableString.setSpan(spanClick, str.length() - 6, str.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setMovementMethod(ClickableMovementMethod.getInstance());
            contentView.setText(spannableString);
            contentView.setOnClickListener(new SingleChatBgClickListener(this,msg));
        }
    }
}
