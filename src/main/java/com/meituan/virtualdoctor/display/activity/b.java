package com.meituan.virtualdoctor.display.activity;

import rx.functions.Action1;

/**
 * 反馈发送失败的回调，交给反馈页。
 */
final class b implements Action1<Throwable> {
    private final VdFeedbackActivity activity;

    private b(VdFeedbackActivity activity) {
        this.activity = activity;
    }

    static Action1<Throwable> a(VdFeedbackActivity activity) {
        return new b(activity);
    }

    @Override
    public void call(Throwable throwable) {
        activity._lambda$postFeedback$5(throwable);
    }
}
