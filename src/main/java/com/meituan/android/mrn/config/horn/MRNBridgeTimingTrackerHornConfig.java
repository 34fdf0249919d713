/*
 * Registers four feature settings (a master timing switch and three target lists) under one remote
 * group key, then answers whether stage-by-stage timing applies to a given target. Creating
 * INSTANCE runs the constructor, which builds one options object through getOptions and passes it
 * with each key and default to registerKey. The query methods read current values through
 * MRNFeatureConfigManager.INSTANCE.getValue on every call and cache nothing in this class. Each
 * per-target method checks the master switch first and only then looks in its own list.
 */
package com.meituan.android.mrn.config.horn;

import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.utils.config.ConfigManager;
import com.meituan.android.mrn.utils.config.ConfigOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

public class MRNBridgeTimingTrackerHornConfig {

  /**
   * All four keys are registered under this one group name, which registerKey supplies so callers
   * pass only the per-setting key.
   */
  private static final String HORN_KEY_BridgeTimingTracker =
      "mrn_bridge_timing_tracker_android";
  public static final String KEY_OPENURL_WHITELIST = "openUrlWhiteList";
  public static final String KEY_SETRESULT_WHITELIST = "setResultWhiteList";
  public static final String KEY_ONACTIVITYRESULT_WHITELIST =
      "onActivityResultWhiteList";
  public static final String KEY_ENABLE_TIMING_TRACKER = "enableTimingTracker";

  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Built when the class initializes, so the constructor's registrations run on that load; any
   * further instance would call registerKey again with the same keys and defaults.
   */
  public static MRNBridgeTimingTrackerHornConfig INSTANCE =
      new MRNBridgeTimingTrackerHornConfig();

