/*
 * Works out how long an in-app message must wait before it shows and keeps the window parameters
 * used to show it. getWaitTime takes the larger of two waits: the delay still left in a record
 * written by saveTimestamp, and a period measured from the last activity switch. getRemainingWait
 * measures a delay against a separate stored timestamp instead. initParams must run before
 * getCachedParams; it fills two static maps, shared by all callers, with a parameter set keyed
 * first by message type and then by orientation (1 portrait, 2 landscape).
 */
package cn.jpush.android.inapp;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import apkmanager.stringen.v1.StringDecryptor;

import cn.jpush.android.advert.IoUtils;
import cn.jpush.android.cache2.PushMessage;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.activity.ActivityMonitor;
import cn.jpush.android.inapp2.InAppMessageInfo;
import cn.jpush.android.banner.BasePopup;
import cn.jpush.android.cache3.PrefsStore;

import java.util.HashMap;

public class InAppDisplayHelper {
    // Message type -> (orientation -> display parameters)
    private static HashMap portraitCache = new HashMap();
    /**
     * Filled by initParams under inner key 2 only, while portraitCache uses inner key 1.
     */
    private static HashMap landscapeCache = new HashMap();

    // Reads the stored "timestamp<sep>delay" record and returns the part of the delay still left.
    private static long readStoredDelay(Context context) {
        long restTime = 0L;
        String tag = StringDecryptor._se_v1("").intern();
        // A missing second part or a bad number falls into the empty catch, so a broken record
        // gives 0, the same as no record.
        try {
            String record = PrefsStore.getDelayRecord(context);
            if (!TextUtils.isEmpty(record)) {
                String[] parts = record.split(StringDecryptor._se_v1("").intern());
                long savedTime = Long.parseLong(parts[0]);
                int delay = Integer.parseInt(parts[1]);
                Logger.d(tag, StringDecryptor._se_v1("").intern() + savedTime + StringDecryptor._se_v1("").intern() + delay);
                // The first 3000 ms after saving do not count as elapsed; e.g. saved at 10,000,
                // delay 5000, now 14,000 gives elapsed 14,000 - 13,000 = 1000 and rest 4000.
                long elapsed = System.currentTimeMillis() - (savedTime + 3000L);
                // Negative when still inside that 3 s window or when the clock went back; clamping
                // keeps the rest from growing past the stored delay.
                if (elapsed < 0L) {
                    elapsed = 0L;
                }
                long delayTime = delay;
                if (elapsed < delayTime) {
                    restTime = delayTime - elapsed;
                }
                Logger.d(tag, StringDecryptor._se_v1("").intern() + restTime + StringDecryptor._se_v1("").intern() + elapsed);
            }
        } catch (Throwable th) {
        }
        return restTime;
    }

    /**
     * Returns milliseconds to wait; 0 means the message can show now.
     */
    public static long getWaitTime(Context context, long periodWaitTime, boolean delayEffectScreenAlreadyPop) {
        // Time since the last activity switch, clamped so a switch time in the future counts as 0.
        long max = Math.max(System.currentTimeMillis() - ActivityMonitor.getLastSwitchTime(), 0L);
        long periodWait = Math.max(periodWaitTime, 0L);
        long restTime = readStoredDelay(context);
        long remainingPeriod;
        // Once a delayed screen has popped, the period counts down from the switch; otherwise the
        // full period applies. E.g. period 5000 and switch 2000 ms ago gives 3000, and a stored
        // rest of 4000 makes the wait 4000.
        if (delayEffectScreenAlreadyPop) {
            if (periodWait > max) {
                remainingPeriod = periodWait - max;
            } else {
                remainingPeriod = 0L;
            }
        } else {
            remainingPeriod = periodWait;
        }
        long waitTime = Math.max(restTime, remainingPeriod);
        Logger.d("", "" + max + "" + periodWait + "" + restTime + "" + remainingPeriod + "" + waitTime);
        Logger.d("", waitTime > 0L
                ? StringDecryptor._se_v1("").intern() + waitTime + "" + periodWait
                : StringDecryptor._se_v1("").intern() + max + "" + periodWait);
        return waitTime;
    }

