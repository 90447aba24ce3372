/*
 * Handles messages for CountryCodeActivity on the thread that created it. Messages 0 and 1 come
 * from CountryFilterTask after it rebuilds filteredCountries and make the adapter redraw that
 * list. Message 4096 carries a chosen Country and returns its names and phone code to the caller.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lorvelix.entity.Country;

class CountryCodeHandler
        extends Handler
{
    final CountryCodeActivity activity;

    CountryCodeHandler( CountryCodeActivity activity )
    {
        super();
        this.activity = activity;
    }

    public void handleMessage( Message message )
    {
        switch ( message.what )
        {
            // Sent when the keyword was empty and the list holds every country; the second refresh
            // argument passes that case on as 0.
            case 0:
                activity.countryAdapter.refresh( activity.filteredCountries, 0 );
                break;

            case 1:
                activity.countryAdapter.refresh( activity.filteredCountries, 1 );
                break;

            // message.obj must be a Country here, or the cast throws.
            case 4096:
                Country country = (Country) message.obj;
                Intent intent = new Intent();
                intent.putExtra( "cname", country.cname );
                intent.putExtra( "ename", country.ename );
                intent.putExtra( "code", country.phoneCode );
                activity.setResult( -1, intent );
                activity.finish();
                break;
        }
        // Runs for every message, including the 4096 case after finish has been called.
        super.handleMessage( message );
    }
}
