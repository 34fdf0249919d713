package com.meituan.virtualdoctor.display.activity;

import com.meituan.virtualdoctor.model.VdFeedbackResp;

import rx.functions.Action1;

/**
 * 反馈发送成功的回调，交给反馈页。
 */
final class a implements Action1<VdFeedbackResp> {
    private final VdFeedbackActivity activity;

    private a(VdFeedbackActivity activity) {
        this.activity = activity;
    }

    static Action1<VdFeedbackResp> a(VdFeedbackActivity activity) {
        return new a(activity);
    }

    @Override
    public void call(VdFeedbackResp resp) {
        activity._lambda$postFeedback$4(resp);
    }
}
