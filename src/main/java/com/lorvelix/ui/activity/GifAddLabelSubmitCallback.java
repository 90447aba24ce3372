package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

/**
 * The addGif result is printed. A failure also takes back the upload's success dialog and shows
 * the error, since the gif is then not saved.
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
    public void onError(final Object o) {
        System.out.println(o.toString());
        handler.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (handler.activity.dialog != null) {
                    handler.activity.dialog.cancel();
                    handler.activity.dialog = null;
                }
                handler.activity.showToast(o.toString());
            }
        });
    }

    @Override
    public void onCancel() {
        System.out.println("onCancel");
    }
}
