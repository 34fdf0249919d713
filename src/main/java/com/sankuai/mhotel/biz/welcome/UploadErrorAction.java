/*
 * Shared error callback for the count upload that hands the error to
 * ChannelPromotionActivity.onUploadError, which ignores it.
 */
package com.sankuai.mhotel.biz.welcome;

import rx.functions.Action1;

public final class UploadErrorAction implements Action1<Throwable> {
    public static final Action1 INSTANCE = new UploadErrorAction();

    public final void call(Throwable t0) {
        ChannelPromotionActivity.onUploadError(t0);
    }
}
