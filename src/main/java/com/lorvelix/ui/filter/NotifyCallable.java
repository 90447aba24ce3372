/*
 * Download callback built by ItemClickHandler: when called, it posts a NotifyRunnable to the
 * owner's view so the filter grid refreshes on the UI thread, then returns null.
 */
package com.lorvelix.ui.filter;

import java.util.concurrent.Callable;

class NotifyCallable implements Callable {

    final ItemClickHandler parent;
    final FilterMenu2.FilterAdapter adapter;

    NotifyCallable(ItemClickHandler parent, FilterMenu2.FilterAdapter adapter) {
        this.parent = parent;
        this.adapter = adapter;
    }

    @Override
    public Object call() throws Exception {
        return loadAndNotify();
    }

    public Void loadAndNotify() throws Exception {
        parent.owner.view.post(new NotifyRunnable(this));

        return null;
    }
}
