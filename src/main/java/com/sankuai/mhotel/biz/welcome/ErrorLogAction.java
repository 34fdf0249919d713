/*
 * Shared error handler for the countdown stream that prints the stack trace through
 * ChannelPromotionActivity.printError.
 */
package com.sankuai.mhotel.biz.welcome;

import rx.functions.Action1;

public final class ErrorLogAction implements Action1<Throwable> {
    public static final Action1 INSTANCE = new ErrorLogAction();

    public final void call(Throwable t0) {
        ChannelPromotionActivity.printError(t0);
    }
}
