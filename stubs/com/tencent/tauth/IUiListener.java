// Stand-in for the QQ Connect open SDK (com.tencent.tauth), which no registry serves. It answers as
// a phone without QQ: every share is cancelled.
package com.tencent.tauth;

/**
 * The outcome of a share.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
