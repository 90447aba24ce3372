/*
 * Applies a choice from a mailbox's action menu in the message fragment: row 0 toggles pinning of
 * the conversation, and row 1 deletes it along with its messages. The mailbox index is captured
 * when the listener is created, while the clicked menu row arrives as the position argument. Each
 * branch writes the change to storage and then refreshes the fragment's list, and the shared
 * dialog is dismissed afterwards.
 */
package com.lorvelix.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.connection.MsgCounter;
import com.lorvelix.db.model.ChatSettingData;
import com.lorvelix.db.model.MailBox;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.group.GroupMessageEngine;
import com.lorvelix.group.UserRequester;

class MailBoxMenuClickListener implements AdapterView.OnItemClickListener {

    final MessageFragment fragment;
    /**
     * Index into fragment.mailBoxes fixed at creation; it must still point at the same entry when
     * a row is clicked, or a different conversation is changed.
     */
    final int position;

    MailBoxMenuClickListener(MessageFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The position parameter shadows the field, so this.position picks the mailbox and the
        // plain position picks the menu row.
        Object object = fragment.mailBoxes.get(this.position);
        // Entries that are not MailBox objects are skipped, and the dialog then stays open.
        if (object instanceof MailBox) {
            MailBox mailBox = (MailBox) object;
            switch (position) {
                case 0:
                    // Pinning toggles: top 1 becomes 0 and any other value becomes 1. The chat
                    // setting goes to a store chosen by mail_type (1 to GroupMessageEngine with
                    // the id parsed as a long, 0 to UserRequester, any other type to
                    // ChatSettingData), and then the mailbox row itself is updated.
                    if(mailBox.top == 1) {
                        mailBox.top = 0;
                        if(mailBox.mail_type == 1) {
                            GroupMessageEngine.getInstance().setTop(Long.parseLong(mailBox.mail_id), false, null);
                        }
                        else if(mailBox.mail_type == 0) {
                            UserRequester.getInstance().updateTop(mailBox.mail_id, false);
                        } else {
                            ChatSettingData.updateTop(mailBox.mail_type, mailBox.mail_id, false);
                        }
                        MailBox.updateTop(mailBox.mail_id, mailBox.mail_type, false);
                    }else{
                        mailBox.top = 1;
                        if(mailBox.mail_type == 1) {
                            GroupMessageEngine.getInstance().setTop(Long.parseLong(mailBox.mail_id), true, null);
                        }
                        else if(mailBox.mail_type == 0) {
                            UserRequester.getInstance().updateTop(mailBox.mail_id, true);
                        }else{
                            ChatSettingData.updateTop(mailBox.mail_type, mailBox.mail_id, true);
                        }
                        MailBox.updateTop(mailBox.mail_id, mailBox.mail_type, true);
                    }
                    // After a pin change the whole list is reloaded, whereas deletion below edits
                    // the in-memory list directly.
                    fragment.loadMailBoxes();
                    break;
                case 1://删除
                    MailBox.deleteMailBox(mailBox.mail_id, mailBox.mail_type);
                    // Only type 0 deletes one-to-one messages by jid; every other type is treated
                    // as a group, so its id must parse as a long.
                    if (mailBox.mail_type == 0) {
                        QdOneMsg.deleteMsgByJid(mailBox.mail_id);
                    } else {
                        QdGroupMsg.deleteMsgByGid(Long.parseLong(mailBox.mail_id));
                    }
                    // When noremind is 1, the unread count is not taken off MsgCounter; otherwise
                    // it is subtracted, so 3 unread lowers the counter by 3.
                    if(mailBox.noremind != 1) {
                        MsgCounter.getInstance().reduceNum(mailBox.unread);
                    }
                    // Removing by object rather than by index drops exactly this entry.
                    fragment.mailBoxes.remove(mailBox);
                    fragment.adapter.notifyDataSetChanged();
                    break;
            }
            fragment.dialog.dismiss();
        }

    }
}
