/*
 * Runs one HttpRequest over HttpURLConnection and adapts the result into an Apache HttpResponse.
 * performRequest appends query parameters to the URL, merges headers, and opens a connection,
 * going through a carrier APN proxy when Wi-Fi is disabled. For component requests it adds
 * Content-MD5, identity headers and a signed Authorization header, then writes the body by method,
 * connects, and wraps the status, stream and headers. The last connection is stored in a field
 * read by getConnection, so concurrent calls on one instance overwrite each other's connection.
 */
package com.lorvelix.network.http.request;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.lorvelix.auth.RequestSigner;
import com.lorvelix.callback.ProgressListener;
import com.lorvelix.group.LocationEngine;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.utils.Base64Encoder;
import com.lorvelix.utils.DigestUtil;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

public class HttpUrlConnectionStack implements HttpStack {
    private static final String TAG = HttpUrlConnectionStack.class.getSimpleName();
    @SuppressWarnings("unused")
    private String uuid = UUID.randomUUID().toString();

    /**
     * Optional; when null, HTTPS connections keep the platform default socket factory.
     */
    private final SSLSocketFactory sslSocketFactory;

    /**
     * Set anew by every performRequest call and not disconnected anywhere in this class, so
     * getConnection only reflects the most recent request.
     */
    private HttpURLConnection connection = null;

