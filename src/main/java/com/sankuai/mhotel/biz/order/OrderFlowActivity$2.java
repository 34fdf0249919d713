package com.sankuai.mhotel.biz.order;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.tipsview.TipsType;
import com.sankuai.mhotel.egg.component.tipsview.TipsViewUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

import rx.functions.Action1;

/**
 * Error handler for getOrderFlow. Every throwable gets the same network-failed retry tip.
 */
public class OrderFlowActivity$2 implements Action1<Throwable> {
    public final OrderFlowActivity activity;

    public OrderFlowActivity$2(OrderFlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        showError(throwable);
    }

    public void showError(Throwable throwable) {
        // The loading tip is removed before the retry tip appears, so the two never overlap.
        TipsViewUtils.hideTips(activity.getContentLayout(), new TipsType[]{TipsType.LOADING});
        TipsViewUtils
                .showRetryMessage(activity.getContentLayout(), ResourceUtils.getString(R.string.mh_str_pms_network_failed_retry), () -> reloadFlowsFor(OrderFlowActivity$2.this));
    }

    private void reloadFlows() {
        activity.getOrderFlow();
    }

    public static void reloadFlowsFor(OrderFlowActivity$2 orderFlowActivity$2) {
        orderFlowActivity$2.reloadFlows();
    }
}
