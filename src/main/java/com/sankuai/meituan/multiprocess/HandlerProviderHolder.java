/*
 * Holds one process-wide EventHandlerProvider in a static field. MultiProcessInitializer sets it,
 * and getProvider lazily installs DefaultHandlerProvider when none was set. That default's handler
 * returns a null IPCResult for every request.
 */
package com.sankuai.meituan.multiprocess;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.multiprocess.ipc.IPCBaseService;
import com.sankuai.meituan.multiprocess.ipc.RequestHandler;
import com.sankuai.meituan.multiprocess.ipc.ResultCallback;

public class HandlerProviderHolder {

  public static ChangeQuickRedirect changeQuickRedirect;

  private static EventHandlerProvider provider;

  /**
   * Replaces any earlier provider, including a lazily created default; setting null makes the next
   * getProvider fall back to the default again.
   */
  public static void setProvider(EventHandlerProvider provider) {
    HandlerProviderHolder.provider = provider;
  }

  public static EventHandlerProvider getProvider() {
    if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "66bf42a7e996857fd399622838e6af02", 4611686018427387904L)) {
      return (EventHandlerProvider) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "66bf42a7e996857fd399622838e6af02");
    }

    // This lazy fallback keeps the result non-null when no provider was set.
    if (provider == null) {
      provider = new DefaultHandlerProvider();
    }
    return provider;
  }

  public static class DefaultHandlerProvider implements EventHandlerProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Private, so only getProvider creates it.
     */
    private DefaultHandlerProvider() {}

    @Override
    public RequestHandler getDefaultMainProcessEventHandler() {
      if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "98607ce6ccbed2e14d3140f89d485147", 4611686018427387904L)) {
        return (RequestHandler) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "98607ce6ccbed2e14d3140f89d485147");
      }

      // A new handler on each call; process ignores its arguments and returns null.
      return new RequestHandler() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public IPCResult process(IPCBaseService.WorkerInfo info, ResultCallback resultCallback) {
          return null;
        }
      };
    }
  }
}
