/*
 * Floating comment editor made of a point marker, an arrow and an EditText, inflated from a layout
 * and first shifted up by 100dp. Dragging the point moves the point and arrow sideways and all
 * three views vertically, within this view's bounds. Tapping the point or the background hides the
 * keyboard. `setPosition` places the group in this view's coordinates; if the view has no size
 * yet, it stores the point and `onLayout` applies it later. Text changes go to a listener and may
 * shift the point and text left when long text nears the right edge.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.graphics.PointF;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.tools.SoftInputUtils;
import com.lorvelix.utils.SystemUtils;

public class CommentView extends RelativeLayout {

    View mArrawView;
    View mPointView;
    EditText mEditText;

    /**
     * The last applied raw touch position. Each axis is updated only when a move is applied, so
     * small moves add up until they pass miniSize.
     */
    PointF mLastPoint;
    private PointF mOrignalPoint;
    /**
     * The threshold is in raw pixels, not dp.
     */
    int miniSize = 2;


    public CommentView(Context context) {
        this(context, null);
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.layout_commentview, this);

        mArrawView = findViewById(R.id.iv_arrow);
        mPointView = findViewById(R.id.iv_point);
        mEditText = (EditText) findViewById(R.id.et);
        mEditText.clearFocus();

        mLastPoint = new PointF();

        // Converting -100dp gives a negative pixel offset, which moves the three views upward.
        int lenghtOfEditText = SystemUtils.dpToPx(getContext(), -100);
        mPointView.setTranslationY(lenghtOfEditText);
        mEditText.setTranslationY(lenghtOfEditText);
        mArrawView.setTranslationY(lenghtOfEditText);

        mPointView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen coordinates are used so the offsets are not affected by the
                        // point view itself moving.
                        mLastPoint.x = event.getRawX();
                        mLastPoint.y = event.getRawY();
                        mEditText.clearFocus();
                        SoftInputUtils.clearFocusAndHide(getContext(), mEditText);
                        break;
                    case MotionEvent.ACTION_MOVE:

                        float crtX = event.getRawX();
                        float crtY = event.getRawY();

                        float offsetX = crtX - mLastPoint.x;
                        float offsetY = crtY - mLastPoint.y;

                        // A 1px move is ignored and mLastPoint is kept; a further 2px then gives
                        // an offset of 3, which is applied.
                        if (Math.abs(offsetX) > miniSize) {
                            float lastX = mPointView.getX() + offsetX;
                            // The point must stay fully inside this view's width. If a move would
                            // cross the edge, it is dropped and mLastPoint stays, so the finger
                            // must come back.
                            if (lastX > 0 && lastX + mPointView.getWidth() < getWidth()) {
                                mPointView.setX(lastX);
                                // 箭头跟着走
                                mArrawView.setX(offsetX + mArrawView.getX());
                                mLastPoint.x = crtX;
                            }
                        }

                        if (Math.abs(offsetY) > miniSize) {
                            float lastY = mPointView.getY() + offsetY;
                            // The top limit is checked on the point and the bottom limit on the
                            // EditText's bottom edge.
                            if (lastY > 0 && mEditText.getY() + offsetY + mEditText.getHeight() < getHeight()) {
                                mArrawView.setY(mArrawView.getY() + offsetY);
                                mPointView.setY(lastY);
                                mEditText.setY(mEditText.getY() + offsetY);
                                mLastPoint.y = crtY;
                            }
                        }
                        break;
                }
                // Every event is consumed, so touches on the point never reach this view's click
                // listener.
                return true;
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.clearFocus();
                SoftInputUtils.clearFocusAndHide(getContext(), mEditText);
            }
        });
    }

    public void setEditFocus(boolean flag) {
        if (mEditText != null) {
            mEditText.setFocusable(flag);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            // Returning false while disabled reports the touch as unhandled, and no child sees it.
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns a new PointF with the point's current X/Y, translation included.
     */
    public PointF getPosition() {
        PointF point = new PointF();
        point.x = mPointView.getX();
        point.y = mPointView.getY();
        return point;
    }

    public void setOnCommentChangeListener(final OnCommentChangeListener listener) {
        // Each call adds another watcher; earlier watchers stay attached.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (listener != null) {
                    listener.onCommentChange(s.toString());
                }

                // The text-width limit is 54% of the view's width, e.g. 540px when the width is
                // 1000. It rises to 88% once the EditText is taller than 8% of the view's height.
                int compareTxt = (int) (getWidth()*0.54f);
                int lengthOfDraw = (int) mEditText.getPaint().measureText(s.toString());
                if(mEditText.getHeight() > getHeight()*0.08f) {
                    compareTxt = (int) (getWidth()*0.88f);
                }
                if(lengthOfDraw > compareTxt) {
                    int comparePos = 2;
                    int spaceOfLeft = getWidth() - mEditText.getRight();
                    // When the space right of the EditText's layout edge is under 2dp, the point
                    // and text shift left by that space; the arrow is not moved.
                    if(spaceOfLeft < SystemUtils.dpToPx(getContext(), comparePos)){
                        int gap = spaceOfLeft;
                        mPointView.setX(mPointView.getX() - gap);
                        mEditText.setX(mEditText.getX() - gap);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * @param x(parent position)
     * @param y(parent position)
     */
    public void setPosition(float x, float y) {
        // Before the first layout the width and height are 0, so the request is stored for
        // `onLayout`.
        if(getWidth() > 0 && getHeight() > 0) {
            mPointView.setX(x);
            mPointView.setY(y);
            // The arrow keeps its layout offset from the point. With the arrow laid out at 40, the
            // point at 30 and x=200, the arrow X becomes 210. The EditText gets only a Y.
            mArrawView.setX(mArrawView.getLeft() - mPointView.getLeft() + x);
            mArrawView.setY(mArrawView.getTop() - mPointView.getTop() + y);
            mEditText.setY(mEditText.getTop() - mPointView.getTop() + y);
            // Clearing the stored point stops `onLayout` from applying it again.
            mOrignalPoint = null;
        } else {
            mOrignalPoint = new PointF();
            mOrignalPoint.x = x;
            mOrignalPoint.y = y;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if(mOrignalPoint != null) {
            // Applies the stored position once a layout has given a size; success clears it, so
            // this runs only once.
            setPosition(mOrignalPoint.x, mOrignalPoint.y);
        }
    }

    public void setComment(String text){
        // Setting the text fires any attached watchers, so the change listener also receives
        // programmatic text.
        mEditText.setText(text);
    }

    public String getComment(){
        return mEditText.getText().toString();
    }

    public interface OnCommentChangeListener {
        void onCommentChange(String text);
    }

}
