/*
 * Lazily creates and keeps one client each for the WeChat, Weibo and QQ share SDKs using the
 * application context, behind a double-checked singleton.
 */
package com.lorvelix.model;

import com.lorvelix.qdapp.QDApplication;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

public class ShareApiHolder {
    private static ShareApiHolder instance;

    private IWXAPI wxApi;
    private IWeiboShareAPI weiboApi;
    private Tencent qqApi;

    private ShareApiHolder() {
    }

    public static ShareApiHolder getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (ShareApiHolder.class) {
            if (instance == null) {
                instance = new ShareApiHolder();

            }
            return instance;
        }
    }


    /**
     * Created and registered with the same fixed app id on the first call only; later calls return
     * the registered client.
     */
    public IWXAPI getWxApi() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(QDApplication.getAppContext(), "YOUR_WECHAT_APP_ID");
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        return wxApi;
    }

    /**
     * registerApp runs once, right after creation; later calls reuse the same client.
     */
    public IWeiboShareAPI getWeiboApi() {
        if (weiboApi == null) {
            weiboApi = WeiboShareSDK.createWeiboAPI(QDApplication.getAppContext(), "YOUR_WEIBO_APP_KEY");
            weiboApi.registerApp();
        }
        return weiboApi;
    }

    /**
     * Created on the first call from a fixed app id and the application context.
     */
    public Tencent getQqApi() {
        if (qqApi == null) {
            qqApi = Tencent.createInstance("YOUR_QQ_APP_ID", QDApplication.getAppContext());
        }
        return qqApi;
    }
}
