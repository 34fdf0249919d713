package com.sankuai.mhotel.biz.home.view;

import android.view.View;

/**
 * 首页门店区域的点击，交给 HomeDataBlock.onPoiClick。
 */
public final class LayoutParent implements View.OnClickListener {
    private final HomeDataBlock owner;

    public LayoutParent(HomeDataBlock owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.onPoiClick(view);
    }
}
