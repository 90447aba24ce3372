package com.lorvelix.ui.view.clickImagespan;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

/**
 * An image inside text that reacts to a tap. The TextView must use ClickableMovementMethod for the
 * tap to arrive.
 */
public abstract class ClickableImageSpan extends ImageSpan {

    public ClickableImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    public abstract void onClick(View view);
}
