/*
 * Shows competitor hotels near the selected store in tabbed pages of a ViewPager. onCreate only
 * sets a placeholder title. When onPoiTypeInfoLoaded receives a non-empty store list, it reads the
 * selected store from merchantStore, builds the pager for that store's id, and puts a store
 * switcher on the title when there are several stores. A store picked in SelectStoreDialog comes
 * back through switchPoi, which updates the title, passes the new id to the list fragments and
 * saves the choice. selectedPoi is shared by all of these steps and must be set before initViews,
 * setPOIs or showStoreDialog run.
 */
package com.sankuai.mhotel.biz.rival;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseManagerActivity;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.bean.poi.PoiTypeInfo;
import com.sankuai.mhotel.egg.global.AnalyticsTracker;
import com.sankuai.model.CollectionUtils;
import com.viewpagerindicator.TabPageIndicator;

import java.util.List;

import com.sankuai.mhotel.egg.utils.Analytics;

public class RivalManagerActivity extends BaseManagerActivity implements ViewPager.OnPageChangeListener, OnPoiSwitchListener {

    /**
     * When this is set and PatchProxy.isSupport accepts the arguments, guarded methods return
     * PatchProxy.accessDispatch's result instead of running their body.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Null until initViews runs.
     */
    public ViewPager viewPager;
    private TabPageIndicator tabIndicator;

    /**
     * Null until initViews runs, so selectTab and reloadTab do nothing before then.
     */
    private RivalPagerAdapter pagerAdapter;

    /**
     * The store whose competitors are shown. It is read from merchantStore on load and replaced in
     * switchPoi.
     */
    private PoiInfo selectedPoi;

    @Override
    public final int contentLayoutRes() {
        return R.layout.activity_rival_manager;
    }


