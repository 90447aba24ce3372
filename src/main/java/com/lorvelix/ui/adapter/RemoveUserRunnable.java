/*
 * UI-thread step of a remove response; it calls FindUserAdapter2.applyActionTo on the row that
 * RemoveUserCallback captured, just as HideUserRunnable does.
 */
package com.lorvelix.ui.adapter;

class RemoveUserRunnable implements Runnable {

    final RemoveUserCallback parent;

    RemoveUserRunnable(RemoveUserCallback parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void run() {
        FindUserAdapter2.applyActionTo(parent.adapter, parent.holder, parent.view, parent.user);
    }
}
