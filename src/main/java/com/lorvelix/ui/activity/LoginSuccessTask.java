/*
 * Leaves the login screen after success. When started with the extra_app_extention flag it returns
 * result -1 (RESULT_OK) to its caller; otherwise types 0 and 1 open MainActivity and any other
 * type just closes.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;

import com.lorvelix.qdhuoxing.R;

class LoginSuccessTask implements Runnable {

    final LoginRespCallback holder;

    LoginSuccessTask(LoginRespCallback holder) { this.holder = holder; }

    @Override
    public void run() {
        if (holder.holder.loginActivity.getIntent().getBooleanExtra("extra_app_extention", false)) {
            holder.holder.loginActivity.setResult(-1);
        } else if (holder.holder.loginActivity.type == 0 || holder.holder.loginActivity.type == 1) {
            Intent intent = new Intent(holder.holder.loginActivity, MainActivity.class);
            holder.holder.loginActivity.startActivity(intent);
        }
        // overridePendingTransition must follow finish to replace the closing animation with the
        // push-down pair.
        holder.holder.loginActivity.finish();
        holder.holder.loginActivity.overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
    }
}
