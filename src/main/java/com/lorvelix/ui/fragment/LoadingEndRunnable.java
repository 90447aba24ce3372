/*
 * Wraps the fragment's onLoadingUiEnd in a Runnable so the call can be posted and run later.
 */
package com.lorvelix.ui.fragment;

class LoadingEndRunnable implements Runnable {

    final QDFragment fragment;

    LoadingEndRunnable(QDFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.onLoadingUiEnd();
    }
}
