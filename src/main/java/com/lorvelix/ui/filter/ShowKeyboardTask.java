/*
 * Asks the soft keyboard to open for the editor's input field; TextOverlayEditor posts this task
 * after focusing that field.
 */
package com.lorvelix.ui.filter;

import com.lorvelix.ui.tools.SoftInputUtils;

class ShowKeyboardTask implements Runnable {
    final TextOverlayEditor owner;

    ShowKeyboardTask(TextOverlayEditor temp) {
        owner = temp;
    }
    @Override
    public void run() {
        SoftInputUtils.showKeyboard(owner.inputField);
    }
}
