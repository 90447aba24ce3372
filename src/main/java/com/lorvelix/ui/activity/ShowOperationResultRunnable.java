/*
 * Shows the alert for a group operation's result code on the UI thread, then closes the progress
 * dialog.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class ShowOperationResultRunnable implements Runnable{
    final GroupJoinCallback owner;
    final Object result;

    ShowOperationResultRunnable(GroupJoinCallback owner, Object result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        // A null result is shown as operate_failed.
        if(result != null){
            // A non-null result must be an Integer, or this cast throws.
            int code = (Integer) result;
            // Each listed code has its own string, e.g. 8 gives qrcode_expired and -2 gives
            // net_disconected; any other code, such as 3, falls to operate_failed.
            if(code == 6){
                owner.activity.showAlertDialog(R.string.group_no_more);
            }else if(code == 5){
                owner.activity.showAlertDialog(R.string.it_is_not_friend);
            }else if(code == -2){
                owner.activity.showAlertDialog(R.string.net_disconected);
            }else if(code == 7){
                owner.activity.showAlertDialog(R.string.qrcode_off);
            }else if(code == 8){
                owner.activity.showAlertDialog(R.string.qrcode_expired);
            }else{
                owner.activity.showAlertDialog(R.string.operate_failed);
            }
        }else
            owner.activity.showAlertDialog(R.string.operate_failed);
        // Progress is dismissed in every branch, after the alert.
        owner.activity.dismissProgressDialog();
    }
}
