package com.sankuai.mhotel.egg.basic;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * “数据获取失败，点击重试”：重新加载列表页或详情页的数据。
 */
final class RetryClickListener implements View.OnClickListener {

    private final Fragment fragment;

    RetryClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment instanceof NormalItemListFragment) {
            ((NormalItemListFragment) fragment).retry();
        } else if (fragment instanceof NormalBaseDetailFragment) {
            ((NormalBaseDetailFragment) fragment).reload();
        }
    }
}
