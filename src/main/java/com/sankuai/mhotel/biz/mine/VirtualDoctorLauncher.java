package com.sankuai.mhotel.biz.mine;

import android.content.Context;

import com.meituan.virtualdoctor.service.VdVirtualDoctorService;

/**
 * 启动自助诊断：打开诊断悬浮入口服务，诊断过程中的提示交给 callback。
 */
public final class VirtualDoctorLauncher {
    private static com.meituan.virtualdoctor.c callback;

    private VirtualDoctorLauncher() {
    }

    public static void launch(Context context, String appKey, com.meituan.virtualdoctor.c virtualDoctorCallback) {
        callback = virtualDoctorCallback;
        VdVirtualDoctorService.startVirtualDoctor(context);
    }

    public static com.meituan.virtualdoctor.c getCallback() {
        return callback;
    }
}
