/*
 * Base for one-off jobs that wait on activity results, permission results or lifecycle events.
 * post stores the callback and params, registers the task with LifecycleDispatcher, then calls
 * execute. Every handler here returns false, which keeps the task registered; a subclass returns
 * true from a handler to have the dispatcher drop it.
 */
package com.sankuai.mhotel.egg.mrn;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.facebook.react.bridge.Callback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class LifecycleTask<T> {
  public static ChangeQuickRedirect changeQuickRedirect;
  public static final int RC_PICK_IMAGE = 100;
  public static final int RC_ROOM_BATCH_MODIFY = 200;
  /**
   * Both fields are set by post; mParams is null when the one-argument post was used.
   */
  protected Callback mCallback;
  protected T mParams;

  /**
   * Called by post after registration; empty here, so a subclass that does not override it only
   * listens.
   */
  public void execute() {
  }

  /**
   * Receives every result the dispatcher hands out while this task is registered, not only its
   * own; returning true unregisters it.
   */
  public boolean onActivityResult(int i, int i2, Intent intent) {
    return false;
  }

  public boolean onRequestPermissionsResult(int i, @NonNull String[] strArr, @NonNull int[] iArr) {
    return false;
  }

  public void post(Callback callback, T t) {
    Object[] objArr = {callback, t};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "53408a56328617103dc99b12c6c1d544", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "53408a56328617103dc99b12c6c1d544");
      return;
    }
    // Fields are set before register and execute, so execute and any handler fired later see the
    // new values.
    this.mParams = t;
    this.mCallback = callback;
    // Registering before execute puts the task in the list before anything execute starts can
    // report back. Each post adds another entry, so posting one task twice makes it handle each
    // event twice.
    LifecycleDispatcher.getInstance().register(this);
    execute();
  }

  public void post(Callback callback) {
    Object[] objArr = {callback};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "01e62c995b06c0a8f08b77b8014eda52", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "01e62c995b06c0a8f08b77b8014eda52");
    } else {
      // Same as post(callback, null), leaving mParams null.
      post(callback, null);
    }
  }

  public boolean onResume() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "75ff8c429c0bf5b4d1ede814dc0bd4e5", 4611686018427387904L)) {
      return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "75ff8c429c0bf5b4d1ede814dc0bd4e5")).booleanValue();
    }
    // False keeps the task registered through resume; onPause, onStop and onDestroy below do the
    // same unless overridden.
    return false;
  }

  public boolean onPause() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "aabe8285cae994a3cbb7d1bb62e16d8c", 4611686018427387904L)) {
      return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "aabe8285cae994a3cbb7d1bb62e16d8c")).booleanValue();
    }
    return false;
  }

  public boolean onStop() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "47fa9ac64555c14601d037d3b9516a44", 4611686018427387904L)) {
      return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "47fa9ac64555c14601d037d3b9516a44")).booleanValue();
    }
    return false;
  }

  public boolean onDestroy() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d5e2891b9fea847911d57def7942fcc2", 4611686018427387904L)) {
      return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d5e2891b9fea847911d57def7942fcc2")).booleanValue();
    }
    return false;
  }
}
