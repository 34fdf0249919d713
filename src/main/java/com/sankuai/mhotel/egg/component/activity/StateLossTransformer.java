/*
 * Adapts RxBaseActivity.applyLifecycleAndFilter into an Observable.Transformer, so a stream gets
 * the activity's lifecycle handling through compose instead of a direct call to the activity
 * method.
 */
package com.sankuai.mhotel.egg.component.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

/**
 * Transformer returned by avoidStateLoss. It applies applyLifecycleAndFilter to each upstream it is
 * composed onto, and it holds the activity strongly.
 */
public final class StateLossTransformer
    implements Observable.Transformer {
  public static ChangeQuickRedirect changeQuickRedirect;
  private final RxBaseActivity activity;
  
  public StateLossTransformer(RxBaseActivity paramRxBaseActivity)
  {
    this.activity = paramRxBaseActivity;
  }
  
  public Object call(Object paramObservable)
  {
    Object[] os = {paramObservable};
    ChangeQuickRedirect changeQuickRedirect = StateLossTransformer.changeQuickRedirect;
    if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "5abe581c4dd4e07896e3c2082d2c7cc2",
        4611686018427387904L)) {
      return (Object) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
          "5abe581c4dd4e07896e3c2082d2c7cc2");
    }
    // The raw cast accepts any Observable whatever its element type, and whatever
    // applyLifecycleAndFilter builds goes back to compose as the new stream.
    return this.activity.applyLifecycleAndFilter((Observable) paramObservable);
  }
}
