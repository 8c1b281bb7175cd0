/*
 * Maps push priority settings onto Android notification channels. A priority config from -2 to 2
 * becomes a channel importance. resolveChannel normalizes a ChannelConfig so that its priority,
 * defaults, sound and importance agree. It then either adopts a channel already registered under
 * the config's id, or derives an id and name and registers the channel through createChannel. The
 * apply methods must run resolveChannel before NotificationHelper copies the config onto a builder
 * or notification. createChannel reports false below API 26, or when the app targets below 26, and
 * that result lands in channelAvailable.
 */
package cn.jpush.android.channel;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import cn.jpush.android.advert.PushUtils;
import cn.jpush.android.helper.Logger;

import java.util.Locale;

public class NotificationChannelHelper {
    /**
     * Maps priority -2 to IMPORTANCE_MIN (1), -1 to LOW (2), 1 or 2 to HIGH (4), and any other
     * value, such as 0, 3 or -5, to DEFAULT (3).
     */
    public static int configToImportance(int config) {
        if (config == -2) return NotificationManager.IMPORTANCE_MIN;
        if (config == -1) return NotificationManager.IMPORTANCE_LOW;
        if (config == 1 || config == 2) return NotificationManager.IMPORTANCE_HIGH;
        return NotificationManager.IMPORTANCE_DEFAULT;
    }

    /**
     * Picks a display name from one of four buckets: -2, -1, 1 or 2, and everything else. A string
     * resource named after the bucket wins; otherwise a fixed text is chosen by the device
     * language.
     */
    private static String resolveChannelName(Context context, int config) {
        String tag = H54dd08ac._se_v1("").intern();
        String loud = H54dd08ac._se_v1("").intern();
        String quiet = H54dd08ac._se_v1("").intern();
        String nameType;
        if (config == -2) {
            nameType = H54dd08ac._se_v1("").intern();
        } else if (config == -1) {
            nameType = quiet;
        } else if (config == 1 || config == 2) {
            nameType = loud;
        } else {
            nameType = H54dd08ac._se_v1("").intern();
        }

        String resourceName = "";
        try {
            // The resource name is a fixed prefix plus the bucket word in lower case, looked up in
            // the app's own package.
            String resourceKey = H54dd08ac._se_v1("").intern() + nameType.toLowerCase();

            int defIdLocal = context.getResources().getIdentifier(resourceKey, H54dd08ac._se_v1("").intern(), context.getPackageName());
            // getIdentifier returns 0 when no such resource exists, so only a found id is read.
            if (defIdLocal != 0) {
                resourceName = context.getResources().getString(defIdLocal);
                Logger.dd(tag, H54dd08ac._se_v1("").intern() + resourceName + H54dd08ac._se_v1("").intern() + resourceKey);
            } else {
                Logger.dd(tag, H54dd08ac._se_v1("").intern() + resourceKey);
            }
        } catch (Throwable tr) {
            // A lookup failure is logged and leaves resourceName empty, which sends control to the
            // language fallback below.
            ErrorLogger.logError(tr, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()), tag);
        }
        if (!TextUtils.isEmpty(resourceName)) {
            return resourceName;
        }

