package com.lorvelix.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.lorvelix.entity.LocalAlbum;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.SystemUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo grid of the album picker. Each cell shows one image, checked when its path is in
 * selectedPaths; the screen's item click adds or removes paths there.
 */
public class AlbumAdapter extends BaseAdapter {

    private Context context;
    private List<LocalAlbum> albums = new ArrayList<>();
    public ArrayList<String> selectedPaths = new ArrayList<>();

    public AlbumAdapter(Context context, List<LocalAlbum> albums) {
        this.context = context;
        this.albums.addAll(albums);
    }

    public void setAlbums(List<LocalAlbum> albums) {
        this.albums.clear();
        this.albums.addAll(albums);
        notifyDataSetChanged();
    }

    public LocalAlbum getAlbum(int position) {
        return albums.get(position);
    }

    public List<String> getSelectedPaths() {
        return selectedPaths;
    }

    public void setSelectedPaths(ArrayList<String> paths) {
        selectedPaths.clear();
        if (paths != null) {
            selectedPaths.addAll(paths);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.picker_photo_grid_item, null);
            holder = new ViewHolder();
            holder.picture = (ImageView) convertView.findViewById(R.id.picker_photo_grid_item_img);
            holder.check = (CheckBox) convertView.findViewById(R.id.picker_photo_grid_item_cb);
            convertView.setTag(holder);
            // A cell is a third of the screen width less 20dp, as in the other pickers.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int side = (wm.getDefaultDisplay().getWidth() - SystemUtils.dpToPx(context, 20f)) / 3;
            ViewGroup.LayoutParams lp = holder.picture.getLayoutParams();
            lp.width = side;
            lp.height = side;
            holder.picture.setLayoutParams(lp);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LocalAlbum album = albums.get(position);
        holder.picture.setImageResource(R.drawable.pictures_no);
        String path = TextUtils.isEmpty(album.thumbPath) ? album.path : album.thumbPath;
        ImageLoader.getInstance().displayImage("file://" + path, holder.picture);
        if (holder.check != null) {
            holder.check.setChecked(selectedPaths.contains(album.path));
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView picture;
        CheckBox check;
    }
}
