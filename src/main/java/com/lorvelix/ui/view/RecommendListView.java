package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of recommended people under the buddies tab.
 */
public class RecommendListView extends ListView {

    public RecommendListView(Context context) {
        super(context);
    }

    public RecommendListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
