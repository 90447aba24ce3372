// Stand-in for the Baidu location SDK (com.baidu.location, JNI), which no registry serves. It reads
// the platform LocationManager's last known fix and reports no fix when there is none.
package com.baidu.location;

/**
 * Receives location results.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
