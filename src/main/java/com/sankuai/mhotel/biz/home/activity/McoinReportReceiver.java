package com.sankuai.mhotel.biz.home.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 获客币周报：MC 页发来的 mhotel_mcoin_weekly_report_data 事件（经 MsiEventBridge 转成本地广播，data 为周报 JSON）交给首页弹出周报浮层。
 */
public final class McoinReportReceiver extends BroadcastReceiver {
    public static final String ACTION = "mhotel_mcoin_weekly_report_data";

    private final MainActivity activity;

    public McoinReportReceiver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.showMcoinReport(intent.getStringExtra("data"));
    }
}
