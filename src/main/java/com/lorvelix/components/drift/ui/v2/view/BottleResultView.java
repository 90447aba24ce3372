/*
 * Swaps this RelativeLayout between result cards for picking a bottle: a spinning star while
 * loading, the bottle animation, an empty-bottle face, a no-chances-left notice and a network
 * error notice. setCardType changes the card by dropping the held bottle, removing every child and
 * nulling the cached child views, then inflating the layout for the new type into this view.
 * Callers set the type, attach a bottle with setBottle, then drive showDriftBottleView,
 * showDriftBottleAnim and showOpenBottleAnim, which forward to the AnimBottleView child when the
 * bottle card is inflated. The none-card text and icon helpers act only in NONE_CARD.
 */
package com.lorvelix.components.drift.ui.v2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelix.components.drift.R;
import com.lorvelix.components.drift.db.entity.DriftBottle;
import com.lorvelix.ui.tools.ViewUtils;

import java.util.Random;

/**
 * 漂流瓶取瓶结果卡片视图
 */
public class BottleResultView extends RelativeLayout {
    private static final String TAG = "HomeBottleCardView";

    // 各结果卡片的类型标识
    public static final int LOADING_CARD=0,        //取瓶加载中(星星)的状态
            BOTTLE_CARD=1,          //有接捡到瓶子的状态(有结果)
            EMPTY_CARD=3,           //捡不到瓶子的状态(空瓶子)
            NONE_CARD=4,            //没有剩余次数的状态
            ERROR_CARD=5;           //出错的状态

    /**
     * Reset to null by every setCardType call, so setBottle must come after the type change and
     * before showDriftBottleView.
     */
    private DriftBottle mBottle;

    private Context mContext;
    /**
     * Starts as LOADING_CARD because every constructor inflates the star layout.
     */
    private int mCardType=LOADING_CARD;
    /**
     * Holds what inflate returns with attachToRoot true, which is this view itself, so lookups
     * through it search all current children.
     */
    private View mRootView; //根布局

    //LOADING_CARD
    private ImageView mStarLoadingView;

    //BOTTLE_CARD
    AnimBottleView mBottleAnimView;

    //EMPTY_CARD
    private final static int[] faceIds= {R.drawable.home_bottle_empty_face_1,R.drawable.home_bottle_empty_face_2,R.drawable.home_bottle_empty_face_3,R.drawable.home_bottle_empty_face_4,R.drawable.home_bottle_empty_face_5};
    /**
     * Set only while the empty card is inflated and null otherwise.
     */
    private ImageView mFaceView; //空瓶子那里的图片

    public BottleResultView(Context context) {
        super(context);
        initCard(context);
    }

