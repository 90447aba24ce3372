/*
 * Stores the code reported by the share-mode invite dialog in the adapter, which sendInviteSms
 * later passes along.
 */
package com.lorvelix.ui.adapter;

class InviteResultCallback implements FindUserAdapter2.OnResultListener {
    final InviteContactAdapter adapter;

    InviteResultCallback(InviteContactAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(String code) {
        this.adapter.inviteCode = code;
    }
}
