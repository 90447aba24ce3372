/*
 * Background job that stores UGCDraft.getNearDraft() in activity.drafts. It then posts
 * NotifyAdapterTask through the grid view, so that task runs on the UI thread after the load.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.db.model.UGCDraft;
import com.lorvelix.threading.Job;

class DraftLoadTask extends Job {
    final UGCDraftActivity activity;

    DraftLoadTask(UGCDraftActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void run() {
        activity.drafts = UGCDraft.getNearDraft();
        activity.gridView.post(new NotifyAdapterTask(this));
    }
}
