/*
 * Builds and sends HTTP requests to the story service. Most methods reconfigure this same
 * instance: they set the URL prefix under api/story/, the HTTP method, optional query params or a
 * JSON body, and a listener that parses the response into a typed result with a String error. They
 * then hand the instance to the shared SimpleHttpClient. Because each call overwrites those
 * settings on this object, one instance should carry one request at a time. Comment and like
 * operations instead go through a fresh CommonRequestData. File downloads are cached on disk under
 * a name derived from the URL.
 */
package com.lorvelix.components.story.model.net;

import android.text.TextUtils;

import com.lorvelix.components.bbs.model.net.FileRequestData;
import com.lorvelix.components.common.network.BooleanNetWorkListener;
import com.lorvelix.components.common.network.CommonNetWorkListener;
import com.lorvelix.components.common.network.CommonRequestData;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.common.network.data.CommentListInfo;
import com.lorvelix.components.common.network.data.CommentResult;
import com.lorvelix.components.common.network.data.PriseUserList;
import com.lorvelix.components.story.model.net.data.ChannelChooseListInfo;
import com.lorvelix.components.story.model.net.data.ChannelListInfo;
import com.lorvelix.components.story.model.net.data.ChannelStoryList;
import com.lorvelix.components.story.model.net.data.SchoolChannelInfo;
import com.lorvelix.components.story.model.net.data.StoryDateIndex;
import com.lorvelix.components.story.model.net.data.StoryDetail;
import com.lorvelix.components.story.model.net.data.StoryIconInfo;
import com.lorvelix.components.story.model.net.data.StoryIndexHotInfo;
import com.lorvelix.components.story.model.net.data.StoryIndexInfo;
import com.lorvelix.components.story.model.net.data.StoryPublishData;
import com.lorvelix.components.story.model.net.data.StoryPublishResult;
import com.lorvelix.components.story.model.net.data.StoryRandomUser;
import com.lorvelix.components.story.model.net.data.StorySameUserList;
import com.lorvelix.components.story.model.net.data.StoryVariousUserList;
import com.lorvelix.components.story.model.net.data.StoryVisitorList;
import com.lorvelix.components.tv.utils.RecordUtils;
import com.lorvelix.group.MediaManager;
import com.lorvelix.network.http.SimpleHttpClient;
import com.lorvelix.network.http.data.BaseRequest;
import com.lorvelix.network.http.data.BoxFileRequest;
import com.lorvelix.network.http.request.HttpRequest;
import com.lorvelix.qdapp.ServerUrls;
import com.lorvelix.task.TaskCallback;
import com.lorvelix.utils.ByteUtils;
import com.lorvelix.utils.LogUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The constructor marks every request as a component request against the module base URL, so each
 * endpoint method only has to supply the path and query.
 */
public class StoryRequestData extends BaseRequest {

    /**
     * Path root joined to each prefix set below. For example, getStoryIndex ends up with
     * api/story/index.
     */
    private static final String URL_PREFIX_NAME = "api/story/";

    /**
     * Created lazily by getFileRequestData and kept for later downloads.
     */
    private FileRequestData mFileData;

    public StoryRequestData() {
        super();
        setIsComponentRequest(true);
        setRequestUrl( ServerUrls.getModUrl());
    }

    /**
     * Creates the file helper on first use, rooted at the story file directory, and returns the
     * same object afterwards.
     */
    public FileRequestData getFileRequestData(){
        if(mFileData == null){
            mFileData = new FileRequestData( RecordUtils.getStoryFilePath());
        }
        return mFileData;
    }


