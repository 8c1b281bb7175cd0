package cn.jiguang.common.app.helper;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

// The apps installed on the device, as far as the package manager lets this app see them.
public class AppListHelper {
    private static final AppListHelper instance = new AppListHelper();

    public static AppListHelper getInstance() {
        return instance;
    }

    public List<String> getAppList(Context context) {
        List<String> packages = new ArrayList<>();
        try {
            for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
                packages.add(info.packageName);
            }
        } catch (Throwable ignored) {
        }
        return packages;
    }
}
