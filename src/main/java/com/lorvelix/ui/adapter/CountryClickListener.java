/*
 * Turns a tap on a country row into a Message with code 4096 and the Country as obj, sent to the
 * adapter's handler.
 */
package com.lorvelix.ui.adapter;

import android.os.Message;
import android.view.View;

import com.lorvelix.entity.Country;

class CountryClickListener implements View.OnClickListener {

    final CountryCodeAdapter adapter;
    final Country country;

    CountryClickListener(CountryCodeAdapter countryCodeAdapter, Country country) {
        this.adapter = countryCodeAdapter;
        this.country = country;
    }

    @Override
    public void onClick(View v) {
        // When no handler was given, the click does nothing.
        if(adapter.handler != null){
           // click-country
            Message msg = new Message();
            msg.what = 4096;
            msg.obj = country;
            adapter.handler.sendMessage(msg);
        }

    }
}
