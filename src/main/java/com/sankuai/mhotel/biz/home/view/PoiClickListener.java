package com.sankuai.mhotel.biz.home.view;

import android.view.View;

/**
 * 首页门店区域的点击，交给 HomeDataBlock.onPoiClick。
 */
public final class PoiClickListener implements View.OnClickListener {
    private final HomeDataBlock owner;

    public PoiClickListener(HomeDataBlock owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.onPoiClick(view);
    }
}
