/*
 * Rebuilds CountryCodeActivity's filtered country list from a keyword and tells the activity's
 * handler which kind of list it produced, so the adapter refresh happens through the handler.
 */
package com.lorvelix.ui.activity;

import android.text.TextUtils;

class CountryFilterTask
        implements Runnable
{
    final CountryCodeActivity activity;
    final String keyword;

    CountryFilterTask( CountryCodeActivity activity, String keyword )
    {
        super();
        this.activity = activity;
        this.keyword = keyword;
    }

    public void run()
    {
        // The list is cleared first, so each run replaces the previous result instead of adding to
        // it.
        activity.filteredCountries.clear();
        // TextUtils.isEmpty treats both null and "" as empty, so either one restores the full
        // list.
        if ( !TextUtils.isEmpty( keyword ) )
        {
            for ( int i = 0; i < activity.countries.size(); i++ )
            {
                // A plain case-sensitive substring test on cname, so a keyword that occurs
                // anywhere in the name matches and a country can only be added once per run.
                if ( activity.countries.get( i ).cname.contains( keyword ) )
                {
                    activity.filteredCountries.add( activity.countries.get( i ) );
                }
            }

            activity.handler.sendEmptyMessage( 1 );
        } else
        {
            // With no keyword the filtered list becomes a copy of every country, and message 0
            // rather than 1 is sent.
            activity.filteredCountries.addAll( activity.countries );
            activity.handler.sendEmptyMessage( 0 );
        }
    }
}
