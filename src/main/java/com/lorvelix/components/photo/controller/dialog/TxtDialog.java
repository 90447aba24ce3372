/*
 * Full-screen dialog that shows text given through setText, with a close button and an optional
 * delete button. The delete button appears only when a listener is passed. Tapping it sends the
 * text currently shown to the listener, then dismisses the dialog.
 */
package com.lorvelix.components.photo.controller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorvelix.qdhuoxing.R;

public class TxtDialog extends Dialog {
    public static final String EXTRA_TXT = "txt";

    OnDeleteListener mListener;
    TextView tvContent;

    public TxtDialog(Context context, OnDeleteListener listener) {
        super(context, R.style.FullScreenDialog);
        setContentView(R.layout.layout_dialog_txt);
        this.mListener = listener;
        if (mListener == null) {
            findViewById(R.id.btn_delete).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btn_delete).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_delete).setOnClickListener(mClickListener);
        }
        // Assigned in the constructor, so setText can be called at any time after construction,
        // before or after show.
        tvContent = (TextView) findViewById(R.id.tv_content);
        findViewById(R.id.btn_close).setOnClickListener(mClickListener);

    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any view other than btn_close counts as delete, and only btn_delete is wired to this
            // handler besides close.
            if (v.getId() == R.id.btn_close) {
                dismiss();
            } else {
                // Reports the text on screen, which is whatever setText last set.
                if (mListener != null) {
                    mListener.onDelete(tvContent.getText().toString());
                }
                dismiss();
            }
        }
    };

    public void setText(String txt) {
        tvContent.setText(txt);
    }
}