  public MRNBridgeTimingTrackerHornConfig() {
    // When the PatchProxy check accepts the call, the dispatched call replaces the whole
    // constructor and none of the keys below are registered here.
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
            "65b50f102f8b5441e32a6ad37a688b29",
            4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
          "65b50f102f8b5441e32a6ad37a688b29");
      return;
    }

    // One options object, with validWhenRelaunch set to false, is shared by all four
    // registrations.
    ConfigOptions options = getOptions();
    // Each list defaults to a single entry. A target matches only if it equals an entry exactly,
    // because the checks use ArrayList.contains.
    registerKey(KEY_OPENURL_WHITELIST, ArrayList.class,
        new ArrayList<>(Collections.singleton("rn_hotel_hotelchannel-homepage")),
        "openUrl 开启分阶段耗时打点", options);
    registerKey(KEY_SETRESULT_WHITELIST, ArrayList.class,
        new ArrayList<>(Collections.singleton("rn_hotel_hotel-city")),
        "setResult 开启分阶段耗时打点", options);
    registerKey(KEY_ONACTIVITYRESULT_WHITELIST, ArrayList.class,
        new ArrayList<>(Collections.singleton("rn_hotel_hotelchannel-homepage")),
        "onActivityResult 开启分阶段耗时打点", options);
    // The master switch defaults to true, so with defaults only the list contents decide the
    // per-target results.
    registerKey(KEY_ENABLE_TIMING_TRACKER, Boolean.class, true,
        "开启分阶段耗时打点", options);
  }

  private void registerKey(String key, Type type, Object defaultValue,
      String description, ConfigOptions options) {
    if (PatchProxy.isSupport(new Object[] {key, type, defaultValue, description,
                                            options},
            this, changeQuickRedirect, false,
            "72277dae8d1ca4cb9ab9eb21b0e21616",
            4611686018427387904L)) {
      PatchProxy.accessDispatch(
          new Object[] {key, type, defaultValue, description, options}, this,
          changeQuickRedirect, false, "72277dae8d1ca4cb9ab9eb21b0e21616");
      return;
    }

    MRNFeatureConfigManager.registerKey(key, type, defaultValue,
        HORN_KEY_BridgeTimingTracker, description, options);
  }

  /**
   * Returns true only when the master switch is on and targetOpenUrl is in the openUrl list. For
   * example, with the defaults, "rn_hotel_hotel-city" gives false here even though it is in the
   * setResult list.
   */
  public boolean enableTimingTrackerOpenUrl(final String targetOpenUrl) {
    if (PatchProxy.isSupport(new Object[] {targetOpenUrl}, this,
            changeQuickRedirect, false,
            "f59ad9677849a621bdc3fbfab0af1ef6",
            4611686018427387904L)) {
      return (boolean)PatchProxy.accessDispatch(new Object[] {targetOpenUrl},
          this, changeQuickRedirect, false,
          "f59ad9677849a621bdc3fbfab0af1ef6");
    }

    // The switch is checked before the list, so turning it off returns false for every target
    // without reading any list.
    if (!((Boolean) MRNFeatureConfigManager.INSTANCE
             .getValue(KEY_ENABLE_TIMING_TRACKER))
             .booleanValue()) {
      return false;
    }
    ArrayList<String> openUrlWhiteList =
        (ArrayList<String>) MRNFeatureConfigManager.INSTANCE.getValue(
            KEY_OPENURL_WHITELIST);
    if (!openUrlWhiteList.contains(targetOpenUrl)) {
      return false;
    }
    return true;
  }

  /**
   * Applies the same two-step check as enableTimingTrackerOpenUrl, but against the setResult list.
   * The argument keeps the name targetOpenUrl.
   */
  public boolean enableTimingTrackerSetResult(final String targetOpenUrl) {
    if (PatchProxy.isSupport(new Object[] {targetOpenUrl}, this,
            changeQuickRedirect, false,
            "5cd3e445912fc1eaa8f15fb0c5b16649",
            4611686018427387904L)) {
      return (boolean)PatchProxy.accessDispatch(new Object[] {targetOpenUrl},
          this, changeQuickRedirect, false,
          "5cd3e445912fc1eaa8f15fb0c5b16649");
    }

    if (!((Boolean) MRNFeatureConfigManager.INSTANCE
             .getValue(KEY_ENABLE_TIMING_TRACKER))
             .booleanValue()) {
      return false;
    }
    ArrayList<String> SETRESULT_WHITELIST =
        (ArrayList<String>) MRNFeatureConfigManager.INSTANCE.getValue(
            KEY_SETRESULT_WHITELIST);
    if (!SETRESULT_WHITELIST.contains(targetOpenUrl)) {
      return false;
    }
    return true;
  }

  /**
   * Applies the same check against the onActivityResult list. Its local variable reuses the
   * setResult name but holds the value read for KEY_ONACTIVITYRESULT_WHITELIST.
   */
  public boolean enableTimingTrackerOnActivityResult(
      final String targetOpenUrl) {
    if (PatchProxy.isSupport(new Object[] {targetOpenUrl}, this,
            changeQuickRedirect, false,
            "f923a6b5f8b64ddbf8b8c6617333cc34",
            4611686018427387904L)) {
      return (boolean)PatchProxy.accessDispatch(new Object[] {targetOpenUrl},
          this, changeQuickRedirect, false,
          "f923a6b5f8b64ddbf8b8c6617333cc34");
    }

    if (!((Boolean) MRNFeatureConfigManager.INSTANCE
             .getValue(KEY_ENABLE_TIMING_TRACKER))
             .booleanValue()) {
      return false;
    }
    ArrayList<String> SETRESULT_WHITELIST =
        (ArrayList<String>) MRNFeatureConfigManager.INSTANCE.getValue(
            KEY_ONACTIVITYRESULT_WHITELIST);
    if (!SETRESULT_WHITELIST.contains(targetOpenUrl)) {
      return false;
    }
    return true;
  }

  /**
   * Reports only the master switch and ignores all three lists.
   */
  public boolean enableTimingTracker() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
            "6ae19ac2dcb7246e8351f3d4f660e259",
            4611686018427387904L)) {
      return (boolean)PatchProxy.accessDispatch(new Object[0], this,
          changeQuickRedirect, false,
          "6ae19ac2dcb7246e8351f3d4f660e259");
    }

    return ((Boolean) MRNFeatureConfigManager.INSTANCE
        .getValue(KEY_ENABLE_TIMING_TRACKER))
        .booleanValue();
  }

  /**
   * Starts from ConfigManager's default options and clears validWhenRelaunch before returning them
   * for registration.
   */
  private ConfigOptions getOptions() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
            "6ba08de8a5a0466eb27c166e04e508cf",
            4611686018427387904L)) {
      return (ConfigOptions)PatchProxy.accessDispatch(new Object[0], this,
          changeQuickRedirect, false,
          "6ba08de8a5a0466eb27c166e04e508cf");
    }

    ConfigOptions result = ConfigManager.getDefaultOptions();
    result.validWhenRelaunch = false;
    return result;
  }
}
