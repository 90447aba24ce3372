/*
 * Starts a theme search when the keyboard's search action fires, unless a search is already
 * running.
 */
package com.lorvelix.ui.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lorvelix.model.gif.QdThemes;

class GifSearchEditorActionListener implements TextView.OnEditorActionListener{
    final GifSearchActivity activity;

    GifSearchEditorActionListener(GifSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Only IME_ACTION_SEARCH is handled; other actions return false so default handling goes
        // on.
        if(i == EditorInfo.IME_ACTION_SEARCH){
            // While searching is true, the action is not consumed; the gifs callback sets it back
            // to false.
            if(!activity.searching){
                // The raw input text becomes the theme, even when empty.
                QdThemes theme = new QdThemes(activity.searchInput.getText().toString(), 1);
                activity.search(theme);
                return true;
            }else{
                return false;
            }
        }else
            return false;
    }
}
