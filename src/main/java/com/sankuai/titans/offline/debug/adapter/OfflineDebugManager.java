/*
 * Looks up the offline-debug service once, when the class loads, and keeps it for every later
 * caller; getOfflineDebug returns null when the lookup found none.
 */
package com.sankuai.titans.offline.debug.adapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

public class OfflineDebugManager {
  public static ChangeQuickRedirect changeQuickRedirect;
  private static IOfflineDebug sOfflineDebug;

  static {
    List<IOfflineDebug> loadServices =
        ServiceLoader.loadServices(IOfflineDebug.class, null, new Object[0]);

    if (loadServices != null && loadServices.size() > 0) {
      // Only the first of several loaded implementations is kept.
      sOfflineDebug = loadServices.get(0);
    }
  }

  public static IOfflineDebug getOfflineDebug() {
    return sOfflineDebug;
  }
}
