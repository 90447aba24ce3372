/*
 * Builds the chat input bar with its bottom panel of emoji, GIF, custom-emoji and doodle tabs, and
 * keeps the panel, the soft keyboard and the face toggle in step. init inflates the layout, binds
 * the @AndroidView fields, then wires each enabled tab, so the display flags must be set before it
 * runs. A global layout listener measures the keyboard from the visible window frame and saves its
 * height in the "qdconfig" preferences, and the panel is sized to that height so it takes the
 * keyboard's place. The face CheckBox drives handleKeyOrEmo, while mStartMonitoringEmoIsChecked
 * and dynamicRegisterCheckedChangeListener gate or silence that listener. mIsSendTxt and mOnline
 * decide the right-hand button's icon and action.
 */
package com.lorvelix.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.callback.DebouncedClickListener;
import com.lorvelix.emo.EmojiStateManager;
import com.lorvelix.model.GifKind;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.fragment.MsgCommonFragment;
import com.lorvelix.ui.tools.MainThreadPoster;
import com.lorvelix.ui.tools.SoftInputUtils;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.ui.view.diyEmoji.DiyEmoGridView;
import com.lorvelix.ui.view.diyEmoji.MakeDiyEmoView;
import com.lorvelix.ui.view.doodle.DoodleControllerView;
import com.lorvelix.ui.view.gif.GifDetailView;
import com.lorvelix.ui.view.gif.GifEmoView;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.PrefsUtils;
import com.lorvelix.utils.SystemUtils;

@SuppressLint("NewApi")
public class MsgCommonView extends RelativeLayout {


    private static final long MIN_CLICK_INTERVAL = 500;
    @AndroidView(R.id.rl_input_layout)
    RelativeLayout mInput_layout;
    @AndroidView(R.id.audio_btn)
    private ImageView mAudioBtn;
    @AndroidView(R.id.image_btn)
    private ImageView mImgBtn;
    @AndroidView(R.id.input_edit)
    EditText mMsgEt;
    @AndroidView(R.id.bottom_all_emoji_view_stub)
    private ViewStub mCoreViewStub;
    @AndroidView(R.id.gif_detail_view_stub)
    private ViewStub mGifDetailViewStub;
    @AndroidView(R.id.make_diy_view_stub)
    private ViewStub mMakeDiyViewStub;
    @AndroidView(R.id.online_anim)
    private OnlineCameraView mOnlineCameraView;
    @AndroidView(R.id.face_or_key_btn)
    CheckBox mFaceBtn;
    /**
     * Root of the inflated bottom panel; it stays null when the emoji tab is disabled, and then
     * the GIF, custom and doodle tabs are not wired either, because their init methods look their
     * views up inside it.
     */
    LinearLayout mEmojiMainLayout;

    //bottom all emoji amd gif views
    private EmoGridView mEmoGridView;
    RadioGroup mEmoRadioGroup;
    private RadioButton mEmo_default;
    private RadioButton mEmo_gif;
    private RadioButton mEmo_diy;
    private RadioButton mEmo_doodle;
    private LinearLayout mGifBack;
    DoodleControllerView mDoodleControllerView;
    DiyEmoGridView mDiyEmojiGridView;
    private GifEmoView mGifEmojiView;
    GifDetailView mGifDetailView;
    MakeDiyEmoView mMakeDiyEmoView;
    private ListView mMsgListView;
    private NaviHeightProvider mProvider;

    Context mContext;
    /**
     * Read by isShowingKeyboard, and added into the callBoardUp offset when a later layout pass
     * sees the keyboard closed.
     */
    int mCurrentKeyboardHeight;
    /**
     * While mStartMonitoringEmoIsChecked is true, mCheckChangeListener passes on only face-button
     * changes whose new state equals mEmoCheckedState; handleKeyOrEmo(true) and the custom-maker
     * back path turn the gate on, monitorEmoCheckedCallback turns it off.
     */
    boolean mEmoCheckedState;
    boolean mStartMonitoringEmoIsChecked;

    public interface OnAudioTouchListener {
        boolean onAudioTouch(View v, MotionEvent event, boolean actionType, int delt, boolean isOnline);
    }

    public OnAudioTouchListener mOnNormalActionListener;

    OnHandleMsgEventListener mHandleEventListener;

    private OnRegisterBottomEmojiLoadDataListener mRegisterBottomEmojiLoadDataListener;

    public interface OnHandleMsgEventListener {
        void onHandleMediaMsgEvent();

        void onHandleTextMsgEvent();
    }

    /**
     * True while the edit box holds text; then the image button sends instead of opening media,
     * and updateViewOnlineState leaves the button icon alone.
     */
    boolean mIsSendTxt = false;
    long mLastClickTime;
    /**
     * Stored keyboard height in pixels; 0 until a layout pass saves one or a panel-sizing path
     * reads the preference with a 324dp fallback.
     */
    int mMaxKeyboardHeight = 0;

    public interface InputViewInterface {
        void callBoardUp(int dy);

        void hideMsgLv();

        void onClickView(View v);

        void onForceEndAnim();

        void sentDiyEmo(String content);
    }

    InputViewInterface mInterface;

    /**
     * Key in the "qdconfig" preferences; some reads spell the same key as the literal "keyboard",
     * so the two must change together.
     */
    private final String KEYBOARD_HEIGHT = "keyboard";

    /**
     * Tab flags; by default only the plain emoji tab is built. They are read only by the init*
     * methods, so changing them afterwards has no effect on views already built.
     */
    private boolean mIsDisplayEmoji = true;
    private boolean mIsDisplayGif = false;
    private boolean mIsDisplayDiy = false;
    private boolean mIsDisplayMakeDiy = false;
    private boolean mIsDisplayDoodle = false;
    private boolean mOnline = false;

