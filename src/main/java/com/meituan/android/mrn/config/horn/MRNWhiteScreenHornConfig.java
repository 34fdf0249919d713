/*
 * Declares the white-screen detection settings, registers all nine of them with
 * MRNFeatureConfigManager under one config group, and offers static getters that read each value
 * back cast to its registered type. Registration runs once, from the static initializer that
 * builds INSTANCE. Calling any static getter first initializes the class, so the keys are
 * registered before getValue is asked for them. getOptions adjusts one ConfigOptions object
 * according to MRNCommonConfig and the app name, and the constructor reuses it for every key. Each
 * method except init checks PatchProxy first and returns the dispatched result when a replacement
 * is installed.
 */
package com.meituan.android.mrn.config.horn;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.utils.config.ConfigManager;
import com.meituan.android.mrn.utils.config.ConfigOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.List;

public class MRNWhiteScreenHornConfig {
  public static final MRNWhiteScreenHornConfig INSTANCE;
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * 白屏统计总开关
   */
  public static final String KEY_ENABLE = "mrnWhiteScreen.enable";
  /**
   * 检测方式
   */
  public static final String KEY_CHECK_TYPE = "mrnWhiteScreen.checkType";

  /**
   * These are the values expected under KEY_CHECK_TYPE, with CHECK_TYPE_FFP (2) as the registered
   * default; getCheckType returns the stored int without checking it against these three.
   */
  public static final int CHECK_TYPE_MSC = 1;
  public static final int CHECK_TYPE_FFP = 2;
  public static final int CHECK_TYPE_FFP_DRAW = 3;

  /**
   * 页面启动多久检测(毫秒)
   */
  public static final String KEY_DETECTION_TIMEOUT = "mrnWhiteScreen.detectionTimeout";
  /**
   * bundleName黑名单
   */
  public static final String KEY_BUNDLE_BLACKLIST = "mrnWhiteScreen.bundleBlackList";
  /**
   * 是否使用drawingCache截图
   */
  public static final String KEY_USE_DRAWING_CACHE = "mrnWhiteScreen.useDrawingCache";
  /**
   * 截图缩放比例
   */
  public static final String KEY_SCREENSHOT_SCALE = "mrnWhiteScreen.screenshotScale";

  /**
   * 页面PV是否实时上报
   */
  public static final String KEY_IS_PAGE_PV_BABEL_RT = "mrnWhiteScreen.isPagePVBabelRT";

  /**
   * 是否上报非白屏数据
   */
  public static final String KEY_IS_REPORT_NO_WHITE_SCREEN = "mrnWhiteScreen.isReportNoWhiteScreen";
  /**
   * 是否上报取消检测埋点
   */
  public static final String KEY_IS_REPORT_CANCEL_DATA = "mrnWhiteScreen.isReportCancelData";

  private static final String HORN_KEY = "mrn_white_screen_config_android";

  static {
    INSTANCE = new MRNWhiteScreenHornConfig();
  }

