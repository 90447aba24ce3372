/*
 * Lists the GIF images in shared media storage in a two-column grid, under a title asking the user
 * to pick one to upload. onCreate builds the grid and starts LoadGifsTask, which queries
 * MediaStore off the main thread into its own list. onPathsLoaded then copies that list into
 * gifPaths on the main thread and refreshes the adapter. The adapter reads gifPaths directly and
 * loads each entry as a local file through GifFileCache, and item clicks go to
 * UploadItemClickListener.
 */
package com.lorvelix.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvelix.display.image.cache.GifFileCache;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.adapter.GifAdapter;
import com.lorvelix.utils.LogUtil;

import java.util.ArrayList;

public class GifUploadActivity extends QDActivity {

    /**
     * Filled only by onPathsLoaded on the main thread. The adapter indexes it directly.
     */
    ArrayList<String> gifPaths = new ArrayList();
    RecyclerView gridView;
    GifUploadActivity.UploadAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gif_upload_layout);
        mTintManager.setStatusBarTintColor(Color.parseColor("#F2232326"));

        ImageView closeButton = (ImageView) findViewById(R.id.actionbar_back);
        closeButton.setOnClickListener(new FinishClickListener(this));

        Button rightButton = (Button) findViewById(R.id.right_btn);
        rightButton.setVisibility(View.GONE);

        TextView titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("选择要上传的GIF");

        gridView = (RecyclerView) this.findViewById(R.id.gif_grid);
        adapter = new GifUploadActivity.UploadAdapter(this);
        gridView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        gridView.setAdapter(adapter);

        LoadGifsTask task = new LoadGifsTask();
        // Runs before the click listener is set, and the grid stays empty until the query returns.
        task.execute(new String[0]);

        adapter.setClickListener(new UploadItemClickListener(this));
    }

    class UploadAdapter extends GifAdapter {

        private LayoutInflater inflater;

        public UploadAdapter(Context context) {
            inflater = ((Activity) context).getLayoutInflater();
        }

        @Override
        public RecyclerView.ViewHolder createInnerViewHolder(ViewGroup viewGroup, int type) {
            View v = inflater.inflate(R.layout.gif_upload_item, viewGroup, false);
            return new UploadViewHolder(v);
        }

        @Override
        public void bindInnerViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            UploadViewHolder viewHolder2 = (UploadViewHolder) viewHolder;

            String gifPath = gifPaths.get(position);
            // Items are local files, so the per-item spinner is hidden at once.
            viewHolder2.progress.setVisibility(View.GONE);
            LogUtil.verbose(TAG, "gifPath:" + gifPath);
            GifFileCache.getInstance().displayImage("file://" + gifPath, viewHolder2.image);

            // Replaces any touch listener left on a recycled holder from its previous position.
            viewHolder2.itemView.setOnTouchListener(new UploadItemTouchListener(this, viewHolder2));

        }

        @Override
        public int getInnerItemCount() {
            return gifPaths.size();
        }

        class UploadViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            ImageView overlay;
            ProgressBar progress;

            public UploadViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.image);
                overlay = (ImageView) itemView.findViewById(R.id.image_meng);
                progress = (ProgressBar) itemView.findViewById(R.id.image_progress);
            }
        }
    }

    private class LoadGifsTask extends AsyncTask {

        /**
         * Written on the background thread and read in onPostExecute. AsyncTask makes
         * doInBackground's writes visible there.
         */
        private final ArrayList<String> loadedPaths = new ArrayList<String>();

        @Override
        protected Object doInBackground(Object[] arg0) {
            return queryGifPaths((String[]) arg0);
        }

        @Override
        protected void onPostExecute(Object obj) {
            // The result is always null, so this cast succeeds and only loadedPaths carries the
            // data.
            onPathsLoaded((String) obj);
        }

        /**
         * Paths are collected in datetaken-descending order and copied into gifPaths on the main
         * thread by onPathsLoaded. Orientation is only
         * logged. The return value is always null, and onPathsLoaded does not use it.
         */
        protected String queryGifPaths(String... paths) {
            Uri originaluri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Cursor cursor = getContentResolver().query(originaluri, null, "mime_type=? or mime_type=?",
                    new String[]{"image/gif"}, "datetaken desc");
            // Cleared so that each call of queryGifPaths starts from an empty list.
            loadedPaths.clear();
            while ((cursor.moveToNext() == true)) {
                String imageFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                String orientation = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION));
                LogUtil.verbose(TAG, "orientation:" + orientation);
                loadedPaths.add(imageFilePath);
            }
            cursor.close();
            return null;
        }

        protected void onPathsLoaded(String result) {
            // gifPaths is replaced, not appended to.
            gifPaths.clear();
            gifPaths.addAll(loadedPaths);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            super.onPostExecute(result);
        }
    }
}
