/*
 * Drills through the hometown list one level per screen. A city with sub-entries opens another
 * EditHometownActivity for that level, and a city without them ends the choice and returns it as
 * JSON.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.entity.City;

class HometownItemClickListener
        implements android.widget.AdapterView.OnItemClickListener
{
    final EditHometownActivity activity;

    HometownItemClickListener( EditHometownActivity activity )
    {
        super();
        this.activity = activity;
    }

    public void onItemClick( AdapterView<?> parent, View view, int position, long id )
    {
        City city = activity.cities.get( position );
        // hasSub decides between going one level deeper and finishing with this city.
        if ( city.hasSub )
        {
            Intent intent = new Intent( activity, EditHometownActivity.class );
            intent.putExtra( "parent", city.name );
            intent.putExtra( "value", activity.selectedValue );
            // The child screen gets this city as "parent" and the current selection as "value";
            // its result comes back under request code 4096.
            activity.startActivityForResult( intent, 4096 );
        } else
        {
            Intent resultIntent = new Intent();
            // The selection is sent as the JSON text built by buildCityJson under "sel_value",
            // together with RESULT_OK.
            resultIntent.putExtra( "sel_value", activity.buildCityJson( city.name ).toString() );
            activity.setResult( -1, resultIntent );
            activity.finish();
        }
    }
}
