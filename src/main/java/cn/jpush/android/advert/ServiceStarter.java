/*
 * A single shared instance launches activities. start(Context) keeps the application context that
 * launch falls back on when it is given a null context. The other entry points all call launch
 * with flags -1 and no package.
 */
package cn.jpush.android.advert;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jpush.android.cache2.PushMessage;
import cn.jpush.android.helper.Logger;

// Starts what a message or a click points at: its link, or else the app's launch activity.
public class ServiceStarter {
    private static final ServiceStarter instance = new ServiceStarter();
    private Context appContext;

    public static ServiceStarter getInstance() {
        return instance;
    }

    public void start(Context context) {
        appContext = context.getApplicationContext();
    }

    public void start(Context context, PushMessage message) {
        launch(context, -1, message.inAppClickAction, null, null);
    }

    public void handleIntent(Context context, Intent intent) {
        launch(context, -1, null, intent.getExtras(), null);
    }

    public void handleMessageIntent(Context context, PushMessage message, Intent intent) {
        launch(context, -1, message.sourceUrl, intent.getExtras(), null);
    }

    public boolean launch(Context context, int flags, String action, Bundle extras, String packageName) {
        try {
            if (context == null) {
                context = appContext;
            }
            String pkg = TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName;
            // An empty action opens the package's launch activity (the app's own when no package
            // is given); otherwise the action is parsed as a URI and viewed.
            Intent intent = TextUtils.isEmpty(action)
                    ? context.getPackageManager().getLaunchIntentForPackage(pkg)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(action));
            if (intent == null) {
                return false;
            }
            if (extras != null) {
                intent.putExtras(extras);
            }
            // Any flags above zero replace the default entirely; the default
            // FLAG_ACTIVITY_NEW_TASK is what lets a non-activity context, such as the application
            // context, start an activity.
            intent.addFlags(flags > 0 ? flags : Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Throwable e) {
            // Failures such as no activity for the URI, or a null context before start(Context)
            // was called, are logged and give false.
            Logger.w(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + e);
            return false;
        }
    }
}
