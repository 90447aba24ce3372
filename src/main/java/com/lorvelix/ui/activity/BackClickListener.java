/*
 * Closes the diamonds screen when back is tapped and plays the return animations.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.qdhuoxing.R;

class BackClickListener implements View.OnClickListener {
    final MyDiamondsActivity activity;

    BackClickListener(MyDiamondsActivity myDiamondsActivity) {
        this.activity = myDiamondsActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
        // overridePendingTransition has to follow finish directly, so that these two animations
        // replace the default exit transition.
        this.activity.overridePendingTransition(R.anim.return_left_entry, R.anim.return_right_out);
    }
}
