/*
 * Process-wide switch state and persisted boolean flags. setFlags sets two in-memory booleans
 * together, and the report task SwitchConfig$1 reads one of them. The other flags live in
 * PrefsStore under ConfigEntry keys, and one of them is also memoized in cachedFlag. saveSwitch
 * and saveSwitchB persist a value and then forward it as a service command through
 * CoreInitializer, and start schedules the delayed report.
 */
package cn.jiguang.device;

import android.content.Context;
import android.os.Bundle;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.appinfo2.SwitchManager;
import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.datashare.CoreInitializer;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.threadpool.ExecutorManager;

public class SwitchConfig {
  private static boolean enabled = true;
  
  /**
   * This is volatile so that the value written by setFlags is visible to the executor thread that
   * runs SwitchConfig$1.
   */
  static volatile boolean initialized = false;
  
  /**
   * Null means not loaded yet. readCachedFlag fills it on first use, and saveCachedFlag overwrites
   * it.
   */
  private static Boolean cachedFlag = null;
  
  public static boolean isEnabled() {
    return enabled;
  }
  
  public static boolean isInitialized() {
    return initialized;
  }
  
  public static boolean readFlagF(Context paramContext) {
    // Any failure while reading or casting the stored value returns true. readFlagH and readFlagI
    // follow the same rule.
    try {
      return ((Boolean)PrefsStore.getValue(paramContext, ConfigEntry.newBoolTrueC())).booleanValue();
    } catch (Throwable throwable) {
      return true;
    } 
  }
  
  public static boolean readFlagH(Context paramContext) {
    try {
      return ((Boolean)PrefsStore.getValue(paramContext, ConfigEntry.newBoolTrueD())).booleanValue();
    } catch (Throwable throwable) {
      return true;
    } 
  }
  
  public static boolean readFlagI(Context paramContext) {
    try {
      return ((Boolean)PrefsStore.getValue(paramContext, ConfigEntry.newBoolTrueE())).booleanValue();
    } catch (Throwable throwable) {
      return true;
    } 
  }
  
  public static void reserved(Context paramContext, boolean paramBoolean) {}
  
  public static void saveFlagF(Context paramContext, boolean paramBoolean) {
    String str = H54dd08ac._se_v1("").intern() + paramBoolean;
    LogHelper.debug(H54dd08ac._se_v1("").intern(), str);
    PrefsStore.putValues(paramContext, new ConfigEntry[] { ConfigEntry.newBoolTrueC().setValue(Boolean.valueOf(paramBoolean)) });
  }
  
  public static void saveFlagH(Context paramContext, boolean paramBoolean) {
    String str = H54dd08ac._se_v1("").intern() + paramBoolean;
    LogHelper.debug(H54dd08ac._se_v1("").intern(), str);
    PrefsStore.putValues(paramContext, new ConfigEntry[] { ConfigEntry.newBoolTrueD().setValue(Boolean.valueOf(paramBoolean)) });
  }
  
  public static void saveFlagI(Context paramContext, boolean paramBoolean) {
    String str = H54dd08ac._se_v1("").intern() + paramBoolean;
    LogHelper.debug(H54dd08ac._se_v1("").intern(), str);
    PrefsStore.putValues(paramContext, new ConfigEntry[] { ConfigEntry.newBoolTrueE().setValue(Boolean.valueOf(paramBoolean)) });
  }
  
  public static boolean readCachedFlag(Context paramContext) {
    // After the first successful read, PrefsStore is not consulted again. Stored changes that do
    // not go through saveCachedFlag are not seen, and errors return false.
    try {
      if (cachedFlag == null)
        cachedFlag = (Boolean)PrefsStore.getValue(paramContext, ConfigEntry.newBoolFalseF()); 
      return cachedFlag.booleanValue();
    } catch (Throwable throwable) {
      return false;
    } 
  }
  
  public static void saveCachedFlag(Context paramContext, boolean paramBoolean) {
    String str = H54dd08ac._se_v1("").intern() + paramBoolean;
    LogHelper.debug(H54dd08ac._se_v1("").intern(), str);
    // The memo is updated before persisting, so readCachedFlag returns the new value even if the
    // write then throws.
    cachedFlag = Boolean.valueOf(paramBoolean);
    PrefsStore.putValues(paramContext, new ConfigEntry[] { ConfigEntry.newBoolFalseF().setValue(Boolean.valueOf(paramBoolean)) });
  }
  
  public static void saveSwitch(Context paramContext, boolean paramBoolean) {
    String str = H54dd08ac._se_v1("").intern() + paramBoolean;
    LogHelper.debug(H54dd08ac._se_v1("").intern(), str);
    // The steps run in this order: persist flag F, call SwitchManager.refresh, then dispatch a
    // service command that carries the same boolean.
    saveFlagF(paramContext, paramBoolean);
    SwitchManager.refresh(paramContext);
    Bundle bundle = new Bundle();
    bundle.putBoolean(H54dd08ac._se_v1("").intern(), paramBoolean);
    CoreInitializer.dispatchServiceCommand(paramContext, H54dd08ac._se_v1("").intern(), bundle);
  }
  
  public static void saveSwitchB(Context paramContext, boolean paramBoolean) {
    String str = H54dd08ac._se_v1("").intern() + paramBoolean;
    LogHelper.debug(H54dd08ac._se_v1("").intern(), str);
    // Unlike saveSwitch, this calls no SwitchManager refresh. The value goes into the memoized
    // flag and is then sent as a service command.
    saveCachedFlag(paramContext, paramBoolean);
    Bundle bundle = new Bundle();
    bundle.putBoolean(H54dd08ac._se_v1("").intern(), paramBoolean);
    CoreInitializer.dispatchServiceCommand(paramContext, H54dd08ac._se_v1("").intern(), bundle);
  }
  
  public static void setFlags(boolean paramBoolean1, boolean paramBoolean2) {
    // The parameters are (enabled, initialized): the first argument sets enabled and the second
    // sets initialized.
    initialized = paramBoolean2;
    enabled = paramBoolean1;
  }
  
  public static void start(Context paramContext) {
    String str = H54dd08ac._se_v1("").intern();
    LogHelper.debug(str, H54dd08ac._se_v1("").intern());
    SwitchConfig$1 switchConfig$1 = new SwitchConfig$1(paramContext);
    // Runs SwitchConfig$1 about 8000 ms later on a named executor. The task itself decides whether
    // a report is due.
    ExecutorManager.executeDelayed(H54dd08ac._se_v1("").intern(), switchConfig$1, 8000);
  }
}
