/*
 * Bridges an HTTP request's completion to a NetCallback whose result types are given only as Class
 * objects. A successful body is parsed by Gson into the success class and delivered by
 * reflectively calling the callback's onSuccess. Every failure path goes through onFaile, which
 * builds an argument matching the failure class and calls onFailed the same way. The S and F type
 * parameters are not used; the Class arguments decide the behaviour.
 */
package com.lorvelix.components.common.network;

import android.text.TextUtils;
import android.util.Log;

import com.lorvelix.callback.RequestListener2;
import com.lorvelix.components.common.network.data.BaseResult;
import com.lorvelix.network.http.data.BaseRequest;
import com.google.gson.Gson;

import java.lang.reflect.Method;

public class CommonNetWorkListener<S, F> implements RequestListener2 {

    private NetCallback<?, ?> mCallback;
    private Class<?> mSClass;
    private Class<?> mFClass;

    /**
     * sClass is the Gson target on success. fClass selects how failures are reported: as a String,
     * as a BaseResult subtype, or otherwise as onFailed(null).
     */
    public CommonNetWorkListener(NetCallback<?, ?> basic, Class<?> sClass, Class<?> fClass) {
        mCallback = basic;
        mFClass = fClass;
        mSClass = sClass;
    }

    @Override
    public void onRequestError(BaseRequest request) {
        onFaile(request.getErrorMsg(), request);
    }

    @Override
    public void onRequestDone(BaseRequest request) {
        // A null request or an empty body is reported as "data null".
        if (request == null || TextUtils.isEmpty(request.getResponseData())) {
            onFaile("data null", request);
            final String TAG = "onRequestDone-0TestParam";
            Log.w(TAG, "null");
            return;
        }

        Gson gson = new Gson();
        // Failure is detected by a substring test on the raw body: any body containing all of
        // "fail", "code" and "ret" counts as a server failure and is not parsed.
        if (request.getResponseData().contains("fail") && request.getResponseData().contains("code") && request.getResponseData().contains("ret")) {
            //服务器返回fail时候在此处理
            onFaile("result fail", request);
        } else {
            if (mCallback != null) {
                try {
                    Object successData = gson.fromJson(request.getResponseData(), mSClass);
                    // getMethods lists public methods, including the erased onSuccess(Object) of a
                    // generic implementation. The loop calls the first onSuccess that takes
                    // parameters, passing the parsed object as its single argument.
                    Method[] allPS = mCallback.getClass().getMethods();
                    for (int i = 0; i < allPS.length; i++) {
                        if (allPS[i].getName().equals("onSuccess")
                                && allPS[i].getParameterTypes().length > 0) {
                            // The callback class may be package-private or anonymous, which the
                            // JVM (unlike ART) refuses to reflect into unless made accessible.
                            allPS[i].setAccessible(true);
                            allPS[i].invoke(mCallback, successData);
                            break;
                        }
                    }

                } catch (Exception e) {
                    // Catches Gson parse errors and reflective call failures, including an
                    // exception thrown inside onSuccess, which invoke wraps. All of them are
                    // reported as "parse exception" followed by the message.
                    e.printStackTrace();
                    onFaile("parse exception" + e.getMessage(), request);
                }
            }
        }
    }

    public void onRequestCancel(BaseRequest request) {

    }

    private void onFaile(String ret, BaseRequest request) {
        if (mCallback != null) {
            // For a String failure type, the reason text in ret is passed to onFailed(String).
            if (mFClass == String.class) {
                try {
                    Method method = mCallback.getClass().getMethod("onFailed", mFClass);
                    method.setAccessible(true);
                    method.invoke(mCallback, ret);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the reflective call fails, onFailed(null) is used instead.
                    mCallback.onFailed(null);
                }
            } else if (BaseResult.class.isAssignableFrom(mFClass)) {
                try {
                    // For a BaseResult failure type, a fresh instance is made through its no-arg
                    // constructor and carries the request's error message and code, with ret as
                    // the reason.
                    BaseResult faileResult = (BaseResult) mFClass.newInstance();
                    faileResult.errorMessage = request.getErrorMsg();
                    faileResult.errorCode = request.getErrorCode();
                    faileResult.ret = ret;
                    Method method = mCallback.getClass().getMethod("onFailed", mFClass);
                    method.setAccessible(true);
                    method.invoke(mCallback, faileResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    mCallback.onFailed(null);
                }
            } else {
                // Any other failure type gets only a null.
                mCallback.onFailed(null);
            }
        }
    }
}
