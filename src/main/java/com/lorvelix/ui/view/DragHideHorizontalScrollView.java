/*
 * Lets cards inside a horizontal scroller be long-pressed, dragged and deleted by dropping them
 * outside their area. bindEvent attaches two listeners to a view. The touch listener feeds a
 * GestureDetector, whose long press starts a system drag of the touched view and hides it, and the
 * drag listener tracks whether the drag has left the view's bounds. When the drag ends while
 * marked for deletion, handleDelete removes the view from the container set by setContainer and
 * reports it through OnDelete. mDrapView and mIsDel carry state between the touch, gesture and
 * drag callbacks.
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

public class DragHideHorizontalScrollView extends HorizontalScrollView{
	
	private static final String TAG = "DragHideHorizontalScrollView";
	private final boolean DEBUG = false;
	GestureDetector mGestureDetector;
	/**
	 * Holds the last view touched; it is set on every touch event and used later as the drag
	 * source and as the view to delete.
	 */
	View mDrapView;
	/**
	 * True while the drag is outside a bound view's bounds; it is reset on re-entry and after the
	 * delete on drag end.
	 */
	boolean mIsDel = false;
	private LinearLayout mCardContainer;
	private OnDelete mOnDelete;
	OnExited mExited;
	OnDrag mOnDrag;
	public DragHideHorizontalScrollView(Context context) {
		super(context);
	    init(context);
	}

    public DragHideHorizontalScrollView(Context context,AttributeSet attrs) {
    	super(context,attrs);
        init(context);
    }

    public DragHideHorizontalScrollView(Context context,AttributeSet attrs,int defStyleAttr) {
    	super(context,attrs,defStyleAttr);
        init(context);
    }
    
    public void setContainer(LinearLayout container){
    	mCardContainer = container;
    }
    
    public void setOnDelete(OnDelete delete){
    	mOnDelete = delete;
    }
    
    public void setOnExited(OnExited onExited){
    	mExited = onExited;
    }
    
    public void setOnDrag(OnDrag onDrag){
    	mOnDrag = onDrag;
    }
    
    public void bindEvent(View view){
    	
    	view.setOnTouchListener(mOnHideTouchListener);
    	view.setOnDragListener(mOnDragListener);
    }

    private void init(Context context) {    
        mGestureDetector = new GestureDetector(context, new DrapGestureListener());
    }
    
    private View.OnTouchListener mOnHideTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			mDrapView = v;	
			// The detector claims ACTION_DOWN because onDown returns true, which keeps the rest of
			// the gesture coming to this listener.
			if (mGestureDetector.onTouchEvent(event)){
				return true;
			}
			
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_UP:
				if (mIsDel) {
					handleDelete();
				}
				break;
			default:
				break;

			}
			return false;
		}
	};
	
	private View.OnDragListener mOnDragListener = new View.OnDragListener() {
		
		@Override
		public boolean onDrag(View v, DragEvent event) {
			switch (event.getAction()) {
			case DragEvent.ACTION_DRAG_STARTED:
				
				break;
			case DragEvent.ACTION_DRAG_LOCATION:
				
				break;
			case DragEvent.ACTION_DROP:
				// A drop on a bound view restores the card that the long press made invisible.
				if(mDrapView != null){
					mDrapView.setAlpha(1f);
				}
				break;
			case DragEvent.ACTION_DRAG_ENDED:
				if (mIsDel) {
					handleDelete();
					mIsDel = false;
				}	
				if (mOnDrag != null) mOnDrag.end();
				
				break;
			case DragEvent.ACTION_DRAG_ENTERED:
				if (mIsDel) {
					mIsDel = false;
				    if (mExited != null){
						mExited.handle(mIsDel);
					}
				}
				break;
			case DragEvent.ACTION_DRAG_EXITED:
				// leaving the target area marks the dragged card for deletion
				mIsDel = true;
				if (mExited != null){
					mExited.handle(mIsDel);
				}
				break;
			default:
				break;
			}
			// Returning true, including for ACTION_DRAG_STARTED, keeps this view receiving the
			// later events of the drag.
			return true;
		}
	};
	
	final void handleDelete(){
		// Requires setContainer to have been called first. The view is removed only if it is a
		// direct child of the container, yet OnDelete is told about it either way.
		int count = mCardContainer.getChildCount();
		for(int i = 0; i < count; i++){
			if (mCardContainer.getChildAt(i) == mDrapView){
				mCardContainer.removeView(mDrapView);
				break;
			}
		}
		if (mOnDelete != null){
			mOnDelete.handle(mDrapView);
		}
	}
  
    private class DrapGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return super.onSingleTapConfirmed(e);
		}

		@Override
		public void onLongPress(MotionEvent e) {
			super.onLongPress(e);
			ClipData clipData = ClipData.newPlainText("", "");
			MyDragShadowBuilder shadowBuilder = new MyDragShadowBuilder(mDrapView);
			if (mOnDrag != null) mOnDrag.start();
			// The dragged view itself is passed as the local state; the empty clip data carries
			// nothing.
			mDrapView.startDrag(clipData, shadowBuilder, mDrapView, 0);
			mDrapView.setAlpha(0f);
        }

	}
    
    private class MyDragShadowBuilder extends View.DragShadowBuilder{
    	
    	private final WeakReference<View> mView;
    	
    	public MyDragShadowBuilder(View view) {
			super(view);
			mView = new WeakReference<View>(view);
		}
    	
    	@Override
    	public void onDrawShadow(Canvas canvas) {
    		canvas.scale(1.2f, 1.2f);
    		super.onDrawShadow(canvas);
    	}
    	
    	@Override
    	public void onProvideShadowMetrics(Point shadowSize,Point shadowTouchPoint)
    	{
    		View view = mView.get();
    		if (view != null ) {
    			// Sizes the shadow to match the 1.2x scale in onDrawShadow and places the touch
    			// point at its centre. For example, a 100x80 view gives a 120x96 shadow touched at
    			// (60, 48).
    			shadowSize.set((int) (view.getWidth() * 1.2f), (int) (view.getHeight() * 1.2f)); 
            shadowTouchPoint.set(shadowSize.x/2, shadowSize.y/2);   
    		}
        
    	}
    } 
    
    public interface OnDrag{
    	void start();
    	void end();
    }

    public interface OnExited{
    	void handle(boolean isDel);
    }
    
    public interface OnDelete{
    	void handle(View deleteView);
    }
}
