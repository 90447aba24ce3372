package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class SchoolItemClickListener
        implements android.widget.AdapterView.OnItemClickListener
{
    final EditSchoolActivity activity;

    SchoolItemClickListener( EditSchoolActivity editschoolactivity )
    {
        super();
        activity = editschoolactivity;
    }

    public void onItemClick( AdapterView<?> adapterview, View view, int i, long l )
    {
        // Positions 0 and size + 1 are the list's header and footer
        if ( i != 0 && i != activity.schools.size() + 1 )
        {
            // List position i maps to adapter item i - 1. For example, with 3 schools, positions 1
            // to 3 select items 0 to 2.
            activity.schoolAdapter.selectItem( i - 1 );
        }
    }
}
