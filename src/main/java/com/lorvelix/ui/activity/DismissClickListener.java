/*
 * Closes the search result confirm dialog on click, without sending or collecting anything; the
 * activity stays open.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final GifSearchResultItemClickListener holder;

    DismissClickListener(GifSearchResultItemClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        this.holder.activity.confirmDialog.dismiss();
    }
}
