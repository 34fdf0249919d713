/*
 * Only when started in debug mode, registers a fingerprint provider with the Yoda plugin manager
 * that returns the app's device fingerprint; the config and destroy callbacks do nothing.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl;

import android.content.Context;

import com.meituan.android.yoda.plugins.FingerprintPlugin;
import com.meituan.android.yoda.plugins.YodaPluginManager;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;

public class YodaSwitcher extends AppSwitcher {

    @Override
    public void onConfig(Context context) {

    }

    @Override
    public void onCreate(Context context, boolean debug) {
        // In a non-debug start this class registers no fingerprint plugin at all.
        if (!debug){
            return;
        }
        YodaPluginManager.getInstance().registerFingerprintPlugin(new FingerprintPlugin() {

            @Override
            public String requestfingerPrint() {
                return AppInfo2.getDeviceFingerprint();
            }
        });
    }

    @Override
    public void onDestroy(Context context) {

    }
}
