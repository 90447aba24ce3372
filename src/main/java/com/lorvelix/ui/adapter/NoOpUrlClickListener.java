/*
 * Listener that ignores every URL; ClickableLinkMethod uses it as its field's initial value.
 */
package com.lorvelix.ui.adapter;

class NoOpUrlClickListener implements ClickableLinkMethod.OnUrlClickListener {
    final ClickableLinkMethod linkMethod;

    @Override
    public void onClickURL(String s) {
    }

    NoOpUrlClickListener(ClickableLinkMethod linkMethod) {
        this.linkMethod = linkMethod;
    }
}
