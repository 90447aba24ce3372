package com.lorvelix.network.http.request;

import com.lorvelix.callback.ProgressListener;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

/**
 * Performs the request through HttpUrlConnectionStack and reads the whole reply, whatever its
 * status, into an HttpResponse2. A timeout fails with code 1001, any other I/O error with 1003.
 */
public class DefaultNetworkStack implements NetworkStack {

    private static final ByteArrayPool sPool = new ByteArrayPool(4096);

    private final HttpStack mHttpStack = new HttpUrlConnectionStack();

    @Override
    public HttpResponse2 performRequest(HttpRequest<?> request) throws HttpException {
        try {
            HttpResponse httpResponse = mHttpStack.performRequest(request, null);
            Map<String, String> headers = new HashMap<String, String>();
            for (Header header : httpResponse.getAllHeaders()) {
                headers.put(header.getName(), header.getValue());
            }
            byte[] data = entityToBytes(httpResponse.getEntity(), request);
            return new HttpResponse2(httpResponse.getStatusLine().getStatusCode(), data, headers);
        } catch (SocketTimeoutException e) {
            throw new HttpIoError(1001, e.getMessage(), e);
        } catch (IOException e) {
            throw new HttpIoError(1003, e.getMessage(), e);
        }
    }

    /**
     * Download requests report (content length, bytes read) to their progress listener when the
     * length is known.
     */
    private byte[] entityToBytes(HttpEntity entity, HttpRequest<?> request) throws IOException {
        if (!entity.isStreaming()) {
            return new byte[0];
        }
        long length = entity.getContentLength();
        ProgressListener listener = request.getRequest().getRequestIsDownload()
                ? request.getRequest().getOnUpdateProgressListener() : null;
        PooledByteArrayOutputStream bytes = new PooledByteArrayOutputStream(sPool, (int) Math.max(length, 0));
        byte[] buffer = null;
        InputStream in = entity.getContent();
        try {
            buffer = sPool.getBuffer(1024);
            int count;
            int read = 0;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
                read += count;
                if (listener != null && length > 0) {
                    listener.onUpdateProgress(length, read);
                }
            }
            return bytes.toByteArray();
        } finally {
            in.close();
            sPool.returnBuffer(buffer);
            bytes.close();
        }
    }
}
