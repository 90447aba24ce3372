package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.protocol.model.GetUserRelatednessResp;
import com.lorvelix.protocol.model.QdContact;
import com.lorvelix.qdhuoxing.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The relatedness reply for the partner: star level (0-3) picks the user's own slot, the contacts
 * in common fill the list and their total is shown under it.
 */
class IntimacyDataCallback implements ResultCallback {
    final IntimacyActivity activity;

    IntimacyDataCallback(IntimacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResp(Object data) {
        final GetUserRelatednessResp resp = (GetUserRelatednessResp) data;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.dismissProgressDialog();
                List<QdContact> contacts = resp.contacts != null ? resp.contacts : new ArrayList<QdContact>();
                int total = resp.contact_total != null ? resp.contact_total : contacts.size();
                int star = resp.star != null ? resp.star : 0;
                int care = resp.care != null ? resp.care : 0;
                activity.numberText.setText(String.valueOf(total));
                activity.adapter.updateData(contacts, star, total, care, activity.avatar);
            }
        });
    }

    @Override
    public void onError(Object errInfo) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.dismissProgressDialog();
                activity.showToast(R.string.getinfo_failed);
            }
        });
    }

    @Override
    public void onCancel() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.dismissProgressDialog();
            }
        });
    }
}
