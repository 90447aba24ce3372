/*
 * Renders a shared contact card: a message whose content is a user's info as JSON, shown as
 * avatar, nickname, gender tag and account number. bindContent parses the content with Gson and
 * fills the card. It attaches a click listener that opens that user's profile and a long-click
 * listener that opens a delete-only menu. The dialog is kept in menuDialog for
 * QrCodeMenuClickListener to dismiss. A failed send is resent on the text-message path.
 */
package com.lorvelix.chat.msgitem;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.db.model.QdBaseMsg;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.group.GroupMessageEngine;
import com.lorvelix.group.MediaManager;
import com.lorvelix.group.MessageManager;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.DialogUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.List;

@ViewHolder(type = {10015, 10016})
public class QrCodeMsgViewHolder extends BaseMsgViewHolder{

    @AndroidView(R.id.message_layout)
    private View messageLayout;

    @AndroidView(R.id.avatar_info)
    private ImageView avatarView2;

    @AndroidView(R.id.qr_code_nick)
    private TextView nickView;

    @AndroidView(R.id.qr_code_sex)
    private ImageView genderView;

    @AndroidView(R.id.qr_code_number)
    private TextView numberView;
    Dialog menuDialog;

    @Override
    protected View createView(ViewGroup parent, LayoutInflater inflater, QdBaseMsg msg) {
        // Direct 0 is the current user's own message and uses the right-aligned layout.
        if (msg.direct == 0) {
            return inflater.inflate(R.layout.msg_qrcode_item_right, null);
        } else {
            return inflater.inflate(R.layout.msg_qrcode_item_left, null);
        }
    }

    @Override
    public void bindContent() {
        if (msg == null) {
            return;
        }
        bindAvatar(msg);
        bindStatus(msg);

        // the message content is the shared user's info as JSON
        UserInfo info = new Gson().fromJson(msg.content, UserInfo.class);
        // The avatar key is turned into a download url before loading; the loader replaces
        // whatever image the recycled view held.
        ImageLoader.getInstance().displayImage(MediaManager.buildDownloadUrl(info.avatar, true, "avatar"), avatarView2);
        // The card shows the shared user's jid after a fixed label.
        numberView.setText("伙星号:" + info.jid);
        nickView.setText(info.nickname);
        // Only the exact value "f" gets the girl tag; any other gender, including null, gets the
        // boy tag.
        if ("f".equals(info.gender)) {
            genderView.setImageResource(R.drawable.global_tag_girl_g);
        } else {
            genderView.setImageResource(R.drawable.global_tag_boy_g);
        }

        // The click opens the shared user's profile, not the sender's, since it captures the
        // parsed info.
        messageLayout.setOnClickListener(new QrCodeProfileClickListener(this, info));
        messageLayout.setOnLongClickListener(new QrCodeLongClickListener(this, msg));
    }

    // The menu comes from the delete-only array, so menu position 0 maps to delete in
    // QrCodeMenuClickListener.
    final void showMenu(final QdBaseMsg msg, final int position) {
        String userNickname = getDisplayName(msg);
        List<String> menuList = Arrays.asList(context.getResources().getStringArray(R.array.msg_del_menus_arr));
        menuDialog = DialogUtils.generateListDialog(context, menuList, userNickname, new QrCodeMenuClickListener(this, msg, position));
        menuDialog.show();
    }

    // The card is resent on the text path because its content is plain JSON with no file to
    // upload.
    @Override
    protected void onResend(QdBaseMsg msg) {
        if (msg instanceof QdOneMsg) {
            MessageManager.getInstance().sendTextMsg((QdOneMsg) msg, true, null);
        } else if (msg instanceof QdGroupMsg) {
            GroupMessageEngine.getInstance().sendGroupMsg((QdGroupMsg) msg, true, (ResultCallback) null);
        }
    }
}
