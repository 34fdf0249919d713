/*
 * Hosts one tab per CompetingTabType value in a CustomFragmentTabHost whose tab fragments are
 * children of this fragment. onCreate reads poiId, partnerId, cityId and the starting tab index
 * from the arguments. onViewCreated adds the tabs in enum order, passes every tab fragment class
 * the same argument bundle, selects the starting index and only then registers itself as the
 * tab-change listener. On each later switch, onTabChanged finds the newly shown child by its tab
 * tag and refreshes it. CompetingPriceFragment reads the tab host back through getTabHost to size
 * its pager.
 */
package com.sankuai.mhotel.biz.competing.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.meituan.hotel.lisper.detail.BaseRipperFragment;
import com.meituan.hotel.shutter.BaseRxFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.competing.type.CompetingTabType;
import com.sankuai.mhotel.egg.component.CustomFragmentTabHost;
import com.sankuai.mhotel.egg.utils.LayoutInflateUtils;

public class CompetingFragment extends BaseRxFragment implements TabHost.OnTabChangeListener {
    /**
     * Static hook read by the PatchProxy guards in this class; when it holds a replacement for a
     * method, accessDispatch runs that replacement instead of the body that follows the guard.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * poiId, partnerId and cityId are set in onCreate and stay 0 when there are no arguments or a
     * key is absent.
     */
    private long poiId;
    private long partnerId;
    private long cityId;
    /**
     * Position in CompetingTabType.values() of the tab selected first. The default of 0 selects
     * the first enum constant.
     */
    private int index;
    /**
     * Null until onViewCreated runs, so getTabHost returns null before the view exists;
     * CompetingPriceFragment.getTabHostBottom treats that case as a bottom of 0.
     */
    private CustomFragmentTabHost tabHost;

    public CompetingFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2ab88e78cb0718fb229def9aae60b5dd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ab88e78cb0718fb229def9aae60b5dd", new Class[0], Void.TYPE);
        }
    }

    public final long getPoiId() {
        return this.poiId;
    }

    public final long getPartnerId() {
        return this.partnerId;
    }

    public final long getCityId() {
        return this.cityId;
    }

    public final CustomFragmentTabHost getTabHost() {
        return this.tabHost;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9d82fde94d12312c1df3e11674729f35", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9d82fde94d12312c1df3e11674729f35", new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            // With a null bundle, all four fields keep their default of 0.
            Bundle arguments = this.getArguments();
            if (arguments != null) {
                this.poiId = arguments.getLong("poiId", 0L);
                this.partnerId = arguments.getLong("partnerId", 0L);
                this.cityId = arguments.getLong("cityId", 0L);
                this.index = arguments.getInt("index", 0);
            }
        }

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "9555055197849889ea3102ca73f996b5", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "9555055197849889ea3102ca73f996b5", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            // attachToRoot is false because the fragment manager attaches the returned view to the
            // container itself.
            return inflater.inflate(R.layout.mh_fragment_competing, container, false);
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        if (PatchProxy.isSupport(new Object[]{tabId}, this, changeQuickRedirect, false, "9242d6655443222e0530ff38629ad8c3", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tabId}, this, changeQuickRedirect, false, "9242d6655443222e0530ff38629ad8c3", new Class[]{String.class}, Void.TYPE);
        } else {
            // tabId is the tag passed to newTabSpec in onViewCreated, so the lookup finds the
            // fragment added for that tab. The result is null if that fragment has not been
            // created, and then nothing is refreshed.
            Fragment fragment = this.getChildFragmentManager().findFragmentByTag(tabId);
            if (fragment != null) {
                // The price tab refreshes its header and every date page through refreshLists, and
                // any other BaseRipperFragment reloads its blocks. Fragments of other types are
                // left unchanged.
                if (fragment instanceof CompetingPriceFragment) {
                    ((CompetingPriceFragment) fragment).refreshLists();
                } else if (fragment instanceof BaseRipperFragment) {
                    ((BaseRipperFragment) fragment).refreshBlocks();
                }
            }
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "fec29c0552cce891d13c5b809f77d232", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "fec29c0552cce891d13c5b809f77d232", new Class[]{View.class, Bundle.class}, Void.TYPE);
        } else {
            super.onViewCreated(view, savedInstanceState);
            // android.R.id.tabhost
            this.tabHost = (CustomFragmentTabHost) view.findViewById(16908306);
            // android.R.id.tabcontent
            this.tabHost.setup(view.getContext(), this.getChildFragmentManager(), 16908305);
            // Tabs are added in enum declaration order, so index and setCurrentTab refer to
            // positions in values().
            CompetingTabType[] tabTypes = CompetingTabType.values();
            int count = tabTypes.length;

            for (int i = 0; i < count; ++i) {
                CompetingTabType tabType = tabTypes[i];
                // Each tab gets the tag from getTabTag, which onTabChanged later uses for its
                // lookup, a custom indicator view, and this fragment's own arguments. That bundle
                // is how CompetingPriceFragment and its header receive poiId and partnerId.
                this.tabHost.addTab(this.tabHost.newTabSpec(tabType.getTabTag()).setIndicator(this.createTabView(tabType)), tabType.getFragmentClazz(), this.getArguments());
            }

            // Passing null removes the dividers between tab indicators.
            this.tabHost.getTabWidget().setDividerDrawable(null);
            // The index is selected before the listener is set, so this first selection does not
            // trigger the refresh in onTabChanged.
            this.tabHost.setCurrentTab(this.index);
            this.tabHost.setOnTabChangedListener(this);
        }
    }

    /**
     * Inflates one indicator view from mh_home_tab_item_view, with the tab's name as text and its
     * drawable as icon. The view's id is set to getTabId(), so each tab can be found by id.
     */
    private View createTabView(CompetingTabType tabType) {
        if (PatchProxy.isSupport(new Object[]{tabType}, this, changeQuickRedirect, false, "75ffa4473d90cc4efc7956364b9b6b1e", 4611686018427387904L, new Class[]{CompetingTabType.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{tabType}, this, changeQuickRedirect, false, "75ffa4473d90cc4efc7956364b9b6b1e", new Class[]{CompetingTabType.class}, View.class);
        } else {
            View tabView = LayoutInflateUtils.inflate(this.getActivity(), R.layout.mh_home_tab_item_view);
            TextView titleView = (TextView) tabView.findViewById(R.id.title);
            titleView.setText(tabType.getTabName());
            // The arguments are left, top, right and bottom resource ids, so the icon sits above
            // the title. A 0 means no drawable on that side.
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, tabType.getTabDrawableResid(), 0, 0);
            tabView.setId(tabType.getTabId());
            return tabView;
        }
    }
}
