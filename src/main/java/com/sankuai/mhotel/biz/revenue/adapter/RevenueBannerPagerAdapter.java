/*
 * Supplies the banner pager with a holder and a presenter for each page. createView inflates a
 * RevenueBannerAdvView into the pager container, and createPresenter returns a new BannerPresenter
 * on each call. The page data type is RevenueBannerAdModel, and viewType is ignored, so every page
 * gets the same kind of view and presenter.
 */
package com.sankuai.mhotel.biz.revenue.adapter;

import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.revenue.model.RevenueBannerAdModel;
import com.sankuai.mhotel.biz.revenue.presenter.BannerPresenter;
import com.sankuai.mhotel.biz.revenue.view.RevenueBannerAdvView;
import com.sankuai.mhotel.egg.component.pager.BasePagerAdapter;
import com.sankuai.mhotel.egg.component.pager.PagerHolder;
import com.sankuai.mhotel.egg.component.pager.PagerPresenter;

public class RevenueBannerPagerAdapter extends BasePagerAdapter<RevenueBannerAdModel> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public PagerHolder createView(ViewGroup container, int viewType) {
        // A dispatched patch supplies the holder in place of the inflated banner view.
        if (PatchProxy.isSupport(new Object[]{container, new Integer(viewType)}, this, changeQuickRedirect, false, "0f6b7a73f558817e93377adffa244088", 4611686018427387904L)) {
            return (PagerHolder) PatchProxy.accessDispatch(new Object[]{container, new Integer(viewType)}, this, changeQuickRedirect, false, "0f6b7a73f558817e93377adffa244088");
        }
        return RevenueBannerAdvView.inflate(container);
    }

    @Override
    public PagerPresenter createPresenter(int viewType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(viewType)}, this, changeQuickRedirect, false, "98c73b38015ae44150dce8ddb0ea0e36", 4611686018427387904L)) {
            return (PagerPresenter) PatchProxy.accessDispatch(new Object[]{new Integer(viewType)}, this, changeQuickRedirect, false, "98c73b38015ae44150dce8ddb0ea0e36");
        }
        // A fresh presenter is built per call, so pages share no presenter instance through this
        // adapter.
        return new BannerPresenter();
    }
}
