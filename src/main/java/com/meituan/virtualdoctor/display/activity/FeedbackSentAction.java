package com.meituan.virtualdoctor.display.activity;

import com.meituan.virtualdoctor.model.VdFeedbackResp;

import rx.functions.Action1;

/**
 * 反馈发送成功的回调，交给反馈页。
 */
final class FeedbackSentAction implements Action1<VdFeedbackResp> {
    private final VdFeedbackActivity activity;

    private FeedbackSentAction(VdFeedbackActivity activity) {
        this.activity = activity;
    }

    static Action1<VdFeedbackResp> create(VdFeedbackActivity activity) {
        return new FeedbackSentAction(activity);
    }

    @Override
    public void call(VdFeedbackResp resp) {
        activity.onFeedbackPosted(resp);
    }
}
