package com.lorvelix.ui.fragment.profile;

import com.lorvelix.callback.ResultCallback;

/**
 * After the tag list is saved (or refused) the card is redrawn from the stored user info.
 */
class TagsUpdateCallback implements ResultCallback {
    final InfoScrollViewFragment fragment;

    TagsUpdateCallback(InfoScrollViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResp(Object respInfo) {
        reload();
    }

    @Override
    public void onError(Object errInfo) {
        reload();
    }

    @Override
    public void onCancel() {
    }

    private void reload() {
        fragment.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment.isAdded()) {
                    fragment.reloadUserInfo();
                }
            }
        });
    }
}
