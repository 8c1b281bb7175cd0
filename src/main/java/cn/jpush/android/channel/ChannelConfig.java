package cn.jpush.android.channel;

import android.net.Uri;

// The notification channel a notification goes to, as NotificationChannelHelper.resolveChannel settles it:
// id and name, default effects (Notification.DEFAULT_*), priority and importance, sound.
public class ChannelConfig {
    public String channelId;
    public CharSequence channelName;
    public int defaults;
    public int importance;
    public int priority;
    public String sound;
    public Uri soundUri;
    public boolean channelAvailable;
    public boolean overrideImportance;

    public ChannelConfig(String channelId, CharSequence channelName, int defaults, int priority, String sound,
                         int importance) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.defaults = defaults;
        this.priority = priority;
        this.sound = sound;
        this.importance = importance;
    }
}
