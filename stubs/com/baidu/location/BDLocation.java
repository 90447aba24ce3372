// Stand-in for the Baidu location SDK (com.baidu.location, JNI), which no registry serves. It reads
// the platform LocationManager's last known fix, names its place with the platform Geocoder when
// that can, and reports no fix when there is none.
package com.baidu.location;

/**
 * A location result. getLocType tells a fix (TypeGpsLocation, TypeNetWorkLocation) from a failure.
 * Fields that neither the platform fix nor its Geocoder give (city code, operator...) stay unset.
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
    String addrStr;
    String province;
    String city;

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
        return addrStr;
    }

    public float getDirection() {
        return direction;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return null;
    }

    public int getOperators() {
        return 0;
    }
}
