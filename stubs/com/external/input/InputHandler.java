// Stand-in for com.external.input.InputHandler, an outside input helper that no registry serves.
// The app only names its Listener type.
package com.external.input;

/**
 * Input handling.
 */
public interface InputHandler {

    /** Receives input events. */
    interface Listener {
    }
}