    public BottleResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCard(context);
    }

    public BottleResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCard(context);
    }

    public int getCardType(){ return mCardType;}

    /**
     * 看当前是否为有瓶子的卡片
     */
    public boolean isGettingBottle(){
        return getCardType() == BOTTLE_CARD;
    }

    /**
     * Also used by setCardType for LOADING_CARD and for unknown types.
     */
    private void initCard(Context context){
        mContext = context;
        // 初始化星星loading
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.components_drift_loading_star_view, this, true);
        mStarLoadingView = (ImageView) mRootView.findViewById(R.id.drift_home_star_loading_iv);
    }

    private void initBottleCard(){
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.components_drift_bottle_anim_view, this, true);
        mBottleAnimView = (AnimBottleView) mRootView.findViewById(R.id.drift_home_bottle_anim);

    }

    /**
     * Empty, none and error cards share one layout and differ only in which of its three sections
     * is visible and which hint text is set.
     */
    private void initEmptyCard(){
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.components_drift_none_chance_view, this, true);
        mRootView.findViewById(R.id.layout_empty_bottle).setVisibility(VISIBLE);
        mRootView.findViewById(R.id.layout_none_chance).setVisibility(GONE);
        mRootView.findViewById(R.id.layout_network_slow).setVisibility(GONE);
        mFaceView = (ImageView) mRootView.findViewById(R.id.drift_home_bottle_empty_face_iv);

        // The same random index picks the face and the hint at that position in
        // empty_card_hint_list, so that array needs at least five entries; index 2, for example,
        // shows home_bottle_empty_face_3 with the third hint.
        Random rand = new Random(System.currentTimeMillis());
        int index = rand.nextInt(faceIds.length);
        int faceId = faceIds[index];
        mFaceView.setImageResource(faceId);
        String[] texts=getResources().getStringArray(R.array.empty_card_hint_list);
        ((TextView) mRootView.findViewById(R.id.drift_home_bottle_none_card_hint)).setText(texts[index]);
    }

    /**
     * 今日漂流瓶数量用完，提醒晚点再捡瓶子
     */
    private void initNoneCard(){
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.components_drift_none_chance_view, this, true);
        mRootView.findViewById(R.id.layout_empty_bottle).setVisibility(GONE);
        mRootView.findViewById(R.id.layout_none_chance).setVisibility(VISIBLE);
        mRootView.findViewById(R.id.layout_network_slow).setVisibility(GONE);
        ((TextView) mRootView.findViewById(R.id.drift_home_bottle_none_card_hint)).setText(getResources().getString(R.string.drift_home_none_card_reply_hint));
    }
    /**
     * 网络错误
     */
    private void initErrorCard(){
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.components_drift_none_chance_view, this, true);
        mRootView.findViewById(R.id.layout_empty_bottle).setVisibility(GONE);
        mRootView.findViewById(R.id.layout_none_chance).setVisibility(GONE);
        mRootView.findViewById(R.id.layout_network_slow).setVisibility(VISIBLE);
        ((TextView) mRootView.findViewById(R.id.drift_home_bottle_none_card_hint)).setText(getResources().getString(R.string.drift_home_error_card_hint));
    }

    /**
     * 开始旋转星星loading
     */
    public void startLoadAnimation() {
        // Has no effect once the card has left loading, because clearAllViews nulls the star view.
        if (this.mCardType == LOADING_CARD && mStarLoadingView != null) {
            mStarLoadingView.setVisibility(VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.home_star_loading);
            mStarLoadingView.startAnimation(animation);
        }
    }
    /**
     * 设置卡片类型,切换到对应的卡片视图
     */
    public void setCardType(int type){
        // The bottle is dropped and the children removed before the new type is stored, so no view
        // from the previous card survives the switch.
        this.mBottle=null;
        clearAllViews();
        this.mCardType=type;
        switch (this.mCardType){
            case LOADING_CARD : initCard(mContext);    break;
            case BOTTLE_CARD : initBottleCard();  break;
            case EMPTY_CARD : initEmptyCard();  break;
            case NONE_CARD : initNoneCard();    break;
            case ERROR_CARD : initErrorCard(); break;
            default: initCard(mContext);    break;
        }
    }

    /**
     * Nulling the cached references stops later calls such as showDriftBottleView from touching
     * views of an earlier card.
     */
    private void clearAllViews(){
        this.removeAllViews();
        mStarLoadingView = null;
        mBottleAnimView = null;

        mFaceView = null;
        mRootView = null;
    }

    /**
     * 设置没有次数的文案提示
     */
    public void setNoneText(String info){
        // Ignored for every other card type; in NONE_CARD mRootView is non-null because
        // initNoneCard set it.
        if (mCardType==NONE_CARD){
            TextView tv=(TextView) mRootView.findViewById(R.id.drift_home_bottle_none_card_hint);
            if (tv!=null){
                tv.setText(info);
            }
        }
    }


    /**
     * 切换没有次数的图标
     */
    public void switchNoneHead(boolean isShare) {
        if (mCardType==NONE_CARD){
            // true shows the get-more-chances block and hides the no-chance-today image; false
            // does the opposite.
            if (isShare){
                ViewUtils.show(mRootView.findViewById(R.id.layout_get_more_chance));
                ViewUtils.hide(mRootView.findViewById(R.id.iv_no_chance_today));
            }else{
                ViewUtils.hide(mRootView.findViewById(R.id.layout_get_more_chance));
                ViewUtils.show(mRootView.findViewById(R.id.iv_no_chance_today));
            }
        }
    }

    public DriftBottle getBottle() {
        return mBottle;
    }

    public void setBottle(DriftBottle bottle) {
        this.mBottle = bottle;
    }

    public boolean isBottleOpened(){
        // A missing bottle counts as unopened.
        return mBottle==null ? false:mBottle.opened;
    }


    /**
     * 显示漂流瓶视图
     */
    public void showDriftBottleView(){
        // Does nothing unless the bottle card is inflated; the child receives whatever setBottle
        // stored after the last setCardType, which may be null.
        if(mBottleAnimView != null) {
            if(mStarLoadingView != null) {
                mStarLoadingView.clearAnimation();
            }
            // The child gets this card as its tag.
            mBottleAnimView.setTag(this);
            mBottleAnimView.setBottle(mBottle);
            mBottleAnimView.setVisibility(VISIBLE);
            showBottleAnimThumbView();
        }
    }
    /**
     * 捡瓶子的动画
     */
    public void showDriftBottleAnim(){
        if (mBottleAnimView!=null){
            mBottleAnimView.showDriftBottleAnim(this);
        }
    }

    /**
     * 显示到中间
     */
    public void showDriftBottleCenter(){
        // There is no null check here, so call this only while the bottle card is inflated; on any
        // other card mBottleAnimView is null.
        RelativeLayout.LayoutParams lp = (LayoutParams) mBottleAnimView.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mBottleAnimView.setLayoutParams(lp);
    }
    /**
     * 捡瓶子后，打开后的动画
     */
    public void showOpenBottleAnim(final BottleOpenedListener listener){
        if (mBottleAnimView!=null){
            // The wrapper hides and clears the child before forwarding, so the caller's onOpened
            // runs after the bottle view is gone; a null listener is allowed.
            mBottleAnimView.showOpenBottleAnim(this, new AnimBottleView.BottleOpenedListener() {
                @Override
                public void onOpened() {
                    mBottleAnimView.setVisibility(View.GONE);
                    mBottleAnimView.clear();
                    if (listener!=null){
                        listener.onOpened();
                    }
                }
            });

        }
    }

    /**
     * 显示图片
     */
    public void showBottleAnimThumbView(){
        if (mBottleAnimView!=null){
            mBottleAnimView.showThumbImage();
        }
    }


    public interface BottleOpenedListener{
        void onOpened();
    }


}
