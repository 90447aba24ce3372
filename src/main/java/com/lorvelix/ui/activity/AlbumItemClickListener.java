/*
 * Switches the photo grid to the album group tapped in the group list, closes that list and sets
 * the screen title to match.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.model.AlbumGroup;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    final PickerAlbumActivity activity;

    AlbumItemClickListener(PickerAlbumActivity pickerAlbumActivity) {
        this.activity = pickerAlbumActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        // The group comes from the list view's own adapter at the tapped position, and its albums
        // replace the grid contents.
        AlbumGroup group = (AlbumGroup) this.activity.listView.getAdapter().getItem(i);
        this.activity.albumAdapter.setAlbums(group.albums);
        this.activity.hideAlbumList();
        // Position 0 gets a fixed camera-roll title instead of its group name; every other
        // position shows group.name.
        if (i == 0) {
            this.activity.titleText.setText("相机胶卷");
        } else {
            this.activity.titleText.setText(group.name);
        }
    }
}
