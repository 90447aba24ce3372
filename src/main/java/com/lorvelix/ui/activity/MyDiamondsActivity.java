package com.lorvelix.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.entity.PaymentRes;
import com.lorvelix.entity.Products;
import com.lorvelix.group.PayManager;
import com.lorvelix.group.UserRequester;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.protocol.model.PayCertifyResp;
import com.lorvelix.protocol.model.PayCreatePaymentResp;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Buy diamonds: shows the diamond count and the product list; a buy creates an order on the
 * server, pays it through Alipay and has the server certify it (see MyDiamondsHandler for the
 * message flow).
 */
public class MyDiamondsActivity extends QDActivity {
    final MyDiamondsHandler handler = new MyDiamondsHandler(this);
    /** Row of the product being bought. */
    int lastStatus = -1;
    /** Certify attempts for the current purchase. */
    int currentStatus = 0;
    PayCertifyResp certifyResp;
    Dialog loadingDialog;
    PaymentRes paymentRes;
    PayCreatePaymentResp paymentResp;
    TextView diamondCountView;
    private ListView productListView;

    /**
     * A buy on a product row; the rows post their taps to the handler (message 4).
     */
    interface BuyDiamondListener {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_diamonds);
        findViewById(R.id.actionbar_back).setOnClickListener(new BackClickListener(this));
        diamondCountView = (TextView) findViewById(R.id.tv_my_count);
        productListView = (ListView) findViewById(R.id.list_view);
        String jid = CurrentUser.getUser().jid;
        if (CurrentUser.getUserInfo() != null) {
            diamondCountView.setText(CurrentUser.getUserInfo().diamond + "");
        }
        UserRequester.getInstance().getUserById(jid, new UserInfoListener(this));
        PayManager.getInstance().sendHttpPayment(jid, 0, "0086", new PaymentResultListener(this));
    }

    final void showProductList() {
        if (paymentRes == null || paymentRes.getProducts() == null) {
            return;
        }
        productListView.setAdapter(new DiamondProductAdapter(new ArrayList<Products>(paymentRes.getProducts())));
    }

    /**
     * Creates the server order for the product in row position; PayCreateListener goes on.
     */
    final void buyProduct(int position) {
        Products product = paymentRes.getProducts().get(position);
        int price = Math.round(Float.parseFloat(product.getP_price()) * 100);
        PayManager.getInstance().createPayment(Integer.parseInt(product.getPid()), "alipay", price,
                new PayCreateListener(this));
    }

    /**
     * Hands the order to Alipay off the main thread; AlipayRunnable posts the result (message 1).
     */
    final void startAlipayPayment(String productId, String description, String price, String transactionId) {
        String orderInfo = "out_trade_no=\"" + transactionId + "\"&subject=\"" + productId + "\"&body=\""
                + description + "\"&total_fee=\"" + price + "\"";
        new Thread(new AlipayRunnable(this, orderInfo)).start();
    }

    /**
     * Asks the server to certify the paid order; PayCertifyListener posts 7 (done) or 6 (retry).
     */
    final void queryPaymentStatus() {
        PayManager.getInstance().certifyPurchase("alipay", paymentResp.transaction_id, new PayCertifyListener(this));
    }

    /**
     * diamondCount above zero reports the bought diamonds, otherwise a failure.
     */
    final void showPayResultDialog(int diamondCount) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (!isFinishing()) {
            DialogUtils.generatePayResultDialog(this, diamondCount).show();
        }
    }

    class DiamondProductAdapter extends BaseAdapter {
        final MyDiamondsActivity activity = MyDiamondsActivity.this;
        private final List<Products> products;

        DiamondProductAdapter(List<Products> products) {
            this.products = products;
        }

        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public Object getItem(int position) {
            return products.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.buy_diamond_list_item, null);
            }
            Products product = products.get(position);
            ((TextView) convertView.findViewById(R.id.tv_count)).setText(product.getP_diamond() + "");
            ((TextView) convertView.findViewById(R.id.tv_des)).setText(product.getP_desc());
            TextView buyView = (TextView) convertView.findViewById(R.id.tv_ok);
            buyView.setText("¥" + product.getP_price());
            buyView.setOnClickListener(new BuyClickListener(this, position));
            return convertView;
        }
    }
}
