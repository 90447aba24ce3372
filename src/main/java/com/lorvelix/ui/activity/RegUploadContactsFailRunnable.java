/*
 * Reports a failed profile update by turning loading off and calling showUploadFailed with null.
 * owner.owner.owner walks from the login callback through the query runnable to the query callback
 * that holds the activity.
 */
package com.lorvelix.ui.activity;

class RegUploadContactsFailRunnable implements Runnable {

    final RegUploadContactsLoginCallback owner;

    RegUploadContactsFailRunnable(RegUploadContactsLoginCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.owner.activity.setLoading(false);
        owner.owner.owner.activity.showUploadFailed(null);
    }

}
