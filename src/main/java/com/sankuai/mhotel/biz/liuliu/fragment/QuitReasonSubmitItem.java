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
import com.sankuai.mhotel.biz.liuliu.model.sync.LiuLiuJoinOrQuitSyncModel;
import com.sankuai.mhotel.egg.utils.LayoutInflateUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 退出原因底部：至少选一条原因后提交退出（门店来自页面参数 "checked_store_list"），成功后关闭申请退出页。
 */
public class QuitReasonSubmitItem extends RipperDetailBlock<QuitReasonSubmitItem.SubmitPresenter, QuitReasonSubmitItem.SubmitView> {

    /**
     * 加入/退出接口的 status：0 退出
     */
    public static final int STATUS_QUIT = 0;
    public static final String KEY_QUIT = "liuliu_quit";

    public QuitReasonSubmitItem(RipperModel model) {
        super(model);
        model.addModel(new LiuLiuJoinOrQuitSyncModel(KEY_QUIT, this, STATUS_QUIT));
    }

    @Override
    public SubmitPresenter createPresenter() {
        return new SubmitPresenter();
    }

    @Override
    public SubmitView createView() {
        return new SubmitView();
    }

    public static class SubmitPresenter extends DetailPresenter<SubmitView> {
        private ArrayList reasons = new ArrayList();

        @Override
        public void onInit() {
            getModel().observe(QuitReasonInputItem.KEY_REASONS, List.class).subscribe(list -> {
                reasons = new ArrayList(list);
                refreshIfAttached();
            });
            getModel().observe(KEY_QUIT, Integer.class).subscribe(this::onQuitResult);
        }

        @Override
        public void bindView(SubmitView view) {
            if (getFragment() == null) {
                return;
            }
            LiuLiuBottomViewModel viewModel = view.getViewModel();
            viewModel.setBtnText(getFragment().getString(R.string.mh_str_liuliu_confirm_quit));
            viewModel.setClickable(!reasons.isEmpty());
            viewModel.setChangedFlag(DetailViewModel.UPDATE_ALL_FLAG);
            getFragment().getLayoutManager().refresh();
        }

        void onSubmit() {
            Bundle args = getFragment().getArguments();
            Serializable stores = args == null ? null : args.getSerializable("checked_store_list");
            Bundle params = new Bundle();
            params.putSerializable("checked_reason_list", reasons);
            params.putSerializable("checked_store_list", stores == null ? new ArrayList<>() : stores);
            getModel().requestModelWithParams(KEY_QUIT, params);
        }

        void onQuitResult(Integer result) {
            Activity activity = getHostActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // 返回退出的门店数，-1 为请求失败
            if (result == null || result <= 0) {
                ToastUtils.showToast(R.string.mh_str_liuliu_quit_fail);
                return;
            }
            ToastUtils.showToast(R.string.mh_str_liuliu_quit_success);
            activity.finish();
        }
    }

    public static class SubmitView extends DetailViewBlock<LiuLiuBottomViewModel> {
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
            view.findViewById(R.id.liuliu_illustration).setVisibility(View.GONE);
            button = (Button) view.findViewById(R.id.liuliu_bottom_button);
            button.setOnClickListener(v -> ((SubmitPresenter) getRipperHost()).onSubmit());
        }

        @Override
        public void bindViewModel(LiuLiuBottomViewModel viewModel) {
            button.setText(viewModel.getBtnText());
            button.setEnabled(viewModel.isClickable());
        }
    }
}
