package cn.jiguang.wifi;

import java.util.List;

public interface ScanListener {
    // The kept scan results, strongest first
    void onScanResults(List results);
}
