package com.sankuai.mhotel.biz.promotion;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

/**
 * Error callback of the list request. lastGoodsId is left untouched, so a retry asks for the same
 * page.
 */
public final class PromotionProductFragment$1$2 implements Action1 {
  public static ChangeQuickRedirect changeQuickRedirect;

  public final PromotionProductFragment$1 pageLoader;

  public PromotionProductFragment$1$2(PromotionProductFragment$1 pageLoader)
  {
    this.pageLoader = pageLoader;
  }

  @Override
  public final void call(Object result)
  {
    Throwable error = (Throwable)result;
    if (PatchProxy.isSupport(new Object[] { error }, this, changeQuickRedirect, false, "ea232f7d596a0c198e55b680744200b0", 4611686018427387904L, new Class[] { Throwable.class }, Void.TYPE))
    {
      PatchProxy.accessDispatch(new Object[] { error }, this, changeQuickRedirect, false, "ea232f7d596a0c198e55b680744200b0", new Class[] { Throwable.class }, Void.TYPE);
      return;
    }
    // Without a listener the error is dropped.
    if (pageLoader.getCallback() == null)
      return;
    pageLoader.onResult(null, error);
  }
}
