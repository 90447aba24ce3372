/*
 * Handles taps in the photo grid. In single-pick mode it returns the tapped path at once.
 * Otherwise it toggles the photo in selectedPaths, keeps currentSize equal to the number selected,
 * enforces maxSize and enables preview only while something is selected.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lorvelix.entity.LocalAlbum;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final PickerAlbumActivity activity;

    PhotoItemClickListener(PickerAlbumActivity pickerAlbumActivity) {
        this.activity = pickerAlbumActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        LocalAlbum localAlbum = this.activity.albumAdapter.getAlbum(i);
        // Mode 12 is single pick: the tapped path goes back with RESULT_OK (-1) and the picker
        // closes without touching the selection.
        if (this.activity.mode == 12) {
            Intent intent = new Intent();
            intent.putExtra("path", localAlbum.path);
            this.activity.setResult(-1, intent);
            this.activity.finish();
            return;
        }
        // Deselecting is checked first, so a selected photo can always be removed, even when the
        // limit has been reached.
        if (this.activity.albumAdapter.selectedPaths.contains(localAlbum.path)) {
            this.activity.albumAdapter.selectedPaths.remove(localAlbum.path);
            PickerAlbumActivity pickerAlbumActivity = this.activity;
            pickerAlbumActivity.currentSize--;
            // Preview is disabled only when the last selected photo is removed.
            if (this.activity.currentSize == 0) {
                this.activity.previewButton.setEnabled(false);
            }
        } else if (this.activity.currentSize == this.activity.maxSize) {
            Toast.makeText(this.activity, "最多允许" + this.activity.maxSize + "张", 1).show();
            return;
        } else {
            this.activity.albumAdapter.selectedPaths.add(localAlbum.path);
            PickerAlbumActivity pickerAlbumActivity2 = this.activity;
            pickerAlbumActivity2.currentSize++;
            this.activity.previewButton.setEnabled(true);
        }
        // Both the grid and the counter are refreshed from the updated currentSize after any add
        // or remove.
        this.activity.albumAdapter.notifyDataSetChanged();
        this.activity.updateSelectedCount(this.activity.currentSize);
    }
}
