package com.sankuai.mhotel.biz.competing.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.hplus.ripper.model.RipperModel;
import com.meituan.hotel.lisper.detail.DetailPresenter;
import com.meituan.hotel.lisper.detail.DetailViewBlock;
import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.hotel.lisper.detail.RipperDetailBlock;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.competing.activity.CompetingActivity;
import com.sankuai.mhotel.biz.competing.model.CompetingBrainDataItemModel;
import com.sankuai.mhotel.biz.competing.model.CompetingBrainModel;
import com.sankuai.mhotel.biz.competing.model.sync.CompetingBrainSyncModel;
import com.sankuai.mhotel.biz.competing.type.CompetingTabType;
import com.sankuai.mhotel.egg.utils.LayoutInflateUtils;

/**
 * 每个竞对 Tab 顶部的概览：现状与建议（智能建议接口），以及跳转按钮；同一份建议也交给页面的悬浮块。
 * 接口没有建议时用 Tab 的默认文案。
 */
public class CompetingOverviewTab extends RipperDetailBlock<CompetingOverviewTab.OverviewPresenter, CompetingOverviewTab.OverviewView> {
    private static final String KEY_BRAIN = "competing_brain";

    public CompetingOverviewTab(RipperModel model) {
        super(model);
    }

    @Override
    public OverviewPresenter createPresenter() {
        return new OverviewPresenter();
    }

    @Override
    public OverviewView createView() {
        return new OverviewView();
    }

    public static class OverviewPresenter extends DetailPresenter<OverviewView> {

        @Override
        public void onInit() {
            getModel().addModel(new CompetingBrainSyncModel(KEY_BRAIN, getBlock()));
            // null（断网、失败、无数据）也会到这里，此时展示默认文案
            getModel().observeForBlock(KEY_BRAIN, CompetingBrainModel.class, getBlock())
                    .subscribe(this::onBrainLoaded);
        }

        @Override
        public void bindView(OverviewView view) {
            getModel().requestModel(KEY_BRAIN);
        }

        public final void onBrainLoaded(CompetingBrainModel model) {
            CompetingTabFragment fragment = (CompetingTabFragment) getFragment();
            CompetingBrainDataItemModel item = model == null ? null : model.getDataItemModel();
            getView().getViewModel().setData(item);
            getView().getViewModel().setChangedFlag(DetailViewModel.UPDATE_ALL_FLAG);
            if (fragment != null) {
                CompetingTabType type = fragment.getTabType();
                fragment.setFloatingData(suggestOf(item, type), buttonTextOf(item, type), urlOf(item, type), type);
            }
        }
    }

    public static class OverviewView extends DetailViewBlock<CompetingTabViewModel<CompetingBrainDataItemModel>> {
        private TextView situationLabel;
        private TextView situation;
        private TextView suggestLabel;
        private TextView suggest;
        private TextView button;

        @Override
        public View createView(ViewGroup parent) {
            return LayoutInflateUtils.inflate(parent, R.layout.mh_competing_overview_tab);
        }

        @Override
        public CompetingTabViewModel<CompetingBrainDataItemModel> createViewModel() {
            return new CompetingTabViewModel<>();
        }

        @Override
        public void initView(View view) {
            situationLabel = (TextView) view.findViewById(R.id.competing_overview_situation_label);
            situation = (TextView) view.findViewById(R.id.competing_overview_situation);
            suggestLabel = (TextView) view.findViewById(R.id.competing_overview_suggest_label);
            suggest = (TextView) view.findViewById(R.id.competing_overview_suggest);
            button = (TextView) view.findViewById(R.id.competing_overview_button);
        }

        @Override
        public void bindViewModel(CompetingTabViewModel<CompetingBrainDataItemModel> viewModel) {
            CompetingTabType type = ((CompetingTabFragment) getRipperFragment()).getTabType();
            CompetingBrainDataItemModel item = viewModel.getData();
            String statusLabel = item == null ? null : item.getStatusLabel();
            String adviseLabel = item == null ? null : item.getAdviseLabel();
            situationLabel.setText(TextUtils.isEmpty(statusLabel) ? view().getContext().getString(R.string.mh_str_competing_situation_label) : statusLabel);
            suggestLabel.setText(TextUtils.isEmpty(adviseLabel) ? view().getContext().getString(R.string.mh_str_competing_suggest_label) : adviseLabel);
            situation.setText(item == null ? type.getDefaultSituation() : item.getStatusContent(type));
            suggest.setText(suggestOf(item, type));
            button.setText(buttonTextOf(item, type));
            final String url = urlOf(item, type);
            button.setOnClickListener(v -> {
                Activity activity = getActivity();
                if (activity instanceof CompetingActivity) {
                    ((CompetingActivity) activity).jumpCurrentTab(url);
                }
            });
        }

        private View view() {
            return getView();
        }
    }

    static String suggestOf(CompetingBrainDataItemModel item, CompetingTabType type) {
        return item == null ? type.getDefaultSuggest() : item.getAdviseContent(type);
    }

    static String buttonTextOf(CompetingBrainDataItemModel item, CompetingTabType type) {
        return item == null ? type.getDefaultBtnText() : item.getUrlName(type);
    }

    static String urlOf(CompetingBrainDataItemModel item, CompetingTabType type) {
        return item == null ? type.getDefaultJumpUrl() : item.getUrl(type);
    }
}
