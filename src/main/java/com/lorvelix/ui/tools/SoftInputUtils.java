/*
 * Static helpers that set a window's soft input mode and show or hide the keyboard for an
 * EditText. Methods taking a Context act only when it is a QDActivity, except setPanAlwaysHidden,
 * which accepts any Activity; methods taking a Window skip null. Most compare the current mode
 * first and call setSoftInputMode only when it differs.
 */
package com.lorvelix.ui.tools;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lorvelix.ui.activity.QDActivity;

/**
 * 界面软件盘弹出辅助类
 */
public class SoftInputUtils {

    public static void setAdjustPan(Context context) {
        // The whole mode is compared, so a combined mode counts as different: STATE_ALWAYS_HIDDEN
        // | ADJUST_PAN becomes plain ADJUST_PAN, dropping the hidden state.
        if (context instanceof QDActivity &&
                ((QDActivity) context).getWindow().getAttributes().softInputMode
                        != WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN) {
            ((QDActivity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }
    public static void setAdjustPan(Window window) {
        if (window != null &&
                window.getAttributes().softInputMode
                        != WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    /**
     * Setting this flag alone also clears any adjust bits.
     */
    public static void setAlwaysHidden(Context context) {
        if (context instanceof QDActivity &&
                ((QDActivity) context).getWindow().getAttributes().softInputMode
                        != WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN) {
            ((QDActivity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    public static void setAdjustResize(Window window) {
        if (window != null &&
                window.getAttributes().softInputMode
                        != WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public static void setResizeActivity(Context context){
        if (context instanceof QDActivity &&
                ((QDActivity) context).getWindow().getAttributes().softInputMode
                        != WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) {
            ((QDActivity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * Sets hidden plus resize in one call, without checking the current mode.
     */
    public static void setResizeAlwaysHidden(Window window) {
        if (window != null){
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public static void setResizeAlwaysHiddenActivity(Context context){
        if (context instanceof QDActivity){
            ((QDActivity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public static void setPanAlwaysHidden(Context context){
        // Checks for any Activity rather than QDActivity.
        if (context instanceof Activity)
            ((Activity) context).getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                    |  WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }


    public static void showKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard as an implicit, not forced, request.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The EditText only supplies the window token; HIDE_NOT_ALWAYS leaves a keyboard that was
        // shown forcibly.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void clearFocusAndHide(Context context, EditText editText) {
        // Focus is cleared first, then the keyboard is hidden.
        editText.clearFocus();
        hideKeyboard(context, editText);
    }
}
