/*
 * Bottom sheet with a title, a description, and left and right buttons. Taps go to an optional
 * DialogInterface.OnClickListener as LEFT, RIGHT or CLOSE. The left and right buttons dismiss the
 * dialog after the listener runs. The close button cancels it instead, which also fires any
 * OnCancelListener. The close button is hidden in the constructor but stays wired, so it reports
 * CLOSE only if it is made visible.
 */
package com.lorvelix.components.chance.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.lorvelix.components.common.widget.BottomInDialog;
import com.lorvelix.qdhuoxing.R;

public class BottomTwoBtnAndTxtDialog extends BottomInDialog {
    /**
     * Passed as which: LEFT for btn_cancel, RIGHT for btn_confirm and CLOSE for btn_close.
     */
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int CLOSE = 3;

    DialogInterface.OnClickListener mOutListener;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    if(mOutListener!=null){
                        mOutListener.onClick(BottomTwoBtnAndTxtDialog.this, LEFT);
                    }
                    BottomTwoBtnAndTxtDialog.this.dismiss();
                    break;
                case R.id.btn_confirm:
                    if(mOutListener!=null){
                        mOutListener.onClick(BottomTwoBtnAndTxtDialog.this, RIGHT);
                    }
                    BottomTwoBtnAndTxtDialog.this.dismiss();
                    break;
                case R.id.btn_close:
                    if(mOutListener!=null){
                        mOutListener.onClick(BottomTwoBtnAndTxtDialog.this, CLOSE);
                    }
                    BottomTwoBtnAndTxtDialog.this.cancel();
                    break;
            }
        }
    };

    public BottomTwoBtnAndTxtDialog(Context context, String title, String des){
        // Sets the labels to 取消 on the left and 确定 on the right by default, and each button keeps
        // its own style.
        this(context, title, "取消", "确定", des);
    }

    public BottomTwoBtnAndTxtDialog(Context context, String title, String btnLeft, String btnRight, String des){
        this(context, title, btnLeft, btnRight, des, false);
    }

    public BottomTwoBtnAndTxtDialog(Context context, String title, String btnLeft, String btnRight, String des, boolean matchRightStyle){
        super(context);
        setContentView(R.layout.dialog_bottom_two_txt_btn);
        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText(title);
        TextView txtBtnLeft = (TextView)findViewById(R.id.btn_cancel);
        txtBtnLeft.setOnClickListener(clickListener);
        txtBtnLeft.setText(btnLeft);
        TextView txtBtnRight = (TextView)findViewById(R.id.btn_confirm);
        txtBtnRight.setOnClickListener(clickListener);
        txtBtnRight.setText(btnRight);

        // Hidden by default, yet its clicks still go to clickListener.
        findViewById(R.id.btn_close).setVisibility(View.GONE);
        findViewById(R.id.btn_close).setOnClickListener(clickListener);

        // When true, the left button takes the right button's background and text colors so that
        // both buttons look alike.
        if(matchRightStyle){
            txtBtnLeft.setBackgroundDrawable(txtBtnRight.getBackground());
            txtBtnLeft.setTextColor(txtBtnRight.getTextColors());
        }

        TextView tvDes = (TextView)findViewById(R.id.tv_des);
        tvDes.setText(des);
    }

    public void setOnClickListener(DialogInterface.OnClickListener l){
        mOutListener = l;
    }
}
