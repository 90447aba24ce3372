/*
 * Downloads, caches and uploads the video and image files of drift messages, and builds the upload
 * model for a recorded video. Downloads are keyed by file id: a cached file is reported at once,
 * otherwise the bytes are fetched and written into the drift cache directory. Uploads chain
 * asynchronous callbacks, each step starting the next on success. For a video the steps run in
 * order: an upload URL for the video, the video upload, an upload URL for the thumbnail, the
 * thumbnail upload, then publishing the box unless the model is a bottle message. Every step
 * reports through one SendBottleStatusListener.
 */
package com.lorvelix.components.drift.engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lorvelix.callback.RequestListener2;
import com.lorvelix.components.common.network.CommonNetWorkListener;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.drift.entity.BoxInfo;
import com.lorvelix.components.drift.model.ImageModel;
import com.lorvelix.components.drift.model.VideoModel;
import com.lorvelix.components.drift.network.http.data.FileRequestData;
import com.lorvelix.components.drift.network.http.data.response.GetUploadUrlResponse;
import com.lorvelix.components.drift.network.http.data.response.PublishBoxResponse;
import com.lorvelix.components.drift.utils.DriftUtil;
import com.lorvelix.group.LocationEngine;
import com.lorvelix.network.http.data.BaseRequest;
import com.lorvelix.utils.ByteUtils;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoEngine {
    private static final String TAG = "VideoEngine";
    /**
     * Suffixes are appended straight after the timestamp in createMediaFileName with no dot, so a
     * name ends in "_mp4" or "_jpg" rather than a real file extension.
     */
    public static final String MP4_FILE_EXTEND_NAME = "_mp4";
    public static final String JPG_FILE_EXTEND_NAME = "_jpg";
    public static final String DRIFT_CACHE_DIR = ".driftcache/";
    private static VideoEngine instance;

    private VideoEngine() {

    }

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls cannot create
     * two. The engine holds no per-call state, so sharing it across callers is harmless.
     */
    public static synchronized VideoEngine getInstance() {
        if (instance == null) {
            instance = new VideoEngine();
        }
        return instance;
    }

    /**
     * The tag is never read here, only handed back to the listener so the caller can match the
     * callback to its request. The target path is built from the file id and suffix before the
     * existence check, and the same path is later passed to onDownloadFinish.
     */
    public void downloadBottleFile(final Object tag, final String fileId, String fileUrl, String fileExtendName, final DownloadStatusListener listener) {
        final String filePath = createMediaFileName(fileId, fileExtendName);
        File newVideoFile = new File(filePath);
        if (newVideoFile.exists()) {
            if (null != listener) {
                listener.onFinish(tag, filePath);
            }
        } else {
            FileRequestData request = new FileRequestData();
            request.downloadFile(fileId, fileUrl, new RequestListener2() {

                @Override
                public void onRequestDone(BaseRequest request) {
                    LogUtil.debug(TAG, "onRequestDone");
                    byte[] result = request.getResponseBytes();
                    onDownloadFinish(tag, filePath, result, listener);
                }

                @Override
                public void onRequestError(BaseRequest request) {
                    LogUtil.debug(TAG, "onRequestError");
                    if (null != listener) {
                        // A null request yields the generic text; otherwise the message is built
                        // as "code : message".
                        String errorMessage = request == null ? "download failed" : request.getErrorCode() + " : " + request.getErrorMsg();
                        listener.onFailed(tag, errorMessage);
                    }
                }

                // A cancel is only logged, so the listener receives neither onFinish nor onFailed.
                public void onRequestCancel(BaseRequest request) {
                    LogUtil.debug(TAG, "onRequestCancel");
                }
            });
        }
    }

    /**
     * Converts the boolean result of saveVideoFile into exactly one listener callback: onFinish
     * with the saved path, or onFailed with a fixed message. A null listener means the file is
     * still written.
     */
    final void onDownloadFinish(Object tag, final String filePath, byte[] result, DownloadStatusListener listener) {
        boolean saved = saveVideoFile(filePath, result);
        if (saved && null != listener) {
            listener.onFinish(tag, filePath);
        } else if (null != listener) {
            listener.onFailed(tag, "save file error!");
        }
    }

    /**
     * Returns null when the file does not exist, and also when BitmapFactory cannot decode it.
     */
    public Bitmap getThumbNailImage(String thumbFile) {
        File localThumbFile = new File(thumbFile);
        Bitmap thumbBitmap = null;
        if (localThumbFile.exists()) {
            thumbBitmap = BitmapFactory.decodeFile(thumbFile);
        }
        return thumbBitmap;
    }

    /**
     * Image reply flow in two steps: request an upload URL keyed by the image MD5, then upload the
     * file to that URL with the returned verb. The same FileRequestData is reused for both
     * requests.
     */
    public void replyImgFile(final ImageModel model, final SendBottleStatusListener listener) {
        final FileRequestData request = new FileRequestData();
        request.getUploadFileUrl(model.md5, new CommonNetWorkListener<GetUploadUrlResponse, String>(new NetCallback<GetUploadUrlResponse, String>() {
            @Override
            public void onSuccess(GetUploadUrlResponse result2) {
                LogUtil.verbose(TAG, "GetUploadUrlResponse result.upload_url:" + result2.upload_url);
                uploadImageFile(request, model, result2.upload_url, result2.verb, listener);
            }

            @Override
            public void onFailed(String error) {
                if (null != listener) {
                    listener.onFailed(error);
                }
            }
        }, GetUploadUrlResponse.class, String.class));
    }

    /**
     * Overload for ImageModel. Success always reports onFinish(null), because an image reply
     * publishes no box. An error reports the request's error message, or an empty string if the
     * request is null; a cancel also reports an empty string.
     */
    private void uploadImageFile(final FileRequestData request, final ImageModel model,
                                 String upload_url, String verb, final SendBottleStatusListener listener) {
        LogUtil.verbose(TAG, "uploadImageFile");
        String imageFilePath = model.mImageFilePath;
        request.uploadFile(imageFilePath, upload_url, verb, new RequestListener2() {
            @Override
            public void onRequestDone(BaseRequest request) {
                if (null != listener) {
                    listener.onFinish(null);
                }
            }

            @Override
            public void onRequestError(BaseRequest request) {
                if (null != listener){
                    if(null != request) {
                        listener.onFailed(request.getErrorMsg());
                    } else {
                        listener.onFailed("");
                    }
                }
            }

            public void onRequestCancel(BaseRequest request) {
                if (null != listener) {
                    listener.onFailed("");
                }
            }
        }, null);
    }

    /**
     * Entry point of the video chain. It needs a model with mVideoMD5, mImageMD5, both file paths
     * and mIsBottleMsg set, as saveDriftMediaFiles provides. A failure to get the URL ends the
     * chain with onFailed.
     */
    public void uploadDriftFile(final VideoModel model, final SendBottleStatusListener listener) {
        final FileRequestData request = new FileRequestData();
        request.getUploadFileUrl(model.mVideoMD5,
                new CommonNetWorkListener<GetUploadUrlResponse, String>(new NetCallback<GetUploadUrlResponse, String>() {
                    @Override
                    public void onSuccess(GetUploadUrlResponse result2) {
                        uploadVideoFile(request, model, result2.upload_url, result2.verb, listener);
                    }

                    @Override
                    public void onFailed(String error) {
                        if (null != listener) {
                            listener.onFailed(error);
                        }
                    }
                }, GetUploadUrlResponse.class, String.class));
    }

    /**
     * Uploads the video file. Only on success does it go on to getImgUrl, so the thumbnail is
     * never uploaded when the video upload fails or is cancelled.
     */
    final void uploadVideoFile(final FileRequestData request, final VideoModel model,
                               String upload_url, String verb, final SendBottleStatusListener listener) {
        String filePath = model.mVideoFilePath;
        request.uploadFile(filePath, upload_url, verb, new RequestListener2() {

            @Override
            public void onRequestDone(BaseRequest baseRequest) {
                getImgUrl(request, model, listener);
            }

            @Override
            public void onRequestError(BaseRequest request) {
                if (null != listener){
                    if(null != request) {
                        listener.onFailed(request.getErrorMsg());
                    } else {
                        listener.onFailed("");
                    }
                }
            }

            public void onRequestCancel(BaseRequest request) {
                if (null != listener) {
                    listener.onFailed("");
                }
            }
        }, null);
    }

    /**
     * Second URL request of the video chain, keyed by the thumbnail MD5 rather than the video MD5.
     * The thumbnail therefore gets its own upload target.
     */
    final void getImgUrl(final FileRequestData request, final VideoModel model, final SendBottleStatusListener listener) {
        request.getUploadFileUrl(model.mImageMD5, new CommonNetWorkListener<GetUploadUrlResponse,String>(new NetCallback<GetUploadUrlResponse,String>() {
            @Override
            public void onSuccess(GetUploadUrlResponse result2) {
                uploadImageFile(request, model, result2.upload_url, result2.verb, listener);
            }

            @Override
            public void onFailed(String error) {
                if(null != listener){
                    listener.onFailed(error);
                }
            }
        },GetUploadUrlResponse.class,String.class));
    }

    /**
     * VideoModel overload; it uploads mThumbnailFilePath. Here the flag decides where the chain
     * ends. A bottle message finishes with onFinish(null). Any other model goes on to publishBox,
     * whose BoxInfo reaches the listener.
     */
    private void uploadImageFile(final FileRequestData request, final VideoModel model,
                                 String upload_url, String verb, final SendBottleStatusListener listener) {
        String imageFilePath = model.mThumbnailFilePath;
        request.uploadFile(imageFilePath, upload_url, verb, new RequestListener2() {

            @Override
            public void onRequestDone(BaseRequest baseRequest) {
                if (model.mIsBottleMsg) {
                    if (null != listener) {
                        listener.onFinish(null);
                    }
                } else {
                    publishBox(request, model, listener);
                }
            }

            @Override
            public void onRequestError(BaseRequest request) {
                if (null != listener){
                    if(null != request) {
                        listener.onFailed(request.getErrorMsg());
                    } else {
                        listener.onFailed("");
                    }
                }
            }

            public void onRequestCancel(BaseRequest request) {
                if(null != listener){
                    listener.onFailed("");
                }
            }
        }, null);
    }

    final void publishBox(final FileRequestData request, final VideoModel model, final SendBottleStatusListener listener) {
        // Last step of the video chain. The listener receives the info field of the response,
        // which can differ from the null that bottle messages and image replies receive.
        request.pushlishBox(model,new CommonNetWorkListener<PublishBoxResponse,String>(new NetCallback<PublishBoxResponse,String>() {
            @Override
            public void onSuccess(PublishBoxResponse result2) {
                if (null != listener) {
                    listener.onFinish(result2.info);
                }
            }

            @Override
            public void onFailed(String error) {
                if (null != listener) {
                    listener.onFailed(error);
                }
            }
        },PublishBoxResponse.class,String.class));
    }

    /**
     * Writes the bytes to the path and returns true only if the write, flush and close all
     * succeed. An existing file is deleted first; if that delete fails, the method returns false
     * without writing. After creation the file is made readable by everyone (ownerOnly false).
     */
    private boolean saveVideoFile(String filePath, byte[] fileBytes) {
        boolean bReturn = false;
        FileOutputStream fos = null;
        File newVideoFileName = new File(filePath);
        if (newVideoFileName.exists()) {
            boolean isDelete = newVideoFileName.delete();
            if (!isDelete) {
                return bReturn;
            }
        }
        try {
            newVideoFileName.createNewFile();
            newVideoFileName.setReadable(true, false);
        } catch (IOException e) {
            // Removes the partly created file when creation throws, so no empty file remains.
            newVideoFileName.delete();
            e.printStackTrace();
            return bReturn;
        }
        try {
            fos = new FileOutputStream(newVideoFileName);
            fos.write(fileBytes);
            fos.flush();
            bReturn = true;
        } catch (Exception e) {
            e.printStackTrace();
            newVideoFileName.delete();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                    // A failing close flips a result that was already true back to false, but the
                    // written file is kept on disk.
                    bReturn = false;
                }
            }
        }
        return bReturn;
    }

    /**
     * Builds root + ".driftcache/" + msgId + "_" + current millis + suffix. For example, msgId
     * "abc" with JPG_FILE_EXTEND_NAME gives ".../.driftcache/abc_<millis>_jpg". The directory is
     * created on first use and opened up for read, write and execute by everyone. The mkdirs
     * result is not checked.
     */
    public static String createMediaFileName(String msgId, String fileSuffix) {
        String fullPathName = getDriftFilePath();
        File file = new File(fullPathName);
        if (!file.exists()) {
            file.mkdirs();
            file.setExecutable(true, false);
            file.setReadable(true, false);
            file.setWritable(true, false);
        }

        long curTime = System.currentTimeMillis();
        String timeStamp = curTime + "";
        // The millisecond timestamp separates files made for the same id at different times. Two
        // calls in the same millisecond return the same path.
        fullPathName = fullPathName + msgId + "_" + timeStamp + fileSuffix;
        return fullPathName;
    }

    public static String getDriftFilePath() {
        return FileUtils.getRootPath() + DRIFT_CACHE_DIR;
    }

    /**
     * Clears a "drift/" directory under the root, which is a separate directory from
     * DRIFT_CACHE_DIR. File.delete removes only direct children that are files or empty
     * directories, and the directory itself is removed only if it ends up empty.
     */
    public static void clearOldCache() {
        String fullPathName = FileUtils.getRootPath() + "drift/";
        File file = new File(fullPathName);
        if (file.exists()) {
            File[] children = file.listFiles();
            if (children != null && children.length != 0) {
                for (File child : children) {
                    child.delete();
                }
                file.delete();
            } else {
                file.delete();
            }
        }
    }

    /**
     * 删除视频文件以及缩略图文件
     */
    public static void deleteVideoFile(String videoFilePath, String thumbnailFilePath) {
        // A null or empty path is skipped. Each of the two files is checked and deleted
        // independently, so a missing video does not stop the thumbnail from being deleted.
        if (!TextUtils.isEmpty(videoFilePath)) {
            File file = new File(videoFilePath);
            if (file.exists()) {
                file.delete();
            }
        }
        if (!TextUtils.isEmpty(thumbnailFilePath)) {
            File file = new File(thumbnailFilePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Returns null unless all three succeed: the video MD5, a thumbnail path, and the thumbnail
     * MD5. When no thumbnail path is given, one is generated from the video and named after
     * fromJid. mIsBottleMsg is set to false, so uploadDriftFile on this model ends in publishBox.
     */
    public static VideoModel saveDriftMediaFiles(String fromJid, String videoFilePath,
                                                 String thumbnailFilePath, String videoSize, String seconds) {
        VideoModel videoModel = null;

        String videoMd5Str = getMd5String(videoFilePath);
        if (!TextUtils.isEmpty(videoMd5Str)) {

            if (TextUtils.isEmpty(thumbnailFilePath)) {
                thumbnailFilePath = getVideoThumbnail(videoFilePath, fromJid);
            }
            if (!TextUtils.isEmpty(thumbnailFilePath)) {
                String thumbnailMd5Str = getMd5String(thumbnailFilePath);
                if (!TextUtils.isEmpty(thumbnailMd5Str)) {

                    videoModel = new VideoModel();
                    videoModel.mJid = fromJid;
                    videoModel.mVideoFilePath = videoFilePath;
                    videoModel.mThumbnailFilePath = thumbnailFilePath;
                    videoModel.mVideoMD5 = videoMd5Str;
                    videoModel.mImageMD5 = thumbnailMd5Str;
                    videoModel.mSize = videoSize;
                    videoModel.mSeconds = seconds;

                    // A null coordinate becomes an empty string; otherwise the number is turned
                    // into text by string concatenation. The city is copied as is and may be null.
                    videoModel.mLng = LocationEngine.getInstance().longitude == null ? "" : "" + LocationEngine.getInstance().longitude;
                    videoModel.mLat = LocationEngine.getInstance().latitude == null ? "" : "" + LocationEngine.getInstance().latitude;
                    videoModel.mCity = LocationEngine.getInstance().city;
                    videoModel.mIsBottleMsg = false;
                }
            }
        }
        return videoModel;
    }

    /**
     * Saves the bitmap as JPEG at quality 80 into a fresh drift cache path. It returns that path,
     * or an empty string when saving fails, so callers test for emptiness rather than null.
     */
    public static String saveBitmap(String msgId, Bitmap bmp) {
        String imgFileName = createMediaFileName(msgId, JPG_FILE_EXTEND_NAME);
        if (TextUtils.isEmpty(imgFileName)) {
            imgFileName = "";
        } else {
            boolean savedJpg = DriftUtil.saveBitmap(bmp, imgFileName, Bitmap.CompressFormat.JPEG, 80);
            if (!savedJpg) {
                imgFileName = "";
            }
        }
        return imgFileName;
    }

    /**
     * Produces a stored thumbnail path, or an empty string on any failure. The source frame is
     * scaled by extractThumbnail to 240 by 320. OPTIONS_RECYCLE_INPUT recycles the full frame, and
     * the scaled bitmap is recycled once saveBitmap has written it. Any exception is logged and
     * mapped to an empty string.
     */
    private static String getVideoThumbnail(String videoFilePath, String jid) {
        String thumbnailFilePath;
        try {
            Bitmap videoThumbnail = ThumbnailUtils.createVideoThumbnail(videoFilePath, MediaStore.Images.Thumbnails.MINI_KIND);
            if (null == videoThumbnail) {
                thumbnailFilePath = "";
            } else {
                Bitmap thumbnailImage = ThumbnailUtils.extractThumbnail(videoThumbnail, 240, 320,
                        ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                if (null == thumbnailImage) {
                    thumbnailFilePath = "";
                } else {
                    thumbnailFilePath = saveBitmap(jid, thumbnailImage);
                    thumbnailImage.recycle();
                }
            }

        } catch (Exception e) {
            LogUtil.logError(TAG, e.getMessage(), e);
            thumbnailFilePath = "";
        }
        return thumbnailFilePath;
    }

    /**
     * Returns the MD5 of the file as hexadecimal text, or an empty string when no digest bytes
     * come back. saveDriftMediaFiles relies on the empty result to reject a file.
     */
    public static String getMd5String(String filePath) {
        byte[] md5Bytes = ByteUtils.getFileMd5(filePath);
        String md5Str = "";
        if (null != md5Bytes) {
            md5Str = ByteUtils.toHexString(md5Bytes);
        }
        return md5Str;
    }

    /**
     * Callback for downloadBottleFile. Each callback carries back the caller's tag unchanged.
     */
    public interface DownloadStatusListener {
        void onFinish(Object tag, String filePath);

        void onFailed(Object tag, String errorMessage);
    }

    /**
     * Callback for the upload chains. onFinish receives null for image replies and bottle
     * messages, and the published BoxInfo otherwise. onFailed can receive an empty string after a
     * cancel or a null request.
     */
    public interface SendBottleStatusListener {
        void onFinish(BoxInfo info);

        void onFailed(String errorMessage);
    }


}
