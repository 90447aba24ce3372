package com.lorvelix.utils.uri;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.lorvelix.components.chance.uri.ComponentsUriHandler;
import com.lorvelix.qdapp.ServerUrls;

/**
 * Routes the app's own URIs ("qdinner://components/..."), from notifications, web pages and
 * intents, to the screens that handle them.
 */
public class UriDispatcher {
    private static final String SCHEME = "qdinner";
    private static final String HOST_COMPONENTS = "components";

    private static UriDispatcher instance;

    private final UriHandler componentsHandler = new ComponentsUriHandler();

    public interface UriHandler {
        void doUri(Uri u, Context context);
    }

    public static synchronized UriDispatcher getInstance() {
        if (instance == null) {
            instance = new UriDispatcher();
        }
        return instance;
    }

    public boolean canHandle(Uri uri) {
        return uri != null && SCHEME.equals(uri.getScheme()) && HOST_COMPONENTS.equals(uri.getHost())
                && uri.getPath() != null;
    }

    /**
     * Opens what the URI names; other URIs are ignored.
     */
    public void handle(Uri uri, Context context) {
        if (canHandle(uri)) {
            componentsHandler.doUri(uri, context);
        }
    }

    public void handleUri(Uri uri, Context context) {
        handle(uri, context);
    }

    public void handleUrl(String url, Context context) {
        if (!TextUtils.isEmpty(url)) {
            handle(Uri.parse(url), context);
        }
    }

    /**
     * Whether the page is served by the app's own web server.
     */
    public boolean isQudianUrl(Uri uri) {
        String host = Uri.parse(ServerUrls.getModUrl()).getHost();
        return uri != null && host != null && host.equals(uri.getHost());
    }
}
