/*
 * View holder for GIF messages, view types 10013 and 10014, that decides at bind time how to
 * obtain the animation. When has_gif is 1 it decodes the gif_path file. When has_gif is 0 it
 * decodes the file if it exists, and otherwise shows a thumbnail and downloads through
 * GifFileCache, finishing in GifLoadCallback. Each successful path sizes the image through showGif
 * and fitImageSize, stores the file path in messageLayout's tag, and attaches listeners that open
 * the image pager or the GIF menu. The menu reads favorite state from GifSettings and sends
 * changes to GifManager with toast callbacks.
 */
package com.lorvelix.chat.msgitem;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.message.MessageHelper;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.db.model.QdBaseMsg;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.group.GifManager;
import com.lorvelix.group.GroupMessageEngine;
import com.lorvelix.group.MediaManager;
import com.lorvelix.group.MessageManager;
import com.lorvelix.entity.FinalPage;
import com.lorvelix.display.image.cache.GifFileCache;
import com.lorvelix.image.listener.SimpleImageLoadingListener2;
import com.lorvelix.model.GifSettings;
import com.lorvelix.model.gif.QdGif;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.ImagePagerActivity;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.StrokeTextView;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.image.BitmapUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;

@ViewHolder(type = {10013, 10014})
public class GifMessageHolder extends BaseMsgViewHolder {

    @AndroidView(R.id.message_layout)
    private View messageLayout;
    @AndroidView(R.id.message_image)
    private ImageView messageImage;
    @AndroidView(R.id.msg_image_progress)
    private ProgressBar progressBar2;
    @AndroidView(R.id.gif_desc)
    private StrokeTextView descText;


    // Set by showGifMenu and dismissed by GifMenuItemClickListener after any row tap.
    Dialog menuDialog;

    @Override
    protected View createView(ViewGroup parent, LayoutInflater inflater, QdBaseMsg qdBaseMsg) {
        View convertView;
        // A direct value of 0 chooses the right-side layout; anything else uses the left.
        if (qdBaseMsg.direct == 0) {
            convertView = inflater.inflate(R.layout.msg_gif_item_right, null);
        } else {
            convertView = inflater.inflate(R.layout.msg_gif_item_left, null);
        }
        return convertView;
    }

    @Override
    protected void bindContent() {
        if (msg == null) return;
        bindAvatar(msg);//显示头像
        bindStatus(msg);//显示发送状态

        JSONObject gifInfo = MessageHelper.parseJson(msg.content);
        String url = null;

        // Reset so a recycled view carries no earlier file path; the GIF long-click listeners read
        // their path from this tag.
        messageLayout.setTag("");

        // has_gif 1 uses gif_path directly, and 0 checks for the local file and downloads when it
        // is missing. Any other value changes nothing here except the reset tag.
        int hasGif = gifInfo.optInt("has_gif");

        if (hasGif == 1) { //有gif的结构
            String gifPath = gifInfo.optString("gif_path");
            GifDrawable gifDrawable = null;
            try {
                // A decode failure clears the image and caption, but the listeners are still
                // attached.
                gifDrawable = new GifDrawable(gifPath);
            } catch (IOException e) {
                e.printStackTrace();
                messageImage.setImageDrawable(null);
                descText.setVisibility(View.GONE);
            }
            progressBar2.setVisibility(View.GONE);
            showGif(gifDrawable, position, messageImage, descText, gifInfo.optString("desc"));
            messageLayout.setTag(gifPath);
            messageLayout.setOnLongClickListener(new GifLongClickListener(this, msg));
            messageLayout.setOnClickListener(new GifClickListener(this, msg));
        } else if (hasGif == 0) {
            int type = gifInfo.optInt("type");
            String thumb = gifInfo.optString("thumb");
            String gifPath = gifInfo.optString("gif_path");
            File gifFile = new File(gifPath);
            GifDrawable gifDrawable;
            // A non-empty path whose file exists is decoded locally; otherwise the GIF is
            // downloaded.
            if (!TextUtils.isEmpty(gifPath) && gifFile.exists()) {
                try {
                    gifDrawable = new GifDrawable(gifPath);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A null drawable makes showGif skip sizing and drawing, but the tag and
                    // listeners below are still set.
                    gifDrawable = null;
                }
                progressBar2.setVisibility(View.GONE);
                showGif(gifDrawable, position, messageImage, descText, gifInfo.optString("desc"));
                messageLayout.setTag(gifPath);
                messageLayout.setOnLongClickListener(new GifLocalLongClickListener(this, msg));
                messageLayout.setOnClickListener(new GifLocalClickListener(this, msg));
            } else {
                // Until the download completes, taps and long presses do nothing. GifLoadCallback
                // replaces these listeners on success.
                messageLayout.setOnLongClickListener(new EmptyLongClickListener(this));
                messageLayout.setOnClickListener(new EmptyClickListener(this));
                // For type 3 the url field is used as is; other types pass it through MediaManager
                // to get a gif download URL.
                if (type == 3) {
                    url = gifInfo.optString("url");
                } else {
                    url = MediaManager.getDownloadUrl(gifInfo.optString("url"), "gif");
                }

                // 获取缩略图显示
                Bitmap thumbImg = BitmapUtils.decodeScaledToScreen(thumb);
                // The thumbnail's pixel sizes go through dpToPx and are then capped by
                // fitImageSize. Without a thumbnail, the image gets a 214 dp square placeholder.
                ViewGroup.LayoutParams params = messageImage.getLayoutParams();
                final int size = SystemUtils.dpToPx(QDApplication.getContext(), 214.0F);
                if (thumbImg != null) {
                    fitImageSize(SystemUtils.dpToPx(QDApplication.getContext(), thumbImg.getWidth()), SystemUtils.dpToPx(QDApplication.getContext(), thumbImg.getHeight()), messageImage);
                } else {
                    params.width = size;
                    params.height = size;
                    messageImage.setLayoutParams(params);
                }
                progressBar2.setVisibility(View.VISIBLE);
                // When no URL resulted, the spinner is hidden again and no load starts.
                if (url != null) {
                    // The row position goes into the callback as sizeHint and is later used as the
                    // list position for the GIF menu.
                    GifFileCache.getInstance().loadGif(url, messageImage, thumbImg,
                            new GifLoadCallback(url, position, msg));
                } else {
                    progressBar2.setVisibility(View.GONE);
                }
            }
        }
    }

