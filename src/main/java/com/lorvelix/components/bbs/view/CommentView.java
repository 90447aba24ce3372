/*
 * Sizes the child with id comment_contioner to three fifths of this layout's height each time that
 * height changes, e.g. height 1000 gives the child 600.
 */
package com.lorvelix.components.bbs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorvelix.qdhuoxing.R;

public class CommentView extends RelativeLayout {
    public CommentView(Context context) {
        super(context);
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A change in width alone leaves the child as it is.
        if(h == oldh) {
            return;
        }
        View contioner = findViewById(R.id.comment_contioner);
        if(contioner != null) {
            contioner.getLayoutParams().height = (int)(h / 5f * 3);
            // requestLayout makes the new height take effect in the next layout pass.
            contioner.requestLayout();
            this.invalidate();
        }
    }
}