    /**
     * The built key is only logged; lookup goes by orientation and message type.
     */
    public static InAppMessageInfo getCachedParams(Context context, int msgField) {
        int ori = context.getResources().getConfiguration().orientation;
        String prefix = StringDecryptor._se_v1("").intern();
        String separator = StringDecryptor._se_v1("").intern();
        String k = prefix + ori + separator + msgField;
        String tag = StringDecryptor._se_v1("").intern();
        Logger.d(tag, k);
        HashMap v = null;
        if (ori < 0) {
            Logger.d(tag, StringDecryptor._se_v1("").intern() + ori);
        } else {
            // Any orientation other than 1 or 2 (such as 0) leaves v null, so null is returned.
            if (ori == 2) {
                v = (HashMap) landscapeCache.get(Integer.valueOf(msgField));
            } else if (ori == 1) {
                v = (HashMap) portraitCache.get(Integer.valueOf(msgField));
            }
            Logger.d(tag, StringDecryptor._se_v1("").intern() + v + separator + msgField);
            // Null when initParams has not run for this message type, or when a later call for
            // another type cleared the maps.
            if (v != null) {
                if (v.size() != 0) {
                    return (InAppMessageInfo) v.get(Integer.valueOf(ori));
                }
            }
            Logger.d(tag, StringDecryptor._se_v1("").intern());
        }
        return null;
    }

    /**
     * Stores "now, separator, delay in ms", the format readStoredDelay splits; e.g. 5 seconds is
     * saved as 5000.
     */
    public static void saveTimestamp(Context context, long delaySeconds) {
        PrefsStore.saveDelayRecord(context, System.currentTimeMillis() + StringDecryptor._se_v1("").intern() + (delaySeconds * 1000L));
    }

    /**
     * Clearing both maps first means only the last message type passed here stays cached. Both
     * variants are built up front from the same display metrics, so after a rotation the other one
     * is already there.
     */
    public static void initParams(Context context, PushMessage pushMessage, int msgField) {
        portraitCache.clear();
        landscapeCache.clear();
        InAppMessageInfo params = buildDefaultParams(context, pushMessage, msgField);
        HashMap byOrientation = new HashMap();
        byOrientation.put(Integer.valueOf(1), params);
        portraitCache.put(Integer.valueOf(msgField), byOrientation);
        params = buildParamsWithHeight(context, pushMessage, msgField);
        byOrientation = new HashMap();
        byOrientation.put(Integer.valueOf(2), params);
        landscapeCache.put(Integer.valueOf(msgField), byOrientation);
    }

    /**
     * A stored timestamp of 0 or less means none was saved, so the whole delay is returned.
     */
    public static long getRemainingWait(Context context, long delay) {
        String tag = StringDecryptor._se_v1("").intern();
        try {
            long lastTimestamp = PrefsStore.getLastTimestamp(context);
            Logger.d(tag, StringDecryptor._se_v1("").intern() + lastTimestamp);
            if (lastTimestamp <= 0L) {
                return delay;
            }
            long currentTimestamp = System.currentTimeMillis();
            // The absolute value makes a timestamp in the future count as time passed. E.g. delay
            // 5000 with 1200 passed leaves 3800; 6000 passed gives 0, and exactly 5000 passed also
            // ends at 0 through the subtraction.
            long lastPassTime = Math.abs(currentTimestamp - lastTimestamp);
            Logger.d(tag, StringDecryptor._se_v1("").intern() + currentTimestamp);
            Logger.d(tag, StringDecryptor._se_v1("").intern() + lastPassTime);
            if (lastPassTime > delay) {
                Logger.d(tag, StringDecryptor._se_v1("").intern());
                return 0L;
            }
            String message = StringDecryptor._se_v1("").intern();
            long remaining = delay - lastPassTime;
            Logger.d(tag, message + remaining);
            return remaining;
        } catch (Throwable th) {
            // Any failure while reading or logging falls back to the full delay, so a failure
            // never shortens the wait.
            Logger.d(tag, StringDecryptor._se_v1("").intern() + delay);
            return delay;
        }
    }

