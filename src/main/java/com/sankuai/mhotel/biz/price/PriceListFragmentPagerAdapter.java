/*
 * Supplies a ViewPager with two price list pages: position 0 builds a prepay list fragment and
 * position 1 a group list fragment, both from the values one of two constructors stores plus an
 * optional filter tag. The page count is the number of tab titles, and titles are looked up by
 * position modulo that count. instantiateItem and destroyItem keep a position-indexed list of
 * fragments, padded with nulls. getItemPosition returns POSITION_NONE, so after
 * notifyDataSetChanged the pager rebuilds every page.
 */
package com.sankuai.mhotel.biz.price;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.price.group.PriceGroupListFragment;
import com.sankuai.mhotel.biz.price.model.PriceListArgs;
import com.sankuai.mhotel.biz.price.prepay.PricePrepayListFragment;

import java.util.ArrayList;
import java.util.List;

public class PriceListFragmentPagerAdapter extends FragmentStatePagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * startDate and endDate are the first two arguments to both pages' newInstance; the
     * PriceListArgs constructor fills them from poiId and partnerId.
     */
    private long startDate;
    private long endDate;
    private boolean showPrepay;
    private boolean showGroup;
    /**
     * Null until setFilterTag is called; read only when getItem builds a page, so a change reaches
     * pages built afterwards.
     */
    private String filterTag;
    private String[] tabTitles;
    /**
     * Holds the fragment shown at each position, with null where a page was destroyed or never
     * created.
     */
    private List<Fragment> fragments;
    /**
     * Set only by the PriceListArgs constructor; the date-range constructor leaves both false.
     */
    private boolean showPrepayDetail;
    private boolean showAll;

    /**
     * showGroup is forced false here; tabTitles must be non-null, since getCount reads its length.
     */
    public PriceListFragmentPagerAdapter(final FragmentManager fm, long startDate, long endDate, String[] tabTitles, boolean showPrepay) {
        super(fm);
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{fm, new Long(startDate), new Long(endDate), tabTitles, new Byte(showPrepay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "298f07aef690338d5acf2533d8c2b553", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{fm, new Long(startDate), new Long(endDate), tabTitles, new Byte(showPrepay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "298f07aef690338d5acf2533d8c2b553");
            return;
        }
        fragments = new ArrayList<Fragment>();

        this.startDate = startDate;
        this.endDate = endDate;
        this.tabTitles = tabTitles;
        this.showPrepay = showPrepay;
        this.showGroup = false;
    }

    public PriceListFragmentPagerAdapter(final FragmentManager fm, PriceListArgs args) {
        super(fm);
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{fm, args}, this, changeQuickRedirect, false, "09c2d4b1ffcd620667053b3904cf55c0", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{fm, args}, this, changeQuickRedirect, false, "09c2d4b1ffcd620667053b3904cf55c0");
            return;
        }
        fragments = new ArrayList<Fragment>();

        // The prepay tab reads these in newInstance's order: poiId, partnerId, on-site flag,
        // then the add-product and sign flags.
        this.startDate = args.poiId;
        this.endDate = args.partnerId;
        // priceTypes become the tab titles, so their length sets the page count.
        this.tabTitles = args.priceTypes;
        this.showPrepay = args.isPoiOnSite;
        this.showGroup = args.hasAddProduct;
        this.showPrepayDetail = args.isSignedAddProduct;
        this.showAll = args.isSignLoaded;
    }

    public void setFilterTag(String filterTag) {
        this.filterTag = filterTag;
    }

    @Override
    public Fragment getItem(int position) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "17fd909256841c878b8e9981bad645aa", 4611686018427387904L)) {
            return (Fragment) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "17fd909256841c878b8e9981bad645aa");
        }
        // Only positions 0 and 1 have a page; any other position returns null.
        switch (position) {
            case 0:
                return PricePrepayListFragment.newInstance(startDate, endDate, showPrepay, filterTag, showGroup, showPrepayDetail, showAll);
            case 1:
                // The group page gets only the first two stored values and the filter tag.
                return PriceGroupListFragment.newInstance(startDate, endDate, filterTag);
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, "e0d1f444ac19e5da6015de0ce9adc6ab", 4611686018427387904L)) {
            return (Object) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, "e0d1f444ac19e5da6015de0ce9adc6ab");
        }
        // super may return an existing or restored fragment rather than a new one, so the list
        // records whichever instance is actually shown.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Pads with nulls so set(position) stays in range; e.g. instantiating position 1 first on
        // an empty list adds two nulls, then stores at index 1.
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        fragments.set(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, "7867dc4a3d3397cad8a98e19238bc4a8", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, "7867dc4a3d3397cad8a98e19238bc4a8");
            return;
        }
        super.destroyItem(container, position, object);
        // Same padding, so destroying an unseen position still works; the slot is cleared rather
        // than removed, keeping later indices aligned.
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        fragments.set(position, null);
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "2a6631b6ea8291e71feaffa1dd2aa168", 4611686018427387904L)) {
            return (CharSequence) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "2a6631b6ea8291e71feaffa1dd2aa168");
        }
        // The modulo keeps a non-negative position inside the array; e.g. with 2 titles, position
        // 3 gives title 1.
        return new StringBuilder().append(tabTitles[position % tabTitles.length]);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
