/*
 * Bottom sheet with two buttons stacked vertically. Taps go to an optional
 * DialogInterface.OnClickListener as TOP or BOTTOM. The top button dismisses the dialog after the
 * listener runs, while the bottom button cancels it, which also fires any OnCancelListener. The
 * back key and outside taps close it without calling the click listener.
 */
package com.lorvelix.components.chance.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorvelix.components.common.widget.BottomInDialog;
import com.lorvelix.qdhuoxing.R;

public class BottomTwoBtnVerDialog extends BottomInDialog{
    /**
     * Passed as which: TOP for btn_top and BOTTOM for btn_bottom.
     */
    public static final int TOP = 1;
    public static final int BOTTOM = 2;

    DialogInterface.OnClickListener mOutListener;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_top:
                    if(mOutListener!=null){
                        mOutListener.onClick(BottomTwoBtnVerDialog.this, TOP);
                    }
                    BottomTwoBtnVerDialog.this.dismiss();
                    break;
                case R.id.btn_bottom:
                    if(mOutListener!=null){
                        mOutListener.onClick(BottomTwoBtnVerDialog.this, BOTTOM);
                    }
                    // Uses cancel() rather than dismiss() so that a registered OnCancelListener
                    // also runs for the bottom button.
                    BottomTwoBtnVerDialog.this.cancel();
                    break;
            }
        }
    };

    public BottomTwoBtnVerDialog(Context context, String strTop, String strBottom){
        super(context);
        setContentView(R.layout.dialog_bottom_two_vertical_btn);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        TextView tvTop = (TextView)findViewById(R.id.btn_top);
        TextView tvBottom = (TextView)findViewById(R.id.btn_bottom);
        // A null or empty string keeps the label from the layout.
        if (!TextUtils.isEmpty(strTop)) tvTop.setText(strTop);
        if (!TextUtils.isEmpty(strBottom)) tvBottom.setText(strBottom);
        tvTop.setOnClickListener(clickListener);
        tvBottom.setOnClickListener(clickListener);
    }

    public BottomTwoBtnVerDialog(Context context){
        // Empty strings leave both layout labels unchanged.
        this(context,"","");
    }

    public void setOnClickListener(DialogInterface.OnClickListener l){
        mOutListener = l;
    }
}
