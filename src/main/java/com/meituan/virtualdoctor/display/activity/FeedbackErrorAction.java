package com.meituan.virtualdoctor.display.activity;

import rx.functions.Action1;

/**
 * 反馈发送失败的回调，交给反馈页。
 */
final class FeedbackErrorAction implements Action1<Throwable> {
    private final VdFeedbackActivity activity;

    private FeedbackErrorAction(VdFeedbackActivity activity) {
        this.activity = activity;
    }

    static Action1<Throwable> create(VdFeedbackActivity activity) {
        return new FeedbackErrorAction(activity);
    }

    @Override
    public void call(Throwable throwable) {
        activity.onFeedbackPostFailed(throwable);
    }
}
