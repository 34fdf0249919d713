package com.sankuai.mhotel.biz.order.block;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.hplus.ripper.model.RipperModel;
import com.meituan.hotel.lisper.detail.DetailPresenter;
import com.meituan.hotel.lisper.detail.DetailViewBlock;
import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.hotel.lisper.detail.RipperDetailBlock;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.order.model.OrderExtraConsumeGoodsResultModel;
import com.sankuai.mhotel.biz.order.view.OrderConsumeGoodsSearchActionBar;
import com.sankuai.mhotel.biz.order.view.OrderConsumeGoodsSearchItemView;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 添加消费品：列出商家的消费品（按搜索框里的文字筛名称），点一行打勾或取消，
 * 确定后把勾选的消费品经 modelType 带回离店挂账页。
 */
public class SearchResultBlock extends RipperDetailBlock<SearchResultBlock.SearchPresenter, SearchResultBlock.SearchView> {

    public static final String EXTRA_MODEL_TYPE = "modelType";

    public SearchResultBlock(RipperModel model) {
        super(model);
    }

    @Override
    public SearchPresenter createPresenter() {
        return new SearchPresenter();
    }

    @Override
    public SearchView createView() {
        return new SearchView();
    }

    public static class SearchModel extends DetailViewModel {
        private List<OrderExtraConsumeGoodsResultModel> goods = new ArrayList<>();
        private final ArrayList<OrderExtraConsumeGoodsResultModel> picked = new ArrayList<>();
        private String keyword = "";

        public void setGoods(List<OrderExtraConsumeGoodsResultModel> goods) {
            this.goods = goods == null ? new ArrayList<OrderExtraConsumeGoodsResultModel>() : goods;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword == null ? "" : keyword.trim();
        }

        /** 名称含搜索文字的消费品，搜索框为空时全部 */
        public List<OrderExtraConsumeGoodsResultModel> getShownGoods() {
            List<OrderExtraConsumeGoodsResultModel> shown = new ArrayList<>();
            for (OrderExtraConsumeGoodsResultModel g : goods) {
                if (g != null && (keyword.isEmpty() || (g.getGoodsName() != null && g.getGoodsName().contains(keyword)))) {
                    shown.add(g);
                }
            }
            return shown;
        }

        public boolean isPicked(OrderExtraConsumeGoodsResultModel g) {
            return indexOf(g) >= 0;
        }

        /** 勾上或取消，返回之后是否勾着 */
        public boolean toggle(OrderExtraConsumeGoodsResultModel g) {
            int i = indexOf(g);
            if (i >= 0) {
                picked.remove(i);
                return false;
            }
            picked.add(g);
            return true;
        }

        public ArrayList<OrderExtraConsumeGoodsResultModel> getPicked() {
            return picked;
        }

        private int indexOf(OrderExtraConsumeGoodsResultModel g) {
            for (int i = 0; i < picked.size(); i++) {
                if (picked.get(i).getId() == g.getId()) {
                    return i;
                }
            }
            return -1;
        }
    }

    public static class SearchPresenter extends DetailPresenter<SearchView> {

        @Override
        public void onInit() {
        }

        /** 视图建好后取消费品目录 */
        void load() {
            ApiClientHub.getInstance(getHostActivity()).getExtraGoodsList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        if (getView() == null) {
                            return;
                        }
                        getView().getViewModel().setGoods(result == null ? null : result.getData());
                        getView().getViewModel().setChangedFlag(DetailViewModel.UPDATE_ALL_FLAG);
                        getView().refreshView();
                    }, e -> ToastUtils.showToast(R.string.mh_str_net_error));
        }

        void confirm() {
            Activity activity = getHostActivity();
            ArrayList<OrderExtraConsumeGoodsResultModel> picked = getView().getViewModel().getPicked();
            if (activity == null) {
                return;
            }
            if (picked.isEmpty()) {
                ToastUtils.showToast("请选择消费品");
                return;
            }
            // 选回的消费品默认数量 1，小计即单价，回到挂账页再改
            for (OrderExtraConsumeGoodsResultModel g : picked) {
                if (TextUtils.isEmpty(g.getAmount())) {
                    g.setAmount("1");
                }
                if (TextUtils.isEmpty(g.getTotalPrice())) {
                    g.setTotalPrice(g.getPrice());
                }
            }
            Intent data = new Intent();
            data.putExtra(EXTRA_MODEL_TYPE, picked);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    public static class SearchView extends DetailViewBlock<SearchModel> {
        private LinearLayout goodsContainer;
        private TextView emptyView;

        @Override
        public SearchModel createViewModel() {
            return new SearchModel();
        }

        @Override
        public View createView(ViewGroup viewGroup) {
            return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mh_order_consume_goods_search_block, viewGroup, false);
        }

        @Override
        public void initView(View view) {
            goodsContainer = (LinearLayout) view.findViewById(R.id.consume_goods_list);
            emptyView = (TextView) view.findViewById(R.id.consume_goods_empty);
            OrderConsumeGoodsSearchActionBar searchBar = (OrderConsumeGoodsSearchActionBar) view.findViewById(R.id.consume_goods_search_bar);
            searchBar.setListener(text -> {
                getViewModel().setKeyword(text);
                bindViewModel(getViewModel());
            });
            Button confirm = (Button) view.findViewById(R.id.consume_goods_confirm);
            confirm.setOnClickListener(v -> ((SearchPresenter) getRipperHost()).confirm());
            bindViewModel(getViewModel());
            ((SearchPresenter) getRipperHost()).load();
        }

        @Override
        public void bindViewModel(SearchModel model) {
            if (goodsContainer == null) {
                return;
            }
            goodsContainer.removeAllViews();
            List<OrderExtraConsumeGoodsResultModel> shown = model.getShownGoods();
            for (OrderExtraConsumeGoodsResultModel g : shown) {
                OrderConsumeGoodsSearchItemView row = OrderConsumeGoodsSearchItemView.inflate(goodsContainer);
                row.getGoodsNameView().setText(g.getGoodsName() + "  ¥" + g.getPrice());
                if (model.isPicked(g)) {
                    row.setChecked();
                }
                row.setOnClickListener(v -> {
                    model.toggle(g);
                    row.setChecked();
                });
                goodsContainer.addView(row);
            }
            emptyView.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
