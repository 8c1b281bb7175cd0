package cn.jiguang.dns2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.device.CommonUtils;
import cn.jiguang.action.ActionHelper2;
import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.report2.LogHelper;

import common.util.log.helper.ErrorLogger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class DnsResolver {
    /**
     * 最长缓存时间  10小时
     */
    private long maxAgeMillis = 36000000;
    /**
     * 存活时间  15分钟 在存活时间超过时会发起后台解析
     */
    private long staleAgeMillis = 900000;
    /**
     * Map<Domain, Pair<InetAddress[], Time>>
     */
    final Map cache = java.util.Collections.synchronizedMap(new HashMap());

    DnsResolver() {
    }

    private Pair lookupCached(Context context, String domain, long maxAgeMillis, long staleAgeMillis) {
        Pair pair = (Pair) this.cache.get(domain);
        boolean stale = false;
        boolean miss = pair == null || pair.first == null;
        // 获取修改时间
        long time = ((Long) (miss ? PrefsStore.getValue(context, ConfigEntry.newZeroLongLabel(domain)) : pair.second)).longValue();
        // 当前时间戳
        long currentTimeMillis = System.currentTimeMillis();
        // 是否未过期
        if (currentTimeMillis > time + maxAgeMillis) {
            // 过期直接返回null
            return null;
        }
        InetAddress[] addrs;
        if (!miss) {
            addrs = (InetAddress[]) pair.first;
        } else {
            addrs = loadCachedAddresses(context, domain);
            if (addrs != null) {
                this.cache.put(domain, new Pair(addrs, Long.valueOf(time)));
            }
        }
        Pair pair2 = null;
        if (addrs != null) {
            if (currentTimeMillis > time + staleAgeMillis) {
                stale = true;
            }
            pair2 = new Pair(addrs, Boolean.valueOf(stale));
        }
        return pair2;
    }

    public static DnsResolver getInstance() {
        return DnsResolverHolder.instance;
    }

    private InetAddress resolveLiteral(String domain) {
        if (CommonUtils.matchesPattern(domain) || CommonUtils.hasRepeatedMarker(domain)) {
            try {
                return InetAddress.getByName(domain);
            } catch (UnknownHostException e) {
                LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + e);
            }
        }
        return null;
    }

    private InetAddress[] loadCachedAddresses(Context context, String domain) {
        String str = (String) PrefsStore.getValue(context, ConfigEntry.newActiveLabel(domain));
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String[] split = str.split(H54dd08ac._se_v1("").intern());
        LinkedList linkedList = new LinkedList();
        for (String part : split) {
            InetAddress address = resolveLiteral(part);
            if (address != null) {
                linkedList.add(address);
            }
        }
        if (linkedList.isEmpty()) {
            return null;
        }
        return (InetAddress[]) linkedList.toArray(new InetAddress[0]);
    }

    public InetAddress resolve(Context context, String domain, long timeout, boolean refresh) {
        InetAddress[] arr = resolveAll(context, domain, timeout, refresh);
        if (arr != null && arr.length > 0) {
            return arr[0];
        }
        return null;
    }

    /**
     * 缓存域名 用来是ip快速连接
     * 1.首先判断 缓存中是否存在 不存在则创建一条新的数据
     * 2.是否过期（超过15分钟），未过期返回缓存
     *
     * @param context  上下文
     * @param domain   域名
     * @param timeout  等待解析结果的毫秒数，0 表示不等待
     * @param dnsCache 缓存未过期时是否在后台重新解析
     * @return 域名IP地址
     */
    public InetAddress[] resolveAll(Context context, String domain, long timeout, boolean dnsCache) {
        if (TextUtils.isEmpty(domain)) {
            return null;
        }
        // Retrieve hostname ip address literal.
        InetAddress literal = resolveLiteral(domain);
        if (null != literal) {
            // Return the retrieved ip addresses as literal.
            return new InetAddress[]{literal};
        }
        // Check local cache.
        Pair ret1 = lookupCached(context, domain, this.maxAgeMillis, this.staleAgeMillis);
        String prefix = H54dd08ac._se_v1("").intern();
        String tag = H54dd08ac._se_v1("").intern();
        InetAddress[] cached;
        StringBuilder append;
        String sb;
        if (null != ret1) {
            cached = ret1.first != null ? (InetAddress[]) ret1.first : null;
            // The cached value is not stale: return it, optionally refreshing in the background.
            if (!((Boolean) ret1.second).booleanValue()) {
                if (dnsCache) {
                    ActionHelper2.postAction(new FutureTask(new DnsLookupTask(context, domain, this)));
                }
                append = ErrorLogger.newBuilder(prefix);
                sb = Arrays.toString(cached);
                LogHelper.debug(tag, append.append(sb).toString());
                return cached;
            }
        } else {
            cached = null;
        }
        // 开启线程执行
        FutureTask lookup = new FutureTask(new DnsLookupTask(context, domain, this));
        ActionHelper2.postAction(lookup);
        InetAddress[] networkAddresses = null;
        if (timeout == 0) {
            append = new StringBuilder();
        } else {
            try {
                // wait up to the timeout for the lookup to finish
                LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + domain);
                networkAddresses = (InetAddress[]) lookup.get(timeout, TimeUnit.MILLISECONDS);
            } catch (Throwable e) {
                ErrorLogger.logPrefixedError("", e, tag);
            }
            append = new StringBuilder();
            if (networkAddresses != null) {
                LogHelper.debug(tag, append.append("").append(Arrays.toString(networkAddresses)).toString());
                return networkAddresses;
            }
        }
        // Fall back to the stale cached result, if any.
        append.append(prefix);
        sb = Arrays.toString(cached);
        LogHelper.debug(tag, append.append(sb).toString());
        return cached;
    }
}
