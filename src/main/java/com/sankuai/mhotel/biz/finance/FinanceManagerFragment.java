/*
 * Hosts a three-page finance screen: onCreate reads a PoiTypeInfo from the fragment arguments, and
 * onViewCreated builds a FinanceManagerPagerAdapter from two flags that say whether that info
 * holds non-empty group and prepay lists, then links a ViewPager to a TabPageIndicator. Page
 * selections reach this fragment through the indicator and are logged as one click event per page
 * index. refreshCurrentItem asks the adapter for the fragment on screen and reloads it, so it only
 * acts after the view exists and that page has been instantiated. Most methods first let
 * PatchProxy redirect the call and skip their own body when it does.
 */
package com.sankuai.mhotel.biz.finance;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.poi.PoiTypeInfo;
import com.sankuai.mhotel.egg.component.fragment.BaseFragment;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.viewpagerindicator.TabPageIndicator;

public class FinanceManagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    /**
     * Passed to every PatchProxy call in this class as the redirect to consult.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ViewPager viewPager;
    private FinanceManagerPagerAdapter pagerAdapter;
    private TabPageIndicator tabIndicator;
    /**
     * Set from the arguments in onCreate; it stays null when no arguments were given, and then
     * both adapter flags come out false.
     */
    private PoiTypeInfo poiTypeInfo;

    public FinanceManagerFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "66b264f9af1672da8e77cbfb521c583c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "66b264f9af1672da8e77cbfb521c583c", new Class[0], Void.TYPE);
        }
    }

    /**
     * Stores the info under the "poiTypeInfo" key, the same key onCreate reads back; going through
     * the arguments bundle lets the value come back when the system recreates the fragment.
     */
    public static FinanceManagerFragment newInstance(PoiTypeInfo poiTypeInfo) {
        if (PatchProxy.isSupport(new Object[]{poiTypeInfo}, null, changeQuickRedirect, true, "dfe7ee9a8121cc60edea96b52c1e8c5c", 4611686018427387904L, new Class[]{PoiTypeInfo.class}, FinanceManagerFragment.class)) {
            return (FinanceManagerFragment) PatchProxy.accessDispatch(new Object[]{poiTypeInfo}, null, changeQuickRedirect, true, "dfe7ee9a8121cc60edea96b52c1e8c5c", new Class[]{PoiTypeInfo.class}, FinanceManagerFragment.class);
        }
        FinanceManagerFragment fragment = new FinanceManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("poiTypeInfo", poiTypeInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Inflates without attaching to the container, because the fragment manager adds the returned
     * view itself.
     */
    @Override // android.support.v4.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "1b7d61a44168d2d22fd88a0fe34c10b0", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "1b7d61a44168d2d22fd88a0fe34c10b0", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        return layoutInflater.inflate(R.layout.mh_fragment_finance_manager, viewGroup, false);
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "85c28e8103bd6318001b9260632e1990", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "85c28e8103bd6318001b9260632e1990", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // Without arguments poiTypeInfo keeps its null value; the flag checks in onViewCreated
        // handle that case.
        if (getArguments() != null) {
            this.poiTypeInfo = (PoiTypeInfo) getArguments().getSerializable("poiTypeInfo");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, "aa34ac1fbb55d94aa379f19b13f4f271", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, false, "aa34ac1fbb55d94aa379f19b13f4f271", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, bundle);
        this.viewPager = (ViewPager) view.findViewById(R.id.finance_pager);
        this.tabIndicator = (TabPageIndicator) view.findViewById(R.id.finance_indicator);
        // With three pages, a limit of 3 keeps every page attached once created, so scrolling does
        // not destroy pages and the adapter's cache keeps each one for refreshCurrentItem.
        this.viewPager.setOffscreenPageLimit(3);
        // The two booleans are computed inline, each patchable on its own: the first is true only
        // when poiTypeInfo and its group list are non-null and the list has at least one entry,
        // the second is the same test on the prepay list, matching the adapter's hasGroupPois,
        // hasPrepayPois order. Example: a null poiTypeInfo gives false, false.
        this.pagerAdapter = new FinanceManagerPagerAdapter(getChildFragmentManager(), PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "44474d676a08ae71eaf93e2bd7034307", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "44474d676a08ae71eaf93e2bd7034307", new Class[0], Boolean.TYPE)).booleanValue() : (this.poiTypeInfo == null || this.poiTypeInfo.getGroupPoiList() == null || this.poiTypeInfo.getGroupPoiList().size() <= 0) ? false : true, PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "650dace29b73bf75d0b2f3ffaf9c1b42", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "650dace29b73bf75d0b2f3ffaf9c1b42", new Class[0], Boolean.TYPE)).booleanValue() : (this.poiTypeInfo == null || this.poiTypeInfo.getPrepayPoiList() == null || this.poiTypeInfo.getPrepayPoiList().size() <= 0) ? false : true);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.tabIndicator.setViewPager(this.viewPager);
        // The listener is set on the indicator, which was handed the pager just above, so
        // onPageSelected here still receives the pager's selections.
        this.tabIndicator.setOnPageChangeListener(this);
        // Runs after setViewPager so the tab views for the adapter's pages already exist when ids
        // are given out.
        assignTabIds(this.tabIndicator);
    }

    // Walks the indicator's views and gives the tab text views fixed ids.
    private void assignTabIds(ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{viewGroup}, this, changeQuickRedirect, false, "de374bf0769c3ce23a3fc3b9381deddc", 4611686018427387904L, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewGroup}, this, changeQuickRedirect, false, "de374bf0769c3ce23a3fc3b9381deddc", new Class[]{ViewGroup.class}, Void.TYPE);
        } else if (viewGroup != null) {
            int childCount = viewGroup.getChildCount();
            if (childCount > 0) {
                for (int i = 0; i < childCount; i++) {
                    View childAt = viewGroup.getChildAt(i);
                    if (childAt != null) {
                        if (childAt instanceof TextView) {
                            TextView textView = (TextView) childAt;
                            // The index i is the position within the immediate parent, not across
                            // the whole tree, so any TextView at index 0 of its own parent gets
                            // the first id, index 1 the second, and every later index the third.
                            // Example: a row holding three tab TextViews at 0, 1 and 2 gets three
                            // distinct ids in that order.
                            if (i == 0) {
                                textView.setId(R.id.finance_prepay_tab);
                            } else if (i == 1) {
                                textView.setId(R.id.finance_group_tab);
                            } else {
                                textView.setId(R.id.finance_house_tab);
                            }
                        }
                        // Nested groups are searched depth-first; a TextView is not a ViewGroup,
                        // so one child never takes both branches.
                        if (childAt instanceof ViewGroup) {
                            assignTabIds((ViewGroup) childAt);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reloads only the page at the pager's current index, and only when the adapter still caches
     * it as a FinanceManagerItemFragment; before onViewCreated both fields are null and the call
     * does nothing.
     */
    public final void refreshCurrentItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4f284a4248d4e1e1312643f5cdde9edb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4f284a4248d4e1e1312643f5cdde9edb", new Class[0], Void.TYPE);
        } else if (this.viewPager != null && this.pagerAdapter != null) {
            Fragment cachedFragment = this.pagerAdapter.getCachedFragment(this.viewPager.getCurrentItem());
            if (cachedFragment != null && (cachedFragment instanceof FinanceManagerItemFragment)) {
                ((FinanceManagerItemFragment) cachedFragment).reload();
            }
        }
    }

    /**
     * Scroll progress is ignored; only page selection is tracked.
     */
    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageSelected(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "62a35951dfb5c43308b6d38e72756c65", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "62a35951dfb5c43308b6d38e72756c65", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Positions 0, 1 and 2 each log their own click event id against the host activity; any
        // other index logs nothing.
        switch (i) {
            case 0:
                EventTracker.trackClick(getActivity(), "b_1umjrr7g");
                return;
            case 1:
                EventTracker.trackClick(getActivity(), "b_f6lugppu");
                return;
            case 2:
                EventTracker.trackClick(getActivity(), "b_kaajrgg7");
                return;
            default:
                return;
        }
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int i) {
    }
}
