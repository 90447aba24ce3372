package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

/**
 * The addGif result is only printed; no outcome changes the UI.
 */
class GifAddLabelSubmitCallback implements ResultCallback{
    final GifAddLabelHandler handler;

    GifAddLabelSubmitCallback(GifAddLabelHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResp(Object o) {
        System.out.println(o.toString());
    }

    @Override
    public void onError(Object o) {
        System.out.println(o.toString());
    }

    @Override
    public void onCancel() {
        System.out.println("onCancel");
    }
}
