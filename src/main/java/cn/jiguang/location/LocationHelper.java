/*
 * Keeps one shared LocationHelper that reads the device position through the system
 * LocationManager and caches it as a LocationInfo. start picks an enabled provider and posts
 * message 1003 to a background handler, or 1004 when neither checked provider is enabled. stop
 * removes the listener, drops queued messages and quits that handler's looper. getLocation instead
 * polls last-known fixes from three providers, keeps the best one by isBetterLocation, and returns
 * it only when it is under 30 seconds old, at most once per 30 seconds. updateLocation is the one
 * writer of the cached locationInfo.
 */
package cn.jiguang.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.HandlerThread;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;
import cn.jiguang.wifi.bean.LocationInfo;
import cn.jiguang.event.EventReporter;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.facade.TrafficStats;

@SuppressLint("MissingPermission")
class LocationHelper {

    private static final Object lock = new Object();

    /**
     * Created lazily in getInstance; the Context given on the first call is the one kept, and
     * later contexts are ignored.
     */
    private static LocationHelper instance = null;

    private LocationInfo locationInfo;

    /**
     * Zero until getLocation first gets past its throttle, so the first call is never throttled.
     */
    private long lastRequestTime = 0;

    private Context context;

    LocationManager locationManager = null;

    /**
     * Set true by stop and by each early exit of start, and cleared again at the top of start.
     */
    private boolean stopped;

    String provider;

    protected Handler handler;

    LocationListener locationListener = new LocationCallback(this);

    /**
     * Construction method to get location manager.
     */
    private LocationHelper(Context context) {
        this.context = context;
        // If this lookup yields null, start later logs event 2050 and marks the helper stopped.
        this.locationManager = (LocationManager) context.getSystemService(H54dd08ac._se_v1("").intern());
    }

