/*
 * Click listener for the fragment's error view that forwards each click through
 * CommonDetailFragment.dispatchRetry to its private onRetryClicked, which sends the detail request
 * again.
 */
package com.meituan.android.wallet.detail.commonDetail;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
    private final CommonDetailFragment fragment;

    public RetryClickListener(CommonDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(CommonDetailFragment fragment) {
        return new RetryClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        CommonDetailFragment.dispatchRetry(fragment, view);
    }
}
