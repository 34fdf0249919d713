package com.sankuai.mhotel.biz.order.block;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.hplus.ripper.model.RipperModel;
import com.meituan.hotel.lisper.detail.DetailPresenter;
import com.meituan.hotel.lisper.detail.DetailViewBlock;
import com.meituan.hotel.lisper.detail.RipperDetailBlock;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.order.activity.OrderConsumeGoodsSearchActivity;
import com.sankuai.mhotel.biz.order.activity.OrderDepartureDebitActivity;
import com.sankuai.mhotel.biz.order.fragment.OrderConsumeTypeDialogFragment;
import com.sankuai.mhotel.biz.order.fragment.OrderDepartureDebitFragment;
import com.sankuai.mhotel.biz.order.model.OrderDepartureDebitModel;
import com.sankuai.mhotel.biz.order.model.OrderExtraConsumeGoodsResultModel;
import com.sankuai.mhotel.biz.order.type.OrderConsumeType;
import com.sankuai.mhotel.biz.order.view.OrderDepartureDebitGoodsAddView;
import com.sankuai.mhotel.biz.order.view.OrderDepartureDebitGoodsItemView;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 离店挂账：已选的消费商品（单价×数量=小计，可删）、备注、合计，提交后保存为订单的额外消费。
 * 房间内消费选“有消费”后可点“添加消费品”到搜索页（OrderConsumeGoodsSearchActivity），
 * 商品由搜索页选回后经 fetch_departure_debit_goods_add 发布过来。
 */
public class OrderDepartureDebitBlock extends RipperDetailBlock<OrderDepartureDebitBlock.DebitPresenter, OrderDepartureDebitBlock.DebitView> {

    public static final String KEY_GOODS_ADD = "fetch_departure_debit_goods_add";

    public OrderDepartureDebitBlock(RipperModel model) {
        super(model);
    }

    @Override
    public DebitPresenter createPresenter() {
        return new DebitPresenter();
    }

    @Override
    public DebitView createView() {
        return new DebitView();
    }

    public static class DebitPresenter extends DetailPresenter<DebitView> {

        @Override
        public void onInit() {
            getBlock().getModel().observe(KEY_GOODS_ADD, Object.class).subscribe(this::onGoodsAdded, e -> { });
        }

        private void onGoodsAdded(Object goods) {
            OrderDepartureDebitModel model = getView().getViewModel();
            model.setConsumeType(OrderConsumeType.HAS_CONSUME);
            if (goods instanceof OrderExtraConsumeGoodsResultModel) {
                model.addGoodsResultModel((OrderExtraConsumeGoodsResultModel) goods);
            } else if (goods instanceof List) {
                for (Object item : (List) goods) {
                    if (item instanceof OrderExtraConsumeGoodsResultModel) {
                        model.addGoodsResultModel((OrderExtraConsumeGoodsResultModel) item);
                    }
                }
            }
            model.setChangedFlag(OrderDepartureDebitModel.UPDATE_ALL_FLAG);
            getView().refreshView();
        }

