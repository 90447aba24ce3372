/*
 * Swaps the country search label for the search input, focuses the input and brings up the soft
 * keyboard for it.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ShowSearchClickListener
        implements android.view.View.OnClickListener
{
    final CountryCodeActivity activity;

    ShowSearchClickListener( CountryCodeActivity activity )
    {
        super();
        this.activity = activity;
    }

    public void onClick( View view )
    {
        // 8 is View.GONE and 0 is View.VISIBLE, so the input takes the label's place in the
        // layout.
        activity.searchTextView.setVisibility( 8 );
        activity.searchInput.setVisibility( 0 );
        // The input takes focus before the keyboard is requested; 2 is
        // InputMethodManager.SHOW_FORCED.
        activity.searchInput.requestFocus();
        ( (InputMethodManager) activity.searchInput.getContext().getSystemService( "input_method" ) ).showSoftInput( activity.searchInput, 2 );
    }
}
