/*
 * Stores the code reported by the plain invite dialog in the adapter, which sendInviteSms passes
 * to RegEngine.
 */
package com.lorvelix.ui.adapter;

class DialogResultCallback implements FindUserAdapter2.OnResultListener {
    final InviteContactAdapter adapter;

    DialogResultCallback(InviteContactAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(String code) {
        this.adapter.inviteCode = code;
    }
}
