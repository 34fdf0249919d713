/*
 * Starts the Weaver proxy in the main process with a CommonShell and a config whose only override
 * returns a fixed horn config name. The config and destroy hooks are empty.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.common.weaver.impl.IFFPConfig;
import com.meituan.android.common.weaver.impl.WeaverProxy;
import com.meituan.android.common.weaver.impl.shellcommon.CommonShell;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;

/**
 * RCF 的初始化。
 */
public class RCFSwitcher extends AppSwitcher {
    @Override
    public void onCreate(Context context, boolean isMainProcess) {
        if (!isMainProcess) {
            return;
        }
        WeaverProxy.init(context, new CommonShell(), new IFFPConfig() {
            @NonNull
            @Override
            public String hornConfigName() {
                // The name is a constant string, returned unchanged on each call.
                return "mhotel_android_rcf_c";
            }
        });
    }

    @Override
    public void onConfig(Context context) {

    }

    @Override
    public void onDestroy(Context context) {

    }
}
