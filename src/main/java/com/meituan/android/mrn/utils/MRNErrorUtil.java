package com.meituan.android.mrn.utils;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.devsupport.interfaces.DevSupportManager;

public class MRNErrorUtil {

    /**
     * 开发模式下用红屏展示错误；没有开启开发支持时只打日志。
     */
    public static void showErrorInRedBoxDialog(ReactInstanceManager manager, Throwable throwable) {
        if (manager == null || throwable == null) {
            return;
        }
        DevSupportManager devSupportManager = manager.getDevSupportManager();
        if (devSupportManager != null && devSupportManager.getDevSupportEnabled()) {
            devSupportManager.showNewJavaError(throwable.getMessage(), throwable);
        } else {
            LoganUtil.e("[MRNErrorUtil@showErrorInRedBoxDialog]", throwable);
        }
    }
}
