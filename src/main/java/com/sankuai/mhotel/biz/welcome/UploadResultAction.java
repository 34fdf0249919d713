/*
 * Shared success callback for the count upload that hands the APIResult to
 * ChannelPromotionActivity.onUploadSuccess, which does nothing with it.
 */
package com.sankuai.mhotel.biz.welcome;

import com.sankuai.mhotel.egg.bean.APIResult;

import rx.functions.Action1;

public final class UploadResultAction implements Action1<APIResult> {
    public static final Action1 INSTANCE = new UploadResultAction();

    public final void call(APIResult t0) {
        ChannelPromotionActivity.onUploadSuccess(t0);
    }
}
