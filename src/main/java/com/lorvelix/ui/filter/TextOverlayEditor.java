/*
 * Lets the user add one text overlay to an EditTextViewLayout. startEditing puts a full-screen
 * editor holding an EditText over the container's parent and shows the keyboard; finishEditing
 * removes it and creates, updates or deletes the overlay TextView from the typed text.
 * LayoutListener records keyboardHeight and calls finishEditing once the keyboard closes. Tapping
 * the overlay animates it above the keyboard and reopens the editor through ChildClickHandler.
 * alignMode picks one of three styles, applied to the EditText while editing and to the overlay
 * otherwise, and decides whether the color panel and rotation are on.
 */
package com.lorvelix.ui.filter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.EditTextViewLayout;
import com.lorvelix.ui.view.VerticalColorSelector;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.ui.tools.SoftInputUtils;
import com.lorvelix.ui.tools.StringCheckUtils;

public class TextOverlayEditor implements VerticalColorSelector.OnColorChangeListener {

    /**
     * The placed text, or null when there is none; it is hidden while being edited.
     */
    TextView overlayText;
    public View toggleButton;
    public EditTextViewLayout container;
    public View colorPanel;
    public EditText inputField;
    public VerticalColorSelector colorSelector;
    private View alignButton;
    // 0: small boxed text, 2: large left-aligned text, 1: large centered text
    private byte alignMode = 0;
    private int textColor = Color.WHITE;
    /**
     * Reused by ChildClickHandler for the position above the keyboard.
     */
    Matrix tempMatrix = new Matrix();
    /**
     * Placement of the overlay before editing began, restored by finishEditing.
     */
    Matrix savedMatrix;
    /**
     * Screen rect of inputField, cached by TouchHandler on its first touch-down.
     */
    Rect visibleRect;

    private int backgroundColor;

    View editorView;

    /**
     * Height covered by the keyboard as last measured by LayoutListener; 0 until the keyboard
     * first shows.
     */
    int keyboardHeight;

    private ViewGroup overlayParent;

    /**
     * Set by LayoutListener when the keyboard appears and cleared when it goes, which then ends
     * editing.
     */
    boolean keyboardShown;

    private boolean editing;

    private LayoutListener layoutListener;

    public TextOverlayEditor(View textButton, EditTextViewLayout viewLayout, View sliders, VerticalColorSelector colorSelector, View alignButton) {
        this.toggleButton = textButton;
        this.container = viewLayout;
        this.alignButton = alignButton;
        // The container must already sit in a ViewGroup; the editor is added to and removed from
        // that parent.
        overlayParent = (ViewGroup) viewLayout.getParent();
        this.colorPanel = sliders;
        viewLayout.setOnClickChildListener(new ChildClickHandler(this));
        this.colorSelector = colorSelector;

        // Inflated against overlayParent for its layout params but not attached; startEditing adds
        // it.
        editorView = LayoutInflater.from(viewLayout.getContext()).inflate(R.layout.dialog_camera_add_txt, overlayParent, false);
        inputField = (EditText) editorView.findViewById(R.id.et_content);
        editorView.setFocusableInTouchMode(true);
        editorView.setFocusable(true);
        editorView.setOnTouchListener(new TouchHandler(this));
        editorView.setOnClickListener(new ClickHandler(this));
        // Semi-transparent color used behind mode 0 text and behind the editor in modes 1 and 2.
        backgroundColor = textButton.getResources().getColor(R.color.black_60_transparent);
    }

