/*
 * Click listener with an empty body, so a view that uses it takes the click and nothing else
 * happens.
 */
package com.lorvelix.ui.fragment;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

    final SelectPicQualityFragment fragment;

    EmptyClickListener(SelectPicQualityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

    }
}
