/*
 * Builds storage download and thumbnail URLs from a file key and type, and routes uploads and
 * cached downloads for pictures, message files and album files. Uploads go to UploadManager; the
 * JSONArray overloads first convert their parameters to String arrays. Each load method checks for
 * a cached copy first and, on a hit, calls the listener with null. On a miss it starts a download
 * whose callback saves the bytes before reporting. Moment pictures go through BoxFileRequest with
 * ImageUploadCallback and CachedPicDownloadCallback. Message and album files go through
 * DownloadManager with DownloadSaveCallback and FileSaveCallback.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ProgressListener;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.network.http.data.BoxFileRequest;
import com.lorvelix.qdapp.ServerUrls;
import com.lorvelix.task.download.DownloadManager;
import com.lorvelix.upload.UploadManager;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtil;

import org.json.JSONArray;

public class MediaManager {
    private static MediaManager instance = null;

    /**
     * Package-visible so the download callbacks log under the same tag.
     */
    final static String LOG_TAG = MediaManager.class.getSimpleName();

    private MediaManager() {
    }

    public static synchronized MediaManager getInstance() {
        if (instance == null) {
            instance = new MediaManager();
        }
        return instance;
    }

    /**
     * 得到下载链接
     */
    public static String getDownloadUrl(String key, String fileType) {
        // Never adds the "@!type" suffix, since isForMessage is false.
        return buildDownloadUrl(key, false, fileType);
    }

    public static String getFileUrl(String key, boolean isForMessage, String fileType) {
        String fileUrl = buildDownloadUrl(key, isForMessage, fileType);

        StringBuilder urlBuilder = new StringBuilder(256);
        urlBuilder.append(fileUrl);
        // message/album 链接追加 file_type 及客户端参数
        if (isMessageOrAlbum(fileType)) {
            String pt = "android", dt = "android", av = "2.1.2", ft = fileType;
            urlBuilder.append("?file_type=").append(ft).append("&pt=").append(pt)
                    .append("&dt=").append(dt).append("&av=").append(av);
        }
        return urlBuilder.toString();
    }

    /**
     * Width and quality are embedded in the path before the query. Example: key k1, width 420,
     * quality 80 and type moment give the storage URL plus
     * "box/downloads/k1@420w_80Q?file_type=moment".
     */
    public static String getThumbnailUrl(String key, int width, int quality, String fileType) {
        StringBuilder thumbnailUrl = new StringBuilder(ServerUrls.getStorageUrl());
        thumbnailUrl.append("box/downloads/").append(key).append("@").append(width).append("w_").append(quality).append("Q?file_type=").append(fileType);
        return thumbnailUrl.toString();
    }

    public static String getMomentThumbnailUrl(String key) {
        return getThumbnailUrl(key, 420, 80, "moment");
    }

    /**
     * 得到图片或文件下载的链接(http://);
     */
    public static String buildDownloadUrl(String key, boolean isForMessage, String fileType) {
        StringBuilder downloadUrl = new StringBuilder(ServerUrls.getStorageUrl());
        // Message and album URLs get no file_type query here; getFileUrl adds it. Example: key k1,
        // type message and isForMessage true give "box/downloads/k1@!message".
        if (isMessageOrAlbum(fileType)) {
            downloadUrl.append("box/downloads/").append(key);
            if (isForMessage) {
                // 如果fileType=public_message，则当做message处理
                String type = "public_message".equals(fileType) ? "message" : fileType;
                downloadUrl.append("@!");
                downloadUrl.append(type);
            }
        } else {
            // Other types always get a file_type query. Example: key k1, type public_message and
            // isForMessage true give "box/downloads/k1@!message?file_type=message"; type avatar
            // without isForMessage gives "box/downloads/k1?file_type=avatar".
            downloadUrl.append("box/downloads/").append(key);
            if (isForMessage) {
                // 如果fileType=public_message，则当做message处理
                String type = "public_message".equals(fileType) ? "message" : fileType;
                downloadUrl.append("@!");
                downloadUrl.append(type);
                downloadUrl.append("?file_type=").append(type);
            } else {
                downloadUrl.append("?file_type=").append(fileType);
            }
        }
        return downloadUrl.toString();
    }

    private void uploadFile(String bucket, String group, String pid, String type,
                            JSONArray paramKeys, JSONArray paramValues, ResultCallback resultCallback,
                            ProgressListener progressListener) {

        // Each array is converted only when present; a null JSONArray stays null in the call to
        // UploadManager.
        String cusKeys[] = null;
        if (paramKeys != null) {
            cusKeys = new String[paramKeys.length()];
            for (int i = 0; i < cusKeys.length; i++) {
                cusKeys[i] = paramKeys.optString(i);
            }
        }

        String cusInfo[] = null;
        if (paramValues != null) {
            cusInfo = new String[paramValues.length()];
            for (int i = 0; i < cusInfo.length; i++) {
                cusInfo[i] = paramValues.optString(i);
            }
        }

        UploadManager.getInstance().uploadFile(bucket, group, pid, type, cusKeys, cusInfo,
                null, resultCallback, progressListener);
    }

    public void uploadPng(String bucket, String group, String pid, JSONArray paramKeys,
                          JSONArray paramValues, ResultCallback resultCallback,
                          ProgressListener progressListener) {
        uploadFile(bucket, group, pid, "image/png", paramKeys, paramValues,
                resultCallback, progressListener);
    }

    public void uploadGif(String bucket, String group, String pid, JSONArray paramKeys,
                          JSONArray paramValues, ResultCallback resultCallback,
                          ProgressListener progressListener) {
        uploadFile(bucket, group, pid, "image/gif", paramKeys, paramValues,
                resultCallback, progressListener);
    }

    public void uploadVideo(String bucket, String group, String pid, JSONArray paramKeys,
                            JSONArray paramValues, ResultCallback resultCallback,
                            ProgressListener progressListener) {
        uploadFile(bucket, group, pid, "video/mpeg", paramKeys, paramValues,
                resultCallback, progressListener);
    }

    /**
     * Unlike the JSONArray overloads, these pass no custom keys or values.
     */
    public void uploadPng(String bucket, String group, String pid,
                          ResultCallback resultCallback, ProgressListener progressListener) {
        UploadManager.getInstance().uploadFile(bucket, group, pid, "image/png",
                null, null, null, resultCallback, progressListener);
    }

    public void uploadGif(String bucket, String group, String pid, ResultCallback resultCallback,
                          ProgressListener progressListener) {
        UploadManager.getInstance().uploadFile(bucket, group, pid, "image/gif",
                null, null,  null, resultCallback, progressListener);
    }

    /**
     * The Msg methods use UploadManager.asyncUpload, which takes no callback, so the caller gets
     * no result from these methods.
     */
    public void uploadGifMsg(String bucketName, String username, String pid, String[] paramKeys, String[] paramValues) {
        LogUtil.verbose(LOG_TAG, "uploadMsgPic:" + bucketName);
        UploadManager.getInstance().asyncUpload(bucketName, username, pid, "image/gif", paramKeys, paramValues);
    }

    public void uploadPngMsg(String bucketName, String username, String pid, String[] paramKeys, String[] paramValues) {
        LogUtil.verbose(LOG_TAG, "uploadMsgPic:" + bucketName);
        UploadManager.getInstance().asyncUpload(bucketName, username, pid, "image/png", paramKeys, paramValues);
    }

    public void uploadVideoMsg(String bucketName, String username, String pid, String[] paramKeys, String[] paramValues) {
        UploadManager.getInstance().asyncUpload(bucketName, username, pid, "video/mpeg", paramKeys, paramValues);
    }

    public void downloadFile(String url, ProgressListener progressListener, ResultCallback resultCallback) {
        BoxFileRequest boxFileRequest = new BoxFileRequest();
        // The BoxFileRequest is shared with ImageUploadCallback, which reuses it for the second
        // step once the URL is resolved.
        boxFileRequest.fetchUrl(url, new ImageUploadCallback(this, boxFileRequest, progressListener, resultCallback));
    }

    /**
     * fetch moment picture, try use cached pic first
     */
    public void loadMomentPicture(int cacheType, final String cacheKey, final String fileName, String medaServerKey,
                                  final ResultCallback resultListener, final ProgressListener errorListener) {
        // The cache path is the cache directory string with fileName appended directly; no
        // separator is added here.
        if (!FileUtils.fileExists(FileUtils.getCacheDir(cacheType, cacheKey) + fileName)) {
            // fileName doubles as the storage key, giving a URL that ends in
            // "box/downloads/<fileName>?file_type=moment".
            String url = MediaManager.getDownloadUrl(fileName, "moment");
            downloadFile(url, errorListener,
                    new CachedPicDownloadCallback(this, cacheType, cacheKey, fileName, resultListener));
        } else {
            // A cache hit calls the listener without a null check, so resultListener must be
            // non-null, while the download path lets CachedPicDownloadCallback skip a null one.
            resultListener.onResp(null);
        }
    }

    /**
     * 下载一张图片或者文件后缓存到指定目录，成功后回调文件名；已有缓存时直接回调 null
     * 参数：cacheType，cacheKey：确定缓存目录
     *      fileName：确定缓存文件名，也是下载用的文件 key
     *      fileKey：下载的文件类型（"message"）
     */
    public void loadMessageFile(int cacheType, final String cacheKey, final String fileName, String fileKey,
                                final ResultCallback resultListener, final ProgressListener errorListener) {
        if (!FileUtils.fileExists(FileUtils.getCacheDir(cacheType, cacheKey) + fileName)) {
            // The two false flags and the error listener go straight to DownloadManager.
            // DownloadSaveCallback saves into the same directory checked above, so the next call
            // is a cache hit.
            DownloadManager.getInstance().startDownload(fileName, fileKey, false, false,
                    new DownloadSaveCallback(this, resultListener, cacheType, cacheKey, fileName), errorListener);
        } else {
            resultListener.onResp(null);
        }
    }

    /**
     * fetch album file, try use cached pic first
     */
    public void loadAlbumFile(final String cacheKey, String metaServerKey, final ResultCallback resultCallback,
                              final ProgressListener errorListener) {
        // Album files use cacheKey both as the file name in the album directory and as the first
        // download argument; the third flag here is true, unlike loadMessageFile.
        if (!FileUtils.fileExists(FileUtils.getAlbumDir() + cacheKey)) {
            DownloadManager.getInstance().startDownload(cacheKey, metaServerKey, true, false,
                    new FileSaveCallback(this, cacheKey, resultCallback), errorListener);
        } else {
            resultCallback.onResp(null);
        }
    }

    /**
     * The ternary binds more loosely than ||, so any of the eight listed types yields false and
     * "message" or "album" yields true. Every other value, including null, yields false.
     */
    public static boolean isMessageOrAlbum(String fileType) {
        return "avatar".equals(fileType)
                || "moment".equals(fileType)
                || "tag".equals(fileType)
                || "background".equals(fileType)
                || "blackboard".equals(fileType)
                || "public_message".equals(fileType)
                || "chatbg".equals(fileType)
                || "gif".equals(fileType) ? false
                : "message".equals(fileType)
                || "album".equals(fileType) ? true : false;
    }
}
