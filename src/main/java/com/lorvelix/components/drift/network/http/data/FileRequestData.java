/*
 * Moves bottle files between the app, the module server and the URLs that server returns.
 * Downloading takes two steps: downloadFile asks box/{boxId}/{md5}?download for a location string,
 * then its success callback reuses this same object in getDownloadBytes to fetch that URL.
 * Uploading is also split: getUploadFileUrl requests a URL via ?sign, uploadFile sends the file,
 * and pushlishBox sends the video metadata. All calls rewrite settings on one shared object, so
 * several methods reset flags that others set.
 */
package com.lorvelix.components.drift.network.http.data;

import com.lorvelix.callback.ProgressListener;
import com.lorvelix.callback.RequestListener2;
import com.lorvelix.components.drift.model.VideoModel;
import com.lorvelix.network.http.SimpleHttpClient;
import com.lorvelix.network.http.data.BaseRequest;
import com.lorvelix.network.http.request.HttpRequest.RequestMethod;
import com.lorvelix.qdapp.ServerUrls;
import com.lorvelix.task.TaskCallback;
import com.lorvelix.utils.LogUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FileRequestData extends BaseRequest{

    private static final String TAG = "FileRequestData";
    private static final String URL_PREFIX_NAME = "api/adrift/";

    /**
     * 根据files获取到服务器存储地址，然后请求文件数据
     */
    public void downloadFile(String boxId, String md5, final RequestListener2 networkListener) {
        setIsComponentRequest(true);
        setRequestMethod(RequestMethod.HTTP_GET);
        setRequestUrl(ServerUrls.getModUrl());
        String urlPrefix = URL_PREFIX_NAME + "box/" + boxId + "/" + md5 + "?download";
        setRequestUrlPrefix(urlPrefix);

        setOnTaskStatusListener(new TaskCallback<String, Void>() {
            @Override
            public void onTaskSuccess(String s) {
                LogUtil.debug(TAG, "onTaskSuccess location " + s);
                getDownloadBytes(s, new ProgressListener() {
                    @Override
                    public void onUpdateProgress(long total, int percent) {
                    }
                }, networkListener);
            }

            @Override
            public void onTaskFailed(Void aVoid) {
                LogUtil.debug(TAG, "onTaskFailed");
                if (networkListener != null) {
                    networkListener.onRequestError(FileRequestData.this);
                }
            }
        });
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * Switches this object from a component call to a raw download of the absolute url, with an
     * empty prefix and rewrite enabled.
     */
    public void getDownloadBytes(String url, ProgressListener progressListener, RequestListener2 callback) {
        setIsComponentRequest(false);
        setRequestUrl(url);
        setRequestUrlPrefix("");
        setRequestUrlReWrite(true);
        setRequestIsDownload(true);

        setRequestMethod(RequestMethod.HTTP_GET);
        // Clears the task callback left by downloadFile, so the byte download reports only through
        // callback and not back into onTaskSuccess.
        setOnTaskStatusListener(null);
        setOnUpdateProgressListener(progressListener);
        setOnNetworkListener(callback);
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * 获取上传文件的url
     */
    public void getUploadFileUrl(String boxId, RequestListener2 callback) {
        setIsComponentRequest(true);
        setRequestMethod(RequestMethod.HTTP_GET);
        setRequestUrl(ServerUrls.getModUrl());
        String urlPrefix = URL_PREFIX_NAME + "box/" + boxId + "?sign";
        setRequestUrlPrefix(urlPrefix);
        setRequestUrlReWrite(false);
        setUploadFilePath("");
        setRequestIsSyncUpload(false);
        setRequestHeaders(null);
        setOnNetworkListener(callback);
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * 上传文件
     */
    public void uploadFile(String filePath, String uploadUrl, String mothod, RequestListener2 callback, ProgressListener multipartListener) {
        setIsComponentRequest(false);
        setRequestUrl(uploadUrl);
        setRequestUrlReWrite(true);
        setUploadFilePath(filePath);
        setRequestIsSyncUpload(true);
        if ("PUT".equalsIgnoreCase(mothod)) {
            setRequestMethod(RequestMethod.HTTP_PUT);
        } else {
            setRequestMethod(RequestMethod.HTTP_POST);
        }
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "");
        setRequestHeaders(headers);
        setOnNetworkListener(callback);
        setOnUpdateProgressListener(multipartListener);
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * Also resets the upload flags, then sends a PUT to box/{mVideoMD5}?publish with a JSON body
     * of size, seconds, icon_md5, lng, lat and city.
     */
    public void pushlishBox(VideoModel model, RequestListener2 networkListener) {
        setIsComponentRequest(true);
        setRequestMethod(RequestMethod.HTTP_PUT);
        setRequestUrl(ServerUrls.getModUrl());
        String urlPrefix = URL_PREFIX_NAME + "box/" + model.mVideoMD5 + "?publish";
        setRequestUrlPrefix(urlPrefix);
        setRequestUrlReWrite(false);
        setUploadFilePath("");
        setRequestIsSyncUpload(false);
        setRequestHeaders(null);
        setOnNetworkListener(networkListener);
        String body = "";
        try {
            // org.json drops keys whose value is null, so missing model fields are left out rather
            // than sent as null. On JSONException the body stays empty and the request is still
            // sent.
            JSONObject json = new JSONObject();
            json.put("size", model.mSize);
            json.put("seconds", model.mSeconds);
            json.put("icon_md5", model.mImageMD5);
            json.put("lng", model.mLng);
            json.put("lat", model.mLat);
            json.put("city", model.mCity);
            body = json.toString();
        } catch (JSONException e) {
            LogUtil.logError(TAG, "pushlishBox", e);
        }
        setRequestBody(body);
        SimpleHttpClient.getInstance().execute(this);
    }

}
