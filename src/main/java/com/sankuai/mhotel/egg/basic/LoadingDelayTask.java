package com.sankuai.mhotel.egg.basic;

import android.widget.LinearLayout;

/**
 * 延时收起 RN 页面上的加载层
 */
public class LoadingDelayTask implements Runnable {
    private final LinearLayout loadingIndicator;

    private LoadingDelayTask(LinearLayout loadingIndicator) {
        this.loadingIndicator = loadingIndicator;
    }

    public static LoadingDelayTask create(LinearLayout loadingIndicator) {
        return new LoadingDelayTask(loadingIndicator);
    }

    @Override
    public void run() {
        BaseRNActivity.hideLayout(loadingIndicator);
    }
}
