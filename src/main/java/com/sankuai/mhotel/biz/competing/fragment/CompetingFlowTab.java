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
import com.sankuai.mhotel.biz.competing.model.CompetingFlowModel;
import com.sankuai.mhotel.biz.competing.model.CompetingFlowItemModel;
import com.sankuai.mhotel.biz.competing.model.CompetingFlowListModel;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.LayoutInflateUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 流量 Tab：本店访客数（今日、昨日、近一小时），以及竞对的浏览与转化排行。
 */
public class CompetingFlowTab extends RipperDetailBlock<CompetingFlowTab.FlowPresenter, CompetingFlowTab.FlowView> {

    public CompetingFlowTab(RipperModel model) {
        super(model);
    }

    @Override
    public FlowPresenter createPresenter() {
        return new FlowPresenter();
    }

    @Override
    public FlowView createView() {
        return new FlowView();
    }

    public static class FlowPresenter extends DetailPresenter<FlowView> {

        @Override
        public void onInit() {
        }

        @Override
        public void bindView(FlowView view) {
            CompetingTabFragment fragment = (CompetingTabFragment) getFragment();
            if (fragment == null || getHostActivity() == null) {
                return;
            }
            // 失败或 status 不为 0 都按没有数据展示
            ApiClientHub.getInstance(getHostActivity()).getCompetingFlow(fragment.getPoiId())
                    .compose(((RxBlock) getBlock()).<CompetingFlowModel>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(model -> onFlowLoaded(model != null && model.getStatus() == 0 ? model.getData() : null),
                            throwable -> onFlowLoaded(null));
        }

        public final void onFlowLoaded(CompetingFlowListModel data) {
            getView().getViewModel().setData(data);
            getView().getViewModel().setChangedFlag(DetailViewModel.UPDATE_ALL_FLAG);
            getBlock().getFragment().getLayoutManager().refresh();
        }
    }

    public static class FlowView extends DetailViewBlock<CompetingTabViewModel<CompetingFlowListModel>> {
        private TextView uv;
        private TextView lastDayUv;
        private TextView lastHourUv;
        private TextView updateTime;
        private LinearLayout browseList;
        private LinearLayout changeList;

        @Override
        public View createView(ViewGroup parent) {
            return LayoutInflateUtils.inflate(parent, R.layout.mh_competing_flow_tab);
        }

        @Override
        public CompetingTabViewModel<CompetingFlowListModel> createViewModel() {
            return new CompetingTabViewModel<>();
        }

        @Override
        public void initView(View view) {
            uv = (TextView) view.findViewById(R.id.competing_flow_uv);
            lastDayUv = (TextView) view.findViewById(R.id.competing_flow_last_day_uv);
            lastHourUv = (TextView) view.findViewById(R.id.competing_flow_last_hour_uv);
            updateTime = (TextView) view.findViewById(R.id.competing_flow_update_time);
            browseList = (LinearLayout) view.findViewById(R.id.competing_flow_browse_list);
            changeList = (LinearLayout) view.findViewById(R.id.competing_flow_change_list);
        }

        @Override
        public void bindViewModel(CompetingTabViewModel<CompetingFlowListModel> viewModel) {
            CompetingFlowListModel data = viewModel.getData();
            browseList.removeAllViews();
            changeList.removeAllViews();
            if (data == null) {
                String none = uv.getContext().getString(R.string.mh_str_competing_no_data);
                uv.setText(none);
                lastDayUv.setText(none);
                lastHourUv.setText(none);
                updateTime.setText("");
                CompetingListRows.addEmptyRow(browseList);
                CompetingListRows.addEmptyRow(changeList);
                return;
            }
            uv.setText(String.valueOf(data.getUv()));
            lastDayUv.setText(String.valueOf(data.getLastDayUv()));
            lastHourUv.setText(String.valueOf(data.getLastHourUv()));
            updateTime.setText(uv.getContext().getString(R.string.mh_str_competing_time, data.getUpdateTime()));
            addItems(browseList, data.getBrowseList());
            addItems(changeList, data.getChangeList());
        }

        private static void addItems(LinearLayout list, List<CompetingFlowItemModel> items) {
            if (items == null || items.isEmpty()) {
                CompetingListRows.addEmptyRow(list);
                return;
            }
            for (int i = 0; i < items.size(); i++) {
                CompetingFlowItemModel item = items.get(i);
                CompetingListRows.addRow(list, (i + 1) + ". " + item.getPoiName(), String.valueOf(item.getValue()));
            }
        }
    }
}
