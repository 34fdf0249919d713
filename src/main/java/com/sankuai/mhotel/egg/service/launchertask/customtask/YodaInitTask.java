/*
 * Startup task that registers a FingerprintPlugin with YodaPluginManager; the plugin's
 * requestfingerPrint answers with AppInfo2's device fingerprint. getDependencies is overridden to
 * return an empty list, so the task declares no tasks it depends on.
 */
package com.sankuai.mhotel.egg.service.launchertask.customtask;

import android.app.Application;

import com.meituan.android.yoda.plugins.FingerprintPlugin;
import com.meituan.android.yoda.plugins.YodaPluginManager;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.launchertask.ReportingTask;

import java.util.LinkedList;
import java.util.List;

public class YodaInitTask extends ReportingTask {

    public YodaInitTask(String appCode) {
        super(appCode);
    }

    @Override
    public List<String> getDependencies() {
        // A new empty list is returned on each call, so a caller that changes it does not affect
        // later calls.
        return new LinkedList<>();
    }

    @Override
    public void execute(Application mainProcessApplication) {
        //注册实现 FingerprintPlugin 接口的插件
        YodaPluginManager.getInstance().register(new FingerprintPlugin() {
            @Override
            public String requestfingerPrint() {
                //返回本机fingerprint
                return AppInfo2.getDeviceFingerprint();
            }
        });
    }
}
