package com.sankuai.mhotel.biz.home.view;

import android.view.View;

/**
 * 首页经营者区域的点击，交给 HomeDataBlock.onHostClick。
 */
public final class CameraErrorListener implements View.OnClickListener {
    private final HomeDataBlock owner;

    public CameraErrorListener(HomeDataBlock owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.onHostClick(view);
    }
}
