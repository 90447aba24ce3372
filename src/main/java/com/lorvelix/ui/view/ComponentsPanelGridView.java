package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.lorvelix.components.common.network.data.AppListResult;
import com.lorvelix.model.QdConfig;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.adapter.ComponentsAdapter;

import java.util.List;

/**
 * init must run before setData. Until then setData is ignored, and show/hide skip their
 * animations.
 */
public class ComponentsPanelGridView extends LinearLayout{

    private static final String TAG = "ComponentsPanelGridView";

    private GridView mComGridView;
    private ComponentsAdapter mComAdapter;
    private Context mContext;

    private Animation mGridInAnim;
    private Animation mGridOutAnim;
    private Animation mItemAnim;
    private LayoutAnimationController mGridItemAnimController;


    OnItemClickListener mOnItemClicklistener;
    View mBottomLineView;



    public ComponentsPanelGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public ComponentsPanelGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ComponentsPanelGridView(Context context) {
        super(context);
        mContext = context;
    }

    public void init(){

        // Repeat calls do nothing once the grid exists.
        if (mComGridView == null) {

            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            // Attached to this, so the lookup below searches the inflated content.
            View view = layoutInflater.inflate(R.layout.components_panel_gridview, this, true);

            mBottomLineView = new View(mContext);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            mBottomLineView.setLayoutParams(layoutParams);
            mBottomLineView.setBackgroundResource(R.drawable.global_menu_shadow_top);
            mBottomLineView.setVisibility(View.GONE);
            // Added after the inflated content, so it sits below the grid. It stays hidden until
            // the grid's in-animation ends.
            addView(mBottomLineView);


            mComGridView = (GridView) view.findViewById(R.id.main_components_grid);

            mComGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mOnItemClicklistener != null) mOnItemClicklistener.onItemClick(parent, view, position, id);
                }
            });

            mGridInAnim = AnimationUtils.loadAnimation(mContext, R.anim.compontents_grid_down_in);
            mGridInAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                   mBottomLineView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mGridOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.compontents_grid_down_out);
            mGridOutAnim.setAnimationListener(mAnimationListener);
            mItemAnim = AnimationUtils.loadAnimation(mContext, R.anim.components_grid_item_scale);

            // Zero delay: all items animate together.
            mGridItemAnimController = new LayoutAnimationController(mItemAnim, 0.0f);

        }
    }

    public void setData(List<AppListResult.ComAppInfo> data){
        if (mComGridView != null) {
            // A new adapter on every call, and notify-model counts go to the new adapter only.
            mComAdapter = new ComponentsAdapter(mContext, data);
            mComGridView.setAdapter(mComAdapter);
        }
    }

    public void setNotifyModel(QdConfig qdConfig){


        if (mComAdapter != null) {
            mComAdapter.setUnreadCounter(qdConfig);
        }
    }

    @Override
    public void setVisibility(int visibility) {

        // Every route to VISIBLE goes through show(), so the animation runs whenever there is an
        // adapter.
        if (visibility == View.VISIBLE) {
            show();
        } else {
            super.setVisibility(visibility);
        }
    }

    private void show() {
        if (mComAdapter != null) {
            mComGridView.startAnimation(mGridInAnim);
            mComGridView.setLayoutAnimation(mGridItemAnimController);
        }
        super.setVisibility(View.VISIBLE);
    }

    public void hideWithAnim(){
        if (mComAdapter != null) {
            mComGridView.startAnimation(mGridOutAnim);
            // Item views are removed without a layout request, so the next layout rebuilds them
            // and the item animation can replay.
            mComGridView.removeAllViewsInLayout();
            mBottomLineView.setVisibility(GONE);

        } else {
            // Without an adapter there is no animation to wait for, so the panel hides at once.
            super.setVisibility(View.GONE);
        }
    }

    public void refresh(){
        if (mComAdapter != null) {
            mComAdapter.notifyDataSetChanged();
        }
    }

    Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {

            // The panel only becomes GONE when the out-animation ends. super skips the overridden
            // setVisibility.
            ComponentsPanelGridView.super.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Runs when this view or an ancestor becomes visible. changedView may be either.
        if(visibility == VISIBLE) {
            changedView.setClickable(true);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClicklistener = listener;
    }

    public interface OnItemClickListener{
        public void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }
}
