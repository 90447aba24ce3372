/*
 * Opens the emoji crop screen for the tapped photo path and waits for its result.
 */
package com.lorvelix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class EmojiPickClickListener implements View.OnClickListener {
    final PickPotoForEmojiActivity.PhotoGridAdapter adapter;
    final String path;

    EmojiPickClickListener(PickPotoForEmojiActivity.PhotoGridAdapter photoGridAdapter, String path) {
        this.adapter = photoGridAdapter;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        // adapter.context must be an Activity for the cast below. Request code 11011 identifies
        // this crop result when it comes back to that activity.
        Intent intent = new Intent(this.adapter.context, CropEmojiBgActivity.class);
        intent.putExtra("PATH", this.path);
        ((Activity) this.adapter.context).startActivityForResult(intent, 11011);
    }
}
