/*
 * Inflates a bottom bar with an ignore button and a chat button into itself and reports clicks on
 * them through an optional callback. initUI inflates first, then lets AndroidAutowire fill the two
 * annotated fields from the inflated children, and only then attaches the listener, since
 * setListeners uses those fields. Both buttons share one click listener that switches on the
 * clicked view's id.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.qdhuoxing.R;

public class StrangerBottomView extends RelativeLayout {

    private static final String TAG = StrangerBottomView.class.getSimpleName();
    @AndroidView(R.id.btn_ignore)
    private FrameLayout mBtnIgnore;
    @AndroidView(R.id.btn_chat)
    private FrameLayout mBtnChat;

    /**
     * May be null; clicks are then dropped.
     */
    OnHandleEventCallback mEventCallback;

    public interface OnHandleEventCallback {
        void onEventIgnore();
        void onEventChat();
    }

    public StrangerBottomView(Context context) {
        super(context);
        initUI();
    }

    public StrangerBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public StrangerBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    private void initUI() {
        LayoutInflater.from(getContext()).inflate(R.layout.fragment_stranger_bottom, this);
        AndroidAutowire.autowireView(this, getClass(), getContext());
        setListeners();
    }

    private void setListeners() {
        mBtnIgnore.setOnClickListener(mOnClickListener);
        mBtnChat.setOnClickListener(mOnClickListener);
    }


    /**
     * As a field initializer, this runs before any constructor body, so it is already set when
     * initUI calls setListeners.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_ignore:
                    if (mEventCallback != null) {
                        mEventCallback.onEventIgnore();
                    }
                    break;
                case R.id.btn_chat:
                    if (mEventCallback != null) {
                        mEventCallback.onEventChat();
                    }
                    break;
            }
        }
    };

    /**
     * Replaces any earlier callback; passing null stops click reporting.
     */
    public void setEventCallback(OnHandleEventCallback callback) {
        mEventCallback = callback;
    }

}
