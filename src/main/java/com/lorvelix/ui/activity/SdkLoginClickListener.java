/*
 * Opens the login screen for a result with request code 0 and copies every extra of the SDK
 * entrance intent onto it, so the login screen gets the same parameters.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.view.View;

import com.lorvelix.qdhuoxing.R;

class SdkLoginClickListener implements View.OnClickListener {
    final SDKEntranceActivity activity;

    SdkLoginClickListener(final SDKEntranceActivity activity) { this.activity = activity; }

    @Override
    public void onClick(final View v) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtras(activity.getIntent());
        activity.startActivityForResult(intent, 0);
        // Plays the right-in, left-out slide for the change of screen.
        activity.overridePendingTransition(R.anim.ani_right_in, R.anim.ani_left_out);
    }
}
