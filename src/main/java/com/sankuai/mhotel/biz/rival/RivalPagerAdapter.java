package com.sankuai.mhotel.biz.rival;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 附近同行的两个页签：0 关注的酒店（AttentRivalListFragment），1 周边排行（AroundRivalListFragment）。
 * 页签名后带各自列表的酒店数，由列表加载完时报回（selectTab 为关注数，reloadTab 为周边数）。
 */
public class RivalPagerAdapter extends FragmentPagerAdapter {

    private final long poiId;
    private final String[] titles;
    private int attentCount;
    private int aroundCount;

    public RivalPagerAdapter(FragmentManager fm, long poiId, String[] titles) {
        super(fm);
        this.poiId = poiId;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? AttentRivalListFragment.newInstance(poiId) : AroundRivalListFragment.newInstance(poiId);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        int count = position == 0 ? attentCount : aroundCount;
        return count > 0 ? titles[position] + "(" + count + ")" : titles[position];
    }

    /**
     * 关注的酒店数
     */
    public void selectTab(int count) {
        attentCount = count;
    }

    /**
     * 周边排行的酒店数
     */
    public void reloadTab(int count) {
        aroundCount = count;
    }
}
