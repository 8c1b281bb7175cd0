package cn.jiguang.wifi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Finds the items of one sorted list that stand in another sorted list.
 */
class ScanFilter {
    private final Comparator comparator;

    ScanFilter(Comparator comparator) {
        this.comparator = comparator;
    }

    List filter(List items, List sorted) {
        List matched = new ArrayList();
        for (Object item : items) {
            if (Collections.binarySearch(sorted, item, this.comparator) >= 0) {
                matched.add(item);
            }
        }
        return matched;
    }
}