    /**
     * Only type 40 and big types get full parameters; every other type gets just -1 (MATCH_PARENT)
     * for both width and height.
     */
    private static InAppMessageInfo buildDefaultParams(Context context, PushMessage pushMessage, int msgField) {
        boolean isBigType = BasePopup.isBigType(msgField);
        Integer maxH = Integer.valueOf(-1);
        if (40 != msgField) {
            if (!isBigType) {
                return new InAppMessageInfo().setLayoutWidth(maxH).setLayoutHeight(maxH);
            }
        }
        DisplayMetrics dm = IoUtils.getDisplayMetrics(context);
        // Big types use -2 (WRAP_CONTENT) for height; the others get a fixed 94 dp banner height.
        int maxHBanner = isBigType ? -2 : IoUtils.dpToPx(context, 94);
        InAppMessageInfo params = new InAppMessageInfo();
        // Each setter's return value is reassigned. Limits are half the screen height and 90% of
        // its width; e.g. 1080 x 2400 px gives a max height of 1200 and a max width of 972.
        // Gravity is 48 (TOP) when inAppMsgShowPos is 0 and 80 (BOTTOM) otherwise.
        params = params.setHorizontalMargin(Float.valueOf(0.3f))
                .setVerticalMargin(Float.valueOf(0.3f))
                .setMaxHeight(Integer.valueOf((int) (dm.heightPixels * 0.5f)))
                .setMaxWidth(Integer.valueOf((int) (dm.widthPixels * 0.9f)))
                .setLayoutWidth(maxH)
                .setLayoutHeight(Integer.valueOf(maxHBanner))
                .setGravity(Integer.valueOf(pushMessage.inAppMsgShowPos == 0 ? 48 : 80))
                .setWindowFlags(Integer.valueOf(65824))
                .setMaxHeight(Integer.valueOf((int) (dm.heightPixels * 0.5f)))
                .setMaxWidth(Integer.valueOf((int) (dm.widthPixels * 0.9f)));
        Boolean bool = Boolean.valueOf(true);
        params = params.setCancelable(true)
                .setFocusable(bool)
                .setTouchable(bool)
                .setOutsideTouchable(true)
                .setDisplayDuration(pushMessage.displayDuration)
                .setShowAnimDuration(500.0f)
                .setHideAnimDuration(500.0f);
        return params;
    }

    // Landscape variant: the layout width is the screen height.
    private static InAppMessageInfo buildParamsWithHeight(Context context, PushMessage pushMessage, int msgField) {
        boolean isBigType = BasePopup.isBigType(msgField);
        if (40 != msgField) {
            if (!isBigType) {
                return new InAppMessageInfo().setLayoutWidth(Integer.valueOf(-1)).setLayoutHeight(Integer.valueOf(-1));
            }
        }
        DisplayMetrics dm = IoUtils.getDisplayMetrics(context);
        int px = dm.heightPixels;
        int maxHBanner = isBigType ? -2 : IoUtils.dpToPx(context, 94);
        InAppMessageInfo params = new InAppMessageInfo();
        // Unlike buildDefaultParams, the width is a fixed pixel count rather than -1, and the max
        // sizes still come from the metrics current when initParams runs.
        params = params.setHorizontalMargin(Float.valueOf(0.3f))
                .setVerticalMargin(Float.valueOf(0.3f))
                .setMaxHeight(Integer.valueOf((int) (dm.heightPixels * 0.5f)))
                .setMaxWidth(Integer.valueOf((int) (dm.widthPixels * 0.9f)))
                .setGravity(Integer.valueOf(pushMessage.inAppMsgShowPos == 0 ? 48 : 80))
                .setWindowFlags(Integer.valueOf(65824))
                .setLayoutWidth(Integer.valueOf(px))
                .setLayoutHeight(Integer.valueOf(maxHBanner));
        Boolean bool = Boolean.valueOf(true);
        params = params.setCancelable(true)
                .setFocusable(bool)
                .setTouchable(bool)
                .setOutsideTouchable(true)
                .setDisplayDuration(pushMessage.displayDuration)
                .setShowAnimDuration(500.0f)
                .setHideAnimDuration(500.0f);
        return params;
    }
}
