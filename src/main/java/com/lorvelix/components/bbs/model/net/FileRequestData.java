package com.lorvelix.components.bbs.model.net;

import com.lorvelix.callback.ProgressListener;
import com.lorvelix.callback.RequestListener2;
import com.lorvelix.components.bbs.model.net.data.UploadFileMd5Result;
import com.lorvelix.components.common.network.CommonNetWorkListener;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.SimpleHttpClient;
import com.lorvelix.network.http.download.DownloadThread;
import com.lorvelix.network.http.client.HttpClientManager;
import com.lorvelix.network.http.data.BaseRequest;
import com.lorvelix.network.http.request.HttpRequest;
import com.lorvelix.qdapp.ServerUrls;
import com.lorvelix.task.TaskCallback;
import com.lorvelix.utils.Base64Encoder;
import com.lorvelix.utils.ByteUtils;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class FileRequestData extends BaseRequest {

    /**
     * Download paths are built as mPath + digest with no separator added, so this directory string
     * must end with one for files to land inside it.
     */
    private static String PATH = FileUtils.getStorageDir();
    private String mPath;
    /**
     * Holds the request object for the second upload step. It is created on the first successful
     * sign and reused, so this instance's sign settings are not overwritten.
     */
    FileRequestData mUploadFileRequest;

    /**
     * 地址缓存
     */
    static HashMap<String, String> mLocateCache = new HashMap<>();


    public FileRequestData(){
        this(PATH);
    }

    /**
     * A missing directory is created and made readable and executable for all users, and writable
     * by the owner only.
     */
    public FileRequestData(String file){
        mPath = file;
        File f = new File(mPath);
        if(!f.exists()){
            f.mkdirs();
            f.setExecutable(true,false);
            f.setReadable(true,false);
            f.setWritable(true,true);
        }
    }

    /**
     * Success reports the sign result obj rather than the upload result. Sign failures are
     * prefixed "upload Sign failed " and upload failures "upload failed".
     */
    public void uploadFile(String prefix, final String path, byte[] fileData, String contentType,
                         final NetCallback<UploadFileMd5Result, String> callback,
                           final ProgressListener listener) {
        uploadFileSign(prefix, fileData, contentType, new NetCallback<UploadFileMd5Result, String>() {
            @Override
            public void onSuccess(final UploadFileMd5Result obj) {
                if(mUploadFileRequest == null) {
                    mUploadFileRequest = new FileRequestData();
                }
                mUploadFileRequest.uploadFile(obj.upload_url,obj.verb,path,obj.headers
                        , new NetCallback<Boolean, String>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                // A false upload result is reported as a failure with no detail.
                                if(aBoolean){
                                    callback.onSuccess(obj);
                                }else{
                                    callback.onFailed("upload failed");
                                }
                            }

                            @Override
                            public void onFailed(String o) {
                                callback.onFailed("upload failed" + o);
                            }
                        },listener);
            }

            @Override
            public void onFailed(String o) {
                callback.onFailed("upload Sign failed " + o);
            }
        });
    }

    /**
     * Appends the query to prefix, e.g. contentType "image/png" is sent as
     * content_type=image%2Fpng; the response is parsed into UploadFileMd5Result by
     * CommonNetWorkListener.
     */
    public void uploadFileSign(String prefix,byte[] fileData, String contentType, final NetCallback<UploadFileMd5Result, String> callback) {
        setIsComponentRequest(true);
        setRequestUrl(ServerUrls.getModUrl());
        try {
            prefix +=("&content_type=" + URLEncoder.encode(contentType,"utf-8")
                    + "&rfc1864_md5=" + URLEncoder.encode(Base64Encoder.encode(fileData),"utf-8"));
            setRequestUrlPrefix(prefix);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener(callback, UploadFileMd5Result.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * The target URL, verb and headers come from the sign result; the file at path is uploaded
     * synchronously, with progress going to listener.
     */
    public void uploadFile(String url,String verb, String path,HashMap<String, String>  headers
            , final NetCallback<Boolean, String> callback,final ProgressListener listener){
        setIsComponentRequest(false);
        setRequestUrl(url);
        setRequestUrlReWrite(true);
        // The verb is compared after upper-casing, so "put" selects PUT; any other verb leaves the
        // method as previously set.
        if(verb.toUpperCase().equals("PUT")){
            setRequestMethod(HttpRequest.RequestMethod.HTTP_PUT);
        }else if(verb.toUpperCase().equals("POST")){
            setRequestMethod(HttpRequest.RequestMethod.HTTP_POST);
        }else if(verb.toUpperCase().equals("GET")){
            setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);
        }
        setRequestHeaders(headers);
        setUploadFilePath(path);
        setRequestIsSyncUpload(true);
        setOnNetworkListener(new RequestListener2() {
            @Override
            public void onRequestError(BaseRequest baseRequest) {
                callback.onFailed(baseRequest.getErrorMsg());
            }

            @Override
            public void onRequestDone(BaseRequest baseRequest) {
                // Completion is always reported as true; errors go through onRequestError.
                callback.onSuccess(true);
            }

            // A cancelled upload reaches the caller as onFailed(null).
            public void onRequestCancel(BaseRequest baseRequest) {
                callback.onFailed(null);
            }
        });
        setOnUpdateProgressListener(listener);
        SimpleHttpClient.getInstance().execute(FileRequestData.this);
    }

    public void downloadFileByResPath(final String resPath, final ProgressListener listener,
                                          final NetCallback<String, String> callback,final MediaCallback mediaCallback) {
        LogUtil.verbose(TAG, "downloadFileByResPath:" + resPath);
        getFileLocation(resPath,listener, new NetCallback<String, String>() {
            @Override
            public void onSuccess(String url) {
                LogUtil.verbose(TAG, "downloadFileByResPath:onSuccess");
                downloadFile(url, listener, callback,mediaCallback);
            }

            @Override
            public void onFailed(String o) {
                LogUtil.verbose(TAG, "downloadFileByResPath:onFailed");
                callback.onFailed(o);
            }
        });
    }

    public void getFileLocation(final String resPath, final ProgressListener listener, final NetCallback<String, String> callback) {
        // A cache hit answers synchronously, with no request and no progress callbacks.
        if(mLocateCache.containsKey(resPath)){
            callback.onSuccess(mLocateCache.get(resPath));
        }else{
            LogUtil.verbose(TAG, "getFileLocation-url：" + resPath);
            setIsComponentRequest(true);
            setRequestUrl(ServerUrls.getModUrl());
            setRequestUrlPrefix(resPath);
            setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);
            setRequestIsDownload(true);
            setOnUpdateProgressListener(listener);
            // The resolved URL arrives through this task listener, not the network listener used
            // by the upload methods.
            setOnTaskStatusListener(new TaskCallback<String,Void>() {
                @Override
                public void onTaskSuccess(String url) {
                    LogUtil.verbose(TAG, "onTaskSuccess：" + url);
                    // The cache is cleared completely once it holds more than 50 entries; e.g. at
                    // 51 entries the next success clears it and leaves only the new one.
                    if(mLocateCache.size()>50){
                        mLocateCache.clear();
                    }
                    mLocateCache.put(resPath,url);
                    callback.onSuccess(url);
                }

                @Override
                public void onTaskFailed(Void aVoid) {
                    LogUtil.verbose(TAG, "onTaskFailed");
                    callback.onFailed("get location failed");
                }
            });
            SimpleHttpClient.getInstance().execute(this);
        }
    }

    public void downloadFile(String downloadPath,String url, final ProgressListener listener,
                             final NetCallback<String, String> callback, final MediaCallback mediaCallback) {
        File targetFile = new File(downloadPath);
        if (targetFile.exists()) {
            LogUtil.verbose(TAG, "file:path0 - " + downloadPath);
            callback.onSuccess("file://" + downloadPath);
        }else{
            setIsComponentRequest(false);
            setRequestUrl(url);
            setRequestUrlReWrite(true);
            setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);
            setRequestIsDownload(true);
            setOnTaskStatusListener(null);
            setOnUpdateProgressListener(listener);
            final DownloadThread thread = new DownloadThread(url, downloadPath, 1024*1024*50);
            thread.setDownloadListener(new DownloadThread.DownloadListener() {
                @Override
                public void onStartDown(int total) {

                }

                @Override
                public void onWriteFile(int percent) {
                    // Each write step hands mediaCallback, if given, a proxy URL that
                    // HttpClientManager builds from the percent and the file path.
                    if(mediaCallback != null){
                        mediaCallback.onGeneralMediaProxyUrl(HttpClientManager.getProxyUrl(percent, thread.getFilePath()));
                    }
                }

                @Override
                public void onFinsh(boolean success) {
                    if (success) {
                        callback.onSuccess("file://" + thread.getFilePath());
                    } else {
                        callback.onFailed("exception");
                    }
                }
            });
        }
    }

    /**
     * Names the file by ByteUtils.digest of the URL, the same name checkFileExists derives, so
     * both methods agree on where a URL's file lives.
     */
    public void downloadFile(String url, final ProgressListener listener,
                             final NetCallback<String, String> callback, final MediaCallback mediaCallback) {
        String md5Str = "";
        try {
            md5Str = ByteUtils.digest(url);
            LogUtil.verbose(TAG, "md5Str:" + md5Str);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailed("md5 failed");
        }
        String downloadPath = mPath + md5Str;
        downloadFile(downloadPath,url,listener,callback,mediaCallback);
    }


    /**
     * Returns false when the digest throws; otherwise true only if the digest-named file exists
     * under mPath.
     */
    public boolean checkFileExists(String url) {
        String md5Str;
        try {
            md5Str = ByteUtils.digest(url);
            LogUtil.verbose(TAG, "md5Str:" + md5Str);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        String downloadPath = mPath + md5Str;
        File targetFile = new File(downloadPath);
        return  targetFile != null && targetFile.exists();
    }


    /**
     * Receives proxy URLs for a file while it is still downloading.
     */
    public interface MediaCallback {
        public void onGeneralMediaProxyUrl(String proxyUrl);
    }

}
