package com.lorvelix.network.http;

import com.lorvelix.callback.RequestListener2;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.data.BaseRequest;
import com.lorvelix.network.http.data.BoxFileRequest;
import com.lorvelix.network.http.data.ForceUpgradeRequest;
import com.lorvelix.network.http.data.FriendStatusRequest;
import com.lorvelix.network.http.data.result.ForceUpgradeResult;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.task.TaskCallback;
import com.lorvelix.utils.Rc4Cipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The app's request classes against a local HTTP server: each request reaches its route in the
 * form the server expects, and the reply reaches the right callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = QDApplication.class)
public class HttpRequestsTest {

    private HttpServer server;
    private String base;
    /** path -> {status, body}; a 302 body is the Location */
    private final Map<String, Object[]> routes = new HashMap<>();
    private volatile String lastUri;
    private volatile byte[] lastBody;
    private final BlockingQueue<Object> results = new ArrayBlockingQueue<>(4);

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("lorvelix.server", base);
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("lorvelix.server");
    }

    private void answer(HttpExchange exchange) throws java.io.IOException {
        lastUri = exchange.getRequestMethod() + " " + exchange.getRequestURI();
        lastBody = readAll(exchange.getRequestBody());
        Object[] route = routes.get(exchange.getRequestURI().getPath());
        int status = route == null ? 404 : (Integer) route[0];
        byte[] body = route == null ? new byte[0] : (byte[]) route[1];
        if (status == 302) {
            exchange.getResponseHeaders().add("Location", new String(body, "UTF-8"));
            body = new byte[0];
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private void route(String path, int status, byte[] body) {
        routes.put(path, new Object[]{status, body});
    }

    private static byte[] rc4(String json) throws Exception {
        return Rc4Cipher.encrypt(json.getBytes("UTF-8"), Protocol.getDefaultKey());
    }

    private Object next() throws InterruptedException {
        Object result = results.poll(10, TimeUnit.SECONDS);
        return result == null ? "timeout" : result;
    }

    private RequestListener2 listener() {
        return new RequestListener2() {
            @Override
            public void onRequestDone(BaseRequest request) {
                results.add(request);
            }

            @Override
            public void onRequestError(BaseRequest request) {
                results.add("error:" + request.getErrorMsg());
            }
        };
    }

    private NetCallback<ForceUpgradeResult, String> callback() {
        return new NetCallback<ForceUpgradeResult, String>() {
            @Override
            public void onSuccess(ForceUpgradeResult result) {
                results.add(result);
            }

            @Override
            public void onFailed(String error) {
                results.add("failed:" + error);
            }
        };
    }

    @Test
    public void componentGet_parsesReplyIntoCallback() throws Exception {
        route("/mod/api/app/forceupgrade", 200, "{\"ret\":\"succ\",\"switch\":1}".getBytes("UTF-8"));

        new ForceUpgradeRequest().checkForceUpgrade(callback());

        Object result = next();
        assertEquals("GET /mod/api/app/forceupgrade?switch", lastUri);
        assertEquals(1, ((ForceUpgradeResult) result)._switch);
    }

    @Test
    public void componentRetFail_reachesOnFailed() throws Exception {
        route("/mod/api/app/forceupgrade", 200,
                "{\"ret\":\"fail\",\"code\":40001,\"message\":\"bad\"}".getBytes("UTF-8"));

        new ForceUpgradeRequest().checkForceUpgrade(callback());

        assertEquals("failed:result fail", next());
    }

    @Test
    public void postBody_isSentRc4AndReplyDecoded() throws Exception {
        route("/im/im/fn", 200, rc4("{\"result\":\"ok\",\"online\":\"u2\"}"));

        new FriendStatusRequest().queryFriendStatus("u1", null, listener());

        BaseRequest request = (BaseRequest) next();
        assertEquals("POST /im/im/fn?pt=android&dt=android&av=2.1.2&p=" + Protocol.getPVersion(), lastUri);
        String body = new String(Rc4Cipher.decrypt(lastBody, Protocol.getDefaultKey()), "UTF-8");
        assertEquals("u1", new JSONObject(body).getString("ujid"));
        assertEquals("u2", request.getJsonData().getString("online"));
    }

    @Test
    public void resultNotOk_reachesOnRequestError() throws Exception {
        route("/im/im/fn", 200, rc4("{\"result\":\"fail\",\"code\":40102}"));

        new FriendStatusRequest().queryFriendStatus("u1", null, listener());

        assertEquals("error:用户名或密码错误", next());
    }

    @Test
    public void uploadFile_putsRawFileBytes() throws Exception {
        File file = File.createTempFile("upload", ".jpg");
        byte[] bytes = "jpeg bytes".getBytes("UTF-8");
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
        route("/storage/box/uploads", 200, "{\"result\":\"ok\"}".getBytes("UTF-8"));

        new BoxFileRequest().uploadFile(file.getPath(), "avatar", new HashMap<String, String>(),
                listener(), null, false);

        assertEquals(true, next() instanceof BaseRequest);
        assertEquals("PUT /storage/box/uploads?pt=android&dt=android&av=2.1.2&file_type=avatar", lastUri);
        assertArrayEquals(bytes, lastBody);
    }

    @Test
    public void download_followsRedirectToFileBytes() throws Exception {
        byte[] bytes = {1, 2, 3, 4, 5};
        route("/storage/box/downloads/k1", 302, (base + "files/k1").getBytes("UTF-8"));
        route("/files/k1", 200, bytes);

        new BoxFileRequest().fetchUrl(base + "storage/box/downloads/k1", new TaskCallback<String, Void>() {
            @Override
            public void onTaskSuccess(String location) {
                new BoxFileRequest().downloadFile(location, true, null, listener());
            }

            @Override
            public void onTaskFailed(Void error) {
                results.add("location failed");
            }
        });

        BaseRequest request = (BaseRequest) next();
        assertArrayEquals(bytes, request.getResponseBytes());
    }
}
