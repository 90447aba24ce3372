/*
 * Click handler for a photo tile in PhotoPickerAdapter that starts the scan animation, decodes the
 * photo's image as a QR code and hands the text to the adapter's listener.
 */
package com.lorvelix.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.lorvelix.entity.LocalAlbum;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.QrCodeUtils;
import com.lorvelix.utils.image.BitmapUtils;
import com.google.zxing.Result;

class QrScanClickListener implements View.OnClickListener{
    final PhotoPickerAdapter holder;
    final int position;
    final LocalAlbum album;

    QrScanClickListener(PhotoPickerAdapter holder, int position, LocalAlbum album) {
        this.holder = holder;
        this.position = position;
        this.album = album;
    }

    @Override
    public void onClick(View view) {
        // A tap while animating is set is ignored; the flag and selectedPosition are set before
        // the decode starts.
        if (holder.animating)
            return;

        holder.animating = true;
        holder.selectedPosition = position;
        PhotoPickerAdapter.ViewHolder2 viewHolder2 = (PhotoPickerAdapter.ViewHolder2) view.getTag();
        holder.startScanAnimation(viewHolder2);
        // The image is scaled down to screen size and decoded synchronously inside onClick, on the
        // UI thread.
        Bitmap bitmap=BitmapUtils.decodeScaledToScreen(album.path);
        Result result = QrCodeUtils.getInstance().decodeQr(bitmap);
        // On success the listener receives the text and DelayedRefresh runs 500 ms later; on
        // failure only resultText is cleared.
        if(result != null) {
            holder.resultText=result.toString();
            LogUtil.verbose("Test", "mResStr:"+ holder.resultText);
            holder.listener.onResult(true, holder.resultText);
            holder.handler.postDelayed(new DelayedRefresh(this), 500);
        } else{
            holder.resultText=null;
        }
    }
}
