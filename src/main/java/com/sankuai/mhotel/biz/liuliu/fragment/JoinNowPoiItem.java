package com.sankuai.mhotel.biz.liuliu.fragment;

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
import com.sankuai.mhotel.biz.liuliu.model.LiuLiuCheckListViewModel;
import com.sankuai.mhotel.biz.liuliu.model.LiuLiuInsurancePoiListResult;
import com.sankuai.mhotel.egg.utils.LayoutInflateUtils;

/**
 * 立即加入：未加入的门店，逐个勾选；从引导页进来时默认全选。勾选变化发 {@link #KEY_CHECKED_CHANGED}。
 */
public class JoinNowPoiItem extends RipperDetailBlock<JoinNowPoiItem.PoiPresenter, JoinNowPoiItem.PoiView> {

    public static final String KEY_CHECKED_CHANGED = "liuliu_join_checked_changed";

    public JoinNowPoiItem(RipperModel model) {
        super(model);
    }

    @Override
    public PoiPresenter createPresenter() {
        return new PoiPresenter();
    }

    @Override
    public PoiView createView() {
        return new PoiView();
    }

    public static class PoiPresenter extends DetailPresenter<PoiView> {
        private boolean initialized;

        @Override
        public void onInit() {
        }

        @Override
        public void bindView(PoiView view) {
            LiuLiuJoinNowFragment fragment = (LiuLiuJoinNowFragment) getFragment();
            LiuLiuInsurancePoiListResult result = fragment == null ? null : fragment.getInsurancePoiList();
            if (result == null) {
                return;
            }
            LiuLiuCheckListViewModel viewModel = view.getViewModel();
            viewModel.setTitle(fragment.getString(R.string.mh_str_liuliu_choose_poi));
            viewModel.setItems(result.getUnOpenedVpoiList());
            if (!initialized) {
                initialized = true;
                viewModel.checkAll(fragment.isJoinCheckAll());
            }
            viewModel.setChangedFlag(DetailViewModel.UPDATE_ALL_FLAG);
            fragment.getLayoutManager().refresh();
        }
    }

    public static class PoiView extends DetailViewBlock<LiuLiuCheckListViewModel> {
        private TextView title;
        private LinearLayout list;

        @Override
        public View createView(ViewGroup parent) {
            return LayoutInflateUtils.inflate(parent, R.layout.mh_liuliu_check_list_block);
        }

        @Override
        public LiuLiuCheckListViewModel createViewModel() {
            return new LiuLiuCheckListViewModel();
        }

        @Override
        public void initView(View view) {
            title = (TextView) view.findViewById(R.id.liuliu_list_title);
            list = (LinearLayout) view.findViewById(R.id.liuliu_list_container);
        }

        @Override
        public void bindViewModel(LiuLiuCheckListViewModel viewModel) {
            title.setText(viewModel.getTitle());
            LiuLiuCheckRows.fill(list, viewModel.getItems(),
                    (item, checked) -> getRipperBlock().getModel().publish(KEY_CHECKED_CHANGED, item));
        }
    }
}
