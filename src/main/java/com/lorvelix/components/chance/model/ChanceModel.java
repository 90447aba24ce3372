/*
 * Process-wide holder for the chance module: init builds the single instance with a new
 * ChanceRequestData and the given ChanceEngine, and getInstance returns it afterwards. getInstance
 * returns null until init has run.
 */
package com.lorvelix.components.chance.model;

import android.os.Handler;
import android.os.Message;

import com.lorvelix.components.chance.engine.ChanceEngine;
import com.lorvelix.components.chance.network.http.data.ChanceRequestData;

/**
 * 缘分模块Model层
 * 主要缘分模块的数据交互，单例模式实现
 */
public class ChanceModel {

    private static ChanceModel mInstance;

    /**
     * One request object shared by every caller; each request method overwrites its URL, method
     * and listener.
     */
    private ChanceRequestData mHttpEngin;

    private ChanceEngine mEngine;


    // ui  handler
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

        }
    };

    private ChanceModel() {
        mHttpEngin = new ChanceRequestData();
    }

    /**
     * 初始化模块，在主线程中调用
     * @param engine
     */
    public synchronized static void init(ChanceEngine engine) {
        // Only the first call creates the instance; later calls keep the first engine and ignore
        // their argument.
        if (mInstance == null) {
            mInstance = new ChanceModel();
            mInstance.mEngine = engine;
        }
    }

    public static ChanceModel getInstance() {
        return mInstance;
    }

    public ChanceRequestData getRequestData() {
        return mHttpEngin;
    }

    public ChanceEngine getChanceEngin() {
        return mEngine;
    }

    /**
     * 数据处理结果回调接口
     */
    public interface ResultCallback {
        public void onResult(boolean isSuccess);
    }

}
