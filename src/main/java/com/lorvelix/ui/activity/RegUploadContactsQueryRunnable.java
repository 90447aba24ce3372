/*
 * Sends the profile update with the activity's nickname, gender and birthday, null in the other
 * two slots, and a RegUploadContactsLoginCallback that receives the result.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.group.UserRequester;

class RegUploadContactsQueryRunnable implements Runnable {

    final RegUploadContactsQueryCallback owner;

    RegUploadContactsQueryRunnable(RegUploadContactsQueryCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        UserRequester.getInstance().updateUserProfile(owner.activity.nickname,
                owner.activity.gender, null, owner.activity.birthday, null,
                new RegUploadContactsLoginCallback(this));
    }

}
