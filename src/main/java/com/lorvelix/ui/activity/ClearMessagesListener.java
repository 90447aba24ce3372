/*
 * Wipes one-to-one, group and mailbox messages, zeroes the message counter, fires notifier4134 and
 * closes the clear-history dialog.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.connection.MsgCounter;
import com.lorvelix.db.model.MailBox;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.db.model.QdOneMsg;

class ClearMessagesListener implements View.OnClickListener {

    final SettingActivity activity;

    ClearMessagesListener(SettingActivity act) {
        activity = act;
    }

    public void onClick(View v) {
        QdOneMsg.deleteAllMsg();
        QdGroupMsg.deleteAllMsg();
        MailBox.deleteAllMsg();
        // Zeroed before the notification, so the count is already zero when it fires.
        MsgCounter.getInstance().setMsgNum(0);
        NotifierRegistry.getInstance().notifier4134.sendNotify();
        activity.clearHistoryDialog.dismiss();
    }

}
