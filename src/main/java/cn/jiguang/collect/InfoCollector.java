package cn.jiguang.collect;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import common.util.log.helper.ErrorLogger;

import cn.jiguang.device.CommonUtils;
import cn.jiguang.device.DeviceInfo;
import cn.jiguang.filter.CodePolicy;
import cn.jiguang.info.PhoneInfo;
import cn.jiguang.internal.JConstants;
import cn.jiguang.table.StringTable;

import java.util.ArrayList;

public class InfoCollector {

    public static PhoneInfo buildPhoneInfo(Context context) {
        if (JConstants.isAndroidQ(context, false, StringDecoder._se_v1("").intern())) {
            return null;
        }
        PhoneInfo info = new PhoneInfo();
        info.imei = "";
        info.imei = DeviceInfo.getInstance().getImeiOrDefault(context, "");
        info.imsi = "";
        info.imsi = DeviceInfo.getInstance().getReservedValue(context, "");
        info.deviceId = "";
        info.deviceId = DeviceInfo.getInstance().getSecondaryImei(context, "");
        return info;
    }

    public static String getStringValue(Context context, String str) {
        return CommonUtils.callWithEmptyDefault(str);
    }

    // Tries the entries of table group 0 in a fixed order until one of them gives a usable value.
    private static String resolveDeviceId(Context context, String[] allSplitValue) {
        if (allSplitValue == null || allSplitValue.length == 0) {
            return null;
        }
        int targetlen = allSplitValue.length;
        String cpu = getStringValue(context, StringTable.getString(0, 0));
        if (TextUtils.isEmpty(cpu)) {
            cpu = getStringValue(context, StringTable.getString(0, 2));
        }
        String separator = StringDecoder._se_v1("").intern();
        if (targetlen > 1) {
            StringBuilder stringBuilder = ErrorLogger.pairBuilder(cpu, separator);
            stringBuilder.append(getStringValue(context, StringTable.getString(0, 1)));
            cpu = stringBuilder.toString();
        }
        String news = StringDecoder._se_v1("").intern();
        String ensure = StringDecoder._se_v1("").intern();
        if (cpu == null || ErrorLogger.isEmptyWithout(cpu, separator, "")) {
            cpu = getStringValue(context, StringTable.getString(0, 3)) + separator
                    + getStringValue(context, StringTable.getString(0, 4));
            if (cpu == null || ErrorLogger.isEmptyWithout(cpu, separator, "")) {
                cpu = getStringValue(context, StringTable.getString(0, 6));
                if (cpu == null || ErrorLogger.isEmptyWithout(cpu, separator, "")) {
                    String telephonyId = getStringValue(context, StringTable.getString(0, 8));
                    String cpuManu = getStringValue(context, StringTable.getString(0, 9));
                    String cpuType = getStringValue(context, StringTable.getString(0, 10));
                    if (!TextUtils.isEmpty(cpuManu)) {
                        if (!TextUtils.isEmpty(cpuType)) {
                            cpu = ErrorLogger.tripleConcat(cpuManu, separator, cpuType);
                        } else {
                            cpu = ErrorLogger.tripleConcat(telephonyId, separator, cpuManu);
                        }
                    } else {
                        StringBuilder stringBuilder = ErrorLogger.pairBuilder(telephonyId, separator);
                        stringBuilder.append(getStringValue(context, StringTable.getString(0, 10)));
                        cpu = stringBuilder.toString();
                    }
                    if (cpu == null || ErrorLogger.isEmptyWithout(cpu, separator, "")) {
                        cpu = getStringValue(context, StringTable.getString(0, 36)) + separator
                                + getStringValue(context, StringTable.getString(0, 37));
                        if (cpu == null || ErrorLogger.isEmptyWithout(cpu, separator, "")) {
                            cpu = getStringValue(context, StringTable.getString(0, 21));
                            if (!TextUtils.isEmpty(cpu)) {
                                cpuManu = getStringValue(context, StringTable.getString(0, 20));
                                if (TextUtils.isEmpty(cpuManu)) {
                                    cpu = getStringValue(context, StringTable.getString(0, 22)) + separator + cpu;
                                } else {
                                    cpu = ErrorLogger.tripleConcat(cpuManu, separator, cpu);
                                }
                            }
                            if (cpu == null || ErrorLogger.isEmptyWithout(cpu, separator, "")) {
                                cpu = getStringValue(context, StringTable.getString(0, 11));
                                if (cpu == null || ErrorLogger.isEmptyWithout(cpu, separator, "")) {
                                    String primary = getStringValue(context, StringTable.getString(0, 14));
                                    StringBuilder stringBuilder = ErrorLogger.pairBuilder(TextUtils.isEmpty(primary)
                                            ? getStringValue(context, StringTable.getString(0, 13)) : primary, separator);
                                    stringBuilder.append(getStringValue(context, StringTable.getString(0, 15)));
                                    cpu = stringBuilder.toString();
                                    if (cpu == null || ErrorLogger.isEmptyWithout(cpu, separator, "")) {
                                        cpu = getStringValue(context, StringTable.getString(0, 17)) + separator
                                                + getStringValue(context, StringTable.getString(0, 18));
                                        if (cpu == null || ErrorLogger.isEmptyWithout(cpu, separator, "")) {
                                            cpu = getStringValue(context, StringTable.getString(0, 22));
                                            if (TextUtils.isEmpty(cpu)) {
                                                cpu = getStringValue(context, StringTable.getString(0, 23));
                                            }
                                            if (cpu == null || TextUtils.isEmpty(cpu)) {
                                                cpu = getStringValue(context, StringTable.getString(0, 26));
                                                if (cpu == null || TextUtils.isEmpty(cpu.trim())) {
                                                    cpu = getStringValue(context, StringTable.getString(0, 27)) + separator
                                                            + getStringValue(context, StringTable.getString(0, 28));
                                                    if (cpu == null || ErrorLogger.isEmptyWithout(cpu, separator, "")) {
                                                        cpu = getStringValue(context, StringTable.getString(0, 29)) + separator
                                                                + getStringValue(context, StringTable.getString(0, 30));
                                                        if (cpu == null || ErrorLogger.isEmptyWithout(cpu, separator, "")) {
                                                            cpu = getStringValue(context, StringTable.getString(0, 31)) + separator
                                                                    + getStringValue(context, StringTable.getString(0, 32));
                                                            if (cpu == null || ErrorLogger.isEmptyWithout(cpu, separator, "")) {
                                                                cpu = getStringValue(context, StringTable.getString(0, 33)) + separator
                                                                        + getStringValue(context, StringTable.getString(0, 34));
                                                                if (cpu == null || ErrorLogger.isEmptyWithout(cpu, separator, "")) {
                                                                    cpu = getStringValue(context, StringTable.getString(0, 35));
                                                                    if (cpu == null || ErrorLogger.isEmptyWithout(cpu, separator, "")) {
                                                                        cpu = getStringValue(context, StringTable.getString(0, 42)) + separator
                                                                                + getStringValue(context, StringTable.getString(0, 43));
                                                                        if (cpu == null || ErrorLogger.isEmptyWithout(cpu, separator, "")) {
                                                                            cpu = getStringValue(context, StringTable.getString(0, 44)) + separator
                                                                                    + getStringValue(context, StringTable.getString(0, 45));
                                                                            if (cpu == null || ErrorLogger.isEmptyWithout(cpu, separator, "")) {
                                                                                String single = getStringValue(context, StringTable.getString(0, 16));
                                                                                if (single != null && !TextUtils.isEmpty(single.trim())) {
                                                                                    return ErrorLogger.pairConcat(single, separator).replace(ensure, "").replace(news, "");
                                                                                }
                                                                                cpu = getStringValue(context, StringTable.getString(0, 19));
                                                                                if (cpu == null || ErrorLogger.isEmptyWithout(cpu, separator, "")) {
                                                                                    cpu = getStringValue(context, StringTable.getString(0, 39)) + separator
                                                                                            + getStringValue(context, StringTable.getString(0, 40));
                                                                                    if (cpu != null && !ErrorLogger.isEmptyWithout(cpu, separator, "")) {
                                                                                        if (targetlen > 1) {
                                                                                            cpu = cpu + separator;
                                                                                        }
                                                                                    } else {
                                                                                        cpu = getStringValue(context, StringTable.getString(0, 38));
                                                                                        if (cpu == null || ErrorLogger.isEmptyWithout(cpu, separator, "")) {
                                                                                            cpu = getStringValue(context, StringTable.getString(0, 7));
                                                                                            if (cpu == null || ErrorLogger.isEmptyWithout(cpu, separator, "")) {
                                                                                                cpu = getStringValue(context, StringTable.getString(0, 5));
                                                                                                if (cpu == null || ErrorLogger.isEmptyWithout(cpu, separator, "")) {
                                                                                                    String lastResort = getStringValue(context, StringTable.getString(0, 41));
                                                                                                    if (lastResort != null && !ErrorLogger.isEmptyWithout(lastResort, separator, "")) {
                                                                                                        return lastResort.replace(ensure, "").replace(news, "");
                                                                                                    }
                                                                                                    return lastResort;
                                                                                                }
                                                                                                if (targetlen > 1) {
                                                                                                    cpu = ErrorLogger.pairBuilder(separator, cpu).toString();
                                                                                                }
                                                                                            }
                                                                                        } else if (targetlen > 1) {
                                                                                            cpu = cpu + separator;
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            } else {
                                                cpuManu = getStringValue(context, StringTable.getString(0, 24));
                                                cpuType = getStringValue(context, StringTable.getString(0, 25));
                                                if (!TextUtils.isEmpty(cpuManu) && !TextUtils.isEmpty(cpuType)) {
                                                    cpu = ErrorLogger.appendPair(ErrorLogger.singleBuilder(cpuManu), separator, cpuType);
                                                } else if (!TextUtils.isEmpty(cpuManu)) {
                                                    cpu = ErrorLogger.tripleBuilder(cpu, separator, cpuManu).toString();
                                                } else if (!TextUtils.isEmpty(cpuType)) {
                                                    cpu = ErrorLogger.appendPair(ErrorLogger.singleBuilder(cpu), separator, cpuType);
                                                } else if (targetlen > 1 && !cpu.contains(separator)) {
                                                    cpu = ErrorLogger.pairBuilder(cpu, separator).toString();
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    cpuManu = getStringValue(context, StringTable.getString(0, 12));
                                    if (!TextUtils.isEmpty(cpuManu)) {
                                        cpu = ErrorLogger.appendPair(ErrorLogger.singleBuilder(cpu), separator, cpuManu);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return cpu.replace(ensure, "").replace(news, "");
    }

    public static String validateValue(String deviceId) {
        return TextUtils.isEmpty(deviceId) ? deviceId : deviceId.length() < 14 ? null : deviceId;
    }

    // Tries the entries of table group 3 in a fixed order until one of them gives a usable value.
    private static String resolveImsi(Context context, String[] allSplitValue) {
        if (allSplitValue == null || allSplitValue.length == 0) {
            return null;
        }
        int targetlen = allSplitValue.length;
        String cpu = getStringValue(context, StringTable.getString(3, 0));
        String news = StringDecoder._se_v1("").intern();
        String ensure = StringDecoder._se_v1("").intern();
        String separator = StringDecoder._se_v1("").intern();
        if (cpu == null || ErrorLogger.isEmptyWithout(cpu, separator, "")) {
            cpu = getStringValue(context, StringTable.getString(3, 1)) + separator
                    + getStringValue(context, StringTable.getString(3, 2));
            if (cpu == null || ErrorLogger.isEmptyWithout(cpu, separator, "")) {
                cpu = getStringValue(context, StringTable.getString(3, 4)) + separator
                        + getStringValue(context, StringTable.getString(3, 5));
                if (cpu == null || ErrorLogger.isEmptyWithout(cpu, separator, "")) {
                    cpu = getStringValue(context, StringTable.getString(3, 6));
                    if (cpu == null || ErrorLogger.isEmptyWithout(cpu, separator, "")) {
                        cpu = getStringValue(context, StringTable.getString(3, 7)) + separator
                                + getStringValue(context, StringTable.getString(3, 8));
                        if (cpu == null || ErrorLogger.isEmptyWithout(cpu, separator, "")) {
                            cpu = getStringValue(context, StringTable.getString(3, 9)) + separator
                                    + getStringValue(context, StringTable.getString(3, 10));
                            if (cpu == null || ErrorLogger.isEmptyWithout(cpu, separator, "")) {
                                cpu = getStringValue(context, StringTable.getString(3, 11)) + separator
                                        + getStringValue(context, StringTable.getString(3, 12));
                                if (cpu == null || ErrorLogger.isEmptyWithout(cpu, separator, "")) {
                                    cpu = getStringValue(context, StringTable.getString(3, 13)) + separator
                                            + getStringValue(context, StringTable.getString(3, 14));
                                    if (cpu == null || ErrorLogger.isEmptyWithout(cpu, separator, "")) {
                                        String fallback = getStringValue(context, StringTable.getString(3, 3));
                                        if (targetlen != 1) {
                                            String marker = StringDecoder._se_v1("").intern();
                                            if (marker.equalsIgnoreCase(allSplitValue[1]) && !marker.equalsIgnoreCase(allSplitValue[0])) {
                                                cpu = ErrorLogger.pairBuilder(fallback, separator).toString();
                                            } else if (!marker.equalsIgnoreCase(allSplitValue[1])) {
                                                cpu = ErrorLogger.pairBuilder(separator, fallback).toString();
                                            }
                                        } else {
                                            cpu = fallback;
                                        }
                                        if (cpu == null || ErrorLogger.isEmptyWithout(cpu, separator, "")) {
                                            return cpu;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return cpu.replace(ensure, "").replace(news, "");
    }

    public static ArrayList buildInfoList(Context context) {
        String extraValue = getStringValue(context, StringTable.getString(4, 1));
        String split = getStringValue(context, StringTable.getString(4, 0));
        String separator = StringDecoder._se_v1("").intern();
        if (extraValue != null && !TextUtils.isEmpty(extraValue)) {
            split = ErrorLogger.tripleConcat(split, separator, extraValue);
        }
        String[] allSplitValue = TextUtils.isEmpty(split) ? null : split.split(separator);
        int targetlen = allSplitValue == null ? 1 : allSplitValue.length;
        if (targetlen == 0) {
            return null;
        }
        ArrayList<PhoneInfo> arrayList = new ArrayList<>();
        String deviceId = null;
        String resolvedDeviceId = CodePolicy.getInstance().isEnabledForCode(1024) ? resolveDeviceId(context, allSplitValue) : null;
        if (CodePolicy.getInstance().isEnabledForCode(1023)) {
            deviceId = resolveImsi(context, allSplitValue);
        }
        String imei = CodePolicy.getInstance().isEnabledForCode(1025) ? resolveSerial(context, allSplitValue) : null;
        String wifiString = StringDecoder._se_v1("").intern();
        if (targetlen == 1) {
            PhoneInfo phoneInfo = new PhoneInfo();
            phoneInfo.deviceId = validateValue(resolvedDeviceId == null ? null : resolvedDeviceId.trim());
            if (!wifiString.equalsIgnoreCase(split)) {
                phoneInfo.imsi = deviceId == null ? null : deviceId.trim();
                phoneInfo.imei = imei == null ? null : imei.trim();
            }
            arrayList.add(phoneInfo);
        } else {
            String[] deviceIds = resolvedDeviceId == null ? null : resolvedDeviceId.split(separator);
            String[] imeis = imei == null ? null : imei.split(separator);
            String[] imsis = deviceId == null ? null : deviceId.split(separator);
            for (int index = 0; index < 2; index++) {
                PhoneInfo item = new PhoneInfo();
                if (deviceIds != null && index < deviceIds.length) {
                    item.deviceId = validateValue(deviceIds[index]);
                }
                if (!wifiString.equalsIgnoreCase(allSplitValue[index])) {
                    if (imeis != null && index < imeis.length) {
                        item.imei = imeis[index];
                    }
                    if (imsis != null && index < imsis.length) {
                        item.imsi = imsis[index];
                    }
                }
                arrayList.add(item);
            }
        }
        return arrayList;
    }

    // Tries the entries of table group 1 in a fixed order until one of them gives a usable value.
    private static String resolveSerial(Context context, String[] allSplitValue) {
        if (allSplitValue == null || allSplitValue.length == 0) {
            return null;
        }
        int targetlen = allSplitValue.length;
        String cpu = getStringValue(context, StringTable.getString(1, 0));
        String extraValue = getStringValue(context, StringTable.getString(1, 1));
        String separator = StringDecoder._se_v1("").intern();
        if (!TextUtils.isEmpty(extraValue)) {
            cpu = ErrorLogger.tripleConcat(cpu, separator, extraValue);
        }
        String news = StringDecoder._se_v1("").intern();
        String ensure = StringDecoder._se_v1("").intern();
        String cleaned;
        if (cpu != null && !ErrorLogger.isEmptyWithout(cpu, separator, "")) {
            if (targetlen > 1 && !cpu.contains(separator)) {
                StringBuilder builder;
                String firstSplit = allSplitValue[0];
                if (StringDecoder._se_v1("").intern().equalsIgnoreCase(firstSplit)) {
                    builder = ErrorLogger.pairBuilder(separator, cpu);
                } else {
                    builder = ErrorLogger.pairBuilder(cpu, separator);
                }
                cpu = builder.toString();
            }
            cleaned = cpu.replace(ensure, "");
        } else {
            String candidate = getStringValue(context, StringTable.getString(1, 2));
            if (candidate == null || ErrorLogger.isEmptyWithout(candidate, separator, "")) {
                candidate = getStringValue(context, StringTable.getString(1, 3));
                if (candidate == null || ErrorLogger.isEmptyWithout(candidate, separator, "") || !candidate.contains(separator)) {
                    String last = getStringValue(context, StringTable.getString(1, 4));
                    if (last == null || ErrorLogger.isEmptyWithout(last, separator, "") || !last.contains(separator)) {
                        return last;
                    }
                    cleaned = last.replace(ensure, "");
                } else {
                    cleaned = candidate.replace(ensure, "");
                }
            } else {
                cleaned = candidate.replace(ensure, "");
            }
        }
        return cleaned.replace(news, "");
    }
}
