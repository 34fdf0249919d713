package com.meituan.virtualdoctor.display.activity;

import android.content.Context;

import com.meituan.virtualdoctor.service.VdVirtualDoctorService;

/**
 * 反馈发出之后：这次诊断结束，停掉诊断服务（服务停止时移除悬浮入口、清掉截图）。
 */
public final class VdFeedbackUtils {
    private VdFeedbackUtils() {
    }

    public static void onFeedbackSent(Context context) {
        VdVirtualDoctorService.stopVirtualDoctor(context.getApplicationContext());
    }
}