    @Override
    public final String getPageKey() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, 13394)) {
            return ((String) PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, 13394));
        } else {
            // This key is also used to read and save the selected store in merchantStore.
            return AnalyticsTracker.RIVAL.getKey();
        }
    }

    @Override
    public final void onPoiTypeInfoLoaded(PoiTypeInfo poiType) {
        // A null or empty store list builds nothing, so the pager, indicator and adapter stay
        // unset.
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{poiType}, this, patchRedirect, false, 13395)) {
            PatchProxy.accessDispatchVoid(new Object[]{poiType}, this, patchRedirect, false, 13395);
        } else if (poiType == null || CollectionUtils.isEmpty(poiType.getAllPoiList())) {
        } else {
            // This must come before initViews, which uses the store id, and before setPOIs, which
            // uses its name.
            selectedPoi = merchantStore.getSelectedAllAuthPoi(getPageKey());
            initViews();
            setPOIs(poiType.getAllPoiList());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 13396)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, patchRedirect, false, 13396);
        } else {
            super.onCreate(savedInstanceState);
            // This title is replaced by the store name once setPOIs runs.
            setToolbarTitle("\u9644\u8FD1\u540C\u884C");
        }


    }

    private void setPOIs(List<PoiInfo> pois) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{pois}, this, patchRedirect, false, 13397)) {
            PatchProxy.accessDispatchVoid(new Object[]{pois}, this, patchRedirect, false, 13397);
        } else {
            // The event fires whenever the count is not 1. For example, 3 stores fire the event
            // and give the title a click handler that opens the store dialog. A single store gives
            // a null handler and no event.
            if (pois.size() != 1) {
                Analytics.trackEvent("\u9644\u8FD1\u540C\u884C-poi\u5217\u8868\u9875", "\u51FA\u73B0\u5207\u6362\u5206\u5E97");
            }
            // The store switcher is only offered when there is more than one store
            setToolbarTitle(selectedPoi.isAuthorized() ? "[\u6388\u6743]" + selectedPoi.getName() : selectedPoi.getName(),
                    pois.size() == 1 ? null : view -> showStoreDialog(this, pois, view));
        }

    }

    private void initViews() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, 13398)) {
            PatchProxy.accessDispatchVoid(new Object[]{}, this, patchRedirect, false, 13398);
        } else {
            tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
            tabIndicator.setVisibility(View.VISIBLE);
            viewPager = (ViewPager) findViewById(R.id.pager);
            // Keeps up to two pages on each side of the visible one alive, so the tab fragments
            // are kept and stay in the fragment list that switchPoi walks.
            viewPager.setOffscreenPageLimit(2);
            // The adapter gets the store id and the tab titles from the rival_type array.
            pagerAdapter = new RivalPagerAdapter(getSupportFragmentManager(), selectedPoi.getPoiId(), getResources().getStringArray(R.array.rival_type));
            viewPager.setAdapter(pagerAdapter);
            tabIndicator.setViewPager(viewPager);
            // The page listener is set on the indicator after it is bound to the pager, not
            // directly on the pager.
            tabIndicator.setOnPageChangeListener(this);
            // The screen opens on the first tab and loads it.
            selectTab(0);
            reloadTab(0);
        }

    }

    /**
     * Passes the position to the adapter. This is a no-op until initViews has created the adapter.
     */
    public final void selectTab(int position) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{position}, this, patchRedirect, false, 13399)) {
            PatchProxy.accessDispatchVoid(new Object[]{position}, this, patchRedirect, false, 13399);
        } else {
            if (pagerAdapter != null) {
                pagerAdapter.selectTab(position);
                if (tabIndicator != null) {
                    tabIndicator.a();
                }
            }
        }
    }

    /**
     * Passes the reload to the adapter. Like selectTab, it does nothing before the adapter exists.
     */
    public final void reloadTab(int position) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{position}, this, patchRedirect, false, 13400)) {
            PatchProxy.accessDispatchVoid(new Object[]{position}, this, patchRedirect, false, 13400);
        } else {
            if (pagerAdapter != null) {
                pagerAdapter.reloadTab(position);
                if (tabIndicator != null) {
                    tabIndicator.a();
                }

            }
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int position) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{position}, this, patchRedirect, false, 13402)) {
            PatchProxy.accessDispatchVoid(new Object[]{position}, this, patchRedirect, false, 13402);
        } else {
            // Only tabs 0 and 1 record a click event. Other positions record nothing.
            switch (position) {
                case 0:
                    Analytics.trackEvent(getString(R.string.cid_near_rank_poi_list), getString(R.string.act_click_attent_tag));
                    break;
                case 1:
                    Analytics.trackEvent(getString(R.string.cid_near_rank_poi_list), getString(R.string.act_click_consume_rank));
                    break;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public final void switchPoi(PoiInfo newPoi) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{newPoi}, this, patchRedirect, false, 13404)) {
            PatchProxy.accessDispatchVoid(new Object[]{newPoi}, this, patchRedirect, false, 13404);
        } else {
            // A store counts as new if either its poi id or its partner id differs. For example,
            // the same poi id with another partner id still reloads the lists. Picking the current
            // store skips this block.
            if (newPoi.getPoiId() != selectedPoi.getPoiId() || newPoi.getPartnerId() != selectedPoi.getPartnerId()) {
                Analytics.trackEvent("\u9644\u8FD1\u540C\u884C-poi\u5217\u8868\u9875", "\u5207\u6362\u5206\u5E97");
                selectedPoi = newPoi;
                setToolbarTitle(newPoi.isAuthorized() ? "[\u6388\u6743]" + newPoi.getName() : newPoi.getName());
                // Walks every fragment in the manager. The attention list gets the new id and
                // refreshes, the around list gets it and retries, and any other fragment is
                // ignored.
                List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
                for (Fragment subFragment : fragmentList) {
                    if (subFragment instanceof AttentRivalListFragment) {
                        ((AttentRivalListFragment) subFragment).setPoiId(selectedPoi.getPoiId());
                        ((AttentRivalListFragment) subFragment).refresh();
                    } else if (subFragment instanceof AroundRivalListFragment) {
                        ((AroundRivalListFragment) subFragment).setPoiId(selectedPoi.getPoiId());
                        ((AroundRivalListFragment) subFragment).retry();
                    }
                }
            }
            // The choice is saved under this page's key even when the store did not change.
            merchantStore.setSelectedAllAuthPoi(getPageKey(), newPoi);
        }
    }

    /**
     * Static, taking the activity explicitly. It does nothing for an empty list. The current poi
     * and partner ids are passed so the dialog can check the current row, and showAll is always
     * false from here.
     */
    public final static void showStoreDialog(RivalManagerActivity activity, List<PoiInfo> pois, View focusView) {
        if (!CollectionUtils.isEmpty(pois)) {
            SelectStoreDialog dlg = SelectStoreDialog.newInstance(pois, activity.selectedPoi.getPoiId(),
                    activity.selectedPoi.getPartnerId(), false);
            dlg.show(activity.getSupportFragmentManager(), "");
        }
    }

}
