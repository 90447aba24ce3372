/*
 * Forwards adapter notifications to ChatTopView: a change updates labels in place when it can, and
 * an invalidation always rebuilds them.
 */
package com.lorvelix.components.chance.ui.view;

import android.database.DataSetObserver;

class ChatTopViewObserver extends DataSetObserver {
    final ChatTopView chatTopView;

    ChatTopViewObserver(ChatTopView chatTopView) {
        this.chatTopView = chatTopView;
    }

    @Override
    public void onChanged() {
        chatTopView.updateLables();
    }

    @Override
    public void onInvalidated() {
        chatTopView.initLables();
    }
}
