/*
 * Click handler that dismisses the activity's result dialog; the field keeps its reference and the
 * activity stays open.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class GifSearchResultDismissClickListener implements View.OnClickListener{
    final GifSearchResultActivity activity;

    GifSearchResultDismissClickListener(GifSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.resultDialog.dismiss();

    }
}
