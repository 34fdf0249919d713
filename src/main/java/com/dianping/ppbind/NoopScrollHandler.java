/*
 * Supplies an event handler whose callbacks do no work: onCreate and onDisable report false, and
 * onStart, onExit and the activity resume and pause hooks do nothing. The constructor, onCreate
 * and onStart first ask PatchProxy.isSupport whether a patch is registered for that method under
 * changeQuickRedirect, and if so pass their arguments to accessDispatch; onCreate then returns the
 * dispatched result.
 */
package com.dianping.ppbind;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.android.bindingx.core.PlatformManager;
import com.alibaba.android.bindingx.core.internal.AbstractEventHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class NoopScrollHandler extends AbstractEventHandler {
  /**
   * Static slot handed to every PatchProxy check in this class.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  public NoopScrollHandler(Context context, PlatformManager environment, Object... params) {
    super(context, environment, params);
    if (PatchProxy.isSupport(new Object[]{context, environment, params}, this, NoopScrollHandler.changeQuickRedirect, false, "24384f679315be5be7c2071a0aae0a26", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{context, environment, params}, this, NoopScrollHandler.changeQuickRedirect, false, "24384f679315be5be7c2071a0aae0a26");
    }
  }
  
  @Override
  public boolean onCreate(@NonNull final String token, @NonNull final String eventType) {
    if (PatchProxy.isSupport(new Object[]{token, eventType}, this, NoopScrollHandler.changeQuickRedirect, false, "4161909a4423567410a67c1036e56dd9", 4611686018427387904L)) {
      return (boolean)PatchProxy.accessDispatch(new Object[]{token, eventType}, this, NoopScrollHandler.changeQuickRedirect, false, "4161909a4423567410a67c1036e56dd9");
    }
    // Without a patch, creation always reports false, since no view is looked up and no listener
    // is attached.
    return false;
  }
  
  @Override
  public boolean onDisable(@NonNull final String token, @NonNull final String eventType) {
    // Returns false without consulting PatchProxy, unlike onCreate and onStart.
    return false;
  }
  
  @Override
  public void onStart(@NonNull final String token, @NonNull final String eventType) {
    if (PatchProxy.isSupport(new Object[]{token, eventType}, this, NoopScrollHandler.changeQuickRedirect, false, "5560f1f3db6a742ae3648dbace21d8aa", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{token, eventType}, this, NoopScrollHandler.changeQuickRedirect, false, "5560f1f3db6a742ae3648dbace21d8aa");
    }
  }
  
  @Override
  public void onExit(@NonNull final Map<String, Object> map) {
  }
  
  @Override
  public void onActivityResume() {
  }
  
  @Override
  public void onActivityPause() {
  }
}
