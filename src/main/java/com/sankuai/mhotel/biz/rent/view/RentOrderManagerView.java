/*
 * Builds and drives the rent order screen in the BaseRipperView framework. createView inflates the
 * layout, and bindView looks up the POI selector, header tip, tab indicator and ViewPager, builds
 * the pager adapter from the owning RentOrderManagerFragment and decides whether the tip shows.
 * Model updates arrive in onModelChanged, which picks by changed flag between refreshing the POI
 * selector and rewriting tab titles with order counts. User actions flow the other way: selector
 * taps, tip dismissal and page changes reach RentOrderManagerPresenter, and each page selection
 * also logs a tracking event for its tab.
 */
package com.sankuai.mhotel.biz.rent.view;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.hotel.lisper.detail.BaseRipperFragment;
import com.meituan.hotel.lisper.detail.BaseRipperPresenter;
import com.meituan.hotel.lisper.detail.BaseRipperView;
import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.rent.activity.RentPoiListActivity;
import com.sankuai.mhotel.biz.rent.adapter.RentOrderManagerPagerAdapter;
import com.sankuai.mhotel.biz.rent.fragment.RentOrderManagerFragment;
import com.sankuai.mhotel.biz.rent.model.RentOrderCountDataModel;
import com.sankuai.mhotel.biz.rent.model.RentOrderManagerModel;
import com.sankuai.mhotel.biz.rent.model.RentPoiItemModel;
import com.sankuai.mhotel.biz.rent.type.RentOrderManagerType;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.sankuai.mhotel.egg.utils.LayoutInflateUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.viewpagerindicator.TabPageIndicator;

import com.sankuai.mhotel.egg.service.sphelper.SpUtils;
/**
 * Implements OnPageChangeListener itself so the tab indicator can report selections to
 * onPageSelected, which only logs tracking events; the anonymous listener added in bindView is
 * what tells the presenter.
 */
