package com.sankuai.mhotel.biz.home.view;

import android.view.View;

/**
 * 首页消息提示条的点击，交给 HomeDataBlock.onImClick。
 */
public final class ImClickListener implements View.OnClickListener {
    private final HomeDataBlock owner;

    public ImClickListener(HomeDataBlock owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.onImClick(view);
    }
}
