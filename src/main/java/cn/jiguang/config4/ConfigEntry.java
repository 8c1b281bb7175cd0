package cn.jiguang.config4;

import static apkmanager.stringen.v1.H54dd08ac._se_v1;

import common.util.log.helper.ErrorLogger;
import cn.jiguang.cache.ReportCache2;
import cn.jiguang.device.CommonUtils;

public class ConfigEntry {

    // Name used by the factories that do not supply their own.
    public static String DEFAULT_PREFIX = "";

    String name;
    String label;
    Object value;
    boolean enabledFlag;
    boolean activeFlag;

    public ConfigEntry(String str, String str2, Object obj) {
        this.name = str;
        this.label = str2;
        if (obj != null) {
            this.value = obj;
            return;
        }
        throw new IllegalArgumentException(_se_v1("").intern());
    }

    public static ConfigEntry a(boolean flag) {
        return new ConfigEntry(_se_v1("").intern(), flag ? _se_v1("").intern() : _se_v1("").intern(), "").markEnabled().markActive();
    }

    public static ConfigEntry a() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "").markEnabled();
    }

    public static ConfigEntry a(String str) {
        return new ConfigEntry(_se_v1("").intern(), ErrorLogger.m(_se_v1("").intern(), str), "");
    }

    public static ConfigEntry aA() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), 0).markEnabled();
    }

    public static ConfigEntry aB() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), 0).markEnabled();
    }

    public static ConfigEntry aC() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(0)).markEnabled();
    }

    public static ConfigEntry aD() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), 0).markEnabled();
    }

    public static ConfigEntry aE() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(0));
    }

    public static ConfigEntry aF() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), false);
    }

    public static ConfigEntry aG() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), true);
    }

    public static ConfigEntry aH() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "");
    }

    public static ConfigEntry aI() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "");
    }

    public static ConfigEntry aJ() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "");
    }

    public static ConfigEntry aK() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "");
    }

    public static ConfigEntry aL() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "").markActive();
    }

    public static ConfigEntry aM() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "").markActive();
    }

    public static ConfigEntry aa() {
        return new ConfigEntry(DEFAULT_PREFIX, _se_v1("").intern(), "").markEnabled();
    }

    public static ConfigEntry ab() {
        return new ConfigEntry(DEFAULT_PREFIX, _se_v1("").intern(), Long.valueOf(0));
    }

    public static ConfigEntry ac() {
        return new ConfigEntry(DEFAULT_PREFIX, _se_v1("").intern(), Long.valueOf(0));
    }

    public static ConfigEntry ad() {
        return new ConfigEntry(DEFAULT_PREFIX, _se_v1("").intern(), Long.valueOf(0));
    }

    public static ConfigEntry ae() {
        return new ConfigEntry(DEFAULT_PREFIX, _se_v1("").intern(), true);
    }

    public static ConfigEntry af() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), false);
    }

    public static ConfigEntry ag() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), -1).markEnabled();
    }

    public static ConfigEntry ah() {
        return new ConfigEntry(DEFAULT_PREFIX, _se_v1("").intern(), "");
    }

    public static ConfigEntry ai() {
        return new ConfigEntry(DEFAULT_PREFIX, _se_v1("").intern(), "");
    }

    public static ConfigEntry aj() {
        return new ConfigEntry(DEFAULT_PREFIX, _se_v1("").intern(), "");
    }

    public static ConfigEntry ak() {
        return new ConfigEntry(DEFAULT_PREFIX, _se_v1("").intern(), "");
    }

    public static ConfigEntry al() {
        return new ConfigEntry(DEFAULT_PREFIX, _se_v1("").intern(), "");
    }

    public static ConfigEntry am() {
        return new ConfigEntry(DEFAULT_PREFIX, _se_v1("").intern(), "").markActive();
    }

    public static ConfigEntry an() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), false).markEnabled();
    }

    public static ConfigEntry ao() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(-1));
    }

    public static ConfigEntry ap() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), -1);
    }

    public static ConfigEntry aq() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "").markActive();
    }

    public static ConfigEntry ar() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "").markActive();
    }

    public static ConfigEntry as() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), false);
    }

    public static ConfigEntry at() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(0));
    }

    public static ConfigEntry au() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(0));
    }

    public static ConfigEntry av() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "").markActive();
    }

    public static ConfigEntry aw() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "").markActive();
    }

    public static ConfigEntry ax() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "").markActive();
    }

    public static ConfigEntry ay() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "").markEnabled().markActive();
    }

    public static ConfigEntry az() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "");
    }

    public static ConfigEntry b() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "").markEnabled();
    }

    public static ConfigEntry b(String str) {
        return new ConfigEntry(_se_v1("").intern(), ErrorLogger.m(_se_v1("").intern(), str), "").markActive();
    }

    public static ConfigEntry b(boolean flag) {
        return new ConfigEntry(_se_v1("").intern(), ErrorLogger.s(_se_v1("").intern()).append(flag ? _se_v1("").intern() : _se_v1("").intern()).toString(), "").markActive();
    }

    public static ConfigEntry c() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "").markEnabled();
    }

    public static ConfigEntry c(String str) {
        return new ConfigEntry(_se_v1("").intern(), ErrorLogger.m(_se_v1("").intern(), str), Long.valueOf(0));
    }

    public static ConfigEntry c(boolean flag) {
        return new ConfigEntry(_se_v1("").intern(), ErrorLogger.s(_se_v1("").intern()).append(flag ? _se_v1("").intern() : _se_v1("").intern()).toString(), "").markActive();
    }

    public static ConfigEntry d() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(0));
    }

    public static ConfigEntry d(String str) {
        return new ConfigEntry(_se_v1("").intern(), ErrorLogger.m(_se_v1("").intern(), str), "").markActive();
    }

    public static ConfigEntry d(boolean flag) {
        return new ConfigEntry(_se_v1("").intern(), flag ? _se_v1("").intern() : _se_v1("").intern(), "").markEnabled().markActive();
    }

    public static ConfigEntry e() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(0));
    }

    public static ConfigEntry e(String str) {
        return new ConfigEntry(_se_v1("").intern(), ErrorLogger.m(_se_v1("").intern(), str), Long.valueOf(0));
    }

    public static ConfigEntry f() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), true);
    }

    public static ConfigEntry f(String str) {
        return new ConfigEntry(_se_v1("").intern(), str, "").markActive();
    }

    public static ConfigEntry g() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), false);
    }

    public static ConfigEntry g(String str) {
        return new ConfigEntry(_se_v1("").intern(), CommonUtils.digestHexOfChars(str), "").markActive();
    }

    public static ConfigEntry h() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), true);
    }

    public static ConfigEntry h(String str) {
        return new ConfigEntry(_se_v1("").intern(), str, 0);
    }

    public static ConfigEntry i() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), true);
    }

    public static ConfigEntry j() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), false);
    }

    public static ConfigEntry k() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), true);
    }

    public static ConfigEntry l() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), true);
    }

    public static ConfigEntry m() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), false);
    }

    public static ConfigEntry n() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), false);
    }

    public static ConfigEntry o() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), ReportCache2.b_3);
    }

    public static ConfigEntry p() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), ReportCache2.a_3);
    }

    public static ConfigEntry q() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), ReportCache2.d);
    }

    public static ConfigEntry r() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), ReportCache2.c_3);
    }

    public static ConfigEntry s() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(0));
    }

    public static ConfigEntry t() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(0));
    }

    public static ConfigEntry u() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(0));
    }

    public static ConfigEntry v() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(0));
    }

    public static ConfigEntry w() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(0));
    }

    public static ConfigEntry x() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(0));
    }

    public static ConfigEntry y() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(0));
    }

    public static ConfigEntry z() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), false);
    }

    public static ConfigEntry B() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(0)).markEnabled().markActive();
    }

    public static ConfigEntry A() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), false);
    }

    final ConfigEntry markEnabled() {
        this.enabledFlag = true;
        return this;
    }

    public static ConfigEntry C() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "").markEnabled().markActive();
    }

    public static ConfigEntry D() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(0)).markEnabled();
    }

    public static ConfigEntry E() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "").markEnabled().markActive();
    }

    final ConfigEntry markActive() {
        this.activeFlag = true;
        return this;
    }

    public static ConfigEntry F() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "").markEnabled();
    }

    public static ConfigEntry G() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), -1).markEnabled();
    }

    public static ConfigEntry H() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(-1));
    }

    public static ConfigEntry I() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(-1));
    }

    public static ConfigEntry J() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(-1));
    }

    public static ConfigEntry K() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "").markEnabled();
    }

    public static ConfigEntry L() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "");
    }

    public static ConfigEntry M() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), 0);
    }

    public static ConfigEntry N() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), false);
    }

    public static ConfigEntry O() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "");
    }

    public static ConfigEntry P() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "");
    }

    public static ConfigEntry Q() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), true);
    }

    public static ConfigEntry R() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(0));
    }

    public static ConfigEntry S() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(0));
    }

    public static ConfigEntry T() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(-1));
    }

    public static ConfigEntry U() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "");
    }

    public static ConfigEntry V() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "").markActive();
    }

    public static ConfigEntry W() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "").markActive();
    }

    public static ConfigEntry X() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(0));
    }

    public static ConfigEntry Y() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(3600000));
    }

    public static ConfigEntry Z() {
        return new ConfigEntry(DEFAULT_PREFIX, _se_v1("").intern(), 0).markEnabled();
    }

    public ConfigEntry setName(String str) {
        this.name = str;
        return this;
    }

    public ConfigEntry setLabel(String str) {
        this.label = str;
        return this;
    }

    public ConfigEntry setValue(Object obj) {
        this.value = obj;
        return this;
    }
}
