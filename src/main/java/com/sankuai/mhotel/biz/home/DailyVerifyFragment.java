/*
 * Picks one of two layouts in onViewCreated, based on the injected merchantStore's prepay POI
 * list. When the list is empty, it shows a single DailyTypeVerifyListFragment of type "all" in the
 * all-container. Otherwise it shows a tab indicator over a ViewPager whose pages come from
 * DailyVerifyPagerAdapter and the daily_verify_type string array. Selecting a tab logs an
 * analytics event, and this class receives tab changes through the indicator.
 */
package com.sankuai.mhotel.biz.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.inject.Inject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.basic.BaseFragment;
import com.sankuai.mhotel.egg.global.MerchantStore;
import com.sankuai.model.CollectionUtils;
import com.viewpagerindicator.TabPageIndicator;

import com.sankuai.mhotel.egg.utils.Analytics;

public class DailyVerifyFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    public static ChangeQuickRedirect quickRedirect;

    /**
     * Stays null until initViewPagerIndicator runs, and stays null in the single-list layout.
     */
    public ViewPager viewPager;

    /**
     * Injected before onViewCreated reads it; onViewCreated calls getPrepayPoiListInfo on it
     * without a null check.
     */
    @Inject
    MerchantStore merchantStore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, 11497)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, 11497);
        }
        return inflater.inflate(R.layout.fragment_daily_verify, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, quickRedirect, false, 11498)) {
            PatchProxy.accessDispatchVoid(new Object[]{view, savedInstanceState}, this, quickRedirect, false, 11498);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        if (CollectionUtils.isEmpty(merchantStore.getPrepayPoiListInfo())) {
            view.findViewById(R.id.daily_all_container).setVisibility(View.VISIBLE);
            view.findViewById(R.id.daily_type_container).setVisibility(View.GONE);
            // A child fragment the system already restored into the container is reused, so a
            // recreated view does not get a second list.
            if (this.getChildFragmentManager().findFragmentById(R.id.daily_all_container) == null) {
                // commitAllowingStateLoss lets the add go through even after state was saved, at
                // the cost of that transaction not being kept in the saved state.
                this.getChildFragmentManager().beginTransaction().add(R.id.daily_all_container, DailyTypeVerifyListFragment.newInstance("all")).commitAllowingStateLoss();
            }
        } else {
            view.findViewById(R.id.daily_all_container).setVisibility(View.GONE);
            view.findViewById(R.id.daily_type_container).setVisibility(View.VISIBLE);
            // getView already returns the new view at this point, so the indicator setup can find
            // its views.
            initViewPagerIndicator();
        }
    }

    /**
     * Left empty; only onPageSelected does anything.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{position}, this, quickRedirect, false, 11501)) {
            PatchProxy.accessDispatchVoid(new Object[]{position}, this, quickRedirect, false, 11501);
            return;
        }
        // Positions 0, 1 and 2 log the all, group and prepay events; any other tab logs nothing.
        if (position == 0) {
            Analytics.logEvent(getString(R.string.cid_my_verify_data), getString(R.string.act_click_daily_verify_all));
        } else if (position == 1) {
            Analytics.logEvent(getString(R.string.cid_my_verify_data), getString(R.string.act_click_daily_verify_group));
        } else if (position == 2) {
            Analytics.logEvent(getString(R.string.cid_my_verify_data), getString(R.string.act_click_daily_verify_prepay));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void initViewPagerIndicator() {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 11499)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, quickRedirect, false, 11499);
            return;
        }
        // Returns early when there is no view, so the findViewById calls below never run on a
        // missing view.
        if (getView() == null) {
            return;
        }
        TabPageIndicator indicator = (TabPageIndicator)getView().findViewById(R.id.indicator);
        indicator.setVisibility(View.VISIBLE);
        viewPager = (ViewPager) getView().findViewById(R.id.pager);
        // With a limit of 2, a pager of three tabs keeps every page alive once laid out, so
        // switching tabs does not reload lists.
        viewPager.setOffscreenPageLimit(2);
        DailyVerifyPagerAdapter adapter = new DailyVerifyPagerAdapter(getChildFragmentManager(), getResources().getStringArray(R.array.daily_verify_type));
        viewPager.setAdapter(adapter);
        // setViewPager comes first, and the listener is then set on the indicator.
        // TabPageIndicator forwards the pager's page changes to it, so onPageSelected is reached
        // through the indicator.
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(this);
    }
}
