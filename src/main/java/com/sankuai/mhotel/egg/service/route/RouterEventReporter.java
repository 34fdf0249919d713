/*
 * Receives router and hook callbacks, but only log events have an effect: error and hook events
 * are ignored. Each non-null log event becomes one RouterJumpRate metric, tagged with its error
 * code, error info, origin and target URI and page, app version and platform, then sent.
 */
package com.sankuai.mhotel.egg.service.route;

import android.content.Context;
import android.os.Bundle;

import com.meituan.doraemon.api.monitor.MCMetricsData;
import com.sankuai.meituan.arbiter.hook.ArbiterHook;
import com.sankuai.meituan.arbiter.hook.HookEventListener;
import com.sankuai.meituan.router.event.EventListener2;
import com.sankuai.meituan.router.event.LogEvent;

public class RouterEventReporter implements ArbiterHook.OnErrorListener, HookEventListener, EventListener2 {
    @Override
    public void onError(Context context, String url, Throwable t, Bundle options) {
    }

    @Override
    public void hookEvent(String eventName, String method, boolean isSucceed) {
    }

    @Override
    public void onLogEvent(LogEvent event) {
        if (event == null) {
            return;
        }
        reportRouterJump(event);
    }

    /** 跳转监控点 */
    private void reportRouterJump(LogEvent event) {
        // A fresh metrics object is obtained per event. The error code is turned into text with
        // String.valueOf, and the other fields become tags as they are.
        MCMetricsData.obtain()
                .addValue("RouterJumpRate", event.jumpRate)
                .addTag("error_code", String.valueOf(event.errorCode))
                .addTag("error_info", event.errorInfo)
                .addTag("origin_uri", event.originUri)
                .addTag("target_uri", event.targetUri)
                .addTag("origin_page", event.originPage)
                .addTag("target_page", event.targetPage)
                .addTag("app_version", "6.1.10")
                .addTag("platform", "android")
                .send();
    }
}
