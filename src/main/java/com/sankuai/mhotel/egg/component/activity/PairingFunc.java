/*
 * Stateless Func2 that packs its two arguments into an android.util.Pair, casting the second one
 * to rxlifecycle's ActivityEvent, unless a patch supplies the result.
 */
package com.sankuai.mhotel.egg.component.activity;

import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

public final class PairingFunc
        implements Func2 {
  public static ChangeQuickRedirect changeQuickRedirect;
  public static final Func2 instance = new PairingFunc();

  public PairingFunc() {
  }

  public Object call(Object paramObject, Object paramLifecycleEvent) {
    Object[] os = {paramObject, paramLifecycleEvent};
    ChangeQuickRedirect changeQuickRedirect = PairingFunc.changeQuickRedirect;
    if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "113a0dbfbebc877ba32234b02b897ca3",
            4611686018427387904L)) {
      return (Object) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
              "113a0dbfbebc877ba32234b02b897ca3");
    }
    // For the arguments (x, ActivityEvent.RESUME) the result is Pair(x, RESUME), and a second
    // argument that is not an ActivityEvent throws ClassCastException.
    return new Pair<>(paramObject, (com.trello.rxlifecycle.ActivityEvent) paramLifecycleEvent);
  }
}
