/*
 * Connects a vertical color picker and two buttons to a doodle overlay. The constructor registers
 * a DoodlePathCallback that keeps the recovery button tinted with the color of the overlay's last
 * path. It also sets the overlay's starting color and stroke size. activate() turns drawing on,
 * tints both buttons and makes this panel the picker's listener. deactivate() undoes each of those
 * steps, so the two calls go in pairs. Colors picked while the panel is active reach the overlay
 * and the graffiti button's tint through onColorChange.
 */
package com.lorvelix.ui.filter;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.VerticalColorSelector;
import com.lorvelix.ui.view.doodle.DoodleOverlay;
import com.lorvelix.ui.view.doodle.DoodlePath;
import com.lorvelix.utils.SystemUtils;

public class DoodleColorPanel implements VerticalColorSelector.OnColorChangeListener {

    /**
     * Package-private, like overlay and recoveryDrawable, because DoodlePathCallback reads and
     * updates them.
     */
    View recoveryButton;
    private View graffitiButton;
    DoodleOverlay overlay;
    private VerticalColorSelector colorSelector;
    Drawable recoveryDrawable;
    private Drawable graffitiDrawable;
    private DoodleOverlay.OnDoodlePathChangeListener pathListener = new DoodlePathCallback(this);

    public DoodleColorPanel(VerticalColorSelector colorSelector, DoodleOverlay overlay,
                            View recoveryButton, View graffitiButton) {
        this.recoveryButton = recoveryButton;
        this.graffitiButton = graffitiButton;
        this.colorSelector = colorSelector;
        this.overlay = overlay;
        this.overlay.setOnDoodlePathChangeListener(pathListener);
        // The starting color is opaque red in ARGB, and the stroke is 5dp converted to pixels for
        // the button's screen density.
        this.overlay.setColor(0xffff0000);
        this.overlay.setSize(SystemUtils.dpToPx(recoveryButton.getContext(), 5.0f));
        recoveryDrawable = recoveryButton.getContext().getResources().getDrawable(R.drawable.camera_btn_recovery_color);
        graffitiDrawable = recoveryButton.getContext().getResources().getDrawable(R.drawable.camera_btn_graffiti_color);
    }

    public boolean isDoodleEnabled(){
        return overlay!=null && overlay.isDoodleEnable();
    }

    public void undo() {
        overlay.unDo();
    }

    public void activate() {
        DoodlePath path = overlay.getLastDoodlePath();
        // The recovery button is visible only when the overlay already holds a path, and its tint
        // then matches that path's color.
        if (path != null) {
            recoveryDrawable.setColorFilter(path.getColor(), PorterDuff.Mode.SRC_IN);
            recoveryButton.setVisibility(View.VISIBLE);
        } else {
            recoveryButton.setVisibility(View.GONE);
        }
        recoveryButton.setBackgroundDrawable(recoveryDrawable);

        graffitiButton.setSelected(true);
        graffitiDrawable.setColorFilter(overlay.getColor(), PorterDuff.Mode.SRC_IN);
        colorSelector.setOnColorChangeListener(this);
        graffitiButton.setBackgroundDrawable(graffitiDrawable);

        // Drawing is enabled last, after the buttons and the picker listener are in place.
        overlay.setDoodleEnable(true);
    }

    public boolean hasDoodles() {
        return overlay != null && overlay.getDoodleCount() > 0;
    }

    public void setDoodleListener(DoodleOverlay.OnDoodleListener listener) {
        overlay.setOnDooleListener(listener);
    }

    public void deactivate() {
        graffitiButton.setSelected(false);
        overlay.setDoodleEnable(false);
        recoveryButton.setVisibility(View.GONE);
        recoveryButton.setBackgroundDrawable(null);
        graffitiButton.setBackgroundDrawable(null);
        // With the listener detached, later picker changes reach neither the overlay nor the
        // button tint until activate runs again.
        colorSelector.setOnColorChangeListener(null);
    }

    @Override
    public void onColorChange(int color) {
        overlay.setColor(color);
        graffitiDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        // Asks the button to redraw so the new tint shows at once.
        graffitiButton.invalidateDrawable(graffitiDrawable);
    }
}
