/*
 * Applies a new living-at text on the UI thread, dismissing the progress dialog and updating both
 * the stored profile and its row.
 */
package com.lorvelix.ui.activity;

class LivingAtUpdateTask
        implements Runnable
{
    final LivingAtCallback owner;
    final String text;

    LivingAtUpdateTask( LivingAtCallback owner, String text )
    {
        super();
        this.owner = owner;
        this.text = text;
    }

    public void run()
    {
        owner.activity.dismissProgressDialog();
        // The value is written to userInfo as well as to the row, so what is later saved matches
        // what is shown.
        owner.activity.userInfo.living_at = text;
        owner.activity.setRowValue( owner.activity.locationRow, text );
    }
}
