/*
 * Deprecated process-wide singleton whose only real work is reporting whether the feature is
 * enabled, read afresh from MApiConfig on each call. A nested holder class creates the instance,
 * and each public method with a body first lets PatchProxy take over the call when it reports a
 * redirect.
 */
package com.dianping.dataservice.mapi.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Deprecated
public class MApiHelper {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Returns the holder's instance unless PatchProxy redirects the call, in which case the
   * dispatched result is returned.
   */
  public static MApiHelper getInstance() {
    Object[] objArr = {};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
        "54719b062a679e4f02878132c170b906",
        4611686018427387904L)) {
      return (MApiHelper) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
          "54719b062a679e4f02878132c170b906");
    }
    return InstanceHolder.getInstance();
  }

  public static final class InstanceHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created when the holder class is first initialised, which the JVM does once and
     * thread-safely on first use of getInstance.
     */
    private static final MApiHelper INSTANCE = new MApiHelper();

    public static MApiHelper getInstance() {
      return INSTANCE;
    }
  }

  private MApiHelper() {
  }

  public boolean isEnabled() {
    Object[] objArr = {};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
        "3054f0bcf8da98868fe9f86d4b473c1a",
        4611686018427387904L)) {
      return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
          "3054f0bcf8da98868fe9f86d4b473c1a")).booleanValue();
    }
    return MApiConfig.getInstance().isEnabled();
  }

  public void release() {
  }
}