    public interface OnRegisterBottomEmojiLoadDataListener {
        void onRegistedTriger(GifKind kind);
    }

    public void init(NaviHeightProvider provider, ListView listView) {
        mProvider = provider;
        LayoutInflater.from(getContext()).inflate(R.layout.fragment_msg_common, this);
        AndroidAutowire.autowireView(this, getClass(), getContext());
        initBottomView();
        setListView(listView);
    }

    /**
     * Only stores the flags; the init* methods read them, so this must be called before init.
     */
    public void setDisplayBottomViewFlag(final boolean isDisplayEmoji, final boolean isDisplayGif, final boolean isDisplayDiy, final boolean isDisplayMakeDiy, final boolean isDisplayDoodle) {
        mIsDisplayEmoji = isDisplayEmoji;
        mIsDisplayGif = isDisplayGif;
        mIsDisplayDiy = isDisplayDiy;
        mIsDisplayMakeDiy = isDisplayMakeDiy;
        mIsDisplayDoodle = isDisplayDoodle;
    }

    private void initBottomView() {
        // initEmojiView must run before the GIF, custom and doodle steps, since they look their
        // views up inside mEmojiMainLayout.
        calculateKeyBoardHeight();
        initInputView();
        initEmojiView();
        initGifView();
        initDiyView();
        initDoodleView();
    }

