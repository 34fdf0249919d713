/*
 * Runs the departure-debit screen for one order. It reads the order, POI and extra-consumption
 * limit from arguments, builds one OrderDepartureDebitBlock on the shared model, and forwards
 * goods-add intents to that model as an event. prepareSaveModel turns the entered goods into an
 * OrderDepartureDebitSaveModel with prices in cents, which getSaveModel then returns. A
 * confirm/cancel dialog toggles on demand, and confirming closes the hosting activity after a
 * short delay.
 */
package com.sankuai.mhotel.biz.order.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.android.hplus.ripper.block.Block;
import com.meituan.hotel.lisper.detail.BaseRipperFragment;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.order.block.OrderDepartureDebitBlock;
import com.sankuai.mhotel.biz.order.model.OrderDepartureDebitModel;
import com.sankuai.mhotel.biz.order.model.OrderDepartureDebitSaveModel;
import com.sankuai.mhotel.biz.order.model.OrderExtraConsumeDetailsParamModel;
import com.sankuai.mhotel.biz.order.model.OrderExtraConsumeGoodsResultModel;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.MainThreadPostUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderDepartureDebitFragment extends BaseRipperFragment {
    /**
     * Order, POI and limit are set only from the fragment arguments in onCreate; with no arguments
     * they stay 0.
     */
    private long orderId;
    private long poiId;
    private long maxExtraAmount;

    private LinearLayout container;

    /**
     * Null until prepareSaveModel runs; each call replaces it with a fresh request, so prepare it
     * before reading it through getSaveModel.
     */
    private OrderDepartureDebitSaveModel saveModel;

    @Override
    public int getLayoutId() {
        return R.layout.mh_fragment_order_departure;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderId = bundle.getLong("order_id");
            poiId = bundle.getLong("poi_id");
            maxExtraAmount = bundle.getLong("max_extra_amount"); //多项消费最大限额
        }
    }

    @Override
    public void initContent(View view, Bundle savedInstanceState) {
        super.initContent(view, savedInstanceState);
        container = (LinearLayout)view.findViewById(R.id.order_departure_container);
    }

    @Override
    public List<Block> createBlocks() {
        List<Block> blocks = new ArrayList<>();
        // The single block shares the fragment's model, which is the channel that handleIntent
        // publishes on.
        blocks.add(new OrderDepartureDebitBlock(getModel()));
        return blocks;
    }

    public void handleIntent(Intent intent) {
        if (intent != null) {
            // Forwards the intent's modelType extra to subscribers of the goods-add event; a null
            // intent is ignored, and a missing extra is published as null.
            getModel().publish("fetch_departure_debit_goods_add", intent.getSerializableExtra("modelType"));
        }
    }

    public void toggleDialog() {
        // If the dialog was never created or is no longer showing, showDialog runs; it builds a
        // new dialog each time and replaces the field.
        if (dialog != null && dialog.isShowing()) {
            dismissDialog();
        } else {
            showDialog();
        }
    }

    private Dialog dialog;
    public void dismissDialog() {
        DialogUtils.dismiss(dialog);
    }

    public void showDialog() {
        dialog = DialogUtils.createAlertDialog(getActivity(), ResourceUtils.getString(R.string.mh_str_order_departure_debit_tips), "", Gravity.CENTER, "确定", "取消", this::onConfirmClicked, this::onCancelClicked);
        DialogUtils.show(dialog);
    }

    private void onCancelClicked(View view) {
        DialogUtils.dismiss(dialog);
    }

    private void onConfirmClicked(View view) {
        // The activity is finished 300 ms later through a main-thread post, while the dialog is
        // dismissed at once.
        MainThreadPostUtils.postDelayed(this::finishActivity, 300L);
        DialogUtils.dismiss(dialog);
    }

    private void finishActivity() {
        // The delayed call may run after the fragment is detached, when getActivity would return
        // null, so it returns early in that case.
        if(!isAdded()) {
            return;
        }
        getActivity().finish();
    }

    @Override
    public LinearLayout getContentLayout() {
        return container;
    }

    public double getMaxExtraAmount() {
        // Float division scales the stored integer down by 100, e.g. 50000 gives 500.0.
        return maxExtraAmount / 100F;
    }

    public long getOrderId() {
        return orderId;
    }

    public OrderDepartureDebitSaveModel getSaveModel() {
        return saveModel;
    }

    public void prepareSaveModel(OrderDepartureDebitModel model) {
        saveModel = new OrderDepartureDebitSaveModel();
        saveModel.setOrderId(orderId);
        saveModel.setPoiId(poiId);
        saveModel.setRemark(model.getRemark());
        saveModel.setFingerprint(AppInfo2.getDeviceFingerprint());

        List<OrderExtraConsumeDetailsParamModel> list = new ArrayList<>();
        // Null entries are skipped, so the details list can be shorter than the result list.
        for (OrderExtraConsumeGoodsResultModel resultModel : model.getResultModels()) {
            if (resultModel == null) continue;
            OrderExtraConsumeDetailsParamModel detailsModel = new OrderExtraConsumeDetailsParamModel();
            detailsModel.setId(resultModel.getId());
            detailsModel.setName(resultModel.getGoodsName());
            detailsModel.setAmount(resultModel.getAmountI());
            // Prices are stored in cents, so 12.5 becomes 1250. The product is rounded to the
            // nearest cent after multiplying.
            detailsModel.setUnitPrice(Math.round(resultModel.getPriceD() * 100D));
            // The total comes from the result model's own total price; it is not recomputed from
            // amount times unit price.
            detailsModel.setTotalPrice(Math.round(resultModel.getTotalPriceD() * 100D));
            list.add(detailsModel);
        }
        saveModel.setGoodsDetailsParam(list);
    }
}
