package cn.jpush.android.report2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;
import cn.jpush.android.advert.DateUtils;
import cn.jpush.android.advert.IoUtils;
import cn.jpush.android.cache.SettingsCache;
import cn.jpush.android.helper.JCoreHelper;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.location.BroadcastSender;
import cn.jpush.android.location.GeoCacheManager;
import cn.jpush.android.location.LocationHelper;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class LocationProvider extends LocationReporter {

  private static final int MSG_TICK = 1000;
  private static final int MSG_TIMEOUT = 1001;
  private static final int MSG_UPDATE = 1002;
  private static final long DEFAULT_INTERVAL = 900000L;

  long intervalMs = 900000;
  long timeoutMs = 30000;

  LocationManager locationManager;
  private boolean started = false;
  String provider;
  @SuppressLint("MissingPermission")
  LocationListener locationListener = new LocationListener() {
    @Override
    public void onLocationChanged(Location location) {
      String _se_v1 = H54dd08ac._se_v1("")
              .intern();
      String str = H54dd08ac._se_v1("")
              .intern();
      Logger.dd(_se_v1, str + location);
      if (handler.hasMessages(MSG_TIMEOUT)) {
        handler.removeMessages(MSG_TIMEOUT);
      }
      stopUpdates();
      requesting.set(false);
      if (LocationProvider.this.intervalMs == 0) {
        LocationProvider.this.intervalMs = SettingsCache.getLongWithFallback(
                appContext, DEFAULT_INTERVAL);
        Logger.dd(H54dd08ac._se_v1("")
                .intern(),
                H54dd08ac._se_v1("")
                        .intern()
                        + intervalMs + H54dd08ac._se_v1("")
                        .intern());
      }
      handleLocation(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
      String _se_v1 = H54dd08ac._se_v1("")
              .intern();
      String str = H54dd08ac._se_v1("")
              .intern();
      Logger.dd(_se_v1, str + provider + H54dd08ac._se_v1("")
              .intern() + status);
      if (status != android.location.LocationProvider.AVAILABLE
          && provider.equals(LocationProvider.this.provider)) {
        Logger.dd(H54dd08ac._se_v1("")
                .intern(), H54dd08ac._se_v1("")
                .intern() + status);
        if (handler.hasMessages(MSG_TIMEOUT)) {
          handler.removeMessages(MSG_TIMEOUT);
        }
        stopUpdates();
        requesting.set(false);
        handleLocation(null);
      }
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
      String _se_v1 = H54dd08ac._se_v1("")
              .intern();
      String str = H54dd08ac._se_v1("")
              .intern();
      Logger.dd(_se_v1, str + provider);
      if (provider.equals(LocationProvider.this.provider)) {
        Logger.dd(H54dd08ac._se_v1("")
                .intern(),
                H54dd08ac._se_v1("")
                        .intern());
        if (handler.hasMessages(MSG_TIMEOUT)) {
          handler.removeMessages(MSG_TIMEOUT);
        }
        stopUpdates();
        requesting.set(false);
        handleLocation(null);
      }
    }
  };
  Handler handler;

  final AtomicBoolean requesting = new AtomicBoolean();
  private long fixedIntervalMs;

  public LocationProvider(Context context) {
    super(context);
    locationManager =
        (LocationManager)
            context.getSystemService(
                H54dd08ac._se_v1("")
                    .intern());
    intervalMs = SettingsCache.getLongWithFallback(context, DEFAULT_INTERVAL);
    fixedIntervalMs = SettingsCache.getLongWithFallback(context, -1);
  }

  private void handleLocation(Location location) {
    String _se_v1 = H54dd08ac._se_v1("")
            .intern();
    String str = H54dd08ac._se_v1("")
            .intern();
    Logger.dd(_se_v1, str + location);
    if (handler != null) {
      if (handler.hasMessages(MSG_TIMEOUT)) {
        handler.removeMessages(MSG_TIMEOUT);
      }
    }
    // the next round, whatever this one finds
    if (started) {
      scheduleTimeout(intervalMs);
    }
    // 取到的location 为空
    if (location == null) {
      return;
    }
    if (GeoCacheManager.getInstance().count() <= 0) {
      return;
    }
    double longitude = location.getLongitude();
    double latitude = location.getLatitude();

    boolean logMobility = false;
    Iterator<Map.Entry<String, PushMessage>>
        iterator = GeoCacheManager.getInstance().getAllEntries().entrySet().iterator();
    while (iterator.hasNext()) {
      PushMessage value = iterator.next().getValue();

      if (value.expireTime * 1000L <= System.currentTimeMillis()) {
        String _se_v12 =
            H54dd08ac._se_v1("")
                .intern();
        String sb =
            ErrorLogger.newBuilder(H54dd08ac._se_v1("")
                    .intern()).append(value.messageId)
                .toString();
        Logger.dd(_se_v12, sb);
        iterator.remove();
        GeoCacheManager.getInstance().removeEntry(value);
        continue;
      }
      double distanceMeters =
          IoUtils.distanceMeters(longitude, latitude, value.longitude, value.latitude);
      String _se_v13 = H54dd08ac._se_v1("")
              .intern();
      String sb =
          value.messageId
              + H54dd08ac._se_v1("")
                  .intern()
              + distanceMeters;
      Logger.dd(_se_v13, sb);
      String extra;
      if (distanceMeters <= value.sendTime) {
        extra = H54dd08ac._se_v1("")
                .intern();
      } else {
        extra =
            H54dd08ac._se_v1("")
                .intern();
      }
      if (Math.abs(distanceMeters - value.sendTime) < 1000) {
        logMobility = true;
      }
      String _se_v14 = H54dd08ac._se_v1("")
              .intern();
      String sb2 =
          ErrorLogger.newBuilder(H54dd08ac._se_v1("")
                  .intern()).append(value.extra)
              .append(H54dd08ac._se_v1("")
                  .intern())
              .append(extra)
              .toString();
      Logger.d(_se_v14, sb2);
      String _se_v15 = H54dd08ac._se_v1("")
              .intern();
      String sb3 =
          H54dd08ac._se_v1("")
                  .intern()
              + value.extra
              + H54dd08ac._se_v1("")
                  .intern()
              + extra
              + H54dd08ac._se_v1("")
                  .intern()
              + extra;
      Logger.d(_se_v15, sb3);
      if (!value.category.equals(H54dd08ac._se_v1("")
              .intern())
          && extra.equals(value.extra)) {
        continue;
      } else if (value.category.equals(H54dd08ac._se_v1("")
              .intern())
          && extra.equals(
              H54dd08ac._se_v1("")
                  .intern())) {
        continue;
      }

      if ((value.category.equals(H54dd08ac._se_v1("")
              .intern())
              || value.extra != null && extra.equals(value.category))
          && canSend(value)) {
        recordSend(value);
        dispatch(value, location);

        BroadcastSender.sendAction(
            appContext, value.toJson().toString(), latitude, longitude);

        if (!value.enabled) {
          String _se_v17 = H54dd08ac._se_v1("")
                  .intern();
          String sb4 =
              ErrorLogger.newBuilder(H54dd08ac._se_v1("")
                      .intern()).append(value.messageId)
                  .toString();
          Logger.dd(_se_v17, sb4);
          iterator.remove();
          GeoCacheManager.getInstance().removeEntry(value);
        }
      }
      value.extra = extra;
      GeoCacheManager.getInstance().applyUpdate(value.messageId, value.toJson(), false);
    }
    if (this.fixedIntervalMs == -1) {
      int newInterval = logMobility ? 3 * 60 * 1000 : 15 * 60 * 1000;
      if (intervalMs != newInterval) {
        intervalMs = newInterval;
        String _se_v18 =
            H54dd08ac._se_v1("")
                .intern();
        String sb5 =
            ErrorLogger.newBuilder(H54dd08ac._se_v1("")
                    .intern()).append(intervalMs)
                .toString();
        Logger.dd(_se_v18, sb5);
        scheduleTimeout(newInterval);
      }
    }
  }

  private void scheduleTimeout(long delayMillis) {
    String _se_v1 = H54dd08ac._se_v1("")
            .intern();
    String sb =
        H54dd08ac._se_v1("")
                .intern()
            + delayMillis
            + H54dd08ac._se_v1("")
                .intern();
    Logger.dd(_se_v1, sb);
    if (handler == null) {
      return;
    }
    if (handler.hasMessages(MSG_TICK)) {
      handler.removeMessages(MSG_TICK);
    }
    handler.sendEmptyMessageDelayed(MSG_TICK, delayMillis);
  }

  private void startHandlerThread() {
    try {
      final HandlerThread handlerThread =
          new HandlerThread(
              H54dd08ac._se_v1("")
                  .intern()) {

            @Override
            protected void onLooperPrepared() {
              super.onLooperPrepared();
            }
          };
      handlerThread.start();
      handler =
          new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
              String _se_v1 = H54dd08ac._se_v1("")
                      .intern();
              String str = H54dd08ac._se_v1("")
                      .intern();
              Logger.i(_se_v1, str);
              super.handleMessage(msg);
              switch (msg.what) {
                case MSG_TICK:
                  requestLocation();
                  break;
                case MSG_UPDATE:
                  if (GeoCacheManager.getInstance().count() == 0) {
                    Logger.ww(
                        H54dd08ac._se_v1("")
                            .intern(),
                        H54dd08ac._se_v1("")
                            .intern());
                    return;
                  }
                  if (fixedIntervalMs == -1) {
                    intervalMs = DEFAULT_INTERVAL;
                  }
                  scheduleTimeout(0);
                  break;
                case MSG_TIMEOUT:
                  String _se_v12 = H54dd08ac._se_v1("")
                          .intern();
                  String str2 = H54dd08ac._se_v1("")
                          .intern();
                  Logger.dd(_se_v12, str2);
                  stopUpdates();
                  requesting.set(false);
                  handleLocation(null);
                  break;
              }
            }
          };
    } catch (Throwable e) {
      String _se_v12 = H54dd08ac._se_v1("")
              .intern();
      String sb =
          H54dd08ac._se_v1("")
                  .intern()
              + e;
      Logger.ww(_se_v12, sb);
    }
  }

  private void recordSend(PushMessage msg) {
    long now = System.currentTimeMillis();
    msg.pushId = now;
    Date date = new Date(now);
    String format =
        DateUtils.getFormat(
                H54dd08ac._se_v1("")
                    .intern())
            .format(date);
    if (format.equals(msg.pushExtra)) {
      msg.pushFlag++;
    } else {
      msg.pushExtra = format;
      msg.pushFlag = 1;
    }

    String format1 =
        DateUtils.getFormat(
                H54dd08ac._se_v1("")
                    .intern())
            .format(date);
    if (format1.equals(msg.pushContent)) {
      msg.pushMode++;
    } else {
      msg.pushContent = format1;
      msg.pushMode = 1;
    }
  }

  @SuppressLint("MissingPermission")
  final void stopUpdates() {
    String _se_v1 =
        H54dd08ac._se_v1("")
            .intern();
    try {
      if (locationListener != null && locationManager != null) {
        locationManager.removeUpdates(locationListener);
      } else {
        Logger.w(
            H54dd08ac._se_v1("")
                .intern(),
            H54dd08ac._se_v1("")
                .intern());
      }
    } catch (Throwable th) {
      ErrorLogger.logError(
          th,
          ErrorLogger.newBuilder(
              H54dd08ac._se_v1("")
                  .intern()),
          _se_v1);
    }
  }

  private boolean canSend(PushMessage msg) {
    if (msg.pushId <= 0) {
      return true;
    }
    String _se_v1 =
        H54dd08ac._se_v1("")
            .intern();
    String sb;
    if (!msg.enabled) {
      sb = "";
    } else {
      if (msg.interval <= 0
          && msg.category.equals(
              H54dd08ac._se_v1("")
                  .intern())) {
        msg.interval = 60 * 60;
      }
      long currentTimeMillis = System.currentTimeMillis();
      if (msg.interval <= 0 || msg.pushId <= 0 || currentTimeMillis >= msg.pushId + msg.interval * 1000) {
        if (msg.endTime <= 0
            || TextUtils.isEmpty(msg.pushExtra)
            || !msg.pushExtra.equals(
                DateUtils.getFormat(
                        H54dd08ac._se_v1("")
                            .intern())
                    .format(new Date(currentTimeMillis)))
            || msg.pushFlag < msg.endTime) {
          if (msg.startTime <= 0
              || TextUtils.isEmpty(msg.pushContent)
              || !msg.pushContent.equals(
                  DateUtils.getFormat(
                          H54dd08ac._se_v1("")
                              .intern())
                      .format(new Date(currentTimeMillis)))
              || msg.pushMode < msg.startTime) {
            return true;
          }
          sb =
              ErrorLogger.newBuilder(
                      H54dd08ac._se_v1("")
                          .intern())
                  .append(msg.pushMode)
                  .append(H54dd08ac._se_v1("")
                      .intern())
                  .append(msg.startTime)
                  .toString();
        } else {
          sb =
              ErrorLogger.newBuilder(
                      H54dd08ac._se_v1("")
                          .intern())
                  .append(msg.pushFlag)
                  .append(H54dd08ac._se_v1("")
                          .intern())
                  .append(msg.endTime)
                  .toString();
        }
      } else {
        sb =
            ErrorLogger.newBuilder(H54dd08ac._se_v1("")
                    .intern())
                .append(msg.interval)
                .append("")
                .toString();
      }
    }
    String _se_v12 =
        H54dd08ac._se_v1("")
            .intern();
    Logger.dd(_se_v12, sb);
    return false;
  }

  final void requestLocation() {
    String _se_v1 =
        H54dd08ac._se_v1("")
            .intern();
    Logger.d(
        _se_v1,
        H54dd08ac._se_v1("")
            .intern());
    if (!LocationHelper.isLocationAllowed(appContext, locationManager)) {
      Logger.dd(
          _se_v1,
          H54dd08ac._se_v1("")
              .intern());
      return;
    }
    Logger.d(
        _se_v1,
        ErrorLogger.newBuilder(
                H54dd08ac._se_v1("")
                    .intern())
            .append(Build.VERSION.SDK_INT)
            .append(
                H54dd08ac._se_v1("")
                    .intern())
            .append(appContext.getApplicationInfo().targetSdkVersion)
            .toString());
    if (GeoCacheManager.getInstance().count() <= 0) {
      onStart();
      return;
    }
    if (requesting.get()) {
      Logger.d(
          _se_v1,
          H54dd08ac._se_v1("")
              .intern());
      return;
    }
    startLocationUpdates();
  }

  @SuppressLint("MissingPermission")
  private void startLocationUpdates() {
    String fallbackProvider =
        H54dd08ac._se_v1("")
            .intern();
    String preferredProvider =
        H54dd08ac._se_v1("")
            .intern();
    String _se_v1 =
        H54dd08ac._se_v1("")
            .intern();
    String str;
    try {
      if (locationManager != null) {
        Location lastLocation = LocationHelper.getLastLocation(appContext, locationManager, true);
        long currentTimeMillis = System.currentTimeMillis();
        long time = lastLocation != null ? lastLocation.getTime() : 0;
        if (currentTimeMillis - time < 30000) {
          String _se_v12 = H54dd08ac._se_v1("")
                  .intern();
          String sb =
              H54dd08ac._se_v1("")
                      .intern()
                  + (System.currentTimeMillis()
                      - (lastLocation != null ? lastLocation.getTime() : 0));
          Logger.dd(_se_v12, sb);
          handleLocation(lastLocation);
          return;
        }
        String str2 = null;
        if (locationManager.isProviderEnabled(preferredProvider)) {
          str2 = preferredProvider;
        } else {
          if (locationManager.isProviderEnabled(fallbackProvider)) {
            str2 = fallbackProvider;
          }
        }
        provider = str2;
        String _se_v13 = H54dd08ac._se_v1("")
                .intern();
        String sb =
            H54dd08ac._se_v1("")
                    .intern()
                + str2;
        Logger.d(_se_v13, sb);
        if (TextUtils.isEmpty(str2)) {
          String _se_v14 = H54dd08ac._se_v1("")
                  .intern();
          String str3 = H54dd08ac._se_v1("")
                  .intern();
          Logger.dd(_se_v14, str3);
          return;
        }
        requesting.set(true);
        locationManager.requestLocationUpdates(str2, 2000, 0, locationListener);
        // 启动定位超时定时任务
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, timeoutMs);
        return;
      }
      Logger.ww(
          _se_v1,
          H54dd08ac._se_v1("")
              .intern());
    } catch (SecurityException unused) {
      str =
          H54dd08ac._se_v1("")
              .intern();
      Logger.ww(_se_v1, str);
    } catch (Throwable th) {
      str =
          H54dd08ac._se_v1("")
                  .intern()
              + th;
      Logger.ww(_se_v1, str);
    }
  }

  @Override
  protected synchronized void onStart() {
    String _se_v1 =
        H54dd08ac._se_v1("")
            .intern();
    String sb =
        H54dd08ac._se_v1("")
                .intern()
            + GeoCacheManager.getInstance().count();
    Logger.dd(_se_v1, sb);
    String _se_v12 =
        H54dd08ac._se_v1("")
            .intern();
    Logger.dd(
        _se_v12,
        H54dd08ac._se_v1("")
            .intern());
    if (started) {
      if (handler != null) {
        handler.removeMessages(MSG_TICK);
      }
      started = false;
    }
  }

  @Override
  public void onTick(long interval) {
    String _se_v1 =
        H54dd08ac._se_v1("")
            .intern();
    String sb =
        H54dd08ac._se_v1("")
                .intern()
            + interval;
    Logger.dd(_se_v1, sb);
    long newInterval = interval;
    intervalMs = newInterval;
    fixedIntervalMs = newInterval;

    SettingsCache.setLongValue(appContext, interval);
  }

  @Override
  protected void onMessage(PushMessage msg) {
    String _se_v1 =
        H54dd08ac._se_v1("")
            .intern();
    String sb =
        ErrorLogger.newBuilder(H54dd08ac._se_v1("")
                .intern()).append(msg.messageId)
            .toString();
    Logger.dd(_se_v1, sb);
    if (started) {
      if (handler != null) {
        handler.sendEmptyMessage(MSG_UPDATE);
      }
    }
  }

  @Override
  protected void onUpdate(PushMessage oldMessage, PushMessage newMessage) {
    if (oldMessage != null) {
      String _se_v1 =
          H54dd08ac._se_v1("")
              .intern();
      String sb =
          ErrorLogger.newBuilder(
                  H54dd08ac._se_v1("")
                      .intern())
              .append(oldMessage.messageId)
              .toString();
      Logger.dd(_se_v1, sb);
    }
    if (started) {
      if (handler != null) {
        handler.sendEmptyMessage(MSG_UPDATE);
      }
    }
  }

  @Override
  public synchronized void onStop() {
    boolean isGeoEnable =
        JCoreHelper.geoEnable(appContext);
    String _se_v1 =
        H54dd08ac._se_v1("")
            .intern();
    String sb =
        H54dd08ac._se_v1("")
                .intern()
            + isGeoEnable;
    Logger.dd(_se_v1, sb);
    if (!isGeoEnable) {
      Logger.ww(
          H54dd08ac._se_v1("")
              .intern(),
          H54dd08ac._se_v1("")
              .intern());
      return;
    }
    if (started) {
      Logger.ii(
          H54dd08ac._se_v1("")
              .intern(),
          H54dd08ac._se_v1("")
              .intern());
      return;
    }
    if (GeoCacheManager.getInstance().count() == 0) {
      Logger.dd(
          H54dd08ac._se_v1("")
              .intern(),
          H54dd08ac._se_v1("")
              .intern());
      return;
    }
    if (handler == null) {
      startHandlerThread();
    }
    scheduleTimeout(0);
    started = true;
  }

  @Override
  protected void onAction(PushMessage msg) {
    String _se_v1 =
        H54dd08ac._se_v1("")
            .intern();
    String sb =
        ErrorLogger.newBuilder(H54dd08ac._se_v1("")
                .intern()).append(msg.messageId)
            .toString();
    Logger.dd(_se_v1, sb);
  }
}
