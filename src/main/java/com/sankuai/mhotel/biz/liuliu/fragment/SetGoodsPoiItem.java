package com.sankuai.mhotel.biz.liuliu.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.android.hplus.ripper.model.RipperModel;
import com.meituan.hotel.lisper.detail.DetailPresenter;
import com.meituan.hotel.lisper.detail.DetailViewBlock;
import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.hotel.lisper.detail.RipperDetailBlock;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.liuliu.model.LiuLiuSetGoodsModel;
import com.sankuai.mhotel.biz.liuliu.model.LiuLiuSimpleVpoiModel;
import com.sankuai.mhotel.biz.liuliu.view.LiuLiuSetGoodsItemView;
import com.sankuai.mhotel.egg.utils.LayoutInflateUtils;

import java.util.List;

/**
 * 设置商品：要加入的每家门店回答“是否有额外消费商品”，答过的门店算勾选；每次作答发 {@link #KEY_ANSWERED}。
 */
public class SetGoodsPoiItem extends RipperDetailBlock<SetGoodsPoiItem.GoodsPresenter, SetGoodsPoiItem.GoodsView> {

    public static final String KEY_ANSWERED = "liuliu_goods_answered";

    public SetGoodsPoiItem(RipperModel model) {
        super(model);
    }

    @Override
    public GoodsPresenter createPresenter() {
        return new GoodsPresenter();
    }

    @Override
    public GoodsView createView() {
        return new GoodsView();
    }

    /**
     * 设置商品页要加入的门店（页面参数 ".argu.pois"）
     */
    static List<LiuLiuSimpleVpoiModel> poisOf(RipperDetailBlock block) {
        Bundle args = block.getFragment() == null ? null : block.getFragment().getArguments();
        return args == null ? null : (List<LiuLiuSimpleVpoiModel>) args.getSerializable(".argu.pois");
    }

    public static class GoodsPresenter extends DetailPresenter<GoodsView> {
        private boolean initialized;

        @Override
        public void onInit() {
        }

        @Override
        public void bindView(GoodsView view) {
            if (getFragment() == null) {
                return;
            }
            List<LiuLiuSimpleVpoiModel> pois = poisOf(getBlock());
            if (!initialized && pois != null) {
                // 勾选在这里表示已作答：进来时每家都还没答（立即加入页的勾选不带过来）
                initialized = true;
                for (LiuLiuSimpleVpoiModel poi : pois) {
                    poi.setChecked(false);
                }
            }
            view.getViewModel().setDatas(pois);
            view.getViewModel().setChangedFlag(DetailViewModel.UPDATE_ALL_FLAG);
            getFragment().getLayoutManager().refresh();
        }
    }

    public static class GoodsView extends DetailViewBlock<LiuLiuSetGoodsModel> {
        private LinearLayout list;

        @Override
        public View createView(ViewGroup parent) {
            return LayoutInflateUtils.inflate(parent, R.layout.mh_liuliu_check_list_block);
        }

        @Override
        public LiuLiuSetGoodsModel createViewModel() {
            return new LiuLiuSetGoodsModel();
        }

        @Override
        public void initView(View view) {
            view.findViewById(R.id.liuliu_list_title).setVisibility(View.GONE);
            list = (LinearLayout) view.findViewById(R.id.liuliu_list_container);
        }

        @Override
        public void bindViewModel(LiuLiuSetGoodsModel viewModel) {
            list.removeAllViews();
            if (viewModel.getDatas() == null) {
                return;
            }
            for (final LiuLiuSimpleVpoiModel poi : viewModel.getDatas()) {
                LiuLiuSetGoodsItemView item = LiuLiuSetGoodsItemView.inflate(list);
                item.setTitle(poi.getPoiName());
                if (poi.isChecked()) {
                    item.setAnswer(poi.hasExtraConsume());
                } else {
                    item.clearSelection();
                }
                item.setListener(answer -> {
                    poi.setExtraConsume(answer);
                    poi.setChecked(true);
                    getRipperBlock().getModel().publish(KEY_ANSWERED, poi);
                });
                list.addView(item);
            }
        }
    }
}
