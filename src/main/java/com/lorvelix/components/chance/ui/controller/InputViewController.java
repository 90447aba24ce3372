/*
 * Runs a chat input bar with a text field, a photo/send button, an audio button, an emoji toggle
 * checkbox and an emoji panel, so that the soft keyboard and the emoji panel take turns in the
 * same space at the bottom. The constructor wires the views from the root view and sets up every
 * listener. It sizes the panel from a default resource height and reads a keyboard height saved in
 * preferences. A global layout listener measures the keyboard on each layout, saves the height,
 * and resizes or hides the panel. The checkbox state, copied into mIsFaceBtnClicked, tells that
 * listener whether a hidden keyboard should leave the panel showing. User actions go out through
 * ViewActionListener and are dropped until setActionListener is called.
 */
package com.lorvelix.components.chance.ui.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.systembar.config.BarConfig;
import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.tools.MainThreadPoster;
import com.lorvelix.ui.tools.EmoticonManager;
import com.lorvelix.ui.tools.SoftInputUtils;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.ui.view.EmoGridView;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.PrefsUtils;
import com.lorvelix.utils.SystemUtils;
import com.tencent.mm.sdk.platformtools.Log;

public class InputViewController {

    protected static final String TAG = "InputViewController";

    /**
     * view maps
     */
    @AndroidView(R.id.input_edit)
    EditText mMsgEt;
    @AndroidView(R.id.image_btn)
    ImageView mImgBtn;
    @AndroidView(R.id.emoji_main_layout)
    LinearLayout mEmojiMainLayout;
    @AndroidView(R.id.emoji_layout)
    private EmoGridView mEmoGridView;
    @AndroidView(R.id.face_or_key_btn)
    CheckBox mFaceBtn;
    @AndroidView(R.id.audio_btn)
    private ImageView mAudioBtn;
    @AndroidView(R.id.emo_send)
    private View mSendBtn;
    @AndroidView(R.id.input_layout)
    RelativeLayout mInput_layout;

    Context mContext;
    Activity mActivity;

    private boolean textChanged = false;

    private ListView mMsgListView;
    private View mRootView;
    BarConfig.Config mBarConfig;
    /**
     * True while the edit field holds text: the image button then shows the send icon, and a click
     * on it sends instead of picking a photo.
     */
    boolean isSendTxt = false;
    /**
     * Copy of the checkbox's last checked state, set by checkChanceListener; the layout listener
     * reads it to decide whether the panel stays or hides when the keyboard goes away.
     */
    boolean mIsFaceBtnClicked;

    /**
     * Preference key for the measured keyboard height; initBottomView reads the same key with the
     * literal "keyboard".
     */
    private final String KEYBOARD_HEIGHT = "keyboard";

    public static interface ViewActionListener {
        public void onClickPic();

        /**
         * emojiVisible and height come from mCommonTouchListener, and the return value becomes
         * that listener's own touch result.
         */
        public boolean onTouchAudio(View v, MotionEvent event, boolean emojiVisible, int height);

        public void onClickSend();
    }

    ViewActionListener mActionListener;

