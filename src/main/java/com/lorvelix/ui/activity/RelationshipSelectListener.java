package com.lorvelix.ui.activity;

import android.content.DialogInterface;

import com.lorvelix.utils.LogUtil;

class RelationshipSelectListener
        implements android.content.DialogInterface.OnClickListener
{
    final EditInfoListActivity activity;

    RelationshipSelectListener( EditInfoListActivity editinfolistactivity )
    {
        super();
        activity = editinfolistactivity;
    }

    /**
     * i must be a valid index into relationOptions. Picking an option enables save, then stores
     * the value in userInfo and shows it in the row.
     */
    public void onClick( DialogInterface dialoginterface, int i )
    {
        activity.saveButton.setEnabled( true );
        LogUtil.verbose( "EditInfoListActivity", "select " + activity.relationOptions[i] );
        activity.userInfo.relationship = activity.relationOptions[i];
        activity.setRowValue( activity.relationshipRow, activity.relationOptions[i] );
    }
}