        void submit() {
            OrderDepartureDebitFragment fragment = (OrderDepartureDebitFragment) getFragment();
            OrderDepartureDebitModel model = getView().getViewModel();
            if (fragment == null || !model.isInputValid()) {
                return;
            }
            if (model.getTotalPrice() > fragment.getMaxExtraAmount()) {
                ToastUtils.showToast(ResourceUtils.getString(R.string.mh_str_order_departure_debit_over_max,
                        ResourceUtils.formatDecimal(2, fragment.getMaxExtraAmount())));
                return;
            }
            fragment.prepareSaveModel(model);
            ApiClientHub.getInstance(getHostActivity()).saveExtraGoodsDetails(fragment.getSaveModel())
                    .compose(fragment.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        ToastUtils.showToast(R.string.mh_str_order_departure_debit_saved);
                        if (fragment.getActivity() != null) {
                            fragment.getActivity().setResult(android.app.Activity.RESULT_OK);
                            fragment.getActivity().finish();
                        }
                    }, e -> ToastUtils.showToast(R.string.mh_str_net_error));
        }
    }

    public static class DebitView extends DetailViewBlock<OrderDepartureDebitModel> {
        private LinearLayout goodsContainer;
        private TextView consumeTypeText;
        private OrderDepartureDebitGoodsAddView goodsAddView;
        private EditText remarkInput;
        private TextView totalText;
        private Button submitButton;

        @Override
        public OrderDepartureDebitModel createViewModel() {
            return new OrderDepartureDebitModel();
        }

        @Override
        public View createView(ViewGroup viewGroup) {
            return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mh_order_departure_debit_block, viewGroup, false);
        }

        @Override
        public void initView(View view) {
            goodsContainer = (LinearLayout) view.findViewById(R.id.departure_debit_goods);
            remarkInput = (EditText) view.findViewById(R.id.departure_debit_remark);
            totalText = (TextView) view.findViewById(R.id.departure_debit_total);
            submitButton = (Button) view.findViewById(R.id.departure_debit_submit);
            consumeTypeText = (TextView) view.findViewById(R.id.departure_debit_consume_type);
            goodsAddView = (OrderDepartureDebitGoodsAddView) view.findViewById(R.id.departure_debit_goods_add);
            // 房间内消费：无消费时不录消费品；有消费时可到搜索页添加
            consumeTypeText.setOnClickListener(v -> OrderConsumeTypeDialogFragment.show(getActivity(), getViewModel().getConsumeType(), type -> {
                getViewModel().setConsumeType(type);
                if (type == OrderConsumeType.NO_CONSUME) {
                    getViewModel().setResultModels(null);
                }
                bindViewModel(getViewModel());
            }));
            if (getRipperFragment() instanceof OrderDepartureDebitFragment) {
                goodsAddView.setMaxTotalPriceTips(((OrderDepartureDebitFragment) getRipperFragment()).getMaxExtraAmount());
            }
            goodsAddView.getGoodsAddLayout().setOnClickListener(v -> OrderConsumeGoodsSearchActivity.launch(getActivity(),
                    OrderDepartureDebitActivity.INTENT_EXTRA_REQUEST_CODE));
            remarkInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    getViewModel().setRemark(s.toString());
                }
            });
            submitButton.setOnClickListener(v -> ((DebitPresenter) getRipperHost()).submit());
            bindViewModel(getViewModel());
        }

        @Override
        public void bindViewModel(OrderDepartureDebitModel model) {
            if (goodsContainer == null) {
                return;
            }
            goodsContainer.removeAllViews();
            consumeTypeText.setText(ResourceUtils.getString(R.string.mh_str_order_consume_type_label) + "：" + model.getConsumeType().getText());
            goodsAddView.setVisibility(model.getConsumeType() == OrderConsumeType.HAS_CONSUME ? View.VISIBLE : View.GONE);
            for (OrderExtraConsumeGoodsResultModel goods : model.getResultModels()) {
                OrderDepartureDebitGoodsItemView row = OrderDepartureDebitGoodsItemView.inflate(goodsContainer);
                row.getGoodsName().setText(goods.getGoodsName());
                row.getUnitPriceInput().setText(goods.getPrice());
                row.getAmountInput().setText(goods.getAmount());
                row.setTotalPriceInput(goods.getTotalPrice());
                row.setTextChangeListener(new OrderDepartureDebitGoodsItemView.TextChangeListener() {
                    @Override
                    public void onTotalPriceChanged(String totalPrice) {
                        goods.setTotalPrice(totalPrice);
                        updateTotal(model);
                    }

                    @Override
                    public void onUnitPriceChanged(String unitPrice) {
                        goods.setPrice(unitPrice);
                    }

                    @Override
                    public void onAmountChanged(String amount) {
                        goods.setAmount(amount);
                    }
                });
                row.getDeleteButton().setOnClickListener(v -> {
                    model.getResultModels().remove(goods);
                    bindViewModel(model);
                });
                goodsContainer.addView(row);
            }
            updateTotal(model);
        }

        private void updateTotal(OrderDepartureDebitModel model) {
            totalText.setText(ResourceUtils.getString(R.string.mh_str_order_departure_debit_total,
                    ResourceUtils.formatDecimal(2, model.getTotalPrice())));
            submitButton.setEnabled(model.isInputValid());
        }
    }
}
