/*
 * Opens GifAddLabelActivity for a tapped upload item, passing that item's file path from
 * activity.gifPaths under the extra key "path".
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.view.View;

import com.lorvelix.ui.adapter.GifAdapter;

class UploadItemClickListener implements GifAdapter.GifAdapterItemClickListener {
    final GifUploadActivity activity;

    UploadItemClickListener(GifUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(this.activity, GifAddLabelActivity.class);
        // position indexes gifPaths directly, so the adapter's item order must match that list and
        // position must be within its size.
        intent.putExtra("path", this.activity.gifPaths.get(position));
        this.activity.startActivity(intent);
    }
}
