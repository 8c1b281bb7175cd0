/*
 * Collects SDK telemetry through one process-wide instance. Each track and submit method checks
 * the same three gates in order: the enabled flag, whether a tracker was obtained, and the
 * method's own argument rules. When all three pass, the values are packed into a fresh string map
 * and submitted to a background executor as a task object that gets this instance and the map.
 * When any gate fails, the method only writes an error log. The enabled and frozen flags are
 * shared by every method, and getInstance() stays null until getInstance(Context) has run once.
 */
package com.alibaba.sdk.android.httpdns.tracking;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.H54dd08ac;

import com.alibaba.sdk.android.utils.AlicloudTracker;
import com.alibaba.sdk.android.utils.AlicloudTrackerManager;
import com.alibaba.sdk.android.utils.crashdefend.SDKMessageCallback;

import java.util.HashMap;

/**
 * Every public tracking method returns without waiting for a report, because the work is queued on
 * the executor; rejected calls leave no trace except a log line.
 */
public class HttpDnsTracker {
    /**
     * Volatile so that the double-checked locking in getInstance(Context) never publishes a
     * half-built object to another thread.
     */
    private static volatile HttpDnsTracker instance = null;
    /**
     * Stays null when the constructor finds no Application context or the manager is null; every
     * track and submit method checks it before doing anything.
     */
    AlicloudTracker tracker = null;
    private AlicloudTrackerManager trackerManager = null;
    /**
     * Starts true and is changed only by setEnabled and disable; each tracking method reads it
     * first.
     */
    private boolean enabled = true;
    /**
     * Once disable sets this, setEnabled can no longer change enabled; no shown code clears it.
     */
    private boolean frozen = false;
    /**
     * Each hit is submitted to this executor's service, so the reporting work runs off the
     * caller's thread.
     */
    private TaskExecutor executor = new TaskExecutor();

    /**
     * Never creates the instance and returns null until getInstance(Context) has been called;
     * callers that may run first should use the Context overload.
     */
    public static HttpDnsTracker getInstance() {
        return instance;
    }

