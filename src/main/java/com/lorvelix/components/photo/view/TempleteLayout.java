package com.lorvelix.components.photo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorvelix.components.photo.model.data.Templete;

import java.util.ArrayList;

/**
 * Lays its children out by a Templete: one slot per template param, placed and sized in
 * fractions of the layout's width. The views for the slots come from a ViewProvider, and a
 * click on one is reported with its slot index. The height wraps the lowest slot.
 */
public class TempleteLayout extends FrameLayout {

    public interface ViewProvider {
        View getView(int position, FrameLayout.LayoutParams params, ViewGroup parent);

        int getViewType(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(ViewGroup parent, int position, View view);
    }

    protected Templete mTemplete;
    protected ArrayList<FrameLayout.LayoutParams> mParams;
    protected View[] mViews;
    protected ViewProvider mProvider;
    protected int mWidth;
    protected OnItemClickListener mItemClickListener;
    private boolean mTempleteChanged;

    protected View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mItemClickListener == null) {
                return;
            }
            int position = indexOfChild(v);
            if (mViews != null) {
                for (int i = 0; i < mViews.length; i++) {
                    if (mViews[i] == v) {
                        position = i;
                    }
                }
            }
            mItemClickListener.onItemClick(TempleteLayout.this, position, v);
        }
    };

    public TempleteLayout(Context context) {
        this(context, null);
    }

    public TempleteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewProvider(ViewProvider provider) {
        mProvider = provider;
    }

    public ViewProvider getViewProvider() {
        return mProvider;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public Templete getTemplete() {
        return mTemplete;
    }

    /**
     * Shows the template; the slot views are (re)built from the provider at the next measure.
     */
    public void setTemplete(Templete templete) {
        mTemplete = templete;
        mTempleteChanged = true;
        requestLayout();
    }

    /**
     * Slot params of a template for the current width, e.g. x 0.5, w 0.5 on a 600 px wide layout
     * give leftMargin 300, width 300.
     */
    protected ArrayList<FrameLayout.LayoutParams> getParamsByTemplete(Templete templete) {
        ArrayList<FrameLayout.LayoutParams> params = new ArrayList<FrameLayout.LayoutParams>();
        if (templete == null || templete.params == null) {
            return params;
        }
        for (Templete.Param p : templete.params) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (p.w * mWidth), (int) (p.h * mWidth));
            lp.leftMargin = (int) (p.x * mWidth);
            lp.topMargin = (int) (p.y * mWidth);
            params.add(lp);
        }
        return params;
    }

    private void buildViews() {
        removeAllViewsInLayout();
        mViews = new View[mParams.size()];
        for (int i = 0; i < mParams.size(); i++) {
            View child = mProvider.getView(i, mParams.get(i), this);
            child.setOnClickListener(mClickListener);
            addViewInLayout(child, i, mParams.get(i), true);
            mViews[i] = child;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (mTemplete != null && mProvider != null && (mTempleteChanged || width != mWidth)) {
            mWidth = width;
            mParams = getParamsByTemplete(mTemplete);
            if (mTempleteChanged || mViews == null || mViews.length != mParams.size()) {
                buildViews();
            } else {
                for (int i = 0; i < mViews.length; i++) {
                    mViews[i].setLayoutParams(mParams.get(i));
                }
            }
            mTempleteChanged = false;
        }
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) child.getLayoutParams();
            child.measure(MeasureSpec.makeMeasureSpec(p.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY));
            maxHeight = Math.max(maxHeight, p.topMargin + p.height);
        }
        setMeasuredDimension(width, maxHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) child.getLayoutParams();
            child.layout(p.leftMargin, p.topMargin, p.leftMargin + p.width, p.topMargin + p.height);
        }
    }
}
