/*
 * Builds and sends the bbs component's HTTP requests for organisations, departments, subjects and
 * replies, votes, file uploads, ads and tokens, all against the module server URL. Each public
 * request method writes a relative URL prefix, an HTTP method and, where needed, query parameters
 * or a JSON body onto this same object. It then attaches a listener built from the caller's
 * NetCallback and hands the object itself to the SimpleHttpClient singleton. Because the settings
 * live on the instance, fields a method does not set keep whatever an earlier call on the same
 * object left there. Uploads run in two steps: a signing request keyed by the file's MD5, then the
 * transfer through a lazily created FileRequestData. QueueUploader repeats those two steps over a
 * list of paths, and the static getPicUrl builders only return URLs without sending anything.
 */
package com.lorvelix.components.bbs.model.net;

import android.text.TextUtils;
import android.util.Log;

import com.lorvelix.callback.ProgressListener;
import com.lorvelix.components.bbs.model.net.data.ADResult;
import com.lorvelix.components.bbs.model.net.data.BBSCountInfo;
import com.lorvelix.components.bbs.model.net.data.CreateDeptResult;
import com.lorvelix.components.bbs.model.net.data.CreateOrgResult;
import com.lorvelix.components.bbs.model.net.data.CreateSubjectRequest;
import com.lorvelix.components.bbs.model.net.data.CreateSubjectResult;
import com.lorvelix.components.bbs.model.net.data.DeptListResult;
import com.lorvelix.components.bbs.model.net.data.EntryResult;
import com.lorvelix.components.bbs.model.net.data.JoinOrgResult;
import com.lorvelix.components.bbs.model.net.data.OrgListResult;
import com.lorvelix.components.bbs.model.net.data.ReplyResult;
import com.lorvelix.components.bbs.model.net.data.SubjectDetailResult;
import com.lorvelix.components.bbs.model.net.data.SubjectListResult;
import com.lorvelix.components.bbs.model.net.data.Token;
import com.lorvelix.components.bbs.model.net.data.TopTenListResult;
import com.lorvelix.components.bbs.model.net.data.UploadFileMd5Result;
import com.lorvelix.components.bbs.model.net.data.UserDetailResult;
import com.lorvelix.components.bbs.model.net.data.UserStateResult;
import com.lorvelix.components.bbs.model.net.data.VoteInfo;
import com.lorvelix.components.common.network.BooleanNetWorkListener;
import com.lorvelix.components.common.network.CommonNetWorkListener;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.group.LocationEngine;
import com.lorvelix.network.http.SimpleHttpClient;
import com.lorvelix.network.http.data.BaseRequest;
import com.lorvelix.network.http.request.HttpRequest.RequestMethod;
import com.lorvelix.qdapp.ServerUrls;
import com.lorvelix.task.TaskCallback;
import com.lorvelix.utils.Base64Encoder;
import com.lorvelix.utils.ByteUtils;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求类
 */
public class RequestData extends BaseRequest {
    /**
     * Relative prefix that the endpoints here put before their own segment; getMedals spells the
     * same text out literally, getRealADUrl uses api/interface/ instead, and the static getPicUrl
     * builders insert it after the module URL.
     */
    private static final String URL_PREFIX_NAME = "api/network/";

    /**
     * Read once when the class loads; the static block below creates the directory if it is
     * missing.
     */
    private static String PATH = FileUtils.getAppDirPath();

