package com.sankuai.mhotel.biz.comment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 评价详情的两页：0 全部（all），1 差评（bad）。
 */
public class DealCommentPagerAdapter extends FragmentPagerAdapter {

    private static final String[] LEVELS = {"all", "bad"};

    private final long dealId;

    public DealCommentPagerAdapter(Context context, FragmentManager fm, long dealId) {
        super(fm);
        this.dealId = dealId;
    }

    @Override
    public Fragment getItem(int position) {
        return DealCommentListFragment.newInstance(dealId, LEVELS[position]);
    }

    @Override
    public int getCount() {
        return LEVELS.length;
    }
}
