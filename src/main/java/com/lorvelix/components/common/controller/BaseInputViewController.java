/*
 * Drives the bottom input bar of a chat screen: a text field, a send button, and a checkbox that
 * swaps the soft keyboard for an emoji panel sized to the keyboard's height. The constructor
 * autowires the views, routes list touches while the panel is open, and calls initBottomView.
 * initBottomView sets the soft-input mode, starts a global layout listener that measures the
 * keyboard and stores its height in the qdconfig preferences, and wires the text, emoji and send
 * listeners. Checkbox changes go through handleKeyOrEmo, which switches the window between pan and
 * resize modes as the keyboard or the panel takes the bottom space. Host code reads the text and
 * reacts through OnSendListener and an optional TextWatcher.
 */
package com.lorvelix.components.common.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.systembar.config.BarConfig;
import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.tools.EmoticonManager;
import com.lorvelix.ui.tools.SoftInputUtils;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.ui.view.EmoGridView;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.PrefsUtils;
import com.lorvelix.utils.SystemUtils;

/**
 * @Description: Input view controller 聊天屏底部输入框逻辑
 */
public class BaseInputViewController {
    protected static final String TAG = "InputViewController";

    @AndroidView(R.id.input_layout)
    private RelativeLayout mInput_layout;
    @AndroidView(R.id.input_edit)
    EditText mMsgEt;
    @AndroidView(R.id.emo_send)
    private View mSendBtn;
    @AndroidView(R.id.emo_type_layout)
    private RelativeLayout mEmoBar;

    @AndroidView(R.id.face_or_key_btn)
    CheckBox mFaceBtn;

    @AndroidView(R.id.emoji_main_layout)
    LinearLayout mEmojiMainLayout;

    @AndroidView(R.id.emoji_layout)
    EmoGridView mEmoGridView;

    private boolean isSendTxt = false;

    /**
     * Read by the layout listener: while it is true, an open panel is kept when the keyboard
     * hides.
     */
    boolean mIsFaceBtnClicked;

    Context mContext;
    Activity mActivity;

    private BarConfig.Config mBarConfig;
    private View mRootView;
    private Window mWindow;

    private final String KEYBOARD_HEIGHT = "keyboard";
    TextWatcher mWatcher;

    public interface OnSendListener {
        public void onSend();
    }

    ;

    OnSendListener mOnSendListener;