    /**
     * Serializes the publish data with Gson into the request body and sends it as a PUT to
     * res/?publish. The serialized body is logged at verbose level.
     */
    public void publishStory(StoryPublishData mData, NetCallback<StoryPublishResult,String> listener){
        setRequestUrlPrefix(URL_PREFIX_NAME + "res/?publish");
        setRequestMethod(HttpRequest.RequestMethod.HTTP_PUT);
        String jsonBody = new Gson().toJson(mData);
        LogUtil.verbose(TAG, "publishStory-jsonBody : " + jsonBody);
        setRequestBody(jsonBody);

        setOnNetworkListener(new CommonNetWorkListener(listener, StoryPublishResult.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }


    /**
     * Resolves a story media URL to a local file. It first checks a cache file named from a digest
     * of the URL. On a cache hit it reports a file URI at once, without any network call.
     * Otherwise it asks MediaManager for the download URL, fetches the real location through a
     * BoxFileRequest, and downloads into the cache path.
     */
    public void downLoadFile302(Boolean forceUseThumb, String url, final NetCallback<String,String> listener, final FileRequestData.MediaCallback mediaCallback){
        final BoxFileRequest boxFileRequest = new BoxFileRequest();
        String localPath = RecordUtils.getStoryFilePath();

        String md5Str = "";
        try{
            md5Str = ByteUtils.digest(url);
            LogUtil.verbose(TAG, "md5Str:" + md5Str);
        }catch (Exception e){
            e.printStackTrace();
            if(listener != null) listener.onFailed("md5 failed");
        }
        // The cache name is plain string concatenation, so the story directory path must already
        // end in a separator for the file to land inside it.
        final String newPath = localPath + md5Str;

        if(new File(newPath).exists()){
            if(listener != null) listener.onSuccess("file://" + newPath);
            return;
        }

        String oriUrl =  MediaManager.getDownloadUrl(url, "moment");
        LogUtil.verbose("WTEST", "url: " + oriUrl);
        if(!forceUseThumb){
        }
        LogUtil.verbose(TAG, "StoryOriUrl: " + oriUrl);
        // The fetch yields a location string. On success that string becomes the download source.
        // On failure the listener receives "get location failed".
        boxFileRequest.fetchUrl(oriUrl, new TaskCallback<String, Void>() {
            @Override
            public void onTaskSuccess(String mString) {
                LogUtil.verbose("Story", mString);
                // Writes to the same digest-named path, so a later call with the same URL finds
                // the file in the existence check above.
                getFileRequestData().downloadFile(newPath, mString, null, listener,mediaCallback);
            }

            @Override
            public void onTaskFailed(Void mVoid) {
                if(listener != null) listener.onFailed("get location failed");
            }
        });
    }

    /**
     * Sends a GET to api/story/index with no params and parses the response into StoryIndexInfo.
     */
    public void getStoryIndex(NetCallback<StoryIndexInfo,String> listener){
        setRequestUrlPrefix(URL_PREFIX_NAME + "index");
        setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener(listener, StoryIndexInfo.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }



    /**
     * Requests the user's story list. The list key is put with a null value as a flag. The date is
     * added only when non-empty, and the LinkedHashMap keeps the params in insertion order.
     */
    public void getUserStoryList(String userId, String date, NetCallback<StorySameUserList,String> listener){
        setRequestUrlPrefix(URL_PREFIX_NAME + "user/" + userId);
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("list", null);
        if(!TextUtils.isEmpty(date)){
            params.put("date",date);
        }

        setRequestParams(params);
        setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener(listener, StorySameUserList.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }


    /**
     * Sends only one paging cursor: the date wins over the story id when both are given. The order
     * is -1 for earlier and 1 otherwise, and a limit is sent only when it is positive. For
     * example, earlier=true, limit=20 and a date with an id gives storylist, date, order=-1,
     * limit=20, with the id dropped.
     */
    public void getUserStoryListV2(String userId, String last_story_date, String last_story_id,boolean earlier, int limit, NetCallback<StorySameUserList,String> listener){
        setRequestUrlPrefix(URL_PREFIX_NAME + "v2/user/" + userId);
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("storylist",null);
        if (!TextUtils.isEmpty(last_story_date)) {
            params.put("date", last_story_date);
        } else if (!TextUtils.isEmpty(last_story_id)) {
            params.put("storyid", last_story_id);
        }
        if (earlier) {
            params.put("order", "-1");
        } else {
            params.put("order", "1");
        }
        if (limit > 0) {
            params.put("limit", String.valueOf(limit));
        }

        setRequestParams(params);
        setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener(listener, StorySameUserList.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * The query flag infov2 is written into the prefix string itself rather than through request
     * params.
     */
    public void getStoryDetailV2(String userId, String storyID, NetCallback<StoryDetail,String> listener){
        setRequestUrlPrefix(URL_PREFIX_NAME + "res/" + userId + "/" + storyID + "?infov2");
        setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);

        setOnNetworkListener(new CommonNetWorkListener(listener, StoryDetail.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * The sort argument is sent under the key limit, and both it and last_storyid are sent only
     * when last_storyid is non-empty. A first-page call therefore carries only the list flag.
     */
    public void getSchoolStoryList(String schoolID,String last_storyid, int sort, NetCallback<StoryVariousUserList,String> listener){
        setRequestUrlPrefix(URL_PREFIX_NAME + "school/" + schoolID);
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("list", null);

        if(!TextUtils.isEmpty(last_storyid)){
            params.put("last_storyid", last_storyid);
            params.put("limit", String.valueOf(sort));
        }

        setRequestParams(params);
        setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener(listener, StoryVariousUserList.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }


    /**
     * Sends a GET to res?hot. The flag is written into the prefix and the response is parsed into
     * StoryVariousUserList.
     */
    public void getHotStoryList(NetCallback<StoryVariousUserList,String> listener){
        setRequestUrlPrefix(URL_PREFIX_NAME + "res?hot");
        setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);

        setOnNetworkListener(new CommonNetWorkListener(listener, StoryVariousUserList.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }


    /**
     * Same shape as the hot list, but with the rand flag in the prefix.
     */
    public void getRandomStoryList( NetCallback<StoryVariousUserList,String> listener){

        setRequestUrlPrefix(URL_PREFIX_NAME + "res?rand");
        setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener(listener, StoryVariousUserList.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }




    /**
     * Uses the user path with a stat flag to request the date index. last_date is optional, but
     * limit is always sent, even when it is zero or negative. For example, limit 0 sends limit=0.
     */
    public void getDateIndex(String userId,String last_date,int limit, NetCallback<StoryDateIndex,String> listener){
        setRequestUrlPrefix(URL_PREFIX_NAME + "user/" + userId);
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("stat",null);
        if(!TextUtils.isEmpty(last_date)){
            params.put("last_date",last_date);
        }
        params.put("limit",String.valueOf(limit));
        setRequestParams(params);
        setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener(listener, StoryDateIndex.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }


    /**
     * Sends a DELETE to res/ with only the story id in the path. BooleanNetWorkListener reports
     * the outcome as a Boolean instead of a parsed object.
     */
    public void deleteStory(String storyID, NetCallback<Boolean,String> listener){
        setRequestUrlPrefix(URL_PREFIX_NAME + "res/" + storyID);
        setRequestMethod(HttpRequest.RequestMethod.HTTP_DELETE);
        setOnNetworkListener(new BooleanNetWorkListener(listener));
        SimpleHttpClient.getInstance().execute(this);
    }




    /**
     * Fetches the icon list from res?icon into StoryIconInfo.
     */
    public void getIconList(NetCallback<StoryIconInfo,String> listener){
        setRequestUrlPrefix(URL_PREFIX_NAME + "res?icon");
        setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener(listener, StoryIconInfo.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }


    /**
     * The older detail call: same path shape as getStoryDetailV2, but with the info flag.
     */
    public void getStoryDetail(String userID,String storyid, NetCallback<StoryDetail,String> listener){
        setRequestUrlPrefix(URL_PREFIX_NAME + "res/" + userID + "/" + storyid + "?info");
        setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);

        setOnNetworkListener(new CommonNetWorkListener(listener, StoryDetail.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }


    /**
     * Requests a random user from user?rand, parsed into StoryRandomUser.
     */
    public void getRandomUser(NetCallback<StoryRandomUser,String> listener){
        setRequestUrlPrefix(URL_PREFIX_NAME + "user?rand");
        setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener(listener, StoryRandomUser.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }



    /**
     * Delegates to a new CommonRequestData with the fixed object type code 20000005. The same code
     * is used by all five comment and like methods here. This instance's URL and method settings
     * are not touched.
     */
    public void comment(String userid, String objectid, String content, List<String > imges,  NetCallback<CommentResult,String> listener){

        CommonRequestData commonRequestData = new CommonRequestData();
        commonRequestData.publishComment(objectid, "20000005", userid, content, imges,listener);
    }


    /**
     * Passes refer_commentid and loadCount through unchanged, so paging of the comment list is
     * handled entirely by CommonRequestData.
     */
    public void getCommentList(String userid, String storyid,String refer_commentid,int loadCount, NetCallback<CommentListInfo,String> listener) {
        CommonRequestData commonRequestData = new CommonRequestData();
        commonRequestData.getCommentList(storyid, "20000005", userid, refer_commentid, loadCount, listener);
    }


    /**
     * Deletes a comment through CommonRequestData, using the same type code with the story id as
     * the object.
     */
    public void deleteComment(String userId,String storyid,String commentId, NetCallback<Boolean,String> listener){
        CommonRequestData commonRequestData = new CommonRequestData();
        commonRequestData.deleteComment(storyid, "20000005", userId, commentId, listener);
    }


    /**
     * Forwards the prise flag unchanged, with the same story type code.
     */
    public void prise(String userid, String storyid, boolean prise, NetCallback<Boolean,String> listener) {
        CommonRequestData commonRequestData = new CommonRequestData();
        commonRequestData.prise(storyid, "20000005", userid, prise, listener);
    }



    /**
     * Fetches the users attached to a story's prise entries through CommonRequestData.
     */
    public void getPriseList(String userid, String storyid, NetCallback<PriseUserList,String> listener) {
        CommonRequestData commonRequestData = new CommonRequestData();
        commonRequestData.getPriseList(storyid, "20000005", userid, listener);
    }


    /**
     * Adds page only when pageNum is zero or more. For example, 0 sends hot and page=0, while -1
     * sends only the hot flag.
     */
    public void getStoryIndexHot(int pageNum,NetCallback<StoryIndexHotInfo,String> listener){
        setRequestUrlPrefix(URL_PREFIX_NAME + "index");
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("hot",null);

        if(pageNum>=0){
            params.put("page",String.valueOf(pageNum));
        }
        setRequestParams(params);
        setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener(listener, StoryIndexHotInfo.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }




    /**
     * Requests a story's visitors using the visit flag in the prefix, with both the user id and
     * the story id in the path.
     */
    public void getStoryVisitor(String userid, String storyid, NetCallback<StoryVisitorList,String> listener){
        setRequestUrlPrefix(URL_PREFIX_NAME + "res/" + userid + "/" + storyid + "?visit");
        setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener(listener, StoryVisitorList.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }


    /**
     * Pages the school channel list in the same way as getStoryIndexHot: a negative pageNum omits
     * the page param.
     */
    public void getSchoolChannel(int pageNum,NetCallback<SchoolChannelInfo,String> listener){
        setRequestUrlPrefix(URL_PREFIX_NAME + "channel");
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("schools",null);

        if(pageNum>=0){
            params.put("page",String.valueOf(pageNum));
        }
        setRequestParams(params);
        setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener(listener, SchoolChannelInfo.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }


    /**
     * Fetches the channel list through the list flag in the prefix, with no params.
     */
    public void getChannelList(NetCallback<ChannelListInfo,String> listener){
        setRequestUrlPrefix(URL_PREFIX_NAME + "channel/?list");
        setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener(listener, ChannelListInfo.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }


    /**
     * Sends a GET to channel/?choose and parses the response into ChannelChooseListInfo.
     */
    public void getChannelChooseList( int pageNum, NetCallback<ChannelChooseListInfo,String> listener){
        setRequestUrlPrefix(URL_PREFIX_NAME + "channel/?choose");
        setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener(listener, ChannelChooseListInfo.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * Requests the newest stories in a channel. story_id is added as a cursor only when non-empty.
     */
    public void getChanelNewStory(String channelID,String storyid, NetCallback<ChannelStoryList,String> listener){
        setRequestUrlPrefix(URL_PREFIX_NAME + "channel/" + channelID);
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("newstory",null);
        if(!TextUtils.isEmpty(storyid)){
            params.put("story_id",storyid);
        }
        setRequestParams(params);
        setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener(listener, ChannelStoryList.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }



    /**
     * Requests a channel's hot stories. page is sent only when pageNum is zero or more.
     */
    public void getChanelHotStory(String channelID, int pageNum, NetCallback<ChannelStoryList,String> listener){
        setRequestUrlPrefix(URL_PREFIX_NAME + "channel/" + channelID);
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("hotstory",null);
        if(pageNum>=0){
            params.put("page",String.valueOf(pageNum));
        }
        setRequestParams(params);
        setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener(listener, ChannelStoryList.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }





}
