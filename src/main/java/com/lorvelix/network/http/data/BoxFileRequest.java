/*
 * Builds and sends the HTTP requests for storage-box uploads and downloads. Each public method
 * sets this instance's inherited request fields, such as base URL, method, path prefix, headers,
 * listeners and flags, and then passes the instance itself to a client singleton. Calls that carry
 * a ProgressListener go through PooledHttpClient. Status, metadata and box-download calls go
 * through SimpleHttpClient. Results come back either through a RequestListener2 or through a
 * TaskCallback, depending on the method. Box paths are joined under a base URL from ServerUrls,
 * while the location-based methods take a full URL from the caller.
 */
package com.lorvelix.network.http.data;

import com.lorvelix.callback.ProgressListener;
import com.lorvelix.callback.RequestListener2;
import com.lorvelix.group.MediaManager;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.network.http.PooledHttpClient;
import com.lorvelix.network.http.SimpleHttpClient;
import com.lorvelix.network.http.request.HttpRequest.RequestMethod;
import com.lorvelix.qdapp.ServerUrls;
import com.lorvelix.task.TaskCallback;
import com.lorvelix.task.download.DownloadRequest;
import com.lorvelix.upload.UploadModel;
import com.lorvelix.utils.LogUtil;

import java.util.Map;

public class BoxFileRequest extends BaseRequest {
    private static final String TAG = BoxFileRequest.class.getSimpleName();

    /**
     * PUT of a local file to the storage base URL under "box/uploads". Upload progress goes to
     * progressListener and the outcome goes to requestListener. The isCompressed argument is not
     * read here.
     */
    public void uploadFile(String filePath, String fileType, Map<String, String> headers, RequestListener2 requestListener, ProgressListener progressListener, boolean isCompressed) {
        setRequestUrl(ServerUrls.getStorageUrl());
        setRequestMethod(RequestMethod.HTTP_PUT);
        setRequestUrlPrefix("box/uploads");
        setRequestHeaders(headers);
        setRequestFileType(fileType);
        // Types that MediaManager counts as message or album are sent with RC4 on, keyed with the
        // current user's pwd field. Every other type sets RC4 off.
        if(MediaManager.isMessageOrAlbum(fileType)){
            setIsRc4(true);
            setRc4Key(CurrentUser.getUser().pwd);
        }else{
            setIsRc4(false);
        }
        setUploadFilePath(filePath);
        setOnNetworkListener(requestListener);
        setOnUpdateProgressListener(progressListener);

        PooledHttpClient.getInstance().execute(this);
    }

