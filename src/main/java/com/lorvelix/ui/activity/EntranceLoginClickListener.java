/*
 * Click handler on the entrance screen that opens the login screen and closes the entrance.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.view.View;

import com.lorvelix.qdhuoxing.R;

class EntranceLoginClickListener implements View.OnClickListener{
    final EntranceActivity activity;

    EntranceLoginClickListener(EntranceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // Copies the entrance intent's extras, so whatever the entrance was started with also
        // reaches login.
        intent.putExtras(activity.getIntent());
        activity.startActivity(intent);
        activity.finish();
        // Called after startActivity and finish so it replaces the transition they start, sliding
        // right-in and left-out.
        activity.overridePendingTransition(R.anim.ani_right_in, R.anim.ani_left_out);

    }
}
