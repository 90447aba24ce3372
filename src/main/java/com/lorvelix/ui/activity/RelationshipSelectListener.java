package com.lorvelix.ui.activity;

import android.content.DialogInterface;

import com.lorvelix.utils.LogUtil;

class RelationshipSelectListener
        implements android.content.DialogInterface.OnClickListener
{
    final EditInfoListActivity activity;

    RelationshipSelectListener( EditInfoListActivity activity )
    {
        super();
        this.activity = activity;
    }

    /**
     * which must be a valid index into relationOptions. Picking an option enables save, then stores
     * the value in userInfo and shows it in the row.
     */
    public void onClick( DialogInterface dialog, int which )
    {
        activity.saveButton.setEnabled( true );
        LogUtil.verbose( "EditInfoListActivity", "select " + activity.relationOptions[which] );
        activity.userInfo.relationship = activity.relationOptions[which];
        activity.setRowValue( activity.relationshipRow, activity.relationOptions[which] );
    }
}
