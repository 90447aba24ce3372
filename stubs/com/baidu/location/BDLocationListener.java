// Stand-in for the Baidu location SDK (com.baidu.location, JNI), which no registry serves. It reads
// the platform LocationManager's last known fix, names its place with the platform Geocoder when
// that can, and reports no fix when there is none.
package com.baidu.location;

/**
 * Receives location results.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
