/*
 * Listens to the doodle overlay for DoodleColorPanel and keeps the recovery button in step with
 * the overlay's newest path. The button is tinted with that path's color while one exists and
 * hidden once none is left.
 */
package com.lorvelix.ui.filter;

import android.graphics.PorterDuff;
import android.view.View;

import com.lorvelix.ui.view.doodle.DoodleOverlay;
import com.lorvelix.ui.view.doodle.DoodlePath;

class DoodlePathCallback implements DoodleOverlay.OnDoodlePathChangeListener{

    final DoodleColorPanel controller;

    DoodlePathCallback(DoodleColorPanel panel){
        controller=panel;
    }

    @Override
    public void onDoodlePathRemove(DoodlePath path) {
        // Reads the overlay's current last path rather than the removed one, so after an undo the
        // tint follows the path now on top.
        DoodlePath nowPath = controller.overlay.getLastDoodlePath();
        if (nowPath == null) {
            controller.recoveryButton.setVisibility(View.GONE);
        } else {
            controller.recoveryDrawable.setColorFilter(nowPath.getColor(), PorterDuff.Mode.SRC_IN);
            controller.recoveryButton.invalidateDrawable(controller.recoveryDrawable);
        }
    }

    @Override
    public void onDoodlePathAdd(DoodlePath path) {
        controller.recoveryDrawable.setColorFilter(path.getColor(), PorterDuff.Mode.SRC_IN);
        controller.recoveryButton.invalidateDrawable(controller.recoveryDrawable);
        // Only changes visibility when needed, so repeated adds just retint.
        if (controller.recoveryButton.getVisibility() != View.VISIBLE) {
            controller.recoveryButton.setVisibility(View.VISIBLE);
        }
    }
}
