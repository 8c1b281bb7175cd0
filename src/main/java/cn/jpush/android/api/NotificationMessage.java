/*
 * Public fields with no logic: whoever builds it sets them directly and the app reads them; zero,
 * false and null are what an unset field holds.
 */
package cn.jpush.android.api;

import org.json.JSONArray;

import java.io.Serializable;
import java.util.ArrayList;

// A notification as the app's receiver sees it (PushMessage.toNotificationMessage fills it).
public class NotificationMessage implements Serializable {
    public String appkey;
    public String msgId;
    public int notificationAlertType;
    public String notificationBigPicPath;
    public String notificationBigText;
    public int notificationBuilderId;
    public String notificationCategory;
    public String notificationContent;
    public String notificationExtras;
    public int notificationId;
    public String notificationInbox;
    public String notificationLargeIcon;
    public int notificationPriority;
    public int notificationImportance;
    public String notificationSmallIcon;
    public String notificationNormalSmallIcon;
    public int notificationStyle;
    public String notificationTitle;
    /**
     * Transient, so a copy that is serialized and read back has null here, while the other fields
     * are kept.
     */
    public transient JSONArray notificationTargetEvent;
    public String appId;
    public int notificationType;
    public String developerArg0;
    public String notificationChannelId;
    public boolean isRichPush;
    public int richType;
    public String _webPagePath;
    /**
     * Raw list: serializing the message fails with NotSerializableException if any element is not
     * Serializable.
     */
    public ArrayList showResourceList;
    public byte platform;
    public String deeplink;
    public int failedAction;
    public String failedLink;
    public String targetPkgName;
    public String displayForeground;
    public String sspWxAppId;
    public String sspWmOriginId;
    public int sspWmType;
    public boolean isWmDeepLink;
    public String inAppMsgTitle;
    public String inAppMsgContentBody;
    public int inAppMsgType;
    public int inAppMsgShowType;
    public int inAppMsgShowPos;
    public String inAppShowTarget;
    public String inAppExtras;
    public String inAppClickAction;

    @Override
    public String toString() {
        // Prints only five fields, so messages that differ elsewhere, such as in channel or in-app
        // fields, look alike in logs.
        return "NotificationMessage{msgId=" + msgId + ", title=" + notificationTitle + ", content="
                + notificationContent + ", id=" + notificationId + ", extras=" + notificationExtras + "}";
    }
}
