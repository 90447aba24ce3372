/*
 * Adapts a BaseRequest into what an executor needs: the final URL, headers, params, body bytes,
 * timeout and app config. Every getter reads the bound request, so setRequest must be called first
 * or the getters throw NullPointerException. buildUrl joins the base URL, path prefix, optional
 * image name and query parts chosen by the request's flags and target server. getBodyBytes takes
 * the first body source that is present and runs it through RC4 when enabled. Subclasses supply
 * execute().
 */
package com.lorvelix.network.http.request;

import android.text.TextUtils;

import com.lorvelix.network.http.data.BaseRequest;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.qdapp.ServerUrls;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.Rc4Cipher;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Map;

public abstract class HttpRequest<T> {

    private static final String TAG2 = HttpRequest.class.getSimpleName();

    /**
     * toString returns the bare verb; for example, HTTP_DELETE prints DELETE.
     */
    public static enum RequestMethod {
        HTTP_GET("GET"),
        HTTP_POST("POST"),
        HTTP_PUT("PUT"),
        HTTP_DELETE("DELETE"),
        HTTP_HEAD("HEAD"),
        HTTP_OPTIONS("OPTIONS");

        private String label;

        private RequestMethod(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    private BaseRequest request;

    public void setRequest(BaseRequest request) {
        this.request = request;
    }

    public BaseRequest getRequest() {
        return request;
    }

    public RequestMethod getRequestMethod() {
        return request.getRequestMethod();
    }

    public String buildUrl() {

        String url;

        LogUtil.verbose(TAG2, "requestUrl:" + request.getRequestUrl());

        StringBuilder sb = new StringBuilder(256);
        sb.append(request.getRequestUrl());
        // With rewrite on, the base URL is returned unchanged and every flag below is ignored.
        if (request.getRequestUrlRewrite()) {
            url = sb.toString();
        } else {

            // The icp server never gets the path prefix.
            if (!request.getRequestUrl().equals(ServerUrls.getIcpUrl()) && !TextUtils.isEmpty(request.getRequestUrlPrefix())) {
                sb.append(request.getRequestUrlPrefix());
            }

            if (!TextUtils.isEmpty(request.getImageNameForUri())) {
                sb.append("/").append(request.getImageNameForUri());
            }

            // For example, a component request such as AvatarRequest gets no pt/dt/av query, while
            // a plain request to the registration server gets all three appended after "?".
            if (!request.getIsComponentRequest()
                    && !request.getNotAuthRequest()
                    && !request.getRequestUrl().equals(ServerUrls.getIcpUrl())
                    && !request.getRequestUrl().equals("http://api.map.baidu.com/place/")) {
                sb.append("?pt=").append("android")
                        .append("&dt=").append("android")
                        .append("&av=").append("2.1.2");
            }

            // This is appended with "&", so it relies on the "?" query having been added above.
            if (request.getIsAddProtocolVersionParam()) {
                sb.append("&p=").append(Protocol.getPVersion());
            }

            // The file type is added as "&file_type=" only for the storage server and as an "@!"
            // suffix only for the icp server; other servers leave it out.
            if (!request.getRequestUrl().equals(ServerUrls.getStorageUrl())
                    || request.getRequestFileType() == null) {
                if (request.getRequestUrl().equals(ServerUrls.getIcpUrl()) && request.getRequestFileType() != null) {
                    sb.append("@!").append(request.getRequestFileType());
                }
            } else {
                sb.append("&file_type=").append(request.getRequestFileType());
            }

            LogUtil.verbose(TAG2, "originalUrl:" + sb.toString());
            url = sb.toString();
        }
        return url;
    }

    public Map<String, String> getRequestHeaders() {
        return request.getRequestHeaders();
    }

    public Map<String, String> getRequestParams() {
        return request.getRequestParams();
    }

    public Map<String, String> getRequestBodyParams() {
        return request.getRequestBodyParams();
    }

    /**
     * Sources are tried in order: file path, then upload bytes, then body string, and only the
     * first one present is used, so a file path hides any body string. The chosen bytes go through
     * Rc4Cipher.decrypt with the request's key when RC4 is on. The result is null when no source
     * is set or the body is empty.
     */
    public byte[] getBodyBytes() {

        byte[] b = null;

        if (!TextUtils.isEmpty(request.getUploadFilePath())) {

            b = FileUtils.readFileBytes(new File(request.getUploadFilePath()));
            if (request.getIsRc4()) {
                b = Rc4Cipher.decrypt(b, request.getRc4Key());
            }

        }else if (request.getUploadBytes() != null){

            if (request.getIsRc4()) {
                b = Rc4Cipher.decrypt(request.getUploadBytes(), request.getRc4Key());
            }else{
                b = request.getUploadBytes();
            }

        }else {
            try {
                String body = request.getRequestBody();
                if (!TextUtils.isEmpty(body)) {
                    if (request.getIsRc4()) {
                        b = Rc4Cipher.decrypt(body.getBytes("UTF-8"), request.getRc4Key());
                    } else {
                        b = body.getBytes("UTF-8");
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return b;
    }

    /**
     * Zero or a negative value falls back to 20000 ms; for example, setTimeout(-5) yields 20000.
     */
    public int getTimeoutMillis() {
        if(request.getTimeout() == 0
                || request.getTimeout() < 0)
            return 20 * 1000;
        else
            return request.getTimeout();
    }

    public boolean isComponentRequest() {
        return request.getIsComponentRequest();
    }

    public String[] getAppConfig() {
        return request.getAppConfig();
    }

    public abstract void execute();
}
