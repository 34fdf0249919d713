package com.sankuai.mhotel.egg.service.channelpromotion;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

/**
 * Error handler for the fetch started in requestLottery. It runs on the main thread, and
 * onLotteryError restores ready and falls back to the stored model.
 */
public final class LotteryErrorAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final HomeLotteryManager service;
    private final LotteryCallback callback;

    public LotteryErrorAction(final HomeLotteryManager lotteryManager, final LotteryCallback callback) {
        this.service = lotteryManager;
        this.callback = callback;
    }

    @Override
    public void call(final Object o) {
        Object[] objArr = {o};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "98aa42e7ec82628efc0c4ab4232934b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "98aa42e7ec82628efc0c4ab4232934b7");
            return;
        }
        this.service.onLotteryError(this.callback, (Throwable) o);
    }
}
