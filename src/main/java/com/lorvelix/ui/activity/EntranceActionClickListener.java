/*
 * Click handler on the entrance screen that sends the user to registration through the activity's
 * goToRegister.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class EntranceActionClickListener implements View.OnClickListener{
    final EntranceActivity activity;

    EntranceActionClickListener(EntranceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.goToRegister();
    }
}
