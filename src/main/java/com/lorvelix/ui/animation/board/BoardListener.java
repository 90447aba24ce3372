package com.lorvelix.ui.animation.board;

/**
 * Told by the chat screen about its drawing board: when the doodle panel opens or closes, and
 * when a running board animation must end at once.
 */
public interface BoardListener {

    void onDoodleStateChanged(int state);

    void forceEndAnim();
}
