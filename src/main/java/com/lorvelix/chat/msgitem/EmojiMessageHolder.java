/*
 * View holder for custom emoji messages, view types 10011 and 10012. createView picks a right or
 * left layout by message direction. bindContent shows the avatar and status, wires the long-press
 * menu, and displays a GIF decoded from the message JSON's url, reusing a cached drawable when one
 * exists. showMenu builds the list dialog that EmojiMenuItemClickListener handles and stores it in
 * menuDialog so that listener can dismiss it.
 */
package com.lorvelix.chat.msgitem;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.message.MessageHelper;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.db.model.QdBaseMsg;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.group.GroupMessageEngine;
import com.lorvelix.group.MessageManager;
import com.lorvelix.model.GifCache;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.DialogUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;

@ViewHolder(type = {10011, 10012})
public class EmojiMessageHolder extends BaseMsgViewHolder {


    @AndroidView(R.id.message_layout)
    private View messageLayout;
    @AndroidView(R.id.message_image)
    private ImageView messageImage;

    // Set by showMenu and read by EmojiMenuItemClickListener to dismiss the dialog; it is null
    // until the first menu opens.
    Dialog menuDialog;

    @Override
    protected View createView(ViewGroup parent, LayoutInflater inflater, QdBaseMsg qdBaseMsg) {
        View convertView;
        // A direct value of 0 uses the right-side layout; any other value uses the left.
        if (qdBaseMsg.direct == 0) {
            convertView = inflater.inflate(R.layout.msg_diyemoji_item_right, null);
        } else {
            convertView = inflater.inflate(R.layout.msg_diyemoji_item_left, null);
        }
        return convertView;
    }

    @Override
    protected void bindContent() {
        if (msg == null) return;
        bindAvatar(msg);//显示头像
        bindStatus(msg);//显示发送状态

        JSONObject json = MessageHelper.parseJson(msg.content);
        json.optJSONArray("comment");

        messageLayout.setOnLongClickListener(new EmojiLongClickListener(this, msg));

        String url = json.optString("url");
        // The cache key is the url with the row position appended. For example, a.gif at position
        // 3 gives the key a.gif3, so the same emoji in two rows gets separate drawables.
        GifDrawable gifDrawable = GifCache.getInstance().getGif(url + String.valueOf(position));
        if (gifDrawable == null) {
            try {
                gifDrawable = new GifDrawable(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failed decode leaves the drawable null and nothing is cached, so the next bind
            // tries again.
            if (gifDrawable != null)
                GifCache.getInstance().putGif(url + String.valueOf(position), gifDrawable);
        }

        // Cleared first so a recycled view does not keep the previous row's image when decoding
        // fails.
        messageImage.setImageDrawable(null);
        if (gifDrawable != null)
            messageImage.setImageDrawable(gifDrawable);
    }

    final void showMenu(QdBaseMsg msg, int position) {
        String showName = getDisplayName(msg);

        List<String> menus = null;
        // The array's row order must match the listener's cases 0, 1 and 2, which save, delete and
        // forward in that order.
        menus = Arrays.asList(context.getResources().getStringArray(R.array.msg_menus_emo));
        menuDialog = DialogUtils.generateListDialog(context, menus, showName, new EmojiMenuItemClickListener(this, msg, position));
        menuDialog.show();
    }

    @Override
    protected void onResend(QdBaseMsg qdBaseMsg) {
        if (qdBaseMsg instanceof QdOneMsg) {
            MessageManager.getInstance().sendFileMsg((QdOneMsg) qdBaseMsg, true, null);
        } else if (qdBaseMsg instanceof QdGroupMsg) {
            GroupMessageEngine.getInstance().sendGroupFileMsg((QdGroupMsg) qdBaseMsg, true, null);
        }
    }
}
