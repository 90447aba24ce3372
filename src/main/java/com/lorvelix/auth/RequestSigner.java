/*
 * Computes a short request signature from an HttpURLConnection. It assembles newline-separated
 * parts: method, Content-MD5, an empty content-type slot, a Date corrected by the stored clock
 * offset, and sorted x-qudian- headers. It then appends the encoded path and a sorted query. The
 * result is signed with HMAC-SHA1 under a key derived from the secret and the current user's
 * credentials. Signing also sets the Date header, so it must happen before the connection
 * connects. setTimeOffset, fed a server response, makes later signatures use server time.
 */
package com.lorvelix.auth;

import android.text.TextUtils;

import com.lorvelix.model.CurrentUser;
import com.lorvelix.utils.Base64Encoder;
import com.lorvelix.utils.ByteUtils;
import com.lorvelix.utils.DateParser;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.UrlEncoder;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.SortedMap;
import java.util.TreeMap;

public class RequestSigner {
    private static final String logTag = RequestSigner.class.getSimpleName();

    /**
     * Passes no temporary key, so this overload is meant for encrypted true, where the KeyChain
     * secret is used.
     */
    public static String sign(HttpURLConnection connection, boolean encrypted) throws IOException {
        return sign(connection, encrypted, null);
    }

    public static String sign(HttpURLConnection connection, boolean encrypted, String secretKeyTmp) throws IOException {
        StringBuilder sb = new StringBuilder(256);
        //根据各个接口的调用而定
        //请求方法
        String requestMethod = connection.getRequestMethod();
        // Every fixed part ends with a newline, so an absent value still leaves an empty line and
        // the positions stay fixed.
        sb.append(requestMethod + "\n");
        //content-md5
        String content_md5_raw = "";
        LogUtil.verbose(logTag, "================>" + connection.getRequestProperty("Content-MD5"));
        // Without a Content-MD5 request property this slot is an empty line.
        if (connection.getRequestProperty("Content-MD5") != null) {
            content_md5_raw = connection.getRequestProperty("Content-MD5");
            LogUtil.verbose(logTag, "Content-MD5:" + content_md5_raw);
        }
        sb.append(content_md5_raw + "\n");
        //content-type: left empty in the string to sign
        String content_type_raw = "";
        if (connection.getRequestProperty("Content-Type") != null) {
            connection.getRequestProperty("Content-Type");
        }
        sb.append(content_type_raw + "\n");

        //这就使后续StringBuilder的操作带了一个换行符
        //GMT time
        dateFormat.get().setTimeZone(new SimpleTimeZone(0, "GMT"));
        Date date = currentServerDate();
        LogUtil.verbose(logTag + "date:", "Date:" + date.toGMTString());
        String formatDate = dateFormat.get().format(date);
        LogUtil.verbose(logTag + "date:", "formatDate:" + formatDate);
        // The same string is sent as the Date header and signed, and it also feeds the key
        // derivation below.
        connection.setRequestProperty("Date", formatDate);
        sb.append(formatDate + "\n");
        //x-qudian- headers, sorted by name
        SortedMap<String, Object> sorted = new TreeMap<>();
        // Names are lower-cased before insertion into the TreeMap, so headers are signed in
        // ascending name order; names differing only by case collapse into one entry.
        for (Object key : connection.getRequestProperties().keySet()) {
            if (key != null) {
                String key_lowerCase = key.toString().toLowerCase(Locale.getDefault());
                if (key_lowerCase.startsWith("x-qudian-")) {
                    sorted.put(key_lowerCase, connection.getRequestProperty(key_lowerCase));
                }
            }

        }
        for (Map.Entry<String, Object> entry : sorted.entrySet()) {
            String key = entry.getKey();
            Object val = entry.getValue();
            if (key.startsWith("x-qudian-")) {
                // Each header is written as name:value with no space.
                sb.append(key).append(':').append(val);
                sb.append("\n");
            }
        }

        LogUtil.verbose(logTag, "sb:" + sb.toString());
        LogUtil.verbose(logTag, "path:" + connection.getURL().getPath());
        LogUtil.verbose(logTag, "query:" + connection.getURL().getQuery());
        String url = connection.getURL().toString();
        try {
            URL requestURL = new URL(url);
            //encode之后的内容
            sb.append(UrlEncoder.encodePath(requestURL.getPath(), true));
            LogUtil.verbose(logTag, "sb_url_encode:" + sb.toString());
            String query = requestURL.getQuery();
            if (!TextUtils.isEmpty(query)) {
                // A parameter with a value goes into the map, with the last duplicate winning. One
                // without '=' or with an empty value becomes acl, and only the last such one is
                // kept. For example "b=2&acl&a=1" appends "?acl&a=1&b=2".
                String[] paramStrings = query.split("&");
                String acl = null;
                HashMap<String, String> map = new HashMap<>();
                for (String param : paramStrings) {
                    // split drops trailing empty strings, so "k=" gives a single element and is
                    // treated like "k"; "a=1=2" keeps only "1".
                    String[] keyAndValue = param.split("=");
                    if (keyAndValue.length > 1) {
                        map.put(keyAndValue[0], keyAndValue[1]);
                    } else {
                        if (!TextUtils.isEmpty(keyAndValue[0])) {
                            acl = keyAndValue[0];
                        }
                    }
                }
                LogUtil.verbose(logTag, map.toString());
                String[] keys = new String[map.size()];
                map.keySet().toArray(keys);
                Arrays.sort(keys);
                for (String s : keys) {
                    LogUtil.verbose(logTag, "after order:" + s);
                }
                // The first appended item gets '?', and every later one gets '&'.
                char paramConnector = '?';
                if (!TextUtils.isEmpty(acl)) {
                    sb.append(paramConnector);
                    sb.append(acl);
                    paramConnector = '&';
                }
                //key和value要排序组装
                for (String key : keys) {
                    sb.append(paramConnector);
                    sb.append(key);
                    String val = map.get(key);
                    if (val != null) {
                        sb.append("=").append(val);
                    }
                    paramConnector = '&';
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }

        //到这里拼串完毕
        LogUtil.verbose(logTag, "stringToSign: " + sb.toString());
        LogUtil.verbose(logTag, "expireTime:" + formatDate);

        //搞签名
        String ssig = null;
        try {
            String key = encrypted ? KeyChain.getInstance().getSecretKey() : secretKeyTmp;
            // The date is part of the inner digest, so the signing key differs for each Date value
            // as well as for each user.
            String secretKey = ByteUtils.digest(key + ":" + ByteUtils.digest(CurrentUser.getUser().jid + ":" + formatDate + ":" + CurrentUser.getUser().pwd));
            LogUtil.verbose(logTag, "secretKey derived");
            byte[] hmac_raw = ByteUtils.hmac("HmacSHA1", sb.toString(), secretKey);
            // The ten characters at indices 5 through 14 of the Base64 HMAC form the signature;
            // any exception above leaves ssig null, and null is returned.
            ssig = Base64Encoder.encode(hmac_raw).substring(5, 15);
            LogUtil.verbose(logTag, "ssig: " + ssig + ", before encode: " + ssig);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.verbose(logTag, "ssig: " + ssig);
        return ssig;
    }

    /**
     * SimpleDateFormat is not thread-safe, hence one instance per thread; Locale.US keeps English
     * day and month names.
     */
    protected static final ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            final SimpleDateFormat df = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
            return df;
        }
    };


    /**
     * Seconds by which the device clock runs ahead of the server; 0 means no correction.
     */
    private static long timeOffset = 0;

    /**
     * With an offset of 30, the returned time is 30000 ms earlier than the device clock.
     */
    private static Date currentServerDate() {
        Date date = new Date();
        long timeOffset = getTimeOffset();
        LogUtil.verbose(logTag, "timeOffset >>>>:" + timeOffset);
        if (timeOffset != 0) {
            date = new Date(date.getTime() - timeOffset * 1000);
        }
        return date;
    }

    public static void setTimeOffset(HttpURLConnection connection) {
        timeOffset = computeTimeOffset(connection);
        LogUtil.verbose(logTag, "setTimeOffset >>> mTimeOffset :" + timeOffset);
    }

    private static long getTimeOffset() {
        return timeOffset;
    }

    /**
     * Returns 0 when the Date header is missing or unparsable. Division truncates toward zero, so
     * a device 1999 ms ahead gives 1 and one 1999 ms behind gives -1.
     */
    private static int computeTimeOffset(HttpURLConnection connection) {
        DateParser dp = new DateParser();
        Date device = new Date();
        Date server;
        try {
            String serverDateStr = connection.getHeaderField("Date");
            server = dp.parseDate(serverDateStr);
            LogUtil.verbose(logTag, "serverDateStr >>:" + serverDateStr);
            LogUtil.verbose(logTag, "serverDate >>:" + server);
        } catch (ParseException | RuntimeException e) {
            return 0;
        }
        LogUtil.verbose(logTag, "deviceDate >>:" + device);
        long diff = (device.getTime() - server.getTime());
        LogUtil.verbose(logTag, "diff >>:" + diff);
        return (int) (diff / 1000);
    }


}