    private void initInputView() {

        mMsgEt.requestFocus();
        mMsgEt.setOnClickListener(mCommonClickListener);
        // Returns false so the EditText still handles the touch itself (cursor, focus), while
        // every finger lift also runs the panel and keyboard logic in
        // performClickOrTouchInputEdit.
        mMsgEt.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    performClickOrTouchInputEdit();
                }
                return false;
            }
        });
        mMsgEt.setOnFocusChangeListener(mOnFocusChangeListener);
        mMsgEt.addTextChangedListener(new InputTextWatcher());
        mAudioBtn.setOnTouchListener(new AudioBtnTouchListener(this));
        mFaceBtn.setOnCheckedChangeListener(mCheckChangeListener);
        // Without text the button is the media button, reported to mHandleEventListener. With text
        // it acts as send: SendOrCloseClickListener hands the text to mHandleEventListener.
        mImgBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsSendTxt) {
                    if (mHandleEventListener != null) {
                        mHandleEventListener.onHandleMediaMsgEvent();
                    }
                } else {
                    // The edit-box path runs first so the face toggle is cleared and the list
                    // scrolled before the text is sent.
                    performClickOrTouchInputEdit();
                    new SendOrCloseClickListener(MsgCommonView.this).onClick(v);
                }
            }
        });
    }

    private void initEmojiView() {
        if (!mIsDisplayEmoji) {
            return;
        }
        // A ViewStub can be inflated only once, so the null check keeps a second init call from
        // inflating it again.
        if (mEmojiMainLayout == null) {
            mEmojiMainLayout = (LinearLayout) mCoreViewStub.inflate().findViewById(R.id.emoji_main_layout);
            // Start at the default emoji height from resources, converted from dp to pixels.
            setMainEmojiLayoutParams(SystemUtils.dpToPx(getContext(), getResources().getInteger(R.integer.emo_ui_default_height)));
            mEmoGridView = (EmoGridView) mEmojiMainLayout.findViewById(R.id.emoji_layout);
            mEmoGridView.setOnEmoGridViewItemClick(mEmoGridViewItemClickListener);
            mEmoGridView.setAdapter();
            mEmoRadioGroup = (RadioGroup) mEmojiMainLayout.findViewById(R.id.radioGroup1);
            // Every tab switch goes through toogleRadioButton, which shows that tab's content at
            // its height.
            mEmoRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    toogleRadioButton();
                }
            });
            mEmo_default = (RadioButton) mEmojiMainLayout.findViewById(R.id.emo_default);
            ViewUtils.show(mEmo_default);
        }
    }

    private void initGifView() {
        if (!mIsDisplayGif) {
            return;
        }
        if (mEmojiMainLayout != null) {
            mEmo_gif = (RadioButton) mEmojiMainLayout.findViewById(R.id.emo_gif);
            ViewUtils.show(mEmo_gif);
            mGifEmojiView = (GifEmoView) mEmojiMainLayout.findViewById(R.id.gif_layout);
            mGifEmojiView.setOnGifClassClick(new GifClassClickListener(this));
        }
        // The detail view comes from its own stub, so it is built whenever GIFs are enabled, even
        // without the main panel.
        if(mGifDetailView==null){
            mGifDetailView = (GifDetailView) mGifDetailViewStub.inflate();
            mGifBack = (LinearLayout) mGifDetailView.findViewById(R.id.back_line);
            mGifBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideGifDetailView();
                }
            });
        }
    }


    private void initDiyView() {
        if (!mIsDisplayDiy) {
            return;
        }
        if (mEmojiMainLayout != null) {
            mEmo_diy = (RadioButton) mEmojiMainLayout.findViewById(R.id.emo_diy);
            ViewUtils.show(mEmo_diy);
            mDiyEmojiGridView = (DiyEmoGridView) mEmojiMainLayout.findViewById(R.id.diy_emoji_layout);
            mDiyEmojiGridView.setOnEmoGridViewItemClick(new DiyEmoItemClickListener(this));
        }
        // Making custom emoji is wired under the custom flag: with mIsDisplayDiy false this call
        // is not reached, even if mIsDisplayMakeDiy is true.
        initMakeDiyView();
    }

    private void initMakeDiyView() {
        if (!mIsDisplayMakeDiy) {
            return;
        }
        if (mMakeDiyEmoView == null) {
            mMakeDiyEmoView = (MakeDiyEmoView) mMakeDiyViewStub.inflate();
            mMakeDiyEmoView.setCallBack(new MakeDiyEmoCloseCallback(this));
        }
    }

    private void initDoodleView() {
        if (!mIsDisplayDoodle) {
            return;
        }
        if (mEmojiMainLayout != null) {
            mEmo_doodle = (RadioButton) mEmojiMainLayout.findViewById(R.id.emo_doodle);
            ViewUtils.show(mEmo_doodle);
            mDoodleControllerView = (DoodleControllerView) mEmojiMainLayout.findViewById(R.id.doodle_controller_layout);
        }
    }

    /**
     * Only the flags are set here and no layout exists yet; init must follow before any other
     * call.
     */
    public MsgCommonView(Context context, boolean isDisplayEmoji, boolean isDisplayGif, boolean isDisplayDiy, boolean isDisplayMakeDiy, boolean isDisplayDoodle) {
        super(context);
        mContext = context;
        mIsDisplayEmoji = isDisplayEmoji;
        mIsDisplayGif = isDisplayGif;
        mIsDisplayDiy = isDisplayDiy;
        mIsDisplayMakeDiy = isDisplayMakeDiy;
        mIsDisplayDoodle = isDisplayDoodle;
    }

    /**
     * Returns from a GIF detail page to the GIF grid: the detail view hides, the panel, input row
     * and GIF grid show, and the panel goes back to the default height.
     */
    final void hideGifDetailView() {
        ViewUtils.hide(mGifDetailView);
        ViewUtils.show(mEmojiMainLayout);
        ViewUtils.hide(mEmoGridView);
        ViewUtils.hide(mDoodleControllerView);
        ViewUtils.hide(mDiyEmojiGridView);
        ViewUtils.show(mInput_layout);
        ViewUtils.show(mGifEmojiView);
        mMsgEt.requestFocus();
        setMainEmojiLayoutParams(SystemUtils.dpToPx(mContext, getResources().getInteger(R.integer.emo_ui_default_height)));
        if (mDoodleControllerView!=null) {
            mDoodleControllerView.onHideBottomControllerView();
        }
    }


    /**
     * Inflation constructor: the flags keep their defaults (emoji only) unless
     * setDisplayBottomViewFlag is called before init.
     */
    public MsgCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * lv is not stored here; the list is attached through init.
     */
    public MsgCommonView(Context context, AttributeSet attrs, int defStyle, ListView lv) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Field initializers run before each constructor body, so these listener objects exist
     * whichever constructor is used.
     */
    private DebouncedClickListener mCommonClickListener = new CommonClickListener(this);

    public void setHandleEventListener(OnHandleMsgEventListener handleEventListener) {
        mHandleEventListener = handleEventListener;
    }

    public void setOnRegisterBottomEmojiLoadDataListener(OnRegisterBottomEmojiLoadDataListener listener){
        mRegisterBottomEmojiLoadDataListener = listener;
    }

    private CompoundButton.OnCheckedChangeListener mCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Example: with the gate on and mEmoCheckedState false, a change to checked is ignored
            // and a change to unchecked reaches handleKeyOrEmo(false).
            if (mStartMonitoringEmoIsChecked && mEmoCheckedState != isChecked) {
                return;
            }
            handleKeyOrEmo(isChecked);
        }
    };


    public void hideDoodleViewByBuddy() {
        ViewUtils.hide(mEmo_doodle);
    }

    public void showDoodleViewByBuddy() {
        ViewUtils.show(mEmo_doodle);
    }

    public boolean getIsSendTxt() {
        return mIsSendTxt;
    }

    public String getMsgEditText() {
        return mMsgEt.getText().toString();
    }

    public EditText getMsgEdit() {
        return mMsgEt;
    }

    public void clearMsgEditText() {
        mMsgEt.setText("");
    }

    boolean isBlack = false;

    /**
     * mOnline is stored before the early return so the text watcher can restore the right icon
     * once the box is emptied; while text is present the send icon stays and nothing else changes.
     */
    public void updateViewOnlineState(boolean isOnline) {
        mOnline = isOnline;

        if (mIsSendTxt) {
            return;
        }

        if (isOnline) {
            mImgBtn.setImageResource(R.drawable.chat_btn_camera_b);
            mOnlineCameraView.setVisibility(VISIBLE);
            mOnlineCameraView.startAnim();
            if (mEmo_doodle != null) {
                mEmo_doodle.setButtonDrawable(R.drawable.chat_expression_btn_doodle_online_selector);
            }

        } else {
            mImgBtn.setImageResource(R.drawable.chat_btn_camera_selector);
            mOnlineCameraView.endAnim();
            ViewUtils.hide(mOnlineCameraView);
            if (mEmo_doodle != null) {
                mEmo_doodle.setButtonDrawable(R.drawable.chat_expression_btn_doodle_offline_selector);
            }
        }

        // mDoodleControllerView is only assigned when mEmojiMainLayout exists, which also set
        // mEmoRadioGroup, so the group is non-null inside this block.
        if (mDoodleControllerView != null) {
            mDoodleControllerView.setOnLine(isOnline);
            if (!isOnline) {

                // Offline: the controller refreshes itself from the currently checked tab id.
                mDoodleControllerView.onUpdatePaintViewControllerByCheckedId(mEmoRadioGroup.getCheckedRadioButtonId());
            } else {

                LogUtil.verbose(TAG, "visiable:" + ViewUtils.isVisible(mDoodleControllerView));
                // Online: the controller is reshown only when it is already visible, with the tab
                // id and the face button state.
                if (ViewUtils.isVisible(mDoodleControllerView)) {
                    mDoodleControllerView.onShowBottomControllerView(mEmoRadioGroup.getCheckedRadioButtonId(), mFaceBtn.isChecked());
                }
            }
        }
    }

    /**
     * Checking the face button goes through mCheckChangeListener and its gate; checking the doodle
     * tab then fires toogleRadioButton through the group listener.
     */
    public void forceToogleDoodleRadioButton() {
        mFaceBtn.setChecked(true);

        if (mEmoRadioGroup != null) {
            mEmoRadioGroup.check(R.id.emo_doodle);
        }
    }


    /**
     * Shows the checked tab's content and hides the others, then sizes the panel for that tab;
     * when the emoji panel was never built the group is null and nothing changes.
     */
    final void toogleRadioButton() {
        if (mEmoRadioGroup != null) {
            switch (mEmoRadioGroup.getCheckedRadioButtonId()) {
                case R.id.emo_default:
                    ViewUtils.hide(mDiyEmojiGridView);
                    ViewUtils.hide(mDoodleControllerView);
                    ViewUtils.show(mInput_layout);
                    ViewUtils.hide(mGifEmojiView);
                    mMsgEt.requestFocus();
                    ViewUtils.show(mEmoGridView);
                    setMainEmojiLayoutParams(SystemUtils.dpToPx(mContext, getResources().getInteger(R.integer.emo_ui_default_height)));
                    if (mDoodleControllerView != null) {
                        mDoodleControllerView.onHideBottomControllerView();
                    }
                    break;
                case R.id.emo_gif:
                    ViewUtils.hide(mEmoGridView);
                    ViewUtils.hide(mDoodleControllerView);
                    ViewUtils.hide(mDiyEmojiGridView);
                    ViewUtils.show(mInput_layout);
                    // The GIF and custom tabs notify the registered listener with their GifKind
                    // before their grid is shown.
                    if (mRegisterBottomEmojiLoadDataListener != null) {
                        mRegisterBottomEmojiLoadDataListener.onRegistedTriger(GifKind.GIF);
                    }
                    ViewUtils.show(mGifEmojiView);
                    mMsgEt.requestFocus();
                    setMainEmojiLayoutParams(SystemUtils.dpToPx(mContext, getResources().getInteger(R.integer.emo_ui_default_height)));
                    if (mDoodleControllerView != null) {
                        mDoodleControllerView.onHideBottomControllerView();
                    }
                    break;
                case R.id.emo_diy:
                    ViewUtils.hide(mEmoGridView);
                    ViewUtils.hide(mDoodleControllerView);
                    ViewUtils.show(mInput_layout);
                    ViewUtils.hide(mGifEmojiView);
                    mMsgEt.requestFocus();
                    if (mRegisterBottomEmojiLoadDataListener != null) {
                        mRegisterBottomEmojiLoadDataListener.onRegistedTriger(GifKind.DIY);
                    }
                    ViewUtils.show(mDiyEmojiGridView);
                    setMainEmojiLayoutParams(SystemUtils.dpToPx(mContext, getResources().getInteger(R.integer.emo_ui_default_height)));
                    if (mDoodleControllerView != null) {
                        mDoodleControllerView.onHideBottomControllerView();
                    }
                    break;
                // The doodle tab hides the input row, uses the doodle-controller height from
                // resources instead of the default, and makes sure the panel itself is shown.
                case R.id.emo_doodle:
                    ViewUtils.hide(mEmoGridView);
                    ViewUtils.hide(mDiyEmojiGridView);
                    ViewUtils.hide(mInput_layout);
                    ViewUtils.hide(mGifEmojiView);
                    ViewUtils.show(mDoodleControllerView);
                    setMainEmojiLayoutParams(SystemUtils.dpToPx(mContext, getResources().getInteger(R.integer.emo_ui_doodle_controller_height)));
                    ViewUtils.show(mEmojiMainLayout);
                    if (mDoodleControllerView != null) {
                        mDoodleControllerView.onShowBottomControllerView(mEmoRadioGroup.getCheckedRadioButtonId(), mFaceBtn.isChecked());
                    }
                    break;
            }
        }
    }

    public interface InputTextCallback {
        void onChanged();
    }

    private InputTextCallback mInputTextCallback;

    public void setInputTextCallback(InputTextCallback inputTextCallback) {
        mInputTextCallback = inputTextCallback;
    }

    /**
     * Removing before adding keeps the listener registered at most once on this observer; API 16
     * renamed the removal method, hence the version branch.
     */
    @SuppressLint("NewApi")
    private void calculateKeyBoardHeight() {
        if (SystemUtils.getSdkInt() >= 16) {
            getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        } else {
            getRootView().getViewTreeObserver().removeGlobalOnLayoutListener(mGlobalLayoutListener);
        }
        getRootView().getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    private class InputTextWatcher implements TextWatcher {
        /**
         * Checks the whole box content rather than the changed span, so typing, pasting and
         * clearing are all handled alike.
         */
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (TextUtils.isEmpty(mMsgEt.getText().toString())) {
                mIsSendTxt = false;
                mImgBtn.setImageResource(R.drawable.chat_btn_camera_selector);
                // With mIsSendTxt now false, updateViewOnlineState redraws the online or offline
                // camera icon over the plain one just set.
                updateViewOnlineState(mOnline);
            } else {
                mIsSendTxt = true;
                mImgBtn.setImageResource(R.drawable.chat_btn_sent_selector);
                if (mInputTextCallback != null) mInputTextCallback.onChanged();
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
        }
    }

    @SuppressLint("NewApi")
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Difference between the full display height and the visible window frame; it grows by
            // the keyboard's height while the keyboard is up.
            Rect r = new Rect();
            getWindowVisibleDisplayFrame(r);
            int screenHeight = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
            int heightDiffence = screenHeight - (r.bottom - r.top);
            LogUtil.verbose("GlobalLayout", " heightDiffence:" + heightDiffence + " mKeyboardHeight:" + mMaxKeyboardHeight + " r.bottom:" + r.bottom + " r.top:" + r.top + " screenHeight:" + screenHeight);
            // A new difference above 120dp is taken as the keyboard: the navigation height comes
            // off when smaller than it, the result is saved under "qdconfig" and
            // mMaxKeyboardHeight is reloaded from there. Example: difference 1000 and navigation
            // 120 store 880.
            if (heightDiffence > SystemUtils.dpToPx(getContext(), 120) && mMaxKeyboardHeight != heightDiffence) {
                int navigationHeight = mProvider.getNaviHeight();
                LogUtil.verbose("huawei", ">>>>>>> heightDiffence:" + heightDiffence + " navigationHeight:" + navigationHeight);
                if (navigationHeight != 0 && heightDiffence > navigationHeight) {
                    heightDiffence -= navigationHeight;
                    LogUtil.verbose("huawei", ">>>>>>> final deleted heightDiffence:" + heightDiffence);
                }
                getContext().getSharedPreferences("qdconfig", 0).edit().putInt(KEYBOARD_HEIGHT, heightDiffence).commit();
                mMaxKeyboardHeight = PrefsUtils.getInt(getContext(), "qdconfig", "keyboard", 0);
            } else if (heightDiffence == 0) {
                int tempHeight = PrefsUtils.getInt(getContext(), "qdconfig", "keyboard", 0);
                if (tempHeight > 120 && mInterface != null) {
                    mInterface.callBoardUp(-1 * (tempHeight - heightDiffence + mCurrentKeyboardHeight));
                }
            } else if (mInterface != null) {
                // Smaller non-zero differences, and a repeat of the stored height, go to
                // callBoardUp negated.
                mInterface.callBoardUp(-1 * heightDiffence);
            }

            // The listener runs on every layout pass, so the height is this pass's difference; at
            // or below 120 it counts as 0. So isShowingKeyboard is true only while it exceeds 120.
            mCurrentKeyboardHeight = heightDiffence;

            if (mCurrentKeyboardHeight <= 120) {
                mCurrentKeyboardHeight = 0;
            }
        }
    };

    /**
     * Back handling: always hides the keyboard and greys the input box, then closes the first open
     * layer in order (emoji panel, custom-emoji maker, GIF detail). isPop is true only when none
     * of them was open.
     */
    public boolean isBackByEmoVisiable() {
        boolean isPop = false;
        SoftInputUtils.hideKeyboard(getContext(), mMsgEt);
        setInputBackgroundCanNotUse();
        if (ViewUtils.isVisible(mEmojiMainLayout)) {
            ViewUtils.hide(mEmojiMainLayout);
            ViewUtils.hide(mDoodleControllerView);
            ViewUtils.show(mInput_layout);
            mMsgEt.requestFocus();
            if (mDoodleControllerView != null) {
                mDoodleControllerView.onHideBottomControllerView();
            }
            // Unchecking the face button fires mCheckChangeListener, which runs
            // handleKeyOrEmo(false) unless the gate stops it.
            mFaceBtn.setChecked(false);
        } else if (ViewUtils.isVisible(mMakeDiyEmoView)) {
            mIsDiyAddClicked = false;
            mMsgEt.requestFocus();
            // Closing the maker leaves the face state: button checked and the gate turned on.
            mFaceBtn.setChecked(true);
            if (mMakeDiyEmoView != null) {
                mMakeDiyEmoView.disMiss();
            }
            mStartMonitoringEmoIsChecked = true;
            if (mMakeDiyEmoCallBack != null) {
                mMakeDiyEmoCallBack.onCancle();
            }
        } else if (ViewUtils.isVisible(mGifDetailView)) {
            hideGifDetailView();
        } else {
            isPop = true;
        }

        return isPop;
    }

    public void forceHideKeyboardAndEmoji() {
        isBackByEmoVisiable();
    }

    /**
     * Hides every bottom layer; dynamicRegisterCheckedChangeListener clears the face button
     * without running handleKeyOrEmo, and the maker's callback hears the cancel.
     */
    public void resetBottomViewState() {
        SoftInputUtils.hideKeyboard(getContext(), mMsgEt);
        ViewUtils.hide(mEmojiMainLayout);
        ViewUtils.show(mInput_layout);
        if (mDoodleControllerView != null) {
            mDoodleControllerView.onHideDoodlePaintViewController();
        }
        dynamicRegisterCheckedChangeListener();
        mIsDiyAddClicked = false;
        if (mMakeDiyEmoView != null) {
            mMakeDiyEmoView.disMiss();
        }
        if (mMakeDiyEmoCallBack != null) {
            mMakeDiyEmoCallBack.onCancle();
        }
        ViewUtils.hide(mGifDetailView);
    }

    public boolean isEmoLayoutVisiable() {
        return ViewUtils.isVisible(mEmojiMainLayout);
    }

    public boolean isDoodleChecked() {
        return mEmoRadioGroup != null && mEmoRadioGroup.getCheckedRadioButtonId() == R.id.emo_doodle;
    }

    /**
     * rev is the face button's new state. Checked: the edit box loses focus, the keyboard hides
     * and the gate turns on, so the panel stays where the keyboard was. Unchecked with the panel
     * visible: the panel is resized to keyboard height and the keyboard is shown over it.
     */
    final void handleKeyOrEmo(boolean rev) {

        cancelTextEffectAnim();
        LogUtil.verbose(TAG, "handleKeyOrEmo_isChecked:" + rev);
        LogUtil.verbose(TAG, "handleKeyOrEmo_mKeyboardHeight:" + mMaxKeyboardHeight);
        LogUtil.verbose(TAG, "handleKeyOrEmo_isfocused:" + mMsgEt.isFocused());
        LogUtil.verbose(TAG, "handleKeyOrEmo_hasfocus:" + mMsgEt.hasFocus());
        // A GIF detail page is closed first so the toggle acts on the normal panel.
        if (ViewUtils.isVisible(mGifDetailView)) {
            hideGifDetailView();
        }
        if (rev == true) {
            mMsgEt.clearFocus();
            mStartMonitoringEmoIsChecked = true;
            SoftInputUtils.hideKeyboard(getContext(), mMsgEt);
            setInputBackgroundCanUse();
        } else {
            // Both branches switch the window to adjust-pan; only a visible panel needs resizing.
            if (!ViewUtils.isVisible(mEmojiMainLayout)) {
                SoftInputUtils.setAdjustPan(getContext());
            } else {
                SoftInputUtils.setAdjustPan(getContext());
                if (mMaxKeyboardHeight == 0) {
                    // No height measured yet: use the stored one, or 324dp when nothing is stored.
                    mMaxKeyboardHeight = PrefsUtils.getInt(getContext(),"qdconfig", KEYBOARD_HEIGHT, SystemUtils.dpToPx(getContext(), 324));
                }
                // For one device model the navigation height is added only when the display height
                // is not below the root view height.
                if (!TextUtils.isEmpty(Build.MODEL) && Build.MODEL.equals("PE-TL00M")) {
                    int screenHeight = getRootView().getHeight();
                    LogUtil.verbose("huawei", "handleKeyOrEmo >>> screenHeight:" + screenHeight);
                    int curScreenHeight = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
                    LogUtil.verbose("huawei", "handleKeyOrEmo >>> curScreenHeight:" + curScreenHeight);
                    int navigationHeight = mProvider.getNaviHeight();
                    LogUtil.verbose("huawei", "handleKeyOrEmo >>> navigationHeight:" + navigationHeight);
                    LogUtil.verbose("huawei", "-------------");
                    LogUtil.verbose("huawei", "handleKeyOrEmo >>> MODEL:" + Build.MODEL);
                    LogUtil.verbose("huawei", "handleKeyOrEmo >>> BOARD:" + Build.BOARD);
                    LogUtil.verbose("huawei", "handleKeyOrEmo >>> DEVICE:" + Build.DEVICE);
                    LogUtil.verbose("huawei", "handleKeyOrEmo >>> PRODUCT:" + Build.PRODUCT);
                    LogUtil.verbose("huawei", "-------------");
                    if (curScreenHeight < screenHeight) {//navigationBar已显示
                        setMainEmojiLayoutParams(mMaxKeyboardHeight);
                    } else {//隐藏
                        setMainEmojiLayoutParams(mMaxKeyboardHeight + navigationHeight);
                    }
                } else {
                    // setMainEmojiLayoutParams subtracts the navigation height again for heights
                    // above the default when no smart bar is reported, so this normally leaves the
                    // keyboard height.
                    setMainEmojiLayoutParams(mProvider.getNaviHeight() + mMaxKeyboardHeight);
                }
                mMsgEt.requestFocus();
                SoftInputUtils.showKeyboard(mMsgEt);
                setInputBackgroundCanUse();
            }

            // With the doodle tab checked, its paint controller is hidden while typing.
            if (mEmoRadioGroup != null && mEmoRadioGroup.getCheckedRadioButtonId() == R.id.emo_doodle && mDoodleControllerView != null) {
                mDoodleControllerView.onHideDoodlePaintViewController();
            }
        }
    }

    /**
     * Opens the gate and defers the re-registration through MainThreadPoster with zero delay
     * rather than running it inline, so the face button is later cleared without running
     * handleKeyOrEmo.
     */
    final void monitorEmoCheckedCallback() {
        LogUtil.verbose(TAG, "monitorEmoCheckedCallback");
        mStartMonitoringEmoIsChecked = false;
        MainThreadPoster.postDelayed(new Runnable() {
            @Override
            public void run() {
                dynamicRegisterCheckedChangeListener();
                setInputBackgroundCanUse();
            }
        }, 0);
    }

    private void cancelTextEffectAnim() {
        if (mInterface != null) {
            mInterface.onForceEndAnim();
        }
    }

    /**
     * Showing the panel alone is not enough; toogleRadioButton picks the checked tab's content and
     * height.
     */
    final void showEmojiMainLayout() {
        ViewUtils.show(mEmojiMainLayout);
        toogleRadioButton();
    }


    /**
     * With the face button off and no keyboard measured, the panel is first shown at keyboard
     * height under the keyboard; an active face button is then unchecked, which switches back to
     * typing through handleKeyOrEmo(false).
     */
    final void performClickOrTouchInputEdit() {

        scrollToBottomListItem();

        LogUtil.verbose(TAG, "isChecked >>> " + mFaceBtn.isChecked());
        if (!mFaceBtn.isChecked() && !isShowingKeyboard()) {
            showEmojiMainLayout();
            SoftInputUtils.setAdjustPan(getContext());
            if (mMaxKeyboardHeight == 0) {
                mMaxKeyboardHeight = PrefsUtils.getInt(getContext(), "qdconfig", KEYBOARD_HEIGHT, SystemUtils.dpToPx(getContext(), 324));
            }
            setMainEmojiLayoutParams(mProvider.getNaviHeight() + mMaxKeyboardHeight);
            mMsgEt.requestFocus();
            SoftInputUtils.showKeyboard(mMsgEt);
            setInputBackgroundCanUse();
        }

        if (mFaceBtn.isChecked()) {
            mFaceBtn.setChecked(false);
        }
    }

    /**
     * Greys the text and resets the button to media mode without changing the box background.
     */
    public void setInputDraftState() {
        mMsgEt.setTextColor(getResources().getColor(R.color.input_text_hint_color));
        mImgBtn.setImageResource(R.drawable.chat_btn_camera_selector);
        mIsSendTxt = false;
    }

    private void setInputBackgroundCanUse() {
        // Padding is read before setBackgroundResource and passed back in left, top, right, bottom
        // order, because a new background drawable can replace the view's padding.
        int padLeft = mMsgEt.getPaddingBottom();
        int padTop = mMsgEt.getPaddingTop();
        int padRight = mMsgEt.getPaddingRight();
        int padBottom = mMsgEt.getPaddingLeft();
        mMsgEt.setBackgroundResource(R.drawable.chat_input_box_use);
        mMsgEt.setTextColor(getResources().getColor(R.color.input_text_color));

        // Recomputes send mode from the current text, as the text watcher would.
        if (TextUtils.isEmpty(mMsgEt.getText().toString())) {
            mIsSendTxt = false;
            mImgBtn.setImageResource(R.drawable.chat_btn_camera_selector);
        } else {
            mIsSendTxt = true;
            mImgBtn.setImageResource(R.drawable.chat_btn_sent_selector);
        }
        mMsgEt.setPadding(padBottom, padTop, padRight, padLeft);
    }


    /**
     * Always leaves media mode, even if text is present; setInputBackgroundCanUse restores send
     * mode later.
     */
    final void setInputBackgroundCanNotUse() {
        int padLeft = mMsgEt.getPaddingBottom();
        int padTop = mMsgEt.getPaddingTop();
        int padRight = mMsgEt.getPaddingRight();
        int padBottom = mMsgEt.getPaddingLeft();
        mMsgEt.setBackgroundResource(R.drawable.chat_input_box);
        mMsgEt.setTextColor(getResources().getColor(R.color.input_text_hint_color));
        mImgBtn.setImageResource(R.drawable.chat_btn_camera_selector);
        mIsSendTxt = false;
        mMsgEt.setPadding(padBottom, padTop, padRight, padLeft);
    }

    /**
     * Does nothing on a null panel or zero height, so callers may pass an unmeasured 0. Example:
     * without a smart bar, navigation 126 and a request of 926 above the default height give 800;
     * a request at or below the default keeps its value.
     */
    final void setMainEmojiLayoutParams(int height) {
        LogUtil.verbose(TAG, "setMainEmojiLayoutParams >>> " + height);
        if (mEmojiMainLayout == null || height == 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = null;
        int navigationHeight = mProvider.getNaviHeight();
        LogUtil.verbose("Keyboard", "setMainEmoLayoutParams >>> navigationHeight:" + navigationHeight);
        if (!SystemUtils.hasSmartBar()) {
            if (navigationHeight != 0 && height > SystemUtils.dpToPx(getContext(), getResources().getInteger(R.integer.emo_ui_default_height))) {
                height -= navigationHeight;
            }
        }
        layoutParams = mEmojiMainLayout.getLayoutParams();
        // Layout is requested only when the height changes, and the width is set to match the
        // parent at the same time.
        if (layoutParams.height != height) {
            layoutParams.height = height;
            layoutParams.width = LayoutParams.MATCH_PARENT;
            mEmojiMainLayout.setLayoutParams(layoutParams);
            mEmojiMainLayout.invalidate();
        }
    }

    /**
     * True while the layout listener's last keyboard height is non-zero.
     */
    final boolean isShowingKeyboard() {
        return mCurrentKeyboardHeight != 0;
    }

    @SuppressLint("NewApi")
    private View.OnTouchListener mCommonTouchListener = new View.OnTouchListener() {
        @SuppressWarnings("deprecation")
        @Override
        public boolean onTouch(View arg0, MotionEvent arg1) {
            if (arg1.getAction() == MotionEvent.ACTION_DOWN) {

                if (mOnNormalActionListener.onAudioTouch(arg0, arg1, false, 0, mOnline)) {
                    if (arg0.isClickable()) {
                        LogUtil.verbose(TAG, "et_sendmessage onTouch ACTION_DOWN");
                        SoftInputUtils.hideKeyboard(getContext(), mMsgEt);
                        ViewUtils.hide(mEmojiMainLayout);
                        ViewUtils.show(mInput_layout);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

                            arg0.setBackground(getResources().getDrawable(
                                    R.drawable.chat_btn_audio_selector));
                        } else {
                            arg0.setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.chat_btn_audio_selector));
                        }
                    }
                }
            } else if (arg1.getAction() == MotionEvent.ACTION_UP) {
                LogUtil.verbose(TAG, "et_sendmessage onTouch ACTION_UP");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    arg0.setBackground(null);
                } else {
                    arg0.setBackgroundDrawable(null);
                }
            }
            return false;
        }
    };

    public void setMakeDiyEmoCallBack(MakeDiyEmoView.MakeDiyEmoCallBack callBack) {
        mMakeDiyEmoCallBack = callBack;
    }

    /**
     * Focusing the edit box switches to typing: the face button is unchecked through
     * mCheckChangeListener, the panel and maker hide and the input box is enabled.
     */
    private OnFocusChangeListener mOnFocusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            LogUtil.verbose(TAG, "Focus >>> " + hasFocus);
            if (hasFocus) {
                mFaceBtn.setChecked(false);
                ViewUtils.hide(mEmojiMainLayout);
                ViewUtils.hide(mMakeDiyEmoView);
                setInputBackgroundCanUse();
            }
        }
    };

    /**
     * Detaches the listener so setChecked(false) does not run handleKeyOrEmo, then reattaches it.
     */
    public void dynamicRegisterCheckedChangeListener() {
        mFaceBtn.setOnCheckedChangeListener(null);
        mFaceBtn.setChecked(false);
        cancelTextEffectAnim();
        mMsgEt.requestFocus();
        mFaceBtn.setOnCheckedChangeListener(mCheckChangeListener);
    }


    private void setListView(ListView lv) {
        mMsgListView = lv;
        // Any press on the message list closes keyboard and panel and ends the text animation;
        // returning false lets the list still scroll and take clicks.
        mMsgListView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ViewUtils.hide(mEmojiMainLayout);
                        ViewUtils.show(mInput_layout);
                        mFaceBtn.setChecked(false);
                        SoftInputUtils.hideKeyboard(getContext(), mMsgEt);
                        if (mInterface != null) {
                            mInterface.onForceEndAnim();
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * scroll listview to bottom
     */
    protected void scrollToBottomListItem() {
        if (mMsgListView != null) {
            // Selects the last index, getCount() - 1.
            mMsgListView.setSelection(mMsgListView.getCount() - 1);
        }
    }

    /**
     * Hides the input row while the maker shows the picked image; with no maker built the path is
     * dropped.
     */
    public void onGotImgFromThum(String imgPath) {
        LogUtil.verbose(TAG, "onGotImgFromThum");
        ViewUtils.hide(mInput_layout);
        if (mMakeDiyEmoView != null) {
            mMakeDiyEmoView.onGotImgFromThum(imgPath);
        }
    }


    /**
     * Only a call made while the ready flag is cleared does work: it sets the flag and refreshes
     * the grid adapter.
     */
    public void updateDiyEmoGradView() {
        if (!EmojiStateManager.getInstance().getEmojiReady()) {
            EmojiStateManager.getInstance().setEmojiReady(true);
            if (mDiyEmojiGridView != null) {
                mDiyEmojiGridView.updateAdapter();
            }
        }

    }


    /**
     * Ends the camera animation and drops the reference, then removes the layout listener with the
     * API-dependent method.
     */
    @SuppressLint("NewApi")
    public void release() {
        if (mOnlineCameraView != null) {
            mOnlineCameraView.endAnim();
            mOnlineCameraView = null;
        }

        if (SystemUtils.getSdkInt() >= 16) {
            getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        } else {
            getViewTreeObserver().removeGlobalOnLayoutListener(mGlobalLayoutListener);
        }
    }


    static final String TAG = MsgCommonView.class.getSimpleName();

    /**
     * Created with this view at construction and handed out by getOnReloadCommonViewCallback.
     */
    private MsgCommonFragment.OnReloadCommonViewCallback mCallback = new ReloadCommonViewCallback(this);


    public void onPause() {
        if (mMakeDiyEmoView != null) {
            mMakeDiyEmoView.onPause();
        }
    }

    public void onReset() {
        resetBottomViewState();
    }

    public void onResume() {
        if (mMakeDiyEmoView != null) {
            mMakeDiyEmoView.onResume();
        }
        if (mGifEmojiView != null) {
            mGifEmojiView.onResume();
        }

    }

    public void onDestroy() {
        if (mGifEmojiView != null) {
            mGifEmojiView.onDestroy();
        }
        if (mDiyEmojiGridView != null) {
            mDiyEmojiGridView.onDestroy();
        }
    }

    /**
     * The flag is always stored; the maker is updated only while it is visible.
     */
    public void setBlackStatus(final boolean isBlack) {
        this.isBlack = isBlack;
        if (mMakeDiyEmoView != null && ViewUtils.isVisible(mMakeDiyEmoView)) {
            mMakeDiyEmoView.setBlackStatus(isBlack);
        }
    }

    public MsgCommonFragment.OnReloadCommonViewCallback getOnReloadCommonViewCallback() {
        return mCallback;
    }

    /**
     * Hides the audio and image buttons, leaving only the text box.
     */
    public void initLanStatus(){
        mAudioBtn.setVisibility(GONE);
        mImgBtn.setVisibility(GONE);
        mMsgEt.getLayoutParams();
    }

    public void setInputViewInterface(InputViewInterface inputViewInterface) {
        mInterface = inputViewInterface;
    }

    /**
     * Supplies the navigation bar height in pixels; a value of 0 adds or subtracts nothing in the
     * sizing code here.
     */
    public interface NaviHeightProvider {
        int getNaviHeight();
    }

    /**
     * Cleared whenever the maker is closed by isBackByEmoVisiable or resetBottomViewState.
     */
    boolean mIsDiyAddClicked;

    /**
     * Receives onCancle whenever the maker is closed by isBackByEmoVisiable or
     * resetBottomViewState.
     */
    MakeDiyEmoView.MakeDiyEmoCallBack mMakeDiyEmoCallBack;

    /**
     * emoj 点击监听
     */
    private EmoGridView.OnEmoGridViewItemClick mEmoGridViewItemClickListener = new EmoItemClickListener(this);
}
