/*
 * Casts the success value of a draw request to HomeLotteryResultModel and passes it, together with
 * the callback given at construction, to HomeLotteryManager.deliverLotteryResult.
 */
package com.sankuai.mhotel.egg.service.channelpromotion;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.HomeLotteryResultModel;

import rx.functions.Action1;

/**
 * Success handler for startLottery, running on the main thread. A null result is dropped by
 * deliverLotteryResult, so onResult never receives null.
 */
public final class LotteryResultAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The callback is fixed for each action, so each draw subscription is given its own instance.
     */
    private final LotteryResultCallback callback;

    public LotteryResultAction(final LotteryResultCallback lotteryResultCallback) {
        this.callback = lotteryResultCallback;
    }

    @Override
    public void call(final Object o) {
        Object[] objArr = {o};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1bebe667b0c25914312b444a6dbeca98", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1bebe667b0c25914312b444a6dbeca98");
            return;
        }
        HomeLotteryManager.deliverLotteryResult(this.callback, (HomeLotteryResultModel) o);
    }
}