    public HttpUrlConnectionStack(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    public HttpUrlConnectionStack() {
        this(null);
    }

    @Override
    public HttpURLConnection getConnection() {
        return connection;
    }

    /**
     * Steps run in a fixed order: headers and method must be on the connection before the body is
     * written. Signing in addHeaders is handed the connection only after the merged headers and
     * Content-MD5 are already on it. The response status is read only after the body is sent.
     */
    @Override
    public HttpResponse performRequest(HttpRequest<?> request, Map<String, String> additionalHeaders) throws IOException {
        String url = buildUrl(request.buildUrl(), request);
        LogUtil.verbose(TAG, "realUrl:" + url);

        // additionalHeaders are put second, so they replace request headers that have the same
        // name.
        HashMap<String, String> map = new HashMap<String, String>();
        if (request.getRequestHeaders() != null) {
            map.putAll(request.getRequestHeaders());
        }
        if (additionalHeaders != null) {
            map.putAll(additionalHeaders);
        }

        connection = configureConnection(new URL(url), request);
        // addRequestProperty appends rather than replaces, so these sit alongside the Connection
        // and Accept-* defaults set in configureConnection.
        for (String headerName : map.keySet()) {
            connection.addRequestProperty(headerName, map.get(headerName));
        }
        connection.setRequestMethod(request.getRequestMethod().toString());

        // Any exception from hashing, header building or signing is printed and swallowed, so the
        // request still goes out, possibly without Content-MD5 or Authorization.
        if (request.isComponentRequest()) {
            try {
                // Only upload bodies get this header: a non-empty upload file path or non-empty
                // upload bytes. Its value is the Base64 of DigestUtil.digest over the exact bytes
                // that writeBody sends later.
                if (request.getBodyBytes() != null && hasUploadBody(request)) {
                    // 验证文件完整性
                    connection.addRequestProperty(
                            "Content-MD5",
                            Base64Encoder.encode(DigestUtil.digest(request.getBodyBytes()))
                    );
                }
                addHeaders(connection, request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The body is written before connect(); for POST and PUT, getOutputStream already opens
        // the connection, so the explicit connect() matters mainly for GET and DELETE.
        writeRequestBody(connection, request);
        connection.connect();

        onPrepare(request);

        ProtocolVersion protocolVersion = new ProtocolVersion("HTTP", 1, 1);
        // Blocks until the status line arrives or the read timeout set in configureConnection
        // expires.
        int responseCode = connection.getResponseCode();
        LogUtil.verbose(TAG, "responseCode:" + responseCode);
        // This runs before the -1 check, so the connection is passed on even when no status could
        // be read.
        if (request.isComponentRequest()) {
            RequestSigner.setTimeOffset(connection);
        }
        if (responseCode == -1) {
            // -1 is returned by getResponseCode() if the response code could not be retrieved.
            // Signal to the caller that something was wrong with the connection.
            throw new IOException(
                    "Could not retrieve response code from HttpUrlConnection.");
        }

        // HttpURLConnection caches the status, so calling getResponseCode again returns the value
        // already checked and does not repeat the request.
        StatusLine responseStatus = new BasicStatusLine(protocolVersion,
                connection.getResponseCode(), connection.getResponseMessage());
        BasicHttpResponse response = new BasicHttpResponse(responseStatus);
        // The entity wraps the live connection stream without reading it; the caller consumes it.
        response.setEntity(toHttpEntity(connection));
        // getHeaderFields reports the status line under a null key, which is skipped. Only the
        // first value of each header is kept, so repeated headers such as several Set-Cookie lines
        // collapse to one.
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields()
                .entrySet()) {
            if (header.getKey() != null) {
                Header h = new BasicHeader(header.getKey(), header.getValue().get(0));
                response.addHeader(h);
            }
        }
        return response;

    }

    private String buildUrl(String url, HttpRequest<?> request) {
        boolean isFirstParam = true;
        boolean isUrlFormat = url == null || !url.contains("?");
        isFirstParam = isUrlFormat;
        String paramString = encodeParams(isFirstParam, request);
        if (!TextUtils.isEmpty(paramString)) {
            url += paramString;
        }
        return url;
    }

    /**
     * Returns null for a null or empty map. Otherwise pairs follow the map's iteration order and
     * are URL-encoded as UTF-8, so spaces become '+'. A null value emits only the key, so {a=1,
     * b=null} gives '?a=1&b'.
     */
    private String encodeParams(boolean isFirstParam, HttpRequest<?> request) {
        Map<String, String> requestParams = request.getRequestParams();
        if (requestParams == null || requestParams.isEmpty()) {
            return null;
        }

        try {
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, String> entry : requestParams.entrySet()) { // 利用迭代器进行键值对的添加
                if (isFirstParam) {
                    builder.append("?");
                    isFirstParam = false;
                } else {
                    builder.append("&");
                }
                if (entry.getValue() != null) {
                    builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                            .append("=")
                            .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                } else {
                    builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                }
            }
            return builder.toString();
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by the platform, so in practice this branch does not run;
            // if it did, the method would return null and no parameters would be appended.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Opens an {@link HttpURLConnection} with parameters.
     *
     * @param url
     * @param request
     * @return an open connection
     * @throws IOException
     */
    private HttpURLConnection configureConnection(URL url, HttpRequest<?> request) throws IOException {
        // The same timeout applies to both connecting and reading; writeBody later overrides the
        // read timeout for uploads.
        HttpURLConnection connection = openConnection(url);

        int timeoutMs = request.getTimeoutMillis();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);

        connection.setUseCaches(false);
        connection.setDoInput(true);
        // Redirects are not followed, so a 3xx status and its Location header reach the caller
        // as-is.
        connection.setInstanceFollowRedirects(false);

        // use caller-provided custom SslSocketFactory, if any, for HTTPS
        if ("https".equals(url.getProtocol()) && sslSocketFactory != null) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
        }

        // Asks the server to close the socket after this response instead of keeping it alive.
        connection.setRequestProperty("Connection", "close");
        connection.setRequestProperty("Accept-Charset", "UTF-8");
        connection.setRequestProperty("Accept-Encoding", "UTF-8");

        return connection;
    }

    /**
     * While wifi is disabled the proxy comes from getProxySettings, and a null result returns a
     * null connection. The proxy is used only when both host and port are non-empty, and a port
     * that is not a number ends up in the catch and is rethrown as an IOException.
     */
    private HttpURLConnection openConnection(URL url) throws IOException {
        // A direct connection is opened whenever Wi-Fi is in any state other than disabled,
        // including enabling or unknown.
        HttpURLConnection connection = null;
        String[] proxySettings = null;
        Context context = QDApplication.getContext();
        WifiManager wman = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wman.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
            // wifi关闭时读取代理设置
            proxySettings = getProxySettings(context);
            if (proxySettings == null) {
                return connection;
            }
        }
        try {
            // Both host and port must be non-empty. Because String.valueOf never yields an empty
            // port, in practice only an empty or null host leads to a direct connection.
            if (proxySettings != null && !TextUtils.isEmpty(proxySettings[0]) && !TextUtils.isEmpty(proxySettings[1])) {// 使用代理
                SocketAddress addr = new InetSocketAddress(proxySettings[0], Integer.valueOf(proxySettings[1]));
                Proxy proxy = new Proxy(Proxy.Type.HTTP, addr);
                connection = (HttpURLConnection) url.openConnection(proxy);
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
        return connection;
    }

    /**
     * Returns null only when context is null or no ConnectivityManager is available; otherwise it
     * returns a two-element array whose entries may be null. Sources are tried in order: the proxy
     * and port columns of the preferred APN row, then the active network's proxy, then the default
     * proxy if any network is connected. An exception after the array is created is printed, and
     * whatever was filled so far is returned.
     */
    private String[] getProxySettings(Context context) {
        String[] values = null;
        if (context != null) {
            values = new String[2];
            try {
                Cursor c = context.getContentResolver().query(
                        Uri.parse("content://telephony/carriers/preferapn"), null, null, null, null);
                if (c != null) {
                    try {
                        // The moveToFirst result is ignored. On an empty cursor, getString throws,
                        // the catch prints it, both entries stay null, and the fallback below
                        // runs.
                        c.moveToFirst();
                        values = new String[2];
                        values[0] = c.getString(c.getColumnIndex("proxy"));
                        values[1] = c.getString(c.getColumnIndex("port"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        c.close();
                    }
                }
                // 如果没有供代理： --- Start
                if (values == null || TextUtils.isEmpty(values[0]) || TextUtils.isEmpty(values[1])) {
                    // Reached when either APN entry is empty. The fallback overwrites both entries
                    // together, so the host and port always come from the same source.
                    ConnectivityManager cm = (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (cm == null) {
                        return null;
                    }
                    NetworkInfo info = cm.getActiveNetworkInfo();
                    if (info != null && info.isAvailable()) {
                        // String.valueOf turns the port into text; even a -1 from Proxy.getPort
                        // becomes the non-empty "-1".
                        values[0] = android.net.Proxy.getHost(context);
                        values[1] = String.valueOf(android.net.Proxy.getPort(context));
                    } else {
                        // With no usable active network, the first network in CONNECTED state is
                        // enough to take the default proxy; the loop only decides whether to use
                        // it.
                        NetworkInfo[] nets = cm.getAllNetworkInfo();
                        if (nets != null) {
                            for (int i = 0; i < nets.length; i++) {
                                if (nets[i].getState() == NetworkInfo.State.CONNECTED) {
                                    values[0] = android.net.Proxy.getDefaultHost();
                                    values[1] = String.valueOf(android.net.Proxy.getDefaultPort());
                                    break;
                                }
                            }
                        }
                    }
                }
                // --- End
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return values;
    }

    /**
     * When the request supplies no headers, builds a default identity set: the user jid, the
     * device uuid and a fixed app version. Location fields are added only when longitude, latitude
     * and city are all non-null, and the city is sent as Base64 of its UTF-8 bytes.
     */
    private void addHeaders(HttpURLConnection connection, HttpRequest<?> request) throws IOException {
        Map<String, String> Rheaders = request.getRequestHeaders();
        if (request.isComponentRequest() && Rheaders == null) {
            Rheaders = new HashMap<String, String>();
            Rheaders.put("X-Qudian-Jid", CurrentUser.getUser().jid);
            Rheaders.put("X-Qudian-Uuid", SystemUtils.getDeviceUuid());
            Rheaders.put("X-Qudian-Appver", "2.1.2");
            if (LocationEngine.getInstance().longitude != null
                    && LocationEngine.getInstance().latitude != null
                    && LocationEngine.getInstance().city != null) {
                Rheaders.put("X-Qudian-Lng", String.valueOf(LocationEngine.getInstance().longitude));
                Rheaders.put("X-Qudian-Lat", String.valueOf(LocationEngine.getInstance().latitude));
                try {
                    Rheaders.put("X-Qudian-Location",
                            Base64Encoder.encodeBytes(LocationEngine.getInstance().city.getBytes("UTF-8")));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

        }

        if (Rheaders != null) {
            for (String key : Rheaders.keySet()) {
                // Generated defaults are always set. Request-supplied headers were already added
                // in performRequest, so for them this check keeps those values from being
                // overwritten.
                if (request.getRequestHeaders() == null || connection.getRequestProperty(key) == null) {
                    connection.setRequestProperty(key, Rheaders.get(key));
                }
            }
        }
        // Signing happens only after every header above is on the connection. With a two-element
        // app config, appConfig[1] goes to sign and appConfig[0] later goes into the Authorization
        // header; any other config takes the other sign overload with true.
        if (request.isComponentRequest()) {
            String[] appConfig = request.getAppConfig();
            String signature = appConfig != null && appConfig.length == 2 ? RequestSigner.sign(connection, false, appConfig[1])
                    : RequestSigner.sign(connection, true);
            addAuthorization(request, connection, signature);
        }
    }

    /**
     * The Authorization value is the scheme prefix followed by appConfig[0], a colon and the
     * signature. For example, config {"k1","s1"} with signature "abc" ends in "k1:abc". Any config
     * that is not exactly two elements uses the fixed literal prefix instead.
     */
    private void addAuthorization(HttpRequest<?> request, HttpURLConnection connection, String signature) {
        String[] appConfig = request.getAppConfig();
        if (appConfig != null && appConfig.length == 2) {
            connection.setRequestProperty("Authorization", "QUDIAN " + appConfig[0] + ":" + signature);
        } else {
            connection.setRequestProperty("Authorization", "QUDIAN YOUR_APP_KEY:YOUR_APP_ID:" + signature);
        }
    }

    /**
     * GET and DELETE send no body and POST and PUT go through writeBody. Any other method value
     * throws IllegalStateException before the connection is made.
     */
    private void writeRequestBody(HttpURLConnection connection, HttpRequest<?> request) throws IOException {
        switch (request.getRequestMethod()) {
            case HTTP_GET:
            case HTTP_DELETE: {
            }
            break;
            case HTTP_POST: {
                writeBody(connection, request);
            }
            break;
            case HTTP_PUT: {
                writeBody(connection, request);
            }
            break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    /**
     * Raw body bytes take precedence, and form parameters are only written when getBodyBytes is
     * null. Upload bodies are streamed in chunks with progress callbacks, while other byte bodies
     * are sent as JSON in a single write.
     */
    private void writeBody(HttpURLConnection connection, HttpRequest<?> request) throws IOException {
        byte[] bytes = request.getBodyBytes();
        if (bytes != null) {
            connection.setDoOutput(true);
            // Fixed-length streaming sends bytes.length as the content length without buffering
            // the whole body, so exactly that many bytes must be written.
            connection.setFixedLengthStreamingMode(bytes.length);

            if (hasUploadBody(request)) {
                connection.setRequestProperty("Content-Length", String.valueOf(bytes.length));
                connection.setConnectTimeout(request.getTimeoutMillis());
                // Uploads get a fixed 100000 ms read timeout instead of the request timeout.
                connection.setReadTimeout(100000);
                BufferedOutputStream outputStream = new BufferedOutputStream(connection.getOutputStream());
                ProgressListener p = request.getRequest().getOnUpdateProgressListener();
                try {
                    int length = bytes.length;
                    int uploadByteCount = 0;
                    if (length > 0) {
                        int onceSize = 5 * 1024;
                        // Chunks are 5120 bytes. For example, with 12000 bytes the loop writes two
                        // chunks (progress 5120, then 10240) and stops because 12000 is not
                        // greater than 15360. The tail write then sends 1760 bytes and reports
                        // 12000 of 12000. Exactly 10240 bytes gives one loop chunk and a 5120-byte
                        // tail.
                        while (length > uploadByteCount + onceSize) { // 按onceSize分块写入
                            outputStream.write(bytes, uploadByteCount, onceSize);
                            uploadByteCount += onceSize; // 已上传的字节数
                            if (p != null) {
                                p.onUpdateProgress(length, uploadByteCount);
                            }
                        }
                        // Always writes the remainder, even a full chunk, so the last progress
                        // call always reports uploaded equal to total.
                        outputStream.write(bytes, uploadByteCount, (length - uploadByteCount));
                        uploadByteCount += (length - uploadByteCount);
                        if (p != null) {
                            p.onUpdateProgress(length, uploadByteCount);
                        }
                    }
                } catch (Exception e) {
                    // A write failure is logged by message only and not rethrown; the finally
                    // block still flushes and closes, and the request goes on to connect and read
                    // a response.
                    LogUtil.info("TAG", e.getMessage());
                } finally {
                    outputStream.flush();
                    outputStream.close();
                }
            } else {
                connection.addRequestProperty("Content-Type", "application/json");
                connection.addRequestProperty("Accept", "application/json");
                DataOutputStream writer = new DataOutputStream(connection.getOutputStream());
                writer.write(bytes);
                writer.flush();
                writer.close();
            }
        } else {
            // Reached for POST and PUT with no raw bytes; nothing here sets a Content-Type for the
            // form body.
            writeFormParams(connection, request);
        }
    }

    /**
     * Chooses between the upload branch and the JSON branch by looking at the inner request's
     * upload file path and upload bytes. It does not inspect getBodyBytes, which is always what
     * gets written.
     */
    private boolean hasUploadBody(HttpRequest<?> request) {
        return !TextUtils.isEmpty(request.getRequest().getUploadFilePath())
                || ((request.getRequest().getUploadBytes() != null && request.getRequest().getUploadBytes().length > 0));
    }

    /**
     * Writes nothing for methods other than POST and PUT, or for a null or empty map, so no body
     * is sent at all.
     */
    private void writeFormParams(HttpURLConnection connection, HttpRequest<?> request) throws IOException {
        final Map<String, String> bodyParams = request.getRequestBodyParams();
        switch (request.getRequestMethod()) {
            case HTTP_POST:
            case HTTP_PUT: {
                if (bodyParams != null && !bodyParams.isEmpty()) {
                    connection.setDoOutput(true);
                    StringBuilder httpRequestParamsBuilder = new StringBuilder(256);
                    boolean isFirst = true;
                    for (Map.Entry<String, String> entry : bodyParams.entrySet()) {
                        String key = entry.getKey();
                        // Unlike query parameters, a null value here still gets '=', so {a=1,
                        // b=null} becomes 'a=1&b='.
                        String value = entry.getValue() == null ? "" : entry.getValue();
                        if (isFirst) {
                            httpRequestParamsBuilder
                                    .append(URLEncoder.encode(key, "UTF-8"))
                                    .append("=")
                                    .append(URLEncoder.encode(value, "UTF-8"));
                            isFirst = false;
                        } else {
                            httpRequestParamsBuilder.append("&");
                            httpRequestParamsBuilder
                                    .append(URLEncoder.encode(key, "UTF-8"))
                                    .append("=")
                                    .append(URLEncoder.encode(value, "UTF-8"));
                        }
                    }

                    DataOutputStream writer = new DataOutputStream(connection.getOutputStream());
                    writer.write(httpRequestParamsBuilder.toString().getBytes("UTF-8"));
                    writer.flush();
                    writer.close();
                }
            }
            break;
            default:
                break;
        }
    }

    private HttpEntity toHttpEntity(HttpURLConnection connection) {
        BasicHttpEntity entity = new BasicHttpEntity();
        InputStream inputStream;
        try {
            // HttpURLConnection throws from getInputStream for error statuses such as 404. The
            // error stream is used then, and it can be null when the response has no body.
            inputStream = connection.getInputStream();
        } catch (IOException e) {
            inputStream = connection.getErrorStream();
        }
        entity.setContent(inputStream);
        // getContentLength gives -1 when the server sends no length.
        entity.setContentLength(connection.getContentLength());
        entity.setContentEncoding(connection.getContentEncoding());
        entity.setContentType(connection.getContentType());
        return entity;
    }

    // No-op hook, called once the connection is opened.
    private void onPrepare(HttpRequest<?> request) {
    }

}
