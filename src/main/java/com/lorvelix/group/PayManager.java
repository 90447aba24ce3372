/*
 * Singleton front for payment calls. Purchase certification and payment creation go over the
 * shared RequestQueue, where each callback is built with the request's seriId, while the recharge
 * request goes over HTTP through PayRequest. Each method returns at once, and results arrive later
 * through the given ResultCallback.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.connection.RequestQueue;
import com.lorvelix.network.http.data.PayRequest;
import com.lorvelix.protocol.model.PayCertifyReq;
import com.lorvelix.protocol.model.PayCreatePaymentReq;

/**
 * 支付管理器
 */
public class PayManager {

    private static final String TAG = PayManager.class.getSimpleName();
    private static PayManager instance = null;

    private PayManager(){ }

    public static PayManager getInstance() {
        synchronized(PayManager.class) {
            if (instance == null) {
                instance = new PayManager();
            }
            return instance;
        }
    }

    /*----------------------------------------IAP支付----------------------------------------*/
    /**
     * 向服务器认证购买结果
     */
    public void certifyPurchase(String notify, String receipt, ResultCallback cb) {
        // The action is fixed to "buy"; notify and receipt are passed through as given.
        PayCertifyReq req = new PayCertifyReq("buy", notify, receipt);
        RequestQueue.getInstance().send(req, new PayCertifyCallback(this, req.getSeriId(), cb));
    }


    /*----------------------------------------第三方充值----------------------------------------*/
    /**
     * 创建第三方支付
     */
    public void createPayment(int goodsId, String payType, int price, ResultCallback cb) {
        PayCreatePaymentReq req = new PayCreatePaymentReq(goodsId, payType, price);
        // The callback is built with this request's seriId, which ties it to this request.
        RequestQueue.getInstance().send(req, new PayCreatePaymentCallback(this, req.getSeriId(), cb));
    }

    /**
     * 向服务器发起充值请求
     */
    public void sendHttpPayment(String orderId, int diamonds, String extra, ResultCallback cb) {
        // A new PayRequest is built on every call.
        new PayRequest().requestPay(orderId, diamonds, extra, new PayHttpCallback(this, cb));
    }
}
