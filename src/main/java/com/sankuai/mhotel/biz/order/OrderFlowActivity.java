/*
 * Shows the status history of one order. The id comes from the launching intent's orderId query
 * parameter. getOrderFlow shows a loading tip and requests the flow list off the main thread, and
 * one of two static result actions runs: the success action renders a row per entry into
 * orderFlowList, and the error action shows a retry tip whose retry calls getOrderFlow again. Rows
 * whose entry carries extra goods details get a formatted, clickable comment that opens a
 * consume-detail dialog. parseIntent must run before getOrderFlow, and orderFlowList must be
 * looked up before a success result arrives.
 */
package com.sankuai.mhotel.biz.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.order.fragment.OrderConsumeDetailDialogFragment;
import com.sankuai.mhotel.egg.bean.order.OrderFlow;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.component.tipsview.TipsType;
import com.sankuai.mhotel.egg.component.tipsview.TipsViewUtils;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.LayoutUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.model.CollectionUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import java.util.List;
import rx.functions.Action1;

public class OrderFlowActivity extends BaseToolbarActivity {
    /**
     * Set by parseIntent, and 0 when the parameter can't be read; that 0 is still sent as the
     * request id.
     */
    private long orderId;
    LinearLayout orderFlowList;
    // blocks further comment clicks until the detail dialog calls back
    private boolean isShowConsumeDetailEnable=true;
    /**
     * Builds the route that parseIntent reads back, with the id as the orderId query parameter,
     * e.g. 42 becomes the text "42".
     */
    public static Intent buildIntent(long orderId) {
        return new UriRoutes.ImhotelUriBuilder("order/flow").appendParam("orderId", String.valueOf(orderId)).toIntent();
    }

    private void parseIntent() {
        Uri data = getIntent().getData();
        try {
            // A missing data Uri, a missing parameter or non-numeric text all throw here, and the
            // catch turns each case into orderId 0.
            orderId = Long.parseLong(data.getQueryParameter("orderId"));
        } catch (Exception e) {
            e.printStackTrace();
            orderId = 0;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before getOrderFlow so the request uses the parsed id rather than the default 0.
        parseIntent();
        setToolbarTitle(R.string.mh_str_order_flow);
        // Rows are added to this container by the success action, so it has to be found before the
        // request starts.
        orderFlowList = (LinearLayout) findViewById(R.id.order_flow_list);
        getOrderFlow();
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_order_flow;
    }

    /**
     * The result handlers OrderFlowSuccessAction and OrderFlowErrorAction reach the
     * inherited tips container through here.
     */
    View getContentLayout() {
        return contentLayout;
    }

    void getOrderFlow() {
        // Whichever result action runs hides this loading tip again.
        TipsViewUtils.showTips(contentLayout, TipsType.LOADING);

        // Results arrive on the main thread. OrderFlowSuccessAction renders the list and
        // OrderFlowErrorAction shows a retry tip. bindToLifecycle ties the subscription to this
        // activity.
        ApiClientHub.getInstance(this).getOrderFlow(this.orderId).compose(bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OrderFlowSuccessAction(this), new OrderFlowErrorAction(this));
    }

    

    /**
     * Inflates one row against orderFlowList and fills in time, operator and status. With no extra
     * goods, the comment is plain text and any click listener is cleared. Otherwise the comment is
     * wrapped by getCommentSpanned and clicking it opens the consume-detail dialog for that entry.
     */
    View getFlowListItemView(final OrderFlow flow) {
        RelativeLayout content = (RelativeLayout) LayoutUtils.inflate(orderFlowList, R.layout.mh_order_flow_item_view);
        TextView operatorTime = (TextView) content.findViewById(R.id.order_flow_operate_time);
        TextView operator = (TextView) content.findViewById(R.id.order_flow_operator);
        TextView status = (TextView) content.findViewById(R.id.order_flow_status);
        TextView comment = (TextView) content.findViewById(R.id.order_flow_comment);
        operatorTime.setText(flow.getOperateTimeStr());
        operator.setText(flow.getOperator());
        status.setText(flow.getOrderStatus());
        if (CollectionUtils.isEmpty(flow.getExtraGoodsDetails())){
            comment.setText(flow.getComment());
            comment.setOnClickListener(null);
        } else {
            comment.setText(getCommentSpanned(flow.getComment()));
            comment.setOnClickListener(v -> onFlowCommentClick(flow, v));
        }
        return content;
    }


    void onFlowCommentClick(OrderFlow orderFlow, View view) {
        if (isShowConsumeDetailEnable){
            // The lambda passed last is the dialog's callback; it calls resetConsumeDetailEnable,
            // and the flag is cleared right after show so a second click does nothing meanwhile.
            OrderConsumeDetailDialogFragment.show(this,orderFlow.getTotalExtraPrice(),orderFlow.getExtraComment(),orderFlow.getExtraGoodsDetails(),() -> resetConsumeDetailEnable());
            isShowConsumeDetailEnable=false;
        }
    }

    void resetConsumeDetailEnable(){
        isShowConsumeDetailEnable=true;
    }

    /**
     * Inserts the comment into the format string resource and parses the result as HTML. API 24
     * and newer pass FROM_HTML_MODE_LEGACY; older versions use the single-argument fromHtml, which
     * is deprecated from API 24.
     */
    private Spanned getCommentSpanned(String comment) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(ResourceUtils.getFormattedString(R.string.mh_str_order_flow_check_detail,new Object[]{comment}),Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(ResourceUtils.getFormattedString(R.string.mh_str_order_flow_check_detail,new Object[]{comment}));
        }
    }

