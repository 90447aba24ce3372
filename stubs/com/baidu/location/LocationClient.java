// Stand-in for the Baidu location SDK (com.baidu.location, JNI), which no registry serves. It reads
// the platform LocationManager's last known fix, names its place with the platform Geocoder when
// that can, and reports no fix when there is none.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Location requests. start() and requestLocation() deliver one result to the listeners on the main
 * thread: the last known GPS or network fix of the platform LocationManager, with the province,
 * city and address that the platform Geocoder gives for it (none when it gives none), else
 * TypeCriteriaException (no fix).
 */
public class LocationClient {
    private final Context mContext;
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mStarted;

    public LocationClient(Context context) {
        mContext = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void start() {
        mStarted = true;
        requestLocation();
    }

    public void stop() {
        mStarted = false;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public int requestLocation() {
        if (!mStarted) {
            return 1;
        }
        final BDLocation location = locate();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
        return 0;
    }

    private BDLocation locate() {
        BDLocation result = new BDLocation();
        long time = System.currentTimeMillis();
        result.locType = BDLocation.TypeCriteriaException;
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        try {
            fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (fix == null) {
                fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            // No location permission: no fix.
        }
        if (fix != null) {
            result.locType = LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                    ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
            time = fix.getTime();
            result.latitude = fix.getLatitude();
            result.longitude = fix.getLongitude();
            result.radius = fix.getAccuracy();
            result.speed = fix.getSpeed();
            result.direction = fix.getBearing();
            try {
                List<Address> places = new Geocoder(mContext).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (places != null && !places.isEmpty()) {
                    result.province = places.get(0).getAdminArea();
                    result.city = places.get(0).getLocality();
                    result.addrStr = places.get(0).getAddressLine(0);
                }
            } catch (IOException e) {
                // No geocoder service: the place stays unnamed.
            }
        }
        result.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
        return result;
    }
}
