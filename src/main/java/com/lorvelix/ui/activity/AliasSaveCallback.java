package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

/**
 * Sends each outcome to the UI thread through postRunOnUiThread. A cancel shows the same failure
 * message as an error.
 */
class AliasSaveCallback implements ResultCallback {

    AliasSaveClickListener activity;

    AliasSaveCallback(AliasSaveClickListener paramSingleMsgActivity9)
    {
        activity = paramSingleMsgActivity9;
    }

    @Override
    public void onResp(Object paramObject)
    {
        activity.activity.postRunOnUiThread(new AliasSaveSuccessRunnable(this));
    }

    @Override
    public void onError(Object paramObject)
    {
        activity.activity.postRunOnUiThread(new AliasSaveFailRunnable(this));
    }

    @Override
    public void onCancel()
    {
        activity.activity.postRunOnUiThread(new AliasSaveCancelRunnable(this));
    }

}
