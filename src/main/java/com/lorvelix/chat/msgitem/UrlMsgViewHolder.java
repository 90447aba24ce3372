/*
 * Shows a link message as a title, text and an optional local preview image, and owns the
 * long-press menu for it. bindContent decodes msg.content with Gson into a UrlMsgBody. It hands
 * that body to the click listener, which opens the url, while the long-press listener calls
 * showMenu. showMenu stores its dialog in menuDialog, which UrlMenuItemListener later dismisses.
 * onResend routes a message back to the one-to-one or group sender by its runtime type.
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
import com.lorvelix.db.model.QdBaseMsg;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.entity.UrlMsgBody;
import com.lorvelix.group.GroupMessageEngine;
import com.lorvelix.group.MessageManager;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.DialogUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.List;

@ViewHolder(type = {10009, 10010})
public class UrlMsgViewHolder extends BaseMsgViewHolder{

    @AndroidView(R.id.message_layout)
    private View messageLayout;

    @AndroidView(R.id.message_title)
    private TextView titleView;

    @AndroidView(R.id.message_image)
    private ImageView messageImage;

    @AndroidView(R.id.message_content)
    private TextView contentView;

    Dialog menuDialog;

    @Override
    protected View createView(ViewGroup parent, LayoutInflater inflater, QdBaseMsg msgItem) {
        if (msgItem.direct == 0)
            return inflater.inflate(R.layout.msg_url_item_right, null);
        else
            return inflater.inflate(R.layout.msg_url_item_left, null);
    }

    @Override
    protected void bindContent() {
        if (msg == null) return;
        QdBaseMsg qdMsgItem = msg;
        bindAvatar(qdMsgItem);
        bindStatus(qdMsgItem);
        // The content must be JSON that Gson can map to UrlMsgBody. The parsed body is also what
        // the click listener holds, so the opened url matches the bound title and text.
        UrlMsgBody urlMsgBody = new Gson().fromJson(qdMsgItem.content, UrlMsgBody.class);

        titleView.setText(urlMsgBody.getTitle());
        contentView.setText(urlMsgBody.getContent());
        messageLayout.setOnLongClickListener(new UrlMsgLongClickListener(this,qdMsgItem));

        messageLayout.setOnClickListener(new UrlMsgClickListener(this,urlMsgBody));

        if (urlMsgBody.getPath() == null || urlMsgBody.getPath().length() <= 0) {
            messageImage.setVisibility(View.GONE);
        }else{
            messageImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage("file://" + urlMsgBody.getPath(), messageImage);
        }
    }

    // Menu rows come from the msg_menus_url array, and their order must match the switch in
    // UrlMenuItemListener, where row 0 deletes and row 1 forwards.
    final void showMenu(QdBaseMsg msgItem, int position) {
        String title = getDisplayName(msgItem);
        List<String> menus = Arrays.asList(context.getResources().getStringArray(R.array.msg_menus_url));
        menuDialog = DialogUtils.generateListDialog(context, menus, title, new UrlMenuItemListener(this,msgItem,position));
        menuDialog.show();
    }

    @Override
    protected void onResend(QdBaseMsg  content) {
        // Messages that are neither QdOneMsg nor QdGroupMsg are not resent.
        if (content instanceof QdOneMsg) {
            MessageManager.getInstance().sendUrlMsg((QdOneMsg) content, null);
        }else if (content instanceof QdGroupMsg) {
            GroupMessageEngine.getInstance().resendMsg((QdGroupMsg) content, (ResultCallback) null);
        }
    }
}
