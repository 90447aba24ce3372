/*
 * Placeholder bubble for message types the app cannot display. It always uses the left layout and
 * shows a fixed Chinese notice asking the user to update the app. A long press on the bubble opens
 * a menu whose choices go to UrlMenuItemClickListener.
 */
package com.lorvelix.chat.msgitem;

import android.app.Dialog;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.db.model.QdBaseMsg;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.tools.EmoticonManager;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.SystemUtils;

import java.util.Arrays;
import java.util.List;

@ViewHolder(type = 10000)
public class UnknownMsgHolder extends BaseMsgViewHolder {

    @AndroidView(R.id.msg_content)
    public TextView textContent;

    @Override
    protected View createView(ViewGroup parent, LayoutInflater layoutInflater, QdBaseMsg item) {
        // The left layout is used whatever msg.direct is.
        int layoutId = R.layout.msg_text_item_left;
        return layoutInflater.inflate(layoutId, null);
    }

    @Override
    protected void bindContent() {
        if (msg == null)
            return;
        bindAvatar(msg);
        bindStatus(msg);
        // The fixed notice is shown in place of msg.content, so the stored content is never
        // displayed.
        String msgContent = "未知消息类型，请更新伙星app后查看";
        CharSequence temp = EmoticonManager.getInstance(context).toSpannableScaled(msgContent, SystemUtils.dpToPx(context, 4.0f) + textContent.getTextSize());
        SpannableString spannableString = new SpannableString(temp);
        textContent.setText(spannableString);
        textContent.setOnLongClickListener(new UnknownLongClickListener(this,msg));
    }

    Dialog menuDialog;

    /**
     * final, so subclasses cannot change what the long-press listener calls.
     */
    final void showMenuDialog(QdBaseMsg msg, int position) {
        String name = getDisplayName(msg);
        List<String> items = Arrays.asList(context.getResources().getStringArray(R.array.msg_del_menus_arr));
        menuDialog = DialogUtils.generateListDialog(context, items, name, new UrlMenuItemClickListener(this,msg,position));
        menuDialog.show();
    }

    @Override
    protected void onResend(QdBaseMsg msg) {

    }
}
