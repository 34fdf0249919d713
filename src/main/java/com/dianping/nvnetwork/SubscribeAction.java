/*
 * Observable.OnSubscribe that passes each subscriber to the onSubscribe method of the NVConfig
 * given at construction, so subscribing to an Observable built on it runs that method.
 */
package com.dianping.nvnetwork;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.Subscriber;

public final class SubscribeAction implements Observable.OnSubscribe{
  public static ChangeQuickRedirect changeQuickRedirect;
  private final NVConfig owner;

  public SubscribeAction(NVConfig innOwner) {
    this.owner = innOwner;
  }

  @Override
  public void call(Object object) {
    Object[] args = {object};
    // Hands the call to an installed Robust hot patch, if any
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "0a66046bb3d0500457819d8aa17833c1", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args,this,changeQuickRedirect,false,"0a66046bb3d0500457819d8aa17833c1");
      return;
    }

    // The raw interface hands call an Object, which is cast to Subscriber here; an argument of any
    // other type throws ClassCastException.
    owner.onSubscribe((Subscriber)object);
  }

}