    /**
     * @param root      fragment root view
     * @param listView  列表
     * @param barConfig 各种配置
     */
    public InputViewController(Activity activity, View root, ListView listView, BarConfig.Config barConfig) {
        mActivity = activity;
        mContext = root.getContext();
        mRootView = root;
        // Must run before any listener setup, because every @AndroidView field is still null until
        // autowiring fills it from root.
        AndroidAutowire.autowireFragment(this, getClass(), root, mContext);
        mMsgListView = listView;
        // Touching the message list dismisses the keyboard and emoji panel; returning false lets
        // the list still handle the touch and scroll.
        mMsgListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                orderToHideInput();
                return false;
            }
        });
        // Set before initBottomView, because setMainEmoLayoutParams reads mBarConfig.
        mBarConfig = barConfig;
        initBottomView();
    }

    /**
     * The check listener is detached while unchecking, so setChecked(false) neither runs
     * handleKeyOrEmo nor updates mIsFaceBtnClicked. It is attached again at the end.
     */
    public void orderToHideInput() {
        hideInputKeyboard(mContext);
        mFaceBtn.setOnCheckedChangeListener(null);
        mFaceBtn.setChecked(false);
        mMsgEt.clearFocus();
        ViewUtils.hide(mEmojiMainLayout);
        SoftInputUtils.setResizeActivity(mContext);
        mFaceBtn.setOnCheckedChangeListener(checkChanceListener);
    }

    @SuppressLint("NewApi")
    private void initBottomView() {
        SoftInputUtils.setResizeAlwaysHiddenActivity(mContext);
        calculateKeyBoardHeight();
        // The layout listener is removed on detach and added again on attach.
        // calculateKeyBoardHeight removes before adding, so repeat attaches never register it
        // twice.
        mRootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                calculateKeyBoardHeight();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // API 16 renamed the removal method; older platforms only have the deprecated
                // name.
                if (SystemUtils.getSdkVersion() >= 16) {
                    v.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
                } else {
                    v.getViewTreeObserver().removeGlobalOnLayoutListener(mGlobalLayoutListener);
                }
            }
        });

        //配置模块高度
        if (mEmoHeight == 0) { // 加载本地计算 mEmoHeight
            mEmoHeight = SystemUtils.dpToPx(mContext, mContext.getResources().getInteger(R.integer.emo_ui_default_height));
            mCurrentKeyBoardHeight = PrefsUtils.getInt(mContext, "qdconfig", "keyboard", SystemUtils.dpToPx(mContext, 324.0F));
        }
        setMainEmoLayoutParams(mEmoHeight);

        //绑定事件监听器
        mMsgEt.setOnClickListener(mCommonClickListener);
        // The icon changes only when the text goes from empty to non-empty or back, with isSendTxt
        // guarding against re-setting it on every keystroke.
        mMsgEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = mMsgEt.getText().toString();
                if (TextUtils.isEmpty(text) && isSendTxt) {
                    isSendTxt = false;
                    mImgBtn.setImageResource(R.drawable.chat_btn_photo);
                } else if (!TextUtils.isEmpty(text) && !isSendTxt) {
                    isSendTxt = true;
                    mImgBtn.setImageResource(R.drawable.chat_btn_send);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mAudioBtn.setOnTouchListener(mCommonTouchListener);
        mImgBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isSendTxt) {
                    if (mActionListener != null) {
                        mActionListener.onClickSend();
                    }
                } else {
                    // Photo path: the keyboard and panel are hidden first, and onClickPic runs 250
                    // ms later on the main thread.
                    hideInputKeyboard(mContext);
                    ViewUtils.hide(mEmojiMainLayout);
                    if (mFaceBtn.isChecked()) {
                        // Goes through checkChanceListener, so mIsFaceBtnClicked becomes false and
                        // handleKeyOrEmo(false) runs. The panel is already hidden by then, so it
                        // only switches back to resize mode.
                        mFaceBtn.setChecked(false);
                    }
                    MainThreadPoster.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mActionListener != null) {
                                mActionListener.onClickPic();
                            }
                        }
                    }, 250L);
                }
            }
        });

        mEmoGridView.setOnEmoGridViewItemClick(mEmoGridViewItemClickListener);
        mEmoGridView.setAdapter();

        mFaceBtn.setOnCheckedChangeListener(checkChanceListener);

        // message
        mSendBtn.setVisibility(View.VISIBLE);
        // The panel's own send button shares the click listener with the edit field and is told
        // apart by view id.
        mSendBtn.setOnClickListener(mCommonClickListener);
    }

    /**
     * Does nothing when no list is set; otherwise it passes the list's bottom coordinate to
     * setSelection.
     */
    protected void scrollToBottomListItem() {
        if (mMsgListView != null)
            mMsgListView.setSelection(mMsgListView.getBottom());
    }

    /**
     * @param isChecked 点击 emo 按钮的结果
     */
    final void handleKeyOrEmo(boolean isChecked) {
        LogUtil.verbose(TAG, "handleKeyOrEmo_isChecked:" + isChecked);
        if (isChecked) {
            //点击后显示表情键盘
            SoftInputUtils.setAdjustPan(mContext);
            mMsgEt.clearFocus();
            hideInputKeyboard(mContext);
            showEmojiMainLayout();
            mMsgEt.requestFocus();
        } else {
            if (!ViewUtils.isVisible(mEmojiMainLayout)) {//表情键盘没处于显示状态
                SoftInputUtils.setResizeActivity(mContext);
            } else {
                SoftInputUtils.setAdjustPan(mContext);
                setMainEmoLayoutParams(mCurrentKeyBoardHeight);
                mMsgEt.requestFocus();
                showInputKeyboard(mContext);
            }
        }
    }

    public boolean getIsSendTxt() {
        return isSendTxt;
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

    /**
     * 当前键盘高度
     */
    int mCurrentKeyBoardHeight = 0;

    /**
     * Re-registers the global layout listener that measures the keyboard height.
     */
    @SuppressLint("NewApi")
    private void calculateKeyBoardHeight() {
        if (SystemUtils.getSdkVersion() >= 16) {
            mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        } else {
            mRootView.getViewTreeObserver().removeGlobalOnLayoutListener(mGlobalLayoutListener);
        }
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    public void showInputKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mMsgEt, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideInputKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the edit field's window token whatever context is passed; the context only supplies
        // the InputMethodManager.
        imm.hideSoftInputFromWindow(mMsgEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void showEmojiMainLayout() {
        ViewUtils.show(mEmojiMainLayout);
        mEmoGridView.setVisibility(View.VISIBLE);
    }

    /**
     * Default panel height in pixels, taken from the emo_ui_default_height resource in dp.
     */
    int mEmoHeight;

    /**
     * 设置模块高度
     */
    final void setMainEmoLayoutParams(int height) {
        if (height == 0) {
            return;
        }
        if (!SystemUtils.hasSmartBar()) {
            int a = mBarConfig.getBarHeight(mContext);
            // 底部导航栏高度 且各模块 不是默认高度
            if (a != 0 && height > SystemUtils.dpToPx(mContext, mContext.getResources().getInteger(R.integer.emo_ui_default_height))) {
                height -= a;
            }
        }
        ViewGroup.LayoutParams layoutParams = mEmojiMainLayout.getLayoutParams();
        if (layoutParams.height != height) {
            layoutParams.height = height;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mEmojiMainLayout.setLayoutParams(layoutParams);
            mEmojiMainLayout.invalidate();
        }

    }

    public void setActionListener(ViewActionListener mActionListener) {
        this.mActionListener = mActionListener;
    }

    /**********************
     * 监听 键盘高度
     *******************************************/
    @SuppressLint("NewApi")
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int screenHeight = mActivity.getWindow().getDecorView().getRootView().getHeight();
            int heightDifference = screenHeight - (r.bottom);
            Log.d(TAG, "Keyboard Height: " + heightDifference);
            LogUtil.verbose(TAG, "Keyboard Height: " + heightDifference);

            if (heightDifference > SystemUtils.dpToPx(mContext, 200)) {
                //弹出软键盘
                if (mCurrentKeyBoardHeight != 0 && mCurrentKeyBoardHeight != heightDifference) {
                    //高度不等于0和当前高度，说明键盘高度发生变化了
                    if (mCurrentKeyBoardHeight > heightDifference) {
                        setMainEmoLayoutParams(heightDifference);
                    } else {
                        SoftInputUtils.setResizeActivity(mContext);
                        ViewUtils.hide(mEmojiMainLayout);
                    }
                }
                mCurrentKeyBoardHeight = heightDifference;
                // Saved on every layout pass while the keyboard shows, so the next construction
                // starts from this value.
                PrefsUtils.putInt(mContext, "qdconfig", KEYBOARD_HEIGHT, mCurrentKeyBoardHeight);
            } else {
                //软键盘隐藏
                LogUtil.verbose(TAG, "mIsFaceBtnClicked:" + mIsFaceBtnClicked);
                // Keyboard hidden: if the checkbox is off, a visible panel is hidden and resize
                // mode restored. If it is on, the panel goes back to its default height.
                if (!mIsFaceBtnClicked) {
                    if (ViewUtils.isVisible(mEmojiMainLayout)) {
                        SoftInputUtils.setResizeActivity(mContext);
                        ViewUtils.hide(mEmojiMainLayout);
                    }
                } else {
                    setMainEmoLayoutParams(mEmoHeight);
                }
            }
        }
    };
    /**
     * Records the new state before calling handleKeyOrEmo, so the layout listener sees it on the
     * next layout.
     */
    private CompoundButton.OnCheckedChangeListener checkChanceListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            mIsFaceBtnClicked = isChecked;
            handleKeyOrEmo(isChecked);
        }
    };

    /** 公用listener */
    @SuppressLint("NewApi")
    private View.OnClickListener mCommonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.input_edit:
                    scrollToBottomListItem();
                    // Tapping the field unchecks the emoji box. Through checkChanceListener this
                    // runs handleKeyOrEmo(false), which shows the keyboard sized over a visible
                    // panel.
                    mFaceBtn.setChecked(false);
                    break;
                case R.id.emo_send:
                    if (mActionListener != null) {
                        mActionListener.onClickSend();
                    }
                    break;
                default:
                    break;
            }

        }
    };

    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            scrollToBottomListItem();
            LogUtil.verbose(TAG,"hasFocus:"+hasFocus);
        }
    };

    @SuppressLint("NewApi")
    private View.OnTouchListener mCommonTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            LogUtil.verbose(TAG,"checked:"+mFaceBtn.isChecked());
            if(!mFaceBtn.isChecked()){
                if (ViewUtils.isVisible(mEmojiMainLayout)) {
                    ViewUtils.hide(mEmojiMainLayout);
                }
            }
            int te[] = new int[2];
            mInput_layout.getLocationInWindow(te);
            int y = SystemUtils.getScreenHeightPixels(mContext) - (te[1] + mInput_layout.getHeight()) - mEmoHeight + mBarConfig.getNavBarHeight();
            return mActionListener != null ? mActionListener.onTouchAudio(v, event, ViewUtils.isVisible(mEmojiMainLayout), y) : true;
        }
    };

    /**
     * 点击操作
     */
    private EmoGridView.OnEmoGridViewItemClick mEmoGridViewItemClickListener = new EmoGridView.OnEmoGridViewItemClick() {

        @Override
        public void onItemClick(int position, int currentPage) {
            int emoCount = EmoticonManager.getInstance(mContext.getApplicationContext()).getEmoticonCount();
            // Example: with 20 items per page, position 20 on page 0 is the delete key.
            if (position == (currentPage + 1) * EmoGridView.pageItemCount || position == emoCount) {
                int selectionStart = mMsgEt.getSelectionStart();
                String content = mMsgEt.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    // The whole text is rebuilt from the string, so every emoticon is re-rendered.
                    // The cursor moves back by the removed length. For example, text of 10 chars
                    // reduced to 6 with the cursor at 10 puts the cursor at 6.
                    String deleteEmoticonBackward = EmoticonManager.getInstance(mContext.getApplicationContext()).deleteEmoticonBackward(content, selectionStart);
                    mMsgEt.setText(EmoticonManager.getInstance(mContext.getApplicationContext()).toSpannableScaled(deleteEmoticonBackward, mMsgEt.getTextSize()));
                    int offset = content.length() - deleteEmoticonBackward.length();
                    Selection.setSelection(mMsgEt.getText(), selectionStart - offset);
                }
                return;
            }

            String tag = EmoticonManager.getInstance(mContext.getApplicationContext()).emoticons.get(position).tag;
            int selectionStart = mMsgEt.getSelectionStart();
            Editable editable = mMsgEt.getEditableText();
            // Inserts at a cursor inside the text, otherwise appends. At the end of the text
            // selectionStart equals the length, so the new cursor lands after the tag either way.
            if (selectionStart >= 0 && selectionStart < editable.length()) {
                if (tag != null)
                    editable.insert(selectionStart, EmoticonManager.getInstance(mContext.getApplicationContext()).toSpannableScaled(tag, mMsgEt.getTextSize()));
            } else {
                if (tag != null)
                    editable.append(EmoticonManager.getInstance(mContext.getApplicationContext()).toSpannableScaled(tag, mMsgEt.getTextSize()));
            }
            Selection.setSelection(mMsgEt.getText(), tag.length() + selectionStart);
        }
    };
}
