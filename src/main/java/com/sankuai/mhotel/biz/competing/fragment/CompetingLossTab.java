package com.sankuai.mhotel.biz.competing.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.hplus.ripper.block.RxBlock;
import com.meituan.android.hplus.ripper.model.RipperModel;
import com.meituan.hotel.lisper.detail.DetailPresenter;
import com.meituan.hotel.lisper.detail.DetailViewBlock;
import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.hotel.lisper.detail.RipperDetailBlock;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.competing.model.CompetingLossModel;
import com.sankuai.mhotel.biz.competing.model.CompetingLossItemModel;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.LayoutInflateUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 流失 Tab：客人流失去向的竞对酒店，每家一行（酒店名、商圈、流失占比）。
 */
public class CompetingLossTab extends RipperDetailBlock<CompetingLossTab.LossPresenter, CompetingLossTab.LossView> {
    /**
     * 流失接口的 type，取第一种统计口径
     */
    private static final int LOSS_TYPE = 1;

    public CompetingLossTab(RipperModel model) {
        super(model);
    }

    @Override
    public LossPresenter createPresenter() {
        return new LossPresenter();
    }

    @Override
    public LossView createView() {
        return new LossView();
    }

    public static class LossPresenter extends DetailPresenter<LossView> {

        @Override
        public void onInit() {
        }

        @Override
        public void bindView(LossView view) {
            CompetingTabFragment fragment = (CompetingTabFragment) getFragment();
            if (fragment == null || getHostActivity() == null) {
                return;
            }
            ApiClientHub.getInstance(getHostActivity()).getCompetingLoss(fragment.getPoiId(), LOSS_TYPE)
                    .compose(((RxBlock) getBlock()).<CompetingLossModel>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(model -> onLossLoaded(model != null && model.getStatus() == 0 ? model.getData() : null),
                            throwable -> onLossLoaded(null));
        }

        public final void onLossLoaded(List<CompetingLossItemModel> items) {
            getView().getViewModel().setData(items);
            getView().getViewModel().setChangedFlag(DetailViewModel.UPDATE_ALL_FLAG);
            getBlock().getFragment().getLayoutManager().refresh();
        }
    }

    public static class LossView extends DetailViewBlock<CompetingTabViewModel<List<CompetingLossItemModel>>> {
        private LinearLayout list;

        @Override
        public View createView(ViewGroup parent) {
            return LayoutInflateUtils.inflate(parent, R.layout.mh_competing_list_tab);
        }

        @Override
        public CompetingTabViewModel<List<CompetingLossItemModel>> createViewModel() {
            return new CompetingTabViewModel<>();
        }

        @Override
        public void initView(View view) {
            ((TextView) view.findViewById(R.id.competing_list_title)).setText(R.string.mh_str_competing_loss_title);
            list = (LinearLayout) view.findViewById(R.id.competing_list_container);
        }

        @Override
        public void bindViewModel(CompetingTabViewModel<List<CompetingLossItemModel>> viewModel) {
            List<CompetingLossItemModel> items = viewModel.getData();
            list.removeAllViews();
            if (items == null || items.isEmpty()) {
                CompetingListRows.addEmptyRow(list);
                return;
            }
            for (CompetingLossItemModel item : items) {
                CompetingListRows.addRow(list, item.getPoiName() + "（" + item.getAreaName() + "）",
                        list.getContext().getString(R.string.mh_str_competing_loss_value, item.getLossValue()));
            }
        }
    }
}
