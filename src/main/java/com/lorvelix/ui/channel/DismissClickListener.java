/*
 * Click handler that just dismisses the ChannelSelectDialog it holds; the dialog uses it for its
 * back button.
 */
package com.lorvelix.ui.channel;

import android.view.View;

class DismissClickListener implements View.OnClickListener{
    final ChannelSelectDialog dialog;

    DismissClickListener(ChannelSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
