package com.lorvelix.components.story.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Banner carousel: pages of images with a caption, switching to the next page every CYCLE_TIME
 * ms while running, and looping. The listener loads the images and gets the taps. A nest parent
 * (e.g. a pull-to-refresh layout) is kept from stealing horizontal drags.
 */
public class ImageCycleView extends FrameLayout {

    private static final long CYCLE_TIME = 4000L;

    public interface ImageCycleViewListener {
        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(int position, View imageView);
    }

    private ViewPager mPager;
    private TextView mDescView;
    private ArrayList<String> mDescs = new ArrayList<String>();
    private ArrayList<String> mUrls = new ArrayList<String>();
    private ImageCycleViewListener mListener;
    private ViewGroup mNestParent;
    private boolean mCycling;

    private Runnable mCycleRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mCycling || mUrls.size() < 2) {
                return;
            }
            mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mUrls.size(), true);
            postDelayed(this, CYCLE_TIME);
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDescView = new TextView(context);
        mDescView.setTextColor(Color.WHITE);
        mDescView.setBackgroundColor(0x66000000);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        mDescView.setPadding(pad, pad / 2, pad, pad / 2);
        addView(mDescView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDesc(position);
            }
        });
    }

    public void setBindNestParent(ViewGroup parent) {
        mNestParent = parent;
    }

    public void setImageResources(ArrayList<String> descs, ArrayList<String> urls, ImageCycleViewListener listener) {
        mDescs = descs == null ? new ArrayList<String>() : descs;
        mUrls = urls == null ? new ArrayList<String>() : urls;
        mListener = listener;
        mPager.setAdapter(new CyclePagerAdapter());
        showDesc(0);
    }

    public void startImageCycle() {
        removeCallbacks(mCycleRunnable);
        mCycling = true;
        postDelayed(mCycleRunnable, CYCLE_TIME);
    }

    private void stopImageCycle() {
        mCycling = false;
        removeCallbacks(mCycleRunnable);
    }

    private void showDesc(int position) {
        boolean has = position < mDescs.size() && mDescs.get(position) != null;
        mDescView.setText(has ? mDescs.get(position) : "");
        mDescView.setVisibility(has ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mNestParent != null) {
                    mNestParent.requestDisallowInterceptTouchEvent(true);
                }
                stopImageCycle();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mNestParent != null) {
                    mNestParent.requestDisallowInterceptTouchEvent(false);
                }
                startImageCycle();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopImageCycle();
        super.onDetachedFromWindow();
    }

    private class CyclePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onImageClick(position, imageView);
                    }
                }
            });
            container.addView(imageView);
            if (mListener != null) {
                mListener.displayImage(mUrls.get(position), imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
