/*
 * Shows a paged list of DailyTypeVerifyInfo records. The verify type comes from the arguments, is
 * read in onViewCreated, and is handed to DailyTypeVerifyAdapter in createAdapter. Android runs
 * onViewCreated before onActivityCreated, where loadFirstPage is called, so the type is set before
 * any load begins. Each page is fetched through a PageIterator around a new
 * DailyTypeVerifyListRequest.
 */
package com.sankuai.mhotel.biz.home;

import android.os.Bundle;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.egg.BaseListAdapter;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.statistic.DailyTypeVerifyAdapter;
import com.sankuai.mhotel.egg.basic.MPageItemListFragment;
import com.sankuai.mhotel.egg.bean.dao.DailyTypeVerifyInfo;
import com.sankuai.model.Request;
import com.sankuai.model.pager.PageIterator;

import java.util.List;


public class DailyTypeVerifyListFragment extends MPageItemListFragment {
    public static ChangeQuickRedirect quickRedirect;

    private String verifyType;

    /**
     * The loaded object is cast to a List without a check; any other result type would throw
     * ClassCastException.
     */
    @Override
    protected final List toList(Object o) {
        return (List) o;
    }

    /**
     * The key "dailyVerifyType" must match the one read in onViewCreated; DailyVerifyFragment
     * passes "all" here.
     */
    public static DailyTypeVerifyListFragment newInstance(String verifyType) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{verifyType}, null, quickRedirect, true, 11596)) {
            return (DailyTypeVerifyListFragment) PatchProxy.accessDispatch(new Object[]{verifyType}, null, quickRedirect, true, 11596);
        }
        Bundle bundle = new Bundle();
        bundle.putString("dailyVerifyType", verifyType);

        DailyTypeVerifyListFragment fragment = new DailyTypeVerifyListFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, quickRedirect, false, 11597)) {
            PatchProxy.accessDispatchVoid(new Object[]{view, savedInstanceState}, this, quickRedirect, false, 11597);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        int divider = getResources().getDimensionPixelSize(R.dimen.daily_list_divider_height);
        // The list's padding is cleared, and the divider height comes from a dimension resource.
        getItemListView().setPadding(0, 0, 0, 0);
        getItemListView().setDividerHeight(divider);
        // Without arguments, verifyType stays null and the adapter gets null.
        if (getArguments() != null) {
            verifyType = getArguments().getString("dailyVerifyType");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, 11598)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, quickRedirect, false, 11598);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        loadFirstPage();
    }

    @Override
    protected final PageIterator<List<DailyTypeVerifyInfo>> createPageIterator(boolean refresh) {
        DailyTypeVerifyListRequest request = new DailyTypeVerifyListRequest();
        // The refresh flag is not consulted. Every call builds a new request with origin
        // UNSPECIFIED, and the values 30 and 0 are passed to PageIterator unchanged.
        return new PageIterator<>(request, Request.Origin.UNSPECIFIED, 30, 0);
    }

    @Override
    protected final BaseListAdapter<DailyTypeVerifyInfo> createAdapter() {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 11601)) {
            return (BaseListAdapter<DailyTypeVerifyInfo>) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 11601);
        }
        // The adapter gets the verifyType captured in onViewCreated.
        return new DailyTypeVerifyAdapter(getActivity(), verifyType);
    }
}
