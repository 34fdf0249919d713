package com.sankuai.mhotel.biz.rival;

import android.view.View;


/**
 * 详情页底部“关注”：关注这家竞对。
 */
public final class AttentClickListener implements View.OnClickListener {

    private final PoiDetailFragment fragment;

    public AttentClickListener(PoiDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AttentChangeAction.change(fragment, true);
    }
}
