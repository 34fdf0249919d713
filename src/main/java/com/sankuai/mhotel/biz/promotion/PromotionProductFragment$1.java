package com.sankuai.mhotel.biz.promotion;

import com.meituan.hotel.shutter.PageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.promotion.PromotionProduct;
import com.sankuai.mhotel.egg.bean.promotion.PromotionProductList;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.model.CollectionUtils;

import java.util.List;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Data source for PromotionProductFragment. Each page request carries the highest goods id seen so
 * far, in addition to start and limit.
 */
public final class PromotionProductFragment$1 extends PageLoader<PromotionProductList> {
  public static ChangeQuickRedirect changeQuickRedirect;
  private long lastGoodsId;
  public final PromotionProductFragment fragment;

  public PromotionProductFragment$1(PromotionProductFragment fragment, PromotionProductList list, int start, int limit)
  {
    // Always starts with no result, offset 0 and page size 10, whatever values are passed in.
    super(null, 0, 10);
    this.lastGoodsId = 0L;
    this.fragment = fragment;
  }

  // Remembers the largest goods id of the loaded page, sent along with the next request
  public static void updateLastGoodsId(PromotionProductFragment$1 source, PromotionProductList response)
  {
    if (PatchProxy.isSupport(new Object[] { response }, source, changeQuickRedirect, false, "ba295fd958d8236725a0db2021c4f57a", 4611686018427387904L, new Class[] { PromotionProductList.class }, Void.TYPE))
    {
      PatchProxy.accessDispatch(new Object[] { response }, source, changeQuickRedirect, false, "ba295fd958d8236725a0db2021c4f57a", new Class[] { PromotionProductList.class }, Void.TYPE);
      return;
    }
    // The id is reset first, so a null or empty response, or one with only null items, leaves it
    // at 0. Example: goods ids 12, 40, 7 give 40.
    source.lastGoodsId = 0L;
    if (response == null)
      return;
    List<PromotionProduct> products = response.getData();
    if (CollectionUtils.isEmpty(products))
      return;
    for (PromotionProduct product : products)
    {
      if (product != null && product.getGoodsId() > source.lastGoodsId)
        source.lastGoodsId = product.getGoodsId();
    }
  }

  @Override
  public final void loadPage(int start, int limit)
  {
    if (PatchProxy.isSupport(new Object[] { new Integer(start), new Integer(limit) }, this, changeQuickRedirect, false, "223d6c4273292e6741c540f7ac3a0487", 4611686018427387904L, new Class[] { Integer.TYPE, Integer.TYPE }, Void.TYPE))
    {
      PatchProxy.accessDispatch(new Object[] { new Integer(start), new Integer(limit) }, this, changeQuickRedirect, false, "223d6c4273292e6741c540f7ac3a0487", new Class[] { Integer.TYPE, Integer.TYPE }, Void.TYPE);
      return;
    }
    // Ids come from the fragment at call time. The request runs on the IO scheduler and its
    // callbacks on the main thread. The fragment's lifecycle transformer binds the subscription to
    // the fragment.
    ApiClientHub.getInstance(fragment.getActivity()).getPromotionProductList(PromotionProductFragment.getPartnerId(fragment), PromotionProductFragment.getPoiId(fragment), this.lastGoodsId, start, limit, limit).compose(fragment.<PromotionProductList>bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PromotionProductFragment$1$1(this), new PromotionProductFragment$1$2(this));
  }

  @Override
  public final int getTotalCount(PromotionProductList page)
  {
    // Integer.MAX_VALUE means this source sets no upper bound for any listener.
    return 2147483647;
  }

  @Override
  public final void cancel()
  {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d041f284616349a6e6150f9dfdd2603d", 4611686018427387904L, new Class[0], Void.TYPE))
    {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d041f284616349a6e6150f9dfdd2603d", new Class[0], Void.TYPE);
      return;
    }
    // Both are cleared so the reload starts again from the first page with no cursor.
    this.lastGoodsId = 0L;
    this.data = null;
    load();
  }
}
