/*
 * Loads a paster's defaultUrl image through the shared Universal Image Loader instance, displaying
 * it into the paster object itself, which serves as the image target.
 */
package com.lorvelix.ui.fragment;

import com.nostra13.universalimageloader.core.ImageLoader;

class PasterImageRunnable implements Runnable {

    final UGCPasterListFragment.PasterIconAware paster;

    PasterImageRunnable(UGCPasterListFragment.PasterIconAware imp) {
        paster = imp;
    }

    @Override
    public void run() {
        ImageLoader.getInstance().displayImage(paster.defaultUrl, paster);
    }
}
