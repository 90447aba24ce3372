/*
 * Edits the message field when an emoticon grid cell is tapped: delete cells remove the emoticon
 * before the cursor, and other cells insert the emoticon's tag text at the cursor, rendered as a
 * scaled span.
 */
package com.lorvelix.ui.view;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;

import com.lorvelix.ui.tools.EmoticonManager;

class EmoItemClickListener implements EmoGridView.OnEmoGridViewItemClick {
    final MsgCommonView msgCommonView;

    EmoItemClickListener(MsgCommonView msgCommonView) {
        this.msgCommonView = msgCommonView;
    }

    @Override
    public void onItemClick(int index, int pageindex) {
        int count = EmoticonManager.getInstance(this.msgCommonView.getContext().getApplicationContext()).getEmoticonCount();
        // The last cell of a page, or the one after the last emoticon, is the delete key
        if (index == (pageindex + 1) * EmoGridView.pageItemCount || index == count) {
            int selectionStart = this.msgCommonView.mMsgEt.getSelectionStart();
            String sequence = this.msgCommonView.mMsgEt.getText().toString();
            if (!TextUtils.isEmpty(sequence)) {
                // The helper returns the whole text with the deletion applied, and the field is
                // refilled with a freshly scaled spannable built from it.
                String msg = EmoticonManager.getInstance(this.msgCommonView.getContext().getApplicationContext()).deleteEmoticonBackward(sequence, selectionStart);
                this.msgCommonView.mMsgEt.setText(EmoticonManager.getInstance(this.msgCommonView.getContext().getApplicationContext()).toSpannableScaled(msg, this.msgCommonView.mMsgEt.getTextSize()));
                // The cursor moves back by the number of removed characters: with 10 characters
                // cut to 4 and the cursor at 10, it ends at 4.
                Selection.setSelection(this.msgCommonView.mMsgEt.getText(), selectionStart - (sequence.length() - msg.length()));
                return;
            }
            // An empty field leaves nothing to delete.
            return;
        }
        String emoText = EmoticonManager.getInstance(this.msgCommonView.getContext().getApplicationContext()).emoticons.get(index).tag;
        int offset = this.msgCommonView.mMsgEt.getSelectionStart();
        Editable eString = this.msgCommonView.mMsgEt.getEditableText();
        // A cursor outside the text or at its end appends; anywhere else inserts at the cursor.
        if (offset < 0 || offset >= eString.length()) {
            if (emoText != null) {
                eString.append(EmoticonManager.getInstance(this.msgCommonView.getContext().getApplicationContext()).toSpannableScaled(emoText, this.msgCommonView.mMsgEt.getTextSize()));
            }
        } else if (emoText != null) {
            eString.insert(offset, EmoticonManager.getInstance(this.msgCommonView.getContext().getApplicationContext()).toSpannableScaled(emoText, this.msgCommonView.mMsgEt.getTextSize()));
        }
        // With no selection the cursor goes to the end; otherwise it lands right after the
        // inserted tag, e.g. offset 3 plus a 5-character tag gives 8.
        Selection.setSelection(this.msgCommonView.mMsgEt.getText(), offset < 0 ? this.msgCommonView.mMsgEt.getText().length() : emoText.length() + offset);
    }
}
