/*
 * UI-thread step of a hide response that runs FindUserAdapter2.applyActionTo on the row captured
 * by HideUserCallback.
 */
package com.lorvelix.ui.adapter;

class HideUserRunnable implements Runnable {
    final HideUserCallback parent;

    HideUserRunnable(HideUserCallback parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void run() {
        FindUserAdapter2.applyActionTo(parent.adapter, parent.holder, parent.view, parent.user);
    }
}
