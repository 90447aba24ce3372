package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class SchoolItemClickListener
        implements android.widget.AdapterView.OnItemClickListener
{
    final EditSchoolActivity activity;

    SchoolItemClickListener( EditSchoolActivity activity )
    {
        super();
        this.activity = activity;
    }

    public void onItemClick( AdapterView<?> parent, View view, int position, long id )
    {
        // Positions 0 and size + 1 are the list's header and footer
        if ( position != 0 && position != activity.schools.size() + 1 )
        {
            // List position maps to adapter item position - 1. For example, with 3 schools, positions 1
            // to 3 select items 0 to 2.
            activity.schoolAdapter.selectItem( position - 1 );
        }
    }
}
