package com.sankuai.mhotel.biz.home.view;

import android.view.View;

/**
 * 首页昨日数据区域的点击，交给 HomeDataBlock.onGoUrlClick。
 */
public final class GoUrlClickListener implements View.OnClickListener {
    private final HomeDataBlock owner;

    public GoUrlClickListener(HomeDataBlock owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.onGoUrlClick(view);
    }
}
