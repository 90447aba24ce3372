package com.lorvelix.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.UGCSelectActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The image grid of the avatar and cover picker. It shows the caller's path list as it stands
 * (the screen refills that list and calls notifyDataSetChanged). Tapping an image opens it for
 * cropping; the crop screen answers with result code 13, which the picker passes on.
 */
public class ImagePickerAdapter extends BaseAdapter {

    private Context context;
    private List<String> paths;
    private int mode;

    public ImagePickerAdapter(Context context, List<String> paths, int mode) {
        this.context = context;
        this.paths = paths;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return paths == null ? 0 : paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.picker_photo_grid_item, null);
        }
        ImageView picture = (ImageView) convertView.findViewById(R.id.picker_photo_grid_item_img);
        picture.setImageResource(R.drawable.pictures_no);
        final String path = paths.get(position);
        ImageLoader.getInstance().displayImage("file://" + path, picture);
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UGCSelectActivity.class);
                intent.putExtra("path", path);
                intent.putExtra("mode", 13);
                ((Activity) context).startActivityForResult(intent, mode);
            }
        });
        return convertView;
    }
}