    /**
     * Double-checked locking: the unsynchronised check is the fast path, and the second check
     * inside the class lock stops two threads from both constructing. The context passed to any
     * later call is ignored.
     */
    public static HttpDnsTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpDnsTracker.class) {
                if (instance == null) {
                    instance = new HttpDnsTracker(context);
                }
            }
        }
        return instance;
    }

    private HttpDnsTracker(Context context) {
        // Only an Application-typed application context is accepted. With a null or other context
        // both fields stay null, and every tracking call then only logs.
        if (context != null && context.getApplicationContext() instanceof Application) {
            trackerManager = AlicloudTrackerManager.getInstance((Application) context.getApplicationContext());
            if (trackerManager != null) {
                // The tracker is requested only when the manager exists, which keeps this call
                // from failing on a null manager.
                tracker = trackerManager.getTracker(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            }
        }
    }

    /**
     * A null message is rejected as well as an empty one, since TextUtils.isEmpty treats null as
     * empty.
     */
    public void trackMessage(String message) {
        if (enabled) {
            if (tracker == null) {
                Log.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            } else if (!TextUtils.isEmpty(message)) {
                // A new map is built on each call and handed to the task; this class keeps no
                // reference to it afterwards.
                final HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put(H54dd08ac._se_v1("").intern(), message);
                executor.getExecutorService().submit(new TrackerHitTask2(this, hashMap));
            } else {
                Log.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            }
        } else {
            Log.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        }
    }

    /**
     * Each of the three ints must be exactly 0 or 1. For example, ("x", 1, 0, 2) is rejected
     * because pc is 2, and nothing is submitted.
     */
    public void trackFlags(String param, int pa, int pb, int pc) {
        if (enabled) {
            if (tracker == null) {
                Log.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            } else if (!TextUtils.isEmpty(param)
                    && (pa == 0 || pa == 1)
                    && (pb == 0 || pb == 1)
                    && (pc == 0 || pc == 1)) {
                final HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put(H54dd08ac._se_v1("").intern(), param);
                hashMap.put(H54dd08ac._se_v1("").intern(), String.valueOf(pa));
                hashMap.put(H54dd08ac._se_v1("").intern(), String.valueOf(pb));
                hashMap.put(H54dd08ac._se_v1("").intern(), String.valueOf(pc));
                executor.getExecutorService().submit(new TrackerHitTask3(this, hashMap));
            } else {
                Log.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            }
        } else {
            Log.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        }
    }

    public void trackTiming(String param, long pDuration, int pSuccess) {
        if (enabled) {
            if (tracker == null) {
                Log.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            } else if (!TextUtils.isEmpty(param) && pDuration > 0 && (pSuccess == 0 || pSuccess == 1)) {
                // The upper clamp: 45000 is reported as 30000, while 30000 and 1200 pass through
                // unchanged.
                if (pDuration > 30000) {
                    pDuration = 30000;
                }
                final HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put(H54dd08ac._se_v1("").intern(), param);
                hashMap.put(H54dd08ac._se_v1("").intern(), String.valueOf(pDuration));
                hashMap.put(H54dd08ac._se_v1("").intern(), String.valueOf(pSuccess));
                executor.getExecutorService().submit(new TrackerHitTask4(this, hashMap));
            } else {
                Log.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            }
        } else {
            Log.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        }
    }

    /**
     * All three strings must be non-null and non-empty; if any one fails, the whole call is only
     * logged.
     */
    public void trackStrings(String pa, String pb, String pc) {
        if (enabled) {
            if (tracker == null) {
                Log.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            } else if (!TextUtils.isEmpty(pa) && !TextUtils.isEmpty(pb) && !TextUtils.isEmpty(pc)) {
                final HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put(H54dd08ac._se_v1("").intern(), pa);
                hashMap.put(H54dd08ac._se_v1("").intern(), pb);
                hashMap.put(H54dd08ac._se_v1("").intern(), pc);
                executor.getExecutorService().submit(new TrackerHitTask5(this, hashMap));
            } else {
                Log.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            }
        } else {
            Log.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        }
    }

    /**
     * Same string checks as trackStrings, plus a fourth value that must be 0 or 1.
     */
    public void trackStringsWithFlag(String pa, String pb, String pc, int pd) {
        if (enabled) {
            if (tracker == null) {
                Log.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            } else if (!TextUtils.isEmpty(pa)
                    && !TextUtils.isEmpty(pb)
                    && !TextUtils.isEmpty(pc)
                    && (pd == 0 || pd == 1)) {
                final HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put(H54dd08ac._se_v1("").intern(), pa);
                hashMap.put(H54dd08ac._se_v1("").intern(), pb);
                hashMap.put(H54dd08ac._se_v1("").intern(), pc);
                hashMap.put(H54dd08ac._se_v1("").intern(), String.valueOf(pd));
                executor.getExecutorService().submit(new TrackerHitTask6(this, hashMap));
            } else {
                Log.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            }
        } else {
            Log.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        }
    }

    public void trackStringsWithFlags(String pa, String pb, String pc, int pd, int pe) {
        // Any exception raised while building or submitting the hit is printed and swallowed, so
        // the caller never sees it. The unwrapped methods let such exceptions reach their caller.
        try {
            if (enabled) {
                if (tracker == null) {
                    Log.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                } else if (!TextUtils.isEmpty(pa)
                        && !TextUtils.isEmpty(pb)
                        && !TextUtils.isEmpty(pc)
                        && (pd == 0 || pd == 1)
                        && (pe == 0 || pe == 1)) {
                    final HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put(H54dd08ac._se_v1("").intern(), pa);
                    hashMap.put(H54dd08ac._se_v1("").intern(), pb);
                    hashMap.put(H54dd08ac._se_v1("").intern(), pc);
                    hashMap.put(H54dd08ac._se_v1("").intern(), String.valueOf(pd));
                    hashMap.put(H54dd08ac._se_v1("").intern(), String.valueOf(pe));
                    executor.getExecutorService().submit(new TrackerHitTask7(this, hashMap));
                } else {
                    Log.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                }
            } else {
                Log.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts only 0 or 1; any other value, such as 2 or -1, is only logged.
     */
    public void trackStatus(int pa) {
        if (enabled) {
            if (tracker == null) {
                Log.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            } else if (pa == 0 || pa == 1) {
                final HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put(H54dd08ac._se_v1("").intern(), String.valueOf(pa));
                executor.getExecutorService().submit(new TrackerHitTask8(this, hashMap));
            } else {
                Log.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            }
        } else {
            Log.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        }
    }

    public void trackDurations(String pa, String pb, String pc, long pd, long pe, int pf) {
        if (enabled) {
            if (tracker == null) {
                Log.e(H54dd08ac._se_v1("").intern(), "");
            } else if (!TextUtils.isEmpty(pa) && !TextUtils.isEmpty(pb) && !TextUtils.isEmpty(pc) && (pf > 0)) {
                // pd and pe are capped at 5000 each but have no lower bound. For example, pd =
                // 7200 becomes 5000, while pe = -3 is passed on as -3.
                if (pd > 5000)
                    pd = 5000;
                if (pe > 5000)
                    pe = 5000;
                final HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put(H54dd08ac._se_v1("").intern(), pa);
                hashMap.put("", pb);
                hashMap.put("", pc);
                hashMap.put("", String.valueOf(pd));
                hashMap.put("", String.valueOf(pe));
                hashMap.put("", String.valueOf(pf));
                executor.getExecutorService().submit(new TrackerHitTask9(this, hashMap));
            } else {
                Log.e(H54dd08ac._se_v1("").intern(), "");
            }
        } else {
            Log.e(H54dd08ac._se_v1("").intern(), "");
        }
    }

    /**
     * Same 0-or-1 check as trackStatus, but wrapped so that exceptions are printed instead of
     * thrown.
     */
    public void trackMode(int pa) {
        try {
            if (enabled) {
                if (tracker == null) {
                    Log.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                } else if (pa == 0 || pa == 1) {
                    final HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put(H54dd08ac._se_v1("").intern(), String.valueOf(pa));
                    executor.getExecutorService().submit(new TrackerHitTask10(this, hashMap));
                } else {
                    Log.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                }
            } else {
                Log.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same gate and 0-or-1 check as trackStatus, with its own task class and no exception wrapper.
     */
    public void trackSwitch(int pa) {
        if (enabled) {
            if (tracker == null) {
                Log.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            } else if (pa == 0 || pa == 1) {
                final HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put(H54dd08ac._se_v1("").intern(), String.valueOf(pa));
                executor.getExecutorService().submit(new TrackerHitTask11(this, hashMap));
            } else {
                Log.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            }
        } else {
            Log.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        }
    }

    /**
     * Takes no data: the task gets only this instance, and it is queued only when tracking is
     * enabled and a tracker exists.
     */
    public void flush() {
        if (enabled) {
            if (tracker != null) {
                executor.getExecutorService().submit(new TrackerHitTask1(this));
            } else {
                Log.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            }
        } else {
            Log.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        }
    }

    public void setEnabled(boolean enabled) {
        // Uses the same class lock as disable, so once disable has returned, no later call can
        // turn tracking back on.
        synchronized (HttpDnsTracker.class) {
            if (!frozen) {
                this.enabled = enabled;
            }
        }
    }

    // Turns tracking off for good; later setEnabled calls are ignored
    public void disable() {
        // Both fields are written under the lock, so setEnabled cannot slip in between freezing
        // and disabling.
        synchronized (HttpDnsTracker.class) {
            this.frozen = true;
            this.enabled = false;
        }
    }

    /**
     * Returns false when the constructor found no manager or when registration throws. Otherwise
     * it returns the manager's result, passing the callback through with two fixed integer
     * arguments.
     */
    public boolean registerCrashCallback(SDKMessageCallback o) {
        try {
            if (trackerManager != null) {
                return trackerManager.registerCrashDefend(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), 2, 7, o);
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Not gated by the enabled flag: the property is set even while tracking is disabled.
     * accountId is passed on without an empty check.
     */
    public void setAccountId(String accountId) {
        if (tracker != null) {
            tracker.setGlobalProperty(H54dd08ac._se_v1("").intern(), accountId);
        } else {
            Log.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        }
    }

    /**
     * Checks its arguments exactly as trackFlags does, but submits a different task class.
     */
    public void submitFlags(String param, int pa, int pb, int pc) {
        if (enabled) {
            if (tracker == null) {
                Log.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            } else if (!TextUtils.isEmpty(param)
                    && (pa == 0 || pa == 1)
                    && (pb == 0 || pb == 1)
                    && (pc == 0 || pc == 1)) {
                final HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put(H54dd08ac._se_v1("").intern(), param);
                hashMap.put(H54dd08ac._se_v1("").intern(), String.valueOf(pa));
                hashMap.put(H54dd08ac._se_v1("").intern(), String.valueOf(pb));
                hashMap.put(H54dd08ac._se_v1("").intern(), String.valueOf(pc));
                executor.getExecutorService().submit(new TrackerHitTask12(this, hashMap));
            } else {
                Log.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            }
        } else {
            Log.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        }
    }

    /**
     * Same validation and 30000 upper clamp as trackTiming, but submits a different task class.
     */
    public void submitTiming(String param, long pDuration, int pSuccess) {
        if (enabled) {
            if (tracker == null) {
                Log.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            } else if (!TextUtils.isEmpty(param) && pDuration > 0 && (pSuccess == 0 || pSuccess == 1)) {
                if (pDuration > 30000) {
                    pDuration = 30000;
                }
                final HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put(H54dd08ac._se_v1("").intern(), param);
                hashMap.put(H54dd08ac._se_v1("").intern(), String.valueOf(pDuration));
                hashMap.put(H54dd08ac._se_v1("").intern(), String.valueOf(pSuccess));
                executor.getExecutorService().submit(new TrackerHitTask13(this, hashMap));
            } else {
                Log.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            }
        } else {
            Log.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        }
    }

    /**
     * Same non-empty checks as trackStrings; only the task class differs.
     */
    public void submitStrings(String pa, String pb, String pc) {
        if (enabled) {
            if (tracker == null) {
                Log.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            } else if (!TextUtils.isEmpty(pa) && !TextUtils.isEmpty(pb) && !TextUtils.isEmpty(pc)) {
                final HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put(H54dd08ac._se_v1("").intern(), pa);
                hashMap.put(H54dd08ac._se_v1("").intern(), pb);
                hashMap.put(H54dd08ac._se_v1("").intern(), pc);
                executor.getExecutorService().submit(new TrackerHitTask14(this, hashMap));
            } else {
                Log.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            }
        } else {
            Log.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        }
    }
}
