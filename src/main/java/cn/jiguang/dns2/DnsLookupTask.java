/*
 * Resolves one host with the system resolver and keeps at most three IPv4 and three IPv6
 * addresses, in the order the resolver returns them. The kept addresses go into the shared
 * DnsResolver's in-memory cache with the current time. The same addresses, joined by a separator
 * string, are also written to preferences with that time, so loadCachedAddresses can rebuild them
 * later. DnsResolver wraps the task in a FutureTask, and call() just runs lookup().
 */
package cn.jiguang.dns2;

import android.content.Context;
import android.util.Pair;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.cache.ConfigCache;
import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.report2.LogHelper;

import common.util.log.helper.ErrorLogger;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

class DnsLookupTask implements Callable {
     private Context context;
     private String host;
     private DnsResolver resolver;

    DnsLookupTask(Context context, String host, DnsResolver resolver) {
        this.context = context;
        this.host = host;
        this.resolver = resolver;
    }

    public InetAddress[] lookup() {
        InetAddress[] allx;
         String tag = H54dd08ac._se_v1("").intern();
        InetAddress[] all = null;
        // 获取缓存的配置key
        String key =ConfigCache.getInstance().addRequest(host);
        try {
            // 通过系统域名解析得到IP（dns.lookup）
            all = InetAddress.getAllByName(host);
            // 更新缓存的配置
            ConfigCache.getInstance().complete(key, 0);
        } catch (UnknownHostException e) {
            ConfigCache.getInstance().complete(key, 1);
            LogHelper.warn(tag, H54dd08ac._se_v1("").intern() + e);
        }
        // A failed lookup leaves all null, and that null is returned as is without touching either
        // cache.
        if (all == null || all.length <= 0) {
            allx = all;
        } else {
            int v4 = 0;
            // IPv6
            int v6 = 0;
            List<InetAddress> list = new ArrayList<>();
            StringBuilder sb = new StringBuilder();
            // Each family is capped at three. For example, five IPv4 addresses followed by two
            // IPv6 keeps the first three IPv4 and both IPv6. The loop exits early only once both
            // caps are full, and addresses of any other type are skipped.
            for (InetAddress a : all) {
                boolean f = false;
                if (v4 < 3 && (a instanceof Inet4Address)) {
                    v4++;
                    f = true;
                } else if (v6 < 3 && (a instanceof Inet6Address)) {
                    v6++;
                    f = true;
                }
                if (f) {
                    list.add(a);
                    sb.append(a.getHostAddress()).append(H54dd08ac._se_v1("").intern());
                }
                if (v4 == 3 && v6 == 3) {
                    break;
                }
            }
            // Empty only when no address was Inet4Address or Inet6Address; the caller then gets
            // null.
            if (list.isEmpty()) {
                allx = null;
            } else {
                InetAddress[] r = (InetAddress[]) list.toArray(new InetAddress[0]);
                long now = System.currentTimeMillis();
                LogHelper.debug(tag, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(host).append(H54dd08ac._se_v1("").intern()).append(Arrays.toString(r)).toString());
                this.resolver.cache.put(this.host, new Pair(r, Long.valueOf(now)));
                // Any failure while persisting is swallowed and the addresses are still returned,
                // since the in-memory cache already holds them.
                try {
                    // Trims one trailing character, the end of the separator appended after the
                    // last address, before the string is stored.
                    sb.deleteCharAt(sb.length() - 1);
                    PrefsStore.putValues(this.context, ConfigEntry.newActiveLabel(this.host).setValue(sb.toString()), ConfigEntry.newZeroLongLabel(this.host).setValue(Long.valueOf(now)));
                    return r;
                } catch (Throwable e) {
                    return r;
                }
            }
        }
        return allx;
    }

    @Override
    public Object call() {
        return lookup();
    }
}
