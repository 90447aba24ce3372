/*
 * Handles the confirm button of the description dialog: it reads the text in the dialog's
 * R.id.desc field, passes it to dispatchByType, and then dismisses the dialog.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.EditText;

import com.lorvelix.qdhuoxing.R;

class TransitDescConfirmListener implements View.OnClickListener {
    final TransitMsgActivity activity;

    TransitDescConfirmListener(TransitMsgActivity transitMsgActivity) {
        this.activity = transitMsgActivity;
    }

    @Override
    public void onClick(View view) {
        String desc = ((EditText) activity.dialog.findViewById(R.id.desc)).getText()
                .toString();
        activity.dispatchByType(desc);
        activity.dialog.dismiss();
    }
}
