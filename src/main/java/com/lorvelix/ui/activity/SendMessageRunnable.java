/*
 * Adds one sent message to the chat adapter and sends code 4137 on uiHandler, which
 * SingleMsgHandler handles by redrawing and scrolling to the bottom.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.db.model.QdOneMsg;

class SendMessageRunnable implements Runnable {

    SingleMsgActivity activity;
    QdOneMsg message;

    SendMessageRunnable(SingleMsgActivity activity, QdOneMsg message)
    {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run()
    {
        // With no adapter nothing happens, and loadedCount, the next paging offset, rises only
        // together with an added row.
        if(activity.msgAdapter != null)
        {
            activity.loadedCount++;
            activity.msgAdapter.addMessage(message);
            activity.uiHandler.sendEmptyMessage(4137);
        }
    }

}
