package com.lorvelix.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.LoginActivity;
import com.lorvelix.ui.activity.RegInfoActivity;

/**
 * Asks a guest to log in or register before a job that needs an account; each button opens its
 * screen and closes the dialog.
 */
public class GuestLoginDialog extends Dialog implements View.OnClickListener {

    public GuestLoginDialog(Context context) {
        super(context, R.style.BaseDialog);
        setContentView(R.layout.dialog_guest_log_reg);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_reg).setOnClickListener(this);
        View close = findViewById(R.id.btn_close);
        if (close != null) {
            close.setOnClickListener(this);
        }
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        switch (v.getId()) {
            case R.id.btn_login:
                context.startActivity(new Intent(context, LoginActivity.class));
                break;
            case R.id.btn_reg:
                context.startActivity(new Intent(context, RegInfoActivity.class));
                break;
        }
        Activity activity = findActivity(context);
        if (activity != null && v.getId() != R.id.btn_close) {
            activity.overridePendingTransition(R.anim.ani_right_in, R.anim.ani_left_out);
        }
        dismiss();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
