package com.sankuai.mhotel.biz.competing.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.hplus.ripper.model.RipperModel;
import com.meituan.hotel.lisper.detail.DetailPresenter;
import com.meituan.hotel.lisper.detail.DetailViewBlock;
import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.hotel.lisper.detail.RipperDetailBlock;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.competing.model.CompetingChannelModel;
import com.sankuai.mhotel.biz.competing.model.CompetingRankDataModel;
import com.sankuai.mhotel.biz.competing.model.CompetingRankModel;
import com.sankuai.mhotel.biz.competing.model.CompetingRankingListItemModel;
import com.sankuai.mhotel.biz.competing.model.sync.CompetingChannelSyncModel;
import com.sankuai.mhotel.egg.utils.LayoutInflateUtils;

import java.util.List;

/**
 * 排名 Tab 的竞对酒店排名列表：每家一行，商圈排名与城市排名。排名数据来自 CompetingPriceRankTab 请求的排名接口，
 * 渠道取渠道接口当前选中的一个。
 */
public class CompetingHotelRankTab extends RipperDetailBlock<CompetingHotelRankTab.HotelRankPresenter, CompetingHotelRankTab.HotelRankView> {

    public CompetingHotelRankTab(RipperModel model) {
        super(model);
    }

    @Override
    public HotelRankPresenter createPresenter() {
        return new HotelRankPresenter();
    }

    @Override
    public HotelRankView createView() {
        return new HotelRankView();
    }

    public static class HotelRankPresenter extends DetailPresenter<HotelRankView> {
        private static final String KEY_CHANNEL = "competing_channel";
        private CompetingRankDataModel rank;
        private int channelType;

        @Override
        public void onInit() {
            getModel().addModel(new CompetingChannelSyncModel(KEY_CHANNEL, getBlock()));
            getModel().observeForBlock(KEY_CHANNEL, CompetingChannelModel.class, getBlock())
                    .subscribe(this::onChannelLoaded);
            getModel().observeForBlock(CompetingPriceRankTab.KEY_RANK, CompetingRankModel.class, getBlock())
                    .subscribe(this::onRankLoaded);
        }

        @Override
        public void bindView(HotelRankView view) {
            getModel().requestModel(KEY_CHANNEL);
        }

        public final void onChannelLoaded(CompetingChannelModel model) {
            channelType = model == null ? 0 : model.getSelectedChannelType();
            showRanking();
        }

        public final void onRankLoaded(CompetingRankModel model) {
            rank = model == null ? null : model.getData();
            showRanking();
        }

        private void showRanking() {
            getView().getViewModel().setData(rank == null ? null : rank.getCompetingRankingList(channelType));
            getView().getViewModel().setChangedFlag(DetailViewModel.UPDATE_ALL_FLAG);
        }
    }

    public static class HotelRankView extends DetailViewBlock<CompetingTabViewModel<List<CompetingRankingListItemModel>>> {
        private TextView title;
        private LinearLayout list;

        @Override
        public View createView(ViewGroup parent) {
            return LayoutInflateUtils.inflate(parent, R.layout.mh_competing_list_tab);
        }

        @Override
        public CompetingTabViewModel<List<CompetingRankingListItemModel>> createViewModel() {
            return new CompetingTabViewModel<>();
        }

        @Override
        public void initView(View view) {
            title = (TextView) view.findViewById(R.id.competing_list_title);
            list = (LinearLayout) view.findViewById(R.id.competing_list_container);
            title.setText(R.string.mh_str_competing_rank_list_title);
        }

        @Override
        public void bindViewModel(CompetingTabViewModel<List<CompetingRankingListItemModel>> viewModel) {
            List<CompetingRankingListItemModel> items = viewModel.getData();
            list.removeAllViews();
            if (items == null || items.isEmpty()) {
                CompetingListRows.addEmptyRow(list);
                return;
            }
            for (int i = 0; i < items.size(); i++) {
                CompetingRankingListItemModel item = items.get(i);
                CompetingListRows.addRow(list, (i + 1) + ". " + item.getPoiName(),
                        list.getContext().getString(R.string.mh_str_competing_rank_area_city, item.getAreaRank(), item.getCityRank()));
            }
        }
    }
}
