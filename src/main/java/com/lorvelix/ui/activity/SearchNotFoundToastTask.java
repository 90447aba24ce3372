/*
 * Handles a failed search: shows a long not-found toast, closes the dialog, and still saves the
 * keyword to history and refreshes it.
 */
package com.lorvelix.ui.activity;

import android.widget.Toast;

class SearchNotFoundToastTask implements Runnable {

    final SearchJidCallback parent;

    SearchNotFoundToastTask(SearchJidCallback callback) {
        parent = callback;
    }

    @Override
    public void run() {
        Toast.makeText(parent.activity, " 无法找到该用户，请检查您填写的账号是否正确", Toast.LENGTH_LONG).show();
        parent.activity.dismissProgressDialog();
        parent.activity.saveHistory(parent.keyword);
        parent.activity.refreshHistory();
    }

}
