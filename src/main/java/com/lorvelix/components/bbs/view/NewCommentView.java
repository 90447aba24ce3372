/*
 * Comment container that inflates its layout into itself on construction and is measured against
 * three fifths of the height its parent offers.
 */
package com.lorvelix.components.bbs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.lorvelix.qdhuoxing.R;

public class NewCommentView extends RelativeLayout {

    public NewCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_comment_view, this);
    }

    /**
     * For example, an offered height of 501 gives 501 / 5 * 3 = 300.6, which the cast truncates to
     * 300.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height size is scaled to three fifths of the given one, its mode kept
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(heightMeasureSpec) / 5.0F * 3.0F), MeasureSpec.getMode(heightMeasureSpec)));
    }
}