    /**
     * Receives the list on the main thread and keeps the activity to reach its tips container, its
     * row container and getOrderFlow.
     */
    public static class OrderFlowSuccessAction implements Action1<List<OrderFlow>> {
        public final OrderFlowActivity activity;

        public OrderFlowSuccessAction(OrderFlowActivity activity) {
            this.activity = activity;
        }

        @Override
        public void call(List<OrderFlow> orderFlows) {
            showOrderFlows(orderFlows);
        }

        public void showOrderFlows(List<OrderFlow> orderFlows) {
            TipsViewUtils.hideTips(activity.getContentLayout(), new TipsType[]{TipsType.LOADING});
            // A null or empty list gets the no-data retry tip instead of rows.
            if (orderFlows == null || orderFlows.isEmpty()) {
                TipsViewUtils
                        .showRetryMessage(activity.getContentLayout(), ResourceUtils.getString(R.string.mh_str_pms_no_data_retry), () -> reloadFlowsFor(OrderFlowSuccessAction.this));
            } else {
                TipsViewUtils.hideAllTips(activity.getContentLayout());

                // Old rows are cleared first so a reload doesn't append a second copy of the list.
                activity.orderFlowList.removeAllViews();

                for (OrderFlow orderFlow : orderFlows) {
                    // Null entries are skipped, so the number of rows can be lower than the list
                    // size.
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

        /**
         * Static bridge used by the retry lambda; reloadFlows starts a fresh request through
         * getOrderFlow, which shows the loading tip again.
         */
        public static void reloadFlowsFor(OrderFlowSuccessAction action) {
            action.reloadFlows();
        }
    }

    /**
     * Handles a failed request on the main thread. It hides the loading tip and shows the
     * network-failure retry tip, and it does not touch orderFlowList.
     */
    public static class OrderFlowErrorAction implements Action1<Throwable> {
        public final OrderFlowActivity activity;

        public OrderFlowErrorAction(OrderFlowActivity activity) {
            this.activity = activity;
        }

        @Override
        public void call(Throwable throwable) {
            showError(throwable);
        }

        public void showError(Throwable throwable) {
            TipsViewUtils.hideTips(activity.getContentLayout(), new TipsType[]{TipsType.LOADING});
            TipsViewUtils
                    .showRetryMessage(activity.getContentLayout(), ResourceUtils.getString(R.string.mh_str_pms_network_failed_retry), () -> reloadFlowsFor(OrderFlowErrorAction.this));
        }

        private void reloadFlows() {
            activity.getOrderFlow();
        }

        public static void reloadFlowsFor(OrderFlowErrorAction action) {
            action.reloadFlows();
        }
    }
}
