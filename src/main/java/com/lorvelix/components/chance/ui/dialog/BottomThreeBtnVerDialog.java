/*
 * Bottom sheet with three buttons stacked vertically. Each tap goes to an optional
 * DialogInterface.OnClickListener as TOP, MIDDLE or BOTTOM before the dialog closes. The top and
 * middle buttons close it with dismiss(), while the bottom button uses cancel(), which also fires
 * any OnCancelListener. The back key and outside taps close it too, but they never reach the click
 * listener.
 */
package com.lorvelix.components.chance.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorvelix.components.common.widget.BottomInDialog;
import com.lorvelix.qdhuoxing.R;

// 此 dialog 中的 按钮的顺序 为默认顺序
// 第一行 -top
public class BottomThreeBtnVerDialog extends BottomInDialog{
    /**
     * These values are passed to the listener as which; they are not the DialogInterface.BUTTON_*
     * constants.
     */
    public static final int TOP = 1;
    public static final int MIDDLE = 2;
    public static final int BOTTOM = 3;

    DialogInterface.OnClickListener mOutListener;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // In every case the outer listener runs first, while the dialog is still showing, and
            // the dialog closes afterwards.
            switch (v.getId()) {
                case R.id.btn_top:
                    if (mOutListener != null) {
                        mOutListener.onClick(BottomThreeBtnVerDialog.this, TOP);
                    }
                    BottomThreeBtnVerDialog.this.dismiss();
                    break;
                case R.id.btn_middle:
                    if (mOutListener != null) {
                        mOutListener.onClick(BottomThreeBtnVerDialog.this, MIDDLE);
                    }
                    BottomThreeBtnVerDialog.this.dismiss();
                    break;
                case R.id.btn_bottom:
                    if (mOutListener != null) {
                        mOutListener.onClick(BottomThreeBtnVerDialog.this, BOTTOM);
                    }
                    // Uses cancel() rather than dismiss() so that an OnCancelListener also fires
                    // for the bottom button.
                    BottomThreeBtnVerDialog.this.cancel();
                    break;
            }
        }
    };

    public BottomThreeBtnVerDialog(Context context, String topText, String middleText, String bottomText){
        super(context);
        setContentView(R.layout.dialog_bottom_three_vertical_btn);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        TextView tvTop = (TextView)findViewById(R.id.btn_top);
        TextView tvMiddle = (TextView)findViewById(R.id.btn_middle);
        TextView tvBottom = (TextView)findViewById(R.id.btn_bottom);
        // Null or empty text keeps the label defined in the layout.
        if (!TextUtils.isEmpty(topText)) tvTop.setText(topText);
        if (!TextUtils.isEmpty(middleText)) tvMiddle.setText(middleText);
        if (!TextUtils.isEmpty(bottomText)) tvBottom.setText(bottomText);
        tvTop.setOnClickListener(clickListener);
        tvMiddle.setOnClickListener(clickListener);
        tvBottom.setOnClickListener(clickListener);
    }

    public BottomThreeBtnVerDialog(Context context){
        // Empty strings keep all three layout labels.
        this(context, "", "","");
    }

    public void setOnClickListener(DialogInterface.OnClickListener l){
        mOutListener = l;
    }

}
