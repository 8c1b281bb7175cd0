/*
 * Orders candidate endpoints for connection attempts using the HostRecord history stored for each
 * one. selectHosts loads each valid endpoint's record from preferences, marks the first valid
 * endpoint as preferred, and can stamp and save the record. It then groups the records by the
 * comparator and flattens the groups. flattenGroups moves hosts whose name contains a fixed
 * substring either before or after all the others, depending on a cached switch. recordResult is
 * the write side: after each connect it stores the new status and duration.
 */
package cn.jiguang.dns;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.device.SwitchConfig;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;

public class HostSelector {

    private static final Comparator comparator;

    static {
        // hosts that answered (status 1) before unknown (0) before failed (-1); then the preferred one; then the faster
        comparator = new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                HostRecord a = (HostRecord) o1;
                HostRecord b = (HostRecord) o2;
                if (a.status != b.status) {
                    // Example: a has status 1 and b has status -1, giving -2, so a sorts first.
                    return b.status - a.status;
                }
                if (a.priority != b.priority) {
                    return b.priority - a.priority;
                }
                return Long.compare(a.duration, b.duration);
            }
        };
    }

    /**
     * Returns an empty set for null or empty input; invalid endpoints are skipped and never reach
     * the result.
     */
    public static LinkedHashSet selectHosts(Context context, LinkedHashSet endpoints, long timestamp) {
        int size;
        if(endpoints != null) {
            size = endpoints.size();
        } else {
            size = 0;
        }

        if(size == 0) {
            return new LinkedHashSet();
        }
        LinkedList records = new LinkedList();
        boolean first = true;
        for(Object item : endpoints) {
            Endpoint endpoint = (Endpoint)item;
            if(!endpoint.isValid()) {
                continue;
            }
            ConfigEntry legacyEntry = ConfigEntry.oldHostRecord(endpoint.toString());
            ConfigEntry entry = ConfigEntry.hostRecord(endpoint.toString());
            // The current key is read first, then the legacy key. A record found only under the
            // legacy key is written back under the current key when timestamp is positive.
            String json = (String)PrefsStore.getValue(context, entry);
            if(TextUtils.isEmpty(json)) {
                json = (String)PrefsStore.getValue(context, legacyEntry);
            }

            HostRecord record = HostRecord.fromJson(json);
            if(record == null) {
                record = new HostRecord(endpoint);
            }
            // The first valid host is marked as the preferred one
            if(first) {
                // Only the first host is forced to priority 1 here; other hosts keep whatever
                // priority was stored for them. The change is saved only when timestamp is
                // positive.
                record.priority = 1;
                first = false;
            }
            if(timestamp > 0L) {
                record.timestamp = timestamp;
                PrefsStore.putValues(context, new ConfigEntry[]{entry.setValue(record.toJson())});
            }

            records.add(record);
        }
        return flattenGroups(context, groupByComparator(records, comparator));
    }

    /**
     * The grouped order is kept inside both the matched and the other list, so the result is that
     * order split by one substring test; the set drops any repeated endpoint.
     */
    public static LinkedHashSet flattenGroups(Context context, LinkedList groups) {
        boolean matchedFirst = SwitchConfig.readCachedFlag(context);
        LinkedHashSet result = new LinkedHashSet();
        ArrayList matched = new ArrayList();
        ArrayList others = new ArrayList();
        Iterator groupIterator = groups.iterator();

        while(groupIterator.hasNext()) {
            Iterator recordIterator = ((LinkedList)groupIterator.next()).iterator();

            while(recordIterator.hasNext()) {
                Endpoint endpoint = ((HostRecord)recordIterator.next()).address;
                if(endpoint.host.contains(H54dd08ac._se_v1("").intern())) {
                    matched.add(endpoint);
                } else {
                    others.add(endpoint);
                }
            }
        }

        result.clear();
        if(matchedFirst) {
            result.addAll(matched);
            result.addAll(others);
        } else {
            result.addAll(others);
            result.addAll(matched);
        }

        return result;
    }

    // Sorts items into groups of equal rank; items of equal rank land at a random place in their group
    private static LinkedList groupByComparator(Collection items, Comparator order) {
        int size;
        if(items != null) {
            size = items.size();
        } else {
            size = 0;
        }

        if(size == 0) {
            return new LinkedList();
        }
        LinkedList groups = new LinkedList();
        // A single item needs no comparison, so it becomes the only group.
        if(size == 1) {
            groups.add(new LinkedList(items));
            return groups;
        }
        SecureRandom random = new SecureRandom();
        for(Object item : items) {
            boolean placed = false;
            // Groups stay in rank order. Example: with groups [status 1] and [status -1], an item
            // with status 0 compares 1 against the first head and -1 against the second, so it
            // goes into a new group inserted at index 1.
            for(int index = 0; index < groups.size(); index++) {
                LinkedList group = (LinkedList)groups.get(index);
                int compare = order.compare(item, group.get(0));
                if(compare == 0) {
                    // nextInt(size + 1) picks any slot from the front to the end, which shuffles
                    // items of equal rank.
                    group.add(random.nextInt(group.size() + 1), item);
                    placed = true;
                    break;
                }

                if(compare < 0) {
                    LinkedList newGroup = new LinkedList();
                    newGroup.add(item);
                    groups.add(index, newGroup);
                    placed = true;
                    break;
                }
            }

            if(!placed) {
                LinkedList newGroup = new LinkedList();
                newGroup.add(item);
                groups.add(newGroup);
            }
        }
        return groups;
    }

    /**
     * A null endpoint does nothing. Timestamp and priority are kept from the stored record, status
     * and duration are overwritten, and the record is saved under the current key.
     */
    public static void recordResult(Context context, Endpoint endpoint, int status, long duration) {
        if(endpoint != null) {
            ConfigEntry legacyEntry = ConfigEntry.oldHostRecord(endpoint.toString());
            ConfigEntry entry = ConfigEntry.hostRecord(endpoint.toString());
            String stored = (String)PrefsStore.getValue(context, entry);
            String json;
            if(TextUtils.isEmpty(stored)) {
                json = (String)PrefsStore.getValue(context, legacyEntry);
            } else {
                json = stored;
            }

            HostRecord parsed = HostRecord.fromJson(json);
            HostRecord record = parsed;
            if(parsed == null) {
                record = new HostRecord(endpoint);
            }

            record.duration = duration;
            record.status = status;
            entry = entry.setValue(record.toJson());
            PrefsStore.putValues(context, new ConfigEntry[]{entry});
        }
    }
}
