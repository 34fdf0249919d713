/*
 * Static shortcut to the shared AsyncLogger: log forwards its caller, format and arguments
 * unchanged, and the instance is fetched once, when this class is initialised.
 */
package com.meituan.ssologin.utils.log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LogFacade {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static AsyncLogger instance = AsyncLogger.getInstance();

  public static void log(Object o, String format, Object... args) {
    Object[] objectArray = {o, format, args};
    ChangeQuickRedirect changeQuickRedirect = LogFacade.changeQuickRedirect;
    if (PatchProxy.isSupport(objectArray, null, changeQuickRedirect, true, "f6f5e51ec0b438f7d38d846d5ad4ddb9", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objectArray, null, changeQuickRedirect, true, "f6f5e51ec0b438f7d38d846d5ad4ddb9");
      return;
    }
    // Errors are printed inside AsyncLogger.log, so nothing is thrown from here.
    instance.log(o, format, args);
  }
}