    @SuppressLint("NewApi")
    private View.OnClickListener mCommonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.input_edit:
                    mFaceBtn.setChecked(false);
                    break;
                case R.id.emo_default:
                    mEmoGridView.setVisibility(View.VISIBLE);
                    break;
                case R.id.emo_send:
                    if (mOnSendListener != null) {
                        mOnSendListener.onSend();
                    }
                    break;
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener checkChanceListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            handleKeyOrEmo(isChecked);

        }
    };

    public BaseInputViewController(final Activity activity, View root, ListView listView, BarConfig.Config barConfig, Window window) {
        mActivity = activity;
        mContext = root.getContext();
        mRootView = root;
        this.mWindow = window;

        // Autowiring fills the @AndroidView fields from root, so it must run before any of them is
        // used below.
        AndroidAutowire.autowireFragment(this, this.getClass(), root, root.getContext());

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the panel is open, a list touch is consumed and handed to
                // handleKeyOrEmo(false), which brings up the keyboard in pan mode.
                if (mEmojiMainLayout.getVisibility() == View.VISIBLE) {
                    handleKeyOrEmo(false);
                    return true;
                }
                return false;
            }
        });

        mBarConfig = barConfig;
        initBottomView();
    }

    public BaseInputViewController(final Activity activity, View root, ListView listView, BarConfig.Config barConfig) {
        this(activity, root, listView, barConfig, null);
    }

    public void setOnTextChanceListener(TextWatcher watcher) {
        mWatcher = watcher;
    }

    public void orderToHideInput() {
        hideInputKeyboard(mContext);
        // The listener is detached around setChecked(false) so the change never reaches
        // handleKeyOrEmo, which, with the panel still visible, would reopen the keyboard just
        // hidden.
        mFaceBtn.setOnCheckedChangeListener(null);
        mFaceBtn.setChecked(false);
        mMsgEt.clearFocus();
        ViewUtils.hide(mEmojiMainLayout);
        adjustResize();
        mFaceBtn.setOnCheckedChangeListener(checkChanceListener);
    }

    final void adjustResize() {
        // A null window, as the four-argument constructor passes, means the mode is applied
        // through mContext; otherwise it is set on mWindow directly. adjustPan and
        // adjustResizeOrAlwaysHidden follow the same rule.
        if (mWindow == null) {
            SoftInputUtils.setResizeActivity(mContext);
        } else {
            SoftInputUtils.setAdjustResize(mWindow);
        }
    }

    private void adjustPan() {
        if (mWindow == null) {
            SoftInputUtils.setAdjustPan(mContext);
        } else {
            SoftInputUtils.setAdjustPan(mWindow);
        }
    }

    private void adjustResizeOrAlwaysHidden() {
        if (mWindow == null) {
            SoftInputUtils.setResizeAlwaysHiddenActivity(mContext);
        } else {
            SoftInputUtils.setResizeAlwaysHidden(mWindow);
        }
    }

    /**
     * 初始化底部布局
     */
    private void initBottomView() {
        adjustResizeOrAlwaysHidden();
        //获取键盘高度，默认键盘高度为324dp
        calculateKeyBoardHeight();
        // The listener just registered has not run yet, so the panel first takes the height saved
        // earlier, or 324dp in pixels when none was stored.
        int defaultKeyBoardHeight = PrefsUtils.getInt(mContext, "qdconfig", KEYBOARD_HEIGHT, SystemUtils.dpToPx(mContext, 324.0F));
        setMainEmoLayoutParams(defaultKeyBoardHeight);
        mMsgEt.setOnClickListener(mCommonClickListener);
        mMsgEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                if (mWatcher != null) {
                    mWatcher.beforeTextChanged(charSequence, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Whitespace-only text hides the send button and reaches the outer watcher as "",
                // so the watcher sees blank input as empty.
                if (charSequence == null || charSequence.toString().trim().length() == 0) {
                    mSendBtn.setVisibility(View.INVISIBLE);
                    if (mWatcher != null) {
                        mWatcher.onTextChanged("", start, before, count);
                    }
                    return;
                }
                mSendBtn.setVisibility(View.VISIBLE);
                if (mWatcher != null) {
                    mWatcher.onTextChanged(charSequence, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (mWatcher != null) {
                    mWatcher.afterTextChanged(editable);
                }
            }
        });

        mEmoGridView.setOnEmoGridViewItemClick(mEmoGridViewItemClickListener);
        mEmoGridView.setAdapter();

        mFaceBtn.setOnCheckedChangeListener(checkChanceListener);

        // The button starts visible even with empty text; the first text change then sets it by
        // content.
        mSendBtn.setVisibility(View.VISIBLE);
        //send click listener
        mSendBtn.setOnClickListener(mCommonClickListener);

    }

    public void setOnSendListener(OnSendListener listener) {
        mOnSendListener = listener;
    }

    /**
     * handle the clicked event of keyboard and emoji button
     */
    final void handleKeyOrEmo(boolean isChecked) {
        LogUtil.verbose(TAG, "handleKeyOrEmo_isChecked:" + isChecked);
        // Pan mode is set first so the window is not resized while the keyboard goes away and the
        // panel takes its place; focus is cleared to hide the keyboard and then requested again so
        // the field keeps its cursor.
        if (isChecked) {//click emoji face.
            // hack adjust mode
            adjustPan();
            //close keyboard.
            mMsgEt.clearFocus();
            hideInputKeyboard(mContext);
            //show emoji.
            showEmojiMainLayout();
            mMsgEt.requestFocus();

            // mMaxKeyboardHeight stays 0 until the layout listener has seen the keyboard, and for
            // 0 setMainEmoLayoutParams keeps the height set in initBottomView.
            setMainEmoLayoutParams(mMaxKeyboardHeight);
        } else {//click keyboard.
            // With the panel hidden, only resize mode is restored; with it visible, the keyboard
            // is brought up in pan mode while the panel is still shown.
            if (!ViewUtils.isVisible(mEmojiMainLayout)) {
                adjustResize();
            } else {
                adjustPan();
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

    int mMaxKeyboardHeight = 0;

    /**
     * calculate the keyboard height when initing the bottom layout.
     */
    @SuppressLint("NewApi")
    private void calculateKeyBoardHeight() {
        // Removing before adding keeps repeated calls from registering the listener twice; API 16
        // renamed the removal method.
        if (SystemUtils.getSdkVersion() >= 16) {
            mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        } else {
            mRootView.getViewTreeObserver().removeGlobalOnLayoutListener(mGlobalLayoutListener);
        }
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    @SuppressLint("NewApi")
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            //r will be populated with the coordinates of your view that area still visible.
            mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

            final int screenHeight = mActivity.getWindow().getDecorView().getRootView().getHeight();

            // The part of the root view below the visible frame is taken as the keyboard height;
            // for example, a 1920 px root with a visible bottom of 1100 gives 820 px.
            final int keypadHeight = screenHeight - r.bottom;

            LogUtil.verbose(TAG, "Keyboard Height: " + keypadHeight);

            // At density 3 the 200dp threshold is 600 px, so 820 counts as an open keyboard, while
            // smaller gaps below the visible frame do not.
            if (keypadHeight > SystemUtils.dpToPx(mContext, 200.0F)) { // more than 200dp hidden means the keyboard is showing
                // the keyboard showed:save keyboardHeight
                LogUtil.verbose(TAG, "mMaxKeyboardHeight: " + mMaxKeyboardHeight);

                // When the height changes, the panel shrinks to a smaller keyboard (900 to 820
                // sets 820), but when the keyboard grows (700 to 820) the panel is hidden and
                // resize mode restored.
                if (mMaxKeyboardHeight != 0 && mMaxKeyboardHeight != keypadHeight) {
                    // keyboard height changed, next operation is to change layout height.
                    if (mMaxKeyboardHeight > keypadHeight) {
                        setMainEmoLayoutParams(keypadHeight);
                    } else {
                        adjustResize();
                        ViewUtils.hide(mEmojiMainLayout);
                    }

                }

                // The latest height is kept and persisted each time, so later panels and later
                // sessions start with it.
                mMaxKeyboardHeight = keypadHeight;

                // store the keyboard height
                PrefsUtils.putInt(mContext, "qdconfig", KEYBOARD_HEIGHT, mMaxKeyboardHeight);
            } else {
                // keyboard has been hidden
                LogUtil.verbose(TAG, "mIsFaceBtnClicked:" + mIsFaceBtnClicked);
                if (!mIsFaceBtnClicked && ViewUtils.isVisible(mEmojiMainLayout)) {
                    adjustResize();
                    ViewUtils.hide(mEmojiMainLayout);
                }
            }
        }
    };

    public void showInputKeyboard(Context context) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mMsgEt, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideInputKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS does not hide a keyboard shown with SHOW_FORCED; showInputKeyboard uses
        // SHOW_IMPLICIT, so keyboards opened here can be hidden.
        imm.hideSoftInputFromWindow(mMsgEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private EmoGridView.OnEmoGridViewItemClick mEmoGridViewItemClickListener = new EmoGridView.OnEmoGridViewItemClick() {
        @Override
        public void onItemClick(int position, int pageIndex) {
            int count = EmoticonManager.getInstance(mContext.getApplicationContext()).getEmoticonCount();
            // The last cell of each page, at index (pageIndex + 1) * pageItemCount, and the cell
            // just past the final emoticon act as delete; every other position indexes the
            // emoticon list directly.
            if (position == (pageIndex + 1) * EmoGridView.pageItemCount || position == count) {
                // delete
                int currPosition = mMsgEt.getSelectionStart();
                String content = mMsgEt.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    // deleteEmoticonBackward returns the text with the part before the cursor
                    // removed, and the cursor moves back by the length difference: with 10 chars,
                    // the cursor at 10 and a 4-char tag removed, 6 chars remain and the cursor
                    // goes to 6. Setting the text again rebuilds the emoticon spans at the field's
                    // text size.
                    String inputContent = EmoticonManager.getInstance(mContext.getApplicationContext()).deleteEmoticonBackward(content, currPosition);
                    mMsgEt.setText(EmoticonManager.getInstance(mContext.getApplicationContext()).toSpannableScaled(inputContent, mMsgEt.getTextSize()));
                    Selection.setSelection(mMsgEt.getText(), currPosition - (content.length() - inputContent.length()));
                }
            } else {
                String emoTag = EmoticonManager.getInstance(mContext.getApplicationContext()).emoticons.get(position).tag;
                int currPosition = mMsgEt.getSelectionStart();
                int textLen = mMsgEt.getEditableText().length();
                Editable editable = mMsgEt.getEditableText();
                // A cursor that is negative or at the end appends the tag; anywhere else the tag
                // is inserted at the cursor, and the selection then moves forward by the tag
                // length.
                if (currPosition < 0 || currPosition >= textLen) {
                    if (emoTag != null)
                        editable.append(EmoticonManager.getInstance(mContext.getApplicationContext()).toSpannableScaled(emoTag, mMsgEt.getTextSize()));
                } else {
                    if (emoTag != null)
                        editable.insert(currPosition, EmoticonManager.getInstance(mContext.getApplicationContext()).toSpannableScaled(emoTag, mMsgEt.getTextSize()));
                }
                Selection.setSelection(mMsgEt.getText(), currPosition + emoTag.length());
            }
        }
    };

    private void showEmojiMainLayout() {
        ViewUtils.show(mEmojiMainLayout);
        mEmoGridView.setVisibility(View.VISIBLE);
    }


    final void setMainEmoLayoutParams(int keyboardHeight) {
        // A zero height means nothing has been measured yet, so the layout is left as it is.
        if (keyboardHeight != 0) {
            int statusBarHeight = mBarConfig.getBarHeight(mContext);
            int navigation_bar_height = 0;
            // The bar height from mBarConfig is subtracted except on one device model or when it
            // is 0; for example, an 820 px keyboard minus a 72 px bar gives a 748 px panel.
            if (!android.os.Build.MODEL.equals("MX4")
                    && statusBarHeight != 0) {
                navigation_bar_height = statusBarHeight;
            }
            int params_height = keyboardHeight - navigation_bar_height;
            ViewGroup.LayoutParams params = mEmojiMainLayout.getLayoutParams();
            params.height = params_height;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;

            mEmojiMainLayout.setLayoutParams(params);
            mEmojiMainLayout.invalidate();
        }
    }
}
