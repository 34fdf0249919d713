/*
 * Supplies MSI with the MRN bundle's name and version. They come either from a bundle fixed at
 * construction or, when none was given, from the MRN instance currently attached to the React
 * context. Both getters prefer the fixed bundle and may fall back to an empty string when no
 * instance or bundle is found. The container info built here also reports the debug flag in its
 * config.
 */
package com.meituan.android.mrn.module.msi;

import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.debug.Environments;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.utils.MRNEngineUtils;
import com.meituan.msi.bean.ContainerInfo;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

public class MRNContainerContextImpl implements IMRNContainerContext {
  public static ChangeQuickRedirect changeQuickRedirect;
  private ReactApplicationContext reactApplicationContext = null;
  private MRNBundle mrnBundle = null;

  /**
   * Used when no bundle is known up front; both getters then look up the current MRN instance from
   * this context on every call.
   */
  public MRNContainerContextImpl(ReactApplicationContext context) {
    this.reactApplicationContext = context;
  }
  /**
   * Pins the bundle, so the getters never consult the React context, which stays null here.
   */
  public MRNContainerContextImpl(MRNBundle bundle) {
    this.mrnBundle = bundle;
  }


  @Override
  public String getBundleVersion() {
    if (mrnBundle != null) {
      return mrnBundle.version;
    } else {
      MRNInstance instance = MRNEngineUtils.getCurrentMRNInstance(reactApplicationContext);
      MRNBundle bundle = instance == null ? null : instance.bundle;
      // No current instance, or an instance without a bundle, gives an empty version instead of
      // null.
      return bundle == null ? "" : bundle.version;
    }
  }

  @Override
  public ContainerInfo getContainerInfo() {
    String bundleName;
    if (mrnBundle != null) {
      bundleName = mrnBundle.name;
    } else {
      MRNInstance instance = MRNEngineUtils.getCurrentMRNInstance(reactApplicationContext);
      if (instance == null) {
        bundleName = "";
      } else {
        MRNBundle bundle = instance.bundle;
        // The common-config switch decides whether a blank bundle name may be replaced by the
        // instance's currentBundleName. For example, a bundle with an empty name gives
        // currentBundleName when the switch is on, but that blank name when it is off.
        if (MRNCommonConfig.getInstance().enableFixMsiContextBundleName()) {
          if (bundle != null && !TextUtils.isEmpty(bundle.name)) {
            // bundle对象可用，并且bundle的name不为空，它要优于currentBundleName
            bundleName = bundle.name;
          } else {
            // 否则回退到instance中的currentBundleName
            bundleName = instance.currentBundleName;
          }
        } else {
          bundleName = bundle == null ? "" : bundle.name;
        }
      }
    }
    // The SDK version and the container type are fixed strings; only the bundle name varies, and a
    // new info object is built on each call.
    return new MRNContainerInfo("3.1225.419", "mrn", bundleName);
  }

  public class MRNContainerInfo extends ContainerInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MRNContainerInfo(String sdkVersion, String type, String bundleName) {
      super(sdkVersion, type, bundleName);
    }

    @Override
    public Map<String, Object> getContainerConfig() {
      // Adds the debug flag before the base class returns its config, so the flag is read again on
      // every call.
      addContainerConfig("isDebug", Environments.getDebug());
      return super.getContainerConfig();
    }
  }
}
