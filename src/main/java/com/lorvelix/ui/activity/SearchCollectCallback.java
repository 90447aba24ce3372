/*
 * Reports the result of GifManager.addTheme to GifSearchResultActivity as empty handler messages:
 * 2 on success, 3 on error or cancel. The activity's handler then does the UI work on its own
 * thread.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

class SearchCollectCallback implements ResultCallback {
    final SearchCollectClickListener clickListener;

    SearchCollectCallback(SearchCollectClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResp(Object result) {
        // Prints the result to stdout first; a null result would throw here before message 2 is
        // sent.
        System.out.println(result.toString());
        this.clickListener.activity.handler.sendEmptyMessage(2);
    }

    @Override
    public void onError(Object error) {
        this.clickListener.activity.handler.sendEmptyMessage(3);
    }

    @Override
    public void onCancel() {
        this.clickListener.activity.handler.sendEmptyMessage(3);
    }
}
