/*
 * Shows a text chat message. The layout side is picked by direct, and the content is rendered with
 * emoticons. Links inside the text are made clickable, and a URL click opens QDWebViewActivity
 * with the address in the "url" extra, while phone clicks do nothing. Resending a failed message
 * goes through ChanceEngine.
 */
package com.lorvelix.components.chance.adapter.holder;

import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.chance.db.entity.ChanceMessage;
import com.lorvelix.components.chance.engine.ChanceEngine;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.QDWebViewActivity;
import com.lorvelix.ui.adapter.ClickableLinkMethod;
import com.lorvelix.ui.tools.EmoticonManager;

import org.json.JSONException;
import org.json.JSONObject;

@ViewHolder(type = {16000160, -16000160})
public class TXTMsgHolder extends BaseMsgViewHolder {
    @AndroidView(R.id.msg_content)
    private TextView message_content;

    @Override
    protected View onCreatView(ViewGroup parent, LayoutInflater inflater, ChanceMessage data) {
        // Direction 0 uses the right-side layout and any other value the left.
        if (data.direct == 0) {
            return inflater.inflate(R.layout.msg_chance_text_item_right, null);
        } else {
            return inflater.inflate(R.layout.msg_chance_text_item_left, null);
        }
    }

    @Override
    public void onHandleData() {
        ChanceMessage data = mCurrentMessage;
        // With no bound message the view is left as it was.
        if (data == null) {
            return;
        }
        String content = data.content;
        // Emoticon images are scaled to the text view's current text size, so they match the line
        // height.
        CharSequence charSequence = EmoticonManager.getInstance(mContext).toSpannableScaled(content, message_content.getTextSize());
        SpannableString value = new SpannableString(charSequence);
        message_content.setText(value);
        // The movement method makes the spans clickable and sends URL taps to the web view
        // activity.
        message_content.setMovementMethod(new ClickableLinkMethod(mContext, new ClickableLinkMethod.OnUrlClickListener() {
            public void onClickPhone(String phone) {

            }

            @Override
            public void onClickURL(String url) {
                Intent intent = new Intent(mContext, QDWebViewActivity.class);
                intent.putExtra("url", url);
                mContext.startActivity(intent);
            }
        }));

        if (!TextUtils.isEmpty(data.reserve)) {
            try {
                JSONObject jsonObject = new JSONObject(data.reserve);
                String textinfo = jsonObject.optString("textinfo");
                if (textinfo != null && textinfo.length() > 0) {
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    protected void onClickRecendMsg(ChanceMessage mCurrentMessage) {
        ChanceEngine.getInstance().reSendTxtMsg(mCurrentMessage, new RefreshRepListener());
    }
}
