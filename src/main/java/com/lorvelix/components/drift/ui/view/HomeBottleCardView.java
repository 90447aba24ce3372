/*
 * Renders one card on the drift home screen and swaps its whole content layout by type: loading
 * star, bottle, rank entry, empty, none or error. setCardType drops all children and cached view
 * references, then inflates the layout for the new type and looks up only that layout's views, so
 * any view field not in that layout stays null. For a bottle card, callers set the type, then the
 * bottle, then call showDriftBottleView, the drift and open animations, and finally
 * showBottleContent, which fills in city, like count and nickname. Interactive views carry this
 * card as their tag, and getters expose them to callers.
 */
package com.lorvelix.components.drift.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.lorvelix.components.drift.R;
import com.lorvelix.components.drift.db.entity.DriftBottle;
import com.lorvelix.components.drift.utils.DriftUtil;
import com.lorvelix.ui.tools.StringCheckUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HomeBottleCardView extends RelativeLayout {

    private static final String TAG = "HomeBottleCardView";

    /**
     * Card type values passed to setCardType; any value not matched there falls through to the
     * loading layout.
     */
    public static final int LOADING_CARD = 0;
    public static final int BOTTLE_CARD = 1;
    public static final int RANK_CARD = 2;
    public static final int EMPTY_CARD = 3;
    public static final int NONE_CARD = 4;
    public static final int ERROR_CARD = 5;

    /**
     * Smiley faces for the empty card, indexed by the random number drawn in initEmptyCard.
     */
    private static final int[] faceIds = {
            R.drawable.home_bottle_empty_face_1,
            R.drawable.home_bottle_empty_face_2,
            R.drawable.home_bottle_empty_face_3,
            R.drawable.home_bottle_empty_face_4,
            R.drawable.home_bottle_empty_face_5
    };

    Context mContext;
    /**
     * Content image of an opened bottle or rank entry; it is found in both the bottle and rank
     * layouts and is null for the other types.
     */
    ImageView mThumbNailView;
    /**
     * Bottle animation view, present only in the bottle layout.
     */
    DriftBottleView mBottleAnimView;

    /**
     * Starts as LOADING_CARD to match the loading layout that every constructor inflates.
     */
    private int mCardType = LOADING_CARD;
    private View mRootView;

    // loading 卡片星星的旋转动画
    private ImageView mStarLoadingView;

    // section(碰瓶子) ui
    private ImageView mHeartView;   //好友点赞图片框
    private ImageView mFlagView;   //举报、删除瓶子
    private ImageView mReplyView;   //写回复瓶子
    private TextView mHometownView;    //漂流瓶籍贯对应的TextView
    private TextView mHeartNumView;    //漂流瓶点赞数量对应的TextView
    private TextView mNicknameView;   //漂流瓶昵称对应的TextView
    private TextView mNicknameStarView;
    private VideoView mVideoView;     //展示视频的VideoView
    private RelativeLayout mBottleBottomLayout; //点赞/举报/回复信件/名字/日期的父布局
    private View mVideoLoadingView;
    /**
     * Found only in the rank layout.
     */
    private ImageView mAvatarView;

    // 空瓶子卡片里面笑脸
    private ImageView mFaceView;

    // 当前显示漂流瓶
    private DriftBottle mBottle;

    /**
     * Every constructor ends in initCard, so a new card always shows the loading layout until
     * setCardType is called.
     */
    public HomeBottleCardView(Context context) {
        super(context);
        initCard(context);
    }

    public HomeBottleCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCard(context);
    }

    public HomeBottleCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCard(context);
    }

    public int getCardType() {
        return mCardType;
    }

    // 初始化 loading 卡片
    private void initCard(Context context) {
        mContext = context;
        // Inflating with attachToRoot true adds the layout's views as children of this card and
        // returns this card itself, so mRootView is this view, not the layout's top element.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.components_drift_loading_card,this, true);
        mStarLoadingView = (ImageView) mRootView.findViewById(R.id.drift_home_star_loading_iv);
    }

    // 初始化 bottle 卡片
    private void initBottleCard() {
        // The bottle layout has no avatar, so mAvatarView stays null for this type.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.components_drift_bottle_card,this, true);
        mHeartView = (ImageView) mRootView.findViewById(R.id.drift_home_bottle_heart);
        mFlagView = (ImageView) mRootView.findViewById(R.id.drift_home_bottle_flag_iv);
        mReplyView = (ImageView) mRootView.findViewById(R.id.drift_home_bottle_reply);
        mHometownView = (TextView) mRootView.findViewById(R.id.drift_home_bottle_hometown);
        mHeartNumView = (TextView) mRootView.findViewById(R.id.drift_home_bottle_heartnum);
        mThumbNailView = (ImageView) mRootView.findViewById(R.id.drift_home_bottle_card_iv);
        mVideoView = (VideoView) mRootView.findViewById(R.id.drift_home_bottle_card_video);
        mBottleBottomLayout = (RelativeLayout) mRootView.findViewById(R.id.drift_home_bottle_bottom_layout);
        mBottleAnimView = (DriftBottleView) mRootView.findViewById(R.id.drift_home_bottle_anim);
        mNicknameView = (TextView) mRootView.findViewById(R.id.drift_home_bottle_nickname);
        mNicknameStarView = (TextView) mRootView.findViewById(R.id.drift_home_bottle_nickname_star);
        mVideoLoadingView = (ImageView) mRootView.findViewById(R.id.drift_home_bottle_video_loading);
    }

    // 初始化 Rank 卡片
    private void initRankCard() {
        // The rank layout has no flag, reply, video or animation views, so those fields stay null;
        // methods that use them without null checks, such as showBottleContent and
        // showDriftBottleCenter, need a bottle card.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.components_drift_rank_card, this, true);
        mHeartView = (ImageView) mRootView.findViewById(R.id.drift_home_bottle_heart);
        mHometownView = (TextView) mRootView.findViewById(R.id.drift_home_bottle_hometown);
        mHeartNumView = (TextView) mRootView.findViewById(R.id.drift_home_bottle_heartnum);
        mThumbNailView = (ImageView) mRootView.findViewById(R.id.drift_home_rank_card_iv);
        mAvatarView = (ImageView) mRootView.findViewById(R.id.drift_home_rank_card_avatar);
        mBottleBottomLayout = (RelativeLayout) mRootView.findViewById(R.id.drift_home_bottle_bottom_layout);
    }

    // 初始化 empty bottle 卡片
    private void initEmptyCard() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.components_drift_empty_card, this, true);
        mFaceView = (ImageView) mRootView.findViewById(R.id.drift_home_bottle_empty_face_iv);
        // The index falls in 0..3. For example, Math.random() returning 0.6 gives 2, which selects
        // the third face and the third hint.
        int random = (int)(Math.random() * 4);
        int id = faceIds[random];
        mFaceView.setImageResource(id);
        // The same index picks the hint, so each face keeps its matching text; the string array
        // needs at least four entries.
        String[] hintList = getResources().getStringArray(R.array.empty_card_hint_list);
        TextView emptyCardHintView = (TextView) mRootView.findViewById(R.id.drift_home_bottle_empty_card_hint);
        emptyCardHintView.setText(hintList[random]);

    }

    // 初始化 封面没人领的interesting 卡片
    private void initNoneCard() {
        // No views are looked up here; setNoneText finds the hint view when it is called.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.components_drift_none_card, this, true);
    }

    // 初始化 error 卡片
    private void initErrorCard() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.components_drift_error_card, this, true);
    }

    // loading 动画
    public void startLoadAnimation() {
        // Runs only on a loading card. After a switch to another type, mStarLoadingView is null,
        // so nothing happens.
        if(mCardType == LOADING_CARD && mStarLoadingView != null) {
            mStarLoadingView.setVisibility(View.VISIBLE);
            Animation loadingAnim = AnimationUtils.loadAnimation(mContext, R.anim.home_star_loading);
            mStarLoadingView.startAnimation(loadingAnim);
        }
    }


    /**
     * 设置当前要显示的card
     */
    public void setCardType(int type) {
        // The bottle is reset on every type change, so setBottle must be called after setCardType,
        // not before.
        mBottle = null;
        // Each init method attaches its layout to this card, so the old children must be removed
        // first or the new layout would stack on top of the old one.
        clearAllViews();
        mCardType = type;
        switch (mCardType) {
            case BOTTLE_CARD:
                initBottleCard();
                break;
            case RANK_CARD:
                initRankCard();
                break;
            case EMPTY_CARD:
                initEmptyCard();
                break;
            case NONE_CARD:
                initNoneCard();
                break;
            case ERROR_CARD:
                initErrorCard();
                break;
            // Covers LOADING_CARD and any unknown value; mCardType still keeps the value that was
            // passed in.
            default:
                initCard(mContext);
                break;
        }
    }

    /**
     * 清除所有VIew
     */
    private void clearAllViews() {
        // Nulling every reference makes the null checks in later methods reflect only the views of
        // the newly inflated layout.
        removeAllViews();
        mStarLoadingView = null;
        mHeartView = null;
        mFlagView = null;
        mReplyView = null;
        mHometownView = null;
        mHeartNumView = null;
        mNicknameView = null;
        mNicknameStarView = null;
        mThumbNailView = null;
        mVideoView = null;
        mVideoLoadingView = null;
        mAvatarView = null;
        mBottleBottomLayout = null;
        mBottleAnimView = null;
        mFaceView = null;
        mRootView = null;
    }

    public void setNoneText(String hint) {
        if(mCardType == NONE_CARD) {
            // mRootView is this card, so the lookup searches the none layout's children.
            TextView hintView = (TextView) mRootView.findViewById(R.id.drift_home_bottle_none_card_hint);
            if(hintView != null) {
                hintView.setText(hint);
            }
        }
    }

    public DriftBottle getBottle() {
        return mBottle;
    }

    public void setBottle(DriftBottle bottle) {
        mBottle = bottle;
    }

    // 用来判断该卡片是否已打开
    public boolean isBottleOpened() {
        // A card with no bottle, for example right after setCardType, counts as not opened.
        if(mBottle == null) {
            return false;
        }
        return mBottle.opened;
    }

    // 初始化漂流瓶动画
    public void showDriftBottleView() {
        // Returns early on any non-bottle card, where the animation view is null, and on a bottle
        // card before setBottle.
        if(mBottleAnimView == null || mBottle == null) {
            return;
        }

        if(mStarLoadingView != null) {
            mStarLoadingView.clearAnimation();
        }

        // Tagging the animation view with this card lets code that holds only the animation view
        // reach the card.
        mBottleAnimView.setTag(this);
        // Hides the content image and controls while the bottle animation is shown;
        // showBottleAnimThumbView then lets the animation view draw its own thumbnail.
        mThumbNailView.setVisibility(GONE);
        mBottleBottomLayout.setVisibility(GONE);
        mReplyView.setVisibility(GONE);
        mFlagView.setVisibility(GONE);
        mBottleAnimView.setBottle(mBottle);
        mBottleAnimView.setVisibility(VISIBLE);
        showBottleAnimThumbView();
    }

    public void showDriftBottleAnim() {
        if(mBottleAnimView != null) {
            mBottleAnimView.showDriftBottleAnim(this);
        }
    }

    public void showDriftBottleCenter() {
        // There is no null check here, so this needs a bottle card, and the cast assumes the
        // animation view's params are RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams params = (LayoutParams) mBottleAnimView.getLayoutParams();
        params.addRule(CENTER_IN_PARENT);

        mBottleAnimView.setLayoutParams(params);
    }

    // 漂流瓶打开播放动画
    public void showOpenBottleAnim(final BottleOpenedListener listener) {
        if(mBottleAnimView == null) {
            return;
        }
        // Order of steps: the animation view reports opened, then it is hidden and cleared, the
        // content image is shown and scaled in, and the caller's listener fires only when that
        // scale animation ends.
        mBottleAnimView.showOpenBottleAnim(this, new DriftBottleView.BottleOpenedListener() {
            @Override
            public void onOpened() {
                mBottleAnimView.setVisibility(View.GONE);
                mBottleAnimView.clear();

                showThumbNailViewImage();

                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.home_bottle_open_content_scale);
                mThumbNailView.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if(listener != null) {
                            listener.onOpened();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
    }

    // 显示bottle信息 姓名 故乡 点赞数量等
    public void showBottleContent() {
        // Needs a bottle card with mBottle set, because the bottle views and the bottle are
        // dereferenced without checks.
        showThumbNailViewImage();
        mBottleBottomLayout.setVisibility(View.VISIBLE);
        mReplyView.setVisibility(View.VISIBLE);
        mFlagView.setVisibility(View.VISIBLE);
        mThumbNailView.setTag(HomeBottleCardView.this);
        mVideoView.setTag(HomeBottleCardView.this);
        // Rewrites the bottle's own city field: an empty value becomes the default city name, and
        // any other value is passed through DriftUtil.getCity.
        if(StringCheckUtils.isNullOrEmptyText(mBottle.city)) {
            mBottle.city = mContext.getString(R.string.drift_default_city_name);
        } else {
            mBottle.city = DriftUtil.getCity(mBottle.city);
        }
        setHometown(mBottle.city);
        setHeartNum(mBottle);
        DriftUtil.hideNickname(mBottle.nickname, mNicknameView, mNicknameStarView);

        // Tagging the action views with this card lets their handlers find which card and bottle
        // were touched.
        mHeartView.setTag(HomeBottleCardView.this);
        mFlagView.setTag(HomeBottleCardView.this);
        mReplyView.setTag(HomeBottleCardView.this);
        mRootView.setBackgroundResource(0);
    }


    public void showBottleAnimThumbView() {
        if(mBottleAnimView != null) {
            mBottleAnimView.showThumbImage();
        }
    }

    public void showThumbNailViewImage() {
        mThumbNailView.setVisibility(View.VISIBLE);
        // If the bottle's image file exists locally, it is loaded stretched to fit. Otherwise a
        // placeholder background and a centered head icon are shown.
        if(DriftUtil.fileExists(mBottle.imagefilename)) {
            ImageLoader.getInstance().displayImage(DriftUtil.getFileUri(mBottle.imagefilename), mThumbNailView);
            mThumbNailView.setBackgroundResource(0);
            mThumbNailView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            mThumbNailView.setBackgroundResource(R.drawable.home_empty_card);
            mThumbNailView.setScaleType(ImageView.ScaleType.CENTER);
            mThumbNailView.setImageResource(R.drawable.home_empty_card_head);
        }
        // These null checks let the method also run on a rank card, which lacks the reply and flag
        // views; the bottle must still be set.
        if(mBottleBottomLayout != null) {
            mBottleBottomLayout.setVisibility(View.VISIBLE);
        }
        if(mReplyView != null) {
            mReplyView.setVisibility(View.VISIBLE);
        }
        if(mFlagView != null) {
            mFlagView.setVisibility(View.VISIBLE);
        }
    }

    public void hideThumbNailImage() {
        if(mThumbNailView != null) {
            // INVISIBLE rather than GONE keeps the controls' space in the layout, so the card does
            // not shift when they reappear.
            mThumbNailView.setImageBitmap(null);
            mThumbNailView.setBackgroundResource(0);
        }
        if(mBottleAnimView != null) {
            mBottleAnimView.hideThumbImage();
        }
        if(mBottleBottomLayout != null) {
            mBottleBottomLayout.setVisibility(INVISIBLE);
        }
        if(mReplyView != null) {
            mReplyView.setVisibility(INVISIBLE);
        }
        if(mFlagView != null) {
            mFlagView.setVisibility(INVISIBLE);
        }
    }

    public void showVideoLoadingView() {
        if (mVideoLoadingView != null) mVideoLoadingView.setVisibility(VISIBLE);
    }

    public void hideVideoLoadingView() {
        if (mVideoLoadingView != null) mVideoLoadingView.setVisibility(GONE);
    }

    // 停止播放视频
    public void hideVideoView() {
        if(mVideoView != null) {
            // Playback is stopped only while playing; the view is hidden in either case.
            if(mVideoView.isPlaying()) {
                mVideoView.stopPlayback();
            }
            mVideoView.setVisibility(GONE);
        }
    }

    public void setHometown(String hometown) {
        if(mHometownView != null) {
            mHometownView.setText(hometown);
        }
    }

    public void setHeartNum(DriftBottle bottle) {
        if(mHeartNumView != null) {
            // A non-empty liked value turns the heart and count red. An empty one leaves them as
            // the layout draws them, since nothing resets them here.
            mHeartNumView.setText(bottle.goodnum);
            if(!TextUtils.isEmpty(bottle.liked)) {
                mHeartView.setImageResource(R.drawable.home_bottle_card_heart_red);
                mHeartNumView.setTextColor(Color.RED);
            }
        }
    }

    // callback
    public interface BottleOpenedListener {
        /**
         * Called once the opened bottle's content has finished its scale-in animation.
         */
        void onOpened();
    }

    // get views
    public ImageView getHeartView() {
        return mHeartView;
    }

    public ImageView getFlagView() {
        return mFlagView;
    }

    public ImageView getReplyView() {
        return mReplyView;
    }

    public ImageView getThumbView() {
        return mThumbNailView;
    }

    public VideoView getVideoView() {
        return mVideoView;
    }

    public ImageView getAvatarView() {
        return mAvatarView;
    }
}
