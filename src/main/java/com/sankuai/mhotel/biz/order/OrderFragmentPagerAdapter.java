/*
 * Pager adapter that creates one OrderFragment per tab title. Every fragment gets the same poiId,
 * partnerId, callback and on-site flag, and only its position differs. Created fragments are
 * appended to a list shared with the caller and removed again when their page is destroyed. A
 * second list indexes the fragments currently instantiated, so getFragmentAt can return one or
 * null. getItemPosition returns POSITION_NONE, so each notifyDataSetChanged makes the pager
 * recreate its pages.
 */
package com.sankuai.mhotel.biz.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.sankuai.mhotel.egg.global.MerchantStore;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;

import java.util.ArrayList;
import java.util.List;

public class OrderFragmentPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * set of pre-defined titles for this adapter's tabs
     */
    private CharSequence[] pageTitles;
    /**
     * callback handed to every page fragment
     */
    private TabCountListener pageCallback;
    /**
     * collects every fragment created by getItem
     */
    private List<OnStatusChangeListener> createdFragments;
    /**
     * currently instantiated fragments, by position
     */
    private List<Fragment> instantiatedFragments = new ArrayList<>();
    // 门店ID
    private long poiId = 0;
    // 合作商ID
    private long partnerId = 0;
    /**
     * Passed to each new fragment through setOnsite.
     */
    private boolean flagEnabled;
    private MerchantStore merchantStore = DataModuleManager.getInstance().getByClass(MerchantStore.class);

    public OrderFragmentPagerAdapter(FragmentManager supportFragmentManger, CharSequence[] titles, TabCountListener callback, List<OnStatusChangeListener> fragments, long poiId, long partnerId, boolean flagEnabled) {
        super(supportFragmentManger);
        this.pageTitles = titles;
        this.pageCallback = callback;
        this.createdFragments = fragments;
        this.poiId = poiId;
        this.partnerId = partnerId;
        this.flagEnabled = flagEnabled;
    }

    /**
     * Positions wrap modulo the array length, so with 3 titles position 4 writes index 1; if there
     * is no title array, nothing is written.
     */
    public void setPageTitle(CharSequence title, int position) {
        if (pageTitles != null) {
            pageTitles[position % pageTitles.length] = title;
        }
    }

    /**
     * Copies the titles in order through setPageTitle. Extra titles wrap around, e.g. 4 titles
     * into 3 slots leave the 4th in slot 0.
     */
    public void setPageTitles(CharSequence[] titles) {
        if (pageTitles == null || titles == null) {
            return;
        }
        for (int i = 0; i < titles.length; ++i) {
            setPageTitle(titles[i], i);
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Position is the only argument that varies between tabs.
        OrderFragment fragment = OrderFragment.newInstance(poiId, partnerId, position, true, Type.MAIN, pageCallback);
        fragment.setOnsite(flagEnabled);
        // Every getItem call appends to the shared list, including fragments recreated after their
        // page was destroyed. destroyItem removes the entry again.
        createdFragments.add(fragment);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment f = (Fragment) super.instantiateItem(container, position);
        // Pads with nulls so set works when pages are instantiated out of order, e.g. position 2
        // first gives [null, null, f].
        while (instantiatedFragments.size() <= position) {
            instantiatedFragments.add(null);
        }
        instantiatedFragments.set(position, f);
        return f;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Removes the entry getItem added to the shared list.
        createdFragments.remove(object);
        // Padding keeps set from throwing for a position this list has not reached yet.
        while (instantiatedFragments.size() <= position) {
            instantiatedFragments.add(null);
        }
        instantiatedFragments.set(position, null);
    }

    @Override
    public int getCount() {
        // The tab count equals the number of titles, so pageTitles must be non-null by the time
        // the pager asks.
        return pageTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns a new StringBuilder holding the title, using the same modulo mapping as
        // setPageTitle.
        return new StringBuilder().append(pageTitles[position % pageTitles.length]);
    }

    /**
     * gets the fragment of this pager view
     *
     * @param position fragment's position
     * @return fragment at the position
     */
    public Fragment getFragmentAt(int position) {
        // Out-of-range positions return null, and so do positions whose page is currently
        // destroyed.
        if (position >= 0 && position < instantiatedFragments.size()) {
            return instantiatedFragments.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
