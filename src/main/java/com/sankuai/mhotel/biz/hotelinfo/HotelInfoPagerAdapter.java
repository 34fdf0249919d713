/*
 * Supplies the hotel info pages. Index 0 is a BasicInfoHomeFragment and every other index is a
 * PictureHomeFragment, both created with the ids fixed at construction. instantiateItem and
 * destroyItem mirror the live fragments into a list padded with nulls, which
 * HotelInfoManagerFragment reads through getFragments and getFragmentAt. The page count is the
 * length of titles.
 */
package com.sankuai.mhotel.biz.hotelinfo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.sankuai.mhotel.biz.hotelinfo.basicinfo.BasicInfoHomeFragment;
import com.sankuai.mhotel.biz.hotelinfo.picture.PictureHomeFragment;
import com.sankuai.mhotel.egg.global.MerchantStore;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;

import java.util.ArrayList;
import java.util.List;

public class HotelInfoPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Indexed by page position. An entry is null while that page is destroyed or not yet created.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private CharSequence[] titles;
    private MerchantStore merchantStore;
    private long poiId = 0;
    private long partnerId = 0;
    /**
     * The parameters take partnerId before poiId, so callers must keep that order.
     */
    public HotelInfoPagerAdapter(FragmentManager fragmentManager,
        CharSequence[] titles, long partnerId, long poiId) {
        super(fragmentManager);
        merchantStore = DataModuleManager.getInstance().getByClass(MerchantStore.class);
        this.titles = titles;
        this.poiId = poiId;
        this.partnerId = partnerId;
    }

    @Override
    public Fragment getItem(int position) {
        if(position == 0){
            return BasicInfoHomeFragment.newInstance(poiId, partnerId);
        }
        return PictureHomeFragment.newInstance(poiId, partnerId);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Keep a reference to the live fragment at its position
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        fragments.set(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // The same padding applies when a page is destroyed, and its slot is cleared to null.
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        fragments.set(position, null);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged rebuild all pages instead of reusing
        // them.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return new StringBuilder().append(titles[position % titles.length]);
    }

    public Fragment getFragmentAt(int position) {
        if (position >= 0 && position < fragments.size()) {
            return fragments.get(position);
        }
        return null;
    }

    /**
     * Returns the live list itself, so callers see later instantiate and destroy changes.
     */
    public List<Fragment> getFragments(){
        return fragments;
    }
}
