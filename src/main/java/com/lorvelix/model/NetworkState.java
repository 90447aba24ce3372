/*
 * Singleton that stores a numeric network type, set from ConnectivityManager by updateNetState or
 * directly by setNetType, and answers availability separately from a fresh system query.
 */
package com.lorvelix.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.utils.LogUtil;

public class NetworkState {
    /**
     * updateNetState sets 0 for none, 2 for Wi-Fi and 3 for mobile; setNetType can store any int.
     */
    private int netType = 0;
    private static NetworkState instance;

    public static NetworkState getInstance() {
        synchronized (NetworkState.class) {
            if (instance == null) {
                instance = new NetworkState();
            }
            return instance;
        }
    }

    private NetworkState() {
    }

    public void updateNetState(Context context) {
        // 获取手机的连接服务管理器，这里是连接管理器类
        NetworkInfo.State wifi = null;
        NetworkInfo.State internet = null;

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiInfo != null) {
                wifi = wifiInfo.getState();
            }
            NetworkInfo inetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (inetInfo != null) {
                internet = inetInfo.getState();
            }
        }

        // Wi-Fi is checked first, so when both Wi-Fi and mobile are connected the type is 2; a
        // missing ConnectivityManager leaves both states null and gives 0.
        if (wifi != null && wifi == NetworkInfo.State.CONNECTED) {
            netType = 2;
        } else if (internet != null && internet == NetworkInfo.State.CONNECTED) {
            netType = 3;
        } else {
            netType = 0;
        }
        LogUtil.verbose("NetState", "net state:" + netType);
    }

    public void setNetType(int netType) {
        LogUtil.verbose("NetState", "net state:" + netType);
        this.netType = netType;
    }

    public int getNetType() {
        return this.netType;
    }

    /**
     * Asks the system for the active network on each call using the application context and does
     * not read netType, so its answer can differ from getNetType. No active network gives false.
     */
    public boolean isNetworkAvailable() {
        Context context = QDApplication.getAppContext();
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
            return info.isAvailable();
        }

        return false;
    }

    public boolean isConnected() {
        return isNetworkAvailable();
    }
}
