package com.sankuai.mhotel.biz.order;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.order.OrderFlow;
import com.sankuai.mhotel.egg.component.tipsview.TipsType;
import com.sankuai.mhotel.egg.component.tipsview.TipsViewUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

import java.util.List;

import rx.functions.Action1;

/**
 * Success handler for getOrderFlow. Every call hides the loading tip first.
 */
public class OrderFlowActivity$1 implements Action1<List<OrderFlow>> {
    public final OrderFlowActivity activity;

    public OrderFlowActivity$1(OrderFlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(List<OrderFlow> orderFlows) {
        showOrderFlows(orderFlows);
    }

    public void showOrderFlows(List<OrderFlow> orderFlows) {
        TipsViewUtils.hideTips(activity.getContentLayout(), new TipsType[]{TipsType.LOADING});
        // A null or empty list shows the no-data retry tip. Retrying re-issues the whole request,
        // which shows the loading tip again.
        if (orderFlows == null || orderFlows.isEmpty()) {
            TipsViewUtils
                    .showRetryMessage(activity.getContentLayout(), ResourceUtils.getString(R.string.mh_str_pms_no_data_retry), () -> reloadFlowsFor(OrderFlowActivity$1.this));
        } else {
            TipsViewUtils.hideAllTips(activity.getContentLayout());

            // Clear old rows so that a reload replaces the list instead of appending to it.
            activity.orderFlowList.removeAllViews();

            for (OrderFlow orderFlow : orderFlows) {
                // Null entries are skipped rather than rendered.
                if (orderFlow == null) {
                    continue;
                }
                activity.orderFlowList.addView(activity.getFlowListItemView(orderFlow));
            }
        }
    }

    private void reloadFlows() {
        activity.getOrderFlow();
    }

    public static void reloadFlowsFor(OrderFlowActivity$1 orderFlowActivity$1) {
        orderFlowActivity$1.reloadFlows();
    }
}
