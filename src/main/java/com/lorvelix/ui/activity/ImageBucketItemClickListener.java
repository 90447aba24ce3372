package com.lorvelix.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class ImageBucketItemClickListener implements AdapterView.OnItemClickListener {
    final ImageBucketChooseActivity activity;

    ImageBucketItemClickListener(ImageBucketChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // selectBucket runs before the chosen bucket's albums and name are read.
        activity.selectBucket(position);
        Intent data = new Intent();
        // The albums list is cast to Serializable, so its runtime type must implement it.
        data.putExtra("list", (Serializable) activity.buckets.get(position).albums);
        data.putExtra("bucketName", (activity.buckets.get(position)).name);
        activity.finish();
    }
}
