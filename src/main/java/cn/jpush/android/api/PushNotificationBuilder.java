package cn.jpush.android.api;

import android.app.Notification;
import android.content.Context;

// Builds the notification of a push message in an app's own style (found by NotificationHelper by builder id).
public interface PushNotificationBuilder {
    Notification buildNotification(Context context, NotificationMessage message);

    String getDeveloperArg0();
}
