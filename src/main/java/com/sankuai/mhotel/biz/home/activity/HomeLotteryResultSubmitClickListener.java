/*
 * Click handler for the left-hand button on the lottery result page: it passes the clicked view,
 * plus the HomeLotteryManager and HomeLotteryConfigModel given at construction, to
 * HomeLotteryResultActivity.onLeftButtonClicked. It mirrors HomeLotteryResultConfirmClickListener,
 * which routes the same values to onRightButtonClicked instead.
 */
package com.sankuai.mhotel.biz.home.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.HomeLotteryConfigModel;
import com.sankuai.mhotel.egg.service.channelpromotion.HomeLotteryManager;

public final class HomeLotteryResultSubmitClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final HomeLotteryResultActivity activity;
    private final HomeLotteryManager promotionHandler;
    private final HomeLotteryConfigModel configModel;

    public HomeLotteryResultSubmitClickListener(HomeLotteryResultActivity activity, HomeLotteryManager promotionHandler, HomeLotteryConfigModel configModel) {
        this.activity = activity;
        this.promotionHandler = promotionHandler;
        this.configModel = configModel;
    }

    @Override
    public void onClick(final View view) {
        // Only the view is boxed for a patch; the manager and config reach it through this
        // listener instance, not through the argument array.
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7b793ae8890a3567d0331625407b5ea4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7b793ae8890a3567d0331625407b5ea4");
            return;
        }
        this.activity.onLeftButtonClicked(this.promotionHandler, this.configModel, view);
    }
}
