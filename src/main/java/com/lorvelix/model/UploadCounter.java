/*
 * Counts picture uploads for the current user: chatCount counts uploads since the last reset,
 * serverCount tracks the stored total plus pending ones, and recordUpload reports a result from
 * both.
 */
package com.lorvelix.model;

import com.lorvelix.db.model.OnlineUp;
import com.lorvelix.qdapp.QDApplication;
import com.tendcloud.tenddata.TCAgent;

public class UploadCounter {
    private static final String LOG_TAG = UploadCounter.class.getSimpleName();
    private static UploadCounter instance;

    private int chatCount = 0;
    private int serverCount = 0;

    private UploadCounter() {
    }

    public static UploadCounter getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (UploadCounter.class) {
            instance = new UploadCounter();
            return instance;
        }
    }

    /**
     * Needs CurrentUser set; when no database row exists, serverCount keeps its value.
     */
    public void loadServerCount() {
        OnlineUp info = OnlineUp.queryByJid(CurrentUser.getUser().jid);
        if (info != null) {
            serverCount = info.up_count + chatCount;
        }
    }

    public int recordUpload() {
        chatCount += 1;
        int result = 0;

        // From 1000 on, every 8th call returns 1 and resets chatCount, others return -1. Below
        // 1000, calls 1 to 9 raise serverCount locally, the 10th saves 10 through saveOrUpdate,
        // takes the returned total and resets; each such call logs a TCAgent event and returns 0.
        if (serverCount >= 1000) {
            if (chatCount >= 8) {
                result = 1;
                chatCount = 0;
            } else {
                result = -1;
            }
        } else {
            if (chatCount < 10) {
                serverCount++;
            }
            if (chatCount == 10) {
                serverCount = OnlineUp.saveOrUpdate(CurrentUser.getUser().jid, chatCount, System.currentTimeMillis());
                chatCount = 0;
            }
            TCAgent.onEvent(QDApplication.getAppContext(), "QDEvent_Message_Chat_Picture_Up");
        }

        return result;
    }
}
