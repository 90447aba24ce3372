/*
 * Turns the inherited btnShare button into a delete button. With a listener, the button shows a
 * delete icon, reports the current mPath when tapped and closes the dialog. With a null listener,
 * the button is hidden.
 */
package com.lorvelix.components.photo.controller.dialog;

import android.content.Context;
import android.view.View;

import com.lorvelix.components.bbs.controller.dialog.PicDialog;
import com.lorvelix.qdhuoxing.R;

public class DeletePicDialog extends PicDialog {

    OnDeleteListener mListener;

    public DeletePicDialog(Context context, OnDeleteListener listener) {
        super(context);
        this.mListener = listener;
        // Deciding here, once per dialog, means a null listener never gets a click handler or the
        // delete icon.
        if (mListener == null) {
            btnShare.setVisibility(View.GONE);
        } else {
            btnShare.setImageResource(R.drawable.global_btn_top_delete_w);
            btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Passes mPath as it stands at the moment of the tap.
                        mListener.onDelete(mPath);
                    }
                    DeletePicDialog.this.dismiss();
                }
            });
        }
    }

    @Override
    public void show() {
        // Runs after super.show() and makes the button visible when a listener is set; it stays
        // hidden for a null listener.
        super.show();
        btnShare.setVisibility(mListener != null ? View.VISIBLE : View.GONE);
    }
}
