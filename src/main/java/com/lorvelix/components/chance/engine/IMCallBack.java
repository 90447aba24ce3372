/*
 * Generic callback that reports success or error with a value of type T, or cancellation.
 */
package com.lorvelix.components.chance.engine;

/**
 * Description:call back
 */
public interface IMCallBack<T> {
    void onSuccessBack(T params);
    void onErrorBack(T params);
    void onCancelBack();
}
