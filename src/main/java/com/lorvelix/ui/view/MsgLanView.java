package com.lorvelix.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.tools.SoftInputUtils;

/**
 * The input bar of the Bluetooth chat: text only. The button sends when there is text
 * (onHandleTextMsgEvent) and otherwise reports a media tap (onHandleMediaMsgEvent). Touching the
 * message list closes the keyboard.
 */
public class MsgLanView extends LinearLayout {

    public interface OnHandleMsgEventListener extends MsgCommonView.OnHandleMsgEventListener {
    }

    private final EditText msgEditText;
    private boolean isSendTxt;
    private OnHandleMsgEventListener handleEventListener;

    public MsgLanView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        msgEditText = new EditText(context);
        addView(msgEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        Button sendButton = new Button(context);
        sendButton.setText(R.string.send);
        addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        msgEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                isSendTxt = !TextUtils.isEmpty(s.toString().trim());
            }
        });
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handleEventListener == null) {
                    return;
                }
                if (isSendTxt) {
                    handleEventListener.onHandleTextMsgEvent();
                } else {
                    handleEventListener.onHandleMediaMsgEvent();
                }
            }
        });
    }

    public void setListView(ListView listView) {
        listView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SoftInputUtils.hideKeyboard(getContext(), msgEditText);
                }
                return false;
            }
        });
    }

    public void setHandleEventListener(OnHandleMsgEventListener listener) {
        handleEventListener = listener;
    }

    public boolean getIsSendTxt() {
        return isSendTxt;
    }

    public String getMsgEditText() {
        return msgEditText.getText().toString();
    }

    public void clearMsgEditText() {
        msgEditText.setText("");
    }

    public void onPause() {
        SoftInputUtils.hideKeyboard(getContext(), msgEditText);
    }
}
