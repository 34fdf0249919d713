/*
 * Shows a pull-to-refresh, paged list of promotion products for one poi id and partner id pair,
 * and opens the promotion config screen for a tapped product. The fragment holds the two ids,
 * which come from the arguments in onCreate or later from setIds, and ProductPageLoader reads them
 * through the static accessors on each page request. Each request runs on the io scheduler, is
 * bound to the fragment's lifecycle and delivers on the main thread. There
 * ProductPageSuccessAction or ProductPageErrorAction hands the page or the error to the loader.
 * The loader keeps a cursor, the largest goods id of the last page, which it sends with the next
 * request and resets to 0 on cancel.
 */
package com.sankuai.mhotel.biz.promotion;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.hotel.shutter.PageLoader;
import com.meituan.hotel.shutter.PullToRefreshPagedRecyclerViewFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.promotion.PromotionProduct;
import com.sankuai.mhotel.egg.bean.promotion.PromotionProductList;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

import java.util.List;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.model.CollectionUtils;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PromotionProductFragment extends PullToRefreshPagedRecyclerViewFragment<PromotionProductList, PromotionProduct, Object> {

    /**
     * Every method first asks PatchProxy whether a replacement is registered on this field. If one
     * is, the call is dispatched to it and the body that follows is skipped; otherwise the body
     * runs as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both ids stay at 0 until onCreate reads the arguments or setIds replaces them, and the
     * loader reads them again on every page request.
     */
    private long poiId;
    private long partnerId;

    public PromotionProductFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2c2b586f8aaec80f77998e7e1aef5e24", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2c2b586f8aaec80f77998e7e1aef5e24", new Class[0], Void.TYPE);
        }
    }

    // Accessors used by the data source in ProductPageLoader
    public static long getPartnerId(PromotionProductFragment fragment) {
        return fragment.partnerId;
    }

    public static long getPoiId(PromotionProductFragment fragment) {
        return fragment.poiId;
    }

    @Nullable
    @Override
    public final List<PromotionProduct> getItems(PromotionProductList listData) {
        // Maps a loaded page to its rows; a null page yields null, not an empty list, so callers
        // must accept null.
        PromotionProductList list = (PromotionProductList) listData;
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "c8296838a5b7d076498e870aecb395d3", 4611686018427387904L, new Class[]{PromotionProductList.class}, List.class)) {
            return (List<PromotionProduct>) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "c8296838a5b7d076498e870aecb395d3", new Class[]{PromotionProductList.class}, List.class);
        }
        return list == null ? null : list.getData();
    }

    public static PromotionProductFragment newInstance(final long poiId, final long partnerId) {
        if (PatchProxy.isSupport(new Object[]{new Long(poiId), new Long(partnerId)}, null, changeQuickRedirect, true, "808f37f34c3874f1b92f3a2df1ace11c", 4611686018427387904L, new Class[]{Long.TYPE, Long.TYPE}, PromotionProductFragment.class)) {
            return (PromotionProductFragment) PatchProxy.accessDispatch(new Object[]{new Long(poiId), new Long(partnerId)}, null, changeQuickRedirect, true, "808f37f34c3874f1b92f3a2df1ace11c", new Class[]{Long.TYPE, Long.TYPE}, PromotionProductFragment.class);
        }
        // The ids travel in the arguments bundle under the keys poiId and partnerId, which
        // onCreate reads back, so they survive the system recreating the fragment.
        final Bundle args = new Bundle();
        args.putLong("poiId", poiId);
        args.putLong("partnerId", partnerId);
        final PromotionProductFragment fragment = new PromotionProductFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final boolean onItemClick(RecyclerView parent, View view, int position) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position)}, this, changeQuickRedirect, false, "00e6db09004e929a2ade2add06d6004e", 4611686018427387904L, new Class[]{RecyclerView.class, View.class, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position)}, this, changeQuickRedirect, false, "00e6db09004e929a2ade2add06d6004e", new Class[]{RecyclerView.class, View.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Every path returns true, so the click counts as handled even when there is no adapter or
        // no item at that position.
        if (getAdapter() == null) {
            return true;
        }
        final PromotionProduct item = getAdapter().getItem(position);
        if (item == null) {
            return true;
        }
        // The click is tracked before the config screen opens with both ids and the tapped item's
        // goods id and name.
        EventTracker.trackClick(getActivity(), "b_2t1pzhxa");
        getActivity().startActivity(PromotionConfigActivity.buildIntent(poiId, partnerId, item.getGoodsId(), item.getGoodsName()));
        return true;
    }

    public final void setIds(final long poiId, final long partnerId) {
        if (PatchProxy.isSupport(new Object[]{new Long(poiId), new Long(partnerId)}, this, changeQuickRedirect, false, "9c82b0ccd89306967a03324f37f691d4", 4611686018427387904L, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(poiId), new Long(partnerId)}, this, changeQuickRedirect, false, "9c82b0ccd89306967a03324f37f691d4", new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        // The ids must be stored before reload(), because the new load reads them back through
        // getPartnerId and getPoiId; setState(0) resets the list state first.
        this.poiId = poiId;
        this.partnerId = partnerId;
        setState(0);
        reload();
    }

    @Override
    public final PageLoader<PromotionProductList> onCreatePageLoader() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d430809dba8d2e942a6ecb503d130da2", 4611686018427387904L, new Class[0], PageLoader.class)) {
            return (PageLoader) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d430809dba8d2e942a6ecb503d130da2", new Class[0], PageLoader.class);
        }
        // The constructor calls super(null, 0, 10) whatever values it receives, so the page size
        // of 10 is fixed there.
        return new ProductPageLoader(this, null, 0, 10);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d3ffd6572f4ab02443eceac4a543fb2d", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d3ffd6572f4ab02443eceac4a543fb2d", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // With no arguments, as when the fragment is built directly and set up only through
        // setIds, the fields keep their values; a missing key reads as 0.
        if (getArguments() == null) {
            return;
        }
        this.poiId = getArguments().getLong("poiId");
        this.partnerId = getArguments().getLong("partnerId");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "0a1fc2c85fe827aee8e9a3da3a58cfd1", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "0a1fc2c85fe827aee8e9a3da3a58cfd1", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // A new adapter is made each time the view is created, so rows shown by an earlier view
        // are not carried over.
        setAdapter(new PromotionProductAdapter(getActivity()));
        setState(0);
    }

    @Override
    public final CharSequence getEmptyText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d2b69d19e34752d4c4b9f28642edef83", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d2b69d19e34752d4c4b9f28642edef83", new Class[0], String.class);
        }
        return ResourceUtils.getString(R.string.mh_str_promotion_product_empty_hint_unopened);
    }

    /**
     * Keeps the cursor state for one fragment and turns page requests into API calls whose results
     * come back through the two action classes.
     */
    public static final class ProductPageLoader extends PageLoader<PromotionProductList> {
      public static ChangeQuickRedirect changeQuickRedirect;
      /**
       * The cursor sent as the goods id argument of each request; 0 means there is no previous
       * page, as after construction, after cancel, or after a null or empty response.
       */
      private long lastGoodsId;
      public final PromotionProductFragment fragment;

      public ProductPageLoader(PromotionProductFragment fragment, PromotionProductList list, int start, int limit)
      {
        super(null, 0, 10);
        this.lastGoodsId = 0L;
        this.fragment = fragment;
      }

      // Remembers the largest goods id of the loaded page, sent along with the next request
      public static void updateLastGoodsId(ProductPageLoader source, PromotionProductList response)
      {
        if (PatchProxy.isSupport(new Object[] { response }, source, changeQuickRedirect, false, "ba295fd958d8236725a0db2021c4f57a", 4611686018427387904L, new Class[] { PromotionProductList.class }, Void.TYPE))
        {
          PatchProxy.accessDispatch(new Object[] { response }, source, changeQuickRedirect, false, "ba295fd958d8236725a0db2021c4f57a", new Class[] { PromotionProductList.class }, Void.TYPE);
          return;
        }
        // The reset comes first, so a null or empty page leaves the cursor at 0. Otherwise the
        // cursor becomes the largest goods id, e.g. ids 5, 12 and 7 give 12; null products are
        // skipped, and ids of 0 or below never change it.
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
        // Sends the partner id, poi id, cursor and start, with limit passed for both of the last
        // two arguments. bindToLifecycle ties the subscription to the fragment's lifecycle, the
        // call runs on the io scheduler and the result is observed on the main thread.
        ApiClientHub.getInstance(fragment.getActivity()).getPromotionProductList(PromotionProductFragment.getPartnerId(fragment), PromotionProductFragment.getPoiId(fragment), this.lastGoodsId, start, limit, limit).compose(fragment.<PromotionProductList>bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ProductPageSuccessAction(this), new ProductPageErrorAction(this));
      }

      @Override
      public final int getTotalCount(PromotionProductList page)
      {
        // Always returns Integer.MAX_VALUE, so no finite total is ever reported to the base
        // PageLoader.
        return Integer.MAX_VALUE;
      }

      @Override
      public final void cancel()
      {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d041f284616349a6e6150f9dfdd2603d", 4611686018427387904L, new Class[0], Void.TYPE))
        {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d041f284616349a6e6150f9dfdd2603d", new Class[0], Void.TYPE);
          return;
        }
        // Clears the cursor and the held data before load() starts over, so the next request is
        // sent as a first page; cancel therefore restarts loading rather than only stopping it.
        this.lastGoodsId = 0L;
        this.data = null;
        load();
      }
    }

    /**
     * Receives each loaded page on the main thread and passes it to its loader.
     */
    public static final class ProductPageSuccessAction implements Action1 {
      public static ChangeQuickRedirect changeQuickRedirect;

      public final ProductPageLoader pageLoader;

      public ProductPageSuccessAction(ProductPageLoader pageLoader)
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
        // The cursor is updated before the callback check, so it advances even when no callback is
        // attached and onResult is skipped.
        ProductPageLoader.updateLastGoodsId(pageLoader, response);
        if (pageLoader.getCallback() == null)
          return;
        pageLoader.onResult(response, null);
      }
    }

    /**
     * Receives a failed request's Throwable on the main thread and passes it to its loader.
     */
    public static final class ProductPageErrorAction implements Action1 {
      public static ChangeQuickRedirect changeQuickRedirect;

      public final ProductPageLoader pageLoader;

      public ProductPageErrorAction(ProductPageLoader pageLoader)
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
        // An error leaves the cursor as it was, so a later load sends the same goods id again;
        // with no callback attached the error is dropped.
        if (pageLoader.getCallback() == null)
          return;
        pageLoader.onResult(null, error);
      }
    }
}
