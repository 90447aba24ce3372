/*
 * Listens for matrix changes on one PhotoView in ImagePagerActivity and shows or hides that page's
 * frame layout and optional scroll view. The busy flag lives on the activity, so every listener
 * built for that activity shares it.
 */
package com.lorvelix.ui.activity;

import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.lorvelix.ui.view.phoneview.PhotoView;
import com.lorvelix.ui.view.phoneview.PhotoViewAttacher;

class PhotoMatrixChangeListener implements PhotoViewAttacher.OnMatrixChangedListener {
    final ImagePagerActivity activity;
    final PhotoView photoView;
    final FrameLayout layout;
    final ScrollView scrollView;

    PhotoMatrixChangeListener(ImagePagerActivity imagePagerActivity, PhotoView photoView,
                              FrameLayout frameLayout, ScrollView scrollView) {
        activity = imagePagerActivity;
        this.photoView = photoView;
        layout = frameLayout;
        this.scrollView = scrollView;
    }

    @Override
    public void onMatrixChanged(RectF rect) {
        // Any scale other than exactly 1.0 hides the overlay once; busy prevents the same work
        // on later matrix changes.
        if (photoView.getScale() != 1.0) {
            if (!activity.busy) {
                layout.setVisibility(View.GONE);
                activity.busy = true;
                // scrollView may be null; in that case only the frame layout is toggled.
                if (scrollView != null) {
                    scrollView.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            return;
        }
        // Back at exactly 1.0, both views reappear and busy is cleared, so the next zoom hides
        // them again; for example, scale 1.5 hides them and 1.0 restores them.
        layout.setVisibility(View.VISIBLE);
        if (scrollView != null) {
            scrollView.setVisibility(View.VISIBLE);
        }
        activity.busy = false;
    }
}
