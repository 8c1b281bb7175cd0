package cn.jpush.android.api;

import android.content.Context;
import android.os.Bundle;

// A vendor push platform as ThirdPushManager2 loads it by class name: support check, registration, token and controls.
public abstract class JThirdPlatFormInterface {
    public abstract void init(Context context);

    public abstract boolean isSupport(Context context);

    public abstract void register(Context context, Bundle bundle);

    public abstract byte getRomType(Context context);

    public abstract String getToken(Context context);

    public abstract void resumePush(Context context);

    public abstract void stopPush(Context context);

    public abstract void clearAllNotification(Context context);

    public abstract void clearNotification(Context context, int notificationId);
}
