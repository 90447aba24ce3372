package com.lorvelix.qdapp;

/**
 * Base URLs of the app's servers, each ending in "/". All of them sit under one host, read from
 * the system property "lorvelix.server" (default http://127.0.0.1:18080/), each under a root of
 * its own: HttpRequest.buildUrl tells the bases apart by comparing them, so no two may be equal.
 */
public class ServerUrls {

    private static String host() {
        return System.getProperty("lorvelix.server", "http://127.0.0.1:18080/");
    }

    public static String getModUrl() {
        return host() + "mod/";
    }

    public static String getImUrl() {
        return host() + "im/";
    }

    public static String getRegUrl() {
        return host() + "reg/";
    }

    public static String getMembersUrl() {
        return host() + "members/";
    }

    public static String getStorageUrl() {
        return host() + "storage/";
    }

    public static String getAuthUrl() {
        return host() + "auth/";
    }

    public static String getAuditUrl() {
        return host() + "audit/";
    }

    public static String getIcpUrl() {
        return host() + "icp/";
    }

    public static String getImgCdnUrl() {
        return host() + "cdn/";
    }

    public static String getBaseUrl() {
        return host() + "base/";
    }

    public static String getServerUrl() {
        return host() + "server/";
    }

    public static String getImHuoxingUrl() {
        return host() + "web/";
    }

    /** Baidu's map service (reverse geocoding): its host, or the "map/" root of the "lorvelix.server" server. */
    public static String getMapUrl() {
        return System.getProperty("lorvelix.server") == null ? "http://api.map.baidu.com/" : host() + "map/";
    }

    /**
     * The app's site (QR card templates, terms and privacy pages): http://app.example/, or the "app/" root of
     * the server that "lorvelix.server" names when it is set.
     */
    public static String getAppUrl() {
        return System.getProperty("lorvelix.server") == null ? "http://app.example/" : host() + "app/";
    }
}
