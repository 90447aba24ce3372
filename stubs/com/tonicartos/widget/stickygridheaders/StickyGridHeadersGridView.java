// Stand-in for StickyGridHeaders (com.tonicartos.widget.stickygridheaders): the served 1.0.1 jar
// lacks setHeadersIgnorePadding, which the app calls.
package com.tonicartos.widget.stickygridheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView for a sectioned adapter. It shows the items at their adapter positions; section
 * headers are not drawn.
 */
public class StickyGridHeadersGridView extends GridView {

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAreHeadersSticky(boolean sticky) {
    }

    public void setHeadersIgnorePadding(boolean ignorePadding) {
    }

    public void setStickyHeaderIsTranscluent(boolean translucent) {
    }
}
