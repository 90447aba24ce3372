/*
 * Lets the user long-press a child view, drag it over a fixed set of slots and drop it there, and
 * animates moves between layouts that have the same number of slots. dispatchTouchEvent records
 * the gesture and schedules mLongPressRunnable 700 ms after the first touch. If the finger has not
 * moved and the gesture was not cancelled, the runnable calls beginHandleEvent to pick up the
 * touched child and routes later MOVE and UP events to handleEvent. handleEvent then drags the
 * child, moves an outline to the slot under the finger, and on release either animates the child
 * back to its slot or exchanges it with that slot's view. changeTemplete, changePosition and the
 * drop animations all share the mAni animator, and every entry point except changeNewParamAndIndex
 * does nothing while mAni is running.
 */
package com.lorvelix.components.photo.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lorvelix.components.photo.model.data.Templete;
import com.lorvelix.components.photo.model.net.data.PhotoRes;
import com.lorvelix.qdhuoxing.R;

import java.util.ArrayList;

public class EditTempleteLayout extends TempleteLayout{

    /**
     * Length in milliseconds of all four layout animations in this class.
     */
    private static final int AniDuration = 500;
    /**
     * Sees each event before the children do and records the gesture state that the long-press
     * runnable reads. Once a drag is active, MOVE and UP return handleEvent's result and never
     * reach the children. Otherwise the event is passed to super and true is returned, so this
     * layout keeps getting the rest of the gesture even when no child consumes it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        Log.w("event", ev.getAction()+"templete");
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                Log.w("event", "down");
                // Per-gesture flags start clear on every new first touch; isHandleEvent stays true
                // after a drop until this reset.
                isHandleEvent = false;
                isMoved = false;
                isCancel = false;
                downX = ev.getX();
                downY = ev.getY();
                currentX = downX;
                currentY = downY;
                if(downEvent!=null){
                    downEvent.recycle();
                }
                // A private copy is kept because the runnable fires after this event has been
                // dispatched; any previous copy is recycled first.
                downEvent = MotionEvent.obtain(ev);
                // The long press fires after 700 ms unless UP, CANCEL or a second finger removes
                // this callback first.
                postDelayed(mLongPressRunnable,700);
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = ev.getX();
                currentY = ev.getY();
                // Movement past minSize on either axis blocks the long press for the rest of the
                // gesture; e.g. down at (100,100) then move to (160,110) gives dx 60 > 50, so
                // isMoved becomes true.
                if(Math.abs(currentX - downX)>minSize||Math.abs(currentY - downY)>minSize){
                    isMoved = true;
                }
                // isHandleEvent is set only by the runnable, and only after a child was picked up.
                if(isHandleEvent){
                    return handleEvent(ev);
                }
                Log.w("event", "move");
                break;
            case MotionEvent.ACTION_UP:
                if(downEvent!=null){
                    downEvent.recycle();
                }
                downEvent = null;
                // Removing the callback here means a release before 700 ms never starts a drag.
                removeCallbacks(mLongPressRunnable);
                if(isHandleEvent){
                    return handleEvent(ev);
                }
                Log.w("event", "up");
                break;
            case MotionEvent.ACTION_CANCEL:
                // The runnable's own synthetic cancel also passes through here before super
                // forwards it to the children.
                isCancel=true;
                removeCallbacks(mLongPressRunnable);
                break;
            // 5 is ACTION_POINTER_DOWN and 261 is the same action with pointer index 1 packed
            // above ACTION_POINTER_INDEX_SHIFT (5 | 1 << 8), so getX(1) reads the second finger.
            case 5:
            case 261:
                Log.w("event", "ACTION_POINTER_DOWN");
                downX2 = ev.getX(1);
                downY2 = ev.getY(1);
                //判断两根手指选中的是否是同一View
                if(getChildByPosition(downX,downY)==getChildByPosition(downX2,downY2)){
                    // Also reached when neither finger is over a child, because both lookups then
                    // return null.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // A second finger cancels the pending long press the same way ACTION_CANCEL does.
                isCancel=true;
                removeCallbacks(mLongPressRunnable);
                break;
            // 6 and 262 are ACTION_POINTER_UP without and with pointer index 1; parents may
            // intercept again, and the case falls through into default.
            case 6:
            case 262:
                Log.w("event", "ACTION_POINTER_UP");
                getParent().requestDisallowInterceptTouchEvent(false);
            default:
                break;
        }
        // Forwarding after the switch lets children get every event that was not diverted to
        // handleEvent, including the synthetic cancel.
        super.dispatchTouchEvent(ev);
        return true;
    }

    /**
     * 判断是否有子view被点击
     * 如果有，负责显示之前的效果，生成一个镂空View
     */
    final void beginHandleEvent(){
        // Hit-tests the recorded down point against each child's margins and size in child order
        // and picks up the first match. It swaps in an enlarged copy of that child's params, adds
        // an outline view on its original slot, and draws the child above the outline. If no child
        // matches, currentView stays null and the runnable leaves isHandleEvent false.
        float x = downX;
        float y = downY;
        if(getChildCount()>0){
            for (int i=0;i<getChildCount();i++){
                FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) getChildAt(i).getLayoutParams();
                // The hit test reads leftMargin, topMargin, width and height as absolute pixels,
                // so every child must carry FrameLayout.LayoutParams with explicit sizes.
                if(x>=param.leftMargin&&x<=param.leftMargin+param.width){
                    if(y>=param.topMargin&&y<=param.topMargin+param.height){
                        //click
                        currentView = getChildAt(i);
                        mOrignalParam = param;
                        // Grows the child by 20% around its centre; e.g. 200x100 at (50,40)
                        // becomes 240x120 at (30,30), since 10% of the width is 20 and 10% of the
                        // height is 10.
                        mMoveParam = new FrameLayout.LayoutParams((int)(param.width*1.2f),(int)(param.height*1.2f));
                        mMoveParam.leftMargin = mOrignalParam.leftMargin - (int)(mOrignalParam.width*0.1f);
                        mMoveParam.topMargin = mOrignalParam.topMargin - (int)(mOrignalParam.height*0.1f);
                        currentView.setLayoutParams(mMoveParam);
                        // Half transparent while dragged; changeViewParamAndIndex fades it back to
                        // 1 on a drop onto its own slot.
                        currentView.setAlpha(0.5f);
                        currentIndex = i;
                        // The outline marks the drop target. Its tag starts as the child's index,
                        // handleEvent retags it with the slot under the finger, and on release the
                        // tag becomes moveTo.
                        selectView = new View(getContext());
                        selectView.setBackgroundResource(R.drawable.shape_blue_stoke);
                        selectView.setLayoutParams(mOrignalParam);
                        selectView.setTag(i);
                        for(int index=0;index<mViews.length;index++){
                            if(getChildAt(index).getTag()!=null&&getChildAt(index).getTag() instanceof PhotoRes){
                                PhotoRes res = (PhotoRes) getChildAt(index).getTag();
                            }
                        }
                        // bringChildToFront moves the dragged child behind the newly added outline
                        // in child order, so it draws on top. Its child index then no longer
                        // equals its slot, which is why the drop paths reinsert it by slot.
                        addView(selectView);
                        bringChildToFront(currentView);
                        for(int index=0;index<mViews.length;index++){
                            if(getChildAt(index).getTag()!=null&&getChildAt(index).getTag() instanceof PhotoRes){
                                PhotoRes res = (PhotoRes) getChildAt(index).getTag();
                            }
                        }
                        // Stops at the first hit, so at most one child is picked up.
                        break;
                    }
                }
            }
        }
    }

    /**
     * 得到当前被touch到的view
     */
    private View getChildByPosition(float x,float y){
        // Same margin-box hit test as beginHandleEvent; returns the first child containing the
        // point, or null when none does or there are no children.
        if(getChildCount()>0){
            for (int i=0;i<getChildCount();i++) {
                FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) getChildAt(i).getLayoutParams();
                if (x >= param.leftMargin && x <= param.leftMargin + param.width) {
                    if (y >= param.topMargin && y <= param.topMargin + param.height) {
                        return getChildAt(i);
                    }
                }
            }
        }
        return null;
    }

    /**
     * 位置改变监听
     */
    public interface OnViewChangeListener{
        /**
         * Receives mViews after a reorder. changePosition calls it when its animation ends, while
         * a drag swap calls it as soon as the swap animation starts.
         */
        public void onViewChange(View[] mViews);
    }
    OnViewChangeListener mChangeListener;

    /**
     * 设置位置改变监听器
     */
    public void setOnViewPositionChangeListener(OnViewChangeListener changeListener){
        // Only one listener is kept; a later call replaces it, and null stops notifications.
        this.mChangeListener = changeListener;
    }

    /**
     * 处理触摸事件
     */
    private boolean handleEvent(MotionEvent ev){
        // Runs only while a picked-up child exists. MOVE drags the child and retargets the
        // outline, and UP ends the drag and clears all drag state. It always returns true.
        switch (ev.getAction()){
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                // mMoveParam is the object already set on currentView, so changing it and
                // requesting layout moves the view. E.g. original left 50, width 200, downX 100,
                // finger at 130: 50 - (int)(20 - 30) = 60, which is the enlarged left of 30 plus
                // the 30 px drag.
                mMoveParam.leftMargin = mOrignalParam.leftMargin - (int)(mOrignalParam.width*0.1f -(x-downX));
                mMoveParam.topMargin = mOrignalParam.topMargin -  (int)(mOrignalParam.height*0.1f -(y-downY));
                // The outline jumps to the first slot in mParams containing the finger; over no
                // slot it stays on the last one it was placed on.
                for (int index=0;index<mParams.size();index++){
                    FrameLayout.LayoutParams param = mParams.get(index);
                    if(x>=param.leftMargin&&x<=param.leftMargin+param.width){
                        if(y>=param.topMargin&&y<=param.topMargin+param.height){
                            //click
                            selectView.setLayoutParams(param);
                            selectView.setTag(index);
                            break;
                        }
                    }
                }
                requestLayout();
                break;
            case MotionEvent.ACTION_UP:
                // With no slot change during the drag, the tag still holds currentIndex and the
                // view returns to its own slot.
                int moveTo = (int) selectView.getTag();
                removeView(selectView);
                // Dropped on its own slot: animate from the enlarged params back to the original
                // ones.
                if(moveTo == currentIndex){
                    changeViewParamAndIndex(currentView,mMoveParam,mOrignalParam,moveTo);
                }else {
                    // Builds slot order with the dragged view and the target's view exchanged;
                    // e.g. 4 slots, currentIndex 0, moveTo 2 gives [mViews[2], mViews[1],
                    // currentView, mViews[3]].
                    ArrayList<View> views = new ArrayList<View>(mParams.size());
                    for(int index=0;index<mParams.size();index++){
                        if(index==currentIndex){
                            views.add(mViews[moveTo]);
                        }else if(index==moveTo){
                            views.add(currentView);
                        } else {
                            views.add(mViews[index]);
                        }
                    }
                    // The animation runs from each view's current params to its slot's params;
                    // mViews is updated and the listener notified right away, before the animation
                    // ends.
                    changeNewParamAndIndex(views,mParams);
                    for(int index=0;index<mViews.length;index++){
                        mViews[index] = views.get(index);
                    }
                    for(int index=0;index<mViews.length;index++){
                        if(getChildAt(index).getTag()!=null&&getChildAt(index).getTag() instanceof PhotoRes){
                            PhotoRes res = (PhotoRes) getChildAt(index).getTag();
                        }
                    }
                    if(mChangeListener!=null){
                        mChangeListener.onViewChange(mViews);
                    }
                }
                currentView = null;
                currentIndex = -1;
                mOrignalParam = null;
                mMoveParam = null;
                selectView = null;
                // Gives interception back to parents that the runnable blocked; the case then
                // falls through into default.
                getParent().requestDisallowInterceptTouchEvent(false);
            default:
                break;
        }
        return true;
    }

    /**
     * The picked-up child and the slot it came from; both are reset on every drop.
     */
    private View currentView;
    private int currentIndex;
    /**
     * mOrignalParam is the child's params at pickup and becomes the return target; mMoveParam is
     * the enlarged object changed in place during the drag.
     */
    private FrameLayout.LayoutParams mOrignalParam;
    private FrameLayout.LayoutParams mMoveParam;
    /**
     * down* hold the first finger at ACTION_DOWN, downX2/downY2 the second finger at pointer down,
     * and current* the latest first-finger position.
     */
    private float currentX,currentY,downX,downY,downX2,downY2;
    boolean isHandleEvent;
    boolean isCancel;
    boolean isMoved;
    /**
     * Movement threshold in pixels of this view's touch coordinates.
     */
    private int minSize = 50;
    private View selectView;
    /**
     * Copy of the first touch; it is non-null from ACTION_DOWN until UP or until the runnable
     * consumes it, and the runnable treats null as a finished gesture.
     */
    MotionEvent downEvent;


    /**
     * Turns a still, uncancelled press into a drag. The child is picked up first, then a synthetic
     * cancel goes through dispatchTouchEvent so children drop their pressed state. isHandleEvent
     * is set only after that, so the cancel is not routed to handleEvent, and later MOVE and UP
     * are.
     */
    private Runnable mLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (downEvent != null && !isMoved && !isCancel) {
                getParent().requestDisallowInterceptTouchEvent(true);
                beginHandleEvent();
                MotionEvent event = MotionEvent.obtain(downEvent);
                // The cancel keeps the down event's pointer index; for a plain ACTION_DOWN that
                // index is 0.
                event.setAction(MotionEvent.ACTION_CANCEL | (downEvent.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                dispatchTouchEvent(event);
                event.recycle();
                isHandleEvent = currentView != null;
                // Recycled and nulled here so ACTION_UP finds null and does not recycle it again.
                downEvent.recycle();
                downEvent = null;
            }
        }
    };
    /**
     * The one animator shared by all layout changes; the running check on it keeps a second
     * animation from starting mid-flight.
     */
    private ValueAnimator mAni;

    public EditTempleteLayout(Context context,AttributeSet attr){
        super(context, attr);
    }

    public EditTempleteLayout(Context context){
        this(context,null);
    }

    /**
     * 切换模版
     */
    public void changeTemplete(Templete templete,boolean needAni){
        // Does nothing while an animation runs, when no template is set yet, or when the new
        // template has the same type. It throws if the slot counts differ. mParams and mTemplete
        // are replaced before any animation starts.
        if(mAni==null||!mAni.isRunning()){
            if(mTemplete==null||mTemplete.type==templete.type){
                return;
            }
            if(mTemplete.params.size()!=templete.params.size()){
                throw  new RuntimeException("templete view count not same!");
            }
            // The old list is kept only as the animation's start geometry.
            ArrayList<FrameLayout.LayoutParams> oldParams = mParams;
            mParams = getParamsByTemplete(templete);
            mTemplete = templete;
            if(needAni){
                changeParamsWithAni(oldParams,mParams);
            }else {
                // Without animation the new params are applied only when the child count equals
                // the slot count.
                if(getChildCount()>0&&getChildCount()==mParams.size()){
                    for (int i=0;i<mParams.size();i++){
                        getChildAt(i).setLayoutParams(mParams.get(i));
                    }
                }
            }
        }
    }

    /**
     * 只切换布局，并不替换view
     */
    private void changeParamsWithAni(final ArrayList<FrameLayout.LayoutParams> fromParams, final ArrayList<FrameLayout.LayoutParams> toParams){
        // Interpolates child i from fromParams[i] to toParams[i] through fresh params objects,
        // then sets the toParams objects themselves at the end. It throws when children exist and
        // any count differs.
        if(mAni==null||!mAni.isRunning()){
            if(getChildCount()>0&&(getChildCount()!=fromParams.size()||toParams.size()!=getChildCount())){
                throw new RuntimeException("view count not same");
            }
            final ArrayList<FrameLayout.LayoutParams> tempParams = new ArrayList<FrameLayout.LayoutParams>(fromParams.size());
            for(int i=0;i<fromParams.size();i++){
                tempParams.add(new FrameLayout.LayoutParams(fromParams.get(i).width,fromParams.get(i).height));
            }
            mAni = ValueAnimator.ofFloat(0,1f);
            mAni.setDuration(AniDuration);
            mAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    for(int i=0;i<tempParams.size();i++) {
                        FrameLayout.LayoutParams tempParam = tempParams.get(i);
                        FrameLayout.LayoutParams fromParam = fromParams.get(i);
                        FrameLayout.LayoutParams toParam = toParams.get(i);
                        // Linear interpolation: leftMargin 0 to 300 gives 150 at value 0.5; the
                        // int cast truncates.
                        tempParam.leftMargin = (int) (fromParam.leftMargin + ((toParam.leftMargin - fromParam.leftMargin) * value));
                        tempParam.topMargin = (int) (fromParam.topMargin + ((toParam.topMargin - fromParam.topMargin) * value));
                        tempParam.width = (int) (fromParam.width + ((toParam.width - fromParam.width) * value));
                        tempParam.height = (int) (fromParam.height + ((toParam.height - fromParam.height) * value));
                        getChildAt(i).setLayoutParams(tempParam);
                    }
                    invalidate();
                }
            });
            mAni.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The exact target objects are set at the end, so truncated in-between values
                    // do not remain.
                    for(int i=0;i<toParams.size();i++){
                        getChildAt(i).setLayoutParams(toParams.get(i));
                    }
                    invalidate();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            mAni.start();
        }
    }

    /**
     * 交换两个点的位置，同时交换viewB和C在layout中的位置
     */
    public void changePosition(int pointB,int pointC){
        // Animates two children into each other's slots, then swaps them in child order and in
        // mViews and notifies the listener. Indices are put in ascending order first so the
        // reinsertion at the end stays in range.
        if(mAni==null||!mAni.isRunning()){
            final int tempB = Math.min(pointB,pointC);
            final int tempC = Math.max(pointB,pointC);
            final View viewB = getChildAt(tempB);
            final View viewC = getChildAt(tempC);
            final FrameLayout.LayoutParams paramB = new FrameLayout.LayoutParams(mParams.get(tempB).width,mParams.get(tempB).height);
            final FrameLayout.LayoutParams paramC = new FrameLayout.LayoutParams(mParams.get(tempC).width,mParams.get(tempC).height);
            // Both slots' geometry is captured once as floats, so the animation has fixed
            // endpoints even though mParams is not changed.
            final float BLeft = mParams.get(tempB).leftMargin;
            final float BTop = mParams.get(tempB).topMargin;
            final float BWidth = mParams.get(tempB).width;
            final float BHeight = mParams.get(tempB).height;
            final float CLeft = mParams.get(tempC).leftMargin;
            final float CTop = mParams.get(tempC).topMargin;
            final float CWidth = mParams.get(tempC).width;
            final float CHeight = mParams.get(tempC).height;
            mAni = ValueAnimator.ofFloat(0,1f);
            mAni.setDuration(AniDuration);
            mAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    // Each view moves toward the other's slot; e.g. B left 0 and C left 400 at
                    // value 0.25 give B 100 and C 300.
                    paramB.leftMargin = (int) (BLeft + ((CLeft  - BLeft) * value));
                    paramB.topMargin = (int) (BTop + ((CTop  - BTop) * value));
                    paramB.width = (int) (BWidth + ((CWidth - BWidth) * value));
                    paramB.height = (int) (BHeight + ((CHeight - BHeight) * value));
                    paramC.leftMargin = (int) (CLeft + ((BLeft  - CLeft) * value));
                    paramC.topMargin = (int) (CTop + ((BTop  - CTop) * value));
                    paramC.width = (int) (CWidth + ((BWidth - CWidth) * value));
                    paramC.height = (int) (CHeight + ((BHeight - CHeight) * value));
                    viewB.setLayoutParams(paramB);
                    viewC.setLayoutParams(paramC);
                    requestLayout();
                }
            });
            mAni.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Order matters: with children [B, C] at 0 and 1, removing both leaves none,
                    // so C must go back at index 0 before B can be added at index 1.
                    removeViewInLayout(viewB);
                    removeViewInLayout(viewC);
                    addViewInLayout(viewC, tempB, mParams.get(tempB), true);
                    addViewInLayout(viewB, tempC, mParams.get(tempC), true);
                    mViews[tempB] = viewC;
                    mViews[tempC] = viewB;
                    if(mChangeListener!=null){
                        mChangeListener.onViewChange(mViews);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            mAni.start();
        }
    }

    /**
     * 点A取消选中，同时B点的位置变化
     * A->移动的View，B-选中的View
     */
    private void changeViewParamAndIndex(final View viewA, final FrameLayout.LayoutParams paramA, final FrameLayout.LayoutParams paramB,final int toIndex){
        // Animates viewA from paramA to paramB while fading alpha from 0.5 to 1. At the end it
        // sets paramB and moves viewA back to toIndex if it sits at another index, as it does
        // after bringChildToFront. Skipped while another animation runs.
        if(mAni==null||!mAni.isRunning()){
            // paramA is reread every frame as the start point, so interpolated values go into a
            // separate copy.
            final FrameLayout.LayoutParams tempParam = new FrameLayout.LayoutParams(paramA.width,paramA.height);
            tempParam.leftMargin = paramA.leftMargin;
            tempParam.topMargin = paramA.topMargin;
            viewA.setLayoutParams(tempParam);
            mAni = ValueAnimator.ofFloat(0,1f);
            mAni.setDuration(AniDuration);
            mAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    tempParam.leftMargin = (int) (paramA.leftMargin + ((paramB.leftMargin  - paramA.leftMargin) * value));
                    tempParam.topMargin = (int) (paramA.topMargin + ((paramB.topMargin  - paramA.topMargin) * value));
                    tempParam.width = (int) (paramA.width + ((paramB.width - paramA.width) * value));
                    tempParam.height = (int) (paramA.height + ((paramB.height - paramA.height) * value));
                    viewA.setLayoutParams(tempParam);
                    // Alpha follows the same progress; e.g. value 0.5 gives 0.75.
                    viewA.setAlpha((float) (0.5 + value*0.5));
                    requestLayout();
                }
            });
            mAni.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    int currentIndex = indexOfChild(viewA);
                    viewA.setAlpha(1);
                    viewA.setLayoutParams(paramB);
                    if(currentIndex!=toIndex){
                        removeViewInLayout(viewA);
                        addViewInLayout(viewA, toIndex, paramB);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            mAni.start();
        }
    }

    /**
     * 切换各种布局，切换完成后用ViewList替换原布局所有view
     */
    private void changeNewParamAndIndex(final ArrayList<View> views,final ArrayList<FrameLayout.LayoutParams> toParams){
        // Animates each view from its current params to toParams at the same index. At the end it
        // removes all children and re-adds the views in list order with their slot params and full
        // alpha, so child index equals slot index again. It throws if the sizes differ, and it
        // starts without checking mAni, replacing the reference.
        if(views.size()!=toParams.size()){
            throw new RuntimeException("count not same!");
        }
        final ArrayList<FrameLayout.LayoutParams> fromParams = new ArrayList<FrameLayout.LayoutParams>(views.size());
        final ArrayList<FrameLayout.LayoutParams> tempParams = new ArrayList<FrameLayout.LayoutParams>(views.size());
        // The views' own params become the fixed start points, and a copy is installed on each
        // view to carry the in-between values.
        for (int i=0;i<views.size();i++){
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) views.get(i).getLayoutParams();
            fromParams.add(param);
            FrameLayout.LayoutParams tempParam = new FrameLayout.LayoutParams(param.width,param.height);
            tempParam.leftMargin = param.leftMargin;
            tempParam.topMargin = param.topMargin;
            views.get(i).setLayoutParams(tempParam);
            tempParams.add(tempParam);
        }
        mAni = ValueAnimator.ofFloat(0,1f);
        mAni.setDuration(AniDuration);
        mAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                for(int i=0;i<tempParams.size();i++){
                    FrameLayout.LayoutParams tempParam = tempParams.get(i);
                    FrameLayout.LayoutParams fromParam = fromParams.get(i);
                    FrameLayout.LayoutParams toParam = toParams.get(i);
                    tempParam.leftMargin = (int) (fromParam.leftMargin + ((toParam.leftMargin  - fromParam.leftMargin) * value));
                    tempParam.topMargin = (int) (fromParam.topMargin + ((toParam.topMargin  - fromParam.topMargin) * value));
                    tempParam.width = (int) (fromParam.width + ((toParam.width - fromParam.width) * value));
                    tempParam.height = (int) (fromParam.height + ((toParam.height - fromParam.height) * value));
                    views.get(i).setLayoutParams(tempParam);
                    Log.w("ppppp",i+"ppppp"+tempParam.leftMargin+"y"+tempParam.topMargin+"h"+tempParam.height+"w"+tempParam.width);
                }
                invalidate();
            }
        });
        mAni.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Every child is removed, so the outline must already be gone; handleEvent removes
                // it before calling this.
                removeAllViewsInLayout();
                for(int i=0;i<views.size();i++) {
                    addViewInLayout(views.get(i),i,toParams.get(i));
                    views.get(i).setAlpha(1);
                }
                for(int i=0;i<mViews.length;i++){
                    PhotoRes res = (PhotoRes) getChildAt(i).getTag();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAni.start();
    }

}
