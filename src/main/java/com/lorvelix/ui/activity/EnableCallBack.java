/*
 * Re-enables the like control once a toggle request answers, and clears the fragment's
 * priseInProgress flag so another toggle can begin. Nothing is touched after the fragment is
 * destroyed.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.common.network.UICallBack;

class EnableCallBack extends UICallBack {

    final StoryFinalFragment fragment;

    EnableCallBack(StoryFinalFragment fragment) {
        this.fragment = fragment;
    }

    public void onUICallBack(Object result) {
        handleToggleResult((Boolean) result);
    }

    public void handleToggleResult(Boolean result) {
        if(!fragment.destroyed) {
            fragment.priseInProgress = false;
            fragment.likeLayout.setEnabled(true);
            if(result != null && result) {
            }
        }
    }
}
