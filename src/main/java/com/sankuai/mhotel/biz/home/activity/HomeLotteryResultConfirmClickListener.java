/*
 * Click handler for the right-hand button on the lottery result page: it sends the clicked view,
 * together with the HomeLotteryManager and HomeLotteryConfigModel captured at construction, to
 * HomeLotteryResultActivity.onRightButtonClicked. HomeLotteryResultSubmitClickListener holds the
 * same three values and differs only in the method it calls.
 */
package com.sankuai.mhotel.biz.home.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.HomeLotteryConfigModel;
import com.sankuai.mhotel.egg.service.channelpromotion.HomeLotteryManager;

public final class HomeLotteryResultConfirmClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final HomeLotteryResultActivity activity;
    private final HomeLotteryManager promotionHandler;
    /**
     * Fixed for the lifetime of the listener, so a different config needs a new listener.
     */
    private final HomeLotteryConfigModel configModel;

    public HomeLotteryResultConfirmClickListener(HomeLotteryResultActivity activity, HomeLotteryManager promotionHandler, HomeLotteryConfigModel configModel) {
        this.activity = activity;
        this.promotionHandler = promotionHandler;
        this.configModel = configModel;
    }

    @Override
    public void onClick(final View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b7e09a07dfd1bbabefea4b1d51476ed4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b7e09a07dfd1bbabefea4b1d51476ed4");
            return;
        }
        this.activity.onRightButtonClicked(this.promotionHandler, this.configModel, view);
    }
}
