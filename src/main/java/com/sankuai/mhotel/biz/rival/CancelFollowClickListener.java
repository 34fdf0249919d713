package com.sankuai.mhotel.biz.rival;

import android.support.v4.app.Fragment;
import android.view.View;


/**
 * 详情页标题栏“取消关注”：取消关注页面上的这家竞对。
 */
public final class CancelFollowClickListener implements View.OnClickListener {

    private final PoiDetailActivity activity;

    public CancelFollowClickListener(PoiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("poi_detail_fragment");
        if (fragment instanceof PoiDetailFragment && PoiDetailFragment.getPoiId((PoiDetailFragment) fragment) == PoiDetailActivity.getPoiId(activity)
                && PoiDetailFragment.getMyId((PoiDetailFragment) fragment) == PoiDetailActivity.getMyPoiId(activity)) {
            AttentChangeAction.change((PoiDetailFragment) fragment, false);
        }
    }
}
