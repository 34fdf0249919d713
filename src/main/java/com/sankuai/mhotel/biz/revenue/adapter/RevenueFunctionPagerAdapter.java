/*
 * Supplies the function pager with a holder and a presenter for each page. createView inflates a
 * RevenueFunctionPagerItemView into the pager container, and createPresenter returns a new
 * FunctionPresenter on each call. The page data type is RevenueFunctionPagerItemModel, and
 * viewType is ignored, so every page gets the same kind of view and presenter.
 */
package com.sankuai.mhotel.biz.revenue.adapter;

import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.revenue.model.RevenueFunctionPagerItemModel;
import com.sankuai.mhotel.biz.revenue.presenter.FunctionPresenter;
import com.sankuai.mhotel.biz.revenue.view.RevenueFunctionPagerItemView;
import com.sankuai.mhotel.egg.component.pager.BasePagerAdapter;
import com.sankuai.mhotel.egg.component.pager.PagerHolder;
import com.sankuai.mhotel.egg.component.pager.PagerPresenter;

public class RevenueFunctionPagerAdapter extends BasePagerAdapter<RevenueFunctionPagerItemModel> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public PagerHolder createView(ViewGroup container, int viewType) {
        // A dispatched patch supplies the holder in place of the inflated item view.
        if (PatchProxy.isSupport(new Object[]{container, new Integer(viewType)}, this, changeQuickRedirect, false, "7aa7949901b8e5bf3391416182cff27e", 4611686018427387904L)) {
            return (PagerHolder) PatchProxy.accessDispatch(new Object[]{container, new Integer(viewType)}, this, changeQuickRedirect, false, "7aa7949901b8e5bf3391416182cff27e");
        }
        return RevenueFunctionPagerItemView.inflate(container);
    }

    @Override
    public PagerPresenter createPresenter(int viewType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(viewType)}, this, changeQuickRedirect, false, "cefde6d100c3ffaaf27b9d2b48225a6b", 4611686018427387904L)) {
            return (PagerPresenter) PatchProxy.accessDispatch(new Object[]{new Integer(viewType)}, this, changeQuickRedirect, false, "cefde6d100c3ffaaf27b9d2b48225a6b");
        }
        // A fresh presenter is built per call, so pages share no presenter instance through this
        // adapter.
        return new FunctionPresenter();
    }
}
