package com.meituan.doraemon.sdk.launcher.check;

import android.text.TextUtils;

import com.meituan.doraemon.api.basic.APIEnviroment;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.sdk.MCDiffAdapter;
import com.meituan.doraemon.sdk.MCEnviroment;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 启动检查：宿主注入的环境与依赖的 SDK 是否就绪，缺失项记入日志
 */
public class MCLauncherCheck {
    private static final String TAG = "MCLauncherCheck";

    private final Map<Class, IMCCheckDependentSDKInit> dependentSDKs = new LinkedHashMap<>();

    public MCLauncherCheck() {
        MCDiffAdapter.registerMTGuardInit(dependentSDKs);
    }

    /**
     * @return 全部检查通过时为 true
     */
    public boolean checkInject() {
        boolean pass = true;
        if (!APIEnviroment.getInstance().isInitialized()) {
            MCLog.codeLog(TAG, "未注入API环境");
            pass = false;
        }
        if (MCEnviroment.getAccountProvider() == null) {
            MCLog.codeLog(TAG, "未注入账号能力");
            pass = false;
        }
        if (TextUtils.isEmpty(MCEnviroment.getMiniPrefix()) || TextUtils.isEmpty(MCEnviroment.getNativePrefix())) {
            MCLog.codeLog(TAG, "未注入页面协议前缀");
            pass = false;
        }
        for (Map.Entry<Class, IMCCheckDependentSDKInit> entry : dependentSDKs.entrySet()) {
            if (!entry.getValue().inited()) {
                MCLog.codeLog(TAG, entry.getKey().getSimpleName() + " 未初始化");
                pass = false;
            }
        }
        return pass;
    }
}
