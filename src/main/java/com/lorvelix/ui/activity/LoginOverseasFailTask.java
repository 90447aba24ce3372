package com.lorvelix.ui.activity;

class LoginOverseasFailTask implements Runnable {

    final LoginOverseasRespCallback holder;

    LoginOverseasFailTask(LoginOverseasRespCallback holder) { this.holder = holder; }

    @Override
    public void run() {
        // Shows a fixed failure toast and turns loading off, whatever the error.
        holder.owner.activity.showToast("完了失败了，看看用户名密码吧...");
        holder.owner.activity.setLoading(false);
    }
}
