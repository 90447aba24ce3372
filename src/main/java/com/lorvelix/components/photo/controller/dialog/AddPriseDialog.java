/*
 * Shows a full-width dialog at the bottom of the screen where the user types a tag. Pressing the
 * add button passes the trimmed text to an OnPriseListener, hides the keyboard and dismisses the
 * dialog. Empty or whitespace-only input shows a toast and keeps the dialog open. Pressing back
 * while the field has focus hides the keyboard and closes the dialog when the input method is
 * active.
 */
package com.lorvelix.components.photo.controller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.LogUtil;

public class AddPriseDialog extends Dialog {
    EditText mEtAddTag;
    OnPriseListener mListener;

    public AddPriseDialog(Context context, OnPriseListener listener) {
        super(context, R.style.AppPriseDialog);
        setCanceledOnTouchOutside(true);
        // Changes the window's layout attributes so the dialog sits at the bottom and spans the
        // full width.
        setBottomDialogStyle();
        setContentView(R.layout.dialog_photo_add_prise_tag);
        mListener = listener;
        mEtAddTag = (EditText) findViewById(R.id.input_edit_prise_tag);
        // The back key is consumed only when the input method is active. Otherwise the method
        // returns false, so the dialog's normal back handling runs.
        mEtAddTag.setOnKeyListener(new View.OnKeyListener()    //监听返回键
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                LogUtil.verbose("keyCode", "onKey - keyCode - " + keyCode);
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    InputMethodManager imm1 = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm1.isActive()) {
                        imm1.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        dismiss();
                        return true;
                    }
                }
                return false;
            }
        });
        // Only the add button is wired to mClickListener, and any id other than btn_close takes
        // the submit path.
        findViewById(R.id.btn_add_prise_tag).setOnClickListener(mClickListener);
    }

    private void setBottomDialogStyle() {
        final Window win = getWindow();
        // With the decor padding set to zero, the MATCH_PARENT width reaches the screen edges.
        win.getDecorView().setPadding(0, 0, 0, 0);
        final WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_close) {
                dismiss();
            } else {
                String str = mEtAddTag.getText().toString();
                // Input is checked twice, before and after trimming. For example, "  " passes the
                // first check and fails the second, and " tag " is sent as "tag".
                if (TextUtils.isEmpty(str)) {
                    Toast.makeText(getContext(), "输入不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    str = str.trim();
                    if (TextUtils.isEmpty(str)) {
                        Toast.makeText(getContext(), "输入不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        // The listener is optional. Without one, a valid entry still hides the
                        // keyboard and closes the dialog.
                        if (mListener != null) {
                            mListener.onPrise(str);
                        }
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        dismiss();
                    }
                }
            }
        }
    };

    /**
     * Receives only trimmed, non-empty text.
     */
    public interface OnPriseListener {
        void onPrise(String str);
    }

}
