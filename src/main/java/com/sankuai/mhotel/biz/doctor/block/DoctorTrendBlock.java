package com.sankuai.mhotel.biz.doctor.block;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.hplus.ripper.model.RipperModel;
import com.meituan.hotel.lisper.detail.DetailPresenter;
import com.meituan.hotel.lisper.detail.DetailViewBlock;
import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.hotel.lisper.detail.RipperDetailBlock;
import com.sankuai.mhotel.biz.doctor.fragment.DoctorTrendFragment;
import com.sankuai.mhotel.biz.doctor.model.DoctorTrendModel;
import com.sankuai.mhotel.biz.doctor.view.DoctorTrendItemView;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 经营趋势：浏览 UV、转化率、经营间夜三张柱状图，各带昨日值与目标线（按当前经营目标）。
 */
public class DoctorTrendBlock extends RipperDetailBlock<DoctorTrendBlock.TrendPresenter, DoctorTrendBlock.TrendView> {

    public DoctorTrendBlock(RipperModel model) {
        super(model);
    }

    @Override
    public TrendPresenter createPresenter() {
        return new TrendPresenter();
    }

    @Override
    public TrendView createView() {
        return new TrendView();
    }

    public static class TrendPresenter extends DetailPresenter<TrendView> {

        @Override
        public void onInit() {
        }

        @Override
        public void bindView(TrendView view) {
            DoctorTrendFragment fragment = (DoctorTrendFragment) getFragment();
            if (fragment == null || fragment.getActivity() == null || view.getView() == null) {
                return;
            }
            ApiClientHub hub = ApiClientHub.getInstance(fragment.getActivity());
            long poiId = fragment.getPoiId();
            hub.getAimData(poiId)
                    .flatMap(aim -> hub.getDoctorTrendData(poiId, aim == null || aim.getData() == null ? 0 : aim.getData().getAimId()))
                    .compose(fragment.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onLoaded, error -> onLoaded(null));
        }

        void onLoaded(DoctorTrendModel model) {
            DoctorTrendFragment fragment = (DoctorTrendFragment) getFragment();
            if (fragment == null || !fragment.isAdded()) {
                return;
            }
            DoctorTrendModel viewModel = getView().getViewModel();
            if (model == null) {
                viewModel.setData(null, null, null);
                viewModel.setChangedFlag(DetailViewModel.ERROR);
            } else {
                viewModel.setData(model.getUvModel(), model.getRateModel(), model.getRoomNightModel());
                viewModel.setChangedFlag(DetailViewModel.UPDATE_ALL_FLAG);
            }
            getView().refreshView();
        }
    }

    public static class TrendView extends DetailViewBlock<DoctorTrendModel> {
        private LinearLayout root;

        @Override
        public DoctorTrendModel createViewModel() {
            return new DoctorTrendModel();
        }

        @Override
        public View createView(ViewGroup viewGroup) {
            root = new LinearLayout(viewGroup.getContext());
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return root;
        }

        @Override
        public void initView(View view) {
        }

        @Override
        public void bindViewModel(DoctorTrendModel model) {
            if (model == null || model.getChangedFlag() == DetailViewModel.NO_DATA_CHANGED_FLAG) {
                return;
            }
            root.removeAllViews();
            if (model.getChangedFlag() == DetailViewModel.ERROR) {
                TextView error = new TextView(root.getContext());
                error.setPadding(30, 30, 30, 30);
                error.setText("经营趋势加载失败，请稍后重试");
                root.addView(error);
            }
            DoctorTrendModel.UvModel uv = model.getUvModel();
            if (uv != null) {
                DoctorTrendItemView item = addItem("浏览 UV");
                item.addSummarySection("昨日", String.valueOf(uv.yestUvValue));
                item.addSummarySection("目标", String.valueOf(uv.uvAimValue));
                item.setBarChartData(DoctorTrendModel.toChartBean(uv.changeValueList), "", "");
                item.setBarChartTarget(uv.uvAimValue, String.valueOf(uv.uvAimValue), "目标");
            }
            DoctorTrendModel.RateModel rate = model.getRateModel();
            if (rate != null) {
                DoctorTrendItemView item = addItem("转化率");
                item.addSummarySection("昨日", rate.yestRateValue + "%");
                item.addSummarySection("目标", rate.rateAimValue + "%");
                item.setBarChartData(DoctorTrendModel.toChartBean(rate.changeValueList), "", "%");
                item.setBarChartTarget(rate.rateAimValue, rate.rateAimValue + "%", "目标");
            }
            DoctorTrendModel.RoomNightModel nights = model.getRoomNightModel();
            if (nights != null) {
                DoctorTrendItemView item = addItem("经营间夜");
                item.addSummarySection("昨日", String.valueOf(nights.yestRoomNightNum));
                item.addSummarySection("已售", String.valueOf(nights.consumeRoomNightNum));
                item.addSummarySection("完成", nights.consumePercent + "%");
                item.setBarChartData(DoctorTrendModel.toChartBean(nights.changeValueList), "", "");
            }
            finishUpdate();
        }

        private DoctorTrendItemView addItem(String title) {
            DoctorTrendItemView item = new DoctorTrendItemView(root.getContext());
            item.setTitle(title);
            item.setJumpBtnListener("", null);
            root.addView(item);
            return item;
        }
    }
}
