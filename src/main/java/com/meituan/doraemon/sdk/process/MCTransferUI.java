package com.meituan.doraemon.sdk.process;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.monitor.MCMetricsData;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.sdk.monitor.MCPageLoadMetricMonitor;
import com.meituan.doraemon.sdk.utils.CommonUtils;

/**
 * 透传页：把小程序链接转到承载它的小程序页面后关闭
 */
public class MCTransferUI extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!MCEnviroment.isInitialized()) {
            MCLog.codeLog(MCTransferUI.class.getSimpleName(), "灰度未完成或者不开启容器，直接跳转容器");
            MCMetricsData.obtain().addValue("MCSDKNotInitialized", 1).send();
            MCPageLoadMetricMonitor.reportOpenFailWithMCNotInit();
            finish();
            return;
        }
        Intent intent = getIntent();
        if (CommonUtils.verifyIntent(this, 0, intent) && intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            MCPageLoadMetricMonitor.reportOpenFailWithRoute();
        }
        finish();
    }
}
