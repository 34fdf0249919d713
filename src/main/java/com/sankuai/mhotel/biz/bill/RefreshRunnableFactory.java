package com.sankuai.mhotel.biz.bill;

/**
 * 延时刷新用的 Runnable：到点时页面没在关闭才刷新第 position 页。
 */
public final class RefreshRunnableFactory {

    private RefreshRunnableFactory() {
    }

    public static Runnable create(BillOrderMainActivity activity, int position) {
        return () -> activity.refreshIfNotFinishing(position);
    }
}
