/*
 * Renders a text chat message for item types 16 and -16. onCreatView picks a right-hand layout
 * with its status area hidden when msg_box_type is 1, and a left-hand layout otherwise.
 * onHandleData fills the text view with emoticon-scaled content, sends link taps to an in-app web
 * view, and turns a long press into a menu dialog. That dialog either copies the message text to
 * the clipboard or deletes the message, then closes itself.
 */
package com.lorvelix.components.drift.ui.adapter.holder;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.components.drift.db.entity.DriftMessage;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.QDWebViewActivity;
import com.lorvelix.ui.adapter.ClickableLinkMethod;
import com.lorvelix.ui.tools.EmoticonManager;
import com.lorvelix.ui.view.DialogUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 文字消息处理
 */
@ViewHolder(type = {16, -16})
public class TXTMsgHolder extends BaseMsgViewHolder {

    @AndroidView(R.id.msg_content)
    private TextView message_content;

    // Kept in a field so the item click listener can dismiss the dialog it belongs to; each long
    // press builds and stores a new dialog.
    Dialog itemDialog;

    @Override
    protected View onCreatView(ViewGroup parent, LayoutInflater inflater, final DriftMessage data) {
        // Only msg_box_type 1 gets the right-hand layout; every other value falls through to the
        // left-hand one.
        if (data.msg_box_type == 1) {
            View view = inflater.inflate(R.layout.msg_text_item_right, null);
            view.findViewById(R.id.msg_status_layout).setVisibility(View.GONE);
            return view;
        } else {
            return inflater.inflate(R.layout.msg_text_item_left, null);
        }
    }

    @Override
    public void onHandleData() {
        final DriftMessage data = mCurrentMessage;
        // Without a current message, nothing is set or reset on the view.
        if (data != null) {
            String d_content = data.content;
            // The view's own text size is passed in so the emoticons come out sized to match the
            // letters around them.
            CharSequence sequence = EmoticonManager.getInstance(mContext).toSpannableScaled(
                    d_content,
                    message_content.getTextSize());
            SpannableString spannableString = new SpannableString(sequence);
            message_content.setText(spannableString);
            // URL taps open QDWebViewActivity with the link under the "url" extra; phone taps are
            // ignored.
            message_content.setMovementMethod(new ClickableLinkMethod(mContext, new ClickableLinkMethod.OnUrlClickListener() {
                public void onClickPhone(String mobile) {

                }

                @Override
                public void onClickURL(String url) {
                    Intent intent = new Intent(mContext, QDWebViewActivity.class);
                    intent.putExtra("url", url);
                    mContext.startActivity(intent);
                }
            }));
            message_content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Reads mCurrentMessage when the press happens, not the data captured at bind
                    // time.
                    showItemDialog(mCurrentMessage, true);
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }
    }

    @Override
    protected void onClickRecendMsg(DriftMessage data) {
    }

    protected void showItemDialog(final DriftMessage message , final boolean copy) {
        // Menu position 0 copies and position 1 deletes, so the order of the string array must
        // match these cases.
        List<String> datas = Arrays.asList(mContext.getResources().getStringArray(R.array.msg_menus_text2));
        itemDialog = DialogUtils.generateListDialog(mContext, datas, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the raw content string, not the emoticon-spanned text shown on
                        // screen.
                        cmb.setText(message.content);
                        break;
                    case 1:
                        deleteMessage(message);
                        break;
                }
                // Runs after every choice, including positions that have no case.
                if (itemDialog.isShowing()) {
                    itemDialog.dismiss();
                }
            }
        });
        itemDialog.show();
    }
}
