/*
 * Builds and sends the photo component's HTTP requests to the module server, and every path starts
 * with "api/photo/". Each request method stores its path, HTTP method, body or query parameters
 * and a response listener on this BaseRequest, then passes the object to SimpleHttpClient. Those
 * settings are therefore shared state of the instance. File transfers go through a FileRequestData
 * created on first use. uploadPhotos chains single uploads one at a time through QueenUploader.
 * The static getPicUrl overloads only build URL strings and send nothing.
 */
package com.lorvelix.components.photo.model.net;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.lorvelix.components.bbs.model.net.FileRequestData;
import com.lorvelix.components.bbs.model.net.data.UploadFileMd5Result;
import com.lorvelix.components.common.network.BooleanNetWorkListener;
import com.lorvelix.components.common.network.CommonNetWorkListener;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.photo.model.net.data.BlackList;
import com.lorvelix.components.photo.model.net.data.PhotoDetail;
import com.lorvelix.components.photo.model.net.data.PhotoFeed;
import com.lorvelix.components.photo.model.net.data.PhotoList;
import com.lorvelix.components.photo.model.net.data.PriseResult;
import com.lorvelix.components.photo.model.net.data.PublishPhotoData;
import com.lorvelix.components.photo.model.net.data.RankList;
import com.lorvelix.components.photo.model.net.data.RecommendTagInfo;
import com.lorvelix.network.http.SimpleHttpClient;
import com.lorvelix.network.http.data.BaseRequest;
import com.lorvelix.network.http.request.HttpRequest;
import com.lorvelix.qdapp.ServerUrls;
import com.lorvelix.utils.ByteUtils;
import com.lorvelix.utils.LogUtil;
import com.google.gson.Gson;
import com.tencent.mm.sdk.platformtools.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestData extends BaseRequest {

    private static final String URL_PREFIX_NAME = "api/photo/";

    /**
     * Every request from this object is flagged as a component request and is based on the module
     * server URL.
     */
    public RequestData() {
        setIsComponentRequest(true);
        setRequestUrl(ServerUrls.getModUrl());
    }

    private FileRequestData mFileData;
    /**
     * Created once per RequestData and reused by upload, download and the location lookups.
     */
    private FileRequestData getFileRequestData(){
        if (mFileData == null){
            mFileData = new FileRequestData();
        }
        return mFileData;
    }

    /**
     * 上传图片
     *
     * @param filePath             本地图片路径
     */
    public void uploadPhoto(String filePath,
                                NetCallback<UploadFileMd5Result, String> callback) {
        // The whole file is read into memory and always sent with the image/png content type,
        // whatever its actual format.
        byte[] fileData = ByteUtils.readFile(filePath);
        // Uploads go to res/?sign, and the res_path of the result is what QueenUploader collects.
        getFileRequestData().uploadFile(URL_PREFIX_NAME+"res/?sign",filePath,fileData,"image/png",callback,null);
    }

    /**
     * 队列上传图片
     */
    public void uploadPhotos(ArrayList<String> paths,NetCallback<ArrayList<String>,String> callback){
        // Each call makes its own uploader with its own results list.
        new QueenUploader(paths,callback).start();
    }

    /**
     * Uploads the paths strictly one after another and registers itself as the callback of each
     * single upload, so the next upload starts only when the previous one succeeds.
     */
    private class QueenUploader implements NetCallback<UploadFileMd5Result,String>{
        public ArrayList<String> paths;
        public NetCallback<ArrayList<String>,String> callback;
        public ArrayList<String> results;

        public QueenUploader(ArrayList<String> paths,NetCallback<ArrayList<String>,String> callback){
            this.callback = callback;
            // The caller's list is stored, not copied, and is emptied as uploads start.
            this.paths =  paths;
            results = new ArrayList<String>(paths.size());
        }

        public void start(){
            // paths must hold at least one entry; an empty list throws at get(0).
            Log.w("uploadFile", "upload-start:" + paths.get(0));
            // remove(0) both takes the next path and shrinks the list that onSuccess checks.
            uploadPhoto(paths.remove(0),this);
        }

        @Override
        public void onSuccess(UploadFileMd5Result data) {
            Log.w("uploadFile", "upload-success:" + data.res_path);
            // Results follow upload order: for paths a and b, a's res_path is added and b is
            // uploaded, then the callback receives both res_paths.
            results.add(data.res_path);
            if (paths.size() > 0){
                uploadPhoto(paths.remove(0), this);
            }else{
                callback.onSuccess(results);
            }
        }

        @Override
        public void onFailed(String err) {
            Log.w("uploadFile", "upload-fail:" + err);
            // The first failure ends the batch: paths not yet started stay in the list, and the
            // results collected so far are not passed on.
            callback.onFailed(err);
        }
    }

    /**
     * 发布图片
     *
     * @param publishPhotoData 发布图片信息
     */
    public void publishPhoto(PublishPhotoData publishPhotoData,NetCallback<PhotoFeed,String> callback) {
        // PUT with the Gson JSON of publishPhotoData as body, and the response is parsed as
        // PhotoFeed.
        setRequestUrlPrefix(URL_PREFIX_NAME + "res/?publish");
        setRequestMethod(HttpRequest.RequestMethod.HTTP_PUT);
        Gson gson = new Gson();
        String jsonBody = gson.toJson(publishPhotoData);
        LogUtil.verbose(TAG,"publishPhoto-jsonBody : " + jsonBody);
        setRequestBody(jsonBody);
        setOnNetworkListener(new CommonNetWorkListener(callback, PhotoFeed.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * 下载图片
     */
    public void downLoadPhoto(String picKey,NetCallback<String,String> callback){
        try {
            // The key is URL-encoded as UTF-8 so that slashes and spaces survive as one query
            // value; an encoding error is reported through the callback instead of thrown.
            String page = URL_PREFIX_NAME + "res/?download&res_path="+URLEncoder.encode(picKey,"utf-8");
            getFileRequestData().downloadFileByResPath(page, null, callback, null);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            callback.onFailed(e.getMessage());
        }
    }

    /**
     * 获取图片url
     */
    public void getPicUrl(String picKey,NetCallback<String,String> callback){
        try {
            String page = URL_PREFIX_NAME + "res/?download&res_path=" + URLEncoder.encode(picKey, "utf-8");
            // Uses the same download page as downLoadPhoto but hands it to getFileLocation.
            getFileRequestData().getFileLocation(page, null, callback);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            callback.onFailed(e.getMessage());
        }
    }

    /**
     * 直接获取url
     */
    public static String getPicUrl(String picKey){
        try {
            // Prefixes "qd_components_" to the full module URL, and returns "" when encoding
            // fails.
            return "qd_components_"+ServerUrls.getModUrl()+ URL_PREFIX_NAME + "res/?download&res_path=" + URLEncoder.encode(picKey, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getPicUrl(String picKey,int width,int height,int Q,String outFormat){
        try {
            // Dimensions of zero or less are left out, so width 200, height 0, Q 80 and jpg give
            // "200w_80Q.jpg", which is itself URL-encoded.
            String size = (width>0?width+"w_":"")+(height>0?height+"h_":"")+Q+"Q."+outFormat;
            return "qd_components_"+ServerUrls.getModUrl()+ URL_PREFIX_NAME + "res/?thumbnail&res_path="
                    + URLEncoder.encode(picKey, "utf-8")
                    +"&size="+URLEncoder.encode(size,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取图片缩略图url
     * @param width     目标图片宽
     * @param height    目标图片高
     * @param Q         质量
     * @param outFormat 输出格式比如：png,jpg
     */
    public void getThumbUrl(String picKey,int width,int height,int Q,String outFormat,NetCallback<String, String> callback){
        try {
            // Unlike the static overload, both dimensions are always written, so the same inputs
            // give "200w_0h_80Q.jpg".
            String size = width+"w_"+height+"h_"+Q+"Q."+outFormat;
            String page = URL_PREFIX_NAME + "res/?thumbnail&res_path="
                    + URLEncoder.encode(picKey, "utf-8")
                    +"&size="+URLEncoder.encode(size,"utf-8");
            getFileRequestData().getFileLocation(page, null, callback);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            callback.onFailed(e.getMessage());
        }
    }

    /**
     * 赞或者丑
     *
     * @param jid jid
     * @param group_id 组id
     * @param pic_id 图片id
     * @param tag 标签的txt
     */
    public void prisePhoto(boolean good,String jid,String group_id,String pic_id,String tag,NetCallback<PriseResult,String> callback) {
        // POST to res/jid/group_id/pic_id?good with a JSON body holding the good flag as "1" or
        // "0" and the tag text.
        setRequestMethod(HttpRequest.RequestMethod.HTTP_POST);
        // A null pic_id becomes an empty segment, so the path ends in group_id/?good rather than
        // containing null.
        if (TextUtils.isEmpty(pic_id)) {
            pic_id = "";
        }
        setRequestUrlPrefix(URL_PREFIX_NAME + "res/" + jid + "/" + group_id + "/" + pic_id + "?good");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("good", good?"1":"0");
            jsonObject.put("tag",tag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setRequestBody(jsonObject.toString());
        setOnNetworkListener(new CommonNetWorkListener(callback, PriseResult.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * 删除图片
     * @param group_id group_id
     */
    public void deletePhoto(String group_id,NetCallback<Boolean,String> callback) {
        // DELETE on the group's resource path, with the outcome reported through a Boolean
        // callback.
        setRequestUrlPrefix(URL_PREFIX_NAME + "res/"+group_id);
        setRequestMethod(HttpRequest.RequestMethod.HTTP_DELETE);
        setOnNetworkListener(new BooleanNetWorkListener(callback));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * 删除/更改标签
     */
    public void deleteTag(String groupId,String newTagId,String newTag,NetCallback<Boolean,String> callback){
        setRequestMethod(HttpRequest.RequestMethod.HTTP_DELETE);
        // An empty newTagId leaves a trailing slash after groupId; the tag key is added with a
        // null value, and tagname is added only when newTag is non-empty.
        String page = URL_PREFIX_NAME + "res/"+groupId+"/"+(TextUtils.isEmpty(newTagId)?"":newTagId);
        setRequestUrlPrefix(page);
        LinkedHashMap<String,String> params = new LinkedHashMap<String, String>();
        params.put("tag",null);
        if (!TextUtils.isEmpty(newTag)){
            params.put("tagname",newTag);
        }
        setRequestParams(params);
        setOnNetworkListener(new BooleanNetWorkListener(callback));
        SimpleHttpClient.getInstance().execute(this);

    }

    /**
     * 返回相册列表
     * @param lastGroupId 为空则为0
     * @param limit 显示条数
     */
    public void getFeed(String lastGroupId,int limit,NetCallback<PhotoFeed,String> callback){
        setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);
        setRequestUrlPrefix(URL_PREFIX_NAME);
        LinkedHashMap<String,String> params = new LinkedHashMap<String, String>();
        // LinkedHashMap keeps the parameter order feed, lastgroupid, limit; a null or empty
        // lastGroupId is sent as "0".
        params.put("feed",null);
        params.put("lastgroupid",TextUtils.isEmpty(lastGroupId)?"0":lastGroupId);
        params.put("limit",String.valueOf(limit));
        setRequestParams(params);
        setOnNetworkListener(new CommonNetWorkListener(callback,PhotoFeed.class,String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * 返回一组图片的详情
     */
    public void getDetail(String jid,String group_id,NetCallback<PhotoDetail,String> callback){
        setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);
        // GET res/jid/group_id?info, with the response parsed as PhotoDetail.
        setRequestUrlPrefix(URL_PREFIX_NAME + "res/"+jid+"/"+group_id+"?info");
        setOnNetworkListener(new CommonNetWorkListener(callback,PhotoDetail.class,String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * The lowercase name of each constant becomes the rank query key.
     */
    public static enum RankType{
        //周热
        WEEK,
        //月热
        MONTH,
        //总热
        TOTAL
    }

    /**
     * 返回排行榜
     */
    @SuppressLint("DefaultLocale")
    public void getRank(RankType rankType,NetCallback<RankList,String> callback){
        // WEEK gives api/photo/rank/?week; none of the names contains I, so locale-dependent
        // lowercasing cannot change them.
        setRequestUrlPrefix(URL_PREFIX_NAME+"rank/?"+rankType.toString().toLowerCase());
        setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener(callback,RankList.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * 加入黑名单
     */
    public void addBlackList(String jid,NetCallback<Boolean,String> callback){
        // addBlackList and delBlackList share this path and differ only in PUT versus DELETE.
        setRequestUrlPrefix(URL_PREFIX_NAME + "blacklist/" + jid);
        setRequestMethod(HttpRequest.RequestMethod.HTTP_PUT);
        setOnNetworkListener(new BooleanNetWorkListener(callback));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * 删除黑名单
     */
    public void delBlackList(String jid,NetCallback<Boolean,String> callback){
        setRequestUrlPrefix(URL_PREFIX_NAME+"blacklist/" + jid);
        setRequestMethod(HttpRequest.RequestMethod.HTTP_DELETE);
        setOnNetworkListener(new BooleanNetWorkListener(callback));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * 返回黑名单
     */
    public void getBlackList(NetCallback<BlackList,String> callback){
        // GET blacklist/?list, with the response parsed as BlackList.
        setRequestUrlPrefix(URL_PREFIX_NAME + "blacklist/?list");
        setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener(callback,BlackList.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * 返回相片列表
     */
    public void getPhotoList(String jid,String lastGroupId,int limit,NetCallback<PhotoList,String> callback){
        setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);
        setRequestUrlPrefix(URL_PREFIX_NAME);
        LinkedHashMap<String,String> params = new LinkedHashMap<String, String>();
        // Same paging parameters as getFeed, with list in place of feed and the jid as the second
        // parameter.
        params.put("list",null);
        params.put("jid",jid);
        params.put("lastgroupid",TextUtils.isEmpty(lastGroupId)?"0":lastGroupId);
        params.put("limit",String.valueOf(limit));
        setRequestParams(params);
        setOnNetworkListener(new CommonNetWorkListener(callback,PhotoList.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * 获取推荐tag
     */
    public void getRecommendTag(NetCallback<RecommendTagInfo,String> callback){
        // GET tag/?recommend, with the response parsed as RecommendTagInfo.
        setRequestUrlPrefix(URL_PREFIX_NAME + "tag/?recommend");
        setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener(callback, RecommendTagInfo.class,String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

}