    /**
     * Returns the singleton instance.
     */
    public static LocationHelper getInstance(Context context) {
        // The outer check skips the lock once an instance exists; the inner check stops two racing
        // first callers from each building an instance.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new LocationHelper(context);
                }
            }
        }

        return instance;
    }

    /**
     * Copies the given location into the cached location info, or clears it when null.
     */
    void updateLocation(Location location) {
        // A null fix clears the cache, so getLocationInfo then returns null until a later fix
        // arrives.
        if (location == null) {
            locationInfo = null;
            return;
        }

        String message = ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(location.getTime()).toString();
        LogHelper.debug(H54dd08ac._se_v1("").intern(), message);
        // The existing object is reused, so a caller already holding the reference from
        // getLocationInfo sees these fields change in place.
        if (locationInfo == null) {
            locationInfo = new LocationInfo();
        }
        // 如果位置更新成功，则会取返回位置的时间戳
        locationInfo.timestamp = TrafficStats.elapsedSeconds(context, location.getTime());
        locationInfo.label = location.getProvider();
        locationInfo.latitude = location.getLatitude();
        locationInfo.longitude = location.getLongitude();
        locationInfo.bearing = location.getBearing();
        locationInfo.accuracy = location.getAccuracy();
    }

    /**
     * Whether the first location is better than the second one.
     */
    private boolean isBetterLocation(Location currentBestLocation, Location locationToCompare) {
        // Returns true when the first fix beats the second. A null first always loses, and a
        // non-null first beats a null second.
        if (currentBestLocation == null) {
            return false;
        } else if (locationToCompare == null) {
            return true;
        }

        // Check whether the new location fix is newer or older
        long timeDelta = currentBestLocation.getTime() - locationToCompare.getTime();
        // Example: a first fix at 300000 ms against a second at 100000 ms gives a delta of 200000,
        // over 120000, so the first wins whatever its accuracy.
        boolean isSignificantlyNewer = timeDelta > 120000L;
        boolean isSignificantlyOlder = timeDelta < -120000L;
        boolean isNewer = timeDelta > 0;

        // More than two minutes newer is better
        if (isSignificantlyNewer) {
            return true;
            // More than two minutes older is worse
        } else if (isSignificantlyOlder) {
            return false;
        }

        // Check whether the new location fix is more or less accurate
        int accuracyDelta = (int) (currentBestLocation.getAccuracy() - locationToCompare.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        // Check if the old and new location are from the same provider
        boolean isFromSameProvider = isSameProvider(currentBestLocation.getProvider(), locationToCompare.getProvider());

        // Determine location quality using a combination of timeliness and
        // accuracy
        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            return true;
        }
        return false;
    }

    /**
     * Checks whether two providers are the same
     */
    private boolean isSameProvider(String provider1, String provider2) {
        // Two null provider names count as the same provider.
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    /**
     * Builds the handler thread only once. A failure is logged and leaves handler null, which
     * start reports as event 2051.
     */
    private void initHandler() {
        try {
            if (handler == null) {
                HandlerThread mLocationHandlerThread = new HandlerThread(H54dd08ac._se_v1("").intern());
                mLocationHandlerThread.start();
                handler = new LocationHandler(this, mLocationHandlerThread.getLooper());
            }
        } catch (Throwable e) {
            ErrorLogger.logError(H54dd08ac._se_v1("").intern(), e, H54dd08ac._se_v1("").intern());
        }
    }

    /**
     * Only warns when the listener or manager is null, and logs exceptions instead of throwing
     * them, so stop always goes on to clear the handler.
     */
    final void removeLocationUpdates() {
        final String TAG = H54dd08ac._se_v1("").intern();
        try {
            if (locationListener == null) {
                LogHelper.warn(TAG, H54dd08ac._se_v1("").intern());
            } else if (null != locationManager) {
                locationManager.removeUpdates(locationListener);
            } else {
                LogHelper.warn(TAG, H54dd08ac._se_v1("").intern());
            }
        } catch (Throwable e) {
            ErrorLogger.logException(e, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()), TAG);
        }
    }

    /**
     * Synchronized on this instance, while start and getLocation are not synchronized.
     */
    final synchronized void stop() {
        LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        stopped = true;
        removeLocationUpdates();
        if (handler != null) {
            try {
                // Drops queued messages of the four codes the helper uses before quitting the
                // looper, which ends the background thread.
                if (handler.hasMessages(1004)) {
                    handler.removeMessages(1004);
                }
                if (handler.hasMessages(1003)) {
                    handler.removeMessages(1003);
                }
                if (handler.hasMessages(1001)) {
                    handler.removeMessages(1001);
                }
                if (handler.hasMessages(1005)) {
                    handler.removeMessages(1005);
                }
                handler.getLooper().quit();
            } catch (Throwable e) {
                LogHelper.error(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + e.getMessage());
            } finally {
                // Nulling the handler in finally makes the next start build a fresh thread, even
                // when quitting threw.
                handler = null;
            }
        } else {
            LogHelper.warnQuiet(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        }
    }

    LocationInfo getLocationInfo() {
        return locationInfo;
    }

    boolean isStopped() {
        return stopped;
    }

    void start() {
        // Clears the previous run's state before any check, so a failed start still leaves no
        // stale fix behind.
        stopped = false;
        locationInfo = null;

        final String TAG = H54dd08ac._se_v1("").intern();
        if (locationManager == null) {
            LogHelper.warn(TAG, H54dd08ac._se_v1("").intern());
            EventReporter.getInstance().logValue(2050);
            stopped = true;
            return;
        }

        initHandler();

        if (handler == null) {
            LogHelper.warn(TAG, H54dd08ac._se_v1("").intern());
            stopped = true;
            EventReporter.getInstance().logValue(2051);
            return;
        } else {
            // The first provider is preferred, and the fallback is used only when the first is
            // disabled.
            String p = H54dd08ac._se_v1("").intern();
            if (locationManager.isProviderEnabled(p)) {
                provider = p;
            } else {
                String fallback = H54dd08ac._se_v1("").intern();
                if (locationManager.isProviderEnabled(fallback)) {
                    provider = fallback;
                } else {
                    // No provider enabled: keep the first one and report it
                    provider = p;
                    // Posts 1004 instead of 1003 and returns, so 1003 is never sent when no
                    // provider is usable.
                    handler.sendEmptyMessage(1004);
                    return;
                }
            }
            // Reached only when one of the two providers is enabled; what 1003 does is decided by
            // LocationHandler.
            handler.sendEmptyMessage(1003);
        }
    }

    /*
     * Get the most accurate location of the device's location providers.
     * @return Get the most accurate location of the device's location providers.
     */
    public LocationInfo getLocation() {
        final String TAG = H54dd08ac._se_v1("").intern();
        try {
            // Example: an accepted call at 1000000 ms and a new call at 1020000 ms differ by
            // 20000, under 30000, so null comes back without querying any provider.
            if (lastRequestTime > 0 && System.currentTimeMillis() - lastRequestTime < 30000L) {
                LogHelper.debug(TAG, H54dd08ac._se_v1("").intern()
                        + (System.currentTimeMillis() - lastRequestTime));
                return null;
            }
            // Stored before the queries, so a call that fails below still counts toward the
            // throttle.
            lastRequestTime = System.currentTimeMillis();

            String provider_ = H54dd08ac._se_v1("").intern();
            Location firstLocation = locationManager.getLastKnownLocation(provider_);

            provider_ = H54dd08ac._se_v1("").intern();
            Location secondLocation = locationManager.getLastKnownLocation(provider_);

            provider_ = H54dd08ac._se_v1("").intern();
            Location thirdLocation = locationManager.getLastKnownLocation(provider_);

            Location lastKnownLocation = null;
            // Knockout pick: the winner of first against second then meets third. When the earlier
            // fix does not beat third, third is chosen, even if it is null.
            if (isBetterLocation(firstLocation, secondLocation)) {
                if (isBetterLocation(firstLocation, thirdLocation)) {
                    lastKnownLocation = firstLocation;
                } else {
                    lastKnownLocation = thirdLocation;
                }

            } else {
                if (isBetterLocation(secondLocation, thirdLocation)) {
                    lastKnownLocation = secondLocation;
                } else {
                    lastKnownLocation = thirdLocation;
                }
            }

            // 返回30秒内的位置信息
            if (lastKnownLocation != null) {
                // Example: a fix 45000 ms old fails the test, so null is returned and the cache
                // keeps its earlier value.
                long age = System.currentTimeMillis() - lastKnownLocation.getTime();

                if (age < 30000L) {
                    updateLocation(lastKnownLocation);
                    LogHelper.debug(TAG, H54dd08ac._se_v1("").intern() + locationInfo
                            + H54dd08ac._se_v1("").intern() + System.currentTimeMillis());
                    return locationInfo;
                }
            }
        } catch (Throwable e) {
            // Any failure, such as a SecurityException from getLastKnownLocation, is logged and
            // turns into a null result.
            ErrorLogger.logException(e, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()), TAG);
        }

        return null;
    }

    /**
     * Whether any of the checked providers is enabled.
     */
    public boolean isLocationEnabled() {
        // Returns true as soon as one of the three providers reports enabled. A null manager or
        // any exception gives false.
        final String tag = H54dd08ac._se_v1("").intern();
        try {
            if (locationManager != null) {
                if (locationManager.isProviderEnabled(H54dd08ac._se_v1("").intern())
                        || locationManager.isProviderEnabled(H54dd08ac._se_v1("").intern())
                        || locationManager.isProviderEnabled(H54dd08ac._se_v1("").intern())) {
                    return true;
                }
            }
        } catch (SecurityException e) {
            LogHelper.warn(tag, H54dd08ac._se_v1("").intern());
        } catch (IllegalArgumentException e) {
            LogHelper.warn(tag, H54dd08ac._se_v1("").intern());
        } catch (Exception e) {
            LogHelper.warn(tag, H54dd08ac._se_v1("").intern());
        }
        return false;
    }
}
