/*
 * On a cancelled account search, only closes the progress dialog; history is left unchanged.
 */
package com.lorvelix.ui.activity;

class SearchCancelTask implements Runnable {

    final SearchJidCallback parent;

    SearchCancelTask(SearchJidCallback callback) {
        parent = callback;
    }

    public void run() {
        parent.activity.dismissProgressDialog();
    }

}
