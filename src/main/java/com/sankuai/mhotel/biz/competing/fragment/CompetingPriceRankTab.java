package com.sankuai.mhotel.biz.competing.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.hplus.ripper.model.RipperModel;
import com.meituan.hotel.lisper.detail.DetailPresenter;
import com.meituan.hotel.lisper.detail.DetailViewBlock;
import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.hotel.lisper.detail.RipperDetailBlock;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.competing.model.CompetingRankDataModel;
import com.sankuai.mhotel.biz.competing.model.CompetingRankModel;
import com.sankuai.mhotel.biz.competing.model.sync.CompetingRankSyncModel;
import com.sankuai.mhotel.egg.utils.LayoutInflateUtils;

/**
 * 排名 Tab：本店的商圈排名、城市排名及与上期相比的变化。排名接口由本区块请求，竞对排名列表
 * （CompetingHotelRankTab）用同一份结果。
 */
public class CompetingPriceRankTab extends RipperDetailBlock<CompetingPriceRankTab.RankPresenter, CompetingPriceRankTab.RankView> {
    static final String KEY_RANK = "competing_rank";

    public CompetingPriceRankTab(RipperModel model) {
        super(model);
    }

    @Override
    public RankPresenter createPresenter() {
        return new RankPresenter();
    }

    @Override
    public RankView createView() {
        return new RankView();
    }

    public static class RankPresenter extends DetailPresenter<RankView> {

        @Override
        public void onInit() {
            getModel().addModel(new CompetingRankSyncModel(KEY_RANK, getBlock()));
            getModel().observeForBlock(KEY_RANK, CompetingRankModel.class, getBlock())
                    .subscribe(this::onRankLoaded);
        }

        @Override
        public void bindView(RankView view) {
            getModel().requestModel(KEY_RANK);
        }

        public final void onRankLoaded(CompetingRankModel model) {
            getView().getViewModel().setData(model == null ? null : model.getData());
            getView().getViewModel().setChangedFlag(DetailViewModel.UPDATE_ALL_FLAG);
        }
    }

    public static class RankView extends DetailViewBlock<CompetingTabViewModel<CompetingRankDataModel>> {
        private TextView areaRank;
        private TextView areaDelta;
        private TextView cityRank;
        private TextView cityDelta;
        private TextView updateTime;

        @Override
        public View createView(ViewGroup parent) {
            return LayoutInflateUtils.inflate(parent, R.layout.mh_competing_rank_tab);
        }

        @Override
        public CompetingTabViewModel<CompetingRankDataModel> createViewModel() {
            return new CompetingTabViewModel<>();
        }

        @Override
        public void initView(View view) {
            areaRank = (TextView) view.findViewById(R.id.competing_rank_area);
            areaDelta = (TextView) view.findViewById(R.id.competing_rank_area_delta);
            cityRank = (TextView) view.findViewById(R.id.competing_rank_city);
            cityDelta = (TextView) view.findViewById(R.id.competing_rank_city_delta);
            updateTime = (TextView) view.findViewById(R.id.competing_rank_update_time);
        }

        @Override
        public void bindViewModel(CompetingTabViewModel<CompetingRankDataModel> viewModel) {
            CompetingRankDataModel data = viewModel.getData();
            View view = getView();
            if (data == null) {
                String none = view.getContext().getString(R.string.mh_str_competing_no_data);
                areaRank.setText(none);
                cityRank.setText(none);
                areaDelta.setText("");
                cityDelta.setText("");
                updateTime.setText("");
                return;
            }
            areaRank.setText(rankText(view, data.getAreaRank()));
            cityRank.setText(rankText(view, data.getCityRank()));
            areaDelta.setText(data.isAreaRankDeltaNull() ? "" : deltaText(view, data.getAreaRankDelta()));
            cityDelta.setText(data.isCityRankDeltaNull() ? "" : deltaText(view, data.getCityRankDelta()));
            updateTime.setText(view.getContext().getString(R.string.mh_str_competing_time, data.getUpdateTime()));
        }
    }

    static String rankText(View view, int rank) {
        return view.getContext().getString(R.string.mh_str_competing_rank_value, rank);
    }

    /**
     * 名次数字变小是上升：delta 为正表示上升 delta 名
     */
    static String deltaText(View view, int delta) {
        if (delta > 0) {
            return view.getContext().getString(R.string.mh_str_competing_rank_up, delta);
        } else if (delta < 0) {
            return view.getContext().getString(R.string.mh_str_competing_rank_down, -delta);
        }
        return view.getContext().getString(R.string.mh_str_competing_rank_same);
    }
}