        // Stays true if reading the default locale throws, so the first text of each fallback pair
        // is used.
        boolean localeMatches = true;
        try {
            localeMatches = Locale.getDefault().getLanguage().contains(H54dd08ac._se_v1("").intern());
        } catch (Throwable tr) {
            ErrorLogger.logError(tr, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()), tag);
        }
        String sound = "";
        // Here -2 and -1 share one fallback pair, and the non-matching language reuses the quiet
        // word picked above.
        if (config == -2 || config == -1) {
            sound = localeMatches ? H54dd08ac._se_v1("").intern() : quiet;
        } else if (config == 1 || config == 2) {
            sound = localeMatches ? H54dd08ac._se_v1("").intern() : loud;
        } else {
            sound = localeMatches ? H54dd08ac._se_v1("").intern() : H54dd08ac._se_v1("").intern();
        }
        return sound;
    }

    /**
     * Builds an id from the importance and the raw defaults value, and registers that channel. It
     * returns the id, or an empty string when createChannel fails, for example below API 26.
     */
    private static String ensureChannelId(Context context, int config, int channelConfig) {
        int importance = configToImportance(config);
        String chId = H54dd08ac._se_v1("").intern() + importance + H54dd08ac._se_v1("").intern() + channelConfig;
        String chName = resolveChannelName(context, config);

        Logger.d(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + chId + H54dd08ac._se_v1("").intern() + chName + H54dd08ac._se_v1("").intern() + importance);

        boolean ok = createChannel(context, chId, chName, importance, channelConfig, null, false);
        if (ok) return chId;
        return "";
    }

    /**
     * The id encodes importance, then defaults, then the sound text only when a sound URI
     * resolved, all joined by one separator. Configs that match on these values therefore share
     * one channel.
     */
    private static String buildChannelId(ChannelConfig CC) {
        StringBuilder sb = ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(CC.importance);
        String separator = H54dd08ac._se_v1("").intern();
        String id = sb.append(separator).append(CC.defaults).toString();
        if (CC.soundUri != null) {
            return ErrorLogger.joinBuilder(id, separator).append(CC.sound).toString();
        }
        return id;
    }

    /**
     * Pre-registers two channels: a low one with no lights, sound or vibration, and a default one
     * with defaults 7, meaning lights, sound and vibration. The returned ids are not kept.
     */
    public static void initChannels(Context context) {
        ensureChannelId(context, -1, 0);
        ensureChannelId(context, 0, 7);
    }

    /**
     * Builds a config from the caller's values, resolves it against the system channels, and only
     * then lets NotificationHelper apply it to the builder.
     */
    public static void applyChannelToBuilder(Context context, Notification.Builder builder, String channelId, CharSequence channelName, int defaults, int channelDefaults, String sound, int soundDefaults) {
        ChannelConfig CC = new ChannelConfig(channelId, channelName, defaults, channelDefaults, sound, soundDefaults);
        resolveChannel(context, CC);
        NotificationHelper.applyToBuilder(context, builder, CC);
    }

    public static void applyChannelToNotification(Context context, Notification notification, String channelId, CharSequence channelName, int defaults, int channelDefaults, String sound, int soundDefaults) {
        ChannelConfig CC = new ChannelConfig(channelId, channelName, defaults, channelDefaults, sound, soundDefaults);
        resolveChannel(context, CC);
        NotificationHelper.applyToNotification(notification, CC);
    }

    /**
     * Fills in the config in place: channelId, channelName, importance, priority, defaults, sound,
     * soundUri and channelAvailable.
     */
    public static void resolveChannel(Context context, ChannelConfig CC) {
        boolean disable = NotificationHelper.isChannelDisabled(context);
        String tag = H54dd08ac._se_v1("").intern();
        // This branch does not return. The cleared id, defaults and sound still pass through the
        // normalization below, so a generated id is built and registered.
        if (disable) {
            Logger.d(tag, H54dd08ac._se_v1("").intern());
            CC.channelId = "";
            CC.defaults = 0;
            CC.sound = null;
        } else if (Build.VERSION.SDK_INT >= 26) {
            // On API 26+, a channel already registered under the requested id is adopted as is.
            // Its importance and sound overwrite the config, and no new channel is created.
            NotificationChannel existing = getExistingChannel(context, CC);
            if (existing != null) {
                CC.channelId = existing.getId();
                CC.channelName = existing.getName();
                CC.importance = existing.getImportance();
                CC.priority = importanceToConfig(CC.importance);
                Uri so = existing.getSound();
                CC.soundUri = so;
                if (so != null) {
                    CC.sound = so.getPath();
                }
                CC.channelAvailable = true;
                return;
            }
        }

        // 低优先级（-2/-1）时不带声音/震动
        if (CC.priority == -2 || CC.priority == -1) {
            CC.defaults = 0;
            CC.sound = null;
        } else if (CC.priority >= 0) {
            // 若声音/震动配置为空，回落为低优先级
            if (CC.defaults == 0 && TextUtils.isEmpty(CC.sound)) {
                CC.priority = -1;
            }
        }

        // Keeps only the lights, sound and vibrate bits, mask 7. For example, DEFAULT_ALL (-1)
        // becomes 7.
        CC.defaults = CC.defaults & (Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        if (CC.priority == 2) {
            CC.priority = 1;
        }
        // The round trip clamps priority to -2..1. For example, 5 gives DEFAULT and then 0, and 2
        // has already become 1, which gives HIGH and then 1.
        CC.importance = configToImportance(CC.priority);
        CC.priority = importanceToConfig(CC.importance);

        // A resolved custom sound replaces the default sound bit, so 7 becomes 6. If no URI
        // resolves, the sound text is dropped so the id built below does not include it.
        CC.soundUri = NotificationHelper.resolveSoundUri(context, CC.sound);
        if (CC.soundUri != null) {
            CC.defaults = CC.defaults & ~Notification.DEFAULT_SOUND;
        } else {
            CC.sound = null;
        }

        // Only callers without an id get a generated one. A channel already registered under that
        // id is reused without changing its settings.
        if (TextUtils.isEmpty(CC.channelId)) {
            CC.channelId = buildChannelId(CC);
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel existing2 = getExistingChannel(context, CC);
                if (existing2 != null) {
                    CC.channelId = existing2.getId();
                    CC.channelName = existing2.getName();
                    CC.channelAvailable = true;
                    return;
                }
            }
        }

        // If both the id and the package name match fixed values, a fixed name is used. Every
        // other case names the channel from its normalized priority.
        if (TextUtils.isEmpty(CC.channelName)) {
            String id = CC.channelId;
            String name;
            if (H54dd08ac._se_v1("").intern().equals(id)) {
                String idLocal = context.getPackageName();
                if (H54dd08ac._se_v1("").intern().equals(idLocal)) {
                    name = H54dd08ac._se_v1("").intern();
                } else {
                    name = resolveChannelName(context, CC.priority);
                }
            } else {
                name = resolveChannelName(context, CC.priority);
            }
            CC.channelName = name;
        }

        Logger.d(tag, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(CC.channelId).append(H54dd08ac._se_v1("").intern()).append((Object) CC.channelName).append(H54dd08ac._se_v1("").intern()).append(CC.soundUri).append(H54dd08ac._se_v1("").intern()).append(CC.importance).append(H54dd08ac._se_v1("").intern()).append(CC.overrideImportance).toString());
        // channelAvailable is true only if the system accepted the channel.
        CC.channelAvailable = createChannel(context, CC.channelId, CC.channelName, CC.importance, CC.defaults, CC.soundUri, CC.overrideImportance);
    }

    /**
     * Returns false on old platforms or targets, when there is no NotificationManager, or when
     * registration throws. Updating an existing channel or creating a new one returns true.
     */
    private static boolean createChannel(Context context, String channelId, CharSequence channelName, int importance, int channelDefaults, Uri sound, boolean channelOverride) {
        boolean ok = true;
        String tag = H54dd08ac._se_v1("").intern();
        // Channels exist only when both the device and the app's target SDK are at least API 26.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.O) {
            Logger.d(tag, H54dd08ac._se_v1("").intern());
            ok = false;
            return ok;
        }
        try {
            NotificationManager nm = (NotificationManager) context.getSystemService(H54dd08ac._se_v1("").intern());
            if (nm == null) {
                Logger.ee(tag, H54dd08ac._se_v1("").intern());
                ok = false;
                return ok;
            }
            Logger.dd(tag, H54dd08ac._se_v1("").intern() + channelId);
            try {
                // For an existing channel only the name changes, plus the importance when override
                // is requested, before it is registered again. Lights, vibration and sound are
                // left alone.
                NotificationChannel existing = nm.getNotificationChannel(channelId);
                if (existing != null) {
                    existing.setName(channelName);
                    if (channelOverride) {
                        existing.setImportance(importance);
                        Logger.dd(tag, H54dd08ac._se_v1("").intern() + channelId + H54dd08ac._se_v1("").intern() + importance);
                    }
                    nm.createNotificationChannel(existing);
                    ok = true;
                    return ok;
                }
            } catch (Throwable te) {
                // A failed lookup is only logged, and control falls through to creating a fresh
                // channel.
                Logger.w(tag, H54dd08ac._se_v1("").intern() + te.getMessage());
            }
            // New channels go into one group labelled with the app name. Group failures are
            // logged, and the channel is still created without a group.
            NotificationChannel ch = new NotificationChannel(channelId, channelName, importance);
            String groupId = H54dd08ac._se_v1("").intern();
            try {
                boolean needCreate = true;
                // getNotificationChannelGroup needs API 28, so below it group creation is always
                // attempted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    needCreate = nm.getNotificationChannelGroup(groupId) == null;
                }
                if (needCreate) {
                    NotificationChannelGroup group = new NotificationChannelGroup(groupId, PushUtils.getAppLabel(context));
                    nm.createNotificationChannelGroup(group);
                }
                ch.setGroup(groupId);
            } catch (Throwable tg) {
                Logger.ww(tag, H54dd08ac._se_v1("").intern() + tg.getMessage());
            }
            // Each setter is wrapped on its own, so one failing setter does not stop the others or
            // the final registration.
            boolean lights = (channelDefaults & Notification.DEFAULT_LIGHTS) != 0;
            try {
                ch.enableLights(lights);
            } catch (Throwable te) {
                Logger.ww(tag, H54dd08ac._se_v1("").intern() + te);
            }
            boolean vibrate = (channelDefaults & Notification.DEFAULT_VIBRATE) != 0;
            try {
                ch.enableVibration(vibrate);
            } catch (Throwable tv) {
                Logger.ww(tag, H54dd08ac._se_v1("").intern() + tv);
            }
            try {
                // A custom URI is set directly. Without one, the channel is made silent only when
                // the sound bit is off; otherwise it keeps the system default sound.
                if (sound != null) {
                    ch.setSound(sound, null);
                } else {
                    boolean soundOn = (channelDefaults & Notification.DEFAULT_SOUND) != 0;
                    if (!soundOn) {
                        ch.setSound(null, null);
                    }
                }
            } catch (Throwable ts) {
                Logger.ww(tag, H54dd08ac._se_v1("").intern() + ts);
            }
            nm.createNotificationChannel(ch);
        } catch (Throwable t) {
            // Any failure while creating the channel is logged and reported as false instead of
            // being thrown.
            Logger.ee(tag, H54dd08ac._se_v1("").intern() + t);
            ok = false;
        }
        return ok;
    }

    /**
     * Reverses configToImportance: NONE and MIN give -2, LOW gives -1, HIGH and MAX give 1, and
     * DEFAULT or any other value gives 0.
     */
    public static int importanceToConfig(int importance) {
        if (importance == NotificationManager.IMPORTANCE_NONE || importance == NotificationManager.IMPORTANCE_MIN)
            return -2;
        if (importance == NotificationManager.IMPORTANCE_LOW)
            return -1;
        if (importance == NotificationManager.IMPORTANCE_HIGH || importance == NotificationManager.IMPORTANCE_MAX)
            return 1;
        return 0;
    }

    /**
     * Returns null below API 26, for a null config or empty id, when there is no manager, when the
     * channel is missing, or on any exception.
     */
    private static NotificationChannel getExistingChannel(Context context, ChannelConfig CC) {
        String tag = H54dd08ac._se_v1("").intern();
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return null;
            }

            if (CC == null) {
                return null;
            }

            String channelId = CC.channelId;
            if (TextUtils.isEmpty(channelId)) {
                return null;
            }

            NotificationManager nm = (NotificationManager) context.getSystemService(H54dd08ac._se_v1("").intern());
            NotificationChannel channel = null;

            if (nm != null) {
                channel = nm.getNotificationChannel(channelId);
            }

            if (channel == null) {
                Logger.dd(tag, H54dd08ac._se_v1("").intern());
                return null;
            }

            String prefix = H54dd08ac._se_v1("").intern();
            // With override set, the returned channel object carries the importance derived from
            // the config's priority, which resolveChannel then copies back.
            if (CC.overrideImportance) {
                int targetImportance = configToImportance(CC.priority);
                channel.setImportance(targetImportance);
                Logger.dd(tag, prefix + channelId + H54dd08ac._se_v1("").intern() + targetImportance);
            }

            Logger.dd(tag, prefix + channelId);
            return channel;
        } catch (Throwable t) {
            Logger.e(tag, H54dd08ac._se_v1("").intern() + t);
            return null;
        }
    }
}
