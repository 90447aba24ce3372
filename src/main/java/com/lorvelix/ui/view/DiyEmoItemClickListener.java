/*
 * Reacts to the custom emoji grid: a tapped item is sent through the host interface, and the add
 * cell opens the emoji maker after a short delay.
 */
package com.lorvelix.ui.view;

import com.lorvelix.ui.tools.MainThreadPoster;
import com.lorvelix.ui.view.diyEmoji.DiyEmoGridView;
import com.tendcloud.tenddata.TCAgent;

class DiyEmoItemClickListener implements DiyEmoGridView.OnDiyEmoGridViewItemClick {
    final MsgCommonView msgCommonView;

    DiyEmoItemClickListener(MsgCommonView msgCommonView) {
        this.msgCommonView = msgCommonView;
    }

    @Override
    public void onItemClick(String diyEmoLocalPath) {
        // With no host interface the tap does nothing, and the analytics event is recorded only
        // when the emoji was actually handed off.
        if (this.msgCommonView.mInterface != null) {
            this.msgCommonView.mInterface.sentDiyEmo(diyEmoLocalPath);
            TCAgent.onEvent(this.msgCommonView.mContext.getApplicationContext(), "QDEvent_Message_Chat_CustomEmoji_SendSystem");
        }
    }

    @Override
    public void onAddClick() {
        // Delayed by 250 ms. The view switch itself happens in ShowMakeDiyRunnable.
        MainThreadPoster.postDelayed(new ShowMakeDiyRunnable(this), 250);
        // This event is logged at once, before the delayed switch runs.
        TCAgent.onEvent(this.msgCommonView.mContext.getApplicationContext(), "QDEvent_Message_Chat_CustomEmoji_Add");
    }
}
