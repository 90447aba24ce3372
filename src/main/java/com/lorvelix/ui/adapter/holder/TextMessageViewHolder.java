/*
 * Text message row registered for item types 16016 and -16016. It inflates a right-aligned layout
 * for messages with direct 0 and a left-aligned one otherwise. On bind it shows the sender's name
 * for incoming messages and renders the content with emoticons and clickable links.
 */
package com.lorvelix.ui.adapter.holder;

import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.db.model.QdLanMsg;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.adapter.ClickableLinkMethod;
import com.lorvelix.ui.tools.EmoticonManager;

@ViewHolder(type = {16016, -16016})
public class TextMessageViewHolder extends MessageViewHolder {
    @AndroidView(R.id.msg_content)
    private TextView contentText;
    @AndroidView(R.id.name)
    private TextView nameText;

    @Override
    protected View onCreatView(ViewGroup viewGroup, LayoutInflater inflater, IItemData itemData) {
        return createView(viewGroup, inflater, (QdLanMsg) itemData);
    }

    protected View createView(ViewGroup viewGroup, LayoutInflater inflater, QdLanMsg msg) {
        // The layout is inflated with no parent, so the layout root's own layout parameters are
        // not applied.
        return msg.direct == 0 ? inflater.inflate(R.layout.msg_text_item_right, null) :
                inflater.inflate(R.layout.msg_text_item_left, null);
    }

    @Override
    public void onBindView() {
        QdLanMsg data = this.message;
        if (data != null) {
            String content = data.content;
            // Only direct 1 shows a name: the cached display nick, or else the raw jid, or an
            // empty string when both are missing. Any other value hides the label.
            if (data.direct == 1) {
                if (user != null) {
                    nameText.setText(user.getDispalyNick());
                } else {
                    nameText.setText(data.jid == null ? "" : data.jid);
                }
                nameText.setVisibility(View.VISIBLE);
            } else {
                nameText.setVisibility(View.GONE);
            }
            // Emoticons are scaled to the content's current text size so they line up with the
            // text.
            CharSequence sequence = EmoticonManager.getInstance(mContext).toSpannableScaled(content, contentText.getTextSize());
            SpannableString spannableString = new SpannableString(sequence);
            contentText.setText(spannableString);
            // Each bind sets a new ClickableLinkMethod; the links it reports go to
            // LinkClickListener, which opens them in the web view activity.
            contentText.setMovementMethod(new ClickableLinkMethod(mContext, new LinkClickListener(this)));
        }
    }

    @Override
    protected void onMessageBound(QdLanMsg message) {

    }
}
