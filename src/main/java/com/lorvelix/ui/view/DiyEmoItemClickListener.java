package com.lorvelix.ui.view;

import com.lorvelix.ui.tools.MainThreadPoster;
import com.lorvelix.ui.view.diyEmoji.DiyEmoGridView;
import com.tendcloud.tenddata.TCAgent;

class DiyEmoItemClickListener implements DiyEmoGridView.OnDiyEmoGridViewItemClick {
    final MsgCommonView this$0;

    DiyEmoItemClickListener(MsgCommonView this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onItemClick(String diyEmoLocalPath) {
        // Without mInterface the path is dropped and no event is logged.
        if (this.this$0.mInterface != null) {
            this.this$0.mInterface.sentDiyEmo(diyEmoLocalPath);
            TCAgent.onEvent(this.this$0.mContext.getApplicationContext(), "QDEvent_Message_Chat_CustomEmoji_SendSystem");
        }
    }

    @Override
    public void onAddClick() {
        // Delayed by 250 ms. The view switch itself happens in ShowMakeDiyRunnable.
        MainThreadPoster.postDelayed(new ShowMakeDiyRunnable(this), 250);
        TCAgent.onEvent(this.this$0.mContext.getApplicationContext(), "QDEvent_Message_Chat_CustomEmoji_Add");
    }
}