    /**
     * Starts keyboard tracking; pair it with removeLayoutListener so the container's tree observer
     * drops the listener.
     */
    public void addLayoutListener() {
        layoutListener = new LayoutListener(this);
        container.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Does nothing unless editing, so a call from closeEditor followed by one from LayoutListener
     * has no further effect.
     */
    protected void finishEditing() {
        if (editing) {
            toggleButton.setSelected(false);
            overlayParent.removeView(editorView);
            // Blank text deletes any existing overlay instead of keeping an empty one.
            if (StringCheckUtils.isBlank(inputField.getText().toString())) {
                if (overlayText != null) {
                    container.removeView(overlayText);
                    overlayText = null;
                }
            } else {
                if (overlayText == null) {
                    // A first overlay spans the container's width and starts at the input field's
                    // top; for example, an input top of 600 gives a translation of 600.
                    overlayText = new TextView(container.getContext());
                    overlayText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    applyStyle(alignMode, overlayText);
                    overlayText.setText(inputField.getText());
                    Matrix startMatrix = new Matrix();
                    startMatrix.postTranslate(0, inputField.getTop());
                    container.addView(overlayText, startMatrix);
                } else {
                    // An overlay that was edited takes the new text and color, becomes visible
                    // again and animates back to savedMatrix.
                    overlayText.setText(inputField.getText().toString());
                    overlayText.setTextColor(textColor);
                    overlayText.setVisibility(View.VISIBLE);
                    applyStyle(alignMode, overlayText);
                    container.aniChildToMatrix(overlayText, savedMatrix, null);
                }
            }
            // Cleared before refreshRotation so that the color panel is hidden and its listener
            // detached.
            editing = false;
            refreshRotation();
            alignButton.setSelected(false);
        }
    }

    public void removeLayoutListener() {
        if (layoutListener != null) {
            container.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            layoutListener = null;
        }
    }

    /**
     * Styles a TextView for a mode, centered by default; while editing, it also sets alignButton
     * and the editor backdrop, and otherwise the final check clears both.
     */
    private void applyStyle(byte style, TextView textView) {
        Context context = textView.getContext();
        textView.setGravity(Gravity.CENTER);
        switch (style) {
            case 0:
                if (editing) {
                    alignButton.setSelected(false);
                    editorView.setBackgroundColor(Color.TRANSPARENT);
                }
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                textView.setBackgroundColor(backgroundColor);
                textView.setTextColor(Color.WHITE);
                int padding1 = SystemUtils.dpToPx(context, 20);
                int padding2 = SystemUtils.dpToPx(context, 8);
                textView.setPadding(padding1, padding2, padding1, padding2);
                break;
            // Mode 2 falls through into mode 1's settings and differs only in left gravity.
            case 2:
                if (editing) {
                    alignButton.setSelected(true);
                    editorView.setBackgroundColor(backgroundColor);
                }
                textView.setGravity(Gravity.LEFT);
            case 1:
                if (editing) {
                    alignButton.setSelected(true);
                    editorView.setBackgroundColor(backgroundColor);
                }
                // Large text uses the chosen textColor on a transparent background, unlike mode
                // 0's fixed white on backgroundColor.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 64);
                padding1 = SystemUtils.dpToPx(context, 7);
                padding2 = SystemUtils.dpToPx(context, 8);
                textView.setTextColor(textColor);
                textView.setPadding(padding1, padding2, padding1, padding2);
                textView.setBackgroundColor(Color.TRANSPARENT);
            default:
                break;
        }
        if (!editing) {
            alignButton.setSelected(false);
            editorView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public boolean isOverlayAttached() {
        return overlayText != null && overlayText.getParent() != null;
    }

    /**
     * Cycles the modes in the order 0, 2, 1, 0, then restyles whichever view is current:
     * inputField while editing, otherwise the overlay if there is one.
     */
    public void cycleAlignMode() {
        if (alignMode == 0) {
            alignMode = 2;
        } else if (alignMode == 2) {
            alignMode = 1;
        } else if (alignMode == 1) {
            alignMode = 0;
        }
        refreshRotation();
        if (editing) {
            applyStyle(alignMode, inputField);
        } else if (overlayText != null) {
            applyStyle(alignMode, overlayText);
        }
        container.requestLayout();
    }

    /**
     * Mode 0 turns rotation off and hides the color panel; the other modes allow rotation and show
     * the panel, with this object as color listener, only while editing.
     */
    private void refreshRotation() {
        if (alignMode == 0) {
            colorPanel.setVisibility(View.GONE);
            colorSelector.setOnColorChangeListener(null);
            container.setRotateable(false, true);
        } else {
            container.setRotateable(true, true);
            if (editing) {
                colorPanel.setVisibility(View.VISIBLE);
                colorSelector.setOnColorChangeListener(this);
            } else {
                colorPanel.setVisibility(View.GONE);
                colorSelector.setOnColorChangeListener(null);
            }
        }
    }

    public boolean isEditing() {
        return editing;
    }

    /** The same as isEditing. */
    public boolean isShown() {
        return isEditing();
    }

    /** The same as startEditing. */
    public void show() {
        startEditing();
    }

    /**
     * Adds the editor full-size, styles the input, focuses it and selects the toggle button; a
     * second call while editing does nothing.
     */
    public void startEditing() {
        if (!editing) {
            editing = true;
            overlayParent.addView(editorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            refreshRotation();
            applyStyle(alignMode, inputField);
            inputField.requestFocus();
            // Posted so the keyboard is requested on a later pass of the UI queue, after the
            // editor has been added and focused.
            inputField.post(new ShowKeyboardTask(this));
            toggleButton.setSelected(true);
        }
    }

    /**
     * finishEditing runs first, so the text is saved before the keyboard hides and LayoutListener
     * then finds editing already over.
     */
    public void closeEditor() {
        finishEditing();
        SoftInputUtils.hideKeyboard(inputField.getContext(), inputField);
    }

    @Override
    public void onColorChange(int color) {
        inputField.setTextColor(color);
        textColor = color;
    }
}
