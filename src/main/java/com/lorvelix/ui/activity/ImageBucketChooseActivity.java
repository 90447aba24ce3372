/*
 * Lists the device's image albums from AlbumManager and lets one of them be marked as checked;
 * cancel returns RESULT_CANCELED. Buckets load synchronously in onCreate, before initViews,
 * because the adapter is created over that list. selectBucket changes the same list objects and
 * then refreshes the adapter.
 */
package com.lorvelix.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.model.AlbumGroup;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.adapter.BucketListAdapter;
import com.lorvelix.utils.AlbumManager;

import java.util.ArrayList;
import java.util.List;

public class ImageBucketChooseActivity extends Activity {
    private ListView bucketListView;
    private BucketListAdapter bucketAdapter;

    List<AlbumGroup> buckets = new ArrayList<AlbumGroup>();

    private AlbumManager albumLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_image_bucket_choose);
        albumLoader = AlbumManager.getInstance();
        loadBuckets();
        initViews();

    }

    private void loadBuckets() {
        // Replaces the initial empty list; the loop only prints each album's name and count to
        // standard output.
        buckets = albumLoader.getImageBuckets(false);
        for (int i = 0; i < buckets.size(); i++) {
            System.out.println(buckets.get(i).name + buckets.get(i).count);
        }
    }

    private void initViews() {

        // for status bar
        com.systembar.tint.TintManager tintManager = new com.systembar.tint.TintManager(this);
        tintManager.setTintEnabled(true);
        tintManager.setTintResource(R.color.color_album_title);
        findViewById(R.id.action_bar).setBackgroundResource(R.color.color_album_title);

        bucketListView = (ListView) findViewById(R.id.listview);
        bucketAdapter = new BucketListAdapter(this, buckets);
        bucketListView.setAdapter(bucketAdapter);

        TextView titleTv = (TextView) findViewById(R.id.actionbar_title);
        titleTv.setTextColor(getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));
        titleTv.setText(R.string.picker_image_album_bucket);
        // Item clicks go to ImageBucketItemClickListener, which receives this activity.
        bucketListView.setOnItemClickListener(new ImageBucketItemClickListener(this));

        findViewById(R.id.actionbar_back).setVisibility(View.GONE);
        TextView cancelTv = (TextView) findViewById(R.id.right_tv_btn);
        cancelTv.setVisibility(View.VISIBLE);
        cancelTv.setText(R.string.cancel);
        cancelTv.setTextColor(getResources().getColorStateList(R.drawable.actionbar_btn_text_color_white));
        cancelTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * 选择目录
     */
    final void selectBucket(int id) {
        // Exactly one bucket ends up checked when id is a valid index, while an id outside 0 to
        // size-1 clears every flag. Example: with three buckets and id 1, the flags become false,
        // true, false.
        int count = buckets.size();
        for (int i = 0; i != count; ++i) {
            if (i == id) {
                buckets.get(i).checked = true;
            } else {
                buckets.get(i).checked = false;
            }
        }
        bucketAdapter.notifyDataSetChanged();
    }
}
