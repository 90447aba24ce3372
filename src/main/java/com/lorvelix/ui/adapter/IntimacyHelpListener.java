/*
 * Click handler for the zero-star image in IntimacyAdapter rows; it only forwards the click to the
 * adapter's openHelp.
 */
package com.lorvelix.ui.adapter;

import android.view.View;
import android.view.View.OnClickListener;

class IntimacyHelpListener implements OnClickListener
{
    final IntimacyAdapter owner;

    IntimacyHelpListener(IntimacyAdapter owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        owner.openHelp();
    }
}
