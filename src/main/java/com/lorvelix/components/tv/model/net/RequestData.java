/*
 * Builds and sends the TV component's HTTP calls: upload, publish, download, list, delete, like,
 * visit and config. Each request method writes its path prefix, HTTP method and response listener
 * onto this same instance, then hands it to the shared SimpleHttpClient, so an instance holds the
 * settings of its latest call. File transfers go instead through a FileRequestData created on
 * first use and rooted at the local TV directory. uploadAndPublishTV chains three calls in order:
 * cover upload, video upload, then publishTV with both returned res_path values.
 */
package com.lorvelix.components.tv.model.net;

import android.text.TextUtils;

import com.lorvelix.components.bbs.model.net.FileRequestData;
import com.lorvelix.components.bbs.model.net.data.UploadFileMd5Result;
import com.lorvelix.components.common.network.BooleanNetWorkListener;
import com.lorvelix.components.common.network.CommonNetWorkListener;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.tv.model.net.data.TVConfigResult;
import com.lorvelix.components.tv.model.net.data.TVList;
import com.lorvelix.components.tv.model.net.data.TVResult;
import com.lorvelix.components.tv.utils.RecordUtils;
import com.lorvelix.group.LocationEngine;
import com.lorvelix.network.http.SimpleHttpClient;
import com.lorvelix.network.http.data.BaseRequest;
import com.lorvelix.network.http.request.HttpRequest;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.qdapp.ServerUrls;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.ByteUtils;
import com.lorvelix.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestData extends BaseRequest {
    /**
     * Every request path below starts with this prefix, which is appended to the mod URL set in
     * the constructor.
     */
    private static final String URL_PREFIX_NAME = "api/tv/";

    /**
     * Created by getFileRequestData the first time it is needed, then reused for every upload and
     * download made through this instance.
     */
    private FileRequestData mFileData;

    public RequestData() {
        setIsComponentRequest(true);
        setRequestUrl(ServerUrls.getModUrl());
    }

    /**
     * 上传TV文件或者TV封面
     */
    public void uploadTVOrPic(String path, String mimeType, NetCallback<UploadFileMd5Result, String> listener) {
        // The whole file is read into memory before the upload; the bytes, the mime type and the
        // "res/?sign" path are then passed to FileRequestData.
        byte[] data = ByteUtils.readBytes(path);
        getFileRequestData().uploadFile(URL_PREFIX_NAME + "res/?sign", path, data, mimeType, listener, null);
    }

    private FileRequestData getFileRequestData() {
        // The helper is tied to the TV file directory, that is the storage path followed by "tv/".
        if (mFileData == null) {
            mFileData = new FileRequestData(RecordUtils.getTVFilePath());
        }
        return mFileData;
    }

    /**
     * 上传并且发布HX TV消息
     */
    public void uploadAndPublishTV(final String picPath, final String videoPath, final NetCallback<Boolean, String> listener) {
        //上传TV封面图片
        uploadTVOrPic(picPath, "image/png", new NetCallback<UploadFileMd5Result, String>() {
            // Runs only after the cover upload succeeds; its res_path stays in imgResult for the
            // publish step.
            @Override
            public void onSuccess(final UploadFileMd5Result imgResult) {
                LogUtil.verbose(TAG, "uploadImg-onSuccess:"+imgResult);
                //上传TV文件
                RequestData requestData = new RequestData();
                // The video goes through a new RequestData with its own file helper, while the
                // publish call below still runs on the outer instance.
                requestData.uploadTVOrPic(videoPath, "video/mp4", new NetCallback<UploadFileMd5Result, String>() {
                    @Override
                    public void onSuccess(UploadFileMd5Result videoResult) {
                        LogUtil.verbose(TAG, "uploadTV-onSuccess:"+videoResult);
                        // Publishing needs both server paths, so it waits for the second upload;
                        // the video goes as res_path and the cover as img_path.
                        publishTV(videoResult.res_path, imgResult.res_path, listener);
                    }

                    @Override
                    public void onFailed(String response) {
                        // A failure in either upload goes to the caller's onFailed and ends the
                        // chain, so nothing is published.
                        listener.onFailed(response);
                    }
                });
            }

            @Override
            public void onFailed(String response) {
                listener.onFailed(response);
            }
        });
    }

    /**
     * 发布hx TV消息
     */
    public void publishTV(String resPath, String imgPath, NetCallback<Boolean, String> listener) {
        // Sends a PUT to "res/?publish" with a JSON body, and the reply is read as a Boolean.
        setRequestUrlPrefix(URL_PREFIX_NAME + "res/?publish");
        setRequestMethod(HttpRequest.RequestMethod.HTTP_PUT);
        JSONObject object = new JSONObject();
        try {
            object.put("res_path", resPath);
            object.put("img_path", imgPath);
            Double lng = LocationEngine.getInstance().longitude;
            Double lat = LocationEngine.getInstance().latitude;
            String location = LocationEngine.getInstance().city;
            // A missing coordinate is sent as 0, and an empty city falls back to the
            // default_location string resource.
            object.put("lng", lng == null ? 0 : lng);
            object.put("lat", lat == null ? 0 : lat);
            object.put("location", TextUtils.isEmpty(location) ? QDApplication.getContext().getResources().getString(R.string.default_location) : location);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setRequestBody(object.toString());
        setOnNetworkListener(new BooleanNetWorkListener(listener));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * 下载TV文件或者摄象头照片
     */
    public void downLoadTVOrPic(String resPath, NetCallback<String, String> listener) {
        try {
            // res_path is URL-encoded, so "a/b c.mp4" becomes "a%2Fb+c.mp4" and its slashes and
            // spaces stay inside one query value.
            getFileRequestData().downloadFileByResPath(URL_PREFIX_NAME + "res/?download&res_path=" + URLEncoder.encode(resPath, "utf-8"), null, listener, null);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If UTF-8 encoding is refused, the caller still gets onFailed with the exception
            // message.
            listener.onFailed(e.getMessage());
        }
    }

    /**
     * 服务端图片地址
     */
    public static String getPicUrl(String resPath) {
        String abs_pic_path = "";
        try {
            // Builds the same download address as downLoadTVOrPic as a plain string, with
            // "qd_components_" before the mod URL; if encoding fails the method returns "".
            abs_pic_path = "qd_components_" + ServerUrls.getModUrl() + URL_PREFIX_NAME + "res/?download&res_path=" + URLEncoder.encode(resPath, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return abs_pic_path;
    }

    /**
     * 获取HX TV列表
     */
    public void getTVList(NetCallback<TVList, String> listener) {
        // The position is read from LocationEngine at call time, and a null longitude or latitude
        // is sent as "0".
        setRequestUrlPrefix(URL_PREFIX_NAME + "res/?list"
                + "&lng=" + (LocationEngine.getInstance().longitude == null ? "0" : LocationEngine.getInstance().longitude.toString())
                + "&lat=" + (LocationEngine.getInstance().latitude == null ? "0" : LocationEngine.getInstance().latitude.toString()));
        setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener<TVList, String>(listener, TVList.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * 获取某个用户的HX TV列表
     */
    public void getUserTVList(String jid, int cursor, int count, NetCallback<TVList, String> listener) {
        // cursor is sent as tvid and count as limit; jid is placed in the path exactly as given.
        setRequestUrlPrefix(URL_PREFIX_NAME + "user/" + jid + "?reslist&tvid=" + cursor + "&limit=" + count);
        setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener<TVList, String>(listener, TVList.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * 删除一条hx消息
     */
    public void deleteTV(int tvId, NetCallback<TVResult, String> listener) {
        // Sends a DELETE to "res/{tvId}" and parses the reply into TVResult.
        setRequestUrlPrefix(URL_PREFIX_NAME + "res/" + tvId);
        setRequestMethod(HttpRequest.RequestMethod.HTTP_DELETE);
        setOnNetworkListener(new CommonNetWorkListener<TVResult, String>(listener, TVResult.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * 给hxTV点赞
     */
    public void priseTV(int tvId, NetCallback<TVResult, String> listener) {
        // A like is a POST to "res/{tvId}?good", and the reply is parsed into TVResult.
        setRequestUrlPrefix(URL_PREFIX_NAME + "res/" + tvId + "?good");
        setRequestMethod(HttpRequest.RequestMethod.HTTP_POST);
        setOnNetworkListener(new CommonNetWorkListener<TVResult, String>(listener, TVResult.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * 记录访问的这条hxTV数据
     */
    public void visitTV(int tvId, NetCallback<Boolean, String> listener) {
        // Records a visit with a POST; the reply is read only as a Boolean.
        setRequestUrlPrefix(URL_PREFIX_NAME + "res/"+String.valueOf(tvId) + "?visit");
        setRequestMethod(HttpRequest.RequestMethod.HTTP_POST);
        setOnNetworkListener(new BooleanNetWorkListener(listener));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * Fetches the TV settings with a GET on "res/?config" and parses them into TVConfigResult.
     */
    public void getTVConfigInfo(NetCallback<TVConfigResult, String> listener) {
        setRequestUrlPrefix(URL_PREFIX_NAME + "res/?config");
        setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener<TVConfigResult, String>(listener, TVConfigResult.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }
}
