package com.sankuai.mhotel.biz.home.view;

import android.view.View;

/**
 * 首页经营者区域的点击，交给 HomeDataBlock.onHostClick。
 */
public final class HostClickListener implements View.OnClickListener {
    private final HomeDataBlock owner;

    public HostClickListener(HomeDataBlock owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.onHostClick(view);
    }
}
