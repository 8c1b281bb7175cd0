/*
 * Keeps stored device settings in step with current values. updateDeviceInfo compares the stored
 * device id with the one computed now. On a change it saves the new id encrypted and clears the
 * device registration. loadStoredId reads that encrypted id and, when it is empty, moves an older
 * plain entry into it. syncKey rewrites one stored entry to a fixed value whenever it differs.
 */
package cn.jiguang.action2;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.action.ActionHelper2;
import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.facade.DeviceInfo;
import cn.jiguang.datashare.CoreInitializer;
import cn.jiguang.device.CommonUtils;
import cn.jiguang.device.CryptoUtil;
import cn.jiguang.dns.DeviceRegister;
import cn.jiguang.report2.LogHelper;

public class ConfigStore {

  public static boolean updateDeviceInfo(Context context) {
    String stored = loadStoredId(context);

    String current = cn.jiguang.deviceid.DeviceIdentifier.getDeviceId(context);

    String msg = H54dd08ac._se_v1("").intern() + current + H54dd08ac._se_v1("").intern() + stored;
    String tag = H54dd08ac._se_v1("").intern();
    LogHelper.debug(tag, msg);
    // A blank id, one equal to a fixed marker, or one differing from the current id other than by
    // case all count as changed; a stored id differing only in letter case returns false.
    if (CommonUtils.isBlank(stored)
        || H54dd08ac._se_v1("").intern().equals(stored)
        || !stored.equalsIgnoreCase(current)) {
      ConfigEntry entry0 = ConfigEntry.newDefaultPrefixEmpty().setValue(
          CryptoUtil.encrypt(current, CoreInitializer.emptyKey));
      PrefsStore.putValues(context, entry0);
      String msg1 = H54dd08ac._se_v1("").intern();
      LogHelper.debugQuiet(tag, msg1);
      // The registration is cleared only together with saving a new id, and true reports that
      // change to the caller.
      DeviceRegister.clear(context);
      return true;
    }
    return false;
  }

  public static void syncKey(Context context) {
    String value = (String) PrefsStore.getValue(context,
        ConfigEntry.newDefaultPrefixEnabled());
    if (!TextUtils.isEmpty(value)) {
      value.startsWith(H54dd08ac._se_v1("").intern());
    }
    boolean empty = TextUtils.isEmpty(value);
    String key = H54dd08ac._se_v1("").intern();
    if (empty || !key.equals(value)) {
      ConfigEntry entry0 = ConfigEntry.newDefaultPrefixEnabled().setValue(key);
      PrefsStore.putValues(context, entry0);
    }
  }

  private static String loadStoredId(Context context) {
    String enc = (String) PrefsStore.getValue(context,
        ConfigEntry.newDefaultPrefixEmpty());
    if (!TextUtils.isEmpty(enc)) {
      return CryptoUtil.decrypt(enc, CoreInitializer.emptyKey);
    }

    // Move the legacy plain value into the encrypted entry and clear it.
    String legacy = (String) PrefsStore.getValue(context,
        ConfigEntry.newDefaultPrefixEmptyB());
    // The encrypted copy is written before the legacy entry is blanked, so stopping between the
    // two writes leaves the legacy value in place.
    ConfigEntry entry0 = ConfigEntry.newDefaultPrefixEmpty().setValue(
        CryptoUtil.encrypt(legacy, CoreInitializer.emptyKey));
    PrefsStore.putValues(context, entry0);
    ConfigEntry entry1 = ConfigEntry.newDefaultPrefixEmptyB().setValue("");
    PrefsStore.putValues(context, entry1);
    return legacy;
  }
}