    // Sizes and shows a decoded GIF. The intrinsic sizes go through dpToPx and are capped by
    // fitImageSize. The caption is shown at the image's new width when desc is non-empty and
    // hidden otherwise. A null drawable leaves the image and caption untouched.
    protected static void showGif(GifDrawable gifDrawable, int sizeHint, ImageView messageImage, TextView descText, String desc) {
        if (gifDrawable != null) {
            int width = SystemUtils.dpToPx(QDApplication.getContext(), gifDrawable.getIntrinsicWidth());
            int height = SystemUtils.dpToPx(QDApplication.getContext(), gifDrawable.getIntrinsicHeight());
            LogUtil.v("loadGif", "width:" + width + ", height:" + height);
            fitImageSize(width, height, messageImage);
            messageImage.setImageDrawable(gifDrawable);
            if (descText != null) {
                if (!TextUtils.isEmpty(desc)) {
                    // This runs after fitImageSize, so the caption takes the image's final width.
                    ViewGroup.LayoutParams params = descText.getLayoutParams();
                    ViewGroup.LayoutParams imageParams = messageImage.getLayoutParams();
                    params.width = imageParams.width;
                    descText.setLayoutParams(params);
                    descText.setText(desc);
                    descText.setVisibility(View.VISIBLE);
                } else {
                    descText.setVisibility(View.GONE);
                }
            }
        }
    }

    // Scales the size so the longer side is at most 214 dp while keeping the aspect ratio; smaller
    // images keep their size, and equal sides take the width branch. For example, if 214 dp is 642
    // px and the input is 900 by 600, newWidth is 642 and newHeight is 642 / 900 * 600 = 428.
    protected static void fitImageSize(int width, int height, ImageView messageImage) {
        final int size = SystemUtils.dpToPx(QDApplication.getContext(), 214.0F);
        int newWidth;
        int newHeight;
        if (width >= height) {
            if (width > size) {
                newWidth = size;
                // The float cast keeps the ratio from truncating to 0, as integer division would
                // for any width larger than size.
                newHeight = (int) ((float) size / width * height);
            } else {
                newWidth = width;
                newHeight = height;
            }
        } else {
            if (height > size) {
                newHeight = size;
                newWidth = (int) ((float) size / height * width);
            } else {
                newWidth = width;
                newHeight = height;
            }
        }

        ViewGroup.LayoutParams params = messageImage.getLayoutParams();
        params.width = newWidth;
        params.height = newHeight;
        messageImage.setLayoutParams(params);
    }

