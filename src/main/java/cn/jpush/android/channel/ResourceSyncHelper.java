/*
 * Downloads a list of extra resource files and saves each one under a per-business directory,
 * either a temporary one or a persistent one. Relative entries are joined onto rootDomain before
 * download. Absolute entries keep their own directory part, with rootDomain swapped for the local
 * base directory. The method returns false if any entry fails validation, download, the
 * containment check or the write, but it still processes the rest of the list.
 */
package cn.jpush.android.channel;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jpush.android.advert.FileUtils;
import cn.jpush.android.advert.PushUtils;
import cn.jpush.android.net.HttpDownloader;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.helper.ReportHelper;

import common.util.log.helper.ErrorLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ResourceSyncHelper {
    public static boolean copyResources(ArrayList<String> extResources, Context ctx, String rootDomain, String businessId, boolean isTemp) {
        Logger.v(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + rootDomain);
        // An invalid root, a null context, an empty list or an empty businessId returns true at
        // once, so having nothing to copy counts as success.
        if (!PushUtils.isValidVersionString(rootDomain) || ctx == null || extResources.size() <= 0 || TextUtils.isEmpty(businessId))
            return true;
        boolean ok = true;
        for (String resourceUrl : extResources) {
            String url = resourceUrl;
            // Entries that start with either prefix are used as they stand; every other non-null
            // entry is treated as a path relative to rootDomain.
            if (resourceUrl != null && !resourceUrl.startsWith(H54dd08ac._se_v1("").intern()) && !resourceUrl.startsWith(H54dd08ac._se_v1("").intern())) {
                url = ErrorLogger.concat(rootDomain, resourceUrl);
            }
            if (PushUtils.isValidContentUrl(url, false)) {
                byte[] bytes = HttpDownloader.downloadWithRetry(ctx, url, H54dd08ac._se_v1("").intern(), 5, 5000L);
                // A null download counts as a failure for this entry and is reported with code
                // 1020 for the business id.
                if (bytes != null) {
                    try {
                        String domain = "";
                        String resource = resourceUrl;
                        if (resourceUrl.startsWith(H54dd08ac._se_v1("").intern()) || resourceUrl.startsWith(H54dd08ac._se_v1("").intern())) {
                            // lastIndexOf gives -1 when the marker is absent, so substring(0, 0)
                            // leaves domain empty and the file lands directly in baseDir.
                            domain = resourceUrl.substring(0, resourceUrl.lastIndexOf(H54dd08ac._se_v1("").intern()) + 1);
                            resource = FileUtils.buildFileName(resourceUrl, false);
                        }
                        String baseDir = isTemp ? FileUtils.getTempDirPath(ctx, businessId) : FileUtils.getOrCreateDir(ctx, businessId);
                        String path = baseDir;
                        if (!TextUtils.isEmpty(domain)) {
                            // replaceAll treats rootDomain as a regular expression, so any
                            // metacharacters in it, such as '.', match more than the literal text.
                            path = domain.replaceAll(rootDomain, path);
                        }
                        String destPath = path + resource;
                        // A destination that resolves outside baseDir, for example through ".."
                        // segments, is not written and marks the whole call as failed.
                        if (isInsideDir(baseDir, destPath)) {
                            FileUtils.saveBytes(destPath, bytes);
                            Logger.v(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + destPath);
                        } else {
                            ok = false;
                        }
                    } catch (Exception e) {
                        Logger.ww(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), e);
                        ok = false;
                    }
                } else {
                    ok = false;
                    ReportHelper.report(businessId, 1020L, null, ctx);
                }
            } else {
                ok = false;
            }
        }
        return ok;
    }

    /**
     * Compares canonical paths so that ".." segments are resolved first. The trailing separator
     * keeps a sibling such as "/data/abc2" from passing as inside "/data/abc".
     */
    private static boolean isInsideDir(String baseDir, String filePath) throws IOException {
        String base = new File(baseDir).getCanonicalPath();
        String target = new File(filePath).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }
}
