// Stand-in for PayTask of the Alipay SDK (com.alipay.sdk.app), which no registry serves. Payment
// cannot be made here: every payment answers unpaid (cancelled, status 6001).
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Runs a payment (off the main thread). Every payment ends unpaid.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /** The result string: resultStatus 6001 (cancelled), no result. */
    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={cancel};result={}";
    }
}
