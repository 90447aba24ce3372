/*
 * Holds every setting of one HTTP call and turns the response into callbacks. Subclasses fill the
 * fields through the protected setters, HttpRequest reads them through the public getters, and
 * run() hands this object to its NetworkRequest. On a response, endRequest either reports to a
 * task listener (the 302 location or the 200 body), or stores and decodes the body, reading
 * result, reason, code and message, and then calls onRequestDone or onRequestError.
 * parseNetworkError handles transport failures. No field is reset between calls, so an instance
 * keeps the state of its last response.
 */
package com.lorvelix.network.http.data;

import android.text.TextUtils;

import com.lorvelix.callback.ProgressListener;
import com.lorvelix.callback.RequestListener2;
import com.lorvelix.network.http.request.HttpRequest;
import com.lorvelix.network.http.request.HttpResponse2;
import com.lorvelix.network.http.request.HttpException;
import com.lorvelix.network.http.request.NetworkRequest;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.qdapp.ServerUrls;
import com.lorvelix.task.TaskCallback;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.Rc4Cipher;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest {

    private static final String TAG_BASE = BaseRequest.class.getSimpleName();

    /**
     * This holds the runtime subclass name, so decode logs show, for example, AvatarRequest rather
     * than BaseRequest.
     */
    public String TAG = getClass().getSimpleName();

    /**
     * A contract for turning a downloaded stream and its declared length into a string result.
     */
    public static interface StreamParser {
        public String parse(InputStream in, long contentLength);
    }

    /**
     * Each instance owns its own NetworkRequest, which run() binds back to this object.
     */
    private final HttpRequest<? extends BaseRequest> mRequest = new NetworkRequest<BaseRequest>();

    private HttpRequest.RequestMethod mRequestMethod = null;
    /**
     * This defaults to the registration server URL until a subclass constructor calls
     * setRequestUrl.
     */
    private String mRequestUrl = ServerUrls.getRegUrl();
    private String mRequestUrlPrefix = null;
    private Map<String, String> mRequestHeaders = null;
    private LinkedHashMap<String, String> mRequestParams = null;
    private LinkedHashMap<String, String> mRequestBodyParams = null;
    private String mRequestBody = null;
    private boolean mIsComponentRequest = false;
    private boolean mIsAuth = false;
    private boolean mIsAddProtocolVersionParam = false;
    private boolean mIsRc4 = false;
    private String mRequestFileType = null;
    private String mImageNameForUri = null;
    private String mUploadFilePath = null;
    private byte[] mUploadBytes = null;
    private byte[] mResponseBytes = null;
    private String mResponseData = null;
    /**
     * Starts as "unknown" and is replaced by the response's "reason" or by HttpException's message
     * for an error code; getErrorMsg returns it.
     */
    private String mResponseDesc = "unknown";
    private int mErrCode;
    private String mErrMsg;
    private String mRc4Key;
    /**
     * This is set only by decodeResponseData from the body's "result" field; isResponseOk compares
     * it with "ok".
     */
    private String mResult;
    private boolean mIsDownload;
    public StreamParser mDownloadProxy;

    private boolean mUrlReWrite;
    private boolean mIsSyncUpload;
    private String mSyncUploadLocation;

    /**
     * Zero or negative makes HttpRequest.getTimeoutMillis fall back to 20000 ms.
     */
    private int mTimeoutMillis;

    private RequestListener2 mOnNetworkListener = null;
    private TaskCallback<String, Void> mOnTaskStatusListener = null;
    private ProgressListener mOnUpdateProgressListener = null;

    private String mClientId;
    private String mClientSecret;


    protected void setRequestMethod(HttpRequest.RequestMethod method) {
        mRequestMethod = method;
    }

    public HttpRequest.RequestMethod getRequestMethod() {
        return mRequestMethod;
    }

    protected void setRequestUrl(String url) {
        mRequestUrl = url;
    }

    public String getRequestUrl() {
        return mRequestUrl;
    }

    protected void setRequestUrlReWrite(boolean urlReWrite) {
        mUrlReWrite = urlReWrite;
    }

    public boolean getRequestUrlRewrite() {
        return mUrlReWrite;
    }

    protected void setRequestIsDownload(boolean isDownload) {
        mIsDownload = isDownload;
    }

    public boolean getRequestIsDownload() {
        return mIsDownload;
    }

    protected void setRequestIsSyncUpload(boolean isSyncUpload) {
        mIsSyncUpload = isSyncUpload;
    }

    public boolean getRequestIsSyncUpload() {
        return mIsSyncUpload;
    }

    protected void setRequestUrlPrefix(String urlPrefix) {
        mRequestUrlPrefix = urlPrefix;
    }

    public String getRequestUrlPrefix() {
        return mRequestUrlPrefix;
    }

    protected void setRequestHeaders(Map<String, String> headers) {
        mRequestHeaders = headers;
    }

    public Map<String, String> getRequestHeaders() {
        return mRequestHeaders;
    }

    protected void setRequestParams(LinkedHashMap<String, String> params) {
        mRequestParams = params;
    }

    public Map<String, String> getRequestParams() {
        return mRequestParams;
    }

    protected void setTimeout(int time){
        mTimeoutMillis = time;
    }

    public int getTimeout(){
        return mTimeoutMillis;
    }

    protected void setRequestBodyParams(LinkedHashMap<String, String> params) {
        mRequestBodyParams = params;
    }

    public Map<String, String> getRequestBodyParams() {
        return mRequestBodyParams;
    }

    protected void setRequestBody(String requestBody) {
        mRequestBody = requestBody;
    }

    public String getRequestBody() {
        return mRequestBody;
    }

    protected void setIsComponentRequest(boolean isComponentRequest) {
        mIsComponentRequest = isComponentRequest;
    }

    public boolean getIsComponentRequest() {
        return mIsComponentRequest;
    }

    /**
     * With both values set, setResponseData keeps the raw body text instead of decoding it. If
     * either value is empty, getAppConfig returns null and decoding stays on.
     */
    protected void setAppConfig(String clientId, String clientSecret) {
        mClientId = clientId;
        mClientSecret = clientSecret;
    }

    public String[] getAppConfig() {
        if (TextUtils.isEmpty(mClientId) || TextUtils.isEmpty(mClientSecret)) {
            return null;
        } else {
            return new String[]{mClientId, mClientSecret};
        }
    }

    /**
     * True makes buildUrl omit the pt/dt/av query, and makes endRequest accept a 200 or 201
     * response without checking result.
     */
    protected void setNotAuthRequest(boolean auth) {
        mIsAuth = auth;
    }

    public boolean getNotAuthRequest() {
        return mIsAuth;
    }

    protected void setIsAddProtocolVersionParam(boolean isAddProtocolVersionParam) {
        mIsAddProtocolVersionParam = isAddProtocolVersionParam;
    }

    public boolean getIsAddProtocolVersionParam() {
        return mIsAddProtocolVersionParam;
    }

    protected void setIsRc4(boolean isRc4) {
        mIsRc4 = isRc4;
    }

    public boolean getIsRc4() {
        return mIsRc4;
    }

    protected void setRc4Key(String key) {
        mRc4Key = key;
    }

    public String getRc4Key() {
        return mRc4Key;
    }

    protected void setRequestFileType(String requestFileType) {
        mRequestFileType = requestFileType;
    }

    public String getRequestFileType() {
        return mRequestFileType;
    }

    protected void setImageNameForUri(String imageNameForUri) {
        mImageNameForUri = imageNameForUri;
    }

    public String getImageNameForUri() {
        return mImageNameForUri;
    }

    protected void setUploadFilePath(String uploadFilePath) {
        mUploadFilePath = uploadFilePath;
    }

    public String getUploadFilePath() {
        return mUploadFilePath;
    }

    protected void setUploadBytes(byte[] bytes){
        mUploadBytes = bytes;
    }

    public byte[] getUploadBytes(){
        return mUploadBytes;
    }

    protected void setOnNetworkListener(RequestListener2 listener) {
        mOnNetworkListener = listener;
    }

    public RequestListener2 getOnNetworkListener() {
        return mOnNetworkListener;
    }

    protected void setOnTaskStatusListener(TaskCallback<String, Void> listener) {
        mOnTaskStatusListener = listener;
    }

    public TaskCallback<String, Void> getOnTaskStatusListener() {
        return mOnTaskStatusListener;
    }

    protected void setOnUpdateProgressListener(ProgressListener onUpdateProgressListener) {
        mOnUpdateProgressListener = onUpdateProgressListener;
    }

    public ProgressListener getOnUpdateProgressListener() {
        return mOnUpdateProgressListener;
    }

    /**
     * The request must be bound before execute so the executor can read this object's settings.
     */
    public void run() {
        mRequest.setRequest(this);
        mRequest.execute();
    }

    public void endRequest(HttpResponse2 response) {

        // When a task listener is set, it takes over: the body is not stored and the network
        // listener is not called.
        if (getOnTaskStatusListener() != null) { // task state


            LogUtil.verbose(TAG_BASE, "task status code:" + response.statusCode);
            switch (response.statusCode) {
                case 302:
                    Map<String, String> map = response.headers;
                    // Tries "Location" and then "location"; the resulting URL, possibly null, is
                    // passed as the success value.
                    String uri = map.get("Location");
                    if (TextUtils.isEmpty(uri)) {
                        uri = map.get("location");
                    }
                    LogUtil.verbose(TAG_BASE, "location:" + uri);
                    getOnTaskStatusListener().onTaskSuccess(uri);
                    break;
                case 200:
                    // The body is decoded with the platform default charset.
                    getOnTaskStatusListener().onTaskSuccess(new String(response.data));
                    break;

                default:
                    // Any other status, including 201, is reported as a failure with a null value.
                    getOnTaskStatusListener().onTaskFailed(null);
                    break;


            }

        } else {

            LogUtil.verbose(TAG_BASE," task status listener is null ");

            // A 200 sync upload logs each header that has a non-null key and stores the body as
            // the upload location; other statuses leave the location unset.
            if (getRequestIsSyncUpload()) {
                LogUtil.verbose(TAG_BASE, "sync upload response statusCode:" + response.statusCode);
                if (response.statusCode == 200) {
                    Map<String, String> map = response.headers;
                    for ( String subKey : map.keySet() ) {
                        if (subKey != null){
                            String subValue = map.get(subKey);
                            LogUtil.verbose(TAG_BASE, subKey + ":" + subValue + " \n");
                        }

                    }
                    setSyncUploadResponseLocation(new String(response.data));
                }
            }

            // Sync uploads keep no body and downloads keep the raw bytes. Other requests go
            // through setResponseData, which must run before isResponseOk below because it is what
            // fills mResult.
            if (!getRequestIsSyncUpload()) {
                if (!getRequestIsDownload())
                    setResponseData(response.data);
                else
                    setResponseBytes(response.data);
            }

            // Both 200 and 201 count as HTTP success, but a plain request still needs a decoded
            // result of "ok".
            if (response.statusCode == 200 || response.statusCode == 201) {

                // The result check is skipped for component, not-auth, download and sync-upload
                // requests. For example, a normal 200 reply whose body has result "fail" goes to
                // onRequestError.
                if (!getIsComponentRequest()
                        && !getNotAuthRequest()
                        && !isResponseOk()
                        && !getRequestIsDownload()
                        && !getRequestIsSyncUpload()) {
                    // A server-supplied reason is kept; a message is looked up from the code only
                    // when reason parsed as empty. If the body never parsed, the description stays
                    // "unknown" and no lookup happens.
                    if (TextUtils.isEmpty(getErrorMsg())) {
                        handleErrorMsg(mErrCode, mErrMsg);
                    }

                    if (getOnNetworkListener() != null) {
                        getOnNetworkListener().onRequestError(this);
                    }
                } else {
                    LogUtil.verbose("DEBUG", "isResponseOk():" + isResponseOk());
                    if (getOnNetworkListener() != null) {
                        LogUtil.verbose("DEBUG", "getOnNetworkListener() is not null");
                        getOnNetworkListener().onRequestDone(this);
                    }
                }
            } else {

                // A status other than 200 or 201 gets the same message fallback and then
                // onRequestError; the body stored above is still readable by the listener.
                if (TextUtils.isEmpty(getErrorMsg())) {
                    handleErrorMsg(mErrCode, mErrMsg);
                }

                if (getOnNetworkListener() != null) {
                    getOnNetworkListener().onRequestError(this);
                }
            }


        }
    }

    /**
     * Without an app config, the body is decoded and mResult is filled. With one, the raw text is
     * kept and mResult stays null, so isResponseOk returns false.
     */
    private void setResponseData(byte[] responseData) {
        if (getAppConfig() == null) {
            mResponseData = decodeResponseData(responseData);
        } else {
            mResponseData = new String(responseData);
        }
    }

    public String getResponseData() {
        return mResponseData;
    }

    private void setResponseBytes(byte[] s) {
        mResponseBytes = s;
    }

    public byte[] getResponseBytes() {
        return mResponseBytes;
    }


    private void setSyncUploadResponseLocation(String location) {
        mSyncUploadLocation = location;
    }

    public String getSyncUploadResponseLocation() {
        return mSyncUploadLocation;
    }

    /**
     * The body is parsed again on every call, and any failure, including a null body, yields null.
     */
    public JSONObject getJsonData() {
        try {
            return new JSONObject(mResponseData);
        } catch (Exception ex) {
            return null;
        }
    }

    private boolean isResponseOk() {
        if (mResult == null)
            return false;
        return "ok".equals(mResult);
    }

    /**
     * Parsing first tries bytes processed with the request's own RC4 key and, only on a
     * JSONException, tries again with Protocol's default key. The decoded text is returned only if
     * one attempt yields a JSON object; otherwise the result is null and the result fields keep
     * their previous values.
     */
    private String decodeResponseData(byte[] responseData) {

        String str = null;
        String resultStr = null;
        if (responseData != null) {

            byte[] c;
            if (getIsRc4())
                c = Rc4Cipher.encrypt(responseData, getRc4Key());
            else
                c = responseData;
            JSONObject jsonObject = null;
            try {
                str = new String(c);
                jsonObject = new JSONObject(str);
            } catch (JSONException e) {
                LogUtil.verbose(TAG, "no succ key");
                // retry with the protocol's default key
                byte[] d;
                // With RC4 off, the retry parses the same raw bytes again, so it fails the same
                // way.
                if (getIsRc4())
                    d = Rc4Cipher.encrypt(responseData, Protocol.getDefaultKey());
                else
                    d = responseData;
                str = new String(d);
                try {
                    // An empty decoded string skips parsing and leaves jsonObject null.
                    if (!TextUtils.isEmpty(str)) {
                        jsonObject = new JSONObject(str);
                        LogUtil.verbose(TAG, jsonObject.toString());
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            // optString and optInt return "" and 0 for missing keys, so a body without "result"
            // makes isResponseOk false.
            if (jsonObject != null) {
                mResult = jsonObject.optString("result");
                mResponseDesc = jsonObject.optString("reason");
                mErrCode = jsonObject.optInt("code");
                mErrMsg = jsonObject.optString("message");
                resultStr = str;
            }
        }
        return resultStr;
    }

    public int getErrorCode() {
        return mErrCode;
    }


    /**
     * Transport failures bypass decoding: a task listener gets onTaskFailed(null); otherwise the
     * description comes from the exception's errCode before onRequestError is called.
     */
    public void parseNetworkError(HttpException e) {

        if (getOnTaskStatusListener() != null) {
            getOnTaskStatusListener().onTaskFailed(null);
        } else {

            handleErrorMsg(e.errCode, null);

            if (getOnNetworkListener() != null) {
                getOnNetworkListener().onRequestError(this);
            }
        }
    }

    public String getErrorMsg() {
        return mResponseDesc;
    }

    /**
     * This overwrites mResponseDesc with the message that HttpException maps to the code.
     */
    private void handleErrorMsg(int errorCode, String error) {
        mResponseDesc = HttpException.getErrorMessage(errorCode);
    }

}
