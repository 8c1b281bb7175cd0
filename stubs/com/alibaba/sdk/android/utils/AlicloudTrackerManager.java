// Stand-in for com.alibaba.sdk.android.utils.AlicloudTrackerManager of the Alibaba Cloud utils library
// (not on Maven Central): one tracker per SDK id and version, and the crash-defend registrations.
package com.alibaba.sdk.android.utils;

import android.app.Application;

import com.alibaba.sdk.android.utils.crashdefend.SDKMessageCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AlicloudTrackerManager {
    private static AlicloudTrackerManager instance;
    private final Map<String, AlicloudTracker> trackers = new ConcurrentHashMap<>();
    private final Map<String, SDKMessageCallback> crashDefends = new ConcurrentHashMap<>();

    public static synchronized AlicloudTrackerManager getInstance(Application application) {
        if (instance == null && application != null) instance = new AlicloudTrackerManager();
        return instance;
    }

    public AlicloudTracker getTracker(String sdkId, String sdkVersion) {
        return trackers.computeIfAbsent(sdkId + "@" + sdkVersion, k -> new AlicloudTracker());
    }

    public boolean registerCrashDefend(String sdkId, String sdkVersion, int crashLimit, int crashPeriod, SDKMessageCallback callback) {
        return callback != null && crashDefends.putIfAbsent(sdkId + "@" + sdkVersion, callback) == null;
    }
}
