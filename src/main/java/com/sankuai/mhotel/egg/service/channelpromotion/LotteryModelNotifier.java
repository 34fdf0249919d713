/*
 * Runnable that carries a callback and a model across a posted delay and, when run, delivers the
 * model through LotteryManager.notifyLotteryModel. handleLotteryModel posts it only after saving
 * an accepted model.
 */
package com.sankuai.mhotel.egg.service.channelpromotion;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.HomeLotteryModel;

public final class LotteryModelNotifier implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final LotteryCallback callback;
    /**
     * The model is captured at construction, so run delivers exactly the model accepted by
     * handleLotteryModel, even if the stored copy changes before the delay ends.
     */
    private final HomeLotteryModel model;

    public LotteryModelNotifier(final LotteryCallback lotteryCallback, final HomeLotteryModel homeLotteryModel) {
        this.callback = lotteryCallback;
        this.model = homeLotteryModel;
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2aee9762e55cfe607833b4d1f36850d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2aee9762e55cfe607833b4d1f36850d9");
            return;
        }
        LotteryManager.notifyLotteryModel(this.callback, this.model);
    }
}
