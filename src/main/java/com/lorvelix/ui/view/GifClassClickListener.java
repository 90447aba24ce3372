package com.lorvelix.ui.view;

import com.lorvelix.model.gif.QdThemes;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.ui.view.gif.GifEmoView;
import com.lorvelix.utils.SystemUtils;

/**
 * Opens the GIF detail for the chosen theme in place of the emoji panel, using the default emoji
 * height.
 */
class GifClassClickListener implements GifEmoView.OnGifClassClick {
    final MsgCommonView this$0;

    GifClassClickListener(MsgCommonView this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onGifClassClick(int type, QdThemes themes) {
        ViewUtils.show(this.this$0.mInput_layout);
        ViewUtils.show(this.this$0.mGifDetailView);
        if (this.this$0.mGifDetailView != null) {
            this.this$0.mGifDetailView.update(type, themes);
        }
        ViewUtils.hide(this.this$0.mEmojiMainLayout);
        this.this$0.mMsgEt.requestFocus();
        this.this$0.setMainEmojiLayoutParams(SystemUtils.dpToPx(this.this$0.mContext, this.this$0.getResources().getInteger(R.integer.emo_ui_default_height)));
    }
}
