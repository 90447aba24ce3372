// Stand-in for the Baidu location SDK (com.baidu.location, JNI), which no registry serves. It reads
// the platform LocationManager's last known fix and reports no fix when there is none.
package com.baidu.location;

/**
 * A location result. getLocType tells a fix (TypeGpsLocation, TypeNetWorkLocation) from a failure.
 * Fields the platform fix cannot give (address, city, operator...) stay unset.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    String time;
    int locType;
    double latitude;
    double longitude;
    float radius;
    float speed;
    float direction;

    public String getTime() {
        return time;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getSpeed() {
        return speed;
    }

    public int getSatelliteNumber() {
        return 0;
    }

    public String getAddrStr() {
        return null;
    }

    public float getDirection() {
        return direction;
    }

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getCityCode() {
        return null;
    }

    public int getOperators() {
        return 0;
    }
}