public class RentOrderManagerView extends BaseRipperView implements ViewPager.OnPageChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The view references below are null until bindView assigns them; onModelChanged uses
     * poiSelectLayout and poiNameText directly.
     */
    private RentOrderManagerPagerHeaderTipView headerTipView;
    private RentOrderManagerPagerAdapter pagerAdapter;
    private TextView poiNameText;
    private RelativeLayout poiSelectLayout;
    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;

    /**
     * Static so the click lambda in bindView can pass this view in; it runs the presenter's action
     * inline behind the presenter's own redirect hook, so a redirect on either class can take
     * over.
     */
    public static void onPoiSelectClicked(RentOrderManagerView rentOrderManagerView, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, rentOrderManagerView, changeQuickRedirect, false, "a7bbee4d0f0990f00d1b13f63c744d5b", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, rentOrderManagerView, changeQuickRedirect, false, "a7bbee4d0f0990f00d1b13f63c744d5b", new Class[]{View.class}, Void.TYPE);
        } else {
            RentOrderManagerPresenter presenter = rentOrderManagerView.getRentPresenter();
            if (PatchProxy.isSupport(new Object[0], presenter, RentOrderManagerPresenter.changeQuickRedirect, false, "bca6efa51ec8c47c1ba65c710ea92ed8", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], presenter, RentOrderManagerPresenter.changeQuickRedirect, false, "bca6efa51ec8c47c1ba65c710ea92ed8", new Class[0], Void.TYPE);
            } else {
                // Logs the click, then opens the POI list with the currently selected POI, which
                // can be null as onModelChanged shows, and request code 119.
                EventTracker.track(presenter.getActivity(), "b_edjrwln2");
                RentPoiListActivity.launchForResult(presenter.getActivity(), ((RentOrderManagerModel) presenter.getView().getViewModel()).getSelectedPoiItemModel(), 119);
            }
        }
    }

    /**
     * Target of the tip's hide listener: it stores false under notifyRentTip, which bindView
     * reads, so a closed tip stays hidden on later binds.
     */
    public static void dismissRentTip(RentOrderManagerView rentOrderManagerView) {
        if (PatchProxy.isSupport(new Object[0], rentOrderManagerView, changeQuickRedirect, false, "c0e9469df3ab503a583b628935951ae8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], rentOrderManagerView, changeQuickRedirect, false, "c0e9469df3ab503a583b628935951ae8", new Class[0], Void.TYPE);
        } else {
            RentOrderManagerPresenter presenter = rentOrderManagerView.getRentPresenter();
            if (PatchProxy.isSupport(new Object[0], presenter, RentOrderManagerPresenter.changeQuickRedirect, false, "db256b1209999c95c9bc5f887de306e9", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], presenter, RentOrderManagerPresenter.changeQuickRedirect, false, "db256b1209999c95c9bc5f887de306e9", new Class[0], Void.TYPE);
            } else {
                SpUtils.putBoolean("notifyRentTip", false);
            }
        }
    }

    /**
     * Builds nothing itself; views are created in createView and wired in bindView.
     */
    public RentOrderManagerView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eef432a6980463a8fc92c3d0116faa3b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eef432a6980463a8fc92c3d0116faa3b", new Class[0], Void.TYPE);
        }
    }

    /**
     * Inflates R.layout.mh_rent_order_manager_view under the given parent; bindView expects that
     * layout to contain every id it looks up.
     */
    @Override // com.meituan.hotel.lisper.detail.BaseRipperView
    public final View createView(ViewGroup viewGroup) {
        return PatchProxy.isSupport(new Object[]{viewGroup}, this, changeQuickRedirect, false, "28e760058c28f71c5408c4ea732ed770", 4611686018427387904L, new Class[]{ViewGroup.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{viewGroup}, this, changeQuickRedirect, false, "28e760058c28f71c5408c4ea732ed770", new Class[]{ViewGroup.class}, View.class) : LayoutInflateUtils.inflate(viewGroup, R.layout.mh_rent_order_manager_view);
    }

    @Override // com.meituan.hotel.lisper.detail.BaseRipperView
    public final void bindView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "b77a42e53b98e6e508efe885b640ed88", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "b77a42e53b98e6e508efe885b640ed88", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Each lookup is cast to a concrete class, so the layout's views must match these types or
        // bindView throws ClassCastException.
        this.poiNameText = (TextView) view.findViewById(R.id.poi_name);
        this.poiSelectLayout = (RelativeLayout) view.findViewById(R.id.rl_poi_select);
        this.headerTipView = (RentOrderManagerPagerHeaderTipView) view.findViewById(R.id.rl_pager_header);
        this.tabIndicator = (TabPageIndicator) view.findViewById(R.id.tpi_indicator);
        this.viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // The selector starts hidden; onModelChanged shows it only when there is more than one
        // POI.
        this.poiSelectLayout.setVisibility(View.GONE);
        // The adapter gets the fragment's child FragmentManager and page params, so the page
        // fragments are nested inside RentOrderManagerFragment.
        this.pagerAdapter = new RentOrderManagerPagerAdapter(getPagerFragment().getChildFragmentManager(), getPagerFragment().getPageParams());
        this.viewPager.setAdapter(this.pagerAdapter);
        // Keeps up to four pages on each side of the current one alive instead of destroying them
        // when they go off screen.
        this.viewPager.setOffscreenPageLimit(4);
        // Called after setAdapter because the indicator builds its tabs from the pager's adapter.
        this.tabIndicator.setViewPager(this.viewPager);
        // Page selections reach this view's onPageSelected through the indicator; the presenter is
        // told separately by the listener added below.
        this.tabIndicator.setOnPageChangeListener(this);
        // The tip shows only when the stored notify flag is false and the tip has not been closed;
        // both default to true, so on a first run with nothing stored, notify reads true and the
        // tip stays GONE.
        if (!SpUtils.getBoolean("notify", true) && SpUtils.getBoolean("notifyRentTip", true)) {
            this.headerTipView.setVisibility(View.VISIBLE);
        } else {
            this.headerTipView.setVisibility(View.GONE);
        }
        // Closing the tip records the dismissal through dismissRentTip before the tip hides
        // itself.
        this.headerTipView.setOnClickVisibleListener(() -> dismissRentTip(this));
        this.poiSelectLayout.setOnClickListener(clickedView -> onPoiSelectClicked(this, clickedView));
        // Added with addOnPageChangeListener, so it runs alongside the indicator's listener; only
        // onPageSelected does anything here, telling the presenter that the page changed.
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() { // from class: com.sankuai.mhotel.biz.rent.view.RentOrderManagerView.1
            // Instance field of the anonymous listener, separate from the view's static hook; this
            // listener's onPageSelected checks it.
            public ChangeQuickRedirect changeQuickRedirect;

            @Override // android.support.v4.view.ViewPager.OnPageChangeListener
            public void onPageScrollStateChanged(int i) {
            }

            @Override // android.support.v4.view.ViewPager.OnPageChangeListener
            public void onPageScrolled(int i, float f, int i2) {
            }

            @Override // android.support.v4.view.ViewPager.OnPageChangeListener
            public void onPageSelected(int i) {
                if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "ec079c6f02e70d55be33d96c867ed923", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "ec079c6f02e70d55be33d96c867ed923", new Class[]{Integer.TYPE}, Void.TYPE);
                } else {
                    RentOrderManagerPresenter presenter = RentOrderManagerView.this.getRentPresenter();
                    if (PatchProxy.isSupport(new Object[0], presenter, RentOrderManagerPresenter.changeQuickRedirect, false, "a85be995f60c5913e7542606d9c40182", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], presenter, RentOrderManagerPresenter.changeQuickRedirect, false, "a85be995f60c5913e7542606d9c40182", new Class[0], Void.TYPE);
                    } else {
                        presenter.onPageChanged();
                    }
                }
            }
        });
    }

    // Finds the tab type whose name the tab text starts with.
    private RentOrderManagerType getTabType(String tabText) {
        if (PatchProxy.isSupport(new Object[]{tabText}, this, changeQuickRedirect, false, "2a80aff1ab15932e2dbef92bbc1ac2b6", 4611686018427387904L, new Class[]{String.class}, RentOrderManagerType.class)) {
            return (RentOrderManagerType) PatchProxy.accessDispatch(new Object[]{tabText}, this, changeQuickRedirect, false, "2a80aff1ab15932e2dbef92bbc1ac2b6", new Class[]{String.class}, RentOrderManagerType.class);
        }
        // Types are tried in declaration order and the first prefix match wins, so a title that
        // starts with a tab name but carries extra text still maps to its type, and if one name
        // prefixes another the earlier type wins; null, empty or unmatched text gives null.
        if (!TextUtils.isEmpty(tabText)) {
            for (RentOrderManagerType type : RentOrderManagerType.values()) {
                if (tabText.startsWith(type.getTabName())) {
                    return type;
                }
            }
        }
        return null;
    }

    /**
     * Walks the tree under viewGroup depth first, recursing into nested ViewGroups, and rewrites
     * each TextView whose text maps to a type; other views are left alone. A null count model
     * counts as zero everywhere, which resets the count tabs to their bare names.
     */
    private void updateTabTitles(ViewGroup viewGroup, RentOrderCountDataModel rentOrderCountDataModel) {
        if (PatchProxy.isSupport(new Object[]{viewGroup, rentOrderCountDataModel}, this, changeQuickRedirect, false, "fc1a05c1d93300c8a0a79d0663d721e5", 4611686018427387904L, new Class[]{ViewGroup.class, RentOrderCountDataModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewGroup, rentOrderCountDataModel}, this, changeQuickRedirect, false, "fc1a05c1d93300c8a0a79d0663d721e5", new Class[]{ViewGroup.class, RentOrderCountDataModel.class}, Void.TYPE);
        } else if (viewGroup == null) {
        } else {
            int childCount = viewGroup.getChildCount();
            if (childCount <= 0) {
                return;
            }
            for (int i = 0; i < childCount; i++) {
                View childAt = viewGroup.getChildAt(i);
                if (childAt != null) {
                    if (childAt instanceof TextView) {
                        TextView textView = (TextView) childAt;
                        CharSequence text = textView.getText();
                        if (!TextUtils.isEmpty(text)) {
                            RentOrderManagerType tabType = getTabType(text.toString());
                            if (tabType != null) {
                                switch (tabType) {
                                    // ALL never shows a count; its text is reset to the bare name.
                                    case ALL:
                                        textView.setText(tabType.getTabName());
                                        continue;
                                    case NO_SIGN_CONTRACT:
                                        // Counts above 99 are shown as 99+ in the formatted title:
                                        // 150 gives the name with 99+, 7 gives the name with 7,
                                        // and 0 or less gives the bare name.
                                        int unhandleCount = rentOrderCountDataModel != null ? rentOrderCountDataModel.getUnhandleCount() : 0;
                                        if (unhandleCount > 0) {
                                            if (unhandleCount > 99) {
                                                textView.setText(ResourceUtils.getFormattedString(R.string.mh_str_rent_order_page_title, new Object[]{tabType.getTabName(), "99+"}));
                                                break;
                                            } else {
                                                textView.setText(ResourceUtils.getFormattedString(R.string.mh_str_rent_order_page_title, new Object[]{tabType.getTabName(), Integer.valueOf(unhandleCount)}));
                                                break;
                                            }
                                        } else {
                                            textView.setText(tabType.getTabName());
                                            continue;
                                        }
                                    case NO_PAY_RENT:
                                        // Same capping at 99+ as above, using the unpaid count.
                                        int unpayCount = rentOrderCountDataModel != null ? rentOrderCountDataModel.getUnpayCount() : 0;
                                        if (unpayCount > 0) {
                                            if (unpayCount > 99) {
                                                textView.setText(ResourceUtils.getFormattedString(R.string.mh_str_rent_order_page_title, new Object[]{tabType.getTabName(), "99+"}));
                                                break;
                                            } else {
                                                textView.setText(ResourceUtils.getFormattedString(R.string.mh_str_rent_order_page_title, new Object[]{tabType.getTabName(), Integer.valueOf(unpayCount)}));
                                                break;
                                            }
                                        } else {
                                            textView.setText(tabType.getTabName());
                                            continue;
                                        }
                                    case NO_REFUND_RENT:
                                        // Same capping again, using the unrefunded count.
                                        int unrefundCount = rentOrderCountDataModel != null ? rentOrderCountDataModel.getUnrefundCount() : 0;
                                        if (unrefundCount > 0) {
                                            if (unrefundCount > 99) {
                                                textView.setText(ResourceUtils.getFormattedString(R.string.mh_str_rent_order_page_title, new Object[]{tabType.getTabName(), "99+"}));
                                                break;
                                            } else {
                                                textView.setText(ResourceUtils.getFormattedString(R.string.mh_str_rent_order_page_title, new Object[]{tabType.getTabName(), Integer.valueOf(unrefundCount)}));
                                                break;
                                            }
                                        } else {
                                            textView.setText(tabType.getTabName());
                                            continue;
                                        }
                                    // Any other type keeps its current text.
                                    default:
                                        continue;
                                }
                            } else {
                                continue;
                            }
                        }
                    } else if (childAt instanceof ViewGroup) {
                        // Tab TextViews sit inside nested containers, so recursion is what reaches
                        // them.
                        updateTabTitles((ViewGroup) childAt, rentOrderCountDataModel);
                    }
                }
            }
        }
    }

    /**
     * Reacts to one change per call, chosen by getChangedFlag: 16777232 refreshes the POI
     * selector, 16777233 refreshes the tab counts, and any other value does nothing.
     */
    @Override // com.meituan.hotel.lisper.detail.BaseRipperView
    public final void onModelChanged(DetailViewModel baseRipperViewModel) {
        // The cast runs before the redirect check, so a model of another type throws
        // ClassCastException even when a redirect is registered.
        RentOrderManagerModel rentOrderManagerModel = (RentOrderManagerModel) baseRipperViewModel;
        if (PatchProxy.isSupport(new Object[]{rentOrderManagerModel}, this, changeQuickRedirect, false, "5dcae7458a53db2b1e008180402cbce7", 4611686018427387904L, new Class[]{RentOrderManagerModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rentOrderManagerModel}, this, changeQuickRedirect, false, "5dcae7458a53db2b1e008180402cbce7", new Class[]{RentOrderManagerModel.class}, Void.TYPE);
            return;
        }
        int changedFlag = rentOrderManagerModel.getChangedFlag();
        if (changedFlag == 16777232) {
            // With zero or one POI there is nothing to choose, so the selector stays hidden; with
            // 3 it shows the selected POI's name, or the all-apartments string when none is
            // selected.
            if (rentOrderManagerModel.getTotalPoiCount() <= 1) {
                this.poiSelectLayout.setVisibility(View.GONE);
            } else {
                RentPoiItemModel selectedPoiItemModel = rentOrderManagerModel.getSelectedPoiItemModel();
                if (selectedPoiItemModel == null) {
                    this.poiNameText.setText(ResourceUtils.getString(R.string.mh_str_title_all_apartment));
                } else {
                    this.poiNameText.setText(selectedPoiItemModel.getPoiName());
                }
                this.poiSelectLayout.setVisibility(View.VISIBLE);
            }
        }
        // Not an else: after the selector branch this check returns, since the flag cannot equal
        // both values.
        if (changedFlag != 16777233) {
            return;
        }
        // Starts the walk at the indicator so the tab TextViews nested inside it are found.
        updateTabTitles(this.tabIndicator, rentOrderManagerModel.getCountDataModel());
    }

    /**
     * Exposes the rent presenter as the base type; getRentPresenter's cast throws if the base
     * class holds a presenter of another class.
     */
    @Override // com.meituan.hotel.lisper.detail.BaseRipperView
    public final BaseRipperPresenter getPresenter() {
        return getRentPresenter();
    }

    @Override // com.meituan.hotel.lisper.detail.BaseRipperView
    public final BaseRipperFragment getFragment() {
        return getPagerFragment();
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int i) {
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrolled(int i, float f, int i2) {
    }

    /**
     * Logs one tracking event per tab at positions 0 to 3; any higher position logs nothing.
     */
    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageSelected(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "010cd0423d8b630b929ea90742c8fe2e", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "010cd0423d8b630b929ea90742c8fe2e", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        switch (i) {
            case 0:
                EventTracker.track(getActivity(), "b_l02s8ssv");
                return;
            case 1:
                EventTracker.track(getActivity(), "b_5hndtwqc");
                return;
            case 2:
                EventTracker.track(getActivity(), "b_ju0hx9uj");
                return;
            case 3:
                EventTracker.track(getActivity(), "b_4rjwo5qz");
                return;
            default:
                return;
        }
    }

    /**
     * Narrows the base fragment to RentOrderManagerFragment; bindView needs its child
     * FragmentManager and page params, so this view must be hosted by that fragment class.
     */
    private RentOrderManagerFragment getPagerFragment() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c7c39ccf4960a7844fc283e5fada5876", 4611686018427387904L, new Class[0], RentOrderManagerFragment.class) ? (RentOrderManagerFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c7c39ccf4960a7844fc283e5fada5876", new Class[0], RentOrderManagerFragment.class) : (RentOrderManagerFragment) super.getFragment();
    }

    /**
     * Supplies a new RentOrderManagerModel, the type that onModelChanged and the POI click cast
     * the view model to.
     */
    @Override // com.meituan.hotel.lisper.detail.BaseRipperView
    public final DetailViewModel createViewModel() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e1a3a0391f0cab3eedc8e950b58b4f56", 4611686018427387904L, new Class[0], RentOrderManagerModel.class) ? (RentOrderManagerModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e1a3a0391f0cab3eedc8e950b58b4f56", new Class[0], RentOrderManagerModel.class) : new RentOrderManagerModel();
    }

    /**
     * Narrows the base presenter; the POI click, the tip dismissal and the page change all reach
     * the presenter through this method.
     */
    public final RentOrderManagerPresenter getRentPresenter() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d6343799427b8589801268f8d1ac9f38", 4611686018427387904L, new Class[0], RentOrderManagerPresenter.class) ? (RentOrderManagerPresenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d6343799427b8589801268f8d1ac9f38", new Class[0], RentOrderManagerPresenter.class) : (RentOrderManagerPresenter) super.getPresenter();
    }
}
