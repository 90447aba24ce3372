/*
 * Bottom dialog with a title, two text buttons and a close button. Each click goes through
 * TwoBtnAndOneImgClickListener, which reports a side code to the listener given to
 * setOnClickListener and then closes the dialog.
 */
package com.lorvelix.components.chance.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.lorvelix.components.common.widget.BottomInDialog;
import com.lorvelix.qdhuoxing.R;

public class TwoBtnAndOneImgDialog extends BottomInDialog {
    /**
     * These codes are passed as the which argument of DialogInterface.OnClickListener.onClick.
     */
    public final static int LEFT = 1;
    public final static int RIGHT = 2;
    public final static int CLOSE = 3;

    public TwoBtnAndOneImgDialog(Context context, String title, String cancelBtnText, String confirmText) {
        super(context);
        setContentView(R.layout.dialog_bottom_two_btn_one_img);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        TextView tvLeft = (TextView) findViewById(R.id.btn_cancel);
        // clickListener is a field initializer that runs before this constructor body, so it is
        // already non-null here.
        tvLeft.setOnClickListener(clickListener);
        tvLeft.setText(cancelBtnText);
        TextView tvRight = (TextView) findViewById(R.id.btn_confirm);
        tvRight.setOnClickListener(clickListener);
        tvRight.setText(confirmText);
        findViewById(R.id.btn_close).setOnClickListener(clickListener);
        findViewById(R.id.btn_close).setVisibility(View.GONE);
    }

    public void setOnClickListener(DialogInterface.OnClickListener l) {
        mOutListener = l;
    }

    /**
     * When null, clicks only close the dialog and report nothing.
     */
    DialogInterface.OnClickListener mOutListener;

    private View.OnClickListener clickListener = new TwoBtnAndOneImgClickListener(this);
}
