package com.meituan.virtualdoctor.display.activity;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 反馈页的手机号校验：规则写在反馈页里（VdFeedbackActivity.sendFeedback），这里放它的补丁入口。
 */
public final class VdTelValidator {
    public static ChangeQuickRedirect changeQuickRedirect;

    private VdTelValidator() {
    }
}
