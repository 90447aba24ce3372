/*
 * Feeds a list of album groups into a list view, with one row per group showing a cover image, a
 * title with the group's count and a bottom divider. getView inflates a row only when no recycled
 * view is passed, keeps its child views in a BucketViewHolder stored as the view tag, and then
 * binds the group at that position. The cover comes from the group's first album through the
 * shared ImageDisplayer instance, which is given the thumbnail path and the full path.
 */
package com.lorvelix.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.model.AlbumGroup;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.cropimage.ImageDisplayer;

import java.util.List;

public class BucketListAdapter extends BaseAdapter {

    private List<AlbumGroup> buckets;
    private Context context;

    public BucketListAdapter(Context context, List<AlbumGroup> buckets){
        this.context = context;
        this.buckets = buckets;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing here.
        return buckets==null ? 0:buckets.size();
    }

    @Override
    public Object getItem(int position) {
        return buckets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BucketViewHolder viewHolder;
        if(convertView==null){
            convertView = View.inflate(context, R.layout.item_bucket_list, null);
            viewHolder = new BucketViewHolder();
            viewHolder.bottomLine = convertView.findViewById(R.id.bottom_line);
            viewHolder.cover = (ImageView)convertView.findViewById(R.id.cover);
            viewHolder.title = (TextView)convertView.findViewById(R.id.title);

            convertView.setTag(viewHolder);
        }else {
            viewHolder = (BucketViewHolder)convertView.getTag();
        }

        //bind
        AlbumGroup bucket = buckets.get(position);
        if(bucket.albums!=null && bucket.albums.size()>0){
            String path = bucket.albums.get(0).path;
            String thumbPath = bucket.albums.get(0).thumbPath;
            ImageDisplayer.getInstance(context).displayBmp(viewHolder.cover, thumbPath,path);
        }else {
            // Clears the cover of a recycled row when the group has no albums; otherwise the
            // previous group's image would stay on screen.
            viewHolder.cover.setImageBitmap(null);
        }
        // The divider is set both ways on every bind because rows are recycled, and a row that was
        // once last may later sit in the middle.
        if(position==getCount()-1){//最后一个,分割线不显示
            viewHolder.bottomLine.setVisibility(View.GONE);
        }else {
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
        }

        // For a group named Camera with count 12, the title reads "Camera  (12)", with two spaces
        // before the bracket.
        viewHolder.title.setText(bucket.name+"  ("+bucket.count+")");
        return convertView;
    }


    static class BucketViewHolder{
        private ImageView cover;
        private TextView title;
        private View bottomLine;
    }

}
