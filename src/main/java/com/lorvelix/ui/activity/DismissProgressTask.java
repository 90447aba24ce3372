/*
 * Closes the owning activity's progress dialog when run, and does nothing else.
 */
package com.lorvelix.ui.activity;

class DismissProgressTask implements Runnable {

    final InviteSaveContext owner;

    DismissProgressTask(InviteSaveContext owner) { this.owner = owner; }

    @Override
    public void run() { owner.activity.dismissProgressDialog(); }
}
