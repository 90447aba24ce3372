/*
 * Item click handler for ImageBucketChooseActivity: it marks the chosen bucket, returns its image
 * paths and name to the caller, and closes the activity.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.entity.LocalAlbum;

import java.util.ArrayList;

class ImageBucketItemClickListener implements AdapterView.OnItemClickListener {
    final ImageBucketChooseActivity activity;

    ImageBucketItemClickListener(ImageBucketChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectBucket(position);
        Intent data = new Intent();
        // The pickers read result code 16 and the bucket's image paths as a string list.
        ArrayList<String> paths = new ArrayList<String>();
        // Paths keep the bucket's album order; an empty bucket yields an empty list, and the extra
        // is still present.
        for (LocalAlbum album : activity.buckets.get(position).albums) {
            paths.add(album.path);
        }
        data.putStringArrayListExtra("list", paths);
        data.putExtra("bucketName", (activity.buckets.get(position)).name);
        // setResult must come before finish for the caller to receive this intent.
        activity.setResult(16, data);
        activity.finish();
    }
}
