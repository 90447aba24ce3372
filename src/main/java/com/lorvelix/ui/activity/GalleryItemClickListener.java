/*
 * Switches the album picker to the tapped album group: its albums go to the album adapter, the
 * group list is hidden, and the title shows the group.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.model.AlbumGroup;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {

    final AddByQrcode4AlbumActivity activity;

    GalleryItemClickListener(AddByQrcode4AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        AlbumGroup albumGroup = (AlbumGroup) activity.albumListView.getAdapter().getItem(position);
        activity.albumAdapter.setAlbums(albumGroup.albums);
        activity.hideAlbumList();
        // Row 0 gets a fixed title text instead of its group's name.
        if (position != 0) {
            activity.titleView.setText(albumGroup.name);
        } else {
            activity.titleView.setText("相机胶卷");
        }
    }

}
