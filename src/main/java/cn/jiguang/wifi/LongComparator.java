/*
 * Natural ascending order of Long values; a null argument throws.
 */
package cn.jiguang.wifi;

import java.util.Comparator;

class LongComparator implements Comparator<Long> {
    @Override
    public int compare(Long a, Long b) {
        return a.compareTo(b);
    }
}
