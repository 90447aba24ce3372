package com.lorvelix.ui.refresh;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvelix.qdhuoxing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A pull refreshes only when the header has come down past its threshold (four fifths of the
 * header's height, here 80 of 100 px; the header follows the finger at half speed or less).
 */
@RunWith(RobolectricTestRunner.class)
public class QDPullToRefreshLayoutTest {

    private int loads;

    private QDPullToRefreshLayout layout() {
        Context context = RuntimeEnvironment.getApplication();
        QDPullToRefreshLayout layout = new QDPullToRefreshLayout(context);
        FrameLayout header = new FrameLayout(context);
        header.addView(new View(context), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        ImageView loading = new ImageView(context);
        loading.setId(R.id.loading_view);
        header.addView(loading);
        ImageView pull = new ImageView(context);
        pull.setId(R.id.pull_icon);
        header.addView(pull);
        layout.addView(header, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(new View(context), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setHeaderView(header);
        layout.setOnRefreshListener(new LoadListener() {
            @Override
            public void onLoad() {
                loads++;
            }
        });
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 900);
        return layout;
    }

    private static void drag(QDPullToRefreshLayout layout, float... ys) {
        long down = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + ys.length * 16, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
    }

    @Test
    public void releaseBelowThreshold_snapsBack_releasePastIt_refreshes() {
        QDPullToRefreshLayout layout = layout();

        drag(layout, 10, 60, 110);
        assertEquals(0, loads);
        assertEquals(QDPullToRefreshLayout.State.RESET, layout.state);

        drag(layout, 10, 110, 210, 310);
        assertEquals(1, loads);
        assertEquals(QDPullToRefreshLayout.State.REFRESHING, layout.state);
    }
}