    // Opens the full-screen image pager with pages the adapter supplies for this message, starting
    // at the adapter's msgPosition, and applies the zoom transition. It does nothing if the
    // adapter reference is missing or has been collected.
    final void openImagePager(QdBaseMsg msg) {
        if (activityRef != null && activityRef.get() != null) {
            List<FinalPage> pages = activityRef.get().getImagePages(msg);
            Intent intent = new Intent(context, ImagePagerActivity.class);
            intent.putParcelableArrayListExtra("images", (ArrayList) pages);
            intent.putExtra("position", activityRef.get().msgPosition);
            intent.putExtra("from", 1);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        }
    }

    // Builds the GIF menu. The message JSON is converted to a QdGif through Gson, and its favorite
    // state picks the label array. That same state goes to GifMenuItemClickListener along with the
    // gif, path, message and position, so row 0 acts as its label says.
    void showGifMenu(QdBaseMsg msg, String gifPath, int position) {
        String showName = getDisplayName(msg);
        List<String> menus = null;
        //判断收藏与否
        JSONObject gifInfo = MessageHelper.parseJson(msg.content);
        Gson gson = new Gson();
        final QdGif gif = gson.fromJson(gifInfo.toString(), QdGif.class);
        boolean isFavorite = GifSettings.getInstance().isFavorite(gif);
        int res = isFavorite ? R.array.msg_menus_gif_cancle : R.array.msg_menus_gif;
        menus = Arrays.asList(context.getResources().getStringArray(res));
        menuDialog = DialogUtils.generateListDialog(context, menus, showName,
                new GifMenuItemClickListener(this, isFavorite, gif, gifPath, msg, position));
        menuDialog.show();
    }

    // Removes the GIF from favorites through GifManager; on success, CollectGifCallback posts a
    // toast.
    protected void cancelCollect(QdGif gif) {
        GifManager.getInstance().removeGif(gif, new CollectGifCallback(this));
    }

    // Adds the GIF with its local file path through GifManager; on success,
    // CollectGifCallbackToast shows a toast.
    protected void collectGif(QdGif gif, String gifPath) {
        GifManager.getInstance().uploadGif(gif, gifPath, new CollectGifCallbackToast(this));
    }

    // Resends through the one-to-one manager or the group engine depending on the message subtype;
    // other subtypes are ignored.
    @Override
    protected void onResend(QdBaseMsg qdBaseMsg) {
        if (qdBaseMsg instanceof QdOneMsg) {
            MessageManager.getInstance().sendGifMsg((QdOneMsg) qdBaseMsg);
        } else if (qdBaseMsg instanceof QdGroupMsg) {
            GroupMessageEngine.getInstance().resendMsgWithThumb((QdGroupMsg) qdBaseMsg);
        }
    }

    // Download listener for one bound message. It holds the URL, the row position as sizeHint, and
    // the message JSON parsed up front for the caption. On completion it shows the GIF, tags the
    // layout with the URL's cache file and swaps in the cache listeners. A failure leaves the
    // spinner and the no-op listeners in place.
    class GifLoadCallback extends SimpleImageLoadingListener2 {
        String url;
        int sizeHint;
        JSONObject gifInfo;
        QdBaseMsg message;
        // enclosing holder, used by the listeners set after loading
        final GifMessageHolder holder = GifMessageHolder.this;

        private GifLoadCallback(String url, int sizeHint, QdBaseMsg message) {
            this.url = url;
            this.sizeHint = sizeHint;
            this.gifInfo = MessageHelper.parseJson(message.content);
            this.message = message;
        }

        @Override
        public void onLoadingFailed(String imageUri, View view) {
            //图片加载失败
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, GifDrawable loadedImage) {
            showGif(loadedImage, sizeHint, messageImage, descText, gifInfo.optString("desc"));
            // The file comes from GifFileCache's map, keyed by the same url that started the load.
            File gifFile = GifFileCache.getInstance().getFileMap().get(url);
            String gifPath = gifFile.getAbsolutePath();
            messageLayout.setTag(gifPath);
            progressBar2.setVisibility(View.GONE);
            messageLayout.setOnLongClickListener(new GifCacheLongClickListener(this));
            messageLayout.setOnClickListener(new GifCacheClickListener(this));
        }
    }

}
