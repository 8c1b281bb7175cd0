package cn.jiguang.resource;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.report.ControlMessage;
import cn.jiguang.reflect.FileUtils;
import cn.jiguang.reflect.ReflectProxy;

import java.io.File;
import java.util.List;
import java.util.Map;

// The last resource message of each type (in prefs) and its file (CachePathBuilder).
public class ResourceCache {
    // Not the SDK's own (hidden) prefs name: a name of this file, so it shares no key with ResourceManager's prefs.
    private static final String PREFS = "cn.jiguang.resource.ResourceCache";

    public static File findCachedFile(Context context, ControlMessage message, boolean checkHash) {
        File file = CachePathBuilder.build(context, message.subtitle, message.type, message.priority);
        if (!file.exists()) {
            return null;
        }
        if (checkHash && !message.subtitle.equalsIgnoreCase(FileUtils.getFileHash(file.getAbsolutePath()))) {
            return null;
        }
        return file;
    }

    public static File getCachedFile(Context context, int type) {
        ControlMessage message = loadMessage(context, type);
        return message == null ? null : findCachedFile(context, message, false);
    }

    public static void saveMessage(Context context, int type, String rawJson, boolean downloaded) {
        context.getSharedPreferences(PREFS, 0).edit().putString(String.valueOf(type), rawJson).apply();
    }

    public static ControlMessage loadMessage(Context context, int type) {
        return ControlMessage.fromJsonString(context.getSharedPreferences(PREFS, 0).getString(String.valueOf(type), ""));
    }

    // Value number index of the outside config list of a type (ReflectProxy.getConfigMap); "" when none.
    public static String getConfigValue(int type, int index) {
        Map map = ReflectProxy.getConfigMap();
        Object values = map == null ? null : map.get(type);
        if (values instanceof List && ((List) values).size() > index) {
            return String.valueOf(((List) values).get(index));
        }
        return "";
    }
}
