package com.lorvelix.utils;

/**
 * Great-circle distances between two latitude/longitude points (degrees).
 */
public class GeoUtil {
    private static final double EARTH_RADIUS = 6378137.0;

    public static double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }

    public static float getDistance(double lat1, double lng1, double lat2, double lng2) {
        return (float) distanceMeters(lat1, lng1, lat2, lng2);
    }
}
