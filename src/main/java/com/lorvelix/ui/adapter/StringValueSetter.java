/*
 * OnResultListener that stores each reported string in the adapter's source field, replacing any
 * earlier value.
 */
package com.lorvelix.ui.adapter;

class StringValueSetter implements FindUserAdapter2.OnResultListener {

    final FindUserAdapter2 adapter;

    StringValueSetter(FindUserAdapter2 findUserAdapter) {
        adapter = findUserAdapter;
    }

    public void onResult(String value) {
        adapter.source = value;
    }
}
