package com.lorvelix.group;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.db.model.UploadedContacts;
import com.lorvelix.utils.LogUtil;

import java.util.List;

class UploadedContactsCallback implements ResultCallback {
    final RegEngine engine;
    final List toInsert;
    final List toDelete;
    final long startMillis;
    UploadedContactsCallback(RegEngine engine, List toInsert, List toDelete, long startMillis) {
        this.engine = engine;
        this.toInsert = toInsert;
        this.toDelete = toDelete;
        this.startMillis = startMillis;
    }

    @Override
    public void onResp(Object obj) {
        for (int i = 0; i < toInsert.size(); i++) {
            UploadedContacts.insert((UploadedContacts) toInsert.get(i));
        }

        for (int i = 0; i < toDelete.size(); i++) {
            UploadedContacts.delContacts((String) toDelete.get(i));
        }
        long end = System.currentTimeMillis();
        LogUtil.verbose(RegEngine.TAG, "Sycn contacts : " + (end - startMillis));
    }

    @Override
    public void onError(Object obj) {

    }

    @Override
    public void onCancel() {

    }
}
