/*
 * Rx Func1 that maps a Throwable to an Object by handing it to the onError method of the NVConfig
 * given at construction, so that method can act as an error mapper in an Observable chain.
 */
package com.dianping.nvnetwork;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class ErrorMapper implements Func1<Throwable, Object>{
  public static ChangeQuickRedirect changeQuickRedirect;
  private final NVConfig owner;

  public ErrorMapper(NVConfig innOwner) {
    this.owner = innOwner;
  }

  @Override
  public Object call(Throwable throwable) {
    Object[] args = {throwable};
    // Hands the call to an installed Robust hot patch, if any
    if(PatchProxy.isSupport(args,this,changeQuickRedirect,false,"490f4f81c8032219128d7dad642bee6c",4611686018427387904L)){
      return (Object)PatchProxy.accessDispatch(args,this,changeQuickRedirect,false,"490f4f81c8032219128d7dad642bee6c");
    }

    // Whatever onError returns is used directly as the mapped value, with no wrapping or null
    // check.
    return owner.onError(throwable);
  }
}
