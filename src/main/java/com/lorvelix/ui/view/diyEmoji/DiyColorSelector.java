/*
 * Shows a horizontally scrolling row of radio buttons inflated from a layout, each tied by index
 * to one color in mColors and one id in mRadioTextID. When a button becomes checked, its text
 * turns dark, its background becomes a filled circle of its color, and the registered
 * OnColorSelected gets the index and color. When it becomes unchecked, it shows its color as text
 * on a dark fill. initData checks a button in code, so the callback should be set first if that
 * initial choice must be reported.
 */
package com.lorvelix.ui.view.diyEmoji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.SystemUtils;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class DiyColorSelector extends RelativeLayout {

    private Context mContext;
    private LayoutInflater mInflater;
    private HorizontalScrollView mHsview;
    /**
     * Matched to mColors by index: initUI looks up mRadioTextID[i] for each color, so there must
     * be at least as many ids as colors.
     */
    private int[] mRadioTextID = {
            R.id.radio_text1, R.id.radio_text2, R.id.radio_text3, R.id.radio_text4, R.id.radio_text5,
            R.id.radio_text6, R.id.radio_text7, R.id.radio_text8, R.id.radio_text9};
    int[] mColors = {0xFFF5F5F5, 0xFF4E4E4E, 0xFF765CF7, 0xFF3FB6FB, 0xFF40F29C,
            0xFFFDEA42, 0xFFF8794C, 0xFFF84747, 0xFFFD4895};
    /**
     * Circle backgrounds indexed like mColors, built once in initUI and reused on every check.
     */
    ArrayList<Drawable> mBGs = new ArrayList<>();
    OnColorSelected mOnColorSelected;

    public DiyColorSelector(Context context) {
        super(context);
        mContext = context;
        initUI();
    }

    public DiyColorSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI();
    }

    public DiyColorSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initUI();
    }

    private void initUI() {
        mInflater = LayoutInflater.from(mContext);

        mHsview = (HorizontalScrollView) mInflater.inflate(R.layout.diy_color_selector_box, null);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mHsview, param);

        // Emptied before refilling so the list holds exactly one drawable per color.
        if (mBGs.size() > 0) {
            mBGs.clear();
        }
        for (int i = 0; i < mColors.length; i++) {
            final int position = i;
            final RadioButton button = (RadioButton) mHsview.findViewById(mRadioTextID[i]);
            // Before layout the button reports 0 by 0, which makes creatCircle use its fallback
            // size.
            Drawable drawable = creatCircle(i, button.getWidth(), button.getHeight());
            mBGs.add(drawable);
            // The listener is attached only after this call, so this reset reports nothing.
            button.setChecked(false);
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        button.setTextColor(0xFF141414);
                        button.setBackground(mBGs.get(position));
                        if (mOnColorSelected != null) {
                            mOnColorSelected.OnColorSelected(position, mColors[position]);
                        }
                    } else {
                        button.setTextColor(mColors[position]);
                        button.setBackgroundColor(0xFF141414);
                    }
                }
            });
        }

    }

    /**
     * position must index mRadioTextID; checking fires the listener above, but re-checking an
     * already checked button raises no change event and no callback.
     */
    public void initData(final int position) {
        RadioButton button = (RadioButton) mHsview.findViewById(mRadioTextID[position]);
        button.setTextColor(0xFF141414);
        button.setChecked(true);
    }

    public void setOnColorSelected(OnColorSelected onColorSelected) {
        mOnColorSelected = onColorSelected;
    }

    private Drawable creatCircle(int position, int width, int height) {
        int w = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        int h = SystemUtils.dpToPx(mContext, 26.0F);
        // Fall back to a ninth of the screen width (at least 26dp) when the button is not laid out yet
        int viewWidth = width <= 0 ? (w / 9 < h ? h : w / 9) : width;
        int viewHeight = height <= 0 ? h : height;

        // RGB_565 has no alpha, so the bitmap is filled with the same dark color as the unchecked
        // background, which hides the corners around the circle.
        Bitmap rnd = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(rnd);
        rnd.eraseColor(0xFF141414);

        Paint paint = new Paint();
        paint.setColor(mColors[position]);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        float cx = viewWidth / 2f;
        float cy = viewHeight / 2f;
        // The smaller half-size keeps the circle inside the bitmap; 120 by 78 gives radius 39
        // centred at (60, 39).
        float radius = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, radius, paint);

        return new BitmapDrawable(rnd);
    }
}
