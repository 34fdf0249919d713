/*
 * Implements ContainerEventCallback by passing each event name and its parameter map straight to
 * dialog.sendEvent. The map is raw-typed, so no key or value types are checked here.
 */
package com.sankuai.android.share.common;

import com.meituan.msc.modules.container.ContainerEventCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public final class ShareEventListener implements ContainerEventCallback {
  /**
   * Redirect used by PatchProxy for hot patches.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  private final ShareDialog dialog;

  public ShareEventListener(ShareDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void sendEvent(String event, Map params) {
    // With a patch present, the event goes to the patched code and the dialog never sees it.
    if (PatchProxy.isSupport(new Object[]{event, params}, this, changeQuickRedirect, false, "",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{event, params}, this, changeQuickRedirect, false,
          "");
      return;
    }
    dialog.sendEvent(event, params);
  }
}
