/*
 * Bottom sheet with a title and left and right buttons. Taps go to an optional
 * DialogInterface.OnClickListener as LEFT, RIGHT or CLOSE, and the listener runs before the dialog
 * closes. The left and right buttons call dismiss(), while the close button calls cancel(), which
 * also fires any OnCancelListener. The close button is hidden at construction, so CLOSE arrives
 * only if a caller shows it again. With matchRightStyle, the left button takes on the right
 * button's look.
 */
package com.lorvelix.components.chance.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.lorvelix.components.common.widget.BottomInDialog;
import com.lorvelix.qdhuoxing.R;

public class BottomTwoBtnDialog extends BottomInDialog {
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
                        mOutListener.onClick(BottomTwoBtnDialog.this, LEFT);
                    }
                    BottomTwoBtnDialog.this.dismiss();
                    break;
                case R.id.btn_confirm:
                    if(mOutListener!=null){
                        mOutListener.onClick(BottomTwoBtnDialog.this, RIGHT);
                    }
                    BottomTwoBtnDialog.this.dismiss();
                    break;
                case R.id.btn_close:
                    if(mOutListener!=null){
                        mOutListener.onClick(BottomTwoBtnDialog.this, CLOSE);
                    }
                    BottomTwoBtnDialog.this.cancel();
                    break;
            }
        }
    };

    public BottomTwoBtnDialog(Context context, String title){
        // Sets the labels to 取消 and 确定 by default.
        this(context, title, "取消", "确定");
    }

    public BottomTwoBtnDialog(Context context, String title, String btnLeft, String btnRight){
        // Passing false for matchRightStyle keeps each button's style from the layout.
        this(context, title, btnLeft, btnRight, false);
    }

    public BottomTwoBtnDialog(Context context, String title, String btnLeft, String btnRight, boolean matchRightStyle){
        super(context);
        setContentView(R.layout.dialog_bottom_two_btn);
        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText(title);
        TextView txtBtnLeft = (TextView)findViewById(R.id.btn_cancel);
        txtBtnLeft.setOnClickListener(clickListener);
        txtBtnLeft.setText(btnLeft);
        TextView txtBtnRight = (TextView)findViewById(R.id.btn_confirm);
        txtBtnRight.setOnClickListener(clickListener);
        txtBtnRight.setText(btnRight);

        // Hidden, yet still wired to clickListener, so showing the button later makes it report
        // CLOSE and cancel the dialog.
        findViewById(R.id.btn_close).setVisibility(View.GONE);
        findViewById(R.id.btn_close).setOnClickListener(clickListener);

        // When true, the left button copies the right button's background and text colors.
        if(matchRightStyle){
            txtBtnLeft.setBackgroundDrawable(txtBtnRight.getBackground());
            txtBtnLeft.setTextColor(txtBtnRight.getTextColors());
        }
    }

    public void setOnClickListener(DialogInterface.OnClickListener l){
        mOutListener = l;
    }
}
