package com.lorvelix.ui.view;

import static org.junit.Assert.assertEquals;

import android.util.AttributeSet;
import android.view.View;

import com.lorvelix.qdhuoxing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A channel picture takes the width it is given and the height its aspect (width / height) asks. */
@RunWith(RobolectricTestRunner.class)
public class RoundAspectImageViewTest {

    private static View measured(AttributeSet attrs, int width) {
        RoundAspectImageView view = new RoundAspectImageView(RuntimeEnvironment.getApplication(), attrs);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view;
    }

    @Test
    public void heightFollowsTheAspect_squareWithoutOne() {
        AttributeSet wide = Robolectric.buildAttributeSet().addAttribute(R.attr.aspect, "1.5").build();
        AttributeSet none = Robolectric.buildAttributeSet().build();

        View view = measured(wide, 300);
        assertEquals(300, view.getMeasuredWidth());
        assertEquals(200, view.getMeasuredHeight());
        assertEquals(300, measured(none, 300).getMeasuredHeight());
    }
}
