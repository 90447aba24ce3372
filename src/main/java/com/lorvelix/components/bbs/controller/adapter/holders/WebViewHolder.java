/*
 * Shows the first advertisement of an ADResult as HTML in a WebView and opens its target page when
 * the button is tapped. The target address is fetched on tap through RequestData, with a loading
 * dialog shown until the callback arrives. It is then passed to QDWebViewActivity under the "url"
 * extra.
 */
package com.lorvelix.components.bbs.controller.adapter.holders;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.bbs.model.net.RequestData;
import com.lorvelix.components.bbs.model.net.data.ADResult;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.components.common.controller.adapter.holder.AbsBaseViewHolder;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.QDWebViewActivity;
import com.lorvelix.ui.view.QdProgressDialog;

@ViewHolder(type = 105)
public class WebViewHolder extends AbsBaseViewHolder<ADResult>  {

    @AndroidView(R.id.wv_content)
    WebView wvContent;
    @AndroidView(R.id.btn)
    Button btn;

    ADResult.AD mAD;

    @Override
    protected View onCreatView(ViewGroup parent, LayoutInflater inflater, ADResult adResult) {
        return inflater.inflate(R.layout.item_bbs_ad,null);
    }

    @Override
    public void handleData(ADResult mADResult, int pos) {
        // A null result or an empty list binds nothing and leaves the views as they were.
        if (mADResult != null && mADResult.mADs.size() > 0) {
            mAD=mADResult.mADs.get(0);
            // adCode is loaded as inline HTML with no base URL and about:blank as the history URL.
            wvContent.loadDataWithBaseURL(null, mAD.adCode, "text/html", "utf-8", "about:blank");
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog= QdProgressDialog.createLoadingDialog(mContext,"");
                    dialog.show();
                    // mAD is read at tap time, so the request uses the ad from the latest bind;
                    // the dialog is dismissed before the activity starts.
                    new RequestData().getRealADUrl(mAD, new UICallBack<String>() {
                        @Override
                        public void onUICallBack(String s) {
                            dialog.dismiss();
                            Intent intent=new Intent(mContext, QDWebViewActivity.class);
                            intent.putExtra("url", s);
                            mContext.startActivity(intent);
                        }
                    });
                }
            });
        }
    }
}
