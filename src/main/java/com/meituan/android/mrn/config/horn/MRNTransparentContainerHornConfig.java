/*
 * Registers one boolean switch, enableTouchThrough, with MRNFeatureConfigManager under the config
 * group named by HORN_KEY, and reads it back as a boolean. Building the static INSTANCE runs the
 * constructor, which gets options from getOptions and passes the key, its Boolean type and a false
 * default to registerKey. enableTouchThrough then casts whatever the manager holds for that key.
 * Each of the four methods first asks PatchProxy whether a replacement is installed and, if so,
 * returns through accessDispatch without running its own body.
 */
package com.meituan.android.mrn.config.horn;

import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.utils.config.ConfigManager;
import com.meituan.android.mrn.utils.config.ConfigOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;

public class MRNTransparentContainerHornConfig {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static final String KEY_ENABLE_TOUCH_THROUGH = "enableTouchThrough";

  /**
   * Created when the class is initialized, so the key is already registered by the time
   * enableTouchThrough can be called on this instance.
   */
  public static MRNTransparentContainerHornConfig INSTANCE = new
          MRNTransparentContainerHornConfig();

  private static final String HORN_KEY = "mrn_transparent_container_config_android";

  public MRNTransparentContainerHornConfig() {
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false,
            "7358e1f448e600a1cb44d5cf35495102",
            4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
              "7358e1f448e600a1cb44d5cf35495102");
      return;
    }
    registerKey(KEY_ENABLE_TOUCH_THROUGH, Boolean.class, false, "是否允许手势穿透", getOptions());
  }

  private void registerKey(String key, Type type, Object defaultValue, String description,
                           ConfigOptions options) {
    if (PatchProxy.isSupport(new Object[] { key, type, defaultValue, description, options },
            this, changeQuickRedirect, false, "cc105774f38ada2b18ffaa4a56796efe",
            4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[] { key, type, defaultValue, description, options },
              this, changeQuickRedirect, false, "cc105774f38ada2b18ffaa4a56796efe");
    } else {
      // Every key of this class goes into the HORN_KEY group; the caller's description and options
      // are forwarded as given.
      MRNFeatureConfigManager.registerKey(key, type, defaultValue, HORN_KEY, description, options);
    }
  }

  public boolean enableTouchThrough() {
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false,
            "2aa1f04460a55769d77e361882dffbd6",
            4611686018427387904L)) {
      return (boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
              "2aa1f04460a55769d77e361882dffbd6");
    }
    // Casting the Object from getValue to boolean unboxes it, so a null value here would throw
    // NullPointerException rather than yield false.
    return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_ENABLE_TOUCH_THROUGH);
  }

  private ConfigOptions getOptions() {
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false,
            "32682c25f1768113f5f0331da819a646",
            4611686018427387904L)) {
      return (ConfigOptions) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
              "32682c25f1768113f5f0331da819a646");
    }
    // Starts from ConfigManager's default options and changes only validWhenRelaunch; every other
    // option keeps its default.
    ConfigOptions options = ConfigManager.getDefaultOptions();
    options.validWhenRelaunch = false;
    return options;
  }
}
