/*
 * Drives the diamond purchase flow through message codes, each sent by one of the listeners, and
 * reads and writes shared fields on MyDiamondsActivity. The usual order is: 3 when the product
 * list has loaded, 4 when buy is tapped, 5 when the order is created and Alipay starts, 1 with the
 * Alipay result, then 6 for a retry or 7 for success after verification. Code 8 refreshes the
 * diamond count. lastStatus holds the chosen product index for cases 5 and 7, and currentStatus
 * counts verification attempts.
 */
package com.lorvelix.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lorvelix.alipay.PayResult;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.entity.Products;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.ui.view.DialogUtils;

class MyDiamondsHandler extends Handler {
    final MyDiamondsActivity activity;

    MyDiamondsHandler(MyDiamondsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Any status other than 9000 or 8000 ends in the failure dialog. Status 8000
                // leaves the screen as it is, with no dialog.
                PayResult payResult = new PayResult((String) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // Status 9000 starts server verification and resets the attempt counter that case
                // 6 uses.
                if (TextUtils.equals(resultStatus, "9000")) {
                    this.activity.queryPaymentStatus();
                    this.activity.currentStatus = 0;
                    return;
                } else if (!TextUtils.equals(resultStatus, "8000")) {
                    this.activity.showPayResultDialog(-1);
                    return;
                } else {
                    return;
                }
            case 3:
                this.activity.showProductList();
                return;
            case 4:
                try {
                    // If reading the bundle throws, lastStatus keeps its old value. A negative
                    // value skips the purchase.
                    this.activity.lastStatus = msg.getData().getInt("position");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (this.activity.lastStatus >= 0) {
                    // The paying dialog is built once and reused for later purchases.
                    if (this.activity.loadingDialog == null) {
                        this.activity.loadingDialog = DialogUtils.generatePayingDialog(this.activity);
                    }
                    this.activity.loadingDialog.show();
                    this.activity.buyProduct(this.activity.lastStatus);
                    return;
                }
                return;
            case 5:
                // Relies on case 4 having set lastStatus and on PayCreateListener having stored
                // paymentResp before sending 5.
                Products product = (Products) this.activity.paymentRes.getProducts().get(this.activity.lastStatus);
                String proId = new String(product.getPid());
                String proDes = product.getP_desc() != null ? product.getP_desc() + "" : null;
                // A null or empty description is replaced by a fixed fallback text before it is
                // passed to startAlipayPayment.
                if (proDes == null || proDes.length() <= 0) {
                    proDes = "对不起，没有描述";
                }
                String price = product.getP_price() + "";
                this.activity.startAlipayPayment(proId, proDes, price, this.activity.paymentResp.transaction_id);
                return;
            case 6:
                // Verification failed: retry until the attempt limit is reached
                this.activity.currentStatus++;
                System.out.println("校验支付" + this.activity.currentStatus + "");
                // Starting from 0 after status 9000, each failure raises the counter to 1 through
                // 99 and sends a new query, so at most 100 queries run. The failure that brings
                // the counter to 100 shows the failure dialog.
                if (this.activity.currentStatus < 100) {
                    this.activity.queryPaymentStatus();
                    return;
                } else {
                    this.activity.showPayResultDialog(-1);
                    return;
                }
            case 7:
                // PayCertifyListener stored certifyResp before sending 7. The new balance goes to
                // the database and to the counter view.
                UserInfo.updateDiamond(CurrentUser.getUserInfo().jid, this.activity.certifyResp.diamond_remain);
                this.activity.diamondCountView.setText(this.activity.certifyResp.diamond_remain + "");
                // The dialog shows the diamond amount of the product chosen in case 4.
                this.activity.showPayResultDialog(((Products) this.activity.paymentRes.getProducts().get(this.activity.lastStatus)).getP_diamond());
                return;
            case 8:
                // Shows the balance that UserInfoListener sent under the diamond key.
                this.activity.diamondCountView.setText(msg.getData().getInt("diamond") + "");
                return;
            default:
                return;
        }
    }
}
