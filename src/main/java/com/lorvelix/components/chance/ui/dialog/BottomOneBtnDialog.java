/*
 * Bottom sheet with a title and one button. A tap on that button goes to an optional
 * DialogInterface.OnClickListener with which = 1.
 */
package com.lorvelix.components.chance.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.lorvelix.components.common.widget.BottomInDialog;
import com.lorvelix.qdhuoxing.R;

public class BottomOneBtnDialog extends BottomInDialog {
    DialogInterface.OnClickListener mOutListener;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a listener the tap does nothing. The dialog never dismisses itself here, so
            // the listener must close it if that is wanted.
            if(mOutListener!=null){
                mOutListener.onClick(BottomOneBtnDialog.this, 1);
            }
        }
    };

    public BottomOneBtnDialog(Context context, String title){
        // Sets the button label to 确定 by default.
        this(context, title, "确定");
    }

    public BottomOneBtnDialog(Context context, String title, String btn){
        super(context);
        setContentView(R.layout.dialog_bottom_one_btn);
        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText(title);
        TextView txtBtn = (TextView)findViewById(R.id.btn_confirm);
        txtBtn.setOnClickListener(clickListener);
        txtBtn.setText(btn);
    }

    public void setOnClickListener(DialogInterface.OnClickListener l){
        mOutListener = l;
    }
}
