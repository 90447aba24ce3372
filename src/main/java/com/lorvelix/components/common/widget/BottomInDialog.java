/*
 * Bottom-anchored dialog whose height wraps its content; it stays open until code dismisses it,
 * because outside touches and the back key are both ignored.
 */
package com.lorvelix.components.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.lorvelix.qdhuoxing.R;

public class BottomInDialog extends Dialog {

    public BottomInDialog(Context context) {
        super(context, R.style.FullScreenDialog_BottomIn);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }
}
