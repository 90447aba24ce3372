package com.lorvelix.ui.view.doodle;

/**
 * Told by the chat's doodle board when a finger goes down and when a finished stroke is ready to
 * send (its points as JSON).
 */
public interface PaintViewCallBack {

    void onTouchDown();

    void onHasDraw(Object data);
}
