package cn.jiguang.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import cn.jiguang.device.PermissionHelper;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.usagestats.UsageReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WifiScanner {

    // 100 while scan results are being processed, 101 otherwise
    protected int          scanState;
    private Comparator     scanResultComparator;
    private Comparator     bssidComparator;
    private List           scanResults;
    private ScanListener   listener;
    private WifiManager    wifiManager;
    private ScanFilter     scanFilter;
    private Context        context;

    private static String  TAG = "";

    public WifiScanner(Context context){
        this.context = context;
        init();
    }

    private void init(){
        this.scanResults = new ArrayList();
        this.scanResultComparator = new ScanResultComparator();
        LongComparator longComparator = new LongComparator();
        this.bssidComparator = longComparator;
        this.scanFilter = new ScanFilter(longComparator);
        this.scanState = 101;
        this.wifiManager = ((WifiManager)this.context.getSystemService(H54dd08ac._se_v1("").intern()));
        if (ScanConfig.lastBssids == null) {
            ScanConfig.lastBssids = new ArrayList();
            return;
        }
        if (!ScanConfig.lastBssids.isEmpty()){
            Collections.sort(ScanConfig.lastBssids, this.bssidComparator);
        }
    }

    private void processScanResults(List results){
        ArrayList bssids = null;
        try {
            bssids = new ArrayList();
            if ((results != null) && (results.size() != 0)) {
                Collections.sort(results, this.scanResultComparator);
                int count = 0;
                for (int index = 0; index < results.size(); index++){
                    ScanResult scanResult = (ScanResult)results.get(index);
                    if (scanResult != null){
                        long bssid = Long.parseLong(scanResult.BSSID.replaceAll(H54dd08ac._se_v1("").intern(), ""), 16);
                        if ((bssid != 0L) && (scanResult.level > ScanConfig.minRssi) && (!bssids.contains(Long.valueOf(bssid)))) {
                            if (count >= ScanConfig.scanCount){
                                break;
                            }

                            bssids.add(Long.valueOf(bssid));
                            this.scanResults.add(scanResult);
                            count++;
                        }
                    }
                }
                if (!bssids.isEmpty()) {
                    Collections.sort(bssids, this.bssidComparator);
                    if (!ScanConfig.lastBssids.isEmpty()) {
                        List matched = this.scanFilter.filter(bssids, ScanConfig.lastBssids);

                        if ((matched != null) && (!matched.isEmpty())){
                            double unmatched = bssids.size() - matched.size();
                            double total = bssids.size();

                            // share of BSSIDs not returned by the filter, in percent
                            int percent = (int)(100.0D * (unmatched / total));

                            if (percent < ScanConfig.minChangePercent) {
                                clearResults();
                                scanState = 101;
                                return;
                            }
                        }
                    }
                }
            }
            if (!bssids.isEmpty()) {
                saveBssids(bssids);
            }
            this.listener.onScanResults(this.scanResults);
        } catch (Throwable t) {
            UsageReporter.recordEvent(context, H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), -1);
            ErrorLogger.logCaught("",t,TAG);
        }
        scanState = 101;
    }

    private void clearResults(){
        try {
            this.scanResults.clear();
            LogHelper.debug(TAG, H54dd08ac._se_v1("").intern());
        } catch (Throwable t) {
            ErrorLogger.logCaught("",t,TAG);
        }
    }

    public Comparator getLevelComparator(){
        return this.scanResultComparator;
    }

    public void setListener(ScanListener listener) {
        this.listener = listener;
    }

    public void saveBssids(List bssids){
        try {
            if ((bssids != null ) && (bssids.size() > 0)) {
                ScanConfig.lastBssids.clear();
                StringBuilder sb = new StringBuilder();
                for (int index = 0; index < bssids.size();index++){
                    long bssid = ((Long)bssids.get(index)).longValue();
                    ScanConfig.lastBssids.add(Long.valueOf(bssid));
                    sb.append(bssid);
                    if (index < bssids.size() -1){
                        sb.append(H54dd08ac._se_v1("").intern());
                    }
                }
            }
        } catch (Throwable t) {
            ErrorLogger.logCaught("",t,TAG);
        }
    }

    protected void startScan(){
        try {
            String evtCode = H54dd08ac._se_v1("").intern();
            String category = H54dd08ac._se_v1("").intern();
            if ((!ScanConfig.firstMatch) || (this.scanState != 101)){
                if (!ScanConfig.firstMatch) {
                    UsageReporter.recordEvent(context, category, evtCode, 1);
                }
            } else {
                boolean available = NetworkState.getInstance().isAllowed();
                boolean granted = false;
                if (this.context != null) {
                    granted = PermissionHelper.isPermissionGranted(this.context, H54dd08ac._se_v1("").intern());
                }

                LogHelper.debug(TAG, H54dd08ac._se_v1("").intern() + available + H54dd08ac._se_v1("").intern() + granted);

                if (!available) {
                    UsageReporter.recordEvent(context, category, evtCode, 2);
                }
                if (!granted) {
                    UsageReporter.recordEvent(context, category, evtCode, -5);
                }
                if ((available) && (granted)) {
                    this.scanResults.clear();
                    this.scanState = 100;
                    this.processScanResults(this.wifiManager.getScanResults());
                } else {
                    this.scanState = 101;
                }
            }
        } catch (Throwable t) {
            ErrorLogger.logError(H54dd08ac._se_v1("").intern(),t,TAG);
        }
    }

}
