/*
 * Callback interface with response, error and cancel outcomes.
 */
package com.lorvelix.callback;

public interface ResultCallback {

    public void onResp(Object respInfo);

    public void onError(Object errInfo);

    public void onCancel();
}
