/*
 * A pass-through screen that forwards the Intent it was started with to whichever activity
 * resolves it, then closes itself so it does not stay on the back stack. If MCEnviroment is not
 * initialized, it logs, sends a metric and reports a page-open failure, then closes without
 * forwarding. If the intent fails verification or no activity can handle it, it only reports a
 * route failure.
 */
package com.meituan.doraemon.process;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.monitor.MCMetricsData;
import com.meituan.doraemon.monitor.MCPageLoadMetricMonitor;
import com.meituan.doraemon.utils.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 皮肤页，负责透传
 */
public class MCTransferUI extends AppCompatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] params = {savedInstanceState};
        ChangeQuickRedirect redirect = MCTransferUI.changeQuickRedirect;
        // When PatchProxy reports a patched version of onCreate, the call is handed to
        // accessDispatch and none of the logic below runs.
        if (PatchProxy.isSupport(params, this, redirect, false, "1c300e188365943c54e184685f083449",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "1c300e188365943c54e184685f083449");
            return;
        }
        super.onCreate(savedInstanceState);
        if (!MCEnviroment.isInitialized()) {
            MCLog.codeLog(MCTransferUI.class.getSimpleName(), "灰度未完成或者不开启容器，直接跳转容器");
            MCMetricsData.obtain().addValue("MCSDKNotInitialized", 1).send();
            MCPageLoadMetricMonitor.reportOpenFailWithMCNotInit();
            finish();
            return;
        }
        Intent intent = getIntent();
        boolean canMiniGo = false;
        // Both checks must pass: CommonUtils.verifyIntent with flag 0, and a non-null
        // resolveActivity, so startActivity is only reached for an intent that some installed
        // activity handles.
        if (CommonUtils.verifyIntent(this, 0, intent) && intent.resolveActivity(getPackageManager()) != null) {
            canMiniGo = true;
        }
        if (canMiniGo) {
            startActivity(intent);
        } else {
            MCPageLoadMetricMonitor.reportOpenFailWithRoute();
        }
        // finish runs on both branches, so this screen closes whether forwarding succeeded or not.
        finish();
    }
}
