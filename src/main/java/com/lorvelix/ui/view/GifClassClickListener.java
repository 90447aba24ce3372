/*
 * Opens the GIF detail view for a chosen GIF class: the input bar and detail view are shown, the
 * detail view is filled with the class type and themes, and the emoji main panel is hidden.
 */
package com.lorvelix.ui.view;

import com.lorvelix.model.gif.QdThemes;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.ui.view.gif.GifEmoView;
import com.lorvelix.utils.SystemUtils;

class GifClassClickListener implements GifEmoView.OnGifClassClick {
    final MsgCommonView msgCommonView;

    GifClassClickListener(MsgCommonView msgCommonView) {
        this.msgCommonView = msgCommonView;
    }

    @Override
    public void onGifClassClick(int type, QdThemes themes) {
        ViewUtils.show(this.msgCommonView.mInput_layout);
        ViewUtils.show(this.msgCommonView.mGifDetailView);
        if (this.msgCommonView.mGifDetailView != null) {
            this.msgCommonView.mGifDetailView.update(type, themes);
        }
        ViewUtils.hide(this.msgCommonView.mEmojiMainLayout);
        this.msgCommonView.mMsgEt.requestFocus();
        // The panel height is reset to the default emoji height, an integer resource in dp
        // converted to pixels.
        this.msgCommonView.setMainEmojiLayoutParams(SystemUtils.dpToPx(this.msgCommonView.mContext, this.msgCommonView.getResources().getInteger(R.integer.emo_ui_default_height)));
    }
}
