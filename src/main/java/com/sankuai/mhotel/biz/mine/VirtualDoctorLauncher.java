package com.sankuai.mhotel.biz.mine;

import android.content.Context;
import android.content.Intent;

/**
 * 启动自助诊断：打开诊断悬浮入口服务（VdVirtualDoctorService.startVirtualDoctor 的做法，按类名启动），诊断过程中的提示交给 callback。
 */
public final class VirtualDoctorLauncher {
    private static final String SERVICE_CLASS = "com.meituan.virtualdoctor.service.VdVirtualDoctorService";
    private static com.meituan.virtualdoctor.c callback;

    private VirtualDoctorLauncher() {
    }

    public static void launch(Context context, String appKey, com.meituan.virtualdoctor.c virtualDoctorCallback) {
        callback = virtualDoctorCallback;
        context.startService(new Intent().setClassName(context, SERVICE_CLASS));
    }

    public static com.meituan.virtualdoctor.c getCallback() {
        return callback;
    }
}
