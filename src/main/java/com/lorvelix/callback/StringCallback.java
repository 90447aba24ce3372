/*
 * Callback interface that hands back a single string result.
 */
package com.lorvelix.callback;

public interface StringCallback {

    public void onResult(String result);
}
