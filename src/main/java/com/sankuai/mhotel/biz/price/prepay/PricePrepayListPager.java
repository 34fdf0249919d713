/*
 * Loads prepay price pages for PricePrepayListFragment with a cursor instead of page numbers. Each
 * request sends the smallest goods id seen on the previous page. The ids and lifecycle binding
 * come from the fragment, and page 0 results, or null on failure, are handed back to it. The base
 * loader receives results through onResult, while cancel clears the cursor and data and starts
 * loading again.
 */
package com.sankuai.mhotel.biz.price.prepay;

import com.meituan.hotel.shutter.PageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.price.prepay.PricePrepayList;
import com.sankuai.mhotel.egg.bean.price.prepay.PricePrepayListInfo;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.model.CollectionUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PricePrepayListPager extends PageLoader<PricePrepayList> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used for the ids, the lifecycle binding, item extraction and the page-0 callback, so the
     * pager depends on the fragment's state at each request.
     */
    public final PricePrepayListFragment fragment;

    /**
     * Integer.MAX_VALUE widened to long marks the state before any page has been received.
     */
    private long minGoodsId = Integer.MAX_VALUE;

    public PricePrepayListPager(PricePrepayListFragment fragment, PricePrepayList initData, int startIndex, int pageSize) {
        super(initData, startIndex, pageSize);
        this.fragment = fragment;
    }

    @Override
    public void loadPage(int page, int pageSize) {
        if (PatchProxy.isSupport(new Object[]{new Integer(page), new Integer(pageSize)}, this, changeQuickRedirect, false, "e3b6726646afc00d6d0e6fae0c6defb9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(page), new Integer(pageSize)}, this, changeQuickRedirect, false, "e3b6726646afc00d6d0e6fae0c6defb9");
            return;
        }
            // The page number is not sent; only the cursor and pageSize are, with the last
            // argument fixed at 2.
            ApiClientHub.getInstance(fragment.getActivity())
                .getPricePrepayListNew(fragment.getPartnerId(), fragment.getPoiId(), minGoodsId, pageSize,2)
                    .compose(fragment.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> handlePageResult(page, result), e -> handlePageError(page, e));
    }

    private void handlePageResult(int page, PricePrepayList result) {
        if (PatchProxy.isSupport(new Object[]{new Integer(page), result}, this, changeQuickRedirect, false, "6c26c2684f899e6e4097df62315e8129", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(page), result}, this, changeQuickRedirect, false, "6c26c2684f899e6e4097df62315e8129");
            return;
        }
        // With no callback the result is dropped and the cursor is not advanced, but a page-0
        // result still reaches the fragment below.
        if (getCallback() != null) {
            updateMinGoodsId(result);
            onResult(result, null);
        }
        // Only the first page updates the fragment's data flag; later pages never change it.
        if (page == 0) {
            fragment.onListLoaded(result);
        }
    }



    private void handlePageError(int page, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{new Integer(page), e}, this, changeQuickRedirect, false, "ff5227b15ae855f0f21962ff840dd571", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(page), e}, this, changeQuickRedirect, false, "ff5227b15ae855f0f21962ff840dd571");
            return;
        }
        // On error the cursor is left as it was, so a retry repeats the same request.
        if (getCallback() != null) {
            onResult(null, e);
        }
        if (page == 0) {
            fragment.onListLoaded(null);
        }
    }

    @Override
    public int getTotalCount(PricePrepayList result) {
        // Returning Integer.MAX_VALUE means the base loader gets no finite total from this pager.
        return Integer.MAX_VALUE;
    }

    @Override
    public void cancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "250868a0a178bd8fceefb00aa0d8a3e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "250868a0a178bd8fceefb00aa0d8a3e4");
            return;
        }
        // Resetting the cursor and data and then calling load() makes cancel restart loading from
        // the initial cursor instead of only stopping.
        minGoodsId = Integer.MAX_VALUE;
        data = null;
        load();
    }

    // The smallest goods id of the last page is the cursor for the next request.
    private void updateMinGoodsId(PricePrepayList result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "6d937ff2a5a55d03b71fbfb2953e317f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "6d937ff2a5a55d03b71fbfb2953e317f");
            return;
        }
        // Resetting first means a null or empty page leaves the cursor at Integer.MAX_VALUE for
        // the next request.
        minGoodsId = Integer.MAX_VALUE;
        if (result != null) {
            List<PricePrepayListInfo> goodsInfoList = fragment.getItems(result);
            if (!CollectionUtils.isEmpty(goodsInfoList)) {
                // The first element seeds the minimum and null entries are skipped; for example,
                // ids 105, 98 and 120 leave minGoodsId at 98.
                long minid = goodsInfoList.get(0).getGoodsId();
                for (PricePrepayListInfo bean : goodsInfoList) {
                    minid = bean != null && bean.getGoodsId() < minid ? bean.getGoodsId() : minid;
                }
                minGoodsId = minid;
            }
        }
    }
}