    static {
        // The boolean returned by mkdirs is ignored, so a directory that cannot be created goes
        // unreported here.
        File file = new File(PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Marks the object as a component request and sets the module server URL as the base, so every
     * endpoint method only needs to supply the relative prefix appended to it.
     */
    public RequestData() {
        super();
        setIsComponentRequest(true);
        setRequestUrl(ServerUrls.getModUrl());
    }

    /**
     * GET org?entry with no parameters or body; the listener is given EntryResult as the success
     * type and String as the failure type.
     */
    public void entry(final NetCallback<EntryResult, String> callback) {
        setRequestUrlPrefix(URL_PREFIX_NAME + "org?entry");
        setRequestMethod(RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener(callback, EntryResult.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * Sends the current LocationEngine coordinates as lng then lat, an order the LinkedHashMap
     * keeps; a null coordinate is sent as "0", so without a location fix the query is lng=0&lat=0.
     */
    public void getNearOrgs(final NetCallback<OrgListResult, String> callback) {
        setRequestUrlPrefix(URL_PREFIX_NAME + "org");
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        Double longitude = LocationEngine.getInstance().longitude;
        Double latitude = LocationEngine.getInstance().latitude;
        params.put("lng", longitude == null ? String.valueOf(0) : String.valueOf(longitude));
        params.put("lat", latitude == null ? String.valueOf(0) : String.valueOf(latitude));
        setRequestParams(params);
        setRequestMethod(RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener(callback, OrgListResult.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * 搜索组织
     * @param orgName 组织名
     */
    public void searchOrgs(String orgName, final NetCallback<OrgListResult, String> callback) {
        // Parameters go out in insertion order: search with a null value, then query with the
        // name, then the fixed org_type 11.
        setRequestUrlPrefix(URL_PREFIX_NAME + "org");
        setRequestMethod(RequestMethod.HTTP_GET);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("search", null);
        params.put("query", orgName);
        params.put("org_type", "11");
        setRequestParams(params);
        setOnNetworkListener(new CommonNetWorkListener(callback, OrgListResult.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * PUT with no body; apply is concatenated into the path as-is, e.g. "42" gives org/42?apply.
     */
    public void applyOrgs(String apply, final NetCallback<EntryResult, String> callback) {
        setRequestUrlPrefix(URL_PREFIX_NAME + "org/" + apply + "?apply");
        setRequestMethod(RequestMethod.HTTP_PUT);
        setOnNetworkListener(new CommonNetWorkListener(callback, EntryResult.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * The JSON body holds city_id, cname, lat, lng and org_type 11, with the coordinates as
     * strings ("0" when LocationEngine has none); if a put throws, setRequestBody is skipped and
     * the request is still executed.
     */
    public void createOrgs(String cityId, String name, final NetCallback<CreateOrgResult, String> callback) {
        setRequestUrlPrefix(URL_PREFIX_NAME + "org/");
        setRequestMethod(RequestMethod.HTTP_PUT);
        JSONObject jo = new JSONObject();
        try {
            jo.put("city_id", cityId);
            jo.put("cname", name);
            Double longitude = LocationEngine.getInstance().longitude;
            Double latitude = LocationEngine.getInstance().latitude;
            jo.put("lat", latitude == null ? String.valueOf(0) : String.valueOf(latitude));
            jo.put("lng", longitude == null ? String.valueOf(0) : String.valueOf(longitude));
            jo.put("org_type", "11");
            setRequestBody(jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setOnNetworkListener(new CommonNetWorkListener(callback, CreateOrgResult.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * The boolean becomes the string "1" or "0" in the result field; the body is set after the
     * try, so it would go out as {} if the put had thrown.
     */
    public void joinOrgs(String orgId, boolean supprot, final NetCallback<JoinOrgResult, String> callback) {
        setRequestUrlPrefix(URL_PREFIX_NAME + "org/" + orgId + "?join");
        setRequestMethod(RequestMethod.HTTP_PUT);
        JSONObject jo = new JSONObject();
        try {
            jo.put("result", supprot ? "1" : "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setRequestBody(jo.toString());
        setOnNetworkListener(new CommonNetWorkListener(callback, JoinOrgResult.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * GET org/{orgId}?deptlist; the organisation is selected by the path alone.
     */
    public void getDepartments(final String orgId, final NetCallback<DeptListResult, String> callback) {
        setRequestUrlPrefix(URL_PREFIX_NAME + "org/" + orgId + "?deptlist");
        setRequestMethod(RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener(callback, DeptListResult.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * PUT to the organisation's ?dept endpoint with the new name as dept_cname; as in createOrgs,
     * a failed put leaves the body unset.
     */
    public void createDepartment(final String orgId, String deptName, final NetCallback<CreateDeptResult, String> callback) {
        setRequestUrlPrefix(URL_PREFIX_NAME + "org/" + orgId + "?dept");
        setRequestMethod(RequestMethod.HTTP_PUT);
        JSONObject jo = new JSONObject();
        try {
            jo.put("dept_cname", deptName);
            setRequestBody(jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setOnNetworkListener(new CommonNetWorkListener(callback, CreateDeptResult.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * POST with no body; the chosen department travels only as the path segment of
     * user/{deptId}?dept.
     */
    public void setMyDepartment(String deptId, final NetCallback<UserStateResult, String> callback) {
        setRequestUrlPrefix(URL_PREFIX_NAME + "user/" + deptId + "?dept");
        setRequestMethod(RequestMethod.HTTP_POST);
        setOnNetworkListener(new CommonNetWorkListener(callback, UserStateResult.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * The whole query is concatenated into the prefix rather than passed as params: time is sent
     * as bbsid and userId as order, e.g. org "3", dept "7", time "100", limit 20, userId "u" gives
     * bbs/3/7/?list&bbsid=100&limit=20&order=u.
     */
    public void getSubjects(String orgId, String deptId, String time, int limit, String userId, final NetCallback<SubjectListResult, String> callback) {
        setRequestUrlPrefix(URL_PREFIX_NAME + "bbs/" + orgId + "/" + deptId + "/?list&bbsid="+time+"&limit="+limit+"&order="+userId);
        setRequestMethod(RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener(callback, SubjectListResult.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * Same list path as getSubjects but with listnew, and version goes out as bbsid; no order
     * parameter is added.
     */
    public void getNewSubjects(String orgId, String deptId, String version, int limit, final NetCallback<SubjectListResult, String> callback) {
        setRequestUrlPrefix(URL_PREFIX_NAME + "bbs/" + orgId + "/" + deptId + "/" + "?listnew&bbsid=" + version + "&limit=" + limit);
        setRequestMethod(RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener(callback, SubjectListResult.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * Pages by numeric offset rather than by a bbsid anchor, e.g. offset 40 and limit 20 give
     * ?listhot&offset=40&limit=20.
     */
    public void getHotSubjects(String orgId, String deptId, int offset, int limit, final NetCallback<SubjectListResult, String> callback) {
        setRequestMethod(RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener(callback, SubjectListResult.class, String.class));
        setRequestUrlPrefix(URL_PREFIX_NAME + "bbs/" + orgId + "/" + deptId + "/?listhot&offset="+offset+"&limit="+limit);
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * The date is optional: TextUtils.isEmpty treats null and "" alike, so orgId 5 with no date
     * gives bbs/5/?hot, while a date adds &date=...
     */
    public void getTopTenSubjects(int orgId, String date, final NetCallback<TopTenListResult, String> callback) {
        Log.w("viewholder","getTopTenSubjects"+orgId+"::"+date+"::");
        setRequestMethod(RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener(callback, TopTenListResult.class, String.class));
        setRequestUrlPrefix(URL_PREFIX_NAME + "bbs/" + orgId + "/?hot"+(TextUtils.isEmpty(date)?"":("&date="+date)));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * Pages the comments from an anchor reply: replyid picks the starting reply and limit caps how
     * many come back.
     */
    public void getSubjectDetailAndCommentsByReplyId(int bbsid, int orgid, int subjectId, int replyid, int limit, final NetCallback<SubjectDetailResult, String> callback) {
        setRequestUrlPrefix(URL_PREFIX_NAME + "bbs/" + bbsid + "/" + orgid + "/" + subjectId + "/?info&replyid=" + replyid + "&limit=" + limit);
        setRequestMethod(RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener(callback, SubjectDetailResult.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * Same info endpoint as the reply-id variant, but pages by numeric offset instead of an anchor
     * reply.
     */
    public void getSubjectDetailAndCommentsByOffest(int bbsid, int orgid, int subjectId, int offest, int limit, final NetCallback<SubjectDetailResult, String> callback) {
        setRequestUrlPrefix(URL_PREFIX_NAME + "bbs/" + bbsid + "/" + orgid + "/" + subjectId + "/?info&offset=" + offest + "&limit=" + limit);
        setRequestMethod(RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener(callback, SubjectDetailResult.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * Gson serialises the whole request object as the body, so the JSON field names come from
     * CreateSubjectRequest's fields.
     */
    public void createSubject(final String orgId, String deptId, final CreateSubjectRequest request, final NetCallback<CreateSubjectResult, String> callback) {
        setRequestUrlPrefix(URL_PREFIX_NAME + "bbs/" + orgId + "/" + deptId + "/");
        setRequestMethod(RequestMethod.HTTP_PUT);
        Gson gson = new Gson();
        String s = gson.toJson(request);
        setRequestBody(s);
        setOnNetworkListener(new CommonNetWorkListener(callback, CreateSubjectResult.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * Delegates with an empty name and reply id 0, so replyReply adds neither at_jid nor
     * at_replyid and the reply targets the subject itself.
     */
    public void replySubject(int bbsid, int orgid, int subjectId, String reply, final NetCallback<ReplyResult, String> callback) {
        replyReply(bbsid, orgid, subjectId, reply, "", 0, callback);
    }

    /**
     * The body always carries content plus lng and lat as strings ("0" when there is no location);
     * the mention fields are optional and added only when their guard passes.
     */
    public void replyReply(int orgId, int bbsId, int subjectId, String reply, String sername, int replyId, final NetCallback<ReplyResult, String> callback) {
        setRequestUrlPrefix(URL_PREFIX_NAME + "bbs/" + orgId + "/" + bbsId + "/" + subjectId + "/?reply");
        setRequestMethod(RequestMethod.HTTP_PUT);
        JSONObject jo = new JSONObject();
        try {
            jo.put("content", reply);
            Double longitude = LocationEngine.getInstance().longitude;
            Double latitude = LocationEngine.getInstance().latitude;
            jo.put("lng", longitude == null ? String.valueOf(0) : String.valueOf(longitude));
            jo.put("lat", latitude == null ? String.valueOf(0) : String.valueOf(latitude));
            // An empty or null sername leaves at_jid out entirely rather than sending an empty
            // value.
            if (!TextUtils.isEmpty(sername)) {
                jo.put("at_jid", sername);
            }
            // Only a positive id is sent, so 0 (the value replySubject passes) or a negative id
            // produces no at_replyid.
            if(replyId > 0) {
                jo.put("at_replyid", replyId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setRequestBody(jo.toString());
        setOnNetworkListener(new CommonNetWorkListener(callback, ReplyResult.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * POST with no body; the chosen option's voteid is the last path segment, and
     * BooleanNetWorkListener reports the outcome to the callback as a Boolean.
     */
    public void voteSubject(int orgId, int bbsId, int subjectId, int voteid, final NetCallback<Boolean, String> callback) {
        setRequestUrlPrefix(URL_PREFIX_NAME + "bbs/" + orgId + "/" + bbsId + "/" + subjectId + "/" + voteid + "/?vote");
        setRequestMethod(RequestMethod.HTTP_POST);
        setOnNetworkListener(new BooleanNetWorkListener(callback));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * support is sent as a string, e.g. 1 becomes {"good":"1"}; the target subject is given by the
     * path.
     */
    public void commentSubject(int orgId, int bbsId, int subjectId, int support, final NetCallback<Boolean, String> callback) {
        setRequestUrlPrefix(URL_PREFIX_NAME + "bbs/" + orgId + "/" + bbsId + "/" + subjectId + "/?good");
        setRequestMethod(RequestMethod.HTTP_POST);
        JSONObject jo = new JSONObject();
        try {
            jo.put("good", "" + support);
            setRequestBody(jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setOnNetworkListener(new BooleanNetWorkListener(callback));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * Same body as commentSubject, but the extra replyId segment points the ?good request at one
     * reply.
     */
    public void commentComment(int orgId, int bbsId, int subjectId, int replyId, int support, final NetCallback<Boolean, String> callback) {
        setRequestUrlPrefix(URL_PREFIX_NAME + "bbs/" + orgId + "/" + bbsId + "/" + subjectId + "/" + replyId + "/?good");
        setRequestMethod(RequestMethod.HTTP_POST);
        JSONObject jo = new JSONObject();
        try {
            jo.put("good", "" + support);
            setRequestBody(jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setOnNetworkListener(new BooleanNetWorkListener(callback));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * DELETE on the subject path with no query flag and no trailing slash.
     */
    public void deleteSubject(int orgId, int bbsId, int subjectId, final NetCallback<Boolean, String> callback) {
        setRequestUrlPrefix(URL_PREFIX_NAME + "bbs/" + orgId + "/" + bbsId + "/" + subjectId);
        setRequestMethod(RequestMethod.HTTP_DELETE);
        setOnNetworkListener(new BooleanNetWorkListener(callback));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * DELETE on the reply path; ReplyId is the last segment after the subject id.
     */
    public void deleteComment(int orgId, int bbsId, int subjectId, int ReplyId, final NetCallback<Boolean, String> callback) {
        setRequestUrlPrefix(URL_PREFIX_NAME + "bbs/" + orgId + "/" + bbsId + "/" + subjectId + "/" + ReplyId);
        setRequestMethod(RequestMethod.HTTP_DELETE);
        setOnNetworkListener(new BooleanNetWorkListener(callback));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * Helper that performs the actual byte transfer; uploadFile and getFileRequestData both create
     * it on first use and reuse it afterwards.
     */
    FileRequestData mFileData;

    /**
     * The MD5 digest is computed once and used twice: hex-encoded as the resource name in the
     * path, and Base64-encoded (the RFC 1864 Content-MD5 form) as rfc1864_md5, which is
     * URL-encoded because Base64 can contain +, / and =. The JVM always supports UTF-8, so the
     * catch is not expected to run.
     */
    public void uploadFileSign(String bucketKey, String path, String contentType, final NetCallback<UploadFileMd5Result, String> callback) {
        byte[] file = ByteUtils.getFileMd5(path);
        try {
            setRequestUrlPrefix(URL_PREFIX_NAME + "res/" + bucketKey + "/" + ByteUtils.toHexString(file)
                    + "?sign" + "&content_type=" + URLEncoder.encode(contentType, "utf-8")
                    + "&rfc1864_md5=" + URLEncoder.encode(Base64Encoder.encode(file), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        setRequestMethod(RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener(callback, UploadFileMd5Result.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * Chains two requests: the sign call on this object, then, on success, the transfer through
     * mFileData using the upload_url, verb and headers that the sign result carries. The caller
     * receives the sign result only once the transfer reports true. A false result or a transfer
     * failure becomes onFailed with an "upload failed" message, and a sign failure becomes "upload
     * Sign failed " followed by the error text.
     */
    public void uploadFile(final String bucketKey, final String path, final String contentType
            , final NetCallback<UploadFileMd5Result, String> callback, final ProgressListener listener) {
        LogUtil.verbose(TAG, "uploadFile");
        uploadFileSign(bucketKey, path, contentType, new NetCallback<UploadFileMd5Result, String>() {
            @Override
            public void onSuccess(final UploadFileMd5Result data) {
                LogUtil.verbose(TAG, "uploadFileSign-onSuccess");
                // Same lazy creation as getFileRequestData, so repeated uploads reuse one
                // FileRequestData.
                if (mFileData == null) {
                    mFileData = new FileRequestData();
                }
                mFileData.uploadFile(data.upload_url, data.verb, path, data.headers
                        , new NetCallback<Boolean, String>() {
                            @Override
                            public void onSuccess(Boolean uploaded) {
                                if (uploaded) {
                                    callback.onSuccess(data);
                                } else {
                                    callback.onFailed("upload failed");
                                }
                            }

                            @Override
                            public void onFailed(String obj) {
                                callback.onFailed("upload failed" + obj);
                            }
                        }, listener);
            }

            @Override
            public void onFailed(String obj) {
                LogUtil.verbose(TAG, "uploadFileSign-onFailed");
                callback.onFailed("upload Sign failed " + obj);
            }
        });
    }

    /**
     * Uploads every path as image/png into the bucket named by bbsId, one at a time, and reports
     * the resulting resource paths in input order; the passed list is consumed as it goes.
     */
    public void uploadPhotos(List<String> paths, String bbsId, final NetCallback<ArrayList<String>, String> callback) {
        new QueueUploader(paths, bbsId, callback).start();
    }

    /**
     * Serves as its own callback so that each finished upload starts the next: onSuccess records
     * res_path and removes the next path, and delivers the collected list once none remain.
     * Example: paths [a, b] upload a, then b, then report [res_a, res_b]. The first failure is
     * passed straight to the caller and stops the queue, and the results gathered so far are not
     * delivered.
     */
    private class QueueUploader implements NetCallback<UploadFileMd5Result, String> {
        public List<String> paths;
        public NetCallback<ArrayList<String>, String> callback;
        public ArrayList<String> results;
        private String mOrgId;

        public QueueUploader(List<String> paths, String bbsId, NetCallback<ArrayList<String>, String> callback) {
            this.callback = callback;
            this.paths = paths;
            this.mOrgId = bbsId;
            // Sized to the initial path count, which is the most results the queue can collect.
            results = new ArrayList<String>(paths.size());
        }

        /**
         * Needs a non-empty, modifiable list: remove(0) throws IndexOutOfBoundsException on an
         * empty list and UnsupportedOperationException on an unmodifiable one, before any request
         * is made.
         */
        public void start() {
            LogUtil.verbose(TAG, "QueueUploader - start");
            // A null progress listener is passed, so photo uploads report no progress.
            uploadFile("" + mOrgId, paths.remove(0), "image/png", this, null);
        }

        @Override
        public void onSuccess(UploadFileMd5Result obj) {
            results.add(obj.res_path);
            // The list shrinks by one per upload, so it reaches zero exactly when the last file
            // has succeeded.
            if (paths.size() > 0)
                uploadFile("" + mOrgId, paths.remove(0), "image/png", this, null);
            else
                callback.onSuccess(results);
        }

        @Override
        public void onFailed(String obj) {
            callback.onFailed(obj);
        }
    }

    /**
     * The orgId argument goes out as the bbsid query value, e.g. 9 and limit 20 give
     * user/?mybbs&bbsid=9&limit=20.
     */
    public void getMySubjects(int orgId, int limit, NetCallback<SubjectListResult, String> callback) {
        setRequestUrlPrefix(URL_PREFIX_NAME + "user/?mybbs&bbsid="+orgId+"&limit="+limit);
        setRequestMethod(RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener(callback, SubjectListResult.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * Pages the subjects the user replied to by offset and limit; no organisation is sent.
     */
    public void getMyReplySubjects(int offset, int limit, NetCallback<SubjectListResult, String> callback) {
        setRequestUrlPrefix(URL_PREFIX_NAME + "user/?myreplybbs&offset="+offset+"&limit="+limit);
        setRequestMethod(RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener(callback, SubjectListResult.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    //获取投票详情
    public void getVoteInfo(String orgId, String bbsId, String subjectId
            , String voteId, int limit, NetCallback<VoteInfo, String> callback) {
        // The prefix stops at the subject id, and the query comes from the params in order:
        // voteinfo with a null value, then voteid, then limit as a string.
        setRequestUrlPrefix(URL_PREFIX_NAME + "bbs/" + orgId + "/" + bbsId + "/" + subjectId);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("voteinfo", null);
        params.put("voteid", voteId);
        params.put("limit", String.valueOf(limit));
        setRequestParams(params);
        setRequestMethod(RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener(callback, VoteInfo.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * jid and orgId are concatenated into the path and query without encoding, e.g. jid "a" and 3
     * give user/a?medal&orgid=3.
     */
    public void getMedals(String jid, int orgId, NetCallback<UserDetailResult, String> callback) {
        setRequestUrlPrefix("api/network/user/" + jid + "?medal&orgid=" + orgId);
        setRequestMethod(RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener(callback, UserDetailResult.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }
    /**
     * GET with no parameters; the counts come back as BBSCountInfo through the listener.
     */
    public void getMyBBSCount(NetCallback<BBSCountInfo, String> callback) {
        setRequestUrlPrefix(URL_PREFIX_NAME + "user/?mybbscount");
        setRequestMethod(RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener(callback, BBSCountInfo.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * Returns the shared transfer helper, creating it on the first call exactly as uploadFile
     * does.
     */
    private FileRequestData getFileRequestData() {
        if (mFileData == null) {
            mFileData = new FileRequestData();
        }
        return mFileData;
    }

    /**
     * 缩略图地址
     * @param url 图片资源路径
     * @param newWidth 缩放宽
     * @param newHeight 缩放高
     * @param ratio 压缩比（size 参数中的 Q）
     * @param extension 返回的图片后缀
     */
    public static String getPicUrl(String url, int newWidth
            , int newHeight, int ratio, String extension) {
        // Builds a thumbnail URL without sending a request, e.g. url "x/y.png", 200, 100, 80,
        // "jpg" gives res_path=x%2Fy.png and size=200w_100h_80Q.jpg. On an encoding error the
        // result is "" rather than a partial URL.
        String picUrl = "";
        try {
            // The size value is URL-encoded along with res_path, so an extension containing
            // reserved characters cannot break the query.
            picUrl = "qd_components_" + ServerUrls.getModUrl() + URL_PREFIX_NAME + "res/?thumbnail" + "&res_path=" + URLEncoder.encode(url, "utf-8")
                    + "&size=" + URLEncoder.encode(newWidth + "w_" + newHeight + "h_" + ratio + "Q." + extension, "utf-8");
        } catch (UnsupportedEncodingException e) {
            picUrl = "";
            e.printStackTrace();
        }
        return picUrl;
    }

    /**
     * Same scheme as the thumbnail builder but with ?download and no size, so it addresses the
     * full resource; returns "" on an encoding error.
     */
    public static String getPicUrl(String res_path) {
        String picUrl = "";
        try {
            picUrl = "qd_components_" + ServerUrls.getModUrl() + URL_PREFIX_NAME + "res/?download&" + "res_path=" + URLEncoder.encode(res_path, "utf-8");
        } catch (UnsupportedEncodingException e) {
            picUrl = "";
            e.printStackTrace();
        }
        return picUrl;
    }

    /**
     * adformat and versionCode form one path segment joined by an underscore, e.g. 2 and 105 give
     * ad/2_105/?adlist.
     */
    public void getAD(int adformat, int versionCode, final NetCallback<ADResult, String> callback) {
        setRequestUrlPrefix(URL_PREFIX_NAME + "ad/" + adformat + "_" + versionCode + "/?adlist");
        setRequestMethod(RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener(callback, ADResult.class, String.class));
        SimpleHttpClient.getInstance().execute(this);

    }

    /**
     * Reads the key and click URL from the ad and delegates to the string overload.
     */
    public void getRealADUrl(ADResult.AD ad, final NetCallback<String, String> callback) {
        getRealADUrl(ad.adKey, ad.clickUrl, callback);
    }

    /**
     * Runs as a download under api/interface/ and reports through a TaskCallback instead of a
     * network listener. The task's success string goes to callback.onSuccess, and any failure
     * yields the fixed message "get location failed". Both key and clickUrl are URL-encoded so
     * that a full click URL travels as one query value.
     */
    public void getRealADUrl(String key, String clickUrl, final NetCallback<String, String> callback) {
        try {
            setRequestUrlPrefix("api/interface/"
                    + "redirect?"
                    + "key=" + URLEncoder.encode(key, "utf-8")
                    + "&url=" + URLEncoder.encode(clickUrl, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        setRequestMethod(RequestMethod.HTTP_GET);
        // This flag and the null progress listener stay on the instance; later methods here do not
        // reset them.
        setRequestIsDownload(true);
        setOnUpdateProgressListener(null);
        setOnTaskStatusListener(new TaskCallback<String, Void>() {
            @Override
            public void onTaskSuccess(String tag) {
                callback.onSuccess(tag);
            }

            @Override
            public void onTaskFailed(Void obj) {
                callback.onFailed("get location failed");
            }
        });
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * POST with no body; leaving the organisation is selected by ?quit on its path.
     */
    public void quitOrg(int orgid, final NetCallback<Boolean, String> callback) {
        setRequestUrlPrefix(URL_PREFIX_NAME + "org/" + orgid + "?quit");
        setRequestMethod(RequestMethod.HTTP_POST);
        setOnNetworkListener(new BooleanNetWorkListener(callback));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * The body is always {"have_token":0}, a number rather than a string and independent of any
     * caller state.
     */
    public void notifyHaveToken(int orgid, final NetCallback<Boolean, String> callback) {
        setRequestUrlPrefix(URL_PREFIX_NAME + "org/" + orgid + "?havetoken");
        setRequestMethod(RequestMethod.HTTP_POST);
        JSONObject jo = new JSONObject();
        try {
            jo.put("have_token", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setRequestBody(jo.toString());
        setOnNetworkListener(new BooleanNetWorkListener(callback));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * Gson serialises the Token as the whole PUT body, so its field names become the JSON keys.
     */
    public void createToken(String orgId, Token token, final NetCallback<Boolean, String> callback) {
        setRequestUrlPrefix(URL_PREFIX_NAME + "org/" + orgId + "?token");
        setRequestMethod(RequestMethod.HTTP_PUT);
        Gson gson = new GsonBuilder().create();
        String requestBody = gson.toJson(token);
        setRequestBody(requestBody);
        setOnNetworkListener(new BooleanNetWorkListener(callback));
        SimpleHttpClient.getInstance().execute(this);
    }
}
