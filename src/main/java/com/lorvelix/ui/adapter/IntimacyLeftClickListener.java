/*
 * Click handler set on the left slot of every IntimacyAdapter row; it unboxes the Integer tag that
 * getView puts there (0 for a placeholder, 1 for a contact) and tests it against 0.
 */
package com.lorvelix.ui.adapter;

import android.view.View;
import android.view.View.OnClickListener;

class IntimacyLeftClickListener implements OnClickListener
{
    final IntimacyAdapter owner;

    IntimacyLeftClickListener(IntimacyAdapter owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        int tag = (Integer) v.getTag();
        if (tag == 0) {
        }
    }
}
