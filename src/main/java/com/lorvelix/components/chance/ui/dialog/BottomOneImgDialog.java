/*
 * Bottom sheet that shows only a title and a description from its layout. It wires up no buttons
 * and no listeners.
 */
package com.lorvelix.components.chance.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import com.lorvelix.components.common.widget.BottomInDialog;
import com.lorvelix.qdhuoxing.R;

public class BottomOneImgDialog extends BottomInDialog {

    public BottomOneImgDialog(Context context, String title, String des){
        super(context);
        setContentView(R.layout.dialog_bottom_one_img);
        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        TextView tvDes = (TextView)findViewById(R.id.tv_des);

        tvTitle.setText(title);
        tvDes.setText(des);
    }
}
