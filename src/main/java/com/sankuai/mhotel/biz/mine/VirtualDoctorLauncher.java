package com.sankuai.mhotel.biz.mine;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.virtualdoctor.VdDeviceInfo;
import com.meituan.virtualdoctor.service.VdVirtualDoctorService;

/**
 * 启动自助诊断：有 key 时打开诊断悬浮入口服务（VdVirtualDoctorService），key 作为应用标识随反馈发给诊断服务，诊断过程中的提示交给 callback。
 */
public final class VirtualDoctorLauncher {
    private static com.meituan.virtualdoctor.c callback;

    private VirtualDoctorLauncher() {
    }

    public static void launch(Context context, String appKey, com.meituan.virtualdoctor.c virtualDoctorCallback) {
        // 没配 key 的应用不打开自助诊断
        if (TextUtils.isEmpty(appKey)) {
            return;
        }
        callback = virtualDoctorCallback;
        // 反馈带上诊断服务分给本应用的标识
        VdDeviceInfo.appIdentifier = appKey;
        VdVirtualDoctorService.startVirtualDoctor(context);
    }

    public static com.meituan.virtualdoctor.c getCallback() {
        return callback;
    }
}