    /**
     * GET of "box/uploads/<fileName>" on the storage base URL for the given upload, with the
     * model's content type attached. The reply goes to the TaskCallback.
     */
    public void fetchUploadStatus(UploadModel model, Map<String, String> headers, TaskCallback<String, Void> taskStatusListener) {
        setRequestUrl(ServerUrls.getStorageUrl());
        setRequestMethod(RequestMethod.HTTP_GET);
        setRequestUrlPrefix("box/uploads/" + model.fileName);
        setRequestHeaders(headers);
        setRequestFileType(model.contentType);
        setOnTaskStatusListener(taskStatusListener);

        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * PUT of the file to a location URL supplied by the caller, used whole with no path prefix.
     * reWriteUrl is passed through unchanged. The outcome is reported through a TaskCallback.
     */
    public void putUploadLocationAsync(String location, boolean reWriteUrl, Map<String, String> headers, String filePath, TaskCallback<String, Void> taskStatusListener, ProgressListener progressListener) {
        setRequestUrl(location);
        LogUtil.verbose("PUT", "putUploadLocationForAsync");
        setRequestUrlReWrite(reWriteUrl);
        setRequestMethod(RequestMethod.HTTP_PUT);
        setRequestHeaders(headers);
        setUploadFilePath(filePath);
        setOnTaskStatusListener(taskStatusListener);
        setOnUpdateProgressListener(progressListener);

        PooledHttpClient.getInstance().execute(this);
    }

    /**
     * Same GET as fetchUploadStatus, except that it also sets the sync-upload flag and reports
     * through a RequestListener2 instead of a TaskCallback.
     */
    public void fetchUploadSync(UploadModel model, Map<String, String> headers, RequestListener2 requestListener2){
        setRequestUrl(ServerUrls.getStorageUrl());
        setRequestMethod(RequestMethod.HTTP_GET);
        setRequestUrlPrefix("box/uploads/" + model.fileName);
        setRequestHeaders(headers);
        setRequestIsSyncUpload(true);
        setRequestFileType(model.contentType);
        setOnNetworkListener(requestListener2);


        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * Sync counterpart of putUploadLocationAsync: it sets the sync-upload flag and reports through
     * a RequestListener2.
     */
    public void putUploadLocationSync(String location, boolean reWriteUrl, Map<String, String> headers, String filePath, RequestListener2 requestListener2, ProgressListener progressListener){
        setRequestUrl(location);
        setRequestUrlReWrite(reWriteUrl);
        setRequestMethod(RequestMethod.HTTP_PUT);
        setRequestHeaders(headers);
        setUploadFilePath(filePath);
        setRequestIsSyncUpload(true);
        setOnNetworkListener(requestListener2);
        setOnUpdateProgressListener(progressListener);

        PooledHttpClient.getInstance().execute(this);
    }

    /**
     * GET of "box/downloads/<url>" with the result sent to the TaskCallback. The base URL is
     * resolved from the original fileType before that field is rewritten, so resolveBaseUrl still
     * sees "public_message".
     */
    public void downloadBoxFile(DownloadRequest downloadRequest, Map<String, String> headers, TaskCallback<String, Void> taskStatusListener) {
       setRequestMethod(RequestMethod.HTTP_GET);
       setRequestUrl(resolveBaseUrl(downloadRequest.fileType, downloadRequest.autoRetry));
       setRequestUrlPrefix("box/downloads/" + downloadRequest.url);

       // The rewrite changes the caller's DownloadRequest object, so after this call its fileType
       // reads "message" rather than "public_message".
       if ("public_message".equals(downloadRequest.fileType)) {
           downloadRequest.fileType = "message";
       }
        setRequestFileType(downloadRequest.fileType);
        setRequestHeaders(headers);
        setOnTaskStatusListener(taskStatusListener);

        SimpleHttpClient.getInstance().execute(this);

    }

    /**
     * Plain GET of an arbitrary URL with URL rewriting always on. No headers or file type are set.
     */
    public void fetchUrl(String url, TaskCallback<String, Void> taskStatusListener) {
        setRequestMethod(RequestMethod.HTTP_GET);
        setRequestUrl(url);
        setRequestUrlReWrite(true);
        setOnTaskStatusListener(taskStatusListener);

        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * GET with the download flag set. The result is delivered to requestListener and progress to
     * progressListener.
     */
    public void downloadFile(String url, boolean reWriteUrl, ProgressListener progressListener, RequestListener2 requestListener) {
        setRequestUrl(url);
        setRequestUrlReWrite(reWriteUrl);
        setRequestMethod(RequestMethod.HTTP_GET);
        setRequestIsDownload(true);
        // Clears any TaskCallback set earlier on this instance, so only the RequestListener2 gets
        // the outcome.
        setOnTaskStatusListener(null);
        setOnUpdateProgressListener(progressListener);

        setOnNetworkListener(requestListener);
        PooledHttpClient.getInstance().execute(this);
    }

    /**
     * Message or album types always use the storage URL. Other types use the image CDN URL on the
     * first try and the ICP URL when retry is true; for example, a non-message type with
     * retry=true resolves to ServerUrls.getIcpUrl().
     */
    private String resolveBaseUrl(String contentType, boolean retry) {
        String url;
        if(!MediaManager.isMessageOrAlbum(contentType)) {
            url = ServerUrls.getImgCdnUrl();
            if(retry){
                if("public_message".equals(contentType)){
                    url = ServerUrls.getIcpUrl();
                }else{
                    url = ServerUrls.getIcpUrl();
                }
            }
        }else{
            url = ServerUrls.getStorageUrl();
        }
        return url;
    }

}
