/*
 * Routes the dialog's three button clicks to its outer listener with the LEFT, RIGHT or CLOSE
 * code. It then closes the dialog whether or not a listener is set.
 */
package com.lorvelix.components.chance.ui.dialog;

import android.view.View;

import com.lorvelix.qdhuoxing.R;

class TwoBtnAndOneImgClickListener implements View.OnClickListener {
    final TwoBtnAndOneImgDialog dialog;

    TwoBtnAndOneImgClickListener(TwoBtnAndOneImgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The dialog constructor sets this button GONE, so this branch needs it visible.
            // cancel() also fires any cancel listener before dismissing.
            case R.id.btn_close:
                if (dialog.mOutListener != null) {
                    dialog.mOutListener.onClick(dialog, TwoBtnAndOneImgDialog.CLOSE);
                }
                dialog.cancel();
                break;
            case R.id.btn_cancel:
                if (dialog.mOutListener != null) {
                    dialog.mOutListener.onClick(dialog, TwoBtnAndOneImgDialog.LEFT);
                }
                dialog.dismiss();
                break;
            case R.id.btn_confirm:
                if (dialog.mOutListener != null) {
                    dialog.mOutListener.onClick(dialog, TwoBtnAndOneImgDialog.RIGHT);
                }
                dialog.dismiss();
                break;
        }
    }
}
