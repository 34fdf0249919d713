package com.sankuai.mhotel.biz.liuliu.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meituan.android.hplus.ripper.model.RipperModel;
import com.meituan.hotel.lisper.detail.DetailPresenter;
import com.meituan.hotel.lisper.detail.DetailViewBlock;
import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.hotel.lisper.detail.RipperDetailBlock;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.liuliu.activity.LiuLiuSetGoodsActivity;
import com.sankuai.mhotel.biz.liuliu.model.LiuLiuBottomViewModel;
import com.sankuai.mhotel.biz.liuliu.model.LiuLiuCheckListViewModel;
import com.sankuai.mhotel.biz.liuliu.model.LiuLiuInsurancePoiListResult;
import com.sankuai.mhotel.biz.liuliu.model.LiuLiuSimpleVpoiModel;
import com.sankuai.mhotel.egg.utils.LayoutInflateUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;

/**
 * 立即加入底部：全选 + 下一步（去设置商品，设置完并加入成功后本页关闭）。
 */
public class JoinNowCheckAllItem extends RipperDetailBlock<JoinNowCheckAllItem.CheckAllPresenter, JoinNowCheckAllItem.CheckAllView> {

    public JoinNowCheckAllItem(RipperModel model) {
        super(model);
    }

    @Override
    public CheckAllPresenter createPresenter() {
        return new CheckAllPresenter();
    }

    @Override
    public CheckAllView createView() {
        return new CheckAllView();
    }

    public static class CheckAllPresenter extends DetailPresenter<CheckAllView> {

        @Override
        public void onInit() {
            getModel().observe(JoinNowPoiItem.KEY_CHECKED_CHANGED, Object.class).subscribe(o -> refreshIfAttached());
        }

        LiuLiuCheckListViewModel getPoiList() {
            LiuLiuJoinNowFragment fragment = (LiuLiuJoinNowFragment) getFragment();
            LiuLiuInsurancePoiListResult result = fragment == null ? null : fragment.getInsurancePoiList();
            LiuLiuCheckListViewModel list = new LiuLiuCheckListViewModel();
            list.setItems(result == null ? null : result.getUnOpenedVpoiList());
            return list;
        }

        @Override
        public void bindView(CheckAllView view) {
            if (getFragment() == null) {
                return;
            }
            LiuLiuBottomViewModel viewModel = view.getViewModel();
            viewModel.setClickable(!getPoiList().getCheckedList().isEmpty());
            viewModel.setIllustration(getFragment().getString(R.string.mh_str_liuliu_check_all));
            viewModel.setBtnText(getFragment().getString(R.string.mh_str_liuliu_next));
            viewModel.setChangedFlag(DetailViewModel.UPDATE_ALL_FLAG);
            getFragment().getLayoutManager().refresh();
        }

        void onCheckAll(boolean checked) {
            getPoiList().checkAll(checked);
            getFragment().refreshBlocks();
        }

        void onNext() {
            ArrayList<LiuLiuSimpleVpoiModel> checked = new ArrayList<>();
            for (Object item : getPoiList().getCheckedList()) {
                checked.add((LiuLiuSimpleVpoiModel) item);
            }
            if (CollectionUtils.isEmpty(checked)) {
                ToastUtils.showToast(R.string.mh_str_liuliu_choose_poi_first);
                return;
            }
            LiuLiuSetGoodsActivity.runActivityForResult(getHostActivity(), checked);
        }
    }

    public static class CheckAllView extends DetailViewBlock<LiuLiuBottomViewModel> {
        private CheckBox checkAll;
        private Button button;

        @Override
        public View createView(ViewGroup parent) {
            return LayoutInflateUtils.inflate(parent, R.layout.mh_liuliu_bottom_block);
        }

        @Override
        public LiuLiuBottomViewModel createViewModel() {
            return new LiuLiuBottomViewModel(null, null);
        }

        @Override
        public void initView(View view) {
            checkAll = (CheckBox) view.findViewById(R.id.liuliu_check_all);
            button = (Button) view.findViewById(R.id.liuliu_bottom_button);
            view.findViewById(R.id.liuliu_illustration).setVisibility(View.GONE);
            checkAll.setVisibility(View.VISIBLE);
            checkAll.setOnClickListener(v -> ((CheckAllPresenter) getRipperHost()).onCheckAll(checkAll.isChecked()));
            button.setOnClickListener(v -> ((CheckAllPresenter) getRipperHost()).onNext());
        }

        @Override
        public void bindViewModel(LiuLiuBottomViewModel viewModel) {
            checkAll.setText(viewModel.getIllustration());
            checkAll.setChecked(((CheckAllPresenter) getRipperHost()).getPoiList().isAllChecked());
            button.setText(viewModel.getBtnText());
            button.setEnabled(viewModel.isClickable());
        }
    }
}
