package cn.jpush.android.report;

// The one ReportManager.
class ReportManagerHolder {
    static final ReportManager instance = new ReportManager();
}
