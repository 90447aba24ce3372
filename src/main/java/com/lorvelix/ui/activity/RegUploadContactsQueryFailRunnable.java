/*
 * Runs when the request ahead of the profile update fails. It turns loading off and calls
 * showUploadFailed(null), the same as RegUploadContactsFailRunnable.
 */
package com.lorvelix.ui.activity;

class RegUploadContactsQueryFailRunnable implements Runnable {

    final RegUploadContactsQueryCallback owner;

    RegUploadContactsQueryFailRunnable(RegUploadContactsQueryCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.setLoading(false);
        owner.activity.showUploadFailed(null);
    }

}
