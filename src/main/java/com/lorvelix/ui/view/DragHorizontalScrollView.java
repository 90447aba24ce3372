/*
 * Lets the user reorder and remove views inside a horizontal strip by long-pressing and dragging
 * them. Each view passed to bindEvent gets the same touch listener and drag listener, and a long
 * press starts a platform drag that carries the pressed view as local state and hides the
 * original. While the drag runs, entering another bound view moves the dragged view into that slot
 * of the container, and nearing the screen edges scrolls the strip. Ending the drag outside every
 * bound view removes the view and reports it to OnDelete. setContainer must be called before any
 * drag, since every reorder and removal goes through that container.
 */
package com.lorvelix.ui.view;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

public class DragHorizontalScrollView extends HorizontalScrollView{

    private static final String TAG = "DragHorizontalScrollView";
    private final boolean DEBUG = false;

    LinearLayout mCardContainer;
    /**
     * The view the gesture started on, or the one last moved by a drag; the long press, the delete
     * and the alpha restore all act on it.
     */
    View mDrapView;
    OnExited mExited;
    GestureDetector mGestureDetector;
    /**
     * Set when a drag leaves a bound view and cleared when it enters another, so it is still true
     * at the end only if the drag finished outside every bound view.
     */
    boolean mIsDel = false;
    boolean mDisableDrag = false;
    private OnDelete mOnDelete;


    public DragHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        init(context);
    }

    public DragHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context,attrs);
        init(context);
    }

    public DragHorizontalScrollView(Context context) {
        super(context);
        init(context);
    }

    public void setContainer(LinearLayout linearLayout){
        this.mCardContainer = linearLayout;
    }

    public void setOnDelete(OnDelete h){
        this.mOnDelete = h;
    }

    public void setOnExited(OnExited h){
        this.mExited = h;
    }

    /**
     * Each touch on a bound view sets this back to false, so a disable lasts only until the next
     * touch begins.
     */
    public void setDisableDrag(boolean disable){
        this.mDisableDrag = disable;
    }


    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Records the touched view before the detector sees the event, because onLongPress
            // starts the drag from this view.
            mDrapView = v;
            mDisableDrag = false;
            // The gesture listener claims onDown, tap-up, double-tap and fling events, so only
            // unclaimed ones, such as an up after a long press, reach the switch; that up reports
            // an exit and attempts a delete.
            if(!mGestureDetector.onTouchEvent(event)){
                switch (event.getAction()&MotionEvent.ACTION_MASK){
                    case MotionEvent.ACTION_UP:		//手指离开
                        if(mExited != null)
                            mExited.handle(true);

                        handleDelete();
                        break;
                    default:
                        break;
                }
                return false;
            }
            return true;
        }
    };

    private void init(Context context){

        mGestureDetector = new GestureDetector(context,new DrapGestureListener());
    }

    private OnDragListener mOnDragListener = new OnDragListener() {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            // Returning false, including for ACTION_DRAG_STARTED, tells the framework this view
            // takes no part in the drag.
            if(mDisableDrag)
                return false;
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:	//拖拽开始

                    break;
                case DragEvent.ACTION_DRAG_ENTERED:	//拖动进入
                    if(mIsDel){
                        mIsDel = false;
                        if(mExited != null)
                            mExited.handle(mIsDel);
                    }
                    int counts = mCardContainer.getChildCount();
                    View dragView = (View)event.getLocalState();
                    // move the dragged view to the position of the view it entered
                    for(int i=0;i<counts;i++){
                        if(mCardContainer.getChildAt(i) == v){
                            mCardContainer.removeView(dragView);
                            mCardContainer.addView(dragView,i);
                            mDrapView = dragView;
                            break;
                        }
                    }
                    break;
                case DragEvent.ACTION_DRAG_LOCATION:
                    int[] location = new int[2];
                    dragView = (View)event.getLocalState();
                    // The position checked is that of the hidden dragged view, not the finger: its
                    // left edge under 100 px on screen scrolls the strip 100 px left, over 600 px
                    // scrolls 100 px right, and each location event can scroll again.
                    dragView.getLocationOnScreen(location);

                    if(location[0]<100){
                        smoothScrollBy(-100, 0);
                    }else if(location[0]>600){
                        smoothScrollBy(100,0);
                    }
                    break;
                case DragEvent.ACTION_DRAG_EXITED:	//拖动离开
                    mIsDel = true;
                    if(mExited != null)
                        mExited.handle(mIsDel);
                    break;
                case DragEvent.ACTION_DROP:
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    // ENDED reaches every bound view's listener; the first one that sees mIsDel
                    // true deletes and clears it, so the later ones only restore mDrapView's
                    // alpha.
                    if(mDisableDrag)
                        return false;
                    if(mIsDel){
                        handleDelete();
                        mIsDel = false;
                    }else {
                        if(mDrapView != null){
                            mDrapView.setAlpha(1);
                        }
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Does nothing without an OnDelete handler; otherwise it removes mDrapView if it is a direct
     * child and passes it to the handler even when it was not found.
     */
    final void handleDelete(){
        if(mOnDelete != null){
            int counts = mCardContainer.getChildCount();
            for(int i=0;i<counts;i++){
                if(mCardContainer.getChildAt(i) == mDrapView){
                    mCardContainer.removeView(mDrapView);
                    break;
                }
            }

            mOnDelete.handle(mDrapView);
        }
    }

    private class DrapGestureListener extends GestureDetector.SimpleOnGestureListener{

        public DrapGestureListener() {
            super();
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);

            ClipData data = ClipData.newPlainText("", "");
            MyDragShadowBuilder shadowBuilder = new MyDragShadowBuilder(mDrapView);

            // 启动拖拽
            mDrapView.startDrag(data,	// 数据
                    shadowBuilder,	// 拖动的影论构造器
                    mDrapView,		// 动态的数据
                    0				// 标志位，No flags are required.
            );

            // Hides the original while its shadow moves; the ENDED branch sets it back to 1 unless
            // the view was deleted.
            mDrapView.setAlpha(0);
        }
    }

    /**
     * 按下和抬起事件监听器
     */
    public void bindEvent(View view){
        view.setOnTouchListener(mOnTouchListener);
        view.setOnDragListener(mOnDragListener);
    }

    public static interface OnDelete{
        public void handle(View view);
    }

    public static interface OnExited{
        public  void handle(boolean isExit);
    }

    private class MyDragShadowBuilder extends View.DragShadowBuilder {
        private final WeakReference<View> mView;

        public MyDragShadowBuilder(View v) {
            super(v);
            // Only a weak reference is kept, so if the view has been collected the metrics call
            // leaves the shadow size untouched.
            mView = new WeakReference<View>(v);
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            // Uses the same 1.2 factor as onProvideShadowMetrics, so the enlarged drawing fills
            // the enlarged shadow.
            canvas.scale(1.2f, 1.2f);
            super.onDrawShadow(canvas);
        }

        @Override
        public void onProvideShadowMetrics(
                Point shadowSize, Point shadowTouchPoint) {
            final View view = mView.get();
            if (view != null) {
                shadowSize.set((int)(view.getWidth() * 1.2f),
                        (int)(view.getHeight() * 1.2f));
                // A 100x50 view gives a 120x60 shadow held at its centre, (60,30).
                shadowTouchPoint.set(shadowSize.x / 2, shadowSize.y / 2);
            }
        }
    }
}
