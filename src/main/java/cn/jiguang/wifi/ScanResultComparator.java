/*
 * Sorts scan results by descending level, e.g. -40 before -70; Integer.compare cannot overflow.
 */
package cn.jiguang.wifi;

import android.net.wifi.ScanResult;

import java.util.Comparator;

// Strongest signal first
class ScanResultComparator implements Comparator<ScanResult> {
    @Override
    public int compare(ScanResult a, ScanResult b) {
        return Integer.compare(b.level, a.level);
    }
}
