/*
 * Receives the result of the updateBuddy call made by AliasSaveClickListener and posts a success,
 * failure or cancel runnable to the UI thread. The field named activity holds the click listener,
 * so activity.activity is the SingleMsgActivity.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

class AliasSaveCallback implements ResultCallback {

    AliasSaveClickListener activity;

    AliasSaveCallback(AliasSaveClickListener clickListener)
    {
        activity = clickListener;
    }

    @Override
    public void onResp(Object result)
    {
        activity.activity.postRunOnUiThread(new AliasSaveSuccessRunnable(this));
    }

    @Override
    public void onError(Object error)
    {
        activity.activity.postRunOnUiThread(new AliasSaveFailRunnable(this));
    }

    @Override
    public void onCancel()
    {
        activity.activity.postRunOnUiThread(new AliasSaveCancelRunnable(this));
    }

}
