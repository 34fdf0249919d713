/*
 * Acts as an RxJava error callback, handing each received Throwable to
 * ChannelPromotionManager.logError.
 */
package com.sankuai.mhotel.egg.service.channelpromotion;

import rx.functions.Action1;

/**
 * 拉取推广信息失败时提示原因
 */
public final class ErrorLogAction implements Action1<Throwable> {
    /**
     * Holds no state, so one shared instance suffices.
     */
    public static final ErrorLogAction INSTANCE = new ErrorLogAction();

    @Override
    public void call(Throwable throwable) {
        ChannelPromotionManager.logError(throwable);
    }
}