  public MRNWhiteScreenHornConfig() {
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false,
            "ead6b3cd7c09d0c88a29e6372fe1ee4d",
            4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
              "ead6b3cd7c09d0c88a29e6372fe1ee4d");
      return;
    }
    // One options object is fetched once and shared by all nine registrations, so every key gets
    // the same validWhenRelaunch and keySuffix settings.
    ConfigOptions options = getOptions();
    registerKey(KEY_ENABLE, Boolean.class, false, "白屏统计总开关", options);
    registerKey(KEY_CHECK_TYPE, Integer.class, CHECK_TYPE_FFP, "检测方式", options);
    // The default of 5000 milliseconds means detection runs 5 seconds after page start unless the
    // config overrides it.
    registerKey(KEY_DETECTION_TIMEOUT, Integer.class, 5000, "页面启动多久检测(毫秒)", options);
    // The anonymous TypeToken subclass keeps the generic List<String> type, which a plain class
    // literal would erase; the default is null, which inBundleBackList treats as no blacklist.
    registerKey(KEY_BUNDLE_BLACKLIST, new TypeToken<List<String>>() {
    }.getType(), null, "bundleName黑名单", options);
    registerKey(KEY_USE_DRAWING_CACHE, Boolean.class, false, "是否使用drawingCache截图", options);
    // Registered as Float with default 2f, matching the (float) cast in getScreenshotScale.
    registerKey(KEY_SCREENSHOT_SCALE, Float.class, 2f, "截图缩放比例", options);
    registerKey(KEY_IS_PAGE_PV_BABEL_RT, Boolean.class, true, "页面PV是否实时上报", options);
    registerKey(KEY_IS_REPORT_NO_WHITE_SCREEN, Boolean.class, true, "是否上报非白屏数据", options);
    registerKey(KEY_IS_REPORT_CANCEL_DATA, Boolean.class, false, "是否上报取消检测埋点", options);
  }

  private void registerKey(String key, Type type, Object defaultValue, String description,
                           ConfigOptions options) {
    if (PatchProxy.isSupport(new Object[] { key, type, defaultValue, description, options },
            this, changeQuickRedirect, false, "2a7bd2246fa890a0f30730947de5a646",
            4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[] { key, type, defaultValue, description, options },
              this, changeQuickRedirect, false, "2a7bd2246fa890a0f30730947de5a646");
    } else {
      // All nine keys land in the HORN_KEY group, each with its own type, default and description.
      MRNFeatureConfigManager.registerKey(key, type, defaultValue, HORN_KEY, description, options);
    }
  }

  private ConfigOptions getOptions() {
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false,
            "957e283c825bee2a52c1292d0217ed01",
            4611686018427387904L)) {
      return (ConfigOptions) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
              "957e283c825bee2a52c1292d0217ed01");
    }
    ConfigOptions options = ConfigManager.getDefaultOptions();
    // validWhenRelaunch is switched off only when MRNCommonConfig reports enableOptHorn; otherwise
    // the value from ConfigManager's defaults stays.
    if (MRNCommonConfig.getInstance().enableOptHorn()) {
      options.validWhenRelaunch = false;
    }
    String appName = AppProvider.instance().getAppName();
    // When the app name equals the HornConstants constant compared here, keySuffix is set to
    // empty; for any other app, including a null name, the default suffix is kept.
    if (HornConstants.KEY_APP_MEITUAN.equals(appName)) {
      options.keySuffix = "";
    }
    return options;
  }

  public static boolean enable() {
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
            "7233369ee355051ca2754d255373fc83",
            4611686018427387904L)) {
      return (boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
              "7233369ee355051ca2754d255373fc83");
    }
    // Like every getter below, this unboxes the manager's value, so a null value would throw
    // NullPointerException instead of falling back to the registered default.
    return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_ENABLE);
  }

  public static int getCheckType() {
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
            "ebceb5199c314b91f695db0a56989f3d",
            4611686018427387904L)) {
      return (int) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
              "ebceb5199c314b91f695db0a56989f3d");
    }
    // Returns the raw stored int, for example 2 under the default CHECK_TYPE_FFP; a value outside
    // 1 to 3 is passed through unchanged.
    return (int) MRNFeatureConfigManager.INSTANCE.getValue(KEY_CHECK_TYPE);
  }

  public static boolean useDrawingCache() {
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
            "2281826f86dc00d8b1a142e2be7f113c",
            4611686018427387904L)) {
      return (boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
              "2281826f86dc00d8b1a142e2be7f113c");
    }
    return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_USE_DRAWING_CACHE);
  }

  public static int getDetectionTimeout() {
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
            "c467bded992e1f8dffd834f76c16534d",
            4611686018427387904L)) {
      return (int) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
              "c467bded992e1f8dffd834f76c16534d");
    }
    // Yields 5000 unless the config supplies another value.
    return (int) MRNFeatureConfigManager.INSTANCE.getValue(KEY_DETECTION_TIMEOUT);
  }

  /**
   * 是否在黑名单中
   */
  public static boolean inBundleBackList(String bundleName) {
    Object[] args = new Object[] { bundleName };
    if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
            "1d782b4caea85cf5485e127ae352396e",
            4611686018427387904L)) {
      return (boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
              "1d782b4caea85cf5485e127ae352396e");
    }
    // Unchecked cast that relies on the List<String> type given at registration.
    List<String> bundleBlackList = (List<String>) MRNFeatureConfigManager.INSTANCE.getValue(KEY_BUNDLE_BLACKLIST);
    // With the default null list, every bundleName, including null, is reported as not
    // blacklisted.
    if (bundleBlackList == null) {
      return false;
    }
    // contains compares with equals, so matching is exact and case-sensitive; a list ["a"] matches
    // "a" but not "A".
    return bundleBlackList.contains(bundleName);
  }

  public static float getScreenshotScale() {
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
            "72a8168775a860ab193864f97a67e6bf",
            4611686018427387904L)) {
      return (float) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
              "72a8168775a860ab193864f97a67e6bf");
    }

    // The (float) cast on an Object unboxes a Float; a stored Double or Integer would raise
    // ClassCastException rather than be converted.
    return (float) MRNFeatureConfigManager.INSTANCE.getValue(KEY_SCREENSHOT_SCALE);
  }

  /**
   * 页面PV是否实时上报
   */
  public static boolean isPagePVBabelRT() {
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
            "b99f337c05b2ce5eacdb70084a19acfe",
            4611686018427387904L)) {
      return (boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
              "b99f337c05b2ce5eacdb70084a19acfe");
    }
    // Registered with a default of true, so real-time reporting is on unless the config turns it
    // off.
    return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_IS_PAGE_PV_BABEL_RT);
  }

  /**
   * 是否上报非白屏数据
   */
  public static boolean isReportNoWhiteScreen() {
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
            "a7c5b91fa6a8d043f0d41c5b7be2cbbd",
            4611686018427387904L)) {
      return (boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
              "a7c5b91fa6a8d043f0d41c5b7be2cbbd");
    }
    // Defaults to true, like isPagePVBabelRT.
    return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_IS_REPORT_NO_WHITE_SCREEN);
  }

  /**
   * 是否上报取消检测埋点
   */
  public static boolean isReportCancelData() {
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
            "de68ff157d83ea2dd12f2702ca450d66",
            4611686018427387904L)) {
      return (boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
              "de68ff157d83ea2dd12f2702ca450d66");
    }
    // Defaults to false, unlike the two reporting switches above.
    return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_IS_REPORT_CANCEL_DATA);
  }

  /**
   * The body is empty; by the time this can be called on INSTANCE, the static initializer has
   * already registered all keys.
   */
  public void init() {
  }

}
