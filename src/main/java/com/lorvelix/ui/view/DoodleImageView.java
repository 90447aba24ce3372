package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvelix.ui.view.doodle.DoodleOverlay;

/**
 * The story editor's picture, which can be doodled on.
 */
public class DoodleImageView extends DoodleOverlay {

    public DoodleImageView(Context context) {
        super(context);
    }

    public DoodleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
