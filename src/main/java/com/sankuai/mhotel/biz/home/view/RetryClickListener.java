package com.sankuai.mhotel.biz.home.view;

import android.view.View;

/**
 * 首页空数据页的点击，交给 HomeEmptyBlock.onRetryClick。
 */
public final class RetryClickListener implements View.OnClickListener {
    private final HomeEmptyBlock owner;

    public RetryClickListener(HomeEmptyBlock owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.onRetryClick(view);
    }
}
