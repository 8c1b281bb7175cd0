/*
 * Builds and posts system notifications for push messages and handles what surrounds them: a
 * stable notification id, icons from URLs, resources or other apps, styles, click and delete
 * intents, quiet hours, launcher badge counts, permission checks, and passing events to the app's
 * message receiver. showNotification is the central path. It lets the receiver suppress the
 * message, then takes a Notification from the receiver, a reflected builder or the builder in this
 * class, and posts it. Posted ids are queued in VersionHelper so the oldest can be cancelled once
 * the count passes the configured limit. Two static fields cache the ROM version and the last
 * reported permission state.
 */
package cn.jpush.android.channel;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import common.util.log.helper.ErrorLogger;

import cn.jpush.android.advert.FileUtils;
import cn.jpush.android.advert.PushUtils;
import cn.jpush.android.cache.SettingsCache;
import cn.jpush.android.cache2.PushMessage;
import cn.jpush.android.helper.IntentHelper;
import cn.jpush.android.net.HttpDownloader;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.api.PushNotificationBuilder;
import cn.jpush.android.cache.Key;
import cn.jpush.android.cache.Sp;
import cn.jpush.android.helper.JCoreHelper;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.local.JPushConstants;
import cn.jpush.android.report.ReportManager;
import cn.jpush.android.report3.NotificationReporter;
import cn.jpush.android.service.JNotifyActivity;
import cn.jpush.android.service.JPushMessageReceiver;
import cn.jpush.android.ui.PopWinActivity;
import cn.jpush.android.ui.PushActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.UUID;
import java.util.zip.Adler32;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationHelper {
    // ROM version, read once for badge updates
    private static Integer a;
    // last notification permission state passed to the receiver
    private static Boolean b;

    // Maps the notification mode to its flags: 1 auto cancel, 2 no clear, anything else show lights.
    private static int a(int mode) {
        // showNotification ORs the result with 1, which is Notification.FLAG_SHOW_LIGHTS, so mode
        // 1 yields auto cancel plus lights.
        switch (mode) {
            case 1:
                return Notification.FLAG_AUTO_CANCEL;
            case 2:
                return Notification.FLAG_NO_CLEAR;
            default:
                return Notification.FLAG_SHOW_LIGHTS;
        }
    }

    /**
     * Uses sourceTag when set and msgId otherwise, so messages that share a sourceTag get the same
     * id and replace each other's notification.
     */
    public static int getNotifyId(PushMessage entity) {
        return parseNotifyId(TextUtils.isEmpty(entity.sourceTag) ? entity.msgId : entity.sourceTag, 0);
    }

    /**
     * A numeric string becomes its int value, so "123" gives 123 and "-5" stays -5. Anything else,
     * including numbers outside the int range, falls back to an Adler32 checksum of the string's
     * bytes. An empty or null value gives 0.
     */
    public static int parseNotifyId(String value, int reserved) {
        String tag = StringDecoder._se_v1("").intern();
        if (TextUtils.isEmpty(value)) {
            Logger.d(tag, StringDecoder._se_v1("").intern());
            return 0;
        }
        try {
            return Integer.valueOf(value);
        } catch (Exception e) {
            Logger.w(tag, StringDecoder._se_v1("").intern());
            Adler32 adler32 = new Adler32();
            adler32.update(value.getBytes());
            // The cast keeps the low 32 bits of the checksum, so a value at or above 2^31 turns
            // negative and Math.abs flips it back.
            int checksum = (int) adler32.getValue();
            return checksum < 0 ? Math.abs(checksum) : checksum;
        }
    }


    /**
     * Returns null instead of throwing when build fails.
     */
    private static Notification a(Notification.Builder builder) {
        try {
            Notification build=builder.build();
            return build;
        } catch (Throwable th) {
            ErrorLogger.logFailure(th, ErrorLogger.builder(StringDecoder._se_v1("").intern()),StringDecoder._se_v1("").intern() );
            return null;
        }
    }

    /**
     * Builder used when neither the receiver nor the reflected builder supplies a Notification.
     * The channel is resolved first so applyToBuilder can set channel, priority, defaults and
     * sound. Then the icons are set, report 1037 is sent when the channel is unusable, and one
     * style is applied by notificationStyle: 1 big text, 2 inbox, 3 big picture.
     */
    private static Notification a(Context context, PushMessage entity, NotificationIcon smallIcon, NotificationIcon largeIcon) {
        Notification.Builder builder;
        ChannelConfig channelConfig = new ChannelConfig(entity.notificationChannelId, "", entity.notificationAlertType, entity.priority, null, entity.importance);

        NotificationChannelHelper.resolveChannel(context, channelConfig);
        int sdkInt = Build.VERSION.SDK_INT;
        builder = new Notification.Builder(context);
        builder.setContentTitle(entity.notificationTitle).setContentText(entity.notificationContent).setTicker(entity.notificationContent);
        // setColor needs API 21. Color.parseColor throws on a malformed colour, and that exception
        // reaches showNotification's catch.
        if (sdkInt >= 21 && !TextUtils.isEmpty(entity.shapeColor)) {
            builder.setColor(Color.parseColor(entity.shapeColor));
        }
        a(JPushConstants.mApplicationContext, builder, smallIcon, largeIcon);
        if (sdkInt >= 17) {
            builder.setShowWhen(true);
        }
        applyToBuilder(context, builder, channelConfig);
        // d(context, channelId) is false only on API 26+ with a named channel that is missing or
        // has importance 0.
        if (!d(context, channelConfig.channelId)) {
            cn.jpush.android.helper.ReportHelper.report(entity.msgId, 1037L, context);
        }
        if (entity.notificationStyle == 1 && !TextUtils.isEmpty(entity.bigText)) {
            Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
            bigTextStyle.bigText(entity.bigText);
            builder.setStyle(bigTextStyle);
        }
        String tag = StringDecoder._se_v1("").intern();
        if (entity.notificationStyle == 2 && !TextUtils.isEmpty(entity.inbox)) {
            Notification.InboxStyle inboxStyle = new Notification.InboxStyle();
            try {
                // The TreeMap orders lines by key as strings, so keys "1", "2" and "10" produce
                // the lines for 1, 10 and 2 in that order.
                TreeMap<String, String> lines = new TreeMap<>();
                JSONObject jsonObject = new JSONObject(entity.inbox);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    lines.put(key, jsonObject.optString(key));
                }
                for (String line : lines.values()) {
                    inboxStyle.addLine(line);
                }
                inboxStyle.setSummaryText(StringDecoder._se_v1("").intern() + jsonObject.length() + StringDecoder._se_v1("").intern());
            } catch (Throwable th) {
                Logger.ee(tag, ErrorLogger.builder(StringDecoder._se_v1("").intern()).append(th.getMessage()).toString());
            }
            // The style is set even when parsing failed, in which case it has no lines.
            builder.setStyle(inboxStyle);
        }
        if (entity.notificationStyle == 3 && !TextUtils.isEmpty(entity.bigPicPath)) {
            Logger.i(tag, ErrorLogger.builder(StringDecoder._se_v1("").intern()).append(entity.bigPicPath).toString());
            try {
                Notification.BigPictureStyle bigPictureStyle = new Notification.BigPictureStyle();
                // A missing or undecodable file gives a null bitmap. An OutOfMemoryError is logged
                // like any other error, and the notification goes out without the picture.
                bigPictureStyle.bigPicture(BitmapFactory.decodeFile(entity.bigPicPath));
                builder.setStyle(bigPictureStyle);
            } catch (OutOfMemoryError e) {
                Logger.ww(tag, new StringBuilder().append(StringDecoder._se_v1("").intern()).append(e).toString());
            } catch (Throwable th) {
                Logger.ww(tag, new StringBuilder().append(StringDecoder._se_v1("").intern()).append(th).toString());
            }
        }
        if (!TextUtils.isEmpty(entity.category) && Build.VERSION.SDK_INT >= 21) {
            builder.setCategory(entity.category);
        }
        return a(builder);
    }

    /**
     * Opens PushActivity with the message JSON. Flag 32768 is Intent.FLAG_ACTIVITY_CLEAR_TASK,
     * added only when PushUtils.isAppBackground returns false.
     */
    public static Intent createIntent(Context context, String action, PushMessage entity) {
        Intent intent = new Intent(action);
        intent.setClass(context, PushActivity.class);
        if (entity != null) {
            intent.putExtra(StringDecoder._se_v1("").intern(), entity.toJsonString());
        }
        if (!PushUtils.isAppBackground(context)) {
            intent.addFlags(32768);
        }
        return intent;
    }

    /**
     * Icon from a file path on API 23+; returns null when the file is missing or creation throws.
     */
    @TargetApi(23)
    private static Icon a(String path) {
        String tag = StringDecoder._se_v1("").intern();
        try {
            if (new File(path).exists()) {
                return Icon.createWithFilePath(path);
            }
            Logger.w(tag, StringDecoder._se_v1("").intern() + path);
            return null;
        } catch (Throwable th) {
            ErrorLogger.logPrefixedException(StringDecoder._se_v1("").intern(), th, tag);
            return null;
        }
    }

    /**
     * Looks the name up as a resource of a fixed type in this package. When found, it builds a Uri
     * from a fixed prefix, the package name, a separator and the name. An empty name, an unknown
     * resource or any error gives null.
     */
    public static Uri resolveSoundUri(Context context, String name) {
        String tag = StringDecoder._se_v1("").intern();
        try {
            if (!TextUtils.isEmpty(name)) {
                if (context.getResources().getIdentifier(name, StringDecoder._se_v1("").intern(), context.getPackageName()) != 0) {
                    Uri uri = Uri.parse(StringDecoder._se_v1("").intern() + context.getPackageName() + StringDecoder._se_v1("").intern() + name);
                    Logger.d(tag, StringDecoder._se_v1("").intern() + uri);
                    return uri;
                }
                Logger.d(tag, StringDecoder._se_v1("").intern() + name);
            }
            return null;
        } catch (Throwable th) {
            ErrorLogger.logPrefixedException(StringDecoder._se_v1("").intern(), th, tag);
            return null;
        }
    }

    /**
     * Calls a static method of a class named by a fixed string, with the context and message, by
     * reflection. Any failure, including a missing class, returns null so the caller moves on to
     * the next source.
     */
    private static PushNotificationBuilder a(Context context, NotificationMessage notificationMessage) {
        try {
            Class<?> builderClass = Class.forName(StringDecoder._se_v1("").intern());
            return (PushNotificationBuilder) builderClass.getDeclaredMethod(StringDecoder._se_v1("").intern(), Context.class, NotificationMessage.class).invoke(builderClass, context, notificationMessage);
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Wraps b(context, source, sizeLimit). A Bitmap becomes type 100, and an Icon on API 23+
     * becomes type 102. A null result or an Icon on an older API sets error 973.
     */
    @TargetApi(11)
    public static NotificationIcon a(Context context, String source, int sizeLimit) {
        NotificationIcon iconResult = new NotificationIcon();
        Object iconObject = b(context, source, sizeLimit);
        if (iconObject == null) {
            iconResult.setError(973L);
            return iconResult;
        } else if (Build.VERSION.SDK_INT < 23 || !(iconObject instanceof Icon)) {
            if (iconObject instanceof Bitmap) {
                iconResult.setType(100);
                iconResult.setBitmap((Bitmap) iconObject);
                return iconResult;
            }
            iconResult.setError(973L);
            return iconResult;
        } else {
            iconResult.setType(102);
            iconResult.setIcon(iconObject);
            return iconResult;
        }
    }

    /**
     * Resolves the small icon. A network URL is downloaded with limit 307200 and decoded as a
     * Bitmap (type 100), or on API 23+ loaded as a file Icon (type 102). A non-URL source is
     * looked up as a resource id (type 101). If none of these works and packageName is empty or
     * this app's own, the app icon id is used, or error 972 when there is none. For another
     * package, that app's icon becomes a Bitmap when PushUtils.isPackageOrUriAvailable passes;
     * otherwise error 993, or 972 on failure.
     */
    @TargetApi(11)
    public static NotificationIcon a(Context context, String iconKey, String packageName, String iconSource, String messageId, String packageCheck) {
        String tag = StringDecoder._se_v1("").intern();
        NotificationIcon iconResult = new NotificationIcon();
        String localPath = "";
        int resId = 0;
        try {
            if (!TextUtils.isEmpty(iconSource)) {
                if (android.webkit.URLUtil.isNetworkUrl(iconSource)) {
                    localPath = d(JPushConstants.mApplicationContext, iconSource, 307200);
                } else {
                    resId = JPushConstants.mApplicationContext.getResources().getIdentifier(iconSource, StringDecoder._se_v1("").intern(), JPushConstants.mApplicationContext.getPackageName());
                }
            } else {
                Logger.d(tag, StringDecoder._se_v1("").intern());
            }
        } catch (Throwable th) {
            Logger.d(tag, ErrorLogger.builder(StringDecoder._se_v1("").intern()).append(th.getMessage()).toString());
        }
        if (!TextUtils.isEmpty(localPath)) {
            Bitmap bitmap = null;
            try {
                if (FileUtils.fileExists(localPath)) {
                    bitmap = BitmapFactory.decodeFile(localPath);
                }
                if (bitmap != null) {
                    Logger.d(tag, StringDecoder._se_v1("").intern() + bitmap);
                    iconResult.setType(100);
                    iconResult.setBitmap(bitmap);
                    return iconResult;
                }
                Logger.d(tag, StringDecoder._se_v1("").intern());
                if (Build.VERSION.SDK_INT >= 23) {
                    Icon icon = a(localPath);
                    if (icon != null) {
                        Logger.d(tag, StringDecoder._se_v1("").intern() + localPath);
                        iconResult.setType(102);
                        iconResult.setIcon(icon);
                        return iconResult;
                    }
                }
            } catch (Throwable th) {
                Logger.w(tag, StringDecoder._se_v1("").intern());
            }
        }
        if (resId != 0) {
            iconResult.setType(101);
            iconResult.setResId(resId);
            Logger.d(tag, StringDecoder._se_v1("").intern() + resId + StringDecoder._se_v1("").intern() + iconSource);
            return iconResult;
        } else if (TextUtils.isEmpty(packageName) || packageName.equals(context.getPackageName())) {
            int appIconId = AppIconHelper.getAppIconId(context);
            if (appIconId != 0) {
                iconResult.setType(101);
                iconResult.setResId(appIconId);
                Logger.d(tag, StringDecoder._se_v1("").intern() + appIconId);
                return iconResult;
            }
            iconResult.setError(972L);
            return iconResult;
        } else {
            try {
                if (!PushUtils.isPackageOrUriAvailable(context, packageName, packageCheck)) {
                    Logger.w(tag, StringDecoder._se_v1("").intern() + packageName + StringDecoder._se_v1("").intern());
                    iconResult.setError(993L);
                    return iconResult;
                }
                Bitmap appIconBitmap = c(context, packageName);
                if (appIconBitmap == null) {
                    Logger.w(tag, StringDecoder._se_v1("").intern());
                    iconResult.setError(972L);
                    return iconResult;
                }
                iconResult.setType(100);
                iconResult.setBitmap(appIconBitmap);
                Logger.d(tag, StringDecoder._se_v1("").intern());
                return iconResult;
            } catch (Throwable th) {
                Logger.w(tag, ErrorLogger.builder(StringDecoder._se_v1("").intern()).append(th.getMessage()).toString());
                iconResult.setError(972L);
                return iconResult;
            }
        }
    }

    /**
     * Downloads the big picture into the message's own directory under messageId plus the URL's
     * last segment. Unlike c(context, url, sizeLimit), it does not check for an existing file.
     * Returns the saved path, or an empty string when the URL is rejected, nothing arrives or
     * saving fails.
     */
    private static String a(Context context, String url, String messageId) {
        String tag = StringDecoder._se_v1("").intern();
        if (PushUtils.isValidContentUrl(url, false)) {
            Logger.i(tag, StringDecoder._se_v1("").intern());
            String fileName = messageId + PushUtils.getLastSegment(url);
            String path = FileUtils.getOrCreateDir(context, messageId) + fileName;
            Logger.i(tag, StringDecoder._se_v1("").intern() + path);
            byte[] data = HttpDownloader.downloadBytesRetry(context, url, StringDecoder._se_v1("").intern(), 5, 5000L, 4);
            if (data == null || !FileUtils.saveBytes(path, data)) {
                return "";
            }
            return path;
        } else {
            Logger.i(tag, "");
            return "";
        }
    }

    /**
     * Invokes, by reflection, a method of a fixed class taking (Context, CharSequence,
     * CharSequence, PendingIntent) on the notification; any failure is ignored.
     */
    public static void a(Notification notification, Context context, String title, String text, PendingIntent pendingIntent) {
        try {
            Class.forName(StringDecoder._se_v1("").intern()).getDeclaredMethod(StringDecoder._se_v1("").intern(), Context.class, CharSequence.class, CharSequence.class, PendingIntent.class).invoke(notification, context, title, text, pendingIntent);
        } catch (Exception e) {
        }
    }

    public static void applyToNotification(Notification notification, ChannelConfig channelConfig) {
        // no-op
    }

    /**
     * Cancels queued ids from VersionHelper in poll order until poll returns 0, which the loop
     * treats as empty.
     */
    public static void clearNotifications(Context context) {
        while (true) {
            Integer queuedId = VersionHelper.poll();
            if (queuedId.intValue() != 0) {
                cancelSystemNotification(context, queuedId.intValue());
            } else {
                return;
            }
        }
    }

    public static void notifyResult(Context context, int type, int code, String message) {
        notifyResultWithExtra(context, type, code, message, null);
    }

    /**
     * Sends type, code, message and optional extras to the app's receiver class. For type -1 or 1,
     * it first checks by reflection whether that class itself declares a fixed method taking
     * (Context, boolean) and sends nothing if not; a check that throws leaves the send on.
     * Delivery uses the registered receiver object through IntentHelper.dispatch when there is
     * one, otherwise a plain intent.
     */
    public static void notifyResultWithExtra(Context context, int type, int code, String message, Bundle extras) {
        String tag = StringDecoder._se_v1("").intern();
        try {
            String messageReceiverClass = JPushConstants.getMessageReceiverClass(context);
            if (!TextUtils.isEmpty(messageReceiverClass)) {
                boolean overridden = true;
                if (type == -1 || type == 1) {
                    try {
                        overridden = a(JPushMessageReceiver.class, Class.forName(messageReceiverClass), StringDecoder._se_v1("").intern(), Context.class, Boolean.TYPE);
                        Logger.d(tag, StringDecoder._se_v1("").intern() + overridden);
                    } catch (Throwable th) {
                    }
                }
                if (overridden) {
                    Intent intent = new Intent();
                    intent.setClassName(context, messageReceiverClass);
                    intent.setAction(PushUtils.buildPackageScopedKey(context, StringDecoder._se_v1("").intern()));
                    intent.putExtra(StringDecoder._se_v1("").intern(), type);
                    intent.putExtra(StringDecoder._se_v1("").intern(), code);
                    intent.putExtra(StringDecoder._se_v1("").intern(), message);
                    if (extras != null) {
                        intent.putExtras(extras);
                    }
                    if (JPushConstants.getPushMessageReceiver(context) != null) {
                        IntentHelper.getInstance().dispatch(context, JPushConstants.getPushMessageReceiver(context), intent);
                    } else {
                        IntentHelper.sendIntent(context, intent);
                    }
                }
            }
        } catch (Throwable th) {
            ErrorLogger.logException(th, ErrorLogger.builder(StringDecoder._se_v1("").intern()), tag);
        }
    }

    /**
     * Passes the permission state to the receiver only when it differs from the last passed state,
     * or when force is set. Both 0 and -1 from d(context) count as disabled. b is updated before
     * delivery, and the report event is sent afterwards either way.
     */
    public static void checkNotifications(Context context, int source, boolean force) {
        String tag = StringDecoder._se_v1("").intern();

        try {
            boolean enabled = true;
            if (d(context) != 1) {
                enabled = false;
            }
            Logger.d(tag, StringDecoder._se_v1("").intern() + enabled + StringDecoder._se_v1("").intern() + b + StringDecoder._se_v1("").intern() + source + StringDecoder._se_v1("").intern() + force);
            if (!enabled) {
                Logger.kd(tag, StringDecoder._se_v1("").intern());
            }
            Boolean lastState = b;
            if (lastState != null && enabled == lastState.booleanValue() && !force) {
                Logger.d(tag, StringDecoder._se_v1("").intern());
                return;
            }
            b = Boolean.valueOf(enabled);
            JPushMessageReceiver pushMessageReceiver = JPushConstants.getPushMessageReceiver(context);
            if (pushMessageReceiver != null) {
                pushMessageReceiver.onNotificationSettingsCheck(context, b.booleanValue(), source);
            } else {
                try {
                    Intent intent = new Intent(context, Class.forName(JPushConstants.getMessageReceiverClass(context)));
                    intent.setAction(StringDecoder._se_v1("").intern());
                    intent.putExtra(StringDecoder._se_v1("").intern(), b.booleanValue());
                    intent.putExtra(StringDecoder._se_v1("").intern(), source);
                    IntentHelper.sendIntent(context, intent);
                } catch (Throwable th) {
                    Logger.w(tag, StringDecoder._se_v1("").intern() + th);
                }
            }
            ReportManager.getInstance().reportEvent(context, StringDecoder._se_v1("").intern());
        } catch (Throwable th) {
            ErrorLogger.logPrefixedException(StringDecoder._se_v1("").intern(), th, tag);
        }
    }

    /**
     * On API 26+ with channelAvailable, sets the channel id. Priority, defaults and sound are
     * always taken from the config, and any error is swallowed.
     */
    public static void applyToBuilder(Context context, Notification.Builder builder, ChannelConfig channelConfig) {
        if (channelConfig != null) {
            try {
                if (Build.VERSION.SDK_INT >= 26 && channelConfig.channelAvailable) {
                    Logger.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + channelConfig.channelId);
                    d(context, channelConfig.channelId);
                    builder.setChannelId(channelConfig.channelId);
                }
                builder.setPriority(channelConfig.priority);
                builder.setDefaults(channelConfig.defaults);
                builder.setSound(channelConfig.soundUri);
            } catch (Throwable th) {
            }
        }
    }

    /**
     * A message with a nonzero errorCode is dropped. Otherwise a CheckTask for it runs on the
     * major executor.
     */
    public static void showNotificationAsync(Context context, PushMessage entity) {
        String message = StringDecoder._se_v1("").intern() + entity;
        String tag = StringDecoder._se_v1("").intern();
        Logger.d(tag, message);
        if (entity.errorCode != 0) {
            Logger.d(tag, ErrorLogger.builder(StringDecoder._se_v1("").intern()).append(entity.errorCode).toString());
            return;
        }
        CheckTask task = new CheckTask(context, entity);
        JCoreHelper.majorExecutor(context, StringDecoder._se_v1("").intern(), task);
    }


    /**
     * Keeps the badge count in preferences; a null delta does nothing. A stored negative count is
     * treated as 0, and delta is clamped so the count never drops below 0: count 2 with delta -5
     * becomes delta -2 and count 0. A zero delta writes nothing but still passes the count on.
     */
    public static void updateBadge(Context context, Integer delta, Notification notification) {
        if (delta != null) {
            Key badgeKey = Key.BadgeCurNum();
            int current = ((Integer) Sp.get(context, badgeKey)).intValue();
            if (current < 0) {
                current = 0;
            }
            if (delta.intValue() != 0) {
                if (delta.intValue() + current < 0) {
                    delta = -current;
                }
                current += delta.intValue();
                Sp.set(context, badgeKey.set(current));
            }
            String message = StringDecoder._se_v1("").intern() + current + StringDecoder._se_v1("").intern() + delta;
            Logger.d(StringDecoder._se_v1("").intern(), message);
            updateBadge(context, notification, delta.intValue(), current);
        }
    }

    public static void notifyAction(Context context, String action, PushMessage entity, Intent source) {
        sendNotificationAction(context, action, entity, source, null);
    }

    /**
     * Builds an intent to the receiver class with extras copied from source, the action and the
     * message JSON; when extraValue is given it is first set as the in-app click action. With a
     * registered receiver object, one fixed action goes to onMultiActionClicked under a rewritten
     * action, known actions call the matching callback, and unknown ones are sent as an intent.
     * Without one, the intent is always sent. The dismissAction case also calls
     * reportMessageReceived. If the receiver class cannot be loaded, the error is logged and
     * nothing is sent.
     */
    public static void sendNotificationAction(Context context, String action, PushMessage entity, Intent source, String extraValue) {

        String tag = StringDecoder._se_v1("").intern();
        Intent intent;
        JPushMessageReceiver pushMessageReceiver;
        try {
            intent = new Intent(context, Class.forName(JPushConstants.getMessageReceiverClass(context)));
            if (source != null) {
                Bundle extras = source.getExtras();
                if (extras != null) {
                    intent.putExtras(extras);
                }
            }
            intent.setAction(action);
            if (entity != null) {
                if (!TextUtils.isEmpty(extraValue)) {
                    entity.setInAppClickAction(extraValue);
                }
                intent.putExtra(StringDecoder._se_v1("").intern(), entity.toJsonString());
                Logger.d(tag, StringDecoder._se_v1("").intern() + entity.toJsonString());
            }
            pushMessageReceiver = JPushConstants.getPushMessageReceiver(context);
        } catch (Throwable th) {
            ErrorLogger.logException(th, ErrorLogger.builder(StringDecoder._se_v1("").intern()), tag);
            return;
        }
        String dismissAction = StringDecoder._se_v1("").intern();
        try {
            if (pushMessageReceiver != null) {
                if (action.equals(StringDecoder._se_v1("").intern())) {
                    intent.setAction(StringDecoder._se_v1("").intern());
                    JPushConstants.getPushMessageReceiver(context).onMultiActionClicked(context, intent);
                } else {
                    NotificationMessage message = entity != null ? entity.toNotificationMessage() : new NotificationMessage();
                    if (TextUtils.isEmpty(message.appkey)) {
                        message.appkey = JCoreHelper.getAppKey(context);
                    }
                    if (action.equals(StringDecoder._se_v1("").intern())) {
                        JPushConstants.getPushMessageReceiver(context).onNotifyMessageArrived(context, message);
                    } else if (action.equals(dismissAction)) {
                        JPushConstants.getPushMessageReceiver(context).onNotifyMessageDismiss(context, message);
                    } else if (action.equals(StringDecoder._se_v1("").intern())) {
                        JPushConstants.getPushMessageReceiver(context).onNotifyMessageOpened(context, message);
                    } else if (action.equals(StringDecoder._se_v1("").intern())) {
                        JPushConstants.getPushMessageReceiver(context).onNotifyMessageUnShow(context, message);
                    } else if (action.equals(StringDecoder._se_v1("").intern())) {
                        JPushConstants.getPushMessageReceiver(context).onInAppMessageShow(context, message);
                    } else if (action.equals(StringDecoder._se_v1("").intern())) {
                        JPushConstants.getPushMessageReceiver(context).onInAppMessageClick(context, message);
                    } else {
                        IntentHelper.sendIntent(context, intent);
                    }
                }
            } else {
                Logger.d(tag, StringDecoder._se_v1("").intern() + intent);
                IntentHelper.sendIntent(context, intent);
            }
            if (action.equals(dismissAction)) {
                NotificationReporter.reportMessageReceived(context, entity);
            }
        } catch (Throwable th) {
            ErrorLogger.logException(th, ErrorLogger.builder(StringDecoder._se_v1("").intern()), tag);
        }
    }

    /**
     * Reads a system property through a fixed class and method by reflection, lowercases it,
     * strips a fixed substring and compares the result with a fixed minimum version. Returns true
     * at or above the minimum; returns false below it, for an empty value, or on any error.
     */
    private static boolean a() {
        String tag = StringDecoder._se_v1("").intern();
        boolean supported = true;
        try {
            Class<?>[] parameterTypes = {String.class};
            Object[] arguments = {StringDecoder._se_v1("").intern()};
            Class<?> propertiesClass = Class.forName(StringDecoder._se_v1("").intern());
            String version = (String) propertiesClass.getDeclaredMethod(StringDecoder._se_v1("").intern(), parameterTypes).invoke(propertiesClass, arguments);
            if (!TextUtils.isEmpty(version)) {
                Logger.i(tag, StringDecoder._se_v1("").intern() + version);
                if (PushUtils.compareVersion(version.toLowerCase().replace(StringDecoder._se_v1("").intern(), ""), StringDecoder._se_v1("").intern()) < 0) {
                    supported = false;
                }
                return supported;
            }
            return false;
        } catch (Throwable th) {
            Logger.e(tag, StringDecoder._se_v1("").intern() + th);
            return false;
        }
    }

    /**
     * Puts a badge number on the notification. The ROM version is read once into a, falling back
     * to 7 when the property is missing or not a number. Below 12, it calls a method with the
     * number on a field of the notification by reflection and returns true. From 12 on, it sets
     * notification.number and returns false. A null notification returns false.
     */
    private static boolean a(Notification notification, int number) {
        try {
            if (a == null) {
                try {
                    a = Integer.valueOf(PushUtils.getSystemProperty(StringDecoder._se_v1("").intern()));
                } catch (Throwable th) {
                    a = 7;
                }
            }
            if (notification == null) {
                return false;
            }
            if (a.intValue() < 12) {
                Object fieldValue = notification.getClass().getDeclaredField(StringDecoder._se_v1("").intern()).get(notification);
                fieldValue.getClass().getDeclaredMethod(StringDecoder._se_v1("").intern(), Integer.TYPE).invoke(fieldValue, number);
                return true;
            }
            notification.number = number;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * On API 23+, scans the active notifications for the id; below 23 it always returns false. The
     * result is only logged by showNotification.
     */
    public static boolean isNotificationShowing(Context context, int notifyId) {
        String tag = StringDecoder._se_v1("").intern();
        boolean shown = false;
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                StatusBarNotification[] activeNotifications = ((NotificationManager) context.getSystemService(StringDecoder._se_v1("").intern())).getActiveNotifications();
                Logger.d(tag, StringDecoder._se_v1("").intern() + activeNotifications.length);
                for (StatusBarNotification statusBarNotification : activeNotifications) {
                    if (statusBarNotification.getId() == notifyId) {
                        shown = true;
                    }
                }
            }
            if (shown) {
                Logger.dd(tag, StringDecoder._se_v1("").intern() + notifyId);
            } else {
                Logger.dd(tag, StringDecoder._se_v1("").intern() + notifyId);
            }
        } catch (Throwable th) {
            ErrorLogger.logFailure(th, ErrorLogger.builder(StringDecoder._se_v1("").intern()),tag );
        }
        return shown;
    }

    /**
     * Small icon priority: an Icon (type 102) or a Bitmap (type 100) on API 23+, otherwise a
     * resource id (type 101) that loads as a drawable. If none applies, for example a Bitmap small
     * icon on API 22, it returns false without touching the large icon. The large icon is an Icon
     * on 23+ or a Bitmap on any level, and any other type is skipped.
     */
    @TargetApi(11)
    private static boolean a(Context context, Notification.Builder builder, NotificationIcon smallIcon, NotificationIcon largeIcon) {
        boolean smallIconSet;
        boolean drawableFound;
        int smallIconType = smallIcon.getType();
        if (smallIconType == 102 && Build.VERSION.SDK_INT >= 23) {
            builder.setSmallIcon((Icon) smallIcon.getIcon());
            smallIconSet = true;
        } else {
            smallIconSet = false;
        }
        if (!smallIconSet && smallIconType == 100 && Build.VERSION.SDK_INT >= 23) {
            builder.setSmallIcon(Icon.createWithBitmap(smallIcon.getBitmap()));
            smallIconSet = true;
        }
        String tag = StringDecoder._se_v1("").intern();
        if (!smallIconSet && smallIconType == 101) {
            try {
                // Loaded only to prove the resource id exists, because a bad id throws here.
                context.getResources().getDrawable(smallIcon.getResId());
                drawableFound = true;
            } catch (Throwable th) {
                Logger.w(tag, StringDecoder._se_v1("").intern());
                drawableFound = false;
            }
            if (drawableFound) {
                Logger.d(tag, ErrorLogger.builder(StringDecoder._se_v1("").intern()).append(smallIcon.getResId()).toString());
                builder.setSmallIcon(Integer.valueOf(smallIcon.getResId()).intValue());
                smallIconSet = true;
            }
        }
        if (!smallIconSet) {
            return false;
        }
        int largeIconType = largeIcon.getType();
        if (largeIconType == 102) {
            if (Build.VERSION.SDK_INT >= 23) {
                builder.setLargeIcon((Icon) largeIcon.getIcon());
            }
        } else if (largeIconType == 100) {
            builder.setLargeIcon(largeIcon.getBitmap());
        } else {
            Logger.d(tag, StringDecoder._se_v1("").intern());
        }
        return true;
    }

    /**
     * Picks a single badge route. One manufacturer uses a(notification, delta) on the notification
     * itself. Otherwise the first match among the version check a(), PushUtils.isSupportedRom and
     * two more manufacturer names selects h, g, f or e. Those run only when total is 0 or delta is
     * nonzero, so an unchanged nonzero count is not resent. Returns whether an update was made.
     */
    public static boolean updateBadge(Context context, Notification notification, int delta, int total) {
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer.equalsIgnoreCase(StringDecoder._se_v1("").intern())) {
            return a(notification, delta);
        }
        if (a()) {
            if (total == 0 || delta != 0) {
                return h(context, total);
            }
        } else if (PushUtils.isSupportedRom()) {
            if (total == 0 || delta != 0) {
                return g(context, total);
            }
        } else if (manufacturer.equalsIgnoreCase(StringDecoder._se_v1("").intern())) {
            if (total == 0 || delta != 0) {
                return f(context, total);
            }
        } else if (manufacturer.equalsIgnoreCase(StringDecoder._se_v1("").intern())) {
            if (total == 0 || delta != 0) {
                return e(context, total);
            }
        } else {
            Logger.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
        return false;
    }

    /**
     * An intent without the message extra is accepted. Otherwise the extra holds JSON whose
     * payload field is another JSON object. A payload flag of 1 accepts at once; otherwise the
     * payload's digest must equal the MD5 of the uid plus the message id, lowercased with a fixed
     * substring removed. A parse failure or a mismatch rejects the intent with report 1107.
     */
    public static boolean isValidIntent(Context context, Intent intent) {
        String tag = StringDecoder._se_v1("").intern();
        String messageId = "";
        try {
            String stringExtra = intent.getStringExtra(StringDecoder._se_v1("").intern());
            if (TextUtils.isEmpty(stringExtra)) {
                return true;
            }
            Logger.d(tag, StringDecoder._se_v1("").intern() + stringExtra);
            JSONObject jsonObject = new JSONObject(stringExtra);
            Logger.d(tag, StringDecoder._se_v1("").intern() + jsonObject);
            messageId = jsonObject.optString("");
            Logger.d(tag, StringDecoder._se_v1("").intern() + messageId);
            String payload = jsonObject.optString(StringDecoder._se_v1("").intern());
            Logger.d(tag, StringDecoder._se_v1("").intern() + payload);
            JSONObject payloadObject = new JSONObject(payload);
            Logger.d(tag, StringDecoder._se_v1("").intern() + payloadObject);
            if (1 == payloadObject.optInt(StringDecoder._se_v1("").intern())) {
                Logger.d(tag, StringDecoder._se_v1("").intern());
                return true;
            }
            String expectedDigest = payloadObject.optString(StringDecoder._se_v1("").intern());
            Logger.d(tag, StringDecoder._se_v1("").intern() + expectedDigest);
            String digest = PushUtils.md5String(JCoreHelper.getUid(context) + messageId);
            if (!TextUtils.isEmpty(digest)) {
                digest = digest.toLowerCase().replace(StringDecoder._se_v1("").intern(), "");
            }
            Logger.d(tag, StringDecoder._se_v1("").intern() + digest);
            if (TextUtils.equals(digest, expectedDigest)) {
                Logger.d(tag, StringDecoder._se_v1("").intern());
                return true;
            }
        } catch (Throwable th) {
        }
        Logger.d(tag, StringDecoder._se_v1("").intern());
        cn.jpush.android.helper.ReportHelper.report(messageId, 1107L, context);
        return false;
    }

    /**
     * Returns true when the notification is suppressed, after sending a fixed action event and a
     * report. If displayForeground equals a fixed value, suppression happens only while the app is
     * in the background (report 1060). Otherwise the receiver's isNeedShowNotification decides,
     * and false suppresses (report 1061). An empty displayForeground, a missing method or any
     * error means show.
     */
    public static boolean a(Context context, String receiverClass, PushMessage entity, NotificationMessage notificationMessage) {
        String tag = StringDecoder._se_v1("").intern();
        boolean displayRuleMatched;
        try {
            Method method = Class.forName(receiverClass).getMethod(StringDecoder._se_v1("").intern(), Context.class, NotificationMessage.class);
            if (method == null) {
                Logger.dd(tag, StringDecoder._se_v1("").intern());
                return false;
            }
            if (TextUtils.isEmpty(entity.displayForeground)) {
                return false;
            }
            displayRuleMatched = entity.displayForeground.equals(StringDecoder._se_v1("").intern());
        } catch (Throwable th) {
            ErrorLogger.logFailure(th, ErrorLogger.builder(StringDecoder._se_v1("").intern()), tag);
            return false;
        }
        String suppressedAction = StringDecoder._se_v1("").intern();
        try {
            if (displayRuleMatched) {
                if (PushUtils.isAppBackground(context)) {
                    Logger.dd(tag, StringDecoder._se_v1("").intern());
                    notifyAction(context, suppressedAction, entity, (Intent) null);
                    cn.jpush.android.helper.ReportHelper.report(entity.msgId, 1060L, context);
                    return true;
                }
                return false;
            }
            if (!((JPushMessageReceiver) Class.forName(receiverClass).newInstance()).isNeedShowNotification(context, notificationMessage, PushUtils.getProcessName(context))) {
                Logger.dd(tag, StringDecoder._se_v1("").intern());
                notifyAction(context, suppressedAction, entity, (Intent) null);
                cn.jpush.android.helper.ReportHelper.report(entity.msgId, 1061L, context);
                return true;
            }
            return false;
        } catch (Throwable th) {
            ErrorLogger.logFailure(th, ErrorLogger.builder(StringDecoder._se_v1("").intern()), tag);
        }
        return false;
    }

    /**
     * True when subClass itself declares the method; its declaring class then differs from
     * baseClass's. False when either lookup finds no such method, and true on any other error.
     */
    public static boolean a(Class baseClass, Class subClass, String methodName, Class... parameterTypes) {
        try {
            return !subClass.getDeclaredMethod(methodName, parameterTypes).getDeclaringClass().equals(baseClass.getDeclaredMethod(methodName, parameterTypes).getDeclaringClass());
        } catch (NoSuchMethodException e) {
            return false;
        } catch (Throwable th) {
            return true;
        }
    }


    /**
     * Opens PopWinActivity with the message JSON; unlike createIntent, it adds no flags.
     */
    public static Intent createCustomIntent(Context context, String action, PushMessage entity) {
        Intent intent = new Intent(action);
        intent.setClass(context, PopWinActivity.class);
        if (entity != null) {
            intent.putExtra(StringDecoder._se_v1("").intern(), entity.toJsonString());
        }
        return intent;
    }


    /**
     * Returns null when the message extra is missing or empty.
     */
    public static PushMessage parseMessage(Context context, Intent intent) {
        String stringExtra = intent.getStringExtra(StringDecoder._se_v1("").intern());
        if (TextUtils.isEmpty(stringExtra)) {
            return null;
        }
        return PushMessage.fromJsonString(stringExtra);
    }


    /**
     * Uses the same size limit, 307200, as the icon loaders.
     */
    public static Object b(Context context, String source) {
        return b(context, source, 307200);
    }

    /**
     * Returns a Bitmap, an Icon or null. A network URL is downloaded to a cached file; any other
     * source is looked up as a resource name. A decodable bitmap wins. On API 23+, the same
     * resource or file is then tried as an Icon, and everything else gives null.
     */
    public static Object b(Context context, String source, int sizeLimit) {
        String tag = StringDecoder._se_v1("").intern();
        Bitmap bitmap;
        if (TextUtils.isEmpty(source)) {
            Logger.d(tag, StringDecoder._se_v1("").intern());
            return null;
        }
        String localPath = "";
        int resId = 0;
        try {
            if (!TextUtils.isEmpty(source)) {
                if (android.webkit.URLUtil.isNetworkUrl(source)) {
                    localPath = d(JPushConstants.mApplicationContext, source, sizeLimit);
                } else {
                    resId = JPushConstants.mApplicationContext.getResources().getIdentifier(source, StringDecoder._se_v1("").intern(), JPushConstants.mApplicationContext.getPackageName());
                }
            }
        } catch (Throwable th) {
            Logger.d(tag, ErrorLogger.builder(StringDecoder._se_v1("").intern()).append(th.getMessage()).toString());
        }
        try {
            if (resId != 0) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
                Logger.d(tag, StringDecoder._se_v1("").intern() + resId);
            } else if (TextUtils.isEmpty(localPath) || !new File(localPath).exists()) {
                bitmap = null;
            } else {
                bitmap = BitmapFactory.decodeFile(localPath);
                Logger.d(tag, StringDecoder._se_v1("").intern() + localPath);
            }
            if (bitmap != null) {
                return bitmap;
            }
            if (Build.VERSION.SDK_INT >= 23) {
                Icon icon = null;
                if (resId != 0) {
                    icon = Icon.createWithResource(context, resId);
                    Logger.d(tag, StringDecoder._se_v1("").intern() + resId);
                } else if (!TextUtils.isEmpty(localPath)) {
                    icon = a(localPath);
                    if (icon != null) {
                        Logger.d(tag, StringDecoder._se_v1("").intern() + localPath);
                    }
                }
                if (icon != null) {
                    return icon;
                }
                Logger.d(tag, StringDecoder._se_v1("").intern());
                return null;
            }
            Logger.d(tag, StringDecoder._se_v1("").intern());
            return null;
        } catch (Throwable th) {
            ErrorLogger.logException(th, ErrorLogger.builder(StringDecoder._se_v1("").intern()), tag);
            return null;
        }
    }


    /**
     * Queues the id once. When the tracked count exceeds the configured notification limit, it
     * cancels one polled id; with limit 5, a sixth id cancels one and brings the count back to 5.
     */
    public static void b(Context context, int notifyId) {
        if (!VersionHelper.contains(notifyId)) {
            VersionHelper.add(notifyId);
        }
        int maxCount = SettingsCache.getNotificationNum(context);
        String message = ErrorLogger.builder(StringDecoder._se_v1("").intern()).append(VersionHelper.getCurrentCount()).append(StringDecoder._se_v1("").intern()).append(maxCount).toString();
        Logger.d(StringDecoder._se_v1("").intern(), message);
        if (VersionHelper.getCurrentCount() > maxCount) {
            int queuedId = VersionHelper.poll();
            if (queuedId != 0) {
                cancelSystemNotification(context, queuedId);
            }
        }
    }

    /**
     * Empty content only sends the action event in notifyAction. Otherwise the receiver may
     * suppress the message. The small icon must resolve or the message is reported and dropped,
     * while a failed large icon is simply left out. The Notification is then built, given intents,
     * flags, quiet-time defaults and a badge, and posted. For platform 0, the id is tracked,
     * reports are sent and the same action event is sent.
     */
    public static void showNotification(final Context context, final PushMessage entity) {
        String tag = StringDecoder._se_v1("").intern();
        Logger.d(tag, StringDecoder._se_v1("").intern());
        JCoreHelper.triggerSceneCheck(context);
        // set once the SDK builds the notification itself; later failures are then not passed to the receiver
        boolean builtBySdk = false;
        try {
            boolean isEmpty = TextUtils.isEmpty(entity.notificationContent);
            String notifyAction = StringDecoder._se_v1("").intern();
            if (isEmpty) {
                notifyAction(context, notifyAction, entity, (Intent) null);
                Logger.w(tag, StringDecoder._se_v1("").intern());
                return;
            }
            String messageReceiverClass = JPushConstants.getMessageReceiverClass(context);
            NotificationMessage message = entity.toNotificationMessage();

            if (a(context, messageReceiverClass, entity, message)) {
                return;
            }
            Notification notification = null;
            String developerArg = "";
            // The icon source is smallIcon when set, otherwise normalSmallIcon.
            String iconSource = !TextUtils.isEmpty(entity.smallIcon) ? entity.smallIcon : entity.normalSmallIcon;
            NotificationIcon smallIcon = a(JPushConstants.mApplicationContext, entity.smallIcon, entity.targetPkgName, iconSource, entity.msgId, entity.deeplink);
            if (smallIcon.getError() != 0L) {
                cn.jpush.android.helper.ReportHelper.report(entity.msgId, smallIcon.getError(), context);
                Logger.ww(tag, StringDecoder._se_v1("").intern());
                return;
            }
            NotificationIcon largeIcon = new NotificationIcon();
            if (!TextUtils.isEmpty(entity.largeIcon)) {
                largeIcon = a(JPushConstants.mApplicationContext, entity.largeIcon, 307200);
                if (largeIcon.getError() != 0L) {
                    largeIcon = new NotificationIcon();
                }
            }
            try {
                if (!TextUtils.isEmpty(messageReceiverClass)) {
                    notification = ((JPushMessageReceiver) Class.forName(messageReceiverClass).newInstance()).getNotification(context, message);
                }
            } catch (Throwable th) {
                Logger.ww(tag, StringDecoder._se_v1("").intern() + th.getMessage());
            }
            // Fallback order: the receiver's getNotification, then the reflected builder, then the
            // builder in this class.
            if (notification == null) {
                PushNotificationBuilder notificationBuilder = a(context, message);
                if (notificationBuilder != null) {
                    notification = notificationBuilder.buildNotification(context, message);
                    developerArg = notificationBuilder.getDeveloperArg0();
                }
                if (notification == null) {
                    builtBySdk = true;
                    notification = a(context, entity, smallIcon, largeIcon);
                }
            }
            int notifyId = getNotifyId(entity);
            // Stored before the intents are built so the id travels inside the message JSON they
            // carry.
            entity.notificationId = notifyId;
            entity.developerArg0 = developerArg;
            boolean useActivity = entity.isRichPush;
            String contentAction = StringDecoder._se_v1("").intern();
            // Rich push with richType 2 opens PopWinActivity, other rich push opens PushActivity,
            // and non-rich messages go to JNotifyActivity.
            Intent intent = useActivity ? 2 == entity.richType ? createCustomIntent(context, contentAction, entity) : createIntent(context, contentAction, entity) : c(context, contentAction, entity);

            ActivityOptions activityOptions = null;
            // On API 34+, reads a start mode from a fixed ActivityOptions field and applies it
            // through a fixed method by reflection; any failure leaves the basic options.
            if (Build.VERSION.SDK_INT >= 34) {
                try {
                    activityOptions = ActivityOptions.makeBasic();
                } catch (Throwable th) {
                    activityOptions = null;
                }
                if (activityOptions != null) {
                    try {
                        int startMode = ActivityOptions.class.getField(StringDecoder._se_v1("").intern()).getInt(null);
                        ActivityOptions.class.getField(StringDecoder._se_v1("").intern()).getInt(null);
                        ActivityOptions.class.getMethod(StringDecoder._se_v1("").intern(), Integer.TYPE).invoke(activityOptions, startMode);
                    } catch (Throwable th) {
                    }
                }
            }
            Bundle bundle = activityOptions == null ? null : activityOptions.toBundle();
            // The request code comes from the current time so each PendingIntent is distinct, and
            // the delete intent adds 1 so it differs from this one in the same millisecond.
            // 1140850688 is 0x44000000, that is PendingIntent.FLAG_ONE_SHOT | FLAG_IMMUTABLE.
            notification.contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, 1140850688, bundle);
            Intent deleteIntent = c(context, StringDecoder._se_v1("").intern(), entity);


            notification.deleteIntent = PendingIntent.getActivity(context, (int) (System.currentTimeMillis() + 1L), deleteIntent, 1140850688, bundle);
            if (entity.notificationType == 1) {
                entity.channelType = 1;
            }
            // notificationType 1 forces mode 1, giving auto cancel; the OR with 1 always adds
            // FLAG_SHOW_LIGHTS.
            notification.flags = a(entity.channelType) | 1;
            // Inside the configured window, the default sound, vibration and lights are all turned
            // off.
            if (isChannelDisabled(context)) {
                notification.defaults = 0;
            }
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecoder._se_v1("").intern());
            if (notificationManager != null) {
                Logger.dd(tag, StringDecoder._se_v1("").intern() + notifyId + StringDecoder._se_v1("").intern() + entity.msgId + StringDecoder._se_v1("").intern() + entity.sourceTag);
                // Runs before notify because one badge route writes the count into this
                // Notification object.
                updateBadge(context, entity.badgeCount, notification);
                notificationManager.notify(notifyId, notification);
                isNotificationShowing(context, notifyId);
            } else {
                Logger.w(tag, StringDecoder._se_v1("").intern());
            }
            // Type 1 is not tracked. Platform 0 is queued against the limit, sends report 1036
            // when permission is off, and always sends 1018.
            if (entity.notificationType == 1) {
                Logger.d(tag, StringDecoder._se_v1("").intern());
            } else if (entity.platform == 0) {
                b(context, notifyId);
                if (d(context) == 0) {
                    Logger.kd(tag, StringDecoder._se_v1("").intern());
                    cn.jpush.android.helper.ReportHelper.report(entity.msgId, 1036L, context);
                }
                cn.jpush.android.helper.ReportHelper.report(entity.msgId, 1018L, context);
            } else {
                Logger.d(tag, StringDecoder._se_v1("").intern() + ((int) entity.platform));
            }
            if (entity.platform == 0) {
                notifyAction(context, notifyAction, entity, (Intent) null);
            }
        } catch (Throwable th) {
            // Failures before the SDK built the notification itself are passed to the receiver as
            // result 1000; report 1080 is sent in every case.
            if (!builtBySdk) {
                notifyResult(context, 1000, 0, th.getMessage());
            }
            cn.jpush.android.helper.ReportHelper.report(entity.msgId, 1080L, context);
            Logger.e(tag, StringDecoder._se_v1("").intern() + th.getMessage());
        }
    }



    /**
     * Returns false when the status flag is off. It returns true for an empty rule, a parse error
     * or a failing flag read. Otherwise it returns true only on a listed day within the hour
     * range, with the end hour inclusive.
     */
    public static boolean isInSilentTime(Context context) {
        boolean enabled;
        try {
            enabled = SettingsCache.getStatusFlag(context);
        } catch (Exception e) {
            return true;
        }
        String tag = StringDecoder._se_v1("").intern();
        try {
            if (!enabled) {
                Logger.ii(tag, StringDecoder._se_v1("").intern());
                return false;
            }
            String timeRule = SettingsCache.getCachedString(context);
            if (TextUtils.isEmpty(timeRule)) {
                Logger.i(tag, StringDecoder._se_v1("").intern());
                return true;
            }
            Logger.i(tag, StringDecoder._se_v1("").intern() + timeRule);
            String[] parts = timeRule.split(StringDecoder._se_v1("").intern());
            char[] days = parts[0].toCharArray();
            String[] hours = parts[1].split(StringDecoder._se_v1("").intern());
            Calendar calendar = Calendar.getInstance();
            // Calendar field 7 is DAY_OF_WEEK, Sunday 1 to Saturday 7, and field 11 is
            // HOUR_OF_DAY.
            int dayOfWeek = calendar.get(7);
            int hour = calendar.get(11);
            for (char day : days) {
                // Day digit d matches DAY_OF_WEEK d+1, so 0 is Sunday and 6 is Saturday. With
                // digits 12345 and hours 8 to 20, Monday at 20:59 gives true and 21:00 falls
                // through to false.
                if (dayOfWeek == Integer.valueOf(String.valueOf(day)).intValue() + 1) {
                    int startHour = Integer.valueOf(hours[0]).intValue();
                    int endHour = Integer.valueOf(hours[1]).intValue();
                    if (hour >= startHour && hour <= endHour) {
                        return true;
                    }
                }
            }
            Logger.ii(tag, StringDecoder._se_v1("").intern() + timeRule);
            return false;
        } catch (Exception e) {
            return true;
        }
    }


    /**
     * Opens JNotifyActivity. setFlags replaces any flags with 8388608, which is
     * Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS.
     */
    private static Intent c(Context context, String action, PushMessage entity) {
        Intent intent = new Intent(action);
        intent.setClass(context, JNotifyActivity.class);
        intent.setFlags(8388608);
        if (entity != null) {
            intent.putExtra(StringDecoder._se_v1("").intern(), entity.toJsonString());
        }
        return intent;
    }

    /**
     * Another app's icon as a Bitmap. On API 26+, an adaptive icon is drawn onto a new ARGB_8888
     * bitmap of its intrinsic size. Any other icon is cast to BitmapDrawable, and a failed cast or
     * an unknown package returns null.
     */
    public static synchronized Bitmap c(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            Drawable applicationIcon = packageManager.getApplicationIcon(packageManager.getApplicationInfo(packageName, 0));
            if (applicationIcon != null) {
                if (Build.VERSION.SDK_INT >= 26 && (applicationIcon instanceof AdaptiveIconDrawable)) {
                    Bitmap bitmap = Bitmap.createBitmap(applicationIcon.getIntrinsicWidth(), applicationIcon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    applicationIcon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    applicationIcon.draw(canvas);
                    Logger.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                    return bitmap;
                }
                return ((BitmapDrawable) applicationIcon).getBitmap();
            }
        } catch (Throwable th) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + th.getMessage());
        }
        return null;
    }


    /**
     * Builds the NotificationMessage from the intent's message, or an empty one when it has none,
     * and fills an empty appkey from JCoreHelper.
     */
    public static NotificationMessage c(Context context, Intent intent) {
        PushMessage entity = parseMessage(context, intent);
        NotificationMessage notificationMessage = new NotificationMessage();
        if (entity != null) {
            notificationMessage = entity.toNotificationMessage();
        }
        if (TextUtils.isEmpty(notificationMessage.appkey)) {
            notificationMessage.appkey = JCoreHelper.getAppKey(context);
        }
        return notificationMessage;
    }

    /**
     * Download cache keyed by the MD5 of the URL, or a random UUID when that is empty, plus the
     * URL's last segment, in a fixed directory. An existing file is reused without downloading, so
     * the same icon URL in two messages is fetched once. Returns an empty string when the URL is
     * rejected, nothing arrives or saving fails.
     */
    public static String c(Context context, String url, int sizeLimit) {
        String tag = StringDecoder._se_v1("").intern();
        if (PushUtils.isValidContentUrl(url, false)) {
            Logger.i(tag, StringDecoder._se_v1("").intern());
            String name = PushUtils.md5String(url);
            if (TextUtils.isEmpty(name)) {
                name = UUID.randomUUID().toString();
            }
            String fileName = ErrorLogger.builder(name).append(PushUtils.getLastSegment(url)).toString();
            String path = FileUtils.getOrCreateDir(context, StringDecoder._se_v1("").intern()) + fileName;
            Logger.i(tag, StringDecoder._se_v1("").intern() + path);
            if (new File(path).exists()) {
                ErrorLogger.logPrefixedValue(StringDecoder._se_v1("").intern(), url, tag);
                return path;
            }
            byte[] data = HttpDownloader.downloadBytes(context, url, StringDecoder._se_v1("").intern(), 2, sizeLimit);
            if (data == null || !FileUtils.saveBytes(path, data)) {
                return "";
            }
            return path;
        }
        Logger.i(tag, StringDecoder._se_v1("").intern());
        return "";
    }


    /**
     * Polls up to count ids and cancels each nonzero one; a count of 0 or less does nothing.
     */
    public static void removeExcess(Context context, int count) {
        if (count > 0) {
            for (int index = 0; index < count; index++) {
                Integer queuedId = VersionHelper.poll();
                if (queuedId.intValue() != 0) {
                    cancelSystemNotification(context, queuedId.intValue());
                }
            }
        }
    }

    /**
     * Cancels using the same id getNotifyId gave when the notification was posted.
     */
    public static void c(Context context, PushMessage entity) {
        if (entity != null) {
            cancelSystemNotification(context, getNotifyId(entity));
        }
    }

    /**
     * Reads a start and end hour and minute from a cached JSON string. Missing or out-of-range
     * values, or bad JSON, give false. Otherwise it returns true when the current time lies in the
     * window, with both ends inclusive; the window may cross midnight.
     */
    public static boolean isChannelDisabled(Context context) {
        String separator = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        String pushTime = SettingsCache.getTertiaryString(context);
        if (TextUtils.isEmpty(pushTime)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(pushTime);
            int startHour = jsonObject.optInt(StringDecoder._se_v1("").intern(), -1);
            int startMinute = jsonObject.optInt(StringDecoder._se_v1("").intern(), -1);
            int endHour = jsonObject.optInt(StringDecoder._se_v1("").intern(), -1);
            int endMinute = jsonObject.optInt(StringDecoder._se_v1("").intern(), -1);
            if (startHour >= 0 && startMinute >= 0 && endHour >= 0 && endMinute >= 0 && startMinute <= 59 && endMinute <= 59 && endHour <= 23 && startHour <= 23) {
                Calendar calendar = Calendar.getInstance();
                // Calendar fields 11 and 12 are HOUR_OF_DAY and MINUTE.
                int hour = calendar.get(11);
                int minute = calendar.get(12);
                Logger.v(tag, StringDecoder._se_v1("").intern() + hour + StringDecoder._se_v1("").intern() + minute + StringDecoder._se_v1("").intern() + startHour + StringDecoder._se_v1("").intern() + startMinute + StringDecoder._se_v1("").intern() + endHour + StringDecoder._se_v1("").intern() + endMinute);
                // Same-day window: 9:30 to 18:15 gives true from 9:30 through 18:15, and false at
                // 9:29 and 18:16.
                if (startHour < endHour) {
                    if ((hour <= startHour || hour >= endHour) && (hour != startHour || minute < startMinute) && (hour != endHour || minute > endMinute)) {
                        return false;
                    }
                } else if (startHour == endHour) {
                    if (startMinute >= endMinute) {
                        if (hour == startHour && minute > endMinute && minute < startMinute) {
                            return false;
                        }
                    } else if (hour != startHour || minute < startMinute || minute > endMinute) {
                        return false;
                    }
                } else if (startHour <= endHour || (hour <= startHour || hour > 23) && (hour < 0 || hour >= endHour) && (hour != startHour || minute < startMinute) && (hour != endHour || minute > endMinute)) {
                    return false;
                }
                Logger.ii(tag, StringDecoder._se_v1("").intern() + startHour + separator + startMinute + StringDecoder._se_v1("").intern() + endHour + separator + endMinute);
                return true;
            }
        } catch (JSONException e) {
        }
        return false;
    }

    /**
     * Permission state: 1 enabled, 0 disabled, -1 unknown; a banned SDK gives 0. Below API 19 the
     * result is always 1. API 19 to 23 calls AppOpsManager by reflection with a fixed method and
     * op field, where MODE_ALLOWED (0) means enabled. API 24+ uses areNotificationsEnabled, and a
     * missing manager or any error gives -1.
     */
    public static int d(Context context) {
        String tag = StringDecoder._se_v1("").intern();
        if (JCoreHelper.checkSdkBanned(context)) {
            Logger.ww(tag, StringDecoder._se_v1("").intern());
            return 0;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < 24) {
            if (sdkInt < 19) {
                Logger.d(tag, StringDecoder._se_v1("").intern());
                return 1;
            }
            try {
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(StringDecoder._se_v1("").intern());
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                String packageName = context.getApplicationContext().getPackageName();
                int uid = applicationInfo.uid;
                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkMethod = appOpsClass.getMethod(StringDecoder._se_v1("").intern(), Integer.TYPE, Integer.TYPE, String.class);
                Integer op = (Integer) appOpsClass.getDeclaredField(StringDecoder._se_v1("").intern()).get(Integer.class);
                int status;
                if (((Integer) checkMethod.invoke(appOpsManager, op, Integer.valueOf(uid), packageName)).intValue() == 0) {
                    status = 1;
                } else {
                    status = 0;
                }
                Logger.d(tag, StringDecoder._se_v1("").intern() + (status != 0));
                return status;
            } catch (Throwable th) {
                Logger.w(tag, new StringBuilder().append(StringDecoder._se_v1("").intern()).append(th).toString());
                return -1;
            }
        } else {
            try {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecoder._se_v1("").intern());
                if (notificationManager != null) {
                    boolean enabled;
                    if (notificationManager.areNotificationsEnabled()) {
                        enabled = true;
                    } else {
                        enabled = false;
                    }
                    Logger.d(tag, StringDecoder._se_v1("").intern() + enabled);
                    return enabled ? 1 : 0;
                }
                return -1;
            } catch (Throwable th) {
                Logger.w(tag, new StringBuilder().append(StringDecoder._se_v1("").intern()).append(th).toString());
                return -1;
            }
        }
    }

    /**
     * Only URLs starting with one of two fixed prefixes are handed to the download cache. Anything
     * else, or a failed download, gives null, which callers test with TextUtils.isEmpty.
     */
    private static String d(Context context, String url, int sizeLimit) {
        if (TextUtils.isEmpty(url) || (!url.startsWith(StringDecoder._se_v1("").intern()) && !url.startsWith(StringDecoder._se_v1("").intern()))) {
            return null;
        }
        String path = c(context, url, sizeLimit);
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        Logger.ww(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        return null;
    }

    /**
     * Errors while cancelling are logged and not rethrown.
     */
    public static void cancelSystemNotification(Context context, int notifyId) {
        String tag = StringDecoder._se_v1("").intern();
        try {
            Logger.d(tag, StringDecoder._se_v1("").intern() + notifyId);
            ((NotificationManager) context.getSystemService(StringDecoder._se_v1("").intern())).cancel(notifyId);
        } catch (Throwable th) {
            ErrorLogger.logException(th, ErrorLogger.builder(StringDecoder._se_v1("").intern()), tag);
        }
    }

    /**
     * True unless the device is on API 26+, a channel id is given, and that channel is missing or
     * has importance 0 (IMPORTANCE_NONE). Errors also give true.
     */
    private static boolean d(Context context, String channelId) {
        try {
            if (Build.VERSION.SDK_INT >= 26 && !TextUtils.isEmpty(channelId)) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecoder._se_v1("").intern());
                NotificationChannel notificationChannel = null;
                if (notificationManager != null) {
                    notificationChannel = notificationManager.getNotificationChannel(channelId);
                }
                String tag = StringDecoder._se_v1("").intern();
                if (notificationChannel != null && notificationChannel.getImportance() != 0) {
                    Logger.dd(tag, channelId + StringDecoder._se_v1("").intern());
                    return true;
                }
                Logger.ww(tag, channelId + StringDecoder._se_v1("").intern());
                return false;
            }
            return true;
        } catch (Throwable th) {
            return true;
        }
    }

    /**
     * Opens a settings screen for this app using a fixed action. It adds package and uid extras
     * under one pair of keys on API 26+ and another pair on API 21 to 25. 268435456 is
     * FLAG_ACTIVITY_NEW_TASK, needed when context is not an Activity. Returns false when the SDK
     * is banned or the start throws.
     */
    public static boolean e(Context context) {
        try {
            if (JCoreHelper.checkSdkBanned(context)) {
                Logger.ww(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                return false;
            }
            Intent intent = new Intent();
            intent.setAction(StringDecoder._se_v1("").intern());
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= 26) {
                intent.putExtra(StringDecoder._se_v1("").intern(), context.getPackageName());
                intent.putExtra(StringDecoder._se_v1("").intern(), context.getApplicationInfo().uid);
            } else if (sdkInt >= 21) {
                intent.putExtra(StringDecoder._se_v1("").intern(), context.getPackageName());
                intent.putExtra(StringDecoder._se_v1("").intern(), context.getApplicationInfo().uid);
            }
            intent.setFlags(268435456);
            context.startActivity(intent);
            return true;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Gets an instance from a static method of a fixed class by reflection and calls a method on
     * it with the context, the count and a null String; true only when every step succeeds.
     */
    private static boolean e(Context context, int count) {
        try {
            Class<?> badgerClass = Class.forName(StringDecoder._se_v1("").intern());
            Object instance = badgerClass.getMethod(StringDecoder._se_v1("").intern()).invoke(null);
            instance.getClass().getMethod(StringDecoder._se_v1("").intern(), Context.class, Integer.TYPE, String.class).invoke(instance, context, Integer.valueOf(count), null);
            return true;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Fetches the rich page at richMediaUrl. A missing URL or empty result sends reports 1014 and
     * 1021 and shows nothing. With no resource list, the remote URL is shown as is. If copying
     * resources fails, report 1014 is sent and the notification is shown without webPagePath.
     * Otherwise the page is saved locally with base-URL references pointed at the local directory;
     * a failed save sends 1014 and shows nothing.
     */
    public static void showByType(Context context, PushMessage entity) {
        boolean downloaded;
        String messageId = entity.msgId;
        String url = entity.richMediaUrl;
        String content = "";
        String tag = StringDecoder._se_v1("").intern();
        if (!TextUtils.isEmpty(url)) {
            String result = HttpDownloader.fetchString(context, url, StringDecoder._se_v1("").intern(), 5, 5000L);
            downloaded = !TextUtils.isEmpty(result);
            if (downloaded) {
                content = result;
            }
        } else {
            Logger.w(tag, StringDecoder._se_v1("").intern());
            downloaded = false;
        }
        String directory = FileUtils.getOrCreateDir(context, messageId);
        if (!downloaded) {
            Logger.w(tag, StringDecoder._se_v1("").intern());
            cn.jpush.android.helper.ReportHelper.report(messageId, 1014L, context);
            cn.jpush.android.helper.ReportHelper.report(messageId, 1021L, null, context);
            return;
        }
        String filePath = ErrorLogger.concatPath(directory, messageId, StringDecoder._se_v1("").intern());
        // Everything up to and including the last fixed separator in the URL, which resources are
        // resolved against.
        String baseUrl = url.substring(0, url.lastIndexOf(StringDecoder._se_v1("").intern()) + 1);
        if (entity.showResourceList.isEmpty()) {
            entity.webPagePath = entity.richMediaUrl;
            showNotification(context, entity);
        } else if (!ResourceSyncHelper.copyResources(entity.showResourceList, context, baseUrl, messageId, true)) {
            Logger.d(tag, StringDecoder._se_v1("").intern());
            cn.jpush.android.helper.ReportHelper.report(messageId, 1014L, context);
            showNotification(context, entity);
        } else {
            Logger.d(tag, StringDecoder._se_v1("").intern());
            String prefix = StringDecoder._se_v1("").intern();
            // replaceAll treats prefix + baseUrl as a regular expression, so characters such as
            // '.' or '?' in the URL keep their regex meaning.
            if (!FileUtils.writeTextFile(filePath, content.replaceAll(prefix + baseUrl, prefix + directory))) {
                cn.jpush.android.helper.ReportHelper.report(messageId, 1014L, context);
                return;
            }
            entity.webPagePath = ErrorLogger.concat(StringDecoder._se_v1("").intern(), filePath);
            cn.jpush.android.helper.ReportHelper.report(messageId, 995L, context);
            showNotification(context, entity);
        }
    }

    /**
     * Opens a settings screen for this app with a Uri built from a fixed scheme and the package
     * name; returns false when startActivity throws.
     */
    public static boolean f(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(StringDecoder._se_v1("").intern());
            intent.setData(Uri.fromParts(StringDecoder._se_v1("").intern(), context.getPackageName(), null));
            intent.setFlags(268435456);
            context.startActivity(intent);
            return true;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Badge update through a content provider. It tries the first fixed URI, and uses the second
     * one when the resolver reports no type for the first. If neither has a type it returns false;
     * otherwise it sends package, launcher class and count in a Bundle.
     */
    private static boolean f(Context context, int count) {
        String tag = StringDecoder._se_v1("").intern();
        try {
            String secondaryUri = StringDecoder._se_v1("").intern();
            String primaryUri = StringDecoder._se_v1("").intern();
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = Uri.parse(primaryUri);
            if (TextUtils.isEmpty(contentResolver.getType(uri))) {
                uri = Uri.parse(secondaryUri);
                if (TextUtils.isEmpty(contentResolver.getType(uri))) {
                    Logger.e(tag, StringDecoder._se_v1("").intern());
                    return false;
                }
            }
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder._se_v1("").intern(), context.getPackageName());
            bundle.putString(StringDecoder._se_v1("").intern(), h(context));
            bundle.putInt(StringDecoder._se_v1("").intern(), count);
            contentResolver.call(uri, StringDecoder._se_v1("").intern(), null, bundle);
            return true;
        } catch (Throwable th) {
            Logger.e(tag, StringDecoder._se_v1("").intern() + th);
            return false;
        }
    }

    /**
     * Resolves this app's activity for a fixed action and category, first with flag 65536
     * (PackageManager.MATCH_DEFAULT_ONLY) and then with no flags; returns its class name, or null.
     */
    private static String g(Context context) {
        String activityName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent(StringDecoder._se_v1("").intern());
            intent.setPackage(context.getPackageName());
            intent.addCategory(StringDecoder._se_v1("").intern());
            ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 65536);
            if (resolveInfo == null) {
                resolveInfo = packageManager.resolveActivity(intent, 0);
            }
            if (resolveInfo != null) {
                activityName = resolveInfo.activityInfo.name;
            }
        } catch (Throwable th) {
        }
        return activityName;
    }

    /**
     * Clears bigPicPath and refills it only for style 3. Values starting with one of two fixed
     * prefixes are downloaded into the message directory; others are resolved as existing local
     * paths. On failure the field stays empty, so the big picture style is left out.
     */
    public static void prepareShow(Context context, PushMessage entity) {
        String picture = entity.bigPicPath;
        entity.bigPicPath = "";
        if (entity.notificationStyle == 3 && !TextUtils.isEmpty(picture)) {
            boolean startsWith = picture.startsWith(StringDecoder._se_v1("").intern());
            String tag = StringDecoder._se_v1("").intern();
            if (startsWith || picture.startsWith(StringDecoder._se_v1("").intern())) {
                String path = a(context, picture, entity.msgId);
                if (!TextUtils.isEmpty(path)) {
                    entity.bigPicPath = path;
                } else {
                    Logger.ww(tag, StringDecoder._se_v1("").intern());
                }
            } else {
                String path = FileUtils.getExistingPath(context, picture);
                if (!TextUtils.isEmpty(path)) {
                    entity.bigPicPath = path;
                } else {
                    Logger.ww(tag, StringDecoder._se_v1("").intern());
                }
            }
        }
    }

    /**
     * Broadcasts a badge intent with package, launcher class and count; returns false when sending
     * throws.
     */
    @SuppressLint({"WrongConstant"})
    private static boolean g(Context context, int count) {
        try {
            Intent intent = new Intent();
            intent.setAction(StringDecoder._se_v1("").intern());
            intent.putExtra(StringDecoder._se_v1("").intern(), context.getPackageName());
            intent.putExtra(StringDecoder._se_v1("").intern(), h(context));
            intent.putExtra(StringDecoder._se_v1("").intern(), count);
            intent.addFlags(16777216);
            context.sendBroadcast(intent);
            return true;
        } catch (Throwable th) {
            String message = StringDecoder._se_v1("").intern() + th;
            Logger.e(StringDecoder._se_v1("").intern(), message);
            return false;
        }
    }

    /**
     * Launcher class from the package's launch intent, otherwise the activity that g(context)
     * resolves.
     */
    private static String h(Context context) {
        try {
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (!(launchIntentForPackage == null || launchIntentForPackage.getComponent() == null)) {
                return launchIntentForPackage.getComponent().getClassName();
            }
        } catch (Throwable th) {
        }
        return g(context);
    }

    /**
     * Badge update through a content provider call on a fixed URI and method with package,
     * launcher class and count; returns false when the call throws an Exception.
     */
    private static boolean h(Context context, int count) {
        String tag = StringDecoder._se_v1("").intern();
        try {
            Logger.d(tag, StringDecoder._se_v1("").intern() + count);
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder._se_v1("").intern(), context.getPackageName());
            bundle.putString(StringDecoder._se_v1("").intern(), h(context));
            bundle.putInt(StringDecoder._se_v1("").intern(), count);
            context.getContentResolver().call(Uri.parse(StringDecoder._se_v1("").intern()), StringDecoder._se_v1("").intern(), null, bundle);
            return true;
        } catch (Exception e) {
            Logger.e(tag, StringDecoder._se_v1("").intern() + e);
            return false;
        }
    }
}
