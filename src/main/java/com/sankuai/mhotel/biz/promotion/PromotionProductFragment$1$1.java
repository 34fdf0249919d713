package com.sankuai.mhotel.biz.promotion;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.promotion.PromotionProductList;

import rx.functions.Action1;

/**
 * Success callback of the list request. It records the page's largest goods id, then hands the
 * response on.
 */
public final class PromotionProductFragment$1$1 implements Action1 {
  public static ChangeQuickRedirect changeQuickRedirect;

  public final PromotionProductFragment$1 pageLoader;

  public PromotionProductFragment$1$1(PromotionProductFragment$1 pageLoader)
  {
    this.pageLoader = pageLoader;
  }

  @Override
  public final void call(Object result)
  {
    PromotionProductList response = (PromotionProductList)result;
    if (PatchProxy.isSupport(new Object[] { response }, this, changeQuickRedirect, false, "c1edd957c921a71011730240d9902bac", 4611686018427387904L, new Class[] { PromotionProductList.class }, Void.TYPE))
    {
      PatchProxy.accessDispatch(new Object[] { response }, this, changeQuickRedirect, false, "c1edd957c921a71011730240d9902bac", new Class[] { PromotionProductList.class }, Void.TYPE);
      return;
    }
    // This runs before onResult, so a next-page load started from the listener already sees the
    // new lastGoodsId.
    PromotionProductFragment$1.updateLastGoodsId(pageLoader, response);
    // Without a listener the response is dropped.
    if (pageLoader.getCallback() == null)
      return;
    pageLoader.onResult(response, null);
  }
}
