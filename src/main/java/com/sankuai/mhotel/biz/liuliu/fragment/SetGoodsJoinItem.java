package com.sankuai.mhotel.biz.liuliu.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.meituan.android.hplus.ripper.model.RipperModel;
import com.meituan.hotel.lisper.detail.DetailPresenter;
import com.meituan.hotel.lisper.detail.DetailViewBlock;
import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.hotel.lisper.detail.RipperDetailBlock;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.liuliu.model.LiuLiuBottomViewModel;
import com.sankuai.mhotel.biz.liuliu.model.LiuLiuSetGoodsModel;
import com.sankuai.mhotel.biz.liuliu.model.LiuLiuSimpleVpoiModel;
import com.sankuai.mhotel.biz.liuliu.model.sync.LiuLiuJoinOrQuitSyncModel;
import com.sankuai.mhotel.egg.utils.LayoutInflateUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置商品底部：每家门店都作答后才能确认加入；加入成功后带 RESULT_OK 关闭（立即加入页随之关闭）。
 */
public class SetGoodsJoinItem extends RipperDetailBlock<SetGoodsJoinItem.JoinPresenter, SetGoodsJoinItem.JoinView> {

    /**
     * 加入/退出接口的 status：1 加入，0 退出
     */
    public static final int STATUS_JOIN = 1;
    public static final String KEY_JOIN = "liuliu_join";

    public SetGoodsJoinItem(RipperModel model) {
        super(model);
        model.addModel(new LiuLiuJoinOrQuitSyncModel(KEY_JOIN, this, STATUS_JOIN));
    }

    @Override
    public JoinPresenter createPresenter() {
        return new JoinPresenter();
    }

    @Override
    public JoinView createView() {
        return new JoinView();
    }

    public static class JoinPresenter extends DetailPresenter<JoinView> {

        @Override
        public void onInit() {
            getModel().observe(SetGoodsPoiItem.KEY_ANSWERED, Object.class).subscribe(o -> refreshIfAttached());
            getModel().observe(KEY_JOIN, Integer.class).subscribe(this::onJoinResult);
        }

        @Override
        public void bindView(JoinView view) {
            if (getFragment() == null) {
                return;
            }
            LiuLiuSetGoodsModel goods = new LiuLiuSetGoodsModel();
            goods.setDatas(SetGoodsPoiItem.poisOf(getBlock()));
            LiuLiuBottomViewModel viewModel = view.getViewModel();
            viewModel.setBtnText(getFragment().getString(R.string.mh_str_liuliu_confirm_join));
            viewModel.setIllustration(getFragment().getString(R.string.mh_str_liuliu_set_goods_tip));
            viewModel.setClickable(goods.isAllChecked());
            viewModel.setChangedFlag(DetailViewModel.UPDATE_ALL_FLAG);
            getFragment().getLayoutManager().refresh();
        }

        void onJoin() {
            List<LiuLiuSimpleVpoiModel> pois = SetGoodsPoiItem.poisOf(getBlock());
            Bundle params = new Bundle();
            params.putSerializable("checked_store_list", pois == null ? new ArrayList<>() : new ArrayList<>(pois));
            getModel().requestModelWithParams(KEY_JOIN, params);
        }

        void onJoinResult(Integer result) {
            Activity activity = getHostActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // 返回加入的门店数，-1 为请求失败
            if (result == null || result <= 0) {
                ToastUtils.showToast(R.string.mh_str_liuliu_join_fail);
                return;
            }
            ToastUtils.showToast(R.string.mh_str_liuliu_join_success);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    public static class JoinView extends DetailViewBlock<LiuLiuBottomViewModel> {
        private android.widget.TextView illustration;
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
            view.findViewById(R.id.liuliu_check_all).setVisibility(View.GONE);
            illustration = (android.widget.TextView) view.findViewById(R.id.liuliu_illustration);
            button = (Button) view.findViewById(R.id.liuliu_bottom_button);
            button.setOnClickListener(v -> ((JoinPresenter) getRipperHost()).onJoin());
        }

        @Override
        public void bindViewModel(LiuLiuBottomViewModel viewModel) {
            illustration.setText(viewModel.getIllustration());
            button.setText(viewModel.getBtnText());
            button.setEnabled(viewModel.isClickable());
        }
    }
}
