/*
 * Main-thread step that passes the parsed template, together with the position captured by
 * TempDataCallback, to the fragment's renderTemplate.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.entity.TempClass;

class TempDataRunnable implements Runnable {
    final TempDataCallback parent;
    final TempClass temp;
    TempDataRunnable(TempDataCallback parent, TempClass temp) {
        this.parent = parent;
        this.temp = temp;
    }
    @Override
    public void run() {
        parent.fragment.renderTemplate(temp, parent.position);
    }
}
